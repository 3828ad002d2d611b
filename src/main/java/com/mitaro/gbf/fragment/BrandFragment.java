/*
 * Hosts three brand panes (luxury, imported and artwork) that are looked up by id in the
 * activity's fragment manager, and switches between them with three tab-like layouts. Each tab
 * click recolours all three tabs, green with white text for the chosen one and white with green
 * text for the others. It then hides the two other panes and shows the chosen one. The imported
 * and artwork panes start fetching only on their first click, gated by the isImport and isArtwork
 * flags. The search field and the mMipca button each open another activity.
 */
package com.mitaro.gbf.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.activity.MipcaActivityCapture;
import com.mitaro.gbf.activity.SearchActivity;

@SuppressLint("InflateParams")
public class BrandFragment extends Fragment {

    private RelativeLayout brand_radio_luxury, brand_radio_import, brand_radio_artwork;
    private TextView brand_radio_luxury_txt, brand_radio_import_txt, brand_radio_artwork_txt;
    /**
     * Taken from the activity, so the three panes are looked up and hidden or shown in the
     * activity's manager, not a child manager of this fragment.
     */
    private FragmentManager mFragmentManager;
    private BrandLuxuryFragment brandLuxuryFragment;
    private BrandImportedFragment brandImportedFragment;
    private BrandArtworkFragment brandArtworkFragment;

    private EditText brand_search_et;
    private ImageButton mMipca;
    // 限制import和artwork请求数据多次
    private boolean isImport = true;
    private boolean isArtwork = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand, null);
        // Must be set before initView runs, because initView uses it to find the three panes.
        mFragmentManager = getActivity().getSupportFragmentManager();
        initView(view);
        return view;
    }

    public void setData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has filled every view field through
        // initView.
        initEvent();
        // The luxury pane is shown first, and this class never calls a fetch method on it.
        mFragmentManager.beginTransaction().hide(brandArtworkFragment)
                .hide(brandImportedFragment).show(brandLuxuryFragment).commit();

    }

    @SuppressLint("ResourceAsColor")
    private void initEvent() {

        // The luxury tab has no load flag; a click only recolours the tabs and switches panes.
        brand_radio_luxury.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                brand_radio_luxury.setBackgroundColor(getActivity()
                        .getResources().getColor(R.color.new_green));
                brand_radio_import.setBackgroundColor(getActivity()
                        .getResources().getColor(R.color.white));
                brand_radio_artwork.setBackgroundColor(getActivity()
                        .getResources().getColor(R.color.white));
                brand_radio_luxury_txt.setTextColor(getActivity().getResources()
                        .getColor(R.color.white));
                brand_radio_import_txt.setTextColor(getActivity().getResources()
                        .getColor(R.color.new_green));
                brand_radio_artwork_txt.setTextColor(getActivity()
                        .getResources().getColor(R.color.new_green));
                mFragmentManager.beginTransaction().hide(brandArtworkFragment)
                        .hide(brandImportedFragment).show(brandLuxuryFragment)
                        .commit();

            }
        });

        brand_radio_import.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only the first click starts the imported pane's load; later clicks just bring it
                // back into view.
                if (isImport) {
                    isImport = false;
                    brandImportedFragment.onStartGetData();
                }

                brand_radio_luxury.setBackgroundColor(getActivity()
                        .getResources().getColor(R.color.white));
                brand_radio_import.setBackgroundColor(getActivity()
                        .getResources().getColor(R.color.new_green));
                brand_radio_artwork.setBackgroundColor(getActivity()
                        .getResources().getColor(R.color.white));
                brand_radio_luxury_txt.setTextColor(getActivity().getResources()
                        .getColor(R.color.new_green));
                brand_radio_import_txt.setTextColor(getActivity().getResources()
                        .getColor(R.color.white));
                brand_radio_artwork_txt.setTextColor(getActivity()
                        .getResources().getColor(R.color.new_green));
                // hide and show keep all three fragments alive, so each keeps its views and loaded
                // data between switches.
                mFragmentManager.beginTransaction().hide(brandArtworkFragment)
                        .hide(brandLuxuryFragment).show(brandImportedFragment)
                        .commit();
            }
        });

        brand_radio_artwork.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Example: clicking artwork, then luxury, then artwork fetches page 1 once; the
                // second artwork click only shows the pane again.
                if (isArtwork) {
                    isArtwork = false;
                    brandArtworkFragment.onStartGetData();
                }
                brand_radio_luxury.setBackgroundColor(getActivity()
                        .getResources().getColor(R.color.white));
                brand_radio_import.setBackgroundColor(getActivity()
                        .getResources().getColor(R.color.white));
                brand_radio_artwork.setBackgroundColor(getActivity()
                        .getResources().getColor(R.color.new_green));
                brand_radio_luxury_txt.setTextColor(getActivity().getResources()
                        .getColor(R.color.new_green));
                brand_radio_import_txt.setTextColor(getActivity().getResources()
                        .getColor(R.color.new_green));
                brand_radio_artwork_txt.setTextColor(getActivity()
                        .getResources().getColor(R.color.white));
                mFragmentManager.beginTransaction().hide(brandLuxuryFragment)
                        .hide(brandImportedFragment).show(brandArtworkFragment)
                        .commit();
            }
        });

        // Opens MipcaActivityCapture with startActivity and no extras, so nothing comes back to
        // this fragment.
        mMipca.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MipcaActivityCapture.class);
                startActivity(intent);
            }
        });

        // A click on the field opens SearchActivity, and no text typed here is passed along.
        brand_search_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
    }

    /**
     * The three panes must already exist under these ids when this runs, because every later hide
     * and show uses these references.
     */
    public void initView(View view) {
        brandArtworkFragment = (BrandArtworkFragment) mFragmentManager
                .findFragmentById(R.id.brand_artwork_fragment);
        brandLuxuryFragment = (BrandLuxuryFragment) mFragmentManager
                .findFragmentById(R.id.brand_luxury_fragment);
        brandImportedFragment = (BrandImportedFragment) mFragmentManager
                .findFragmentById(R.id.brand_import_fragment);

        brand_radio_luxury = (RelativeLayout) view.findViewById(R.id.brand_radio_luxury);
        brand_radio_import = (RelativeLayout) view.findViewById(R.id.brand_radio_import);
        brand_radio_artwork = (RelativeLayout) view.findViewById(R.id.brand_radio_artwork);

        brand_radio_luxury_txt = (TextView) view.findViewById(R.id.brand_radio_luxury_txt);
        brand_radio_import_txt = (TextView) view.findViewById(R.id.brand_radio_import_txt);
        brand_radio_artwork_txt = (TextView) view
                .findViewById(R.id.brand_radio_artwork_txt);
        brand_search_et = (EditText) view.findViewById(R.id.brand_search_et);
        // The button with id imageView2 is the one initEvent wires to MipcaActivityCapture.
        mMipca = (ImageButton) view.findViewById(R.id.imageView2);
    }
}

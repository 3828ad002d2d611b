/*
 * Acts as a three-tab category screen. It looks up three fragments (luxury, imported, artwork)
 * from the activity's fragment manager and shows one at a time through hide and show transactions.
 * The tabs are plain RelativeLayouts whose click handlers recolour all three tabs and swap the
 * visible fragment. On start the luxury tab is shown and told to load its first page, because that
 * fragment does not load by itself, while the other two load their own data when created. A scan
 * button and a search field open separate activities.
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
public class CategoryFragment extends Fragment {
	/**
	 * Found by id in initView. They are only hidden and shown here, never added or replaced.
	 */
	private CategoryArtworkFragment categoryArtworkFragment;
	private CategoryLuxuryFragment categoryLuxuryFragment;
	private CategoryImportedFragment categoryImportedFragment;
	
	/**
	 * The activity's support manager, not a child manager; the fragment lookups in initView go
	 * through it.
	 */
	private FragmentManager mFragmentManager;
	
	private RelativeLayout category_radio_luxury;
	private RelativeLayout category_radio_import;
	private RelativeLayout category_radio_artwork;
	
	private TextView category_radio_luxury_txt;
	private TextView category_radio_import_txt;
	private TextView category_radio_artwork_txt;
	
	private ImageButton mMipca;
	private EditText category_search;
	private boolean isImport = true;
	private boolean isArtwork = true;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category, null);
		// Must be assigned before initView, which looks up the three fragments through it.
		mFragmentManager = getActivity().getSupportFragmentManager();
		
		initView(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initEvent();
		// Starts on the luxury tab, the same state its click handler sets.
		mFragmentManager.beginTransaction().hide(categoryArtworkFragment)
				.hide(categoryImportedFragment).show(categoryLuxuryFragment).commit();
		// Only the luxury fragment needs this call: its onActivityCreated builds its list but
		// sends no request, while the other two request their first page themselves.
		onStartGetData();
	}
	
	private void onStartGetData(){
		categoryLuxuryFragment.onStartGetData();
		
	}
	
	@SuppressLint("ResourceAsColor")
	private void initEvent(){
		category_radio_luxury.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// Each tab handler uses the same pattern: the chosen tab gets a new_green
				// background and white text, and the other two get a white background and
				// new_green text.
				category_radio_luxury.setBackgroundColor(getActivity().getResources().getColor(R.color.new_green));
				category_radio_import.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				category_radio_artwork.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				
				category_radio_luxury_txt.setTextColor(getActivity().getResources().getColor(R.color.white));
				
				category_radio_import_txt.setTextColor(getActivity().getResources().getColor(R.color.new_green));
				category_radio_artwork_txt.setTextColor(getActivity().getResources().getColor(R.color.new_green));
				
				// Hides the other two fragments and shows this one. The hidden fragments keep
				// their loaded lists and page counters, so switching back does not reload.
				mFragmentManager.beginTransaction().hide(categoryArtworkFragment)
				.hide(categoryImportedFragment).show(categoryLuxuryFragment).commit();
			}
		});
		
		category_radio_import.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(isImport){
					isImport = false;
				}
				
				category_radio_luxury.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				category_radio_import.setBackgroundColor(getActivity().getResources().getColor(R.color.new_green));
				category_radio_artwork.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				
				category_radio_luxury_txt.setTextColor(getActivity().getResources().getColor(R.color.new_green));
				
				category_radio_import_txt.setTextColor(getActivity().getResources().getColor(R.color.white));
				category_radio_artwork_txt.setTextColor(getActivity().getResources().getColor(R.color.new_green));
				
				// Same swap for the imported tab; its first page was already requested when that
				// fragment was created.
				mFragmentManager.beginTransaction().hide(categoryArtworkFragment)
				.hide(categoryLuxuryFragment).show(categoryImportedFragment).commit();
			}
		});
		
		category_radio_artwork.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(isArtwork){
					isArtwork = false;
				}
				
				
				category_radio_luxury.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				category_radio_import.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
				category_radio_artwork.setBackgroundColor(getActivity().getResources().getColor(R.color.new_green));
				
				category_radio_luxury_txt.setTextColor(getActivity().getResources().getColor(R.color.new_green));
				
				category_radio_import_txt.setTextColor(getActivity().getResources().getColor(R.color.new_green));
				category_radio_artwork_txt.setTextColor(getActivity().getResources().getColor(R.color.white));
				
				// Same swap for the artwork tab, whose grid pages itself from that point on.
				mFragmentManager.beginTransaction().hide(categoryLuxuryFragment)
				.hide(categoryImportedFragment).show(categoryArtworkFragment).commit();
			}
		});
		// The image button with id imageView2 starts MipcaActivityCapture; no result is read back.
		mMipca.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
		        intent.setClass(getActivity(), MipcaActivityCapture.class);
		        startActivity(intent);
			}
		});
		// The search field works as a button here: a click opens SearchActivity.
		category_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(),SearchActivity.class));
			}
		});
	}
	
	/**
	 * Public but called from onCreateView. The three lookups return whatever the activity's
	 * manager holds under those ids at that moment, so those fragments must already be attached
	 * there.
	 */
	public void initView(View view){
		categoryArtworkFragment = (CategoryArtworkFragment)mFragmentManager.findFragmentById(R.id.category_artwork_fragment);
		categoryLuxuryFragment = (CategoryLuxuryFragment)mFragmentManager.findFragmentById(R.id.category_luxury_fragment);
		categoryImportedFragment = (CategoryImportedFragment)mFragmentManager.findFragmentById(R.id.category_import_fragment);
		
		category_radio_luxury = (RelativeLayout)view.findViewById(R.id.category_radio_luxury);
		category_radio_import = (RelativeLayout)view.findViewById(R.id.category_radio_import);
		category_radio_artwork = (RelativeLayout)view.findViewById(R.id.category_radio_artwork);
		
		category_radio_luxury_txt = (TextView)view.findViewById(R.id.category_radio_luxury_txt);
		category_radio_import_txt  = (TextView)view.findViewById(R.id.category_radio_import_txt);
		category_radio_artwork_txt = (TextView)view.findViewById(R.id.category_radio_artwork_txt);
	
		category_search = (EditText)view.findViewById(R.id.category_search);
		mMipca = (ImageButton)view.findViewById(R.id.imageView2);
	}
}

/*
 * Backs the imported-food product list, where each row shows a picture, name, discount, wholesale
 * price and retail price, plus an add-to-cart button. A button tap records the button's window
 * position in startLocation and passes the row position to the registered AddToshopcartCallBack;
 * the adapter itself adds nothing to the cart. When the caller later calls beginAnim, a cart icon
 * is placed at the recorded spot inside the layout from ImportFoodActivity.createAnimLayout and
 * slides toward view_bottom, after which that layout is detached. startLocation is shared by all
 * rows, so the animation always starts from the latest tap.
 */
package com.mitaro.gbf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.R;
import com.mitaro.gbf.activity.ImportFoodActivity;
import com.mitaro.gbf.bean.ProductBean;
import com.mitaro.gbf.tools.Options;

import java.util.List;

/**
 * 进口食品商品列表：图片、名称、折扣、批发价、价格，以及加入购物车按钮。
 * 点按钮时记下按钮在窗口中的位置并回调 AddToshopcartCallBack；加入成功后 beginAnim()
 * 让一个购物车小图标从该位置飞到页面底部（view_bottom）。
 */
public class ImportFoodAdapter extends BaseAdapter {

	private Context context;
	private List<ProductBean> list;
	/**
	 * Target of the fly-in animation. Its window position is read when the animation starts, not
	 * at construction.
	 */
	private View view_bottom;
	private ImportFoodActivity activity;
	/**
	 * May stay null, in which case taps only record the start position.
	 */
	private AddToshopcartCallBack callback;
	/** 最近一次点击的加入购物车按钮在窗口中的位置 */
	private int[] startLocation;

	public ImportFoodAdapter(Context context, List<ProductBean> list, View view_bottom, ImportFoodActivity activity) {
		this.context = context;
		this.list = list;
		this.view_bottom = view_bottom;
		this.activity = activity;
	}

	public interface AddToshopcartCallBack {
		void addShopcart(int position);
	}

	public void setCallback(AddToshopcartCallBack callback) {
		this.callback = callback;
	}

	public List<ProductBean> getList() {
		return list;
	}

	public void setList(List<ProductBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_importfood_item, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.importfood_item_picture);
			holder.name = (TextView) convertView.findViewById(R.id.importfood_item_name);
			holder.discount = (TextView) convertView.findViewById(R.id.importfood_item_discount);
			holder.vipprice = (TextView) convertView.findViewById(R.id.importfood_item_vipprice);
			holder.price = (TextView) convertView.findViewById(R.id.importfood_item_price);
			holder.add = convertView.findViewById(R.id.iv_add_shopcart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductBean info = list.get(position);
		ImageLoader.getInstance().displayImage(info.getMainpic(), holder.pic, Options.getListOptions());
		holder.name.setText(info.getCommodityname());
		holder.discount.setVisibility(info.getDiscount() > 0 ? View.VISIBLE : View.GONE);
		holder.discount.setText(info.getDiscount() * 10 + "折");
		holder.vipprice.setText("批发价 ￥" + info.getVipprice());
		holder.price.setText("￥" + info.getPrice());
		// A new listener is set on every bind, so the captured position matches the row now shown
		// in this recycled view.
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLocation = new int[2];
				v.getLocationInWindow(startLocation);
				if (callback != null) {
					callback.addShopcart(position);
				}
			}
		});
		return convertView;
	}

	/** 加入购物车成功后的动画：小图标从按钮处移到底部，结束后移除 */
	public void beginAnim() {
		// There is nothing to animate until a button has been tapped at least once.
		if (startLocation == null) {
			return;
		}
		final ViewGroup animLayout = activity.createAnimLayout();
		ImageView ball = new ImageView(activity);
		ball.setImageResource(R.drawable.importfood_item_shoppingcart);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = startLocation[0];
		lp.topMargin = startLocation[1];
		animLayout.addView(ball, lp);

		int[] endLocation = new int[2];
		view_bottom.getLocationInWindow(endLocation);
		// The translation is the difference between the two window positions. For example, start
		// (40, 300) and end (200, 900) move the icon by (160, 600).
		TranslateAnimation anim = new TranslateAnimation(0, endLocation[0] - startLocation[0], 0,
				endLocation[1] - startLocation[1]);
		anim.setDuration(500);
		// Keeps the icon at its end point until the layout holding it is removed.
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting the removal defers it until the end callback has returned, so the view
				// tree is not changed during animation dispatch.
				animLayout.post(new Runnable() {
					@Override
					public void run() {
						// The parent check makes the removal a no-op if the layout is already
						// detached.
						if (animLayout.getParent() != null) {
							((ViewGroup) animLayout.getParent()).removeView(animLayout);
						}
					}
				});
			}
		});
		ball.startAnimation(anim);
	}

	static class ViewHolder {
		ImageView pic;
		TextView name;
		TextView discount;
		TextView vipprice;
		TextView price;
		View add;
	}
}

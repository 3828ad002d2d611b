/*
 * Shows the signed-in user's account page: avatar, member number, level, phone, balances and
 * points, and a badge for each order state, with links to related screens. All values are read
 * from the shared Constant.bean user object. When initData is called, it reloads that object from
 * the server, stores its JSON under the "bean" preference, redraws through setUserInfo and
 * recomputes recent points through getIntegralData. Changing the avatar runs from an avatar click
 * to a gallery (request 0) or camera (request 1) pick, then to cropImage (request 2), and then to
 * onActivityResult, which saves the cropped bitmap to picFile and uploads it. Views must be bound
 * in onCreateView before onActivityCreated attaches their listeners.
 */
package com.mitaro.gbf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.gbf.MyApplication;
import com.mitaro.gbf.R;
import com.mitaro.gbf.activity.CollectionActivity;
import com.mitaro.gbf.activity.ContactsActivity;
import com.mitaro.gbf.activity.IntegralActivity;
import com.mitaro.gbf.activity.LoginActivity;
import com.mitaro.gbf.activity.MyProfitActivity;
import com.mitaro.gbf.activity.MyZhufuquanActivity;
import com.mitaro.gbf.activity.OrderActivity;
import com.mitaro.gbf.activity.SettingActivity;
import com.mitaro.gbf.bean.HeadImageBean;
import com.mitaro.gbf.bean.IntegralTixianBean;
import com.mitaro.gbf.bean.OrderBean;
import com.mitaro.gbf.bean.UserBean;
import com.mitaro.gbf.tools.CommonUtil;
import com.mitaro.gbf.tools.Constant;
import com.mitaro.gbf.tools.HttpUtil;
import com.mitaro.gbf.tools.ImageLoaderDisplay;
import com.mitaro.gbf.tools.Options;
import com.mitaro.gbf.tools.PreferenceUtils;
import com.mitaro.gbf.view.AutoTextView;
import com.yintong.pay.utils.Rsa;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inflating the layout with a null parent in onCreateView raises the InflateParams lint warning,
 * which is suppressed here.
 */
@SuppressLint("InflateParams")
public class MyGBFFragment extends Fragment {

	/**
	 * The root view is kept so initEvent can look up the order-state rows by id after onCreateView
	 * has returned.
	 */
	private View view;
	private ImageButton mygbf_setting; // 设置
	private ImageView mygbf_kefu_imageview;// 客服
	private ImageView mygbf_avatar; // 头像
	private RelativeLayout mygbf_showallorder;// 全部订单
	private TextView mygbf_phone, mygbf_memberid, mygbf_level; // 手机号，会员号，等级
	private RelativeLayout mygbf_contacts, mygbf_zhufuquan, mygbf_myprofit, mygbf_integral;// 联络人，我的祝福圈，我的分销，我的积分

	private TextView mOrderNum1; // 待付款
	private TextView mOrderNum2; // 待发货
	private TextView mOrderNum3; // 待收货
	private TextView mOrderNum4; // 退款/售后
	// 底下的收益
	private TextView earnings, integral, personal, tv_in_7_integral;
	private TextView collectText;
	private AutoTextView volume;
	/**
	 * Destination for the camera shot and for the saved crop. It stays null until the avatar is
	 * tapped while logged in, and each such tap replaces it with a new file.
	 */
	private File picFile = null;
	/**
	 * Banner image at the top of the page, filled from the first entry that getHeadImage receives.
	 */
	private ImageView mHeadBg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null parent, the layout params of the XML root are not resolved against any
		// container.
		view = inflater.inflate(R.layout.fragment_mygbf, null);

		initView(view);

		// Any message sent to mHandler reloads the avatar from Constant.bean, so other parts of
		// the app can refresh it through the application object.
		MyApplication.getInstance().setMyGBFHandler(mHandler);

		return view;
	}

	private void initView(View view) {

		mygbf_setting = (ImageButton) view
				.findViewById(R.id.mygbf_setting_imageview);

		mygbf_kefu_imageview = (ImageView) view
				.findViewById(R.id.mygbf_kefu_imageview);

		mygbf_avatar = (ImageView) view
				.findViewById(R.id.mygbf_avatar_imageview);

		mygbf_showallorder = (RelativeLayout) view
				.findViewById(R.id.mygbf_showallorder);

		mygbf_phone = (TextView) view.findViewById(R.id.mygbf_phone);
		mygbf_memberid = (TextView) view.findViewById(R.id.mygbf_memberid);
		mygbf_level = (TextView) view.findViewById(R.id.mygbf_level);

		mygbf_contacts = (RelativeLayout) view
				.findViewById(R.id.mygbf_contacts);

		mygbf_zhufuquan = (RelativeLayout) view
				.findViewById(R.id.mygbf_zhufuquan);
		mygbf_myprofit = (RelativeLayout) view
				.findViewById(R.id.mygbf_myprofit);
		mygbf_integral = (RelativeLayout) view
				.findViewById(R.id.mygbf_integral);
		// The generic ids map to the profit total, the points balance, the recent-points summary
		// and the offline sum, in that order.
		earnings = (TextView) view.findViewById(R.id.textView16);
		integral = (TextView) view.findViewById(R.id.textView18);
		tv_in_7_integral = (TextView) view.findViewById(R.id.textView8);
		personal = (TextView) view.findViewById(R.id.textView20);
		collectText = (TextView) view.findViewById(R.id.mygbf_shoucang);
		mOrderNum1 = (TextView) view.findViewById(R.id.mygbf_order_daifukan1);
		mOrderNum2 = (TextView) view.findViewById(R.id.mygbf_order_daifukan2);
		mOrderNum3 = (TextView) view.findViewById(R.id.mygbf_order_daifukan3);
		mOrderNum4 = (TextView) view.findViewById(R.id.mygbf_order_daifukan4);
		volume = (AutoTextView) view.findViewById(R.id.mygbf_zhufuuan_number);
		
		mHeadBg=(ImageView) view.findViewById(R.id.user_head_top);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading the banner needs no user, so it starts here. Listeners are attached only after
		// initView has filled every field they use.
		getHeadImage();
		initEvent();
	}

	// 加载用户信息、订单数量和积分
	public void initData() {

		// Without a user or user id no request is made, and the page keeps whatever it already
		// shows.
		if (Constant.bean != null && Constant.bean.getUserid() != null) {

			Log.e("userid", Constant.bean.getUserid());
			// Draws the cached bean at once, so the page is filled before the server responds.
			setUserInfo();

			HttpUtil.get(Constant.IP + "UserController/"
					+ Constant.bean.getUserid(), new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {

					super.onSuccess(statusCode, headers, response);
					
					try {
						// On a false status a toast is shown, and setUserInfo still redraws from
						// the bean that Constant.bean holds.
						if (response.getBoolean("status")) {
							// Replaces the shared user object and persists the same JSON. The
							// avatar click tests that preference key to decide whether the user is
							// logged in.
							Constant.bean = JSON.parseObject(response
									.getString("result"), UserBean.class);
							PreferenceUtils.setPrefString(
									getActivity(),
									"bean",
									response.getString("result"));
							Log.e("big_s", response.toString());
							
							// Each badge shows its count only when it is above zero and is hidden
							// otherwise. For example, 3 unpaid orders show "3", while 0 hides the
							// badge.
							if (Constant.bean.getTobepaid()>0) {
								mOrderNum1.setText(Constant.bean.getTobepaid()
										.toString());
								mOrderNum1.setVisibility(View.VISIBLE);
							}else{
								mOrderNum1.setVisibility(View.GONE);
							}

							if (Constant.bean.getTobeshipped()>0) {
								mOrderNum2.setText(Constant.bean.getTobeshipped()
										.toString());
								mOrderNum2.setVisibility(View.VISIBLE);
							}else{
								mOrderNum2.setVisibility(View.GONE);
							}

							if (Constant.bean.getGoodstobereceived()>0) {
								mOrderNum3.setText(Constant.bean.getGoodstobereceived()
										.toString());
								mOrderNum3.setVisibility(View.VISIBLE);
							}else{
								mOrderNum3.setVisibility(View.GONE);
							}

							if (Constant.bean.getRefundandcustomerservice()>0) {
								mOrderNum4.setText(Constant.bean.getRefundandcustomerservice()
										.toString());
								mOrderNum4.setVisibility(View.VISIBLE);
							}else{
								mOrderNum4.setVisibility(View.GONE);
							}

						} else {
							CommonUtil.ToastLong(getActivity(), "获取用户信息失败");
						}
						setUserInfo();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// Runs alongside the user request rather than after it, so getIn7Integral uses
			// whichever bean Constant.bean holds when the points list arrives.
			getIntegralData();
		}
	}

	private void getIntegralData() {
		// Only page 1 of the points records is requested, so records on later pages are not
		// counted as recent.
		HttpUtil.get(Constant.IP
				+ "IntegralController/getListByUserid?page=" + 1 + "&userid="
				+ Constant.bean.getUserid(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					boolean status = response.getBoolean("status");
					if (status) {
						Log.v("asd", response.toString());
						List<IntegralTixianBean> listIntegral = JSON.parseArray(
								response.getString("result"),
								IntegralTixianBean.class);
						if (listIntegral != null && listIntegral.size() > 0) {
							getIn7Integral(listIntegral);
						} else {
							// An empty or missing list shows zero for both amounts.
							tv_in_7_integral.setText("可用积分0元，未过7天0元");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Adds up the integral of every record that is younger than 8 days and has type 1 or 3, then
	 * divides by 100. For example, such records worth 250 and 150 give 400, which is 4.0. The
	 * available amount is the user's converted total minus that figure, so a converted total of
	 * 10.0 shows 6.0 available and 4.0 still pending.
	 */
	protected void getIn7Integral(List<IntegralTixianBean> listIntegral) {
		int in7Integral = 0;
		for (int i = 0; i < listIntegral.size(); i++) {
			if (isless8(listIntegral.get(i).getCreate_time().getTime())
					&& (listIntegral.get(i).getType() == 1 || listIntegral
							.get(i).getType() == 3)) {
				in7Integral += listIntegral.get(i).getIntegral();
			}
		}

		double in7IntegralDouble2 = Rsa
				.formatDouble2(in7Integral / 100.0);
		tv_in_7_integral.setText("可用积分"
				+ Rsa.formatDouble2(CommonUtil.getInt_2_double(Constant.bean
						.getIntegral())
						- in7IntegralDouble2)
				+ "元未过7天："
				+ in7IntegralDouble2 + "元");
	}

	/**
	 * The window is 8 days in milliseconds, 691,200,000. The comparison is strict, so a record
	 * exactly 8 days old no longer counts as recent.
	 */
	private boolean isless8(long createTime) {

		return System.currentTimeMillis() - createTime < 8 * 24 * 60 * 60 * 1000L;

	}

	// 获取我的各种订单个数
	public void getNumberData() {
		// Counts come from the size of the full order list the server returns. A zero or failed
		// count leaves the badge as it already was and does not hide it.
		String url = Constant.Url.getOrderUrl + Constant.bean.getUserid()
				+ "/User";
		getDataCount(url, new IsShowCallback() {
			@Override
			public void isShow(boolean isShow, int number) {
				if (isShow) {
					if (number > 0) {
						mOrderNum1.setVisibility(View.VISIBLE);
						mOrderNum1.setText(number + "");
					}
				}
			}
		});
		String urlstr = Constant.Url.getOrderUrl + Constant.bean.getUserid()
				+ "/User?status=2";
		getDataCount(urlstr, new IsShowCallback() {
			@Override
			public void isShow(boolean isShow, int number) {
				if (isShow) {
					if (number > 0) {
						mOrderNum2.setVisibility(View.VISIBLE);
						mOrderNum2.setText(number + "");
					}
				}
			}
		});

	}

	/**
	 * Created when the fragment is constructed and bound to that thread's looper. The message
	 * content is ignored and every message means "reload avatar".
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateHead();
		}

	};

	/**
	 * Assumes Constant.bean is non-null. It loads the avatar URL with options built for a size
	 * argument of 200.
	 */
	private void updateHead() {
		ImageLoader.getInstance().displayImage(
				Constant.bean.getAvatar(),
				mygbf_avatar,
				ImageLoaderDisplay
						.getOptions(200));
	}

	/**
	 * Independent of the user: it fetches a list of header images and uses only the first one.
	 */
	private void getHeadImage() {
		HttpUtil.get(Constant.Url.mygbfTopUrl,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getBoolean("status")) {
								List<HeadImageBean> mHeadInfo = JSON
										.parseArray(response
												.getString("result"),
												HeadImageBean.class);
								// An empty list leaves the banner unchanged.
								if (mHeadInfo.size() > 0) {
									ImageLoader
											.getInstance()
											.displayImage(
													mHeadInfo.get(0)
															.getImageurl(),
													mHeadBg,
													Options.getListOptions());
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	// 获取我的订单的各个状态的数据
	private void getDataCount(String url, final IsShowCallback callback) {
		HttpUtil.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getBoolean("status")) {
						List<OrderBean> orderlist = JSON.parseArray(
								response.getString("result"),
								OrderBean.class);
						callback.isShow(true, orderlist.size());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	// 设置头像,户名，电话号等用户信息
	public void setUserInfo() {
		// Each field is written only when its value is non-null, so missing fields keep their
		// earlier text. Constant.bean itself must be non-null.
		if (Constant.bean.getAvatar() != null) {
			ImageLoader.getInstance().displayImage(
					Constant.bean.getAvatar(),
					mygbf_avatar,
					ImageLoaderDisplay
							.getOptions(200));

		}
		if (Constant.bean.getMemberid() != null) {
			mygbf_memberid
					.setText("会员号：" + Constant.bean.getMemberid() + "");
		}
		if (Constant.bean.getUserLevel() != null) {
			// One specific level name gets an extra VIP label in front of it, and any other name
			// is shown as it is.
			if (Constant.bean.getUserLevel().getUserlevelname()
					.equals("爆款专员")) {
				mygbf_level.setText("级别： VIP会员    "
						+ Constant.bean.getUserLevel().getUserlevelname() + "");
			} else {
				mygbf_level.setText("级别："
						+ Constant.bean.getUserLevel().getUserlevelname() + "");
			}
		}
		if (Constant.bean.getPhone() != null) {
			mygbf_phone.setText(Constant.bean.getPhone());
		}
		if (Constant.bean.getCollectionsum() != null) {
			// AutoTextView takes a Handler, created here on the calling thread, along with the
			// text.
			volume.setText(Constant.bean.getCouponssum() + "",
					TextView.BufferType.NORMAL, new Handler());
		}

		if (Constant.bean.getIntegral() != null) {
			integral.setText(CommonUtil.getInt_2_double(Constant.bean
					.getIntegral())
					+ "");
		}
		if (Constant.bean.getProfitsum() != null) {
			earnings.setText(CommonUtil
					.formaterDouble(Constant.bean.getProfitsum()));
		}
		if (Constant.bean.getOfflinesum() != null) {
			personal.setText(Constant.bean.getOfflinesum() + "");
		}
		if (Constant.bean.getCollectionsum() != null) {
			collectText.setText("收藏：" + Constant.bean.getCollectionsum());
		}

	}

	// 跳转界面
	private void onStartOrderActivity(int type) {
		Intent intent = new Intent(getActivity(), OrderActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	// 回调函数
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Set to true only when the cropped bitmap was compressed into picFile. The upload below
		// depends on it.
		boolean sign = false;
		if (requestCode == 1) {
			// The camera writes to picFile through EXTRA_OUTPUT and returns no data, so a missing
			// file means nothing was captured.
			if (picFile == null || !picFile.exists()) {
				return;
			}
			cropImage(Uri.fromFile(picFile));
		} else if (requestCode == 0) {
			// The gallery picker returns the chosen image's Uri in the result intent, and that Uri
			// is sent on to the cropper.
			if (data != null) {
				cropImage(data.getData());
			}
		} else if (requestCode == 2 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// The cropper returns the bitmap itself under "data" because cropImage asks for
				// return-data.
				Bitmap photo = bundle.getParcelable("data");
				if (photo != null) {
					try {
						FileOutputStream out = new FileOutputStream(picFile);
						// Written as JPEG at quality 100, whatever the file extension. Whether the
						// write succeeded is recorded in sign.
						sign = photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
						if (sign) {
							CommonUtil.ToastLong(getActivity(), "保存成功");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Runs only for a confirmed crop (request 2, RESULT_OK) whose bitmap was saved to picFile,
		// so only the cropped file is uploaded, never the uncropped camera shot.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK && sign) {
			try {
				RequestParams params = new RequestParams();
				// The avatar field carries whatever CommonUtil.Upload produces from the saved
				// file's path, and the user id identifies the account.
				params.put("userid", Constant.bean.getUserid());
				params.put("avatar",
						CommonUtil.Upload(picFile.getAbsolutePath()));
				HttpUtil.post(Constant.IP + "UserController/ChangeInFo",
						params, new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								try {
									// The response replaces and persists the shared user in the
									// same way as initData, then the new avatar URL is displayed.
									Constant.bean = JSON.parseObject(
											response.getString("result"),
											UserBean.class);
									PreferenceUtils.setPrefString(
											getActivity(),
											"bean",
											response.getString("result"));
									ImageLoader
											.getInstance()
											.displayImage(
													Constant.bean.getAvatar(),
													mygbf_avatar,
													ImageLoaderDisplay
															.getOptions(200));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the system crop action for a square 1:1 crop scaled to 180 by 180 and returned inside
	 * the result intent. The result arrives in onActivityResult as request 2.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("outputFormat", "png");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	private void initEvent() {
		mygbf_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().startActivity(
						new Intent(getActivity(), SettingActivity.class));
			}
		});

		mygbf_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Being logged in is judged by the stored "bean" preference, not by Constant.bean.
				if (PreferenceUtils.getPrefString(getActivity(), "bean", null) == null) {
					getActivity().startActivity(
							new Intent(getActivity(), LoginActivity.class));
				} else {
					// A timestamp name gives each attempt its own file in the app's cache
					// directory.
					String name = System.currentTimeMillis() + ".png";
					picFile = new File(MyApplication.cacheDir, name);
					final CharSequence[] items = { "相册", "拍照" };
					AlertDialog dlg = new AlertDialog.Builder(getActivity())
							.setTitle("选择图片")
							.setItems(items, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int item) {
									// Item 1 is the second entry, the camera. Any other choice
									// opens the image picker.
									if (item == 1) {
										Intent intent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										Uri u = Uri.fromFile(picFile);
										intent.putExtra(
												"orientation",
												0);
										// Makes the camera store the full photo in picFile, which
										// is why request 1 checks for that file instead of reading
										// the result intent.
										intent.putExtra(MediaStore.EXTRA_OUTPUT,
												u);
										startActivityForResult(intent, 1);
									} else {
										Intent intent = new Intent(
												Intent.ACTION_GET_CONTENT);
										intent.addCategory(Intent.CATEGORY_OPENABLE);
										intent.setType("image/*");
										startActivityForResult(intent, 0);
									}
								}
							}).create();
					dlg.show();
				}
			}
		});
		// 查看全部订单
		mygbf_showallorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The all-orders row opens OrderActivity with type 0. The rows below pass the code
				// for their order state.
				onStartOrderActivity(0);
			}
		});
		// 待付款
		view.findViewById(R.id.mygbf_order_daifukan).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onStartOrderActivity(1);
					}
				});
		// 代发货
		view.findViewById(R.id.mygbf_order_daifahuo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onStartOrderActivity(2);
					}
				});
		// 售后
		view.findViewById(R.id.mygbf_order_shouhou).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onStartOrderActivity(6);
					}
				});
		// 收藏
		collectText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().startActivity(
						new Intent(getActivity(), CollectionActivity.class));
			}
		});
		// 代收货
		view.findViewById(R.id.mygbf_order_daishouhuo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onStartOrderActivity(4);
					}
				});
		// 我的联络人
		mygbf_contacts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().startActivity(
						new Intent(getActivity(), ContactsActivity.class));
			}
		});
		mygbf_zhufuquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().startActivity(
						new Intent(getActivity(), MyZhufuquanActivity.class));
			}
		});
		mygbf_myprofit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().startActivity(
						new Intent(getActivity(), MyProfitActivity.class));
			}
		});
		mygbf_integral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().startActivity(
						new Intent(getActivity(), IntegralActivity.class));
			}
		});

		mygbf_kefu_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the CALL_PHONE permission.
				getActivity().startActivity(
						new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
								+ "02100000000")));
			}
		});
	}

	// 是否显示数据
	public interface IsShowCallback {
		/**
		 * isShow is true only after a successful response, and number is the size of the returned
		 * order list.
		 */
		public void isShow(boolean isShow, int number);
	}

}

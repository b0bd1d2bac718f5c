/*
 * Runs the screen where the user photographs the car before starting to use it or before returning
 * it, for the order that OrderManager reports as current. initView reads the "takePhotoType"
 * intent extra and the order's flags. From these it picks the mode, how many required slots show
 * and whether the skip button is offered. Required photos live in mustImages under the keys "1" to
 * "4", and optional ones are appended to unmustImages, which shows at most six. Tapping an empty
 * slot opens TakePhotoActivity with a slot code; the code comes back as the result code,
 * onActivityResult stores the photo, and refreshImageViews redraws every slot from the two
 * collections. Upload or skip end the screen by finishing and calling either the start-use-car
 * listener or the take-photo-finish listener held by AppDataManager.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.permission.helper.PermissionCallback;
import com.android.applibrary.permission.helper.PermissionHelper;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.UpImageBean;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.BitmapUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.toolbox.j;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.DelPictureParams;
import com.valvavo.ucarselfdrive.bean.response.InvoiceTripHistoryResponse;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.OrderCancleFinishListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：拍照用车或还车
 */
public class TakePhotoToUseOrReturnCarActivity extends BaseActivity {
	/**
	 * Created and registered with AppDataManager in initListener, so an order cancelled elsewhere
	 * closes this screen. It is removed again in onOrderCancleFinished and in onDestroy.
	 */
	private OrderCancleFinishListener cancelFinishListener;

	private TextView titleText;

	/**
	 * Required slots 1 to 4, each with a container, a picture, a delete icon and a caption. Slots
	 * 3 and 4 are hidden or shown by initView depending on the mode and the order's four-photo
	 * flag.
	 */
	private RelativeLayout mustLayout1;
	private ImageView mustImage1;
	private ImageView mustDelete1;
	private TextView mustText1;
	private RelativeLayout mustLayout2;
	private ImageView mustImage2;
	private ImageView mustDelete2;
	private TextView mustText2;
	private RelativeLayout mustLayout3;
	private ImageView mustImage3;
	private ImageView mustDelete3;
	private TextView mustText3;
	private RelativeLayout mustLayout4;
	private ImageView mustImage4;
	private ImageView mustDelete4;
	private TextView mustText4;

	/**
	 * Optional slots 1 to 6. They have no caption, and refreshImageViews shows only as many as the
	 * photos taken plus one empty "add" slot.
	 */
	private RelativeLayout unmustLayout1;
	private ImageView unmustImage1;
	private ImageView unmustDelete1;
	private RelativeLayout unmustLayout2;
	private ImageView unmustImage2;
	private ImageView unmustDelete2;
	private RelativeLayout unmustLayout3;
	private ImageView unmustImage3;
	private ImageView unmustDelete3;
	private RelativeLayout unmustLayout4;
	private ImageView unmustImage4;
	private ImageView unmustDelete4;
	private RelativeLayout unmustLayout5;
	private ImageView unmustImage5;
	private ImageView unmustDelete5;
	private RelativeLayout unmustLayout6;
	private ImageView unmustImage6;
	private ImageView unmustDelete6;

	private TextView imageDescText;
	private TextView skipText;
	private TextView uploadText;

	/**
	 * Required photos keyed by slot code "1" to "4". Only the presence of a key matters: it
	 * switches a tap from camera to preview, shows the delete icon and satisfies the upload check.
	 * A new photo for the same key replaces the old bean.
	 */
	private HashMap<String, UpImageBean> mustImages = new HashMap<String, UpImageBean>();
	// 选传照片，按添加顺序排列
	private List<UpImageBean> unmustImages = new ArrayList<UpImageBean>();
	// 是否为用车(false为还车)
	private boolean useCarMode = true;

	/**
	 * Layout resource for the title bar, returned to BaseActivity.
	 */
	@Override
	public int getTitleLayoutId() {
		return R.layout.base_title;
	}

	/**
	 * Layout resource holding the four required and six optional photo slots plus the description,
	 * skip and upload buttons.
	 */
	@Override
	public int getContentLayoutId() {
		return R.layout.activity_takephoto_use_or_return_car;
	}

	@Override
	public void initView() {
		// Binds every slot's views to fields; the click listeners set up in initListener and the
		// drawing in refreshImageViews use these fields directly.
		titleText = (TextView) findViewById(R.id.tv_title);

		mustLayout1 = (RelativeLayout) findViewById(R.id.rl_must1);
		mustImage1 = (ImageView) findViewById(R.id.iv_must_image1);
		mustDelete1 = (ImageView) findViewById(R.id.iv_must_del1);
		mustText1 = (TextView) findViewById(R.id.tv_must_text1);
		mustLayout2 = (RelativeLayout) findViewById(R.id.rl_must2);
		mustImage2 = (ImageView) findViewById(R.id.iv_must_image2);
		mustDelete2 = (ImageView) findViewById(R.id.iv_must_del2);
		mustText2 = (TextView) findViewById(R.id.tv_must_text2);
		mustLayout3 = (RelativeLayout) findViewById(R.id.rl_must3);
		mustImage3 = (ImageView) findViewById(R.id.iv_must_image3);
		mustDelete3 = (ImageView) findViewById(R.id.iv_must_del3);
		mustText3 = (TextView) findViewById(R.id.tv_must_text3);
		mustLayout4 = (RelativeLayout) findViewById(R.id.rl_must4);
		mustImage4 = (ImageView) findViewById(R.id.iv_must_image4);
		mustDelete4 = (ImageView) findViewById(R.id.iv_must_del4);
		mustText4 = (TextView) findViewById(R.id.tv_must_text4);

		unmustLayout1 = (RelativeLayout) findViewById(R.id.rl_unmust1);
		unmustImage1 = (ImageView) findViewById(R.id.iv_unmust_image1);
		unmustDelete1 = (ImageView) findViewById(R.id.iv_unmust_del1);
		unmustLayout2 = (RelativeLayout) findViewById(R.id.rl_unmust2);
		unmustImage2 = (ImageView) findViewById(R.id.iv_unmust_image2);
		unmustDelete2 = (ImageView) findViewById(R.id.iv_unmust_del2);
		unmustLayout3 = (RelativeLayout) findViewById(R.id.rl_unmust3);
		unmustImage3 = (ImageView) findViewById(R.id.iv_unmust_image3);
		unmustDelete3 = (ImageView) findViewById(R.id.iv_unmust_del3);
		unmustLayout4 = (RelativeLayout) findViewById(R.id.rl_unmust4);
		unmustImage4 = (ImageView) findViewById(R.id.iv_unmust_image4);
		unmustDelete4 = (ImageView) findViewById(R.id.iv_unmust_del4);
		unmustLayout5 = (RelativeLayout) findViewById(R.id.rl_unmust5);
		unmustImage5 = (ImageView) findViewById(R.id.iv_unmust_image5);
		unmustDelete5 = (ImageView) findViewById(R.id.iv_unmust_del5);
		unmustLayout6 = (RelativeLayout) findViewById(R.id.rl_unmust6);
		unmustImage6 = (ImageView) findViewById(R.id.iv_unmust_image6);
		unmustDelete6 = (ImageView) findViewById(R.id.iv_unmust_del6);

		imageDescText = (TextView) findViewById(R.id.tv_image_des);
		skipText = (TextView) findViewById(R.id.tv_skip);
		uploadText = (TextView) findViewById(R.id.tv_upload_imgs);

		// Without a current order there is nothing to photograph, so the screen closes at the
		// bottom of this method.
		Order order = OrderManager.getInstance().getCurrentOrder();
		if (order != null) {
			// Only the exact string "1" selects use-car mode. Any other value, including a missing
			// extra (null), falls into the return-car branch.
			if ("1".equals(getIntent().getStringExtra("takePhotoType"))) {
				// 拍照用车
				if (!order.isTakePhotoUseForce()) {
					// 不强制
					skipText.setVisibility(View.VISIBLE);
				} else {
					if (order.isTakePhotoUseForce()) {
						// 强制
						skipText.setVisibility(View.GONE);
					} else {
						finish();
					}
				}
				// Use-car mode needs only required slots 1 and 2, so slots 3 and 4 are removed
				// from the layout with GONE. The upload check in initListener likewise asks only
				// for keys "1" and "2" in this mode.
				titleText.setText("拍照用车");
				useCarMode = true;
				mustLayout3.setVisibility(View.GONE);
				mustLayout4.setVisibility(View.GONE);
				uploadText.setText("上传照片取车");
				imageDescText
						.setText("用车前请仔细检查车辆，如发现车辆有异常损伤，请务必拍照进行自证。");
			} else {
				// 拍照还车
				if ("1".equals(order.getReturnCarPhotoSwitch())) {
					// 不强制
					skipText.setVisibility(View.VISIBLE);
				} else if ("2".equals(order.getReturnCarPhotoSwitch())) {
					// 强制
					skipText.setVisibility(View.GONE);
				} else
					finish();
				// finish() only schedules the close, so even when the switch value is neither "1"
				// nor "2" these lines still run and set up the views.
				titleText.setText("拍照还车");
				// useCarMode is later copied into every camera intent as "isStart" and decides
				// which branch the upload and skip buttons take.
				useCarMode = false;
				uploadText.setText("上传照片还车");
				imageDescText
						.setText("还车前请仔细检查车辆，如发现车辆有异常损伤，请务必拍照进行自证。");

				// A four-photo order shows slots 3 and 4, with slot 3 captioned as the front row
				// of the interior. Otherwise slot 3 becomes the single interior photo and slot 4
				// is hidden.
				if (order.isFourPhoto()) {
					// 显示四张必传照片
					mustLayout3.setVisibility(View.VISIBLE);
					mustLayout4.setVisibility(View.VISIBLE);
					mustText3.setText("车内前排");
				} else {
					// 显示三张必传照片
					mustLayout3.setVisibility(View.VISIBLE);
					// INVISIBLE keeps slot 4's space in the row, unlike the GONE used in use-car
					// mode, so the three visible slots keep their positions.
					mustLayout4.setVisibility(View.INVISIBLE);
					mustText3.setText("车内照片");
				}
			}
		} else {
			// No current order means no photos can be tied to one, so the screen closes.
			finish();
		}

	}

	@Override
	public void initListener() {
		// The title bar's back button just closes the screen. Photos already taken stay as they
		// are and no finish listener is called.
		findViewById(R.id.ib_title_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// Fired through AppDataManager when an order cancel completes. It closes the screen only
		// if it is not already finishing, and then unregisters itself so it is not called again.
		cancelFinishListener = new OrderCancleFinishListener() {
			@Override
			public void onOrderCancleFinished() {
				if (!ActivityUtils.isFinished(TakePhotoToUseOrReturnCarActivity.this)) {
					finish();
					AppDataManager.getInstance().removeOrderCancelFinishListener(this);
				}
			}
		};
		// Registration must be undone before the activity goes away, which onDestroy does for
		// every close path.
		AppDataManager.getInstance().addOrderCancelFinishListener(cancelFinishListener);

		// Required slot 1: a filled slot opens its stored URL in the preview screen. An empty slot
		// launches TakePhotoActivity with "photo" = 1 and the current mode, asking for the camera
		// permission first if it is missing. The request code is always 1; onActivityResult tells
		// slots apart by the result code instead.
		mustLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mustImages.containsKey("1"))
					openImagePreview(mustImages.get("1").getPicUrl());
				else {
					// Declared final so the permission callback below can still launch it once the
					// user grants access.
					final Intent intent = new Intent(
							TakePhotoToUseOrReturnCarActivity.this,
							TakePhotoActivity.class);
					intent.putExtra("photo", 1);
					intent.putExtra("isStart", useCarMode);
					if (!PermissionHelper.getInstance().hasCameraPermission(
							TakePhotoToUseOrReturnCarActivity.this)) {
                       // When permission is not yet held, the camera opens only from onGranted. A
                       // denial leaves the slot empty and the screen unchanged.
                       PermissionHelper.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this,new PermissionCallback() {
                           @Override
                           public void onGranted() {
                               super.onGranted();
                               startActivityForResult(intent, 1);
                           }
                       },true);
					} else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		// Same flow as slot 1, for required slot 2 with code 2.
		mustLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mustImages.containsKey("2"))
					openImagePreview(mustImages.get("2").getPicUrl());
				else {
					final Intent intent = new Intent(
							TakePhotoToUseOrReturnCarActivity.this,
							TakePhotoActivity.class);
					intent.putExtra("photo", 2);
					intent.putExtra("isStart", useCarMode);
					if (!PermissionHelper.getInstance().hasCameraPermission(
							TakePhotoToUseOrReturnCarActivity.this)) {
                       PermissionHelper.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this,new PermissionCallback() {
                           @Override
                           public void onGranted() {
                               super.onGranted();
                               startActivityForResult(intent, 1);
                           }
                       },true);
					} else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		// Same flow for required slot 3 with code 3. It is reachable only in return mode, since
		// use-car mode hides this layout.
		mustLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mustImages.containsKey("3"))
					openImagePreview(mustImages.get("3").getPicUrl());
				else {
					final Intent intent = new Intent(
							TakePhotoToUseOrReturnCarActivity.this,
							TakePhotoActivity.class);
					intent.putExtra("photo", 3);
					intent.putExtra("isStart", useCarMode);
					if (!PermissionHelper.getInstance().hasCameraPermission(
							TakePhotoToUseOrReturnCarActivity.this)) {
                       PermissionHelper.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this,new PermissionCallback() {
                           @Override
                           public void onGranted() {
                               super.onGranted();
                               startActivityForResult(intent, 1);
                           }
                       },true);
					} else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		// Same flow for required slot 4 with code 4. Only four-photo return orders make this
		// layout visible.
		mustLayout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mustImages.containsKey("4"))
					openImagePreview(mustImages.get("4").getPicUrl());
				else {
					final Intent intent = new Intent(
							TakePhotoToUseOrReturnCarActivity.this,
							TakePhotoActivity.class);
					intent.putExtra("photo", 4);
					intent.putExtra("isStart", useCarMode);
					if (!PermissionHelper.getInstance().hasCameraPermission(
							TakePhotoToUseOrReturnCarActivity.this)) {
                       PermissionHelper.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this,new PermissionCallback() {
                           @Override
                           public void onGranted() {
                               super.onGranted();
                               startActivityForResult(intent, 1);
                           }
                       },true);
					} else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		// Optional slot 1 counts as filled when the list holds at least one photo, and then
		// previews list item 0. Otherwise it launches the camera with code 11. Whatever code is
		// sent, onActivityResult appends the new photo to the end of the list.
		unmustLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (unmustImages.size() >= 1)
					openImagePreview(unmustImages.get(0).getPicUrl());
				else {
					final Intent intent = new Intent(
							TakePhotoToUseOrReturnCarActivity.this,
							TakePhotoActivity.class);
					intent.putExtra("photo", 11);
					intent.putExtra("isStart", useCarMode);
					if (!PermissionHelper.getInstance().hasCameraPermission(
							TakePhotoToUseOrReturnCarActivity.this)) {
                       PermissionHelper.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this,new PermissionCallback() {
                           @Override
                           public void onGranted() {
                               super.onGranted();
                               startActivityForResult(intent, 1);
                           }
                       },true);
					} else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		// Optional slot 2, filled when the list has at least two photos (previews item 1),
		// otherwise camera with code 12. For example, with one optional photo taken, tapping here
		// gives size 1 < 2, so the camera opens and the result becomes item 1.
		unmustLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (unmustImages.size() >= 2)
					openImagePreview(unmustImages.get(1).getPicUrl());
				else {
					final Intent intent = new Intent(
							TakePhotoToUseOrReturnCarActivity.this,
							TakePhotoActivity.class);
					intent.putExtra("photo", 12);
					intent.putExtra("isStart", useCarMode);
					if (!PermissionHelper.getInstance().hasCameraPermission(
							TakePhotoToUseOrReturnCarActivity.this)) {
                       PermissionHelper.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this,new PermissionCallback() {
                           @Override
                           public void onGranted() {
                               super.onGranted();
                               startActivityForResult(intent, 1);
                           }
                       },true);
					} else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		// Optional slot 3: preview item 2 when size >= 3, else camera with code 13.
		unmustLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (unmustImages.size() >= 3)
					openImagePreview(unmustImages.get(2).getPicUrl());
				else {
					final Intent intent = new Intent(
							TakePhotoToUseOrReturnCarActivity.this,
							TakePhotoActivity.class);
					intent.putExtra("photo", 13);
					intent.putExtra("isStart", useCarMode);
					if (!PermissionHelper.getInstance().hasCameraPermission(
							TakePhotoToUseOrReturnCarActivity.this)) {
                       PermissionHelper.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this,new PermissionCallback() {
                           @Override
                           public void onGranted() {
                               super.onGranted();
                               startActivityForResult(intent, 1);
                           }
                       },true);
					} else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		// Optional slot 4: preview item 3 when size >= 4, else camera with code 14.
		unmustLayout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (unmustImages.size() >= 4)
					openImagePreview(unmustImages.get(3).getPicUrl());
				else {
					final Intent intent = new Intent(
							TakePhotoToUseOrReturnCarActivity.this,
							TakePhotoActivity.class);
					intent.putExtra("photo", 14);
					intent.putExtra("isStart", useCarMode);
					if (!PermissionHelper.getInstance().hasCameraPermission(
							TakePhotoToUseOrReturnCarActivity.this)) {
                       PermissionHelper.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this,new PermissionCallback() {
                           @Override
                           public void onGranted() {
                               super.onGranted();
                               startActivityForResult(intent, 1);
                           }
                       },true);
					} else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		// Optional slot 5: preview item 4 when size >= 5, else camera with code 15.
		unmustLayout5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (unmustImages.size() >= 5)
					openImagePreview(unmustImages.get(4).getPicUrl());
				else {
					final Intent intent = new Intent(
							TakePhotoToUseOrReturnCarActivity.this,
							TakePhotoActivity.class);
					intent.putExtra("photo", 15);
					intent.putExtra("isStart", useCarMode);
					if (!PermissionHelper.getInstance().hasCameraPermission(
							TakePhotoToUseOrReturnCarActivity.this)) {
                       PermissionHelper.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this,new PermissionCallback() {
                           @Override
                           public void onGranted() {
                               super.onGranted();
                               startActivityForResult(intent, 1);
                           }
                       },true);
					} else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		// Optional slot 6: preview item 5 when size is 6, else camera with code 16. With six
		// photos every optional slot previews, so no further camera launch starts from these
		// slots.
		unmustLayout6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (unmustImages.size() >= 6)
					openImagePreview(unmustImages.get(5).getPicUrl());
				else {
					final Intent intent = new Intent(
							TakePhotoToUseOrReturnCarActivity.this,
							TakePhotoActivity.class);
					intent.putExtra("photo", 16);
					intent.putExtra("isStart", useCarMode);
					if (!PermissionHelper.getInstance().hasCameraPermission(
							TakePhotoToUseOrReturnCarActivity.this)) {
                       PermissionHelper.getInstance().requestCameraPermission(TakePhotoToUseOrReturnCarActivity.this,new PermissionCallback() {
                           @Override
                           public void onGranted() {
                               super.onGranted();
                               startActivityForResult(intent, 1);
                           }
                       },true);
					} else {
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		// Delete icons pass their slot code; deletePicture turns the required codes "1" to "4"
		// into map keys and the optional codes "11" to "16" into list indexes. Each icon is
		// visible only while its slot is filled, as refreshImageViews arranges, so the lookup
		// there finds a photo.
		mustDelete1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePicture("1");
			}
		});
		mustDelete2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePicture("2");
			}
		});
		mustDelete3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePicture("3");
			}
		});
		mustDelete4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePicture("4");
			}
		});
		// Optional delete codes start at 11, so code minus 11 is the list index: "11" is item 0
		// and "16" is item 5.
		unmustDelete1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePicture("11");
			}
		});
		unmustDelete2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePicture("12");
			}
		});
		unmustDelete3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePicture("13");
			}
		});
		unmustDelete4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePicture("14");
			}
		});
		unmustDelete5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePicture("15");
			}
		});
		unmustDelete6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePicture("16");
			}
		});

		// Upload button: both modes require required photos 1 and 2. Return mode also requires
		// photo 3, and photo 4 as well when the order is four-photo. If a check fails, a toast
		// asks for the required photos and the screen stays. Optional photos are never checked.
		uploadText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current order is read again at click time. If it has gone in the meantime,
				// the screen simply closes.
				Order order = OrderManager.getInstance().getCurrentOrder();
				if (order != null) {
					if (mustImages.containsKey("1")
							&& mustImages.containsKey("2")) {
						// 还车拍照
						if (!useCarMode) {
							// In three-photo return, slot 3 must also be filled. In four-photo
							// return, slots 3 and 4 must both be filled.
							if (!order.isFourPhoto()) {
								// 三项为必拍照的情况
								if (!mustImages.containsKey("3")) {
									ToastUtils.showToast(
											TakePhotoToUseOrReturnCarActivity.this,
											"请完成必传照片拍照");
									return;
								}
							} else {
								// 四项为必拍照的情况
								if (!mustImages.containsKey("3")
										|| !mustImages.containsKey("4")) {
									ToastUtils.showToast(
											TakePhotoToUseOrReturnCarActivity.this,
											"请完成必传照片拍照");
									return;
								}
							}

							// The return flow continues only through the listener registered in
							// AppDataManager. If none is registered, the button does nothing
							// visible and the screen stays open.
							if (AppDataManager.getInstance().getTakePhotoFinishListener() != null) {
								AppDataManager.getInstance().getTakePhotoFinishListener()
										.onTakePhotoFinishListener();
								finish();
							}
						} else {
							// 用车拍照
							Car car = OrderManager.getInstance().getCarOfOrder(
									OrderManager.getInstance().getCurrentOrder());
							if (car != null) {
								// finish() comes before overridePendingTransition so that the stay
								// / top-to-bottom animation applies to this screen closing. The
								// start-use-car callback is then handed the car.
								finish();
								TakePhotoToUseOrReturnCarActivity.this
										.overridePendingTransition(
												R.anim.activity_stay,
												R.anim.activity_top_to_bottom);
								AppDataManager.getInstance().getStartUseCarListener().onStartUseCar(car);
							}
						}
					} else {
						ToastUtils.showToast(TakePhotoToUseOrReturnCarActivity.this,
								"请完成必传照片拍照");
					}
				} else {
					finish();
				}
			}
		});
		// Skip button, visible only for non-forced orders. If any required or optional photo
		// exists, a confirm dialog warns that uploaded photos will be abandoned, and the onSure
		// callback carries out the same exit as upload without any photo checks. With no photos
		// the exit happens at once.
		skipText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The use-car path ends with the start-use-car listener, and the return path with
				// the take-photo-finish listener, matching the two branches of the upload button.
				if (useCarMode) {
					// 用车模式
					if ((unmustImages != null && unmustImages.size() > 0)
							|| !mustImages.isEmpty()) {
						ShortRentFailedDialog dialog = new ShortRentFailedDialog(
								TakePhotoToUseOrReturnCarActivity.this, "跳过",
								"您已上传图片，是否选择跳过并且放弃上传？");
						dialog.setOnSureListener(new ShortRentFailedDialog.OnSureListener() {
							@Override
							public void onSure() {
								Car car = OrderManager.getInstance().getCarOfOrder(
										OrderManager.getInstance().getCurrentOrder());
								if (car != null) {
									finish();
									TakePhotoToUseOrReturnCarActivity.this
											.overridePendingTransition(
													R.anim.activity_stay,
													R.anim.activity_top_to_bottom);
									AppDataManager.getInstance().getStartUseCarListener().onStartUseCar(car);
								}

							}
						});
						dialog.setButtonText("上传照片取车");
						dialog.show();
					} else {
						// No photos taken, so there is nothing to give up and no dialog. The same
						// null-car rule applies as on upload.
						Car car = OrderManager.getInstance().getCarOfOrder(OrderManager.getInstance().getCurrentOrder());
						if (car != null) {
							finish();
							TakePhotoToUseOrReturnCarActivity.this
									.overridePendingTransition(
											R.anim.activity_stay,
											R.anim.activity_top_to_bottom);
							AppDataManager.getInstance().getStartUseCarListener().onStartUseCar(car);
						}
					}
				} else {
					// 还车模式
					if ((unmustImages != null && unmustImages.size() > 0)
							|| !mustImages.isEmpty()) {
						// Return mode: same confirmation when any photo exists. The screen closes
						// only if a take-photo-finish listener is registered.
						ShortRentFailedDialog dialog = new ShortRentFailedDialog(
								TakePhotoToUseOrReturnCarActivity.this, "跳过",
								"您已上传图片，是否选择跳过并且放弃上传？");
						dialog.setOnSureListener(new ShortRentFailedDialog.OnSureListener() {
							@Override
							public void onSure() {
								if (AppDataManager.getInstance().getTakePhotoFinishListener() != null) {
									AppDataManager.getInstance().getTakePhotoFinishListener()
											.onTakePhotoFinishListener();
									finish();
								}
							}
						});
						dialog.setButtonText("上传照片还车");
						dialog.show();
					} else {
						// Without photos the finish listener runs straight away. When it is null
						// the screen again stays open.
						if (AppDataManager.getInstance().getTakePhotoFinishListener() != null) {
							AppDataManager.getInstance().getTakePhotoFinishListener()
									.onTakePhotoFinishListener();
							finish();
						}
					}
				}
			}
		});
	}

	/**
	 * Opens ImagePagerActivity with a one-element URL list and "image_index" set to 1, so only the
	 * tapped slot's picture is shown.
	 */
	private void openImagePreview(String imageUrl) {
		ArrayList<String> imageList = new ArrayList<String>();
		imageList.add(imageUrl);
		Intent intent = new Intent(TakePhotoToUseOrReturnCarActivity.this,
				ImagePagerActivity.class);
		intent.putExtra("image_index", 1);
		intent.putStringArrayListExtra("image_urls",
				imageList);
		startActivity(intent);
	}

	/**
	 * 删除图片
	 */
	private void deletePicture(final String slotCode) {
		// userInfo supplies the phone and user id for the delete request, and its fields are read
		// only when an order exists.
		final UserInfo userInfo = UserManager.getInstance().getUserInfo();
		final Order order = OrderManager.getInstance().getCurrentOrder();
		// Without a current order the screen closes instead of sending a request.
		if (order == null) {
			finish();
		} else {
			DelPictureParams params = new DelPictureParams();
			params.setPhone(userInfo.getPhone());
			params.setUserId(userInfo.getUserId());
			// Picks the server image id from the slot's stored bean. For example, "13" parses to
			// 13 >= 11 and gives list index 2, while "2" is read from the map with key "2".
			if (Integer.parseInt(slotCode) >= 11)
				params.setImageId(unmustImages.get(Integer.parseInt(slotCode)
						- 11).getPicId());
			else
				params.setImageId(mustImages.get(slotCode).getPicId());
			// The local slot is cleared only inside the callback, after the server reports
			// success, so the screen keeps showing the photo until then.
			NetworkManager.getInstance().sendRequest(params,
					ApiConstants.DELETE_PICTURE,
					InvoiceTripHistoryResponse.class,
					new ResultCallBack<InvoiceTripHistoryResponse>() {
						@Override
						public void onDataReturn(InvoiceTripHistoryResponse response) {
							// Hides the loading dialog before the result is checked, so it goes
							// away whether or not the delete succeeded.
							dismissLoadingDialog();
							if (NetworkManager.getInstance().isSuccess(response)) {
								// Removing from the list shifts later photos down one place. With
								// three optional photos, deleting "12" moves the third photo into
								// slot 2 and leaves slot 3 as the empty add slot after the redraw.
								if (Integer.parseInt(slotCode) >= 11) {
									unmustImages.remove(Integer
											.parseInt(slotCode) - 11);
								} else if (mustImages.containsKey(slotCode)) {
									mustImages.remove(slotCode);
								}
								// Redraws every slot so the delete icons, captions and the
								// optional slot layout match the changed collections.
								refreshImageViews();
							}
						}

						@Override
						public void onError(com.android.volley.VolleyError error, String message) {
							// On a request error the base callback runs first, then the message is
							// shown as a toast. The photo stays in place, so the user can try the
							// delete again.
							super.onError(error, message);
							ToastUtils.showToast(TakePhotoToUseOrReturnCarActivity.this, message);
						}
					});
		}
	}

	/**
	 * 刷新必传和选传照片的显示
	 */
	private void refreshImageViews() {
		// Each required slot is drawn the same way. A stored photo is decoded from its bytes when
		// non-empty bytes exist, otherwise it is loaded from its URL with the required-slot
		// background as the placeholder. Its delete icon is shown and the caption turns white. An
		// empty slot gets the background back, a hidden delete icon and a grey caption.
		if (mustImages.containsKey("1")) {
			if (mustImages.get("1").getBytes() != null
					&& mustImages.get("1").getBytes().length > 0) {
				mustImage1.setImageBitmap(BitmapUtils.bytesToBitmap(mustImages
						.get("1").getBytes()));
			} else {
				NetworkManager.getInstance().loadImage(mustImages.get("1").getPicUrl(), mustImage1,
						R.drawable.must_upimage_background,
						R.drawable.must_upimage_background, j.ORIGINAL);
			}
			mustDelete1.setVisibility(View.VISIBLE);
			mustText1.setTextColor(getResources().getColor(
					com.jdpaysdk.author.R.color.white));
		} else {
			// Reset for an empty slot, needed after a delete because the ImageView still holds the
			// old picture otherwise.
			mustImage1.setImageResource(R.drawable.must_upimage_background);
			mustDelete1.setVisibility(View.GONE);
			mustText1.setTextColor(getResources().getColor(
					R.color.color_b4b4b4));
		}
		// Same drawing rules for required slot 2.
		if (mustImages.containsKey("2")) {
			if (mustImages.get("2").getBytes() != null
					&& mustImages.get("2").getBytes().length > 0) {
				mustImage2.setImageBitmap(BitmapUtils.bytesToBitmap(mustImages
						.get("2").getBytes()));
			} else {
				NetworkManager.getInstance().loadImage(mustImages.get("2").getPicUrl(), mustImage2,
						R.drawable.must_upimage_background,
						R.drawable.must_upimage_background, j.ORIGINAL);
			}
			mustDelete2.setVisibility(View.VISIBLE);
			mustText2.setTextColor(getResources().getColor(
					com.jdpaysdk.author.R.color.white));
		} else {
			mustImage2.setImageResource(R.drawable.must_upimage_background);
			mustDelete2.setVisibility(View.GONE);
			mustText2.setTextColor(getResources().getColor(
					R.color.color_b4b4b4));
		}
		// Same drawing rules for required slot 3, which may be hidden by initView but is redrawn
		// either way.
		if (mustImages.containsKey("3")) {
			if (mustImages.get("3").getBytes() != null
					&& mustImages.get("3").getBytes().length > 0) {
				mustImage3.setImageBitmap(BitmapUtils.bytesToBitmap(mustImages
						.get("3").getBytes()));
			} else {
				NetworkManager.getInstance().loadImage(mustImages.get("3").getPicUrl(), mustImage3,
						R.drawable.must_upimage_background,
						R.drawable.must_upimage_background, j.ORIGINAL);
			}
			mustDelete3.setVisibility(View.VISIBLE);
			mustText3.setTextColor(getResources().getColor(
					com.jdpaysdk.author.R.color.white));
		} else {
			mustImage3.setImageResource(R.drawable.must_upimage_background);
			mustDelete3.setVisibility(View.GONE);
			mustText3.setTextColor(getResources().getColor(
					R.color.color_b4b4b4));
		}
		// Same drawing rules for required slot 4.
		if (mustImages.containsKey("4")) {
			if (mustImages.get("4").getBytes() != null
					&& mustImages.get("4").getBytes().length > 0) {
				mustImage4.setImageBitmap(BitmapUtils.bytesToBitmap(mustImages
						.get("4").getBytes()));
			} else {
				NetworkManager.getInstance().loadImage(mustImages.get("4").getPicUrl(), mustImage4,
						R.drawable.must_upimage_background,
						R.drawable.must_upimage_background, j.ORIGINAL);
			}
			mustDelete4.setVisibility(View.VISIBLE);
			mustText4.setTextColor(getResources().getColor(
					com.jdpaysdk.author.R.color.white));
		} else {
			mustImage4.setImageResource(R.drawable.must_upimage_background);
			mustDelete4.setVisibility(View.GONE);
			mustText4.setTextColor(getResources().getColor(
					R.color.color_b4b4b4));
		}
		// Lays out the optional row from the list size n. Slots 1 to n show their photo (bytes
		// first, URL otherwise) with a delete icon. Slot n+1 shows the empty add background with
		// no delete icon, and slot n+2, when it exists, is INVISIBLE so it keeps its space. Every
		// later slot is GONE. For example, n = 2 gives slots 1–2 filled, 3 empty, 4 invisible and
		// 5–6 gone. A size above 6 matches no case and changes nothing.
		switch (unmustImages.size()) {
			// No optional photos: only slot 1 remains as an add button, with its picture reset for
			// the case where the last photo was just deleted.
			case 0:
				unmustImage1.setVisibility(View.VISIBLE);
				unmustImage1.setImageResource(R.drawable.unmust_upimage_background);
				unmustDelete1.setVisibility(View.GONE);
				unmustLayout2.setVisibility(View.INVISIBLE);
				unmustLayout3.setVisibility(View.GONE);
				unmustLayout4.setVisibility(View.GONE);
				unmustLayout5.setVisibility(View.GONE);
				unmustLayout6.setVisibility(View.GONE);
				break;
			// One photo: slot 1 gains its delete icon and shows the photo, and slot 2 becomes the
			// add button.
			case 1:
				unmustDelete1.setVisibility(View.VISIBLE);
				unmustLayout2.setVisibility(View.VISIBLE);
				unmustImage2.setImageResource(R.drawable.unmust_upimage_background);
				unmustDelete2.setVisibility(View.GONE);
				unmustLayout3.setVisibility(View.GONE);
				unmustLayout4.setVisibility(View.GONE);
				unmustLayout5.setVisibility(View.GONE);
				unmustLayout6.setVisibility(View.GONE);
				if (unmustImages.get(0).getBytes() != null
						&& unmustImages.get(0).getBytes().length > 0) {
					unmustImage1.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(0).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(0).getPicUrl(),
							unmustImage1,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				break;
			// Two photos: slot 3 becomes the add button and slot 4 holds its space invisibly.
			case 2:
				unmustLayout1.setVisibility(View.VISIBLE);
				unmustLayout2.setVisibility(View.VISIBLE);
				unmustDelete1.setVisibility(View.VISIBLE);
				unmustDelete2.setVisibility(View.VISIBLE);
				unmustLayout3.setVisibility(View.VISIBLE);
				unmustImage3.setImageResource(R.drawable.unmust_upimage_background);
				unmustDelete3.setVisibility(View.GONE);
				unmustLayout4.setVisibility(View.INVISIBLE);
				unmustLayout5.setVisibility(View.GONE);
				unmustLayout6.setVisibility(View.GONE);
				if (unmustImages.get(0).getBytes() != null
						&& unmustImages.get(0).getBytes().length > 0) {
					unmustImage1.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(0).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(0).getPicUrl(),
							unmustImage1,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				if (unmustImages.get(1).getBytes() != null
						&& unmustImages.get(1).getBytes().length > 0) {
					unmustImage2.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(1).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(1).getPicUrl(),
							unmustImage2,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				break;
			// Three photos: slot 4 becomes the add button, and slots 5 and 6 are gone.
			case 3:
				unmustLayout1.setVisibility(View.VISIBLE);
				unmustLayout2.setVisibility(View.VISIBLE);
				unmustLayout3.setVisibility(View.VISIBLE);
				unmustDelete1.setVisibility(View.VISIBLE);
				unmustDelete2.setVisibility(View.VISIBLE);
				unmustDelete3.setVisibility(View.VISIBLE);
				unmustLayout4.setVisibility(View.VISIBLE);
				unmustImage4.setImageResource(R.drawable.unmust_upimage_background);
				unmustDelete4.setVisibility(View.GONE);
				unmustLayout5.setVisibility(View.GONE);
				unmustLayout6.setVisibility(View.GONE);
				if (unmustImages.get(0).getBytes() != null
						&& unmustImages.get(0).getBytes().length > 0) {
					unmustImage1.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(0).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(0).getPicUrl(),
							unmustImage1,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				if (unmustImages.get(1).getBytes() != null
						&& unmustImages.get(1).getBytes().length > 0) {
					unmustImage2.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(1).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(1).getPicUrl(),
							unmustImage2,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				if (unmustImages.get(2).getBytes() != null
						&& unmustImages.get(2).getBytes().length > 0) {
					unmustImage3.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(2).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(2).getPicUrl(),
							unmustImage3,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				break;
			// Four photos: slot 5 becomes the add button and slot 6 holds its space invisibly.
			case 4:
				unmustLayout1.setVisibility(View.VISIBLE);
				unmustLayout2.setVisibility(View.VISIBLE);
				unmustLayout3.setVisibility(View.VISIBLE);
				unmustLayout4.setVisibility(View.VISIBLE);
				unmustDelete1.setVisibility(View.VISIBLE);
				unmustDelete2.setVisibility(View.VISIBLE);
				unmustDelete3.setVisibility(View.VISIBLE);
				unmustDelete4.setVisibility(View.VISIBLE);
				unmustLayout5.setVisibility(View.VISIBLE);
				unmustImage5.setImageResource(R.drawable.unmust_upimage_background);
				unmustDelete5.setVisibility(View.GONE);
				unmustLayout6.setVisibility(View.INVISIBLE);
				if (unmustImages.get(0).getBytes() != null
						&& unmustImages.get(0).getBytes().length > 0) {
					unmustImage1.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(0).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(0).getPicUrl(),
							unmustImage1,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				if (unmustImages.get(1).getBytes() != null
						&& unmustImages.get(1).getBytes().length > 0) {
					unmustImage2.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(1).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(1).getPicUrl(),
							unmustImage2,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				if (unmustImages.get(2).getBytes() != null
						&& unmustImages.get(2).getBytes().length > 0) {
					unmustImage3.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(2).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(2).getPicUrl(),
							unmustImage3,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				if (unmustImages.get(3).getBytes() != null
						&& unmustImages.get(3).getBytes().length > 0) {
					unmustImage4.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(3).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(3).getPicUrl(),
							unmustImage4,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				break;
			// Five photos: slot 6, the last one, becomes the add button.
			case 5:
				unmustLayout1.setVisibility(View.VISIBLE);
				unmustLayout2.setVisibility(View.VISIBLE);
				unmustLayout3.setVisibility(View.VISIBLE);
				unmustLayout4.setVisibility(View.VISIBLE);
				unmustLayout5.setVisibility(View.VISIBLE);
				unmustDelete1.setVisibility(View.VISIBLE);
				unmustDelete2.setVisibility(View.VISIBLE);
				unmustDelete3.setVisibility(View.VISIBLE);
				unmustDelete4.setVisibility(View.VISIBLE);
				unmustDelete5.setVisibility(View.VISIBLE);
				unmustLayout6.setVisibility(View.VISIBLE);
				unmustImage6.setImageResource(R.drawable.unmust_upimage_background);
				unmustDelete6.setVisibility(View.GONE);
				if (unmustImages.get(0).getBytes() != null
						&& unmustImages.get(0).getBytes().length > 0) {
					unmustImage1.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(0).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(0).getPicUrl(),
							unmustImage1,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				if (unmustImages.get(1).getBytes() != null
						&& unmustImages.get(1).getBytes().length > 0) {
					unmustImage2.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(1).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(1).getPicUrl(),
							unmustImage2,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				if (unmustImages.get(2).getBytes() != null
						&& unmustImages.get(2).getBytes().length > 0) {
					unmustImage3.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(2).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(2).getPicUrl(),
							unmustImage3,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				if (unmustImages.get(3).getBytes() != null
						&& unmustImages.get(3).getBytes().length > 0) {
					unmustImage4.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(3).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(3).getPicUrl(),
							unmustImage4,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				if (unmustImages.get(4).getBytes() != null
						&& unmustImages.get(4).getBytes().length > 0) {
					unmustImage5.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(4).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(4).getPicUrl(),
							unmustImage5,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				break;
			// Six photos fill every optional slot, so no add button remains and every tap in this
			// row opens a preview.
			case 6:
				unmustLayout1.setVisibility(View.VISIBLE);
				unmustLayout2.setVisibility(View.VISIBLE);
				unmustLayout3.setVisibility(View.VISIBLE);
				unmustLayout4.setVisibility(View.VISIBLE);
				unmustLayout5.setVisibility(View.VISIBLE);
				unmustLayout6.setVisibility(View.VISIBLE);
				unmustDelete1.setVisibility(View.VISIBLE);
				unmustDelete2.setVisibility(View.VISIBLE);
				unmustDelete3.setVisibility(View.VISIBLE);
				unmustDelete4.setVisibility(View.VISIBLE);
				unmustDelete5.setVisibility(View.VISIBLE);
				unmustDelete6.setVisibility(View.VISIBLE);
				if (unmustImages.get(0).getBytes() != null
						&& unmustImages.get(0).getBytes().length > 0) {
					unmustImage1.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(0).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(0).getPicUrl(),
							unmustImage1,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				if (unmustImages.get(1).getBytes() != null
						&& unmustImages.get(1).getBytes().length > 0) {
					unmustImage2.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(1).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(1).getPicUrl(),
							unmustImage2,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				if (unmustImages.get(2).getBytes() != null
						&& unmustImages.get(2).getBytes().length > 0) {
					unmustImage3.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(2).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(2).getPicUrl(),
							unmustImage3,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				if (unmustImages.get(3).getBytes() != null
						&& unmustImages.get(3).getBytes().length > 0) {
					unmustImage4.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(3).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(3).getPicUrl(),
							unmustImage4,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				if (unmustImages.get(4).getBytes() != null
						&& unmustImages.get(4).getBytes().length > 0) {
					unmustImage5.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(4).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(4).getPicUrl(),
							unmustImage5,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				if (unmustImages.get(5).getBytes() != null
						&& unmustImages.get(5).getBytes().length > 0) {
					unmustImage6.setImageBitmap(BitmapUtils
							.bytesToBitmap(unmustImages.get(5).getBytes()));
				} else {
					NetworkManager.getInstance().loadImage(unmustImages.get(5).getPicUrl(),
							unmustImage6,
							R.drawable.unmust_upimage_background,
							R.drawable.unmust_upimage_background,
							j.ORIGINAL);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without result data nothing is stored or redrawn, for example when the camera screen
		// closes without sending an intent back.
		if (data != null) {
			// Missing "picurl" or "picId" extras become empty strings. The bean receives picId
			// through setP1 and picUrl through setP3.
			String picUrl = data.hasExtra("picurl") ? data.getStringExtra("picurl") : "";
			String picId = data.hasExtra("picId") ? data.getStringExtra("picId")
					: "";
			UpImageBean bean = new UpImageBean();
			bean.setP1(picId);
			bean.setP3(picUrl);
			// Bytes are optional. Without them refreshImageViews loads the photo from its URL
			// instead.
			if (data.hasExtra("image_bytes")) {
				bean.setBytes(data.getByteArrayExtra("image_bytes"));
			}

			// The result code carries the slot code that TakePhotoActivity was started with, while
			// the request code is always 1 and is not checked. Codes 1 to 4 replace that required
			// slot's photo. Codes 11 to 16 all append to the end of the optional list, so list
			// order is the order in which results arrive. Any other code, such as the platform's
			// RESULT_OK (-1) or RESULT_CANCELED (0), stores nothing.
			switch (resultCode) {
				case 1:
					mustImages.put("1", bean);
					break;
				case 2:
					mustImages.put("2", bean);
					break;
				case 3:
					mustImages.put("3", bean);
					break;
				case 4:
					mustImages.put("4", bean);
					break;
				case 11:
					unmustImages.add(bean);
					break;
				case 12:
					unmustImages.add(bean);
					break;
				case 13:
					unmustImages.add(bean);
					break;
				case 14:
					unmustImages.add(bean);
					break;
				case 15:
					unmustImages.add(bean);
					break;
				case 16:
					unmustImages.add(bean);
					break;

			}
			// Redraws after every non-null result, even when the code matched no slot.
			refreshImageViews();
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in initListener. Removal here covers closing by any path other
		// than the order-cancel callback.
		AppDataManager.getInstance().removeOrderCancelFinishListener(cancelFinishListener);
		super.onDestroy();
	}
}

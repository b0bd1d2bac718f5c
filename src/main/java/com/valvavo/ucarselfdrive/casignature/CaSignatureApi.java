/*
 * Shows a custom signing screen on top of the BJCA AnySign single-input API. The constructor
 * fetches the library's doodle view once. Each showSignatureDialog call inflates a new layout,
 * puts that same doodle view into it and wires three buttons. Confirm proceeds only when isDrawn()
 * is true and otherwise shows a toast. Clear dismisses the screen, and back cancels it.
 * getMySingleView returns the most recently inflated layout, or null before the first call.
 */
package com.valvavo.ucarselfdrive.casignature;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;

import com.android.applibrary.utils.ToastUtils;
import com.bjev.szwl.greengo.R;

public class CaSignatureApi extends BJCAAnySignAbsSingleInputApi {

	private Context context;
	private View signLayoutView;
	private View doodleView;

	public CaSignatureApi(Activity activity, Object obj) throws Throwable {
		super(activity, obj);
		this.context = activity;
		doodleView = getDoodleView();
	}

	@Override
	public void showSignatureDialog() throws Throwable {
		signLayoutView = LayoutInflater.from(context).inflate(R.layout.ca_custom_sign_layout, null);
		final LinearLayout customsignview = (LinearLayout) signLayoutView.findViewById(R.id.customsignview);
		// addView throws if doodleView still has a parent. A repeat showSignatureDialog call works
		// only because each closing handler removed the view from the previous container first.
		customsignview.addView(doodleView);
		signLayoutView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isDrawn()){
					customsignview.removeAllViewsInLayout();
					confirm();
				}else {
					ToastUtils.showToast(context, "请签字", Toast.LENGTH_LONG);
				}
			}
		});
		signLayoutView.findViewById(R.id.btn_clean).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The doodle view is detached here too, as on confirm and back.
				customsignview.removeAllViewsInLayout();
				dismiss();
			}
		});
		signLayoutView.findViewById(R.id.itv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customsignview.removeAllViewsInLayout();
				cancel();
			}
		});
	}

	@Override
	public View getMySingleView() {
		return signLayoutView;
	}
}

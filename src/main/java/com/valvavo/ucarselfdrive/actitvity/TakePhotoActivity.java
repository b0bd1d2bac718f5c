/*
 * Opens the system camera when first created and does its work in onActivityResult: it previews
 * the returned picture, compresses it to JPEG and uploads the bytes through NetworkManager behind
 * a loading dialog. initView reads from the intent the slot code sent back as result code and
 * which title to show. A successful upload sets the result with the picture's URL, id and bytes;
 * every outcome, success or not, ends by finishing.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.response.UpImageResponse;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

import java.io.ByteArrayOutputStream;

/**
 * 功能：拍一张车辆照片并上传
 * Takes one picture with the system camera and uploads it. The caller gets the slot code of the
 * "photo" extra back as the result code, with the picture's "picurl", "picId" and "image_bytes".
 * A cancelled camera or a failed upload returns nothing.
 */
public class TakePhotoActivity extends BaseActivity {

    private static final int REQUEST_CAMERA = 1;

    private ImageView previewImage;
    /**
     * Sent back as the result code, so the caller tells slots apart by result code; 0 when the
     * extra is missing.
     */
    private int photoCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated from saved state, so a second camera is not
        // opened.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_take_photo;
    }

    @Override
    public void initView() {
        photoCode = getIntent().getIntExtra("photo", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getBooleanExtra("isStart", true)
                ? R.string.take_photo_use_car : R.string.take_photo_return_car);
        previewImage = (ImageView) findViewById(R.id.iv_photo_preview);
    }

    @Override
    public void initListener() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back button sets no result.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or an empty reply finishes without setResult, so the caller gets the
        // default cancelled result.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        // Without EXTRA_OUTPUT the camera hands the picture back as the Bitmap extra "data".
        Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
        previewImage.setImageBitmap(bitmap);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 on a 0 to 100 scale; the JPEG bytes are both uploaded and returned.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Final so the upload callback can put the same bytes in the result.
        final byte[] bytes = out.toByteArray();
        // Dismissed in both upload callbacks, before the result or toast.
        showLoadingDialog(getString(R.string.take_photo_uploading));
        NetworkManager.getInstance().uploadImage(bytes, ApiConstants.UPLOAD_PICTURE, UpImageResponse.class,
                new ResultCallBack<UpImageResponse>() {
                    @Override
                    public void onDataReturn(UpImageResponse response) {
                        dismissLoadingDialog();
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            Intent result = new Intent();
                            result.putExtra("picurl", response.getData().getPicUrl());
                            result.putExtra("picId", response.getData().getPicId());
                            result.putExtra("image_bytes", bytes);
                            // The slot code stands in the result-code place, so the caller's check
                            // is against that code.
                            setResult(photoCode, result);
                        } else {
                            // A rejected upload shows the server's message and finishes with no
                            // result.
                            ToastUtils.showToast(TakePhotoActivity.this, response.getMessage());
                        }
                        finish();
                    }

                    @Override
                    public void onError(VolleyError error, String message) {
                        // The base callback's error handling runs before this screen's own toast
                        // and finish.
                        super.onError(error, message);
                        dismissLoadingDialog();
                        ToastUtils.showToast(TakePhotoActivity.this, getString(R.string.take_photo_upload_failed));
                        finish();
                    }
                });
    }
}

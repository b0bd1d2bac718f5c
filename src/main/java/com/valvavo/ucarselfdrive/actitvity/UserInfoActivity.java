package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.ToastUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.UserNickNameRequest;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

/**
 * 功能：个人信息
 * The signed-in user: name, phone and driving licence state. A licence not uploaded (or refused)
 * can be photographed and uploaded here (TakePhotoActivity), which tells the
 * CertUploadAndAuthCompletedListener. The nickname is the one field to edit; saving sends it, then
 * tells the UserInfoEditListener.
 */
public class UserInfoActivity extends TitleActivity {

    /** The "photo" code TakePhotoActivity hands back as its result code for the licence. */
    private static final int PHOTO_CERT = 1;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.user_info_title);
        MessageManager.getInstance().markRead(1);
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // The real name is preferred, and the nickname is used when it is empty. Both null give
        // "", so the text never reads "null".
        String name = !StringUtils.isEmpty(userInfo.getRealName()) ? userInfo.getRealName() : userInfo.getNickName();
        ((TextView) findViewById(R.id.tv_user_name)).setText(getString(R.string.user_info_name, name == null ? "" : name));
        ((TextView) findViewById(R.id.tv_user_phone)).setText(getString(R.string.user_info_phone, userInfo.getPhone()));
        TextView certText = (TextView) findViewById(R.id.tv_user_cert_status);
        // Checked in this order and the first match wins. A state none of these match keeps the
        // layout's own text.
        if (userInfo.isCertNotUpload()) {
            certText.setText(R.string.user_info_cert_not_upload);
        } else if (userInfo.isCertAuthFaild()) {
            certText.setText(R.string.user_info_cert_failed);
        } else if (userInfo.isCertAuthInJustmenting()) {
            certText.setText(R.string.user_info_cert_checking);
        } else if (userInfo.isCertAuthAutoPassed()) {
            certText.setText(R.string.user_info_cert_auto_passed);
        } else if (userInfo.isCertAuthPassed() || userInfo.shouldSupplementDriverCardBackSide()) {
            certText.setText(R.string.user_info_cert_passed);
        }
        // The upload button is shown only for a licence not uploaded or refused. Otherwise it
        // keeps the layout's visibility.
        if (userInfo.isCertNotUpload() || userInfo.isCertAuthFaild()) {
            findViewById(R.id.btn_upload_cert).setVisibility(View.VISIBLE);
        }
        ((EditText) findViewById(R.id.et_nick_name)).setText(userInfo.getNickName());
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.btn_upload_cert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, TakePhotoActivity.class);
                // The "photo" extra is what TakePhotoActivity returns as its result code. The
                // request code is the same value, and onActivityResult checks both.
                intent.putExtra("photo", PHOTO_CERT);
                startActivityForResult(intent, PHOTO_CERT);
            }
        });
        findViewById(R.id.btn_save_nick_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server keeps the nickname; the main page reloads the user when told.
                UserNickNameRequest request = new UserNickNameRequest();
                UserManager.fillUser(request);
                // Trimmed before sending. An empty field is still sent as "".
                request.setNickName(((EditText) findViewById(R.id.et_nick_name)).getText().toString().trim());
                NetworkManager.getInstance().sendRequest(request, ApiConstants.USER_NICKNAME_URL, BaseResponse.class, new ResultCallBack<BaseResponse>() {
                    @Override
                    public void onDataReturn(BaseResponse response) {
                        // On a refusal the screen stays open with the server's message, so the
                        // user can edit and save again.
                        if (!NetworkManager.getInstance().isSuccess(response)) {
                            ToastUtils.showToast(UserInfoActivity.this, response.getMessage());
                            return;
                        }
                        if (AppDataManager.getInstance().getUserInfoEditListener() != null) {
                            AppDataManager.getInstance().getUserInfoEditListener().onUserInfoEdited();
                        }
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TakePhotoActivity answers the "photo" code only once the picture was uploaded.
        if (requestCode == PHOTO_CERT && resultCode == PHOTO_CERT
                && AppDataManager.getInstance().getCertUploadAndAuthCompletedListener() != null) {
            AppDataManager.getInstance().getCertUploadAndAuthCompletedListener().onCertUploadCompleted();
        }
    }
}

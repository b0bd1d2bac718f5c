/*
 * Runs the sign-in screen as a small state machine held in currentState, with five states: a
 * choice screen, phone and SMS-code entry, optional invite-code entry, an agreement page shown in
 * a WebView, and an Alipay route that comes back through onNewIntent. Click handlers and the back
 * key read currentState to pick which animated transition to run, and each transition method sets
 * the new state. For phone login the app first asks the server whether the number is registered,
 * then fetches an SMS token, then requests the code; the answer, kept in registeredInfo, later
 * decides between signing in at once and going through the invite and agreement steps. Both routes
 * end in requestSignIn, which saves the user, and onLoginSuccess, which refreshes user data, may
 * open AuthenticationActivity, and finishes the activity.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.LoginAnomaly;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.permission.helper.PermissionCallback;
import com.android.applibrary.permission.helper.PermissionHelper;
import com.android.applibrary.ui.view.SimpleAnimationListener;
import com.android.applibrary.ui.view.SimpleAnimatorListener;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.AutoInputVaildtionCode;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.NetworkUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.android.applibrary.utils.StringUtils;
import com.android.applibrary.utils.TimeCount;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.AliPayZhimaInfo;
import com.valvavo.ucarselfdrive.bean.ChargeDespositInfo;
import com.valvavo.ucarselfdrive.bean.CheckPhoneNumberRegiested;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CheckNvitationCodeRequest;
import com.valvavo.ucarselfdrive.bean.request.CheckPhoneNumberRegiestedRequest;
import com.valvavo.ucarselfdrive.bean.request.SignInRequestParams;
import com.valvavo.ucarselfdrive.bean.request.VerificationRequest;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimSchameResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaAccessTokenResponse;
import com.valvavo.ucarselfdrive.bean.response.AlipayZhimaGetZhimaCreditInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.CheckNvitationCodeResponse;
import com.valvavo.ucarselfdrive.bean.response.CheckPhoneNumberRegiestedResponse;
import com.valvavo.ucarselfdrive.bean.response.SignInResponse;
import com.valvavo.ucarselfdrive.bean.response.TokenResponse;
import com.valvavo.ucarselfdrive.bean.response.VerificationCondeResponseBean;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;
import com.valvavo.ucarselfdrive.utils.AppConstants;

import java.io.Serializable;

public class LoginActivity extends BaseActivity {
    private ImageView backgroundImage;
    private RelativeLayout titleLayout;
    private LinearLayout chooseLayout;
    private RelativeLayout newUserJoinCodeLayout;
    private LinearLayout inputJoinCodeLayout;
    private RelativeLayout registProtocolLayout;
    private TextView webTitleText;
    private RelativeLayout loginButtonOrProgressLayout;
    private LinearLayout loginProgressLayout;
    private LinearLayout agreeProtocolProgressLayout;
    private LinearLayout thirdLoginTypeLayout;
    private TextView jdXiaoBaiLoginText;
    private TextView aliPayLoginText;
    private TextView unionPayLoginText;
    private TextView agreeProtocolText;
    private WebView webView;

    private TextView phoneLoginText;
    private TextView thirdLoginTypeText;

    //电话号码和验证码布局
    private LinearLayout phoneAndCodeLayout;
    private RelativeLayout loginContentLayout;
    private ImageView closeLoginButton; //关闭登录页面按钮
    private ImageView closeProtocolButton;
    private ImageView backContentButton; //返回登录页面内容
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText joinCodeEdit;
    private TextView getCodeButton; //获取验证码按钮
    private TextView loginButton; //登录按钮
    private ImageView topHalfIcon;
    private ImageView logoImage;
    private ImageView descriptionImage;
    private TextView hasJoinCodeText;

    /**
     * Shared by the get-code button, requestVerificationCode and resetToChooseState. While it
     * counts, its listener locks the phone field and the button, so the number cannot be edited
     * while a code is pending.
     */
    private TimeCount countDownTimer;
    /**
     * The code returned by the SMS endpoint. It is used to know how many characters to expect
     * before hiding the keyboard and, in debug builds that are not release builds, to prefill the
     * code field; sign-in sends what the user typed.
     */
    private String verificationCode; //验证码
    final long animationDuration = 400; //动画持续时间

    /**
     * Set from checkPhoneRegistered's result on the phone route, or built from the access-token
     * response on the Alipay route, and null until one of them succeeds. Its
     * hasPhoneNumberRegiest() chooses between direct sign-in and the new-user steps, and
     * onLoginSuccess reads it again to decide whether the user is new.
     */
    private CheckPhoneNumberRegiested registeredInfo; //该手机号码是否已经注册

    public SignInResponse signInResponse;

    /**
     * Holds one of the five values below. It is changed only in showPhoneLogin's animation end,
     * switchToCodeLogin, showJoinCodeStep, showAgreementStep, backToJoinCodeStep,
     * showRegistProtocolFromAlipay, hideRegistProtocol and resetToChooseState.
     */
    private int currentState = STATE_CHOOSE_LOGIN;
    private static final int STATE_CHOOSE_LOGIN = 0x1;//选择登录方式
    private static final int STATE_CODE_INPUT = 0x2;//输入手机号码和验证码
    private static final int STATE_JOIN_CODE_INPUT = 0x3;//输入邀请码
    private static final int STATE_PROTOCOL = 0x4;//用户协议
    private static final int STATE_THIRD_PARTY = 0x5;//支付宝登录的用户协议

    /**
     * Filled in onNewIntent from the return URI. The access token is added once the token call
     * succeeds, and the object is passed again to fetch credit info after an Alipay sign-in.
     */
    private AliPayZhimaInfo aliPayZhimaInfo;

    /**
     * How far the description image travels in animateLogoToTop, kept so animateLogoBack can run
     * the same move in reverse. Both stay 0 until animateLogoToTop has run.
     */
    private float offsetX;
    private float offsetY;

    private boolean isWaitingResult = false;

    private final int requestCode = 0x1;

    /**
     * Address and title of the agreement page, taken from whichever server response last supplied
     * them (the registration check or the Alipay token response). loadProtocolPage does nothing
     * while the URL is empty.
     */
    private String protocolUrl = "";
    private String protocolTitle = "";

    /**
     * Guard flags: a tap is ignored while the matching animation runs, so repeated taps cannot
     * start overlapping slides.
     */
    private boolean isPhoneLoginAnimating = false; //手机登录动画是否正在进行
    private boolean isThirdLoginAnimating = false;//第三方登录方式动画是否进行中

    @Override
    public int getTitleLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    public void setStatusBar(boolean isNeedHidden, int statusBarColorId) {
        // Ignores both arguments and always passes false with the login status-bar colour, so
        // callers cannot hide the bar or change its colour through this method.
        super.setStatusBar(false, R.color.color_login_activity_status_bar_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anomaly dialog is shown before the permission request and reads its data from the
        // intent that started the activity.
        showLoginAnomalyDialog();

        // Asks for permissions only when PermissionHelper reports some are missing; the grant
        // callback adds nothing beyond its default behaviour.
        if (!PermissionHelper.getInstance().hasPermissions(this)) {
            PermissionHelper.getInstance().requestPermissions(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    super.onGranted();
                }

            }, true);
        }
    }

    @Override
    public void initView() {
        backgroundImage = (ImageView) findViewById(R.id.iv_login_background);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        chooseLayout = (LinearLayout) findViewById(R.id.ll_login_choose_layout);
        newUserJoinCodeLayout = (RelativeLayout) findViewById(R.id.rl_new_user_join_code);
        hasJoinCodeText = (TextView) findViewById(R.id.tv_has_join_code);
        inputJoinCodeLayout = (LinearLayout) findViewById(R.id.ll_intput_join_code_layout);
        registProtocolLayout = (RelativeLayout) findViewById(R.id.rl_regist_protocl);
        webTitleText = (TextView) findViewById(R.id.tv_web_title);
        loginButtonOrProgressLayout = (RelativeLayout) findViewById(R.id.rl_login_button_or_prograss);
        loginProgressLayout = (LinearLayout) findViewById(R.id.pb_login);
        agreeProtocolProgressLayout = (LinearLayout) findViewById(R.id.pb_login_agree_protocl);
        thirdLoginTypeLayout = (LinearLayout) findViewById(R.id.ll_login_third_type);
        jdXiaoBaiLoginText = (TextView) findViewById(R.id.tv_login_by_jd_xiao_bai);
        aliPayLoginText = (TextView) findViewById(R.id.tv_login_by_ali_pay);
        unionPayLoginText = (TextView) findViewById(R.id.tv_login_by_jd_union_pay);
        agreeProtocolText = (TextView) findViewById(R.id.tv_agree_procol);
        webView = (WebView) findViewById(R.id.web_view);
        phoneLoginText = (TextView) findViewById(R.id.tv_phone_number_login);
        thirdLoginTypeText = (TextView) findViewById(R.id.tv_third_login_type);

        // Decodes the full-size background resource and hands it to ImageUtils with the screen
        // width and height as the target size.
        ImageUtils.setScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.login_background_image), backgroundImage, com.android.applibrary.utils.ScreenUtils.getScreenWidth(this), com.android.applibrary.utils.ScreenUtils.getScreenHeight(this));

        phoneAndCodeLayout = (LinearLayout) findViewById(R.id.ll_phone_number_and_sms_code);
        loginContentLayout = (RelativeLayout) findViewById(R.id.rl_login_content);
        closeLoginButton = (ImageView) findViewById(R.id.iv_close_login_page);
        closeProtocolButton = (ImageView) findViewById(R.id.iv_close_protocl);
        backContentButton = (ImageView) findViewById(R.id.iv_back_login_page_content);
        phoneEdit = (EditText) findViewById(R.id.et_login_phone);
        codeEdit = (EditText) findViewById(R.id.et_login_code);
        joinCodeEdit = (EditText) findViewById(R.id.et_login_join_code);
        getCodeButton = (TextView) findViewById(R.id.btn_login_phone_code);
        loginButton = (TextView) findViewById(R.id.btn_login);
        topHalfIcon = (ImageView) findViewById(R.id.iv_page_top_half_icon);
        logoImage = (ImageView) findViewById(R.id.iv_login_logo_image);
        descriptionImage = (ImageView) findViewById(R.id.iv_qingxiangchuxing_description);

        // The watcher is attached before the saved number is set below, so the prefill also runs
        // through it and updates the login button state.
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(phoneEdit));

        // Prefills the last saved phone number when a user record exists and holds a non-empty
        // number.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getPhone())) {
                phoneEdit.setText(userInfo.getPhone());
            }
        }

        SpannableString phoneHint = new SpannableString(getResources().getString(R.string.login_content_hint));
        // The true flag makes the size 16dp. The same span is applied to both hint strings, so the
        // two hints render at that size whatever text size the fields use.
        AbsoluteSizeSpan hintSpan = new AbsoluteSizeSpan(16, true);
        phoneHint.setSpan(hintSpan, 0, phoneHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneEdit.setHint(new SpannedString(phoneHint));

        SpannableString codeHint = new SpannableString(getResources().getString(R.string.login_code_hint));

        codeHint.setSpan(hintSpan, 0, codeHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        codeEdit.setHint(new SpannedString(codeHint));

        // Created here but given its listener in initListener, which must run before any countdown
        // starts.
        countDownTimer = new TimeCount();

        //如果全局配置已经请求完毕，则显示相应的登录方式。
        OperatorInfo operatorInfo = UserDataHelper.getInstance(this).getOperatorInfo();
        // With no stored operator config, no visibility is changed here. Otherwise each
        // third-party entry follows its operator flag, and the Alipay entry also needs the
        // app-wide Alipay switch to be on.
        if (operatorInfo != null) {
            //判断第三方登录方式是否开启
            if (!operatorInfo.isThirdLoginOpen()) {
                thirdLoginTypeText.setVisibility(View.GONE);
            } else {
                thirdLoginTypeText.setVisibility(View.VISIBLE);
            }

            //显示支付宝登录方式
            if (com.android.applibrary.base.AppConfig.isAlipayEnabled() && operatorInfo.isShowAliLogin()) {
                aliPayLoginText.setVisibility(View.VISIBLE);
            } else {
                aliPayLoginText.setVisibility(View.GONE);
            }

            if (operatorInfo.isShowJDLogin()) {
                jdXiaoBaiLoginText.setVisibility(View.VISIBLE);
            } else {
                jdXiaoBaiLoginText.setVisibility(View.GONE);
            }

            if (operatorInfo.isShowUnionLogin()) {
                unionPayLoginText.setVisibility(View.VISIBLE);
            } else {
                unionPayLoginText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent that carries a data URI is handled as the return from Alipay authorization:
        // its query parameters build aliPayZhimaInfo, and the loading dialog stays up until a
        // branch below dismisses it or sign-in takes over. Intents without data are ignored.
        Uri uri = intent.getData();
        if (uri != null) {
            String appId = uri.getQueryParameter("app_id");
            String authCode = uri.getQueryParameter("auth_code");
            String state = uri.getQueryParameter("state");
            String scope = uri.getQueryParameter("scope");

            aliPayZhimaInfo = new AliPayZhimaInfo(appId, authCode, state, scope);
            showLoadingDialog("");
            UserDataHelper.getInstance(this).getAlipayZhimaAccessToken(aliPayZhimaInfo, new UserDataHelper.OnAlipayZhimaAccessTokenGetCompletedListener() {
                @Override
                public void onAlipayZhimaAccessTokenGetCompleted(AlipayZhimaAccessTokenResponse response) {
                    if (NetworkManager.getInstance().isSuccess(response)) {
                        if (response.getData() != null) {
                            aliPayZhimaInfo.setAccessToken(response.getData().getAccessToken());
                            // A fresh registration record is built from the response's exists
                            // flag, so the agree handler, requestSignIn and onLoginSuccess treat
                            // the Alipay user as new or existing in the same way as on the phone
                            // route.
                            registeredInfo = new CheckPhoneNumberRegiested();
                            registeredInfo.setExists(response.getData().getExists());
                            protocolUrl = response.getData().getUrl();
                            protocolTitle = response.getData().getTitle();

                            //如果没有注册,显示注册协议界面
                            if (!registeredInfo.hasPhoneNumberRegiest()) {
                                // An unregistered user sees the agreement first, and the dialog is
                                // dismissed only after the page has loaded. A registered user goes
                                // straight to sign-in with the dialog still showing.
                                loadProtocolPage(new ProtocolLoadListener() {
                                    @Override
                                    public void onPageLoaded() {
                                        dismissLoadingDialog();
                                        showRegistProtocolFromAlipay();
                                    }
                                });
                            } else { //直接登录
                                signInWithAlipay(aliPayZhimaInfo);
                            }
                        } else {
                            dismissLoadingDialog();
                        }
                    } else {
                        dismissLoadingDialog();
                    }
                }

                @Override
                public void onAlipayZhimaAccessTokenGetFaild() {
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * 显示登录异常对话款
     */
    private void showLoginAnomalyDialog() {
        // No dialog appears unless the starting intent carries a LoginAnomaly under this key.
        Serializable anomalyExtra = getIntent().getSerializableExtra("loginAnomaly");
        if (anomalyExtra != null) {
            LoginAnomaly anomaly = (LoginAnomaly) anomalyExtra;
            String content = getResources().getString(R.string.please_relogin);
            // The generic re-login text is used unless both the time and the device are present.
            // In that case the device text is replaced by a fixed label and both values are
            // formatted into the detailed message.
            if (!TextUtils.isEmpty(anomaly.getLoginTime()) && !TextUtils.isEmpty(anomaly.getLoginEquipmentSystem())) {
                anomaly.setLoginEquipmentSystem("另一台");
                content = String.format(getString(R.string.login_anomaly_notity_str),
                        anomaly.getLoginTime(), anomaly.getLoginEquipmentSystem());
            }

            IosAlertDialog anomalyDialog = new IosAlertDialog(this).builder();
            // The dialog cannot be cancelled, so the user has to press the positive button to
            // close it.
            anomalyDialog.setTitle(getString(R.string.notify_title_str)).setCancelable(false).setMessage(content)
                    .setPositiveButton(getResources().getString(R.string.sure_str), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppDataManager.getInstance().getLoginAnomalyListener() != null) {

                            }
                        }
                    }, new boolean[0]).show();
        }
    }

    @Override
    public void initListener() {

        // WebView settings are applied here, before any of the handlers below can load a protocol
        // page.
        initWebView();

        countDownTimer.setTimeCountListener(new TimeCount.TimeCountListener() {
            @Override
            public void onStart() {
                // During a countdown the phone field cannot take focus. onTick repeats this every
                // second and also blocks the button; onFinished restores both and offers a resend.
                phoneEdit.setFocusable(false);
                phoneEdit.setFocusableInTouchMode(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                phoneEdit.setFocusable(false);
                phoneEdit.setFocusableInTouchMode(false);
                getCodeButton.setClickable(false);
                // Integer division drops the remainder: with 59,400 ms left the button shows 59
                // followed by the countdown text.
                getCodeButton.setText(millisUntilFinished / 1000 + "秒后重新发送");
            }

            @Override
            public void onFinished() {
                phoneEdit.setFocusable(true);
                phoneEdit.setFocusableInTouchMode(true);
                getCodeButton.setText("重新发送");
                getCodeButton.setClickable(true);
            }
        });

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the title bar only dismisses the keyboard if it is showing. When no
                // keyboard is up, the tap leaves code entry and closes the third-party sheet.
                if (ScreenUtils.isSoftInputShowing(LoginActivity.this)) {
                    CommonUtils.hideSoftInput(LoginActivity.this, phoneEdit);
                } else if (ScreenUtils.isSoftInputShowing(LoginActivity.this)) {
                    CommonUtils.hideSoftInput(LoginActivity.this, codeEdit);
                } else {
                    if (currentState == STATE_CODE_INPUT) {
                        resetToChooseState();
                    }
                    toggleThirdLoginLayout(false);
                    CommonUtils.hideSoftInput(LoginActivity.this, phoneEdit);
                }
            }
        });

        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleThirdLoginLayout(false);
            }
        });

        codeEdit.addTextChangedListener(new com.android.applibrary.ui.view.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // When the typed code reaches the length of the code the server returned (for
                // example the sixth digit of a six-digit code), the keyboard is hidden. Without a
                // stored code this never triggers. The button state is checked again on every
                // change.
                if (!StringUtils.isEmpty(verificationCode) && !StringUtils.isEmpty(getCode()) && verificationCode.length() == getCode().length()) {
                    //失去焦点并且隐藏键盘
                    CommonUtils.hideSoftInput(LoginActivity.this, codeEdit);
                }
                updateLoginButtonEnabled();
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped. The number must pass the phone format check and
                // the network must be available before anything is sent.
                if (!CommonUtils.isFastClick(LoginActivity.this)) {
                    boolean needSend = true;
                    final String phoneNumber = getPhone();
                    if (!CommonUtils.isPhoneNumber(phoneNumber)) {
                        ToastUtils.showToast(LoginActivity.this, getString(R.string.phone_number_error_str));
                        return;
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                            ToastUtils.showToast(LoginActivity.this, getString(R.string.network_error_message));
                            return;
                        } else {
                            codeEdit.requestFocus();
                            // A new send is needed when no number has been checked yet, when the
                            // number differs from the last checked one, or when no countdown is
                            // running. The same number during a running countdown sends nothing.
                            if (registeredInfo == null || !phoneNumber.equals(registeredInfo.getPhoneNumber()) || !countDownTimer.isCounting()) {
                                countDownTimer.setNeedToken(false);
                                countDownTimer.cancel();
                                needSend = true;
                            } else {
                                needSend = false;
                            }
                        }
                    }
                    // The send goes ahead only when needSend is set and the timer reports it is
                    // not counting. The chain runs the registration check, stores its record with
                    // the agreement URL and title, tags the record with this number, then fetches
                    // the SMS token and the code; the loading dialog opened by the check stays up
                    // until the chain ends.
                    if (needSend && countDownTimer != null && !countDownTimer.isCounting()) {
                        checkPhoneRegistered(new PhoneCheckListener() {
                            @Override
                            public void onChecked(CheckPhoneNumberRegiested checkPhoneNumberRegiested) {
                                registeredInfo = checkPhoneNumberRegiested;
                                protocolUrl = checkPhoneNumberRegiested.getUrl();
                                protocolTitle = checkPhoneNumberRegiested.getTitle();
                                registeredInfo.setPhoneNumber(phoneNumber);
                                requestVerificationToken(false);
                            }
                        });
                    }
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //输入验证码的时候
                if (currentState == STATE_CODE_INPUT) {
                    // Only an empty code is rejected here. A registered number signs in at once;
                    // an unregistered one moves to the invite-code step, and the typed code is
                    // sent later when the user signs in from the agreement.
                    if (CommonUtils.isBlank(getCode())) {
                        ToastUtils.showToast(LoginActivity.this, getString(R.string.please_input_verification_code));
                    } else { //验证码由服务器在登录时校验
                        if (registeredInfo != null && registeredInfo.hasPhoneNumberRegiest()) {
                            signInWithPhone();
                        } else {
                            showJoinCodeStep();
                        }
                    }
                }
                //新用户输入邀请码的时候
                else if (currentState == STATE_JOIN_CODE_INPUT) {
                    // Invite step. A non-empty invite code must be accepted by the server before
                    // the agreement page loads. An empty code skips that check: a registered
                    // number signs in, and a new one loads the agreement. The network is checked
                    // first because each branch sends a request.
                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        if (!StringUtils.isEmpty(getJoinCode())) {
                            checkInviteCode(new InviteCodeCheckListener() {
                                @Override
                                public void onResult(boolean result) {
                                    if (result) {
                                        loadProtocolPage(new ProtocolLoadListener() {
                                            @Override
                                            public void onPageLoaded() {
                                                CommonUtils.hideSoftInput(LoginActivity.this, phoneEdit);
                                                showAgreementStep();
                                            }
                                        });
                                    }
                                }
                            });

                        } else {
                            //邀请码为空，并且手机号码已经注册
                            if (registeredInfo != null && registeredInfo.hasPhoneNumberRegiest()) {
                                signInWithPhone();
                            } else {
                                loadProtocolPage(new ProtocolLoadListener() {
                                    @Override
                                    public void onPageLoaded() {
                                        CommonUtils.hideSoftInput(LoginActivity.this, phoneEdit);
                                        showAgreementStep();
                                    }
                                });
                            }
                        }
                    } else {
                        ToastUtils.showToast(LoginActivity.this, getString(R.string.network_error_message));
                    }
                }
            }
        });

        // Agreeing starts sign-in: the Alipay route reuses the stored access info, and the phone
        // route sends the number, the code and the invite code. The tap is ignored in other
        // states.
        agreeProtocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == STATE_THIRD_PARTY) {
                    if (aliPayZhimaInfo != null) {
                        signInWithAlipay(aliPayZhimaInfo);
                    }
                } else if (currentState == STATE_PROTOCOL) {
                    signInWithPhone();
                }
            }
        });

        // The close button works only in the choice state, where it hides the third-party sheet
        // and leaves with a slide-down exit.
        closeLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (STATE_CHOOSE_LOGIN == currentState) {
                    toggleThirdLoginLayout(false);
                    finish();
                    overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
                }
            }
        });

        // Leaving the agreement page asks for confirmation first.
        closeProtocolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitRegistDialog();
            }
        });

        backContentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back from the agreement page on either route asks whether to quit. From code
                // entry it returns to the choice screen, and from invite entry it returns to code
                // entry.
                if (STATE_PROTOCOL == currentState || STATE_THIRD_PARTY == currentState) {
                    showExitRegistDialog();
                } else if (STATE_CODE_INPUT == currentState) {
                    resetToChooseState();
                } else if (STATE_JOIN_CODE_INPUT == currentState) {
                    switchToCodeLogin();
                } else if (STATE_PROTOCOL == currentState) {
                    backToJoinCodeStep();
                } else if (STATE_THIRD_PARTY == currentState) {
                    hideRegistProtocol();
                }
            }
        });

        // Codes read from incoming SMS are typed into the code field. The listener is unregistered
        // in onDestroy.
        AutoInputVaildtionCode.getInstance(this).setOnSmsCodeReceivedListener(new AutoInputVaildtionCode.OnSmsCodeReceivedListener() {
            @Override
            public void onSmsCodeReceived(String smsCode) {
                fillVerificationCode(smsCode);
            }
        });

        // This text opens the third-party sheet, and a tap on the sheet layout itself closes it
        // again.
        thirdLoginTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleThirdLoginLayout(true);
            }
        });

        thirdLoginTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleThirdLoginLayout(false);
            }
        });

        aliPayLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when Alipay is switched off app-wide. Otherwise the sheet
                // closes, the server supplies a callback URL, and openAlipay hands off with it.
                // Nothing happens if the URL is empty or the request fails; the loading dialog is
                // closed in either case.
                if (com.android.applibrary.base.AppConfig.isAlipayEnabled()) {
                    toggleThirdLoginLayout(false);
                    showLoadingDialog("");
                    UserDataHelper.getInstance(LoginActivity.this).getAlipayZhimaSchemeUrl(AppConstants.pageIndexOne, new UserDataHelper.OnAlipayZhimaSchameUrlGetCompletedListener() {
                        @Override
                        public void onAlipayZhimaSchameUrlGetCompleted(AlipayZhimSchameResponse response) {
                            dismissLoadingDialog();
                            if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {//如果请求到链接，则直接跳转到支付宝操作界面
                                if (!StringUtils.isEmpty(response.getData().getCallbackUrl())) {
                                    UserDataHelper.getInstance(LoginActivity.this).openAlipay(LoginActivity.this, response.getData().getCallbackUrl());
                                }
                            }
                        }

                        @Override
                        public void onAlipayZhimaSchameUrlGetFaild() {
                            dismissLoadingDialog();
                        }
                    });
                }
            }
        });

        //手机登录
        phoneLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the slide-in from an earlier tap is still running.
                if (!isPhoneLoginAnimating) {
                    showPhoneLogin();
                }
            }
        });

        hasJoinCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the prompt for the invite-code input. switchToCodeLogin shows the prompt
                // again.
                hasJoinCodeText.setVisibility(View.GONE);
                showJoinCodeInput();
            }
        });
    }

    /**
     * Works as a toggle, and the whole call is ignored while isThirdLoginAnimating is set. A
     * visible sheet is slid out whatever the argument; a hidden sheet is slid in only when the
     * argument is true. So false means "hide if shown", which is how most callers use it.
     */
    private void toggleThirdLoginLayout(boolean isShowThirdLogin) {
        if (!isThirdLoginAnimating) {
            if (thirdLoginTypeLayout.getVisibility() == View.VISIBLE) { //则隐藏第三方登录布局
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
                animation.setDuration(animationDuration);
                thirdLoginTypeLayout.startAnimation(animation);
                // When hiding, the choice layout is shown at once and the sheet is set to GONE
                // only after its slide ends. When showing, the order is reversed, so one of the
                // two stays on screen throughout.
                chooseLayout.setVisibility(View.VISIBLE);

                animation.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        super.onAnimationStart(animation);
                        // The guard flag is raised when the animation actually starts, not when
                        // the method is called.
                        isThirdLoginAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        isThirdLoginAnimating = false;
                        thirdLoginTypeLayout.setVisibility(View.GONE);
                    }
                });
            } else { //显示第三方登录布局
                if (isShowThirdLogin) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
                    animation.setDuration(animationDuration);
                    thirdLoginTypeLayout.setVisibility(View.VISIBLE);
                    thirdLoginTypeLayout.startAnimation(animation);

                    animation.setAnimationListener(new SimpleAnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            super.onAnimationStart(animation);
                            isThirdLoginAnimating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            isThirdLoginAnimating = false;
                            chooseLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    //将验证码展示到输入框
    private void fillVerificationCode(String verificationCode) {
        // Null or empty codes are ignored. The cursor is placed after the filled text.
        if (!TextUtils.isEmpty(verificationCode)) {
            codeEdit.setText(verificationCode);
            codeEdit.setSelection(verificationCode.length());
        }
    }

    //检测邀请码是否合法
    private boolean checkInviteCode(final InviteCodeCheckListener onNvitationCodeRightListener) {
        // Sends the typed invite code. The listener fires only when the response succeeds and its
        // data is the string "1". Any other data shows an invalid-code toast and clears the field.
        // A failed response does nothing, and a network error puts the login button back in place
        // of the progress view.
        CheckNvitationCodeRequest request = new CheckNvitationCodeRequest();
        request.setInviteCode(getJoinCode());
        NetworkManager.getInstance().sendRequest(request, ApiConstants.CHECK_INVITE_CODE_URL, CheckNvitationCodeResponse.class, new ResultCallBack<CheckNvitationCodeResponse>() {
            @Override
            public void onDataReturn(CheckNvitationCodeResponse response) {
                if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
                    if ("1".equals(response.getData())) {
                        if (onNvitationCodeRightListener != null) {
                            onNvitationCodeRightListener.onResult(true);
                        }
                    } else {
                        ToastUtils.showToast(LoginActivity.this, getString(R.string.invalid_str));
                        joinCodeEdit.setText("");
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                loginButton.setVisibility(View.VISIBLE);
                loginProgressLayout.setVisibility(View.GONE);
            }
        });
        return true;
    }

    /**
     * 检查该手机号码是否已经注册
     */
    private void checkPhoneRegistered(final PhoneCheckListener onPhoneCheckedCompletedListener) {
        // Uses the current phone text with spaces removed. The loading dialog shown here is
        // dismissed on failure; on success it is left open for the next request in the chain to
        // close.
        CheckPhoneNumberRegiestedRequest params = new CheckPhoneNumberRegiestedRequest();
        params.setPhone(getPhone());

        showLoadingDialog("");
        NetworkManager.getInstance().sendRequest(params, ApiConstants.CHECK_PHONE_REGISTERED_URL, CheckPhoneNumberRegiestedResponse.class, new ResultCallBack<CheckPhoneNumberRegiestedResponse>() {
            @Override
            public void onDataReturn(CheckPhoneNumberRegiestedResponse checkPhoneNumberRegiestedResponse) {
                if (NetworkManager.getInstance().isSuccess(checkPhoneNumberRegiestedResponse) && checkPhoneNumberRegiestedResponse.getData() != null) {
                    if (onPhoneCheckedCompletedListener != null) {
                        onPhoneCheckedCompletedListener.onChecked(checkPhoneNumberRegiestedResponse.getData());
                    }
                } else {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                dismissLoadingDialog();
            }
        });
    }

    //获取输入手机号码
    private String getPhone() {
        // Removes spaces so that a number typed with separators, for example 13 characters
        // including two spaces, is compared and sent as 11 characters.
        return phoneEdit.getText().toString().replace(" ", "");
    }

    private String getCode() {
        return codeEdit.getText().toString();
    }

    private String getJoinCode() {
        return joinCodeEdit.getText().toString();
    }

    private void updateHintGravity(EditText editText) {
        String text = editText.getText().toString();
        if (text.length() == 1) {
            editText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else if (text.length() == 0) {
            editText.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        }
    }

    /**
     * Brings the join-code container in front of overlapping siblings before fading in the input
     * row.
     */
    private void showJoinCodeInput() {
        newUserJoinCodeLayout.bringToFront();
        Animation animation = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_in);
        animation.setDuration(animationDuration);
        inputJoinCodeLayout.setVisibility(View.VISIBLE);
        inputJoinCodeLayout.startAnimation(animation);
    }

    /**
     * Returns from invite entry to code entry. The state and focus change at once; the join layout
     * slides out to the right while the phone/code layout slides in from the left. At the end the
     * invite prompt and the button text are restored, and a zero-length animator resets the join
     * layout's translationY to 0.
     */
    private void switchToCodeLogin() {
        updateLoginButtonEnabled();
        codeEdit.requestFocus();
        currentState = STATE_CODE_INPUT;

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        animation.setDuration(animationDuration);
        Animation phoneAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        phoneAnimation.setDuration(animationDuration);

        newUserJoinCodeLayout.startAnimation(animation);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                newUserJoinCodeLayout.setVisibility(View.GONE);
                inputJoinCodeLayout.setVisibility(View.GONE);
                hasJoinCodeText.setVisibility(View.VISIBLE);
                loginButton.setText(getResources().getString(R.string.login_or_regist_str));
                PropertyValuesHolder hideLayoutPropertyValue = PropertyValuesHolder.ofFloat("translationY", 0, 0);
                ObjectAnimator.ofPropertyValuesHolder(newUserJoinCodeLayout, hideLayoutPropertyValue).setDuration(0).start();
            }
        });
        phoneAndCodeLayout.setVisibility(View.VISIBLE);
        phoneAndCodeLayout.startAnimation(phoneAnimation);
    }

    //显示输入邀请码的布局
    private void showJoinCodeStep() {
        // The phone/code layout slides out to the left and the join-code layout slides in from the
        // right. The button reads "next step" only after the slide ends.
        phoneEdit.clearFocus();
        currentState = STATE_JOIN_CODE_INPUT;

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        animation.setDuration(animationDuration);
        Animation phoneAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        phoneAnimation.setDuration(animationDuration);

        phoneAndCodeLayout.startAnimation(animation);

        Animation wenHaoAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        wenHaoAnimation.setDuration(animationDuration * 3);

        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                phoneAndCodeLayout.setVisibility(View.GONE);
                loginButton.setText(getResources().getString(R.string.next_step_str));
            }
        });
        newUserJoinCodeLayout.setVisibility(View.VISIBLE);
        newUserJoinCodeLayout.startAnimation(phoneAnimation);

        // In debug builds that are not release builds, the code returned by the server is filled
        // in.
        if (com.android.applibrary.base.AppConfig.isDebug && !com.android.applibrary.base.AppConfig.isRelease) {
            fillVerificationCode(verificationCode);
        }
    }

    //显示用户协议页面
    private void showAgreementStep() {
        // The join layout slides out, the agreement slides in, and the login button area slides
        // out with them. loadProtocolPage's onPageStarted had swapped the button for the progress
        // view; the end listener swaps them back so the button is ready if the user returns.
        currentState = STATE_PROTOCOL;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        animation.setDuration(animationDuration);
        Animation phoneAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        phoneAnimation.setDuration(animationDuration);

        newUserJoinCodeLayout.startAnimation(animation);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                newUserJoinCodeLayout.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                loginProgressLayout.setVisibility(View.GONE);
            }
        });
        registProtocolLayout.setVisibility(View.VISIBLE);
        registProtocolLayout.startAnimation(phoneAnimation);


        //登录按钮和圆形进度条布局
        Animation loginButtonAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        loginButtonAnimation.setDuration(animationDuration);
        loginButtonOrProgressLayout.startAnimation(loginButtonAnimation);
    }

    private void initWebView() {
        // Turns on JavaScript, wide viewport and overview mode so the page fits the screen width,
        // and lets network images load.
        WebSettings webSettings = webView.getSettings();
        webView.setBackgroundColor(Color.parseColor("#ffffffff"));
        // 设置javaScript 可用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);

        //设置支持http和https 共存，解决android5.0以后，webview默认不会加载Https与Http混合内容 的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * Does nothing, and never calls the listener, while protocolUrl is empty. The client is set
     * right after loadUrl. onPageStarted swaps the login button for a progress view,
     * onPageFinished enables the agree text and runs the listener, and any SSL error cancels the
     * load.
     */
    private void loadProtocolPage(final ProtocolLoadListener listener) {
        if (!StringUtils.isEmpty(protocolUrl)) {
            webView.loadUrl(protocolUrl);
            if (!StringUtils.isEmpty(protocolTitle)) {
                webTitleText.setText(protocolTitle);
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    agreeProtocolText.setEnabled(true);
                    if (listener != null) {
                        listener.onPageLoaded();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    loginButton.setVisibility(View.GONE);
                    loginProgressLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }
            });
        }
    }

    /**
     * Reverses showAgreementStep: the state returns to invite entry, the agreement slides out to
     * the right, and the join layout and the button area slide in from the left.
     */
    private void backToJoinCodeStep() {
        currentState = STATE_JOIN_CODE_INPUT;

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        animation.setDuration(animationDuration);
        Animation phoneAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        phoneAnimation.setDuration(animationDuration);

        registProtocolLayout.startAnimation(animation);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                registProtocolLayout.setVisibility(View.GONE);
            }
        });

        newUserJoinCodeLayout.setVisibility(View.VISIBLE);
        newUserJoinCodeLayout.startAnimation(phoneAnimation);

        //登录按钮和圆形进度条布局
        Animation loginButtonAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        loginButtonAnimation.setDuration(animationDuration);
        loginButtonOrProgressLayout.startAnimation(loginButtonAnimation);
    }

    //从支付宝登录进来的时候，显示注册协议
    private void showRegistProtocolFromAlipay() {
        // Alipay route only. The state becomes STATE_THIRD_PARTY and the agreement slides in over
        // the choice screen; the back button fades in after the slide ends.
        currentState = STATE_THIRD_PARTY;

        Animation registProtoclAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        registProtoclAnimation.setDuration(animationDuration);
        registProtocolLayout.setVisibility(View.VISIBLE);
        registProtocolLayout.startAnimation(registProtoclAnimation);
        registProtoclAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                showBackButtonAnimation(animationDuration);
            }
        });
    }

    private void hideRegistProtocol() {
        // Leaves the Alipay agreement: the state returns to the choice screen, the agreement
        // slides out, and the close button fades back in.
        currentState = STATE_CHOOSE_LOGIN;

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        animation.setDuration(animationDuration);
        registProtocolLayout.startAnimation(animation);

        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                registProtocolLayout.setVisibility(View.GONE);
            }
        });

        showCloseButtonAnimation(animationDuration);
    }

    //显示关闭按钮动画
    private void showCloseButtonAnimation(long duration) {
        // Mirror of showBackButtonAnimation. The close button fades in, and the back button fades
        // out and is set to GONE when its fade ends.
        Animation closeButtonAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_in);
        closeButtonAnimation.setDuration(duration);
        Animation backButtonAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_out);
        backButtonAnimation.setDuration(duration);

        closeLoginButton.setVisibility(View.VISIBLE);
        closeLoginButton.startAnimation(closeButtonAnimation);
        backContentButton.startAnimation(backButtonAnimation);
        backButtonAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                backContentButton.setVisibility(View.GONE);
            }
        });
    }

    //点击手机登录的动画
    private void showPhoneLogin() {
        // The flag is set first so a second tap is dropped until the slide ends. The content
        // layout starts shifted down by the content height minus the title bar height and slides
        // up to 0; for example, with 1800 px of content and a 200 px title it starts 1600 px low.
        // The state becomes code entry only at the end, and only if it is still the choice state.
        isPhoneLoginAnimating = true;
        phoneEdit.setSelection(phoneEdit.getText().length());
        loginContentLayout.setVisibility(View.VISIBLE);

        //登录按钮平移动画
        float loginLayoutOriginHeight = (com.android.applibrary.utils.ScreenUtils.getContentHeight(this) - com.android.applibrary.utils.ScreenUtils.getViewHeight(this, titleLayout));
        PropertyValuesHolder phoneButtonPropertyValue = PropertyValuesHolder.ofFloat("translationY", loginLayoutOriginHeight, 0);
        ObjectAnimator phoneButtonObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(loginContentLayout, phoneButtonPropertyValue).setDuration(animationDuration);

        phoneButtonObjectAnimator.setInterpolator(new DecelerateInterpolator());
        phoneButtonObjectAnimator.start();
        phoneButtonObjectAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isPhoneLoginAnimating = false;

                chooseLayout.setVisibility(View.GONE);
                if (STATE_CHOOSE_LOGIN == currentState) {
                    currentState = STATE_CODE_INPUT;
                }
            }
        });
        animateLogoToTop();
        showBackButtonAnimation(animationDuration);
    }

    private void resetToChooseState() {
        // Clears both fields, calls the timer's onFinish if a countdown is running, and restores
        // the get-code text. It then slides the content down by the same distance showPhoneLogin
        // used, cross-fades back to the close button and reverses the logo. When the slide ends,
        // the content is hidden and its translationY is set back to 0.
        currentState = STATE_CHOOSE_LOGIN;

        phoneEdit.getText().clear();
        codeEdit.getText().clear();
        if (countDownTimer != null && countDownTimer.isCounting()) {
            countDownTimer.onFinish();
        }

        chooseLayout.setVisibility(View.VISIBLE);
        getCodeButton.setText(R.string.get_phone_code);

        CommonUtils.hideSoftInput(this, phoneEdit);
        float loginLayoutOriginHeight = com.android.applibrary.utils.ScreenUtils.getContentHeight(this) - com.android.applibrary.utils.ScreenUtils.getViewHeight(this, titleLayout);
        PropertyValuesHolder phoneButtonPropertyValue = PropertyValuesHolder.ofFloat("translationY", 0, loginLayoutOriginHeight);
        ObjectAnimator phoneButtonObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(loginContentLayout, phoneButtonPropertyValue).setDuration(animationDuration);
        phoneButtonObjectAnimator.setInterpolator(new DecelerateInterpolator());
        phoneButtonObjectAnimator.start();

        showCloseButtonAnimation(animationDuration);
        animateLogoBack();

        phoneButtonObjectAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loginContentLayout.setVisibility(View.GONE);
                resetContentTranslation();
            }
        });
    }

    //图标移到顶部的动画
    private void animateLogoToTop() {
        // The offsets are read from current view positions, so this must run after layout. offsetX
        // is the gap from the close button's right edge to the description's left edge plus 16dp;
        // offsetY is three quarters of the vertical gap. For example, right 100, left 300 and 16dp
        // = 32 px give offsetX 232; top 400 and bottom 120 give offsetY 210. The description then
        // moves up and left by these amounts.
        float closeRight = closeLoginButton.getRight();
        int descritionLeft = descriptionImage.getLeft();

        float closeBottom = closeLoginButton.getBottom();
        float descritionTop = descriptionImage.getTop();

        offsetX = descritionLeft - closeRight + com.android.applibrary.utils.DensityUtils.dip2px(this, 16);
        offsetY = (descritionTop - closeBottom) / 4 * 3;

        Animation logoImageAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        // The logo fades out and the top-half icon fades in over 800 ms, while the description
        // moves in 500 ms.
        logoImageAnimation.setDuration(800);
        Animation topHalfAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        topHalfAnimation.setDuration(800);

        topHalfIcon.setVisibility(View.VISIBLE);
        topHalfIcon.startAnimation(topHalfAnimation);
        logoImage.startAnimation(logoImageAnimation);
        logoImageAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                logoImage.setVisibility(View.GONE);
            }
        });


        ObjectAnimator animatorX = ObjectAnimator.ofFloat(descriptionImage, "translationX", 0, -offsetX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(descriptionImage, "translationY", 0, -offsetY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * Reverses animateLogoToTop using the stored offsets, so it expects that method to have run
     * first. If it has not, both offsets are 0 and the description stays where it is.
     */
    private void animateLogoBack() {
        Animation logoImageAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        logoImageAnimation.setDuration(800);
        Animation topHalfAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        topHalfAnimation.setDuration(800);

        logoImage.setVisibility(View.VISIBLE);
        logoImage.startAnimation(topHalfAnimation);
        topHalfIcon.startAnimation(logoImageAnimation);
        logoImageAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                topHalfIcon.setVisibility(View.GONE);
            }
        });

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(descriptionImage, "translationX", -offsetX, 0);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(descriptionImage, "translationY", -offsetY, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * Cross-fades the close button out and the back button in; the close button is set to GONE
     * when its fade ends.
     */
    private void showBackButtonAnimation(long duration) {
        Animation backButtonAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_in);
        backButtonAnimation.setDuration(duration);
        Animation closeButtonAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.alpha_out);
        closeButtonAnimation.setDuration(duration);

        backContentButton.setVisibility(View.VISIBLE);
        backContentButton.startAnimation(backButtonAnimation);
        closeLoginButton.startAnimation(closeButtonAnimation);
        closeButtonAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                closeLoginButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A zero-duration animator that sets the content layout's translationY back to 0 once the
     * layout is hidden.
     */
    private void resetContentTranslation() {
        PropertyValuesHolder phoneButtonPropertyValue = PropertyValuesHolder.ofFloat("translationY", 0, 0);
        ObjectAnimator phoneButtonObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(loginContentLayout, phoneButtonPropertyValue).setDuration(0);
        phoneButtonObjectAnimator.start();
    }

    /**
     * First step of sending an SMS: fetch a token from the token endpoint. Its codeNum field is
     * the token passed to requestVerificationCode. An empty token or a failure closes the loading
     * dialog left open by checkPhoneRegistered, and a failed response also shows its message.
     */
    private void requestVerificationToken(final boolean isReSendMole) {
        //获取短信验证码之前先获取授权Token
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        NetworkManager.getInstance().sendRequest(baseRequestParams, ApiConstants.GET_SMS_TOKEN_URL, TokenResponse.class, new ResultCallBack<TokenResponse>() {
            @Override
            public void onDataReturn(TokenResponse tokenResponse) {
                if (NetworkManager.getInstance().isSuccess(tokenResponse) && tokenResponse.getData() != null) {
                    String token = tokenResponse.getData().getCodeNum();
                    if (!StringUtils.isEmpty(token)) {
                        requestVerificationCode(isReSendMole, token);
                    } else {
                        dismissLoadingDialog();
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtils.showToast(LoginActivity.this, tokenResponse.getMessage());
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 向服务器请求验证码
     *
     * @param isReSendMole 是否重新发送短信验证码
     * @param verificationToken 获取短信验证码之前先获取授权验证
     */
    private void requestVerificationCode(boolean isReSendMole, String verificationToken) {
        // The countdown starts before the request is sent, so the button locks at once. A network
        // error cancels the countdown and restores the get-code text and the clickable button. On
        // success the returned code is stored for the keyboard check and the debug prefill.
        String phone = getPhone();
        String url = ApiConstants.SEND_SMS_CODE_URL;
        VerificationRequest request = new VerificationRequest();
        request.phone = phone;
        request.setToken(verificationToken);
        request.setVerifyTokenUrl(ApiConstants.VERIFY_TOKEN_URL);
        countDownTimer.startCount();
        NetworkManager.getInstance().sendVerifiedRequest(request, url, VerificationCondeResponseBean.class, new ResultCallBack<VerificationCondeResponseBean>() {
            @Override
            public void onDataReturn(VerificationCondeResponseBean verificationCondeResponseBean) {
                dismissLoadingDialog();
                if (!NetworkManager.getInstance().isSuccess(verificationCondeResponseBean)) {
                    if (verificationCondeResponseBean != null && verificationCondeResponseBean.getData() != null) {
                        verificationCode = verificationCondeResponseBean.getData().getCodeNum();
                        if (com.android.applibrary.base.AppConfig.isDebug && !com.android.applibrary.base.AppConfig.isRelease) {
                            fillVerificationCode(verificationCode);
                        }
                    }
                    countDownTimer.cancel();
                    getCodeButton.setClickable(true);
                    getCodeButton.setText(R.string.get_verification_code_str);
                    ToastUtils.showToast(LoginActivity.this, verificationCondeResponseBean.getMessage());
                } else if (verificationCondeResponseBean.getData() != null) { //验证码经短信送达，开发服务器也随回复给出
                    verificationCode = verificationCondeResponseBean.getData().getCodeNum();
                    if (com.android.applibrary.base.AppConfig.isDebug && !com.android.applibrary.base.AppConfig.isRelease) {
                        fillVerificationCode(verificationCode);
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                dismissLoadingDialog();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    getCodeButton.setClickable(true);
                    getCodeButton.setText(R.string.get_verification_code_str);
                }
            }
        });
    }

    /**
     * Builds an Alipay sign-in from the stored access token, the last known location and the push
     * device token, then hands it to requestSignIn, which the phone route also uses. The access
     * token is what later marks this as a third-party login.
     */
    private void signInWithAlipay(AliPayZhimaInfo aliPayZhimaInfo) {
        final SignInRequestParams params = new SignInRequestParams();
        String url = ApiConstants.ALIPAY_LOGIN_URL;
        params.setVerifyTokenUrl(ApiConstants.VERIFY_TOKEN_URL);
        params.setAccessToken(aliPayZhimaInfo.getAccessToken());
        //登录的时候获取地址
        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        // The coordinates are sent as strings of the last location fix held by
        // LocationAndMapManager.
        params.setLatitude(String.valueOf(lastLocation.getLastLat()));
        params.setLongitude(String.valueOf(lastLocation.getLastLon()));


        if (!TextUtils.isEmpty(com.android.applibrary.umengpush.PushManager.getInstance().getDeviceToken())) {
            params.setDeviceToken(com.android.applibrary.umengpush.PushManager.getInstance().getDeviceToken());
        } else {
            params.setDeviceToken("1234567890");
        }

        requestSignIn(url, params);
    }

    /**
     * Sends the number, the typed code and the invite code (empty if none was entered), with
     * location and device token. A blank number shows a toast and sends nothing.
     */
    private void signInWithPhone() {
        final String phoneNumber = getPhone();
        String code = getCode();
        String url = ApiConstants.PHONE_LOGIN_URL;

        SignInRequestParams params = new SignInRequestParams();
        params.setVerifyTokenUrl(ApiConstants.VERIFY_TOKEN_URL);
        params.setPhone(phoneNumber);
        params.setCode(code);
        params.setInviteCode(getJoinCode());

        //登录的时候获取地址
        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        params.setLatitude(String.valueOf(lastLocation.getLastLat()));
        params.setLongitude(String.valueOf(lastLocation.getLastLon()));


        if (!TextUtils.isEmpty(com.android.applibrary.umengpush.PushManager.getInstance().getDeviceToken())) {
            params.setDeviceToken(com.android.applibrary.umengpush.PushManager.getInstance().getDeviceToken());
        } else {
            params.setDeviceToken("1234567890");
        }
        if (CommonUtils.isBlank(phoneNumber)) {
            ToastUtils.showToast(this, getString(R.string.please_input_phone_number));
        } else {
            requestSignIn(url, params);
        }
    }

    private void requestSignIn(String url, final SignInRequestParams signInRequestParams) {
        // Which control turns into a progress view depends on where sign-in was started: the login
        // button in the entry states, or the agree text on the agreement page.
        if (currentState == STATE_JOIN_CODE_INPUT || currentState == STATE_CODE_INPUT) { //如果是输入手机号码和验证码的时候
            loginProgressLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        } else if (currentState == STATE_THIRD_PARTY || currentState == STATE_PROTOCOL) { //如果是同意协议登录的时候
            agreeProtocolText.setVisibility(View.GONE);
            agreeProtocolProgressLayout.setVisibility(View.VISIBLE);
        }

        NetworkManager.getInstance().sendVerifiedRequest(signInRequestParams, url, SignInResponse.class, new ResultCallBack<SignInResponse>() {
            @Override
            public void onDataReturn(SignInResponse signInResponse) {
                // On success the response is changed before it is saved: the new-user flag comes
                // from registeredInfo, and the login type is 2 when the request carried an access
                // token, otherwise 0. After saving, the login listener is notified. Alipay logins
                // also need credit info stored before onLoginSuccess; phone logins go there
                // directly.
                if (signInResponse != null && NetworkManager.getInstance().isSuccess(signInResponse)) {
                    if (registeredInfo != null) {
                        signInResponse.getData().setNewRegistUser(!registeredInfo.hasPhoneNumberRegiest());
                    }
                    if (!StringUtils.isEmpty(signInRequestParams.getAccessToken())) { //第三方登陆
                        signInResponse.getData().setLoginType(2);
                    } else { //手机登录
                        signInResponse.getData().setLoginType(0);
                    }
                    UserManager.getInstance().saveUserInfo(signInResponse.getData());
                    if (AppDataManager.getInstance().getLoginListener() != null) {
                        AppDataManager.getInstance().getLoginListener().onLogin();
                    }
                    if (signInResponse.getData().getLoginType() == 2) {
                        UserDataHelper.getInstance(getApplicationContext()).getAlipayZhimaCreditInfo(false, aliPayZhimaInfo, new UserDataHelper.OnAlipayZhimaCreditInfoListener() {
                            @Override
                            public void onAlipayZhimaCreditInfoCheckded(AlipayZhimaGetZhimaCreditInfoResponse alipayZhimaGetZhimaCreditInfoResponse) {
                                // onLoginSuccess runs only when the credit response succeeds and
                                // has data. A failed request closes the loading dialog.
                                if (NetworkManager.getInstance().isSuccess(alipayZhimaGetZhimaCreditInfoResponse) && alipayZhimaGetZhimaCreditInfoResponse.getData() != null) {
                                    UserDataHelper.getInstance(getApplicationContext()).saveZhimaCreditInfo(alipayZhimaGetZhimaCreditInfoResponse.getData());
                                    onLoginSuccess();
                                }
                            }

                            @Override
                            public void onCertAuthSucess(boolean isCertSucess) {

                            }

                            @Override
                            public void onAlipayZhimaCreditInfoGetFaild() {
                                dismissLoadingDialog();
                            }
                        });
                    } else {
                        onLoginSuccess();
                    }
                } else {
                    // Shows the server message when a response exists, then restores the control
                    // that the progress view replaced.
                    if (signInResponse != null) {
                        ToastUtils.showToast(LoginActivity.this, signInResponse.getMessage());
                    }
                    onSignInFailed();
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                onSignInFailed();
            }
        });
    }

    /**
     * Undoes requestSignIn's swap for the same states and closes any loading dialog.
     */
    private void onSignInFailed() {
        dismissLoadingDialog();
        if (currentState == STATE_JOIN_CODE_INPUT || currentState == STATE_CODE_INPUT) { //如果是输入手机号码和验证码的时候
            loginProgressLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        } else if (currentState == STATE_THIRD_PARTY || currentState == STATE_PROTOCOL) { //如果是同意协议登录的时候
            agreeProtocolText.setVisibility(View.VISIBLE);
            agreeProtocolProgressLayout.setVisibility(View.GONE);
        }
    }

    private void onLoginSuccess() {
        // Refreshes user data first so the certification status and deposit read below are
        // current, then decides where to go.
        UserDataHelper.getInstance(getApplication()).updateUserData(new UserDataHelper.OnDataUpDateFinishedListener() {
            @Override
            public void onDataUpdateFinished() {
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                ChargeDespositInfo depositInfo = UserDataHelper.getInstance(getApplicationContext()).getChargeDepositInfo();

                //返回为null或者押金为空时需要支付押金，押金为0则无需支付。
                boolean needPayDeposit = true;
                // The deposit amount is parsed as a double. "0" or "0.00" means no deposit is
                // owed; a missing record, an empty amount or any non-zero value means one is.
                if (depositInfo != null && !StringUtils.isEmpty(depositInfo.getDeposit())) {
                    if (Double.valueOf(depositInfo.getDeposit()) == 0) {
                        needPayDeposit = false;
                    } else {
                        needPayDeposit = true;
                    }
                }

                //状态为未完成则为未实名制信息
                boolean needAuthentiacate = !userInfo.getRentalCertificationStatusMap().hasDoRealAuth() || !userInfo.getRentalCertificationStatusMap().hasUploadCert();
                //状态为未支付，则认为未支付押金。
                boolean needChargeDeposit = !userInfo.getRentalCertificationStatusMap().hasChargeDesposit();
                // isNewUser is false when there is no registration record. isThirdLogin reads the
                // login type that requestSignIn stored.
                boolean isNewUser = registeredInfo != null && !registeredInfo.hasPhoneNumberRegiest(); //新用户
                boolean isThirdLogin = userInfo.getLoginType() != 0; //第三方登陆方式

                // New users go to AuthenticationActivity with a fixed view URI. Returning
                // third-party users go there only if certification is incomplete, or if the
                // deposit is unpaid and non-zero; for example, a returning Alipay user who is
                // fully certified, has not paid, and owes "0" is not sent there. In every case
                // this activity then finishes.
                if (isNewUser) {
                    Intent intent = new Intent(LoginActivity.this, AuthenticationActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse("bqqx://zm"));
                    startActivity(intent);
                } else if (isThirdLogin) {
                    if (needAuthentiacate || (needChargeDeposit && needPayDeposit)) { //如果未实名制或者需要支付押金
                        Intent intent = new Intent(LoginActivity.this, AuthenticationActivity.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse("bqqx://zm"));
                        startActivity(intent);
                    }
                }
                finish();
            }
        }, true);
    }

    //根据输入框来判断是否可以登录
    private void updateLoginButtonEnabled() {
        // The button is enabled only when the phone has exactly 11 characters after spaces are
        // removed and the code has at least 4. An 11-digit number with a 3-digit code keeps it
        // disabled.
        String phoneNumber = getPhone();
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11 || TextUtils.isEmpty(getCode()) || getCode().length() < 4) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    /**
     * Watches the phone field. Every edit updates the login button. Once a number has been
     * checked, any edit that makes the field differ from the checked number resets the get-code
     * text and clears the code, so a code typed for one number is not kept for another.
     */
    public class PhoneTextWatcher implements TextWatcher {
        int beforeLength = 0;
        int afterLength = 0;

        private EditText editText;

        public PhoneTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateLoginButtonEnabled();
            String phoneNumber = getPhone();

            // registeredInfo is null until the first check, so edits made before then only update
            // the button.
            if (registeredInfo != null && !phoneNumber.equals(registeredInfo.getPhoneNumber())) {
                getCodeButton.setText(getResources().getString(R.string.get_phone_code));
                codeEdit.getText().clear();
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeLength = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            afterLength = editText.getText().toString().length();
        }
    }


    /**
     * Confirms leaving registration. Cancel only dismisses the loading dialog; confirm also
     * finishes this activity with a slide-down exit.
     */
    private void showExitRegistDialog() {
        final IosAlertDialog iosDialog = new IosAlertDialog(this).builder();
        iosDialog.setCancelable(false);
        iosDialog.setTitle(getResources().getString(R.string.notify_title_str));
        iosDialog.setMessage(getString(R.string.notice_sure_exit_regist_str));
        iosDialog.setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissLoadingDialog();
            }
        });
        iosDialog.setPositiveButton(getString(R.string.sure_str), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissLoadingDialog();
                finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }
        }, new boolean[0]);
        iosDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Handles the back key itself and consumes the event. An open third-party sheet closes
        // first; then the agreement page asks whether to quit, invite entry returns to code entry,
        // code entry returns to the choice screen, and the choice screen finishes with the
        // slide-down exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (thirdLoginTypeLayout.getVisibility() == View.VISIBLE) {
                toggleThirdLoginLayout(false);
            } else if (STATE_PROTOCOL == currentState || STATE_THIRD_PARTY == currentState) {
                showExitRegistDialog();
            } else if (STATE_JOIN_CODE_INPUT == currentState) {
                switchToCodeLogin();
            } else if (STATE_CODE_INPUT == currentState) {
                resetToChooseState();
            } else if (STATE_PROTOCOL == currentState) {
                backToJoinCodeStep();
            } else if (STATE_THIRD_PARTY == currentState) {
                hideRegistProtocol();
            } else {
                finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Detaches the SMS code listener set in initListener before the activity is destroyed.
        AutoInputVaildtionCode.getInstance(this).unregister(this);
        super.onDestroy();
    }

    /**
     * 检测商户邀请码
     */
    private interface InviteCodeCheckListener {
        /**
         * checkInviteCode calls this only with true, when the server accepts the code.
         */
        public void onResult(boolean result);
    }

    private interface PhoneCheckListener {
        /**
         * Receives the server's registration record for the number being checked.
         */
        public void onChecked(CheckPhoneNumberRegiested registeredInfo);
    }

    /**
     * 协议加载回调监听
     */
    private interface ProtocolLoadListener {
        /**
         * Called from onPageFinished once the agreement page has loaded.
         */
        public void onPageLoaded();
    }
}

package com.valvavo.ucarselfdrive.actitvity;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.android.applibrary.base.BaseMapActivity;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.CommonDialog;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.ActivityStateUtil;
import com.android.applibrary.utils.DensityUtil;
import com.android.applibrary.utils.LogUtil;
import com.android.applibrary.utils.StringUtil;
import com.android.applibrary.utils.TimeFormatUtil;
import com.android.applibrary.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.BluetoothOperatorInfo;
import com.valvavo.ucarselfdrive.bean.MainActivitysBean;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.response.MainActivitysResponse;
import com.valvavo.ucarselfdrive.config.AppConfigManager;
import com.valvavo.ucarselfdrive.fragment.CarBookedOrderFragment;
import com.valvavo.ucarselfdrive.fragment.CarControllFragment;
import com.valvavo.ucarselfdrive.manager.AppDataManager;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserManager;
import com.valvavo.ucarselfdrive.utils.ApiConstants;
import com.vise.baseble.BluetoothManager;
import com.vise.baseble.enmu.ControlOperatorType;
import java.util.List;

public class MainActivity extends BaseMapActivity {

    private LoadingDialog loadingDialog;
    private LinearLayout bottomBarLayout;
    private ImageView bottomImage;
    private TextView titleText;
    private TextView subtitleText;

    private View bottomOverlayView;
    private CommonDialog commonDialog;

    private Interpolator interpolator = null;
    private float slideDistance = 400.0F;
    private float slideOffset = 0.0F;

    private CountDownTask countDownTask;

    List<MainActivitysBean> activityList ;
    private LinearLayout menuContainer;
    private ImageButton locationButton;
    private LinearLayout bCustomerLayout;

    private boolean hasMainActivities = false ;
    private void adjustInfoPanelLayout() {
        ViewGroup.LayoutParams layoutParams = bCustomerLayout.getLayoutParams() ;
        // New parameters are built from the current ones so the existing size is kept while the
        // BELOW rule is replaced.
        final RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(layoutParams) ;
        relativeLayoutParams.leftMargin = DensityUtil.dp2px(getApplicationContext(), 12) ;
        // Both branches use the same 10 dp top margin; only the view the panel is anchored below
        // differs.
        if(hasTabNames()){
            relativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.ll_menus_and_infomation_contain);
            relativeLayoutParams.topMargin = DensityUtil.dp2px(getApplicationContext(), 10) ;
        }else{
            relativeLayoutParams.addRule(RelativeLayout.BELOW,R.id.rl_title_and_information_contain);
            relativeLayoutParams.topMargin = DensityUtil.dp2px(getApplicationContext(), 10) ;
        }
        // The new parameters are applied on a later pass of the view's message queue rather than
        // at once.
        bCustomerLayout.post(new Runnable() {
            @Override
            public void run() {
                bCustomerLayout.setLayoutParams(relativeLayoutParams);
            }
        });
    }

    private View activityBanner;

    private void hideInfoPanel() {
        bCustomerLayout.setVisibility(View.GONE);
        // Hiding the panel also clears its tag and resets bottomPanelHidden to false.
        bottomPanelHidden = false;
        bCustomerLayout.setTag(null);
    }

    private boolean bottomPanelHidden = false;

    private CarControllFragment carControlFragment ;
    private CarBookedOrderFragment bookedOrderFragment ;
    private void restoreOrderUi() {
        // Each fragment is shown only if it is not already attached, so calling this again does
        // not add a second copy.
        if(!getSupportFragmentManager().getFragments().contains(carControlFragment) && OrderManager.getInstance().isCarInUse()){
            showCarControlFragment();
        }
        // A booked or reserved order also needs its markers and route redrawn on the map, not just
        // the fragment.
        if((OrderManager.getInstance().isCarBooked() ||OrderManager.getInstance().isCarReserved())&& !getSupportFragmentManager().getFragments().contains(bookedOrderFragment)){
            showCarBookedOrderFragment();
            DataAndMarkerManager.getInstance().refreshOrderMarkers() ;
            DataAndMarkerManager.getInstance().refreshOrderRoute() ;
        }
    }

    /**
     * Returning false from every item click means the click is not reported as handled.
     */
    private class BlockingTouchListener extends CommonDialog.ItemClickCallback {
        @Override
        public boolean onItemClick(View v, int index) {
            return false;
        }
    }

    // Adds one second to the running order's used time and reschedules itself every second.
    private class UsedTimeTicker implements  Runnable{
        @Override
        public void run() {
            // The tick only runs while an order is running and that order auto-starts charging;
            // when either is false, or the used time is empty, nothing is posted again and the
            // ticking stops until something posts chargingTimeTask anew.
            if(OrderManager.getInstance().isOrderRunning()&&OrderManager.getInstance().getCurrentOrder().isAOrderAutoStartCharging()){
                String scricutUsedTime = OrderManager.getInstance().getCurrentOrder().getUsedTime();
                if(!StringUtil.isEmpty(scricutUsedTime)){
                    // Used time is kept as a string of milliseconds, so each tick adds 1000 and
                    // stores it back as a string; Long.valueOf throws NumberFormatException if the
                    // stored text is not a plain integer.
                    long s = Long.valueOf(scricutUsedTime);
                    s+=1000;
                    OrderManager.getInstance().getCurrentOrder().setUsedTime(String.valueOf(s));
                    if(AppDataManager.getInstance().getOnCountUpTimeListener()!=null){
                        // The listener receives whole seconds: for example, a stored value of
                        // 61000 becomes 61 before formatSeconds is called.
                        AppDataManager.getInstance().getOnCountUpTimeListener().onCountUpTimeUpdate(TimeFormatUtil.formatSeconds(Long.valueOf(OrderManager.getInstance().getCurrentOrder().getUsedTime())/1000));
                    }
                    // The next tick is posted through chargingTimeTask, not through this instance,
                    // so it only continues if that field refers to a ticker like this one.
                    handler.postDelayed(chargingTimeTask,1000);
                }
            }
        }
    }

    private NoticeDialog noticeDialog ;
    private void registerBluetoothListeners() {
        BluetoothManager.a().a(new BluetoothManager.OnBluetoothStatusChangeListener() {
            @Override
            public void onAlowedOpen() {
                showLoadingDialog(getApplicationContext().getResources().getString(R.string.opening_bluetooth_str)) ;

            }

            @Override
            public void onRefuseOpen() {
                // If the user refuses to turn on Bluetooth, the dialog opened by onAlowedOpen is
                // closed and the manager's e() is called.
                dismissLoadingDialog();
                BluetoothManager.a().e();
            }

            @Override
            public void onstatusChanged(int bluetooth_status) {
                LogUtil.log("BLUETOOTH_", "blue_status = " + bluetooth_status) ;
                // Only ON, OFF and TURNING_OFF close the loading dialog; TURNING_ON and any other
                // state leave it as it is.
                switch (bluetooth_status){
                    case BluetoothAdapter.STATE_ON:
                        dismissLoadingDialog();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        dismissLoadingDialog();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        dismissLoadingDialog();
                        break;
                }
            }

            @Override
            public void onStartScan() {
                showLoadingDialog(getApplicationContext().getResources().getString(R.string.scanning_bluetooth_device_str)) ;
            }

            @Override
            public void onStartConnect() {
                showLoadingDialog(getApplicationContext().getResources().getString(R.string.start_connect_bluetooth_device_str)) ;
            }

            @Override
            public void onDeviceHasFound() {
                dismissLoadingDialog() ;
            }

            @Override
            public void onScanTimeOut(int bluetoothScanimeOutCount) {
                // The timeout count is passed back to the manager before the dialog is closed;
                // connect failures and missing services do the same with their counts.
                BluetoothManager.a().d(bluetoothScanimeOutCount);
                dismissLoadingDialog();
            }

            @Override
            public void onConnectSucess() {
                dismissLoadingDialog() ;
            }

            @Override
            public void onConnectFaild(int bluetoothConnectFailCount) {
                BluetoothManager.a().d(bluetoothConnectFailCount);
                dismissLoadingDialog();
            }

            @Override
            public void onNoServiceFound(int bluetoothServiceNoFoundCount) {
                BluetoothManager.a().d(bluetoothServiceNoFoundCount);
                dismissLoadingDialog();
            }

            @Override
            public void onDeviceHasDisconnect(int bluetoothDisconnectConnectCount) {
                dismissLoadingDialog() ;
            }
        });

        BluetoothManager.a().a(new BluetoothManager.OnBluetoothOperatorToDoCarListener() {
            @Override
            public void onStartUseCar(boolean isManualOpenBluetooth) {
                executeBluetoothCommand(ControlOperatorType.COMMEND_START_USE_CAR, new BluetoothManager.OnBluetoothOpenSureListener() {
                    @Override
                    public void goToOpen(boolean isGoOpen) {
                        // l() can return null, so the open choice is passed on only when it
                        // returns an object; the same guard repeats for every command below.
                        if(BluetoothManager.a().l()!=null){
                            BluetoothManager.a().l().hasDoOpen(isGoOpen);
                        }
                    }
                }) ;
            }

            @Override
            public void onReturnCar(boolean isManualOpenBluetooth) {
                executeBluetoothCommand(ControlOperatorType.COMMEND_RETURN_CAR,new BluetoothManager.OnBluetoothOpenSureListener() {
                    @Override
                    public void goToOpen(boolean isGoOpen) {
                        if(BluetoothManager.a().l()!=null){
                            BluetoothManager.a().l().hasDoOpen(isGoOpen);
                        }
                    }
                });
            }

            @Override
            public void onOpenDoor(boolean isManualOpenBluetooth) {
                executeBluetoothCommand(ControlOperatorType.COMMEND_OPEN_DOOR,new BluetoothManager.OnBluetoothOpenSureListener() {
                    @Override
                    public void goToOpen(boolean isGoOpen) {
                        if(BluetoothManager.a().l()!=null){
                            BluetoothManager.a().l().hasDoOpen(isGoOpen);
                        }
                    }
                });
            }

            @Override
            public void onLockDoor(boolean isManualOpenBluetooth) {
                executeBluetoothCommand(ControlOperatorType.COMMEND_CLOSE_DOOR,new BluetoothManager.OnBluetoothOpenSureListener() {
                    @Override
                    public void goToOpen(boolean isGoOpen) {
                        if(BluetoothManager.a().l()!=null){
                            BluetoothManager.a().l().hasDoOpen(isGoOpen);
                        }
                    }
                });
            }

            @Override
            public void onDoubleLight(boolean isManualOpenBluetooth) {
                executeBluetoothCommand(ControlOperatorType.COMMEND_DOUBLE_LIGHT,new BluetoothManager.OnBluetoothOpenSureListener() {
                    @Override
                    public void goToOpen(boolean isGoOpen) {
                        if(BluetoothManager.a().l()!=null){
                            BluetoothManager.a().l().hasDoOpen(isGoOpen);
                        }
                    }
                });
            }
        });

        BluetoothManager.a().a(new BluetoothManager.OnBluetoothOperatorCarListener() {
            @Override
            public void onStartUseCar(boolean isOperatorSucess) {
                if(isOperatorSucess){
                    Order order = OrderManager.getInstance().getCurrentOrder() ;
                    if(order!=null){
                        String info_sucess = getResources().getString(R.string.bluetooth_start_use_car_sucess_str) ;
                        // Success is recorded only when there is a current order, but the dialog
                        // below is shown even without one.
                        BluetoothOperatorInfo bluetoothOperatorInfo = BluetoothManager.a().a(order,true, 2,info_sucess) ;
                        BluetoothManager.a().b(bluetoothOperatorInfo);
                    }
                    showStartUseCarDialog(true) ;
                }
            }

            @Override
            public void onReturnCar(boolean isOperatorSucess) {
                if(isOperatorSucess){
                    Order order = OrderManager.getInstance().getCurrentOrder() ;
                    if(order!=null){
                        String info_sucess = getResources().getString(R.string.bluetooth_return_car_sucess_str) ;
                        BluetoothOperatorInfo bluetoothOperatorInfo = BluetoothManager.a().a(order,true, 7,info_sucess) ;
                        BluetoothManager.a().b(bluetoothOperatorInfo) ;
                    }
                }
            }

            @Override
            public void onOpenDoor(boolean isOperatorSucess) {
                if(isOperatorSucess){
                    Order order = OrderManager.getInstance().getCurrentOrder() ;
                    if(order!=null){
                        String info_sucess = getResources().getString(R.string.bluetooth_open_car_door_sucess_str) ;
                        BluetoothOperatorInfo bluetoothOperatorInfo = BluetoothManager.a().a(order,true, 2,info_sucess) ;
                        BluetoothManager.a().b(bluetoothOperatorInfo) ;
                    }
                    ToastUtil.show(MainActivity.this,getResources().getString(R.string.bluetooth_open_car_door_sucess_str),0) ;
                }
            }

            @Override
            public void onLockDoor(boolean isOperatorSucess) {
                if(isOperatorSucess){
                    Order order = OrderManager.getInstance().getCurrentOrder() ;
                    if(order!=null){
                        String info_sucess = getResources().getString(R.string.bluetooth_lock_car_door_sucess_str) ;
//                        锁车
                        BluetoothOperatorInfo bluetoothOperatorInfo = BluetoothManager.a().a(order,true, 3,info_sucess) ;
                        BluetoothManager.a().b(bluetoothOperatorInfo) ;
                    }
                    ToastUtil.show(MainActivity.this,getResources().getString(R.string.bluetooth_lock_car_door_sucess_str),0) ;

                }
            }

            @Override
            public void onDoubleLight(boolean isOperatorSucess) {
                if(isOperatorSucess){
                    Order order = OrderManager.getInstance().getCurrentOrder() ;
                    if(order!=null){
                        String info_sucess = getResources().getString(R.string.bluetooth_remote_look_for_car_sucess_str) ;
                        BluetoothOperatorInfo bluetoothOperatorInfo = BluetoothManager.a().a(order,true,0,info_sucess) ;
//                        双闪，鸣笛
                        BluetoothManager.a().b(bluetoothOperatorInfo);
                    }
                    ToastUtil.show(MainActivity.this,getResources().getString(R.string.bluetooth_remote_look_for_car_sucess_str),0) ;
                }
            }

            // An empty info string is replaced by the generic success text, so the toast and the
            // record never show a blank message.
            @Override
            public void onOtherOperator(boolean isOperatorSucess, String info) {
                if(isOperatorSucess){
                    Order order = OrderManager.getInstance().getCurrentOrder() ;
                    if(StringUtil.isEmpty(info)){
                        info = getResources().getString(R.string.operator_sucess);
                    }
                    if(order!=null){
                        BluetoothOperatorInfo bluetoothOperatorInfo = BluetoothManager.a().a(order,true, 7,info) ;
                        BluetoothManager.a().b(bluetoothOperatorInfo);
                    }
                    ToastUtil.show(MainActivity.this,info);
                }
            }

            @Override
            public void onOperatorFaild(int operatorType, String defaultInfo) {
                // A failure is reported only when a message is present and an order exists;
                // otherwise it is dropped silently.
                if(!StringUtil.isEmpty(defaultInfo)){
                    Order order = OrderManager.getInstance().getCurrentOrder() ;
                    if(order!=null){
                        // The success flag is false and the type is -1 here; the real operator
                        // type is filled in below from the failed command.
                        BluetoothOperatorInfo bluetoothOperatorInfo = BluetoothManager.a().a(order,false,-1,defaultInfo);
                        String result  ;
                        // Each failed command type is turned into an operator type string, and
                        // some also get a fixed error code; the codes are set after the info
                        // object is built, so they override whatever it carried. A power-off
                        // failure sets no error code, and any unlisted type falls back to "-1".
                        if(operatorType == ControlOperatorType.COMMEND_CLOSE_DOOR){
                            result =  "3" ;
                            bluetoothOperatorInfo.setErrorCode("-902");
                        }else if(operatorType == ControlOperatorType.COMMEND_POWER_OFF){
                            result =  "4" ;
                        }else if(operatorType == ControlOperatorType.COMMEND_START_USE_CAR){
                            result =  "2" ;
                            bluetoothOperatorInfo.setErrorCode("-903");
                        }else if(operatorType == ControlOperatorType.COMMEND_OPEN_DOOR){
                            result =  "2" ;
                            bluetoothOperatorInfo.setErrorCode("-903");
                        }else if (operatorType == ControlOperatorType.COMMEND_DOUBLE_LIGHT){
                            result =  "0" ;
                            bluetoothOperatorInfo.setErrorCode("-901");
                        }else{
                            result =  "-1" ;
                        }
                        bluetoothOperatorInfo.setOperatorType(result);
                        BluetoothManager.a().b(bluetoothOperatorInfo) ;
                    }
                }
            }

        });
    }

    /**
     * A single dialog is reused: it is created on first use, and if it is already showing only its
     * message changes, so progress steps replace each other instead of stacking.
     */
    private void showLoadingDialog(String message){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(MainActivity.this) ;
        }
        if(loadingDialog.isShowing()){
            loadingDialog.setMessage(message);
        }else{
            loadingDialog.setMessage(message);
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog(){
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    private void executeBluetoothCommand(final int commandType,final BluetoothManager.OnBluetoothOpenSureListener fingerOpenBluetoothListener) {
        // The command is sent straight away only when the first check on this activity passes and
        // the manager's d() returns false; in every other case the user must confirm before
        // anything is sent.
        if( com.vise.baseble.d.d.d(this) && !BluetoothManager.a().d() ){
            BluetoothManager.a().a(commandType) ;
        }else{
            final IosAlertDialog builder = new IosAlertDialog(MainActivity.this).builder();
            // The dialog cannot be dismissed by the back key or by touching outside it, so the
            // user has to choose one of the two buttons and the open-listener always gets a yes or
            // no answer.
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            builder.setTitle(getString(R.string.notify_title_str));
            builder.setMessage(getString(R.string.sure_open_bluetooth_str)) ;
            builder.setNegativeButton(getString(R.string.cancle_str), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On cancel, the command is never sent; the listener is told false so the
                    // caller can record that Bluetooth was not opened.
                    dismissDialog() ;
                    if(fingerOpenBluetoothListener!=null){
                        fingerOpenBluetoothListener.goToOpen(false);
                    }
                }
            });
            builder.setPositiveButton(getString(R.string.go_to_open_str), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told true before the command is sent, so the open choice is
                    // recorded before the command goes out.
                    builder.dismiss();
                    if(fingerOpenBluetoothListener!=null){
                        fingerOpenBluetoothListener.goToOpen(true);
                    }
                    BluetoothManager.a().a(commandType);
                }
            }).show() ;
        }
    }

    private void zoomMapToCurrentLocation() {
        CameraPosition cameraPosition = aMap.getCameraPosition();
        float cameraZoom = cameraPosition.zoom;
        float newZoom = cameraZoom;
        // The zoom is raised to at least 16 but never lowered: a map at 18 stays at 18, and one at
        // 12 moves to 16.
        if(cameraZoom<16){
            newZoom = 16;
        }
        LocationAndMapManager.getInstance().moveToCurrentLocation(new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                // The map is marked as located and the location button is shown only after the
                // camera move finishes; a cancelled move changes neither.
                AppConfigManager.getInstance().setMapLocated(true) ;
                locationButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {

            }
        },newZoom);
    }

    private void loadMainActivities(){
        UserInfo userInfo = UserManager.getInstance().getUserInfo() ;
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        // Without a logged-in user the request is still sent, just without phone and user id.
        if(userInfo!=null){
            baseRequestParams.setPhone(userInfo.getPhone());
            baseRequestParams.setUserId(userInfo.getUserId());
        }
        NetworkManager.getInstance().post(baseRequestParams,  ApiConstants.MAIN_ACTIVITIES , MainActivitysResponse.class, new ResultCallBack<MainActivitysResponse>() {
            @Override
            public void onDataReturn(MainActivitysResponse response) {
                if(NetworkManager.getInstance().isSuccess(response)){
                    if(response.getData()!=null){
                        activityList = response.getData() ;
                        // Every result other than a non-empty list (a failed response, null data,
                        // an empty list or a network error) hides the bottom bar, clears
                        // hasMainActivities and refreshes the tabs. Only the non-empty case shows
                        // the banner.
                        if(activityList!=null&&activityList.size()>0){
                            hasMainActivities = true;
                            activityBanner.setVisibility(View.VISIBLE);
                            bottomBarLayout.setVisibility(View.VISIBLE);
                            // The notice dialog is shown only when isDisplayed is exactly "1".
                            if(!StringUtil.isEmpty(response.getIsDisplayed())&&"1".equals(response.getIsDisplayed())){
                                // The dialog may be shown twice: once when its page finishes
                                // loading, and once straight away if the activity is still alive.
                                noticeDialog  = new NoticeDialog(MainActivity.this, activityList, new NoticeDialog.OnPageLoadListener() {
                                    @Override
                                    public void onPageLoaded() {
                                        noticeDialog.show();
                                    }
                                }) ;
                                if(!ActivityStateUtil.isActivityFinished(MainActivity.this)){
                                    noticeDialog.show();
                                }
                            }
                        }else{
                            bottomBarLayout.setVisibility(View.GONE);
                            hasMainActivities = false ;
                            updateAllTabs();
                        }
                    }else{
                        bottomBarLayout.setVisibility(View.GONE);
                        hasMainActivities = false ;
                        updateAllTabs();
                    }
                }else{
                    bottomBarLayout.setVisibility(View.GONE);
                    hasMainActivities = false ;
                    updateAllTabs();
                }
            }
            @Override
            public void onError(VolleyError error, String msg) {
                super.onError(error, msg);
                bottomBarLayout.setVisibility(View.GONE);
                hasMainActivities = false ;
                updateAllTabs();
            }
        });

    }
}

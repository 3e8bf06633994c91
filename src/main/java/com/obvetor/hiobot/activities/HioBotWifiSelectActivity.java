/*
 * Lists nearby Wi-Fi networks, connects the device to the one the user picks, then hands the
 * credentials to the controller. onResume registers the broadcast receiver and starts a scan;
 * onPause cancels any timeout and unregisters it. Scan results are sorted by signal strength and
 * reduced to one row per SSID before reaching the adapter. Tapping a row opens WifiAuthDialog;
 * login stores name and password, shows a loading dialog, arms a 30 s timeout and calls
 * WIFIUtils.connect. When the receiver sees CONNECTED during a pending attempt it calls
 * controller.changeWifi and rearms a 60 s timeout; onWifiConnected then finishes with RESULT_OK,
 * while onWifiError or the timeout report failure.
 */
package com.obvetor.hiobot.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetor.common.activity.BaseActivity;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ScreenUtils;
import com.obvetor.common.services.ServiceErrorType;
import com.obvetor.common.services.xmlClasses.Orders;
import com.obvetor.common.utils.WIFIUtils;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.controls.menus.HioBotWifiSelectMainMenu;
import com.obvetor.hiobot.controls.menus.OnHioBotMenuSelected;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.dialog.WifiAuthDialog;
import com.obvetor.hiobot.listeners.MainBotControllerListener;
import com.obvetor.hiobot.utils.ToastUtils;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HioBotWifiSelectActivity extends BaseActivity implements WifiItemAdapter.OnItemClickListener, WifiAuthDialog.OnViewClickListener, OnHioBotMenuSelected, MainBotControllerListener {
    private MainController controller;

    private WifiManager wifiManager;
    private WifiBroadcastReceiver receiver;
    private WifiItemAdapter adapter;
    private WifiAuthDialog wifiAuthDialog;
    /**
     * Bound to the main looper so the timeout runs on the UI thread, where it touches dialogs and
     * toasts.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One runnable serves both the 30 s and the 60 s timeout, so a single removeCallbacks cancels
     * whichever is pending.
     */
    private TimeOutTask connectTimeOutTask;
    /**
     * Set at login and cleared by the CONNECTED handling, by Wi-Fi being disabled or by the
     * timeout; it limits changeWifi to one call per attempt.
     */
    private boolean isConecting = false;
    /**
     * Name and password read from the dialog at login, later passed to controller.changeWifi.
     */
    private String nameWifi;
    private String passWifi;
    /**
     * SSID the device was on when login was pressed, compared in the receiver to detect that the
     * network has changed.
     */
    private String actualSSID;

    
    private HioBotWifiSelectMainMenu menu;



    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hiobot_wifiselect);
        connectTimeOutTask = new TimeOutTask("WifiConnection");

        controller = MainController.getInstance();
        // Routes controller callbacks such as onWifiConnected and onWifiError to this screen.
        controller.setListener(this);

        // Must run before onResume, since registerNetworkReceiver uses the wifiManager and
        // receiver created in initCustomView.
        initCustomView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.setImmersive(this);
        registerNetworkReceiver();
    }

    /**
     * Pairs with the registration in onResume, so the receiver is registered exactly once while
     * the screen is in front; removing the callback stops a stale timeout from firing after the
     * screen is left.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(connectTimeOutTask);
        unregisterReceiver(receiver);
    }

    /**
     * The scan is started only after the receiver is registered, so its SCAN_RESULTS_AVAILABLE
     * broadcast is caught.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        registerReceiver(receiver, intentFilter);
        wifiManager.startScan();
    }

    private void initCustomView() {

        menu = findViewById(R.id.layoutWifiSelectOptions);
        menu.setOnHioBotMenuSelected(this);
        menu.reconfigure();


        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        receiver = new WifiBroadcastReceiver();
        RecyclerView recyclerView = findViewById(R.id.wifiList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drawable_divider, this.getTheme()));
        recyclerView.addItemDecoration(decoration);
        adapter = new WifiItemAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The dialog is built on the first click and reused; each click resets the name to the row's
     * SSID, clears the password and passes the scan result to setHidden.
     */
    @Override
    public void onItemClick(ScanResult scanResult) {
        if (wifiAuthDialog == null) {
            wifiAuthDialog = new WifiAuthDialog(this);
            wifiAuthDialog.setOnViewClickListener(this);
        }
        wifiAuthDialog.setName(scanResult.SSID);
        wifiAuthDialog.setPassword("");
        wifiAuthDialog.setHidden(scanResult);
        wifiAuthDialog.getWifiPassword().requestFocus();
        wifiAuthDialog.show();
    }

    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        // Cancel also removes the timeout, which matters only if one is already armed.
        if (id == R.id.btn_cancel) {
            if (wifiAuthDialog != null) {

                wifiAuthDialog.dismiss();
            }
            mHandler.removeCallbacks(connectTimeOutTask);
        } else if (id == R.id.btn_login) {
            // The name comes from the dialog field, so a user edit overrides the tapped SSID.
            nameWifi = wifiAuthDialog.getWifiName().getText().toString();
            passWifi = wifiAuthDialog.getWifiPassword().getText().toString();
            wifiAuthDialog.dismiss();

            // An empty name shows a toast and starts no attempt, timeout or loading dialog.
            if (!TextUtils.isEmpty(nameWifi)) {
                isConecting = true;
                showLoading(MsgCloud.getMessage("connecting"));
                // Bounds the system-level connect; replaced by a 60 s wait once the receiver sees
                // CONNECTED.
                mHandler.postDelayed(connectTimeOutTask, 30000L);
                // Captured before connect is called so that the receiver can compare it with the
                // SSID seen later.
                actualSSID = WIFIUtils.getConnectWifiSSID(this);
                WIFIUtils.connect(this, nameWifi, passWifi, wifiAuthDialog.getHidden());
            } else {
                ToastUtils.showShortToast(MsgCloud.getMessage("wifiNameCanNotBeEmpty"));
            }
        }
    }

    /**
     * Any cancelable loading dialog already open is dismissed before the new one is shown; its
     * cancel button only closes the dialog and leaves the attempt and timeout running.
     */
    private void showLoading(String message) {
        EasyDialog.getCancelableLoadingInstance(this).dismiss();
        EasyDialog.getCancelableLoadingInstance(this).loadingCancelable(message, (di, which) -> {
            di.dismiss();
        });
    }

    /**
     * Dismisses through getInstance, and only when EasyDialog reports that a dialog is showing.
     */
    private void hideLoading() {
        if (EasyDialog.isShow()) {
            EasyDialog.getInstance().dismiss();
        }
    }


    @Override
    public void onHioBotMenuOptionSelected(int id) {
        switch (id) {
            case 7: // cancel
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public void onShowQR(Bitmap bitmap, int type) {

    }

    @Override
    public void onHideQR() {

    }

    /**
     * Success reported by the controller after changeWifi: the loading dialog is hidden and
     * RESULT_OK goes back to the caller.
     */
    @Override
    public void onWifiConnected() {
        hideLoading();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Stops the pending timeout so its toast does not follow the warning dialog shown here.
     */
    @Override
    public void onWifiError() {
        mHandler.removeCallbacks(connectTimeOutTask);
        EasyDialog.getCancelableLoadingInstance(this).dismiss();
        EasyDialog.getInstance(this).warn(MsgCloud.getMessage("Error"), MsgCloud.getMessage("wifiConnectError"), (dialog, which) -> {
        });
    }

    @Override
    public void onMapListLoaded(List<String> mapList) {

    }

    @Override
    public void onNavigationOnDifferentWifi(String newWifi) {

    }

    @Override
    public void onInfoLoaded() {

    }

    @Override
    public void onBatteryPercentage() {

    }

    @Override
    public void onError(String tag, StackTraceElement[] stackTrace, ServiceErrorType errorType, String message) {

    }

    @Override
    public void onPointsLoaded() {

    }

    @Override
    public void onMapNameChanged(boolean success, String mapName) {

    }

    @Override
    public void onGetMap(String mapName) {

    }

    @Override
    public void onApplyMapReposition() {

    }

    @Override
    public void onMapApplied(String mapName) {

    }

    @Override
    public void onRobotChangeState() {

    }

    @Override
    public void onRobotRepositioned() {

    }

    @Override
    public void onNavMode(int launchType) {

    }

    @Override
    public void onShowMessage(String title, String message, String button) {

    }

    @Override
    public void onOrdersReadyLoaded(Orders orders) {

    }

    @Override
    public boolean onActiveTrays() {
        return false;
    }

    @Override
    public boolean onHasRobotDishes() {
        return false;
    }


    /**
     * Inner class so it can read and update the activity's connection fields and adapter.
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    // Defaults to 0 when the extra is missing; only the disabled state is handled,
                    // clearing the pending attempt and emptying the list through setResult(null).
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                    if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                        isConecting = false;
                        adapter.setResult(null);
                    }
                    break;
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    List<ScanResult> scanResults = wifiManager.getScanResults();
                    // Sorts strongest first: for levels -40 and -70 the comparator gives -70 -
                    // (-40) = -30, so the -40 network comes first.
                    Collections.sort(scanResults, (result1, result2) -> result2.level - result1.level);
                    // Used as a seen-set, so for each SSID only the first and strongest entry is
                    // kept; null and empty SSIDs are dropped.
                    Map<String, Integer> map = new HashMap<>();
                    List<ScanResult> result = new ArrayList<>();
                    for (ScanResult scanResult : scanResults) {
                        if (map.get(scanResult.SSID) == null) {
                            if (scanResult.SSID != null && !scanResult.SSID.equalsIgnoreCase("")) {
                                map.put(scanResult.SSID, 0);
                                result.add(scanResult);
                            }
                        }
                    }
                    adapter.setResult(result);
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    SupplicantState supl_state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                    NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(supl_state);
                    // -1 is the value read when the broadcast carries no error extra; the code is
                    // only logged.
                    int supl_error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                    Log.w("network :", "" + supl_error);
                    if (supl_error == WifiManager.ERROR_AUTHENTICATING) {
                        if (detailedState != NetworkInfo.DetailedState.DISCONNECTED && detailedState != NetworkInfo.DetailedState.SCANNING) {
                            // authentication errors are not reported to the user
                        }
                    }
                    break;
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                        String network = "DISCONNECTED";
                        Log.w("network", network);
                    } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        // Example with actualSSID "A" and nameWifi "B": a CONNECTED broadcast
                        // while still on A fails all three tests, since A equals actualSSID and
                        // differs from nameWifi; once the device reports B, the second test passes
                        // and the attempt proceeds.
                        if (isConecting && (TextUtils.isEmpty(actualSSID)
                                || !TextUtils.equals(WIFIUtils.getConnectWifiSSID(context), actualSSID)
                                || TextUtils.equals(actualSSID, nameWifi))) {
                            mHandler.removeCallbacks(connectTimeOutTask);
                            // After the credentials are handed to the controller, a 60 s timeout
                            // waits for onWifiConnected or onWifiError, and clearing the flag
                            // keeps later CONNECTED broadcasts from calling changeWifi again.
                            controller.changeWifi(nameWifi, passWifi);
                            mHandler.postDelayed(connectTimeOutTask, 60 * 1000L);
                            isConecting = false;
                        }
                        String network = "CONNECTED";
                        Log.w("network", network);
                    } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTING)) {
                        String network = "CONNECTING";
                        Log.w("network", network);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs only if its delay elapses before removeCallbacks: it clears the pending flag, hides the
     * loading dialog and shows the connect-error toast.
     */
    private class TimeOutTask implements Runnable {
        private final String prompt;

        public TimeOutTask(String prompt) {
            this.prompt = prompt;
        }

        @Override
        public void run() {
            isConecting = false;
            hideLoading();
            ToastUtils.showLongToast(MsgCloud.getMessage("wifiConnectError"));
        }
    }
}

/*
 * Shows the navigation host IP and Wi-Fi network name reported by the MainController instance, and
 * offers a menu to leave or to open HioBotWifiSelectActivity. onCreate registers this activity as
 * the controller's listener, resumes the controller, wires the menu and sets the fixed labels. The
 * two values are filled in onResume and again whenever the controller calls onInfoLoaded. Most
 * other listener callbacks have empty bodies, and both boolean queries answer false.
 */
package com.obvetor.hiobot.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.obvetor.common.activity.BaseActivity;
import com.obvetor.common.services.ServiceErrorType;
import com.obvetor.common.services.xmlClasses.Orders;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.controls.menus.HioBotWifiMainMenu;
import com.obvetor.hiobot.controls.menus.OnHioBotMenuSelected;
import com.obvetor.hiobot.listeners.MainBotControllerListener;
import com.obvetor.hioscreen.R;

import java.util.List;

public class HioBotWifiActivity extends BaseActivity implements OnHioBotMenuSelected, MainBotControllerListener {

    /**
     * Instance from MainController.getInstance(); because this activity registers as its listener,
     * the callbacks below are invoked by it.
     */
    private MainController mainController;
    /**
     * Kept so the menu callback can use this activity as the Intent context and launcher.
     */
    private HioBotWifiActivity activity;

    private HioBotWifiMainMenu menu;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_hiobot_wifi);
        mainController = MainController.getInstance();
        // The listener is set before resume() so this activity is already registered when the
        // controller resumes.
        mainController.setListener(this);
        mainController.resume();

        menu = findViewById(R.id.layoutWifiOptions);
        menu.setOnHioBotMenuSelected(this);
        menu.reconfigure();

        TextView _text_ip_nav = findViewById(R.id.text_ip_nav);
        _text_ip_nav.setText("Ip Navegación:");

        TextView _text_wifiname = findViewById(R.id.text_wifiname);
        _text_wifiname.setText("Wifi:");

    }





    /**
     * Rereads IP and Wi-Fi name every time the screen returns to the foreground, for example after
     * HioBotWifiSelectActivity finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        TextView txtValue_IP = findViewById(R.id.value_ip_nav);
        txtValue_IP.setText(mainController.getHostIP());

        TextView txtValue_WifiName = findViewById(R.id.value_wifiname);
        txtValue_WifiName.setText(mainController.getWifiName());

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onShowQR(Bitmap bitmap, int type) {

    }

    @Override
    public void onHideQR() {

    }

    @Override
    public void onWifiError() {

    }

    @Override
    public void onBatteryPercentage() {

    }

    @Override
    public void onError(String tag, StackTraceElement[] stackTrace, ServiceErrorType errorType, String message) {

    }

    /**
     * Only the two menu ids below act; any other id is ignored.
     */
    @Override
    public void onHioBotMenuOptionSelected(int id) {
        switch (id) {
            case 7: // exit
                finish();
                break;
            case 11: // change wifi
                // Started with startActivity rather than for a result, so the RESULT_OK or
                // RESULT_CANCELED set by the select screen is not read here; the shown values
                // refresh through onResume instead.
                Intent newActivity = new Intent(activity, HioBotWifiSelectActivity.class);
                activity.startActivity(newActivity);
                break;
        }
    }



    @Override
    public void onWifiConnected() {

    }

    @Override
    public void onMapListLoaded(List<String> mapList) {

    }

    @Override
    public void onNavigationOnDifferentWifi(String newWifi) {

    }

    /**
     * Same refresh as onResume, triggered when the controller reports that its info has loaded.
     */
    @Override
    public void onInfoLoaded() {
        TextView txtValue_IP = findViewById(R.id.value_ip_nav);
        txtValue_IP.setText(mainController.getHostIP());

        TextView txtValue_WifiName = findViewById(R.id.value_wifiname);
        txtValue_WifiName.setText(mainController.getWifiName());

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

    /**
     * Both queries return false unconditionally.
     */
    @Override
    public boolean onActiveTrays() {
        return false;
    }

    @Override
    public boolean onHasRobotDishes() {
        return false;
    }
}

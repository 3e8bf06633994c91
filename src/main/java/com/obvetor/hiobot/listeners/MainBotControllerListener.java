/*
 * Callbacks through which the bot controller reports to its host: QR codes to show or hide,
 * messages, robot state and repositioning, wifi status, loaded info, points, maps, orders and
 * navigation mode.
 */
package com.obvetor.hiobot.listeners;

import android.graphics.Bitmap;

import com.obvetor.common.services.listeners.OnServiceErrorListener;
import com.obvetor.common.services.xmlClasses.Orders;

import java.util.List;

public interface MainBotControllerListener extends OnServiceErrorListener {
    void onShowQR(Bitmap bitmap, int typeURL);

    void onHideQR();

    void onShowMessage(String title, String message, String button);

    void onRobotChangeState();

    void onRobotRepositioned();

    void onWifiError();

    void onWifiConnected();

    /**
     * Unlike the other methods, this one and onActiveTrays return a value, so the controller asks
     * the listener for an answer rather than only notifying it.
     */
    boolean onHasRobotDishes();

    boolean onActiveTrays();

    void onNavigationOnDifferentWifi(String body);

    void onApplyMapReposition();

    void onInfoLoaded();

    void onBatteryPercentage();

    void onPointsLoaded();

    void onMapListLoaded(List<String> list);

    void onMapNameChanged(boolean confirm, String name);

    void onOrdersReadyLoaded(Orders orders);

    void onMapApplied(String map);

    void onNavMode(int navMode);

    void onGetMap(String mapName);
}

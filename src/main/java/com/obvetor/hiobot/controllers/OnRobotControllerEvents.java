/*
 * Callbacks through which a controller reports robot state and results to the screen. They cover
 * Wi-Fi and info loading, charging, navigation outcome, map and point loading, point marking, mode
 * and position changes, emergency stop and obstacles. They also cover generic error, message and
 * query prompts.
 */
package com.obvetor.hiobot.controllers;

import com.obvetor.hiobot.entities.BotInfo;
import com.obvetor.hiobot.models.TargetPoint;

import java.util.List;

/**
 * Inteface used to notify events/data from the robot to the controller.
 */
public interface OnRobotControllerEvents {
    void onDifferentWifi(String wifiName);
    void onWifiConnected();
    void onWifiError();
    void onInfoLoaded(BotInfo info);
    void onCharge();
    void onChargeEnd();
    /**
     * In HioBotControllerV2, this string is the localized message chosen by the negative
     * navigation code.
     */
    void onNavResultError(String error);
    void onNavResultOk();
    void onGetMap(String mapName);
    void onMapPointsLoaded(List<TargetPoint> points);
    void onMapListLoaded(List<String> maps);
    void onMapApplied(String newMap);
    void onMarkPointSuccess();
    void onMarkPointError(String error);
    void onMapNameChanged(boolean success, String errorMessage);
    void onOutOfService();
    void onNavMode(int mode);
    void onRepositioned();
    void onEmergencyStop(boolean stopped);
    void onPositionLost();

    void onError(String title, String message);
    void onShowMessage(String title, String message, String buttonAccept);
    void onShowQuery(String title, String message, String buttonAccept, String buttonCancel);
    void onObstacleEncounter();
}

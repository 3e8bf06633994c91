/*
 * Contract shared by the serial robot drivers and the simulator. MainController creates one,
 * registers itself as the event listener before calling start, and sends its movement, light and
 * map commands through it.
 */
package com.obvetor.hiobot;

import com.obvetor.hiobot.controllers.OnRobotControllerEvents;

/**
 * Commands and queries of a robot. Results come back through the OnRobotControllerEvents set with
 * setOnRobotControllerEvents.
 */
public interface IBot {
    void setOnRobotControllerEvents(OnRobotControllerEvents listener);

    void start();

    void stop();

    void relocate(String targetName, double translationX, double translationY, double rotationZ);

    boolean isStopped();

    boolean isCharging();

    int getBattery();

    void markPoint(String x, String y, String theta, String groupName, String typeMarkPoint);

    /**
     * pointType as MainController sends it: 1 charging pile, 2 table, 3 kitchen (the name is its
     * number), 4 recycling, 5 reception.
     */
    void markPoint(int pointType, String currentTableName);

    void goPointByName(String currentPoint);

    void cancelNavigation();

    void charge();

    void light(int state);

    void closeLights();

    void blinkAll();

    void openLights();

    void blink(int side);

    void loadMapPoints();

    void loadMapList();

    boolean isReady();

    void loadInfo();

    void enterMapConfig();

    void loadCurrentMap();

    void changeWifi(String ssid, String password);

    void save();

    void applyMap(String mapName);

    void changeMapName(String previousName, String susbstitutedName);
}

/*
 * Implements IBot with no behaviour beyond storing the event listener; every other operation has
 * an empty body or returns a fixed default (false or 0). Subclasses inherit these defaults and
 * override only the operations they support, so a call that a subclass does not override does
 * nothing and reports the robot as not stopped, not charging, at battery 0 and not ready.
 */
package com.obvetor.hiobot.controllers;

import com.obvetor.hiobot.IBot;

public class BaseController implements IBot {
    /**
     * Receives the robot callbacks that subclasses raise; it stays null until
     * setOnRobotControllerEvents is called, so every use has to be guarded against null.
     */
    protected OnRobotControllerEvents listener;

    @Override
    public void setOnRobotControllerEvents(OnRobotControllerEvents listener) {
        this.listener = listener;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void relocate(String targetName, double translationX, double translationY, double rotationZ) {

    }

    @Override
    public boolean isStopped() {
        return false;
    }

    @Override
    public boolean isCharging() {
        return false;
    }

    @Override
    public int getBattery() {
        return 0;
    }

    @Override
    public void markPoint(String x, String y, String theta, String groupName, String typeMarkPoint) {

    }

    @Override
    public void markPoint(int pointType, String currentTableName) {

    }

    @Override
    public void goPointByName(String currentPoint) {

    }

    @Override
    public void cancelNavigation() {

    }

    @Override
    public void charge() {

    }

    @Override
    public void light(int state) {

    }

    @Override
    public void closeLights() {

    }

    @Override
    public void blinkAll() {

    }

    @Override
    public void openLights() {

    }

    @Override
    public void blink(int side) {

    }

    @Override
    public void loadMapPoints() {

    }

    @Override
    public void loadMapList() {

    }

    /**
     * With this default a controller that does not override isReady is never reported ready,
     * whatever the robot's state.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void loadInfo() {

    }

    @Override
    public void enterMapConfig() {

    }

    @Override
    public void loadCurrentMap() {

    }

    @Override
    public void changeWifi(String ssid, String password) {

    }

    @Override
    public void save() {

    }

    @Override
    public void applyMap(String mapName) {

    }

    @Override
    public void changeMapName(String previousName, String susbstitutedName) {

    }
}

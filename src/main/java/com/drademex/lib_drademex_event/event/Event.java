/*
 * Builds event payload objects from text status strings and plain values, and hands them out
 * through static factory methods. Each event type lives in one static instance. A factory that
 * takes arguments parses or stores them into that instance's public fields and returns it, while
 * the no-argument getters return the same object as last filled. Text-based events extend
 * BaseEvent, so the raw string is kept beside parsed values such as a version, hostname, network
 * name and address, map name or position parts.
 */
package com.drademex.lib_drademex_event.event;

import android.content.Intent;

public class Event {
    /**
     * Each instance is created once at class load and never replaced, so a caller holding an event
     * sees later overwrites and concurrent callers share the same fields.
     */
    private static final OnVersionEvent onVersionEvent = new OnVersionEvent();
    private static final OnHostnameEvent onHostnameEvent = new OnHostnameEvent();
    private static final OnIpEvent onIpEvent = new OnIpEvent();
    private static final OnNavResEvent onNavResEvent = new OnNavResEvent();
    private static final OnPointNotFoundEvent onPointNotFoundEvent = new OnPointNotFoundEvent();
    private static final OnChargingPileNotFoundEvent onChargePointNotFoundEvent = new OnChargingPileNotFoundEvent();
    private static final Event.OnChargeEvent onChargeEvent = new Event.OnChargeEvent();
    private static final Event.OnPowerEvent onPowerEvent = new Event.OnPowerEvent();
    private static final Event.OnEmergencyStopEvent onEmergencyStopEvent = new Event.OnEmergencyStopEvent();
    private static final Event.OnNetworkEvent onNetworkEvent = new Event.OnNetworkEvent();
    private static final Event.OnEncounterObstacleEvent onEncounterObstacleEvent =
            new Event.OnEncounterObstacleEvent();
    private static final Event.OnDockFailedEvent onDockFailedEvent = new Event.OnDockFailedEvent();
    private static final Event.OnMapEvent onMapEvent = new OnMapEvent();
    private static final Event.OnPositionEvent onPositionEvent = new OnPositionEvent();
    private static final Event.OnPointFoundEvent onPointFoundEvent = new OnPointFoundEvent();
    private static final Event.OnWiFiEvent onWiFiEvent = new Event.OnWiFiEvent();
    private static final Event.OnTimeEvent onTimeEvent = new Event.OnTimeEvent();
    private static final Event.OnNavModeEvent onNavModeEvent = new Event.OnNavModeEvent();
    private static final Event.OnApplyMapEvent onApplyMapEvent = new Event.OnApplyMapEvent();
    private static final Event.OnMarkSuccessEvent onMarkSuccessEvent = new Event.OnMarkSuccessEvent();
    private static final Event.OnMarkFailedEvent onMarkFailedEvent = new Event.OnMarkFailedEvent();
    private static final Event.OnInitPoseEvent onInitPoseEvent = new Event.OnInitPoseEvent();
    private static final Event.OnMissPoseEvent onMissPoseEvent = new Event.OnMissPoseEvent();
    private static final Event.OnMarkPointEvent onMarkPointEvent = new Event.OnMarkPointEvent();
    private static final Event.OnDeletePointEvent onDeletePointEvent = new Event.OnDeletePointEvent();


    public static class OnTimeEvent {

    }

    /**
     * Returns the shared empty instance; getTimeEvent returns this same object.
     */
    public static OnTimeEvent getOnTimeEvent() {
        return onTimeEvent;
    }

    public static class OnWiFiEvent {
        public boolean isConnect;
    }

    /**
     * Overwrites the flag on the one shared instance rather than creating a new event.
     */
    public static OnWiFiEvent getOnWiFiEvent(boolean isConnect) {
        onWiFiEvent.isConnect = isConnect;
        return onWiFiEvent;
    }

    public static class OnVersionEvent extends BaseEvent {
        public String version;
    }

    /**
     * rawData is assigned before the replace, so a null argument leaves rawData null and then
     * throws NullPointerException. Every "ver:" is removed, not only a leading one: "ver:1.2"
     * gives version "1.2".
     */
    public static OnVersionEvent getVersionEvent(String data) {
        onVersionEvent.rawData = data;
        onVersionEvent.version = data.replace("ver:", "");
        return onVersionEvent;
    }

    /**
     * Returns whatever the last getVersionEvent(String) call stored, or null fields before any
     * such call.
     */
    public static OnVersionEvent getVersionEvent() {
        return onVersionEvent;
    }

    public static class OnHostnameEvent extends BaseEvent {
        public String hostname;
    }

    /**
     * Strips "sys:boot:" wherever it occurs, so "sys:boot:robot1" gives hostname "robot1".
     */
    public static OnHostnameEvent getHostnameEvent(String data) {
        onHostnameEvent.rawData = data;
        onHostnameEvent.hostname = data.replace("sys:boot:", "");
        return onHostnameEvent;
    }

    public static OnHostnameEvent getOnHostnameEvent() {
        return onHostnameEvent;
    }


    public static class OnInitPoseEvent {

    }

    public static OnInitPoseEvent getOnInitPoseEvent() {
        return onInitPoseEvent;
    }

    public static class OnIpEvent extends BaseEvent {
        public String wifiName;
        public String ipAddress;
    }

    /**
     * Expects exactly three colon-separated parts and ignores the first, so "a:b:c" yields
     * wifiName "b" and ipAddress "c". Any other count, such as text with no colon or with extra
     * colons, falls back to the fixed placeholder pair.
     */
    public static OnIpEvent getIpEvent(String data) {
        onIpEvent.rawData = data;
        String[] strings = data.split(":");
        if (strings.length == 3) {
            onIpEvent.wifiName = strings[1];
            onIpEvent.ipAddress = strings[2];
        } else {
            onIpEvent.wifiName = "no connectat";
            onIpEvent.ipAddress = "127.0.0.1";
        }
        return onIpEvent;
    }

    public static OnIpEvent getIpEvent() {
        return onIpEvent;
    }

    public static class OnNavResEvent extends BaseEvent {
    }

    /**
     * Only records the raw text; nothing is parsed for this event.
     */
    public static OnNavResEvent getNavResEvent(String data) {
        onNavResEvent.rawData = data;
        return onNavResEvent;
    }

    public static OnMapEvent getMapEvent() {
        return onMapEvent;
    }

    public static class OnMapEvent extends BaseEvent {
        public String map;
    }

    /**
     * Accepts two shapes: "current_map[map_name:lab]" and "current_map[lab]" both give map "lab".
     * The longer prefix must be tested first, since the shorter replace alone would leave
     * "map_name:" in the result. Every "]" is removed, and rawData is not updated here.
     */
    public static OnMapEvent getMapEvent(String data) {
        if (data.startsWith("current_map[map_name:")) {
            onMapEvent.map = data.replace("current_map[map_name:", "").replace("]", "");
        } else {
            onMapEvent.map = data.replace("current_map[", "").replace("]", "");
        }
        return onMapEvent;
    }


    public static Event.OnPointNotFoundEvent getPointNotFoundEvent() {
        return onPointNotFoundEvent;
    }

    public static class OnPointNotFoundEvent {

    }

    public static Event.OnChargingPileNotFoundEvent getChargePointNotFoundEvent() {
        return onChargePointNotFoundEvent;
    }

    public static class OnChargingPileNotFoundEvent {

    }

    public static OnTimeEvent getTimeEvent() {
        return onTimeEvent;
    }

    /**
     * Stores the code as given, with no range check; its meaning is left to receivers, as for the
     * other int-valued events.
     */
    public static Event.OnChargeEvent getOnChargeEvent(int chargeState) {
        onChargeEvent.chargeState = chargeState;
        return onChargeEvent;
    }

    public static Event.OnPowerEvent getOnPowerEvent(int powerLevel) {
        onPowerEvent.power = powerLevel;
        return onPowerEvent;
    }


    public static OnMissPoseEvent getOnMissPoseEvent(int result) {
        onMissPoseEvent.result = result;
        return onMissPoseEvent;
    }

    public static Event.OnEmergencyStopEvent getEmergencyStopEvent(int level) {
        onEmergencyStopEvent.emergencyStopState = level;
        return onEmergencyStopEvent;
    }

    public static Event.OnEmergencyStopEvent getOnEmergencyStopEvent() {
        return onEmergencyStopEvent;
    }

    /**
     * Parent of the events built from text, keeping the unparsed input next to the fields that
     * subclasses derive from it.
     */
    public static class BaseEvent {
        public String rawData;
    }

    /**
     * Keeps the Intent reference itself, so receivers read its action and extras directly.
     */
    public static Event.OnNetworkEvent getNetworkEvent(Intent intent) {
        onNetworkEvent.networkIntent = intent;
        return onNetworkEvent;
    }

    public static Event.OnEncounterObstacleEvent getEncounterObstacleEvent() {
        return onEncounterObstacleEvent;
    }

    public static Event.OnDockFailedEvent getDockFailedEvent() {
        return onDockFailedEvent;
    }

    public static class OnPositionEvent extends BaseEvent {
        public String[] position;
    }

    /**
     * "1.5,-2.0,0.3" yields three strings, "1.5", "-2.0" and "0.3". Values are not converted to
     * numbers, trailing empty fields are dropped by String.split, and rawData is not set.
     */
    public static OnPositionEvent getOnPositionEvent(String data) {
        onPositionEvent.position = data.split(",");
        return onPositionEvent;
    }

    public static class OnNetworkEvent {
        public Intent networkIntent;
    }

    public static class OnEmergencyStopEvent {
        public int emergencyStopState;
    }

    public static class OnPowerEvent {
        public int power;
    }

    public static class OnChargeEvent {
        public int chargeState;
    }

    public static class OnEncounterObstacleEvent {

    }

    public static class OnDockFailedEvent {

    }

    public static class OnNavModeEvent {
        public int mode;
    }

    public static Event.OnNavResEvent getOnNavResEvent() {
        return onNavResEvent;
    }

    public static Event.OnPointFoundEvent getOnPointFoundEvent() {
        return onPointFoundEvent;
    }

    public static class OnPointFoundEvent {

    }

    /**
     * Overwrites the mode on the shared instance; the value is not validated.
     */
    public static Event.OnNavModeEvent getOnNavModeEvent(int mode) {
        onNavModeEvent.mode = mode;
        return onNavModeEvent;
    }

    /**
     * Carries the map name exactly as passed in, unlike getMapEvent, which strips the bracketed
     * wrapper.
     */
    public static Event.OnApplyMapEvent getOnApplyMapEvent(String map) {
        onApplyMapEvent.map = map;
        return onApplyMapEvent;
    }

    public static class OnApplyMapEvent {
        public String map;
    }

    public static Event.OnMarkSuccessEvent getMarkSuccessEvent() {
        return onMarkSuccessEvent;
    }

    public static class OnMarkSuccessEvent {

    }

    public static Event.OnMarkFailedEvent getMarkFailedEvent() {
        return onMarkFailedEvent;
    }

    public static class OnMarkFailedEvent {

    }


    public static class OnMissPoseEvent {
        public int result;
    }

    public static class OnMarkPointEvent {
        public int result;
    }

    public static class OnDeletePointEvent {
        public int result;
    }

    /**
     * Stores the result code unchecked on the shared instance; getDeletePointEvent works the same
     * way.
     */
    public static OnMarkPointEvent getMarkPointEvent(int result) {
        onMarkPointEvent.result = result;
        return onMarkPointEvent;
    }

    public static OnDeletePointEvent getDeletePointEvent(int result) {
        onDeletePointEvent.result = result;
        return onDeletePointEvent;
    }
}

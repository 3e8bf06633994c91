/*
 * Stores one screen's configuration as a Realm object keyed by screenId, with plain getters and
 * setters for its display, alarm, printer and server settings. Two strings act as character masks:
 * numberOfVisibleScreens counts the '1' characters in visibleScreens, and the visibility checks
 * index states by a state number. Fields marked @Ignore live only on the Java object, and Realm
 * does not store them. isScreenForSituation combines two stored flags rather than returning one.
 */
package com.obvetor.hioscreen.db.pojo;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class Hsc__Screen extends RealmObject {

    @Ignore
    public static final int NET_SERVER = 1;
    @Ignore
    public static final int CLOUD_SERVER = 0;

    /**
     * screenId is the primary key, so Realm keeps at most one stored row per screenId.
     */
    @PrimaryKey @Index
    private int screenId;
    private String name;
    private String visibleScreens;
    private int defaultVisibleScreen;
    private int alarm1;
    private int alarm2;
    private int alarm3;
    private int alarm4;
    private int port;
    /**
     * Character i of this string decides state i, so the string must be longer than the highest
     * state queried, or charAt throws StringIndexOutOfBoundsException.
     */
    private String states;
    private long version;
    private String printerIp;
    private int printerPort;
    private boolean horizontal;
    /**
     * Kept only in memory: setNew turns it on, nothing here turns it off, and a copy read back
     * from Realm starts as false.
     */
    @Ignore
    private boolean newScreen;
    private boolean printerEnabled;
    private long lastConnectionDate;
    private int serverModel;
    private String serverIp;
    private int serverPort;
    private int serverId;
    private String visibleServiceTypes;
    private boolean reducedSizeOrders;
    private boolean screenForSituation;
    private String printerModel;
    private int printerColumns;

    public int getScreenId() {
        return screenId;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVisibleScreens() {
        return visibleScreens;
    }

    /**
     * Only '1' characters count, so any other character counts as hidden; "10110" gives 3, an
     * empty string gives 0, and a null mask throws NullPointerException.
     */
    public int numberOfVisibleScreens() {
        int n = 0;
        for(int i = 0; i < visibleScreens.length(); i++) {
            if(visibleScreens.charAt(i) == '1') n++;
        }
        return n;
    }

    public void setVisibleScreens(String visibleScreens) {
        this.visibleScreens = visibleScreens;
    }

    public int getDefaultVisibleScreen() {
        return defaultVisibleScreen;
    }

    public void setDefaultVisibleScreen(int defaultVisibleScreen) {
        this.defaultVisibleScreen = defaultVisibleScreen;
    }

    public int getAlarm1() {
        return alarm1;
    }

    public void setAlarm1(int alarm1) {
        this.alarm1 = alarm1;
    }

    public int getAlarm2() {
        return alarm2;
    }

    public void setAlarm2(int alarm2) {
        this.alarm2 = alarm2;
    }

    public int getAlarm3() {
        return alarm3;
    }

    public void setAlarm3(int alarm3) {
        this.alarm3 = alarm3;
    }

    public int getAlarm4() {
        return alarm4;
    }

    public void setAlarm4(int alarm4) {
        this.alarm4 = alarm4;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getStates() {
        return states;
    }

    public void setStates(String states) {
        this.states = states;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    // states 1, 2, 3 and 5 are always visible; the rest depend on the states mask
    public boolean isStateVisible(int state) {
           // The || chain short-circuits, so states 1, 2, 3 and 5 never read the mask and work
           // even when it is short; with mask "0000100", state 4 reads '1' at index 4 and is
           // visible, while state 6 reads '0' and is hidden.
           return state == 5
                || state == 1
                || state == 2
                || state == 3
                || states.charAt(state) == '1';
    }

    public boolean isStateVisibleAndEnabled(int state) {
        // Unlike isStateVisible, this reads the mask for every state, including 1, 2, 3 and 5, so
        // those can be visible there but false here when their character is not '1'.
        return states.charAt(state) == '1';
    }

    public void setNew() {
        this.newScreen = true;
    }

    public boolean isNew() {
        return this.newScreen;
    }

    public long getLastConnectionDate() {
        return lastConnectionDate;
    }

    public void setLastConnectionDate(long lastConnectionDate) {
        this.lastConnectionDate = lastConnectionDate;
    }

    public int getServerModel() {
        return serverModel;
    }

    public void setServerModel(int serverModel) {
        this.serverModel = serverModel;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getVisibleServiceTypes() {
        return visibleServiceTypes;
    }

    public void setVisibleServiceTypes(String visibleServiceTypes) {
        this.visibleServiceTypes = visibleServiceTypes;
    }

    public boolean isReducedSizeOrders() {
        return reducedSizeOrders;
    }

    public void setReducedSizeOrders(boolean reducedSizeOrders) {
        this.reducedSizeOrders = reducedSizeOrders;
    }

    public boolean isScreenForSituation() {
        // Returns true only when reducedSizeOrders is also set, so setScreenForSituation(true)
        // alone leaves this false.
        return this.reducedSizeOrders && this.screenForSituation;
    }

    public void setScreenForSituation(boolean screenForSituation) {
        this.screenForSituation = screenForSituation;
    }

    public String getPrinterModel() {
        return printerModel;
    }

    public void setPrinterModel(String printerModel) {
        this.printerModel = printerModel;
    }

    public int getPrinterColumns() {
        return printerColumns;
    }

    public void setPrinterColumns(int printerColumns) {
        this.printerColumns = printerColumns;
    }

    public String getPrinterIp() {

        return printerIp;
    }

    public void setPrinterIp(String printerIp) {
        this.printerIp = printerIp;
    }

    public int getPrinterPort() {
        return printerPort;
    }

    public void setPrinterPort(int printerPort) {
        this.printerPort = printerPort;
    }

    public boolean isPrinterEnabled() {
        return printerEnabled;
    }

    public void setPrinterEnabled(boolean printerEnabled) {
        this.printerEnabled = printerEnabled;
    }
}

package com.obvetor.hioscreen.db.pojo;

import com.obvetor.hioscreen.i18n.MsgCloud;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * Connection and terminal settings stored in Realm and keyed by identifier. Adding, removing or
 * retyping a field changes the schema and needs a matching step in RealmMigrations. Unset int
 * fields read 0, and object fields read null.
 */
public class Hsc__Configuration extends RealmObject {

    private String localConfigurationId;
    /**
     * The primary key means two records cannot share an identifier.
     */
    @PrimaryKey @Index
    private int identifier;
    private int licenseShopId;
    private int customerId;
    private String ipAddress;
    private int port;
    private int shopId;
    private int posId;
    private int languageId;
    private String user;
    private String password;
    private byte[] token;
    private boolean useSSL;
    /**
     * Syncronization reads this to pick the screen whose orders are exported, and it passes it
     * with every import and export call.
     */
    private int screenId;

    /**
     * Getter for the configuration identifier
     * @return Configuration identifier
     */
    public int getIdentifier() {
        return identifier;
    }

    /**
     * Setter for the configuration identifier
     * @param identifier Configuration identifier
     */
    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Getter for the local configuration id
     * @return Configuration id
     */
    public String getLocalConfigurationId() {
        return localConfigurationId;
    }

    /**
     * Setter for the local configuration id
     * @param localConfigurationId Configuration id
     */
    public void setLocalConfigurationId(String localConfigurationId) {
        this.localConfigurationId = localConfigurationId;
    }

    /**
     * Getter for license shop id
     * @return license shop id
     */
    public int getLicenseShopId() {
        return licenseShopId;
    }

    /**
     * Setter for license shop id
     * @param licenseShopId license shop id
     */
    public void setLicenseShopId(int licenseShopId) {
        this.licenseShopId = licenseShopId;
    }

    /**
     * Getter for customer id
     * @return customer id
     */
    public int getCustomerId() {
        return customerId;
    }

    /**
     * Setter for customer id
     * @param customerId customer id
     */
    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    /**
     * Getter for the ip address of the server
     * @return Ip address of the server
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Setter for the ip address of the server
     * @param ipAddress Ip address of the server
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Getter for the port
     * @return port
     */
    public int getPort() {
        return port;
    }

    /**
     * Setter for the port
     * @param port port
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Getter for the shop id
     * @return Shop id
     */
    public int getShopId() {
        return shopId;
    }

    /**
     * Setter for the shop id
     * @param shopId Shop id
     */
    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    /**
     * Getter for the pos id
     * @return pos id
     */
    public int getPosId() {
        return posId;
    }

    /**
     * Setter for the pos id
     * @param posId pos id
     */
    public void setPosId(int posId) {
        this.posId = posId;
    }

    /**
     * Getter for the configuration language id
     * @return Configuration language id
     */
    public int getLanguageId() {
        return languageId;
    }

    /**
     * Setter for the configuration language id. This setter also sets the
     * Message cloud language id
     * @param languageId Configuration language id
     */
	public void setLanguageId(int languageId) {
		// The value is stored first, so MsgCloud is initialized from the field just saved.
		this.languageId = languageId;

        // Every call reinitializes MsgCloud, so setting the language on any instance switches the
        // message language beyond this record, even when the value is unchanged.
        MsgCloud.initialize(this.languageId);
	}

    /**
     * Getter for the user name
     * @return user name
     */
    public String getUser() {
        return user;
    }

    /**
     * Setter for the user name
     * @param user user name
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Getter for the user password
     * @return user password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Setter for the user password
     * @param password user password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Getter for the token used to remember the configured user in the server
     * @return token user
     */
    public byte[] getToken() {
        return token;
    }

    /**
     * Setter for the token used to remember the configured user in the server
     * @param token token user
     */
    public void setToken(byte[] token) {
        this.token = token;
    }

    /**
     * Is this connection encrypted with SSL?
     * @return If connection using SSL
     */
    public boolean isUseSSL() {
        return useSSL;
    }

    /**
     * Sets if the connection uses SSL
     * @param useSSL Use SSL
     */
    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }

    /**
     * Getter for the id of screen to show the orders received
     * @return Screen id to configure
     */
    public int getScreenId() {
        return screenId;
    }

    /**
     * Setter for the id of screen to show the orders received
     * @param screenId Screen id to configure
     */
    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }
}

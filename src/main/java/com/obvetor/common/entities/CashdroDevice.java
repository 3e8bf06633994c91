/*
 * Holds a device's address, credentials, display name and seller and POS ids, which are read and
 * written as XML through Simple XML annotations and also through Java serialization. Its
 * ICloudAccessParams side returns fixed values. Getters turn unset strings into empty text, or
 * into a fixed default for the name.
 */
package com.obvetor.common.entities;

import com.obvetor.common.services.XMLSerializable;

import java.io.Serializable;
import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets XML with unknown elements still load. Every element is optional, so missing
 * ones keep their field defaults.
 */
@Root(strict = false)
public class CashdroDevice extends XMLSerializable implements Serializable, ICloudAccessParams {

    private static final long serialVersionUID = 8449905009279747060L;

    @Element(required = false)
    public int deviceId = -1;

    @Element(required = false)
    private String ipAddress;

    @Element(required = false)
    private String user;

    @Element(required = false)
    private String password;

    @Element(required = false)
    private String name;

    @Element(required = false)
    public int sellerId = 0;

    @Element(required = false)
    public int posId    = 0;

    public boolean isSelected = false;

    public CashdroDevice() {
    
    }

    @Override
    public String getIPAddress() {
        return (ipAddress==null) ? "" : ipAddress;
    }

    public void setIPAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getUser() {
        return (user==null) ? "" : user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return (password==null) ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return (name==null) ? "Cashdro" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Copies through the getters, so null strings in src become empty text and a null name becomes
     * the fixed default in this object.
     */
    public void assign(CashdroDevice src) {
        this.deviceId   = src.deviceId;
        this.setIPAddress(src.getIPAddress());
        this.setPassword(src.getPassword());
        this.setUser(src.getUser());
        this.setName(src.getName());
        this.sellerId   = src.sellerId;
        this.posId      = src.posId;
    }

    @Override
    public UUID getLocalConfigurationId() {
        // No local configuration id, so callers get null here.
        return null;
    }

    @Override
    public int getServerPosId() {
        return 0;
    }

    @Override
    public String getWebserviceName() {
        // The webservice name, SSL flag and port 443 below are constants that no field changes.
        return "Cashdro3WS";
    }

    @Override
    public boolean useSSL() { return true; }

    @Override
    public int getPort() { return 443; }
}

/*
 * Holds a validation reply read from XML by the Simple framework. strict = false ignores unknown
 * elements, and every element is optional.
 */
package com.obvetor.hioscreen.validation;

import com.obvetor.hioscreen.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * contains information obtained after performing a validation of both the platform and the pos licenses.
 */
@Root(strict = false)
public class ValidationResponse extends XMLSerializable {
    @Element(required = false)
    private String ipAddress;
    @Element(required = false)
    private String distributorUrl;
    @Element(required = false)
    public int port;
    /**
     * Defaults to "-1", which LicenseValidator treats as a failed validation, so a reply without
     * this element counts as not validated.
     */
    @Element(required = false)
    public String modules = "-1";
    @Element(required = false)
    public boolean isDemo;
    @Element(required = false)
    public int shopId;
    @Element(required = false)
    public int customerId;
    @Element(required = false)
    public int daysLeft;
    @Element(required = false)
    public boolean usePortalRest;
    @Element(required = false)
    public boolean isMigrating;
    @Element(required = false)
    public String migrationId = null;
    /**
     * LicenseValidator maps 3 to LOCKED and 2 to DELETED when modules signals failure.
     */
    @Element(required = false)
    public int status;
    @Element(required = false)
    public boolean useSSL;
    @Element(required = false)
    private String message;
    @Element(required = false)
    public String shopPassword;

    /**
     * These getters return an empty string instead of null when the element was absent.
     */
    public String getDistributorUrl() {
        return distributorUrl == null ? "" : distributorUrl;
    }

    public void setDistributorUrl(String distributorUrl) {
        this.distributorUrl = distributorUrl;
    }

    public String getIpAddress() {
        return ipAddress == null ? "" : ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

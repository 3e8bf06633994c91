/*
 * Reply of the license validation call, filled from XML by the Simple framework. strict = false
 * skips unknown elements, and every field is optional, so any element that is absent leaves the
 * Java default in place.
 */
package com.obvetor.common.validation;

import com.obvetor.common.services.XMLSerializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ValidationResponse extends XMLSerializable
{
    /**
     * "-1" marks a reply with no modules element; LicenseValidator treats that as not validated.
     */
    @Element(required = false)
    public String modules = "-1";

    @Element(required = false)
    public String migrationId = null;

    @Element(required = false)
    public boolean useSSL;

    @Element(required = false)
    public int port;

    /**
     * Read through getIpAddress, which returns "" instead of null.
     */
    @Element(required = false)
    private String ipAddress;

    @Element(required = false)
    public String shopPassword;

    @Element(required = false)
    public int customerId;

    @Element(required = false)
    public int shopId;

    @Element(required = false)
    private String distributorUrl;

    @Element(required = false)
    public boolean isMigrating;

    @Element(required = false)
    private String message;

    /**
     * When modules is missing, LicenseValidator maps 3 to LOCKED, 2 to DELETED and anything else
     * to NOT_VALIDATED.
     */
    @Element(required = false)
    public int status;

    @Element(required = false)
    public int daysLeft;

    @Element(required = false)
    public boolean isDemo;

    @Element(required = false)
    public boolean usePortalRest;

    /**
     * Returns "" when the element was absent, so callers never receive null.
     */
    public String getDistributorUrl()
    {
        if (distributorUrl == null)
            return "";
        return distributorUrl;
    }

    public void setDistributorUrl(String distributorUrl)
    {
        this.distributorUrl = distributorUrl;
    }

    public String getIpAddress()
    {
        if (ipAddress == null)
            return "";
        return ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public String getMessage()
    {
        if (message == null)
            return "";
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}

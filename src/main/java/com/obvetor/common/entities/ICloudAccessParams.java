/*
 * Declares the connection settings callers read: SSL use, port, address, webservice name and
 * identifiers.
 */
package com.obvetor.common.entities;

import java.util.UUID;

public interface ICloudAccessParams 
{
    boolean useSSL();
    int getPort();
    int getServerPosId();
    String getWebserviceName();
    String getIPAddress();
    UUID getLocalConfigurationId();
}

/*
 * Holds the connection settings for a web service: its name, IP address, port, SSL flag, a
 * terminal UUID and a server POS id. It exposes them read-only through ICloudAccessParams and
 * through setters for the code that configures it. For XML, the UUID is carried as a string:
 * prepare encodes it before writing, release clears the string afterwards, and commit decodes it
 * after reading.
 */
package com.obvetor.common.entities;

import com.obvetor.common.services.XMLSerializable;

import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.utils.XmlDataUtils;

import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

@Root(strict = false)
public class WebServiceParams extends XMLSerializable implements ICloudAccessParams {

    @Element(required = false)
    private String webServiceName;
    @Element(required = false)
    private String ipAddress;
    @Element(required = false)
    private int port;
    @Element(required = false)
    private boolean useSSL;
    @Element(required = false)
    private String codedTerminalId;
    private UUID terminalId;
    @Element(required = false)
    private int serverPosId;

    @Override
    public String getWebserviceName() {
        return webServiceName;
    }

    public void setWebServiceName(String webServiceName) {
        this.webServiceName = webServiceName;
    }

    @Override
    public String getIPAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public boolean useSSL() {
        return useSSL;
    }

    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }

    /**
     * The interface calls this value the local configuration id; it is the same terminalId that is
     * serialized.
     */
    @Override
    public UUID getLocalConfigurationId() {
        return terminalId;
    }

    public void setLocalConfigurationId(UUID terminalId) {
        this.terminalId = terminalId;
    }

    @Override
    public int getServerPosId() {
        return serverPosId;
    }

    public void setServerPosId(int serverPosId) {
        this.serverPosId = serverPosId;
    }

    /**
     * Copies every setting except codedTerminalId, which only matters during serialization. The
     * UUID reference is shared, which is sound because UUID is immutable. A null argument throws
     * NullPointerException.
     */
    public void assign(WebServiceParams params){
        this.webServiceName = params.webServiceName;
        this.ipAddress = params.ipAddress;
        this.port = params.port;
        this.useSSL = params.useSSL;
        this.terminalId = params.terminalId;
        this.serverPosId = params.serverPosId;
    }

    @Commit
    public void commit() throws ESerializationError {
        // The UUID is decoded first and the string is cleared afterwards, because the decode reads
        // that string.
        this.terminalId = XmlDataUtils.getUUID(codedTerminalId);
        this.codedTerminalId = null;
    }

    @Complete
    public void release()	{
        this.codedTerminalId = null;
    }

    @Persist
    public void prepare() {
        codedTerminalId = XmlDataUtils.getCodedUUID(this.terminalId);
    }
}

/*
 * Device record exchanged as XML that owns a list of DeviceConfiguration entries, one per setting.
 * Callers add settings through the typed addConfiguration overloads, each of which goes through
 * the private helper that creates the entry, stamps it with this device's deviceId and appends it
 * to the lazily created list.
 */
package com.obvetor.common.entities;

import com.obvetor.common.services.XMLSerializable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class Device extends XMLSerializable {
    @Element(required=false)
    public int deviceId;
    @Element(required=false)
    public String name;
    @Element(required=false)
    public int deviceType;
    @ElementList(required = false)
    private List<DeviceConfiguration> deviceConfigurationList;
    @Element(required=false)
    public int posId;
    public boolean isDefault;
    
    public Device() {    	
    }

    /**
     * Creates the list on first access, so callers never receive null, even after
     * setDeviceConfigurationList(null).
     */
    public List<DeviceConfiguration> getDeviceConfigurationList() {
        if (deviceConfigurationList == null)
            deviceConfigurationList = new ArrayList<>();

        return deviceConfigurationList;
    }

    public void setDeviceConfigurationList(List<DeviceConfiguration> deviceConfigurationList) {
        this.deviceConfigurationList = deviceConfigurationList;
    }

    /**
     * The deviceId is copied when the entry is created, so set deviceId before adding settings; a
     * later change does not reach entries already added.
     */
    private DeviceConfiguration addConfiguration(int configurationId) {
        DeviceConfiguration config = new DeviceConfiguration();
        config.configurationId = configurationId;
        config.deviceId        = deviceId;
        getDeviceConfigurationList().add(config);
        return config;
    }

    public void addConfiguration (int configurationId, String value) {
        addConfiguration(configurationId).stringValue = value;
    }

    public void addConfiguration (int configurationId, int value) {
        addConfiguration(configurationId).intValue = value;
    }

    public void addConfiguration (int configurationId, double value) {
        addConfiguration(configurationId).decimalValue = value;
    }

    public void addConfiguration (int configurationId, boolean value) {
        addConfiguration(configurationId).booleanValue = value;
    }

    public void addConfiguration (int configurationId, Date value) {
        addConfiguration(configurationId).setDateValue(value);
    }
}

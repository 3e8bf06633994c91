/*
 * Holds one printer's configured settings. The string getters return "" for null fields. compareTo
 * orders devices by priority alone, lowest first.
 */
package com.obvetor.hioscreen.printer;

import com.obvetor.hioscreen.services.XMLSerializable;

public class PrinterDevice extends XMLSerializable implements Comparable<PrinterDevice> {

    private String name;
    private String model;
    private String ipAddress;
    public int connection;//Type of connection
    public int ipPort;
    public int numCols;
    public String comPort;
    public int situation;//Where the printer is used
    public int priority;//Lower number = higher priority, can be 0

    public PrinterDevice() {
        super();
    }

    public String getName() {
        return (name != null ? name : "");
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return (model != null ? model : "");
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getIpAddress() {
        return (ipAddress != null ? ipAddress : "");
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

	@Override
	public int compareTo(PrinterDevice another) {
		// With priorities 0 and 2, the device with 0 sorts first; equal priorities compare as 0
		// even when names differ.
		if(priority < another.priority) {
			return -1;
		}else if(priority == another.priority) {
			return 0;
		}else {
			return 1;
		}
	}
}

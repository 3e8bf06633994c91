/*
 * Describes one printer: its name, model and addressing, its serial and TCP settings, its output
 * options and some status fields. The text fields are private, and their getters turn null into an
 * empty string, while most numeric and flag settings are public fields. getMelodyBoxSeqInBytes
 * converts the stored comma-separated melody box text into bytes. The two receipt-printing flags
 * are kept mutually exclusive by their setters, and compareTo orders devices by ascending
 * priority.
 */
package com.obvetor.common.entities;

/**
 * Printer device
 *
 */
public class PrinterDevice extends BaseEntity implements Comparable<PrinterDevice> {

    private static final long serialVersionUID = -5211579075138031264L;
    
    /**
     * Comma-separated decimal values in the same form that getMelodyBoxSeqInBytes parses.
     */
    public static final String melodyBoxSeqRecommended = "27,112,0,255,255,27,112,0,255,255";
    public static final String melodyBoxSeqTK21 = "27,112,1,255,255,27,112,1,255,255";
    
    /**
     * Kitchen line size values. PosTypeParam uses them as switch case labels, so they must remain
     * compile-time constants.
     */
    public static final int KITCHEN_LINE_SIZE_SMALL = 100;
    public static final int KITCHEN_LINE_SIZE_BIG = 101;
    
    private String name, model, ipAddress, deviceName, macAddress, melodyBoxSeq;
    private boolean printOneProductUnitForReceipt, printReceiptForKitchenOrder;
    private boolean isExtraSpaceAdded;
    
    public int posId;

    /**
     * These getters return an empty string for null, so callers never receive null; the setters
     * store what they are given, null included.
     */
    public String getName() {return name == null ? "" : name;}
    public void setName(String name) { this.name = name; }

    public String getModel() {return model == null ? "" : model;}
    public void setModel(String model) { this.model = model; }
    
    public String getIpAddress() { return ipAddress == null ? "" : ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }

    public String getDeviceName() {return deviceName == null ? "" : deviceName;}
    public void setDeviceName(String _deviceName) {this.deviceName = _deviceName;}

    public String getMacAddress() {return macAddress == null ? "" : macAddress;}
    public void setMacAddress(String _macAddress) {this.macAddress = _macAddress;}

    public String getMelodyBoxSeq() {return melodyBoxSeq == null ? "" : melodyBoxSeq;}
    public void setMelodyBoxSeq(String _melodyBoxSeq) {this.melodyBoxSeq = _melodyBoxSeq;}

    /**
     * Returns null when the sequence is null, empty or splits into no tokens; for example ","
     * alone gives no tokens, because split drops trailing empty strings. Each token is trimmed and
     * parsed as a decimal number, and a token that fails to parse becomes 0. byteValue keeps only
     * the low 8 bits, so "255" gives -1 and "300" gives 44. For example, "1, x ,255" yields {1, 0,
     * -1}.
     */
    public byte[] getMelodyBoxSeqInBytes() {
        byte[] b = null;
        if (melodyBoxSeq != null && !melodyBoxSeq.isEmpty()) {
            String[] sb = melodyBoxSeq.split(",");
            if (sb.length > 0) {
                b = new byte[sb.length];
                for (int i = 0; i < sb.length; i++) {
                    String s = sb[i];
                    try {
                        Integer tmp = Integer.valueOf(s.trim());
                        b[i] = tmp.byteValue();
                    }
                    catch (java.lang.NumberFormatException e) {
                        b[i] = 0;
                    }
                }
            }
        }
        
        return b;
    }

    public boolean isPrintOneProductUnitForReceipt() { return printOneProductUnitForReceipt; }
    /**
     * Setting either flag to true clears the other, so the setters never leave both true; setting
     * a flag to false leaves the other untouched.
     */
    public void setPrintOneProductUnitForReceipt(boolean printOneProductUnitForReceipt) {
        if (printOneProductUnitForReceipt) {
            printReceiptForKitchenOrder = false;
        }
        this.printOneProductUnitForReceipt = printOneProductUnitForReceipt;
    }

    public boolean isPrintReceiptForKitchenOrder() { return printReceiptForKitchenOrder; }
    /**
     * Mirrors setPrintOneProductUnitForReceipt: true here clears that flag.
     */
    public void setPrintReceiptForKitchenOrder(boolean printReceiptForKitchenOrder) {
        if (printReceiptForKitchenOrder) {
            printOneProductUnitForReceipt = false;
        }
        this.printReceiptForKitchenOrder = printReceiptForKitchenOrder;
    }

    public boolean isExtraSpaceAdded() {
    	return isExtraSpaceAdded;
    }
    public void setExtraSpaceAdded(boolean isExtraSpaceAdded) {
    	this.isExtraSpaceAdded = isExtraSpaceAdded;
    }
    
    /**
     * Controls if the kitchen order for consumption lines is being printed during march
     */
    public boolean isConsumptionModeActive;
    
    public int numCols;
    
    /**
     * 1=Epson command set
     */
    public int connection;

    /**
     * Bluetooth ComPort
     */
    public String comPort;
    
    /**
     * 0=none 1=Odd 2=Even
     */
    public int comParity;

    public int comBauds;

    /**
     * TCP/IP Port
     */
    public int ipPort;

    /**
     * Identifier of the printer device, just used cache
     */
    public int deviceId;

    /**
     * Priority of this device in the order of printing
     */
    public int priority;

    /**
     * 0 = not playing sound
     * 1 = working...
     * 2 = received
     * 3 = order ready
     */
    public int playSoundIndex;

    /**
     * - '0' Off Line<br>
     * - '1' On Line
     */
    public int situation;

    public boolean isOffLine = false;
    
    public String vendorId;
    
    public String productId;
    /**
     * Horizontal number of dots  
     */
    public int horizontalDots;
	
    public boolean graphicMode;
    
    public boolean melodyBox;

    /**
     * New devices start with the big size (101), which is also the default PosTypeParam gives
     * DELIVER_MARK_LINES_PENDING_TO_DELIVER.
     */
    public int kitchenLineSize = KITCHEN_LINE_SIZE_BIG;
    
	public boolean useStopBit;
	/**
	 * Uses an exact, case-sensitive match on the two model names. A null model reads as an empty
	 * string and gives false.
	 */
	public boolean isPropertyLibraryPrinter() {
		return getModel().equals("PAXA920") || getModel().equals("PAXA920PRO");
	}
	@Override
	public int compareTo(PrinterDevice another) {
		if (priority < another.priority) return -1;
		if (priority == another.priority) return 0;
		return 1;
	}
}

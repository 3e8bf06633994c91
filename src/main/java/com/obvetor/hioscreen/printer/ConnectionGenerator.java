package com.obvetor.hioscreen.printer;

/**
 * Responsable factory that takes a PrinterDevice and a Connection class and return 
 * an array of objects to construct the conection class
 *
 */
public abstract class ConnectionGenerator {
    /**
     * 
     * Get the connection parameters for Conncetion factory base on the Connection class and Device information
     * 
     * @param printerDevice
     * Information for the printer device to retrive necessary information to connection
     *
     * @param connectionClass
     * Class of the IConnection to be instantiated
     *
     * @return The constructor parameters, or null if the device or the class is null
     *
     */
	
	public static Object[] getConnectionParameters(PrinterDevice printerDevice, Class<? extends IConnection> connectionClass) {
		
		if(printerDevice != null && connectionClass != null) {
			// Order must match the connection constructor: address first, then port. The class is
			// only null-checked, so every connection class gets these same two arguments.
			return new Object[] { printerDevice.getIpAddress(), printerDevice.ipPort };
		}
		
		return null;
	}

}

package com.obvetor.hioscreen.printer;

/**
 * Base for printer drivers, bound to one connection given at construction.
 */
public abstract class IPrinter {
    protected IConnection con;
    public IPrinter(IConnection con) {
        this.con =  con;
    }
    
    /**
     * Closes the connection with the printer.
     * 
     * @throws DeviceException
     *             Standard exception for devices.
     */
	public void close() throws DeviceException {
		// A null connection is accepted, and close then does nothing.
		if (con != null) {
			con.close();
		}
    }
    
	/**
	 * Returns the locale of the IPrinter
	 * 
	 * @return A Locale.
	 */
	public abstract Locale getLocale();
	/**
	 * Sends a text line {@code request} to the printer. 
	 * 
	 * @param request
	 *            String containing the line to be printed by the printer.
	 * @throws DeviceException
	 *             Standard exception for devices
	 */
	public abstract void sendTextLine(String request) throws DeviceException;
	
    /**
     * Sends a format code according to the enumerations in FormatCodes.
     * 
     * @param format FormatCodes id containing the code to be read by the printer. 
     
     * @throws DeviceException
     *             Standard exception for devices
     * @see Format.FormatCodes
     */
	public abstract void sendCode(Format.FormatCodes format) throws DeviceException;
	
    /**
     * Sends an array of format codes to the printer.
     * 
     * @param formats Array of format codes to be sent to the printer
     * @throws DeviceException
     *             Standard exception for devices
     */
	public abstract void sendCode(Format.FormatCodes[] formats) throws DeviceException;
	
    /**
     * Recieves a status code from the printer device.
     * 
     * @return A byte representing the status response
     * @throws DeviceException
     *             Standard exception for devices
     */
	public abstract byte recieveStatusCode() throws DeviceException;
	
    /**
     * Byte sequence the driver sends for a format code. setCode replaces it, so the table can be
     * changed at runtime.
     */
    public abstract byte[] getCode(Format.FormatCodes id);
    public abstract void setCode(Format.FormatCodes id, byte[] code);
    
    /**
     * Device-specific status byte for a generic error, for comparing with what recieveStatusCode
     * returns.
     */
    public abstract byte getErrorCode(Format.ErrorCodes errorCode);
	
}

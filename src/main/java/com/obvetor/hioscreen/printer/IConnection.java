package com.obvetor.hioscreen.printer;

/**
 * Implementations are built by reflection in ConnectionFactory. They need a constructor whose
 * parameter types match what ConnectionGenerator supplies.
 */
public interface IConnection {

    /**
     * 
     * Closes the connection to the IPE.
     * 
     * @throws DeviceException
     */
    public void close() throws DeviceException;
  
    /**
     * 
     * Recieves the status response from the IPE. 
     * 
     * @return A byte relative to the response status
     * @throws DeviceException
     *             Standard exception for devices
     */
	public byte recieveStatusResponse() throws DeviceException;
	
    /**
     * This method sends a sequence of bytes to the IPE
     * 
     * @param array aByte array containing a sequence of bytes to be sent
     * 
     * @throws DeviceException Standard exception for devices
     */
	public void sendByteSequence(byte[] array) throws DeviceException;
}

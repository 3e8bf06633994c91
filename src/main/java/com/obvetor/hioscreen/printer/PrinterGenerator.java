/*
 * Builds a PrinterManager for a device. It loads the model's definition, parses escape codes,
 * error codes and locales, opens a TCP/IP connection and wraps it in a PrinterImpl. It returns
 * null for a null device or an empty model. If any step throws, it returns the plain fallback
 * manager with errorMessage set.
 */
package com.obvetor.hioscreen.printer;

import com.obvetor.hioscreen.i18n.MsgCloud;

import java.io.InputStream;

public abstract class PrinterGenerator {
	
    public static PrinterManager generatePrinter(PrinterDevice printerDevice, Locale locale) {
    	// Created first so the catch block has a manager on which to record the error.
    	PrinterManager printer = new PrinterManager(printerDevice == null ? 42 : printerDevice.numCols);
    	if (printerDevice != null) {
    		try {
    			PrinterParser parser = new PrinterParser();
    			String model = printerDevice.getModel();
        	
    			if (model == null || model.equals("")) {
    				return null;
    			}
    			InputStream inputStream = ResourceGetter.getPrinterDefinition(model);
    			// The definition is parsed only when the model's resource is found; otherwise the
    			// parser is used unfilled.
    			if (inputStream != null) {
    				parser.parseFile(inputStream);
    			}
    			
    			IConnection con = ConnectionFactory.getConnection(TCPIPConnection.class, ConnectionGenerator.getConnectionParameters(printerDevice, TCPIPConnection.class));

    			PrinterImpl printerImpl = new PrinterImpl(con, locale, parser.getEscapeCodes(), parser.getErrorCodes(), parser.getLocales());
    			printer = new PrinterManager(printerDevice.numCols, printerImpl);
    		} catch (Throwable e) {
    			printer.errorMessage = MsgCloud.getMessage("ErrorConnectingPrinter");
    		}
    	} else {
    		return null;
    	}
    	
    	return printer;
    }
	
}

package com.obvetor.hioscreen.printer;

import com.obvetor.hioscreen.printer.Format.ErrorCodes;
import com.obvetor.hioscreen.printer.Format.FormatCodes;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Drives a connection using the escape, error and locale sequences parsed from the printer
 * definition.
 */
public class PrinterImpl extends IPrinter {

	protected Locale locale;
	protected Map<Locale, byte[]> locales;
	protected Map<FormatCodes, byte[]> escCodes;
	protected Map<ErrorCodes, Byte> errCodes;

	
	public PrinterImpl(IConnection connection, Locale loc, Map<FormatCodes, byte[]> esc, Map<ErrorCodes, Byte> err, Map<Locale, byte[]> locs) {
		super(connection);
		
		escCodes = esc;
		errCodes = err;
		locales = locs;
		locale = loc;
	}
	
	public Locale getLocale() {
		return locale;
	}
	
	public byte[] getCode(FormatCodes formatCode) {
		// Null when the definition has no sequence for this code.
		return escCodes.get(formatCode);
	}
	
	public void setCode(FormatCodes formatCode, byte[] sequence) {
		escCodes.put(formatCode, sequence);
	}
	
	public byte getErrorCode(ErrorCodes errorCode) {
		Byte printerCode = errCodes.get(errorCode);
		if (printerCode != null) {
			return printerCode.byteValue();
		}
		
		// -1 when the definition has no byte for this error.
		return -1;
	}
	
	protected void setLocale() throws DeviceException {
		con.sendByteSequence(locales.get(locale));
	}
	
	@Override
	public void sendCode(FormatCodes formatCode) throws DeviceException {
		byte[] code = escCodes.get(formatCode);
		if (code != null) {
			con.sendByteSequence(code);
		}
		// The locale is selected after INIT_PRINTER even when no init sequence is defined.
		if (formatCode == FormatCodes.INIT_PRINTER) {
			setLocale();
		}
	}
	
	/**
	 * Send several formatting codes to the printer. The simple formatting codes
	 * (NORMAL, BOLD, UNDERLINE, BIG_SIZE, DOUBLE_WIDTH and BIG_SIZE_DOUBLE_WIDTH) are
	 * merged into a single sequence; the others are sent one by one afterwards.
	 * 
	 * @param formatCodes	formatting codes
	 * @throws DeviceException
	 */
	@Override
	public void sendCode(FormatCodes[] formatCodes) throws DeviceException {
		int i;
		// Byte 2 of each simple code is OR-ed in, e.g. third bytes 0x08 and 0x20 give 0x28.
		byte merged = 0;
		List<FormatCodes> others = new LinkedList<FormatCodes>();
		
		//get simple formatting codes (type characters) and merge them and prepare the others
		for (i = 0; i < formatCodes.length; i++) {
			if (formatCodes[i] == FormatCodes.NORMAL ||
				formatCodes[i] == FormatCodes.BOLD ||
				formatCodes[i] == FormatCodes.UNDERLINE ||
				formatCodes[i] == FormatCodes.BIG_SIZE ||
				formatCodes[i] == FormatCodes.DOUBLE_WIDTH ||
				formatCodes[i] == FormatCodes.BIG_SIZE_DOUBLE_WIDTH
				) {
				byte[] code = getCode(formatCodes[i]);
				// Sequences shorter than 3 bytes contribute nothing.
				if (code != null && code.length > 2) {
					merged |= code[2];
				}
			}
			else {
				others.add(formatCodes[i]);
			}
		}
		
		//send merged simple formatting codes
		byte[] normal = getCode(FormatCodes.NORMAL);
		// NORMAL is the template for the merged sequence, so it must be at least 3 bytes. If
		// NORMAL is undefined, no simple code is sent.
		if (normal != null) {
			byte[] send = new byte[normal.length];
			// Copied so the stored NORMAL sequence keeps its own byte 2.
			System.arraycopy(normal, 0, send, 0, normal.length);
			send[2] = merged;
			
			//send
			con.sendByteSequence(send);
		}
		
		//send rest of formatting codes
		for (FormatCodes code : others) {
			// Non-simple codes follow the merged one, in the order given.
			sendCode(code);
		}
	}
	
	@Override
	public void sendTextLine(String line) throws DeviceException {
		
		// Text is encoded for the selected locale before sending.
		byte[] text = encodeString(line);

		con.sendByteSequence(text);
	}
	
	@Override
	public byte recieveStatusCode() throws DeviceException {
		return con.recieveStatusResponse();
	}
	
	protected byte[] encodeString(String value) {
		return LowLevelTextProcessor.getRightEncodedBytesFromUTF8String(locale, value);
	}
}

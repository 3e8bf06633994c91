/*
 * Renders text as a QR code into a row-major array of ARGB pixels using ZXing's QRCodeWriter. The
 * writer and a hint map with margin 0 are built once per instance. Each encodeQR call reuses them
 * and hands the resulting bit matrix to parsePixels.
 */
package com.obvetor.common.qrgenerator;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class QREncoder 
{

	private static final int BLACK = 0xFF292929;
	/**
	 * -1 is 0xFFFFFFFF, which is opaque white in ARGB.
	 */
	private static final int WHITE = -1;
	
	private Writer              writer  = new QRCodeWriter();
	
	private Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);

		
	public QREncoder ()
	{
		// A margin of 0 drops the quiet zone, so the symbol fills the whole requested size.
		hints.put(EncodeHintType.MARGIN, 0);
	}
	
	public int [] encodeQR(String p_data, int p_width, int p_height)
	{
		try 
		{
			return parsePixels(writer.encode(p_data, BarcodeFormat.QR_CODE, p_width, p_height, hints));
		}
		catch (Exception e) 
		{
			// Any encoding failure yields null, for example data too long for a QR code, so
			// callers must check for it.
			return null;
		}
	}
	
	private int [] parsePixels (BitMatrix p_matrix)
	{
		int [] l_pixels = new int[p_matrix.getWidth() * p_matrix.getHeight()];
		
		for (int i = 0; i < p_matrix.getHeight();i++)
		{
			for (int j = 0; j < p_matrix.getWidth();j++)
			{
				// The index is row times width plus column, while get takes the column first and
				// then the row. For width 100, row 2 column 5 lands at index 205. Set modules
				// become WHITE and unset ones become BLACK.
				l_pixels[p_matrix.getWidth()*i+j] = p_matrix.get(j, i) ? WHITE : BLACK;
			}
		}
		
		return l_pixels;
	}
}

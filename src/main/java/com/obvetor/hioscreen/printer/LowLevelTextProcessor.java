package com.obvetor.hioscreen.printer;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.Bidi;

/**
 * {@code LowLevelTextProcessor} implements a text processor that encodes values using a desired characters set.<br>
 * By default encodes values with the CP858 code page.
 */
public abstract class LowLevelTextProcessor {
	
    /**
     * Transforms a String from the passed locale in a byte[] with the encoding
     * that codies with the decoding of the countries character set.<br>
     * <b>By default encode using the CP858 character set.</b><br>
     * 
     * @param locale
     *            A Locale with any of the given set of locales. <br>
     *            If the given locale has no specific code page, then the default
     *            character set is CP858
     * @param dataString
     *            A String with the data that needs to be encoded.
     * @return A byte[] with the text encoded
     */
	public static byte[] getRightEncodedBytesFromUTF8String(Locale locale, String dataString) 
	{
		int codePage;
		try {
			
			// Reordering runs before encoding, so right-to-left text is sent to the printer
			// already in display order.
			dataString = applyUnicodeBidirectionalAlgorithm(dataString);
		
			String charset;
			
			// A null locale throws NullPointerException here; it is not caught.
			switch (locale) {
			case ISR:
				charset = "CP862";
				codePage = 5;
				break;									
			case USA:
				charset = "CP437";
				codePage = 2;
				break;					
			case GRC:
			case CYP:
				charset = "CP1253";
				codePage = 7;
				break;
			case HUN:
				charset = "CP852";
				codePage = 6;
				break;	
			default:
				charset = "CP858"; // Default
				codePage = 1;
				break;
			}
			
			// The codePage number is only used by CharacterSet when the runtime lacks the named
			// charset.
			if (!Charset.isSupported(charset))
				return new CharacterSet(codePage).encode(dataString);

			return dataString.getBytes(charset);
		} 
		catch (UnsupportedEncodingException ex) 
		{ 
			// An encoding failure yields an empty array, so nothing is printed for this text.
			return new byte[0];
		}
	}	
	
	private static String applyUnicodeBidirectionalAlgorithm(String dataString) 
	{
		if (dataString == null)
			return dataString;
		
		char[] text = dataString.toCharArray();
		int length = dataString.length();
		
		// Text that needs no reordering is returned as is.
		if (!Bidi.requiresBidi(text, 0, length))
			return dataString;
		
		// Left-to-right is used when no strongly directional character sets the paragraph
		// direction.
		Bidi bidi = new Bidi(dataString, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
				
		int runCount = bidi.getRunCount();
		byte[] levels = new byte[runCount];
		Byte[] runLevels = new Byte[runCount];
		String[] runs = new String[runCount];
		
		for(int i = 0; i < runCount; i++) 
		{
			int _start = bidi.getRunStart(i),
				_limit = bidi.getRunLimit(i),
				_level = bidi.getRunLevel(i);
			
			String substr = dataString.substring(_start, _limit);
			
			levels[i] = (byte)_level;
			runLevels[i] = levels[i];
			runs[i] = substr;
		}
		
		Bidi.reorderVisually(levels, 0, runs, 0, runCount);
		Bidi.reorderVisually(levels, 0, runLevels, 0, runCount);
		
		StringBuilder ret = new StringBuilder();
		for(int i = 0; i < runCount; i++) 
		{
			if ((runLevels[i] & 0x01) == 0) 
			{
				ret.append(runs[i]);
			}
			else 
			{				
				// Right-to-left runs are written character by character in reverse.
				for(int j = runs[i].length() - 1; j >= 0; j--) 
				{
					char c = runs[i].charAt(j);
					
					// Reversing turns "(x" into "x(". Swapping brackets gives "x)", so pairs still
					// open and close correctly. Only round and square brackets are swapped.
					if (c == '(')
						c = ')';
					else if (c == ')')
						c = '(';
					else if (c == '[')
						c = ']';
					else if (c == ']')
						c = '[';
					
					ret.append(c);
				}
			}
		}
		
		return ret.toString();
	}
}

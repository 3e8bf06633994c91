/*
 * Holds a popup's entered value in int, double, string and BigDecimal fields for the caller to
 * read.
 */
package com.obvetor.common.components.keyboardPopup;

import java.math.BigDecimal;

//=================================================================================================
public class KeyboardPopupResult
{
	public int        intValue;
	public double     doubleValue;
	public String     stringValue;
	public BigDecimal decimalValue;
}

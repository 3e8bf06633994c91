/*
 * Holds the visibility and raw y position of the separator line that the layout draws.
 */
package com.obvetor.common.components.keyboardPopup;

//=================================================================================================
public class KeyboardPopupLine
{
	public boolean isVisible;
	public int     position;
}

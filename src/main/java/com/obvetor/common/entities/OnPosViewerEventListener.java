package com.obvetor.common.entities;

/**
 * Implemented by code that reacts to clicks on POS viewer fields.
 */
public interface OnPosViewerEventListener {
	
	/**
	 * This event is called when user clicks on a pos viewer
	 * @param viewerId: is the identifier  of data needed to show the field
	 * @param pos: reference to current pos
	 * @param parameters: optional parameters. Currently used for page navigation.
	 */
	public abstract void onPosFieldClick(int viewerId, Pos pos, Object parameters);

}

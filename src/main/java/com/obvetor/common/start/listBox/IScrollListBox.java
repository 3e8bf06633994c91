package com.obvetor.common.start.listBox;

/**
 * Interface of items container
 * 
 *
 */
public interface IScrollListBox {
	
	/**
	 * Make the selection of the item in the TouchDown of the item
	 * 
	 * @return If is true the selection is on TouchDown, if is false the selection is on TouchUp.
	 */
	boolean clickOnTouchDown();
	
	/**
	 * Send the selected item to the Activity that contains this ListBox
	 * 
	 * @param hotAreaId Id of the hot area that have been clicked
	 * @param dataContext Data Object (dataContext of an item)
	 */
	void sendItemSelected(int hotAreaId, Object dataContext);

	/**
	 * Clear selection of all items
	 */
	void clearSelection();

	/**
	 * Indicate the type of selection of items
	 * 
	 * @return If is true the selection is multiselection, if is false the selection is single.
	 */
	boolean isMultiSelection();

}

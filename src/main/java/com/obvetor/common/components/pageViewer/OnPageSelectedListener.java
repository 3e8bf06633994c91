/*
 * Single callback carrying the selected object and an integer selection id.
 */
package com.obvetor.common.components.pageViewer;

public interface OnPageSelectedListener {
	void onPageSelected(Object itemSelected, int selectionId);    
}

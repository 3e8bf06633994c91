/*
 * Single no-argument callback for reacting once a selection is cleared.
 */
package com.obvetor.common.components.pageViewer;

public interface OnClearSelectionListener {
    
	void onSelectionCleared();
}

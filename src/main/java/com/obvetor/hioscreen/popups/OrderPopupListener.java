/*
 * Callback the popup calls when its close image is tapped.
 */
package com.obvetor.hioscreen.popups;

public interface OrderPopupListener {
	void onClose();
}

package com.obvetor.common;

/**
 * Receives the characters typed on an on-screen keyboard (NumericKeyboard), one call per key.
 */
public interface OnSoftKeyClickedListener {
	void onSoftKeyClicked(String text);
}

package com.obvetor.common.components.keyboardPopup;

/**
 * Classes that want to listen the events from the keyboard popup control listener must implement this interface.
 */
public interface OnKeyboardPopupEventListener {

    /**
     * Receives the popup type, the result type and up to two results.
     */
    public void onKeyboardPopupResult(KeyboardPopupType keyboardPopupType, KeyboardPopupResultType resultType, KeyboardPopupResult result, KeyboardPopupResult result2, boolean isSpecialChar);

}

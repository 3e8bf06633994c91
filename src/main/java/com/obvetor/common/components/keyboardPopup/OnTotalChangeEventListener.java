package com.obvetor.common.components.keyboardPopup;

import java.math.BigDecimal;

/**
 * Classes that want to listen the events from the keyboard popup control listener must implement this interface.
 */
public interface OnTotalChangeEventListener {

    /**
     * Receives the total and change amounts, both as BigDecimal.
     */
    public void onKeyboardPopupTotalChange(BigDecimal totalAmount, BigDecimal changeAmount);

}

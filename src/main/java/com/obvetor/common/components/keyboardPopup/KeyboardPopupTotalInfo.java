package com.obvetor.common.components.keyboardPopup;

import android.graphics.Rect;

import com.obvetor.common.utils.DecimalUtils;

import java.math.BigDecimal;

/**
 * Class that hold info about totals to show in the bottom area of the key pad
 */
public class KeyboardPopupTotalInfo {

    public int decimalCount;
    public boolean isVisible = false;
    public String currencyInitials;
    public BigDecimal total = BigDecimal.ZERO;
    public BigDecimal change = BigDecimal.ZERO;
    public Rect bounds;

    public String getTotalAmountAsString() {
        return DecimalUtils.getAmountAsString(this.total, this.decimalCount, this.currencyInitials, false);
    }

    public String getChangeAsString() {
        return DecimalUtils.getAmountAsString(this.change, this.decimalCount, this.currencyInitials, false);
    }

    public void calculateChange(double amountIntroduced) {

        // The change is computed in double. new BigDecimal(double) keeps the exact binary value,
        // so the shown decimals come from decimalCount when formatting.
        double changeAsDouble = amountIntroduced - this.total.doubleValue();
        // The change given to the client cannot be negative.
        changeAsDouble =  Math.max(changeAsDouble, 0.00);

        this.change = new BigDecimal(changeAsDouble);
    }

    /**
     * calculateChange never stores a negative change, so this is false only when change is
     * assigned a negative value directly.
     */
    public boolean isAmountValid() {
        return this.change.doubleValue() >= 0.00;
    }

}

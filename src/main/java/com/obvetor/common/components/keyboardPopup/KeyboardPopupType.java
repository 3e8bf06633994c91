/*
 * Lists the kinds of input the keyboard popup can be opened for. Each listener result carries one
 * of these values, so the receiver can tell which input produced it.
 */
package com.obvetor.common.components.keyboardPopup;

/**
 * Enumeration with the constants that represent the different input types we
 * allow via the keyboard popup.
 */
public enum KeyboardPopupType {

    /**
     * Constants are identified by name and ordinal, so adding new ones at the end keeps the
     * ordinals of the existing ones unchanged.
     */
    NONE,
    REFERENCE_UNITS_PRICE,
    UNITS,
    UNITS_2,
    PRICE,
    ORDER,
    DISCOUNT,
    UNITS_COST,
    STOCK,
    SALE_DESCRIPTION,
    DOCUMENT_NUMBER,
    PURCHASE_DESCRIPTION,
    REFERENCE,
    BARCODE,
    COST,
    COST_WITH_ALLSIZES,
    COST_WITH_HISTORIC,
    PERCENTAGE,
    AMOUNT,
    AMOUNT_WITH_COINBREAKDOWN,
    AMOUNT_WITH_DELETECOIN,
    PASSWORD,
    TOTAL_CASH,
    CREDIT_CARD,
    COVER_COUNT,
    MINIMUM_NUMBER,
    MAXIMUM_NUMBER,
    DECIMAL_NUMBER,
    DIGIT_NUMBER,
    SCALE_PREFIX_NUMBER,
    PRODUCT_PREFIX_NUMBER,
    DOCUMENT_PREFIX_NUMBER,
    EPAYMENT_NUMBER,
    ADJUST_CASH_TIP,
    PRODUCT_DURATION,
    POSTALCODE,
    UNITS_STOCK,
    ADD_BALANCE,
    CUSTOMER_TIP_INPUT,
    DAYS,
    LABELS,
    SERIAL_NUMBER,
    COVERS_AND_MINAMOUNT,
    MARCH_ORDER,
    MODIFIER_FAST_SELECTION;
}

/*
 * Lists the outcomes a keyboard popup can report. CANCELED comes first, and the rest name the kind
 * of entry, such as units, price, cost, barcode, descriptions, cash totals, prefixes, postal codes
 * or tips. Ordinals follow declaration order, so inserting a constant shifts every ordinal after
 * it.
 */
package com.obvetor.common.components.keyboardPopup;

//=================================================================================================
public enum KeyboardPopupResultType
{
	CANCELED,
	UNITS,
	UNITS_2,
	PRICE,
	ORDER,
	DISCOUNT,
	COST,
	REFERENCE,
	BARCODE,
	SALE_DESCRIPTION,
	PURCHASE_DESCRIPTION,
	DOCUMENT_NUMBER,
	UNITS_AND_COST,
	STOCK,
	COST_BY_DATE,
	KEYBOARD,
	PERCENTAGE,
	AMOUNT,
	COIN_BREAKDOWN,
	COIN_DELETE,
	PASSWORD,
	TOTAL_CASH,
    CREDIT_CARD,
    COVER_COUNT,
    COVERS_AND_MINAMOUNT,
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
	POSTALCODE_DELETE,
	ADD_BALANCE,
	CUSTOMER_TIP_INPUT,
	DAYS,
	LABELS,
	SERIAL_NUMBER,
	MODIFIER_FAST_SELECTION
}

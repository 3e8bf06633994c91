/*
 * Holds one scale barcode setup, tied to posId and deviceId, made of a prefix code, a decimal
 * digit count and a format string. It also declares character and integer code constants for the
 * data kinds.
 */
package com.obvetor.common.entities;

public class ScaleBarcodeConfiguration extends BaseEntity {

    private static final long serialVersionUID = 8460520111256262971L;

    public static final char DATA_PRICE = 'P';
    public static final char DATA_WEIGHT = 'W';
    public static final char DATA_REF = 'R';
    public static final char DATA_EMPTY = '0';

    public static final int CONTENT_AMOUNT = 100;
    public static final int CONTENT_WEIGHT = 101;

    public int posId;
    public int deviceId;

    public int prefixCode;
    public int decimalDigits;

    public String barcodeFormat;

    private String name;

    public String getName() {
        // Reports a missing name as the empty string, so callers need no null check.
        return name == null ? "" : this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ScaleBarcodeConfiguration() {
    }

    /**
     * Leaves posId, deviceId and name unset.
     */
    public ScaleBarcodeConfiguration(int prefixCode, int decimalDigits, String barcodeFormat) {
        this.prefixCode = prefixCode;
        this.decimalDigits = decimalDigits;
        this.barcodeFormat = barcodeFormat;
    }
}

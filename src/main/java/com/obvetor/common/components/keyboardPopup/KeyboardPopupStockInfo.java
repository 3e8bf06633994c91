/*
 * Holds the stock figures for one product and measuring unit and formats them for display. The
 * final document stock is the document stock plus whatever units the caller passes in; each call
 * recomputes it and stores it in a private field.
 */
package com.obvetor.common.components.keyboardPopup;

import android.graphics.Rect;

import java.text.DecimalFormat;

/**
 * Class that holds info about units and stocks to show in the stocks header
 */
public class KeyboardPopupStockInfo {

    public boolean isVisible = false;
    public String measuringUnitName;
    public String productName;
    public double currentStock;
    public double documentStock;
    public double measuringUnitStock;
    public Rect bounds;

    private double finalDocumentStock;

    public String getCurrentStockAsString() {

        // The "0.##" pattern keeps up to two fraction digits and drops trailing zeros, so 12.5
        // shows as "12.5" and 3.0 shows as "3".
        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(this.currentStock);
    }

    public String getDocumentStockAsString() {

        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(this.documentStock);
    }

    public String getMeasuringUnitStockAsString() {

        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(this.measuringUnitStock);
    }

    public double getFinalDocumentStock(double unitsIntroduced) {

        // Example: a document stock of 4 with 2.5 units introduced gives 6.5; negative units lower
        // the result.
        this.finalDocumentStock = this.documentStock + unitsIntroduced;

        return this.finalDocumentStock;
    }

    public String getFinalDocumentStockAsString(double unitsIntroduced) {

        this.finalDocumentStock = this.documentStock + unitsIntroduced;

        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(this.finalDocumentStock);
    }

}

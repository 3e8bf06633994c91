/*
 * Callbacks through which the controller reports loaded, changed and saved printers, and errors,
 * to its subscriber.
 */
package com.obvetor.common.models;

import com.obvetor.common.entities.PrinterDevice;

public interface OnKitchenPrintersControllerListener {
    void onPrintersLoaded(PrinterDevice[] printerArray);
    void onPrintersChanged();
    void onPrintersSaved();
    void onException(Exception e);
}

/*
 * Printer load, change, save and error events; KitchenPrintersController implements these and
 * relays each one to its own listener.
 */
package com.obvetor.common.models;

import com.obvetor.common.entities.PrinterDevice;

public interface OnKitchenPrintersEditorListener {
    void onPrintersLoaded(PrinterDevice[] printerArray);
    void onPrintersChanged();
    void onSaved();
    void onException(Exception e);
}

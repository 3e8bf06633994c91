/*
 * Forwards printer-editor events to at most one controller listener. Each editor callback goes
 * through a private sender that does nothing while no listener is set. The editor's onSaved
 * reaches the listener as onPrintersSaved, and the other three keep their names. A static helper
 * builds a label for a kitchen situation.
 */
package com.obvetor.common.models;

import com.obvetor.common.entities.IConfiguration;
import com.obvetor.common.entities.PrinterDevice;
import com.obvetor.common.i18n.MsgCloud;

public class KitchenPrintersController implements OnKitchenPrintersEditorListener {

    /**
     * The only subscriber; each setter call replaces it, and while it is null every event is
     * dropped.
     */
    private OnKitchenPrintersControllerListener listener;

    public KitchenPrintersController() {

    }

    public void setOnKitchenPrintersControllerListener(OnKitchenPrintersControllerListener listener) {
        this.listener = listener;
    }


    public void loadKitchenPrinters() {

    }

    public void save() {

    }

    @Override
    public void onPrintersChanged() {
        sendPrintersChanged();
    }

    @Override
    public void onPrintersLoaded(PrinterDevice[] printerArray) {
        sendPrintersLoaded(printerArray);
    }

    @Override
    public void onSaved() {
        sendPrintersSaved();
    }

    @Override
    public void onException(Exception e) {
        sendException(e);
    }

    private void sendPrintersLoaded(PrinterDevice[] printerArray) {
        if (listener != null)
            listener.onPrintersLoaded(printerArray);
    }

    private void sendPrintersChanged() {
        if (listener != null)
            listener.onPrintersChanged();
    }

    private void sendPrintersSaved() {
        if (listener != null)
            listener.onPrintersSaved();
    }

    private void sendException(Exception e) {
        if (listener != null)
            listener.onException(e);
    }

    /**
     * The label is the localized "Situation" text, a space and the id, so id 3 gives that text
     * followed by " 3".
     */
    public static String getKitchenSituationName(IConfiguration config, int idSituation) {
        return MsgCloud.getMessage("Situation") + " " + String.valueOf(idSituation);
    }

}

/*
 * Callbacks for version checks, finished downloads, and failures with a flag for showing a
 * message.
 */
package com.obvetor.hioscreen.validation;

public interface OnVersionValidatorListener {

    void onVersionChecked(boolean existNewVersion, String downloadUrl);

    void onNewVersionDownloaded(String filename);

    void onVersionValidatorException(Exception e, boolean showMessage);
}

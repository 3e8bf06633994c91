/*
 * Callbacks for a version check result, a finished download, and errors.
 */
package com.obvetor.common.validation;

public interface OnVersionValidatorListener
{
    void onVersionChecked(boolean updateAvailable, String newVersionCode);

    void onNewVersionDownloaded(String apkPath);

    void onVersionValidatorException(Exception exception, boolean detailedTrace);
}

package com.obvetor.hioscreen.validation;

import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.services.ServiceErrorType;
import com.obvetor.hioscreen.services.VersionService;
import com.obvetor.hioscreen.services.listeners.OnVersionServiceListener;

import io.realm.Realm;

/**
 * validates the most recent version of the application asynchronously and pass the responses to the onVersionValidatorListener.
 */
public class VersionValidator implements OnVersionServiceListener {

    private OnVersionValidatorListener listener;

    /**
     * sets the OnVersionValidatorListener that will be notified of the current application's new version check result.
     *
     * @param listener is the OnVersionValidatorListener to use as callback.
     */
    public void setOnVersionValidatorListener(OnVersionValidatorListener listener) {
        this.listener = listener;
    }

    /**
     * validates asynchronously if a new version of the current application exists.
     *
     * @param currentVersion is the currently running version of the application.
     */
    public void checkForNewVersion(String currentVersion) {
        VersionService service = new VersionService();
        service.setOnVersionServiceListener(this);
        Realm realmThread = Utils.getDB().getRealmThread();
        Hsc__Configuration configuration = Utils.getDB().getConfigurationBackground(realmThread);
        service.checkForNewVersion(configuration.getLocalConfigurationId(), currentVersion);
        realmThread.close();
    }

    /**
     * downloads asynchronously the newest version of the current application.
     *
     * @param version  is the version of the latest application's version.
     * @param filename is the name of new version to download.
     */
    public void downloadNewVersion(String version, String filename) {
        VersionService service = new VersionService();
        service.setOnVersionServiceListener(this);
        service.downloadNewVersion(version, filename);
    }

    @Override
    public void onVersionChecked(boolean existNewVersion, String downloadUrl) {
        if (listener != null)
            listener.onVersionChecked(existNewVersion, downloadUrl);
    }

    @Override
    public void onNewVersionDownloaded(String filename) {
        if (listener != null)
            listener.onNewVersionDownloaded(filename);
    }

    @Override
    public void onError(String message, StackTraceElement[] stackTrace, ServiceErrorType error, String callerfunction) {
        if (error == ServiceErrorType.setupConnection || error == ServiceErrorType.timeOut) {
            if (listener != null)
                listener.onVersionValidatorException(new Exception(message), false);
            System.out.println("Download new version exception: " + message);
        } else if (listener != null) {
            listener.onVersionValidatorException(new Exception(message), true);
        }
    }
}

/*
 * Wraps VersionService to check for and download new app versions, passing each outcome on to one
 * optional listener. Each call builds a fresh service and registers this object as its listener,
 * so results return through the overridden callbacks. With no listener set, results are dropped;
 * connection setup failures and timeouts are still printed to the console.
 */
package com.obvetor.common.validation;

import com.obvetor.common.Utils;
import com.obvetor.common.services.ServiceErrorType;
import com.obvetor.common.services.VersionService;
import com.obvetor.common.services.listeners.OnVersionServiceListener;

import io.realm.Realm;

public class VersionValidator implements OnVersionServiceListener
{
    private OnVersionValidatorListener listener;

    public void setOnVersionValidatorListener(OnVersionValidatorListener listener)
    {
        this.listener = listener;
    }

    public void checkForNewVersion(String apkVersion)
    {
        VersionService versionService = new VersionService();
        versionService.setOnVersionServiceListener(this);
        // The realm is opened only to read the local configuration id and is closed once the
        // request has been started.
        Realm realm = Utils.getDB().getRealmThread();
        versionService.checkForNewVersion(Utils.getDB().getHscConfigurationBackground(realm).getLocalConfigurationId(),
                apkVersion);
        realm.close();
    }

    public void downloadNewVersion(String url,String apkName)
    {
        VersionService versionService = new VersionService();
        versionService.setOnVersionServiceListener(this);
        versionService.downloadNewVersion(url, apkName);
    }

    @Override
    public void onError(String message, StackTraceElement[] stackLine, ServiceErrorType serviceErrorType,
            String serviceClass)
    {
        // Connection setup failures and timeouts are reported with detailedTrace false and are
        // also printed. Every other error type asks the listener for a detailed trace.
        if (serviceErrorType==ServiceErrorType.setupConnection || serviceErrorType==ServiceErrorType.timeOut)
        {
            if (listener != null)
                listener.onVersionValidatorException(new Exception(message), false);
            System.out.println("Download new version exception: "+message);
        }
        else
        if (listener != null)
            listener.onVersionValidatorException(new Exception(message), true);
    }

    @Override
    public void onVersionChecked(boolean newVersionAvailable, String newVersionCode)
    {
        if (listener != null)
            listener.onVersionChecked(newVersionAvailable, newVersionCode);
    }

    @Override
    public void onNewVersionDownloaded(String newFilePath)
    {
        if (listener != null)
            listener.onNewVersionDownloaded(newFilePath);
    }
}

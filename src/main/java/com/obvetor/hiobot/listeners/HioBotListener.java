/*
 * Callbacks a receiver implements to get the bot's results: ready orders, configuration data after
 * loading or saving, a downloaded resource file with an int kind, and errors carrying message,
 * stack trace, error type and details.
 */
package com.obvetor.hiobot.listeners;

import com.obvetor.common.entities.HioBotConfigurationChangedData;
import com.obvetor.common.services.ServiceErrorType;
import com.obvetor.common.services.listeners.OnServiceErrorListener;
import com.obvetor.common.services.xmlClasses.Orders;

import java.io.File;

public interface HioBotListener extends OnServiceErrorListener {
    void onOrdersReadyLoaded(Orders orders);
    void onError(String message, StackTraceElement[] stack, ServiceErrorType type, String details);
    void onHioBotConfigurationLoaded(HioBotConfigurationChangedData hioBotConfigurationChangedData);
    void onHioBotConfigurationSaved(HioBotConfigurationChangedData hioBotConfigurationChangedData);
    void onHioBotResourceDownloaded(File file, int type);
}

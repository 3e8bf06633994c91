/*
 * Connects SetupService to an OnLicenseValidatorListener. validateLicense starts the service call,
 * and the service answers through onPosValidated or onError. A reply whose modules is present and
 * not "-1" stores an encrypted timestamp token, then saves the returned customer, shop, address,
 * port and SSL settings and reports OK. Any other reply maps its status to LOCKED, DELETED or
 * NOT_VALIDATED. With no reply, the stored token decides: a timestamp more than five days old or
 * more than one day ahead gives NOT_VALIDATED, anything else gives OK. onPosInitialized and
 * onSyncronitzationFinished do nothing here.
 */
package com.obvetor.hioscreen.validation;

import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.services.ServiceErrorType;
import com.obvetor.hioscreen.services.SetupService;
import com.obvetor.hioscreen.services.listeners.OnSetupServiceListener;
import com.obvetor.hioscreen.services.xmlClasses.HioScreenConfig;
import com.obvetor.hioscreen.services.xmlClasses.PosConfigInfo;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * validates the platform and pos licenses asynchronously and pass the responses to the onLicenseValidatorListener.
 */
public class LicenseValidator implements OnSetupServiceListener {

    // DES key for the validation timestamp token (placeholder)
    private final byte[] keyBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
    private final SetupService setupService = new SetupService();
    private OnLicenseValidatorListener listener;

    public LicenseValidator() {
        // Registers this object so the service's replies reach onPosValidated and onError.
        setupService.setOnSetupServiceListener(this);
    }

    /**
     * sets the onLicenseValidatorListener that will be notified of the validation result.
     *
     * @param listener is the LicenseValidatorListener to use as callback.
     */
    public void setOnLicenseValidatorListener(OnLicenseValidatorListener listener) {
        this.listener = listener;
    }

    /**
     * validates both the platform and the POS license asynchronously. When the validation finishes, will pass the information back to the current OnLicenseValidatorListener.
     *
     * @param posName             is the license name of the POS to validate.
     * @param locale              is the Locale of the current application.
     * @param configuration       is the application's current configuration.
     * @param useExistingDatabase is true when an already downloaded database is present and false if the database doesn't exist and needs to be downloaded.
     * @param appVersion          is the version number for this version of the app.
     */
    public void validateLicense(String posName, Locale locale, Hsc__Configuration configuration, boolean useExistingDatabase, String appVersion) {
        // Returns at once; the result arrives later through the service callbacks.
        setupService.validatePos(configuration.getLocalConfigurationId(), configuration.getLicenseShopId(), configuration.getPosId(), locale.getLanguage(), posName, useExistingDatabase, appVersion);
    }

    @Override
    public void onPosInitialized(PosConfigInfo posConfigInfo) {
    }

    @Override
    public void onSyncronitzationFinished(HioScreenConfig hioScreenConfig) {
    }

    @Override
    public void onPosValidated(final ValidationResponse response) {
        try {
            // Because modules defaults to "-1", a reply without that element also counts as not
            // validated. Status 3 maps to LOCKED, status 2 to DELETED, and any other status to
            // NOT_VALIDATED.
            if (response == null || response.modules == null || response.modules.equals("-1")) {
                if (response != null) {
                    if (response.status == 3)
                        sendLicenseValidated(EValidationResult.LOCKED, response.getMessage());
                    else if (response.status == 2)
                        sendLicenseValidated(EValidationResult.DELETED, response.getMessage());
                    else
                        sendLicenseValidated(EValidationResult.NOT_VALIDATED, response.getMessage());
                } else {
                    // A missing reply marks the device as offline, then falls back on the stored
                    // token.
                    Utils.hasInternet = false;
                    sendLicenseValidated(isLastValidationLapsed() ? EValidationResult.NOT_VALIDATED : EValidationResult.OK, "");
                }
            } else {
                // Schedules the token write before the configuration update; both are asynchronous
                // Realm transactions.
                setValidationToken();
                // The Realm handle is closed when the block exits, while the scheduled transaction
                // runs on Realm's background thread.
                try (Realm realmThread = Utils.getDB().getRealmThread()) {
                    realmThread.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        @ParametersAreNonnullByDefault
                        public void execute(Realm realm) {
                            Hsc__Configuration configuration = Utils.getDB().getConfigurationBackground(realm);
                            configuration.setCustomerId(response.customerId);
                            configuration.setLicenseShopId(response.shopId);
                            configuration.setIpAddress(response.getIpAddress());
                            configuration.setPort(response.port);
                            configuration.setUseSSL(response.useSSL);
                            realm.insertOrUpdate(configuration);
                            // The listener is called from inside execute, so on Realm's async
                            // thread and before the changes are committed.
                            sendLicenseValidated(EValidationResult.OK, "");
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception gets the same token fallback as a missing reply, but leaves the
            // internet flag unchanged.
            sendLicenseValidated(isLastValidationLapsed() ? EValidationResult.NOT_VALIDATED : EValidationResult.OK, "");
        }
    }

    /**
     * Encrypts the current time in milliseconds as the bytes of its decimal string, e.g. 1000
     * becomes "1000", and stores the result as the configuration token. Failures are only printed.
     */
    private void setValidationToken() {
        try {
            long timestamp = new Date().getTime();
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
            byte[] tokenArray = cipher.doFinal(Long.valueOf(timestamp).toString().getBytes());
            try (Realm realmThread = Utils.getDB().getRealmThread()) {
                realmThread.executeTransactionAsync(realm -> {
                    Hsc__Configuration configuration = Utils.getDB().getConfigurationBackground(realm);
                    configuration.setToken(tokenArray);
                    realm.insertOrUpdate(configuration);
                });
            }
        } catch (Exception e) {
            System.out.println("Error " + e.getMessage());
        }
    }

    /**
     * Decrypts the token back into a millisecond time and checks it against a window from five
     * days ago to one day ahead. Any failure, such as a missing or unreadable token, returns
     * false, which callers report as OK.
     */
    private boolean isLastValidationLapsed() {
        try {
            Realm realmThread = Utils.getDB().getRealmThread();
            byte[] tokenBytes = Utils.getDB().getConfigurationBackground(realmThread).getToken();
            realmThread.close();
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
            byte[] decryptedToken = cipher.doFinal(tokenBytes);
            Date savedDate = new Date(Long.parseLong(new String(decryptedToken)));
            Date currentDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            calendar.add(Calendar.DATE, -5);
            Date dateMinus5 = calendar.getTime();
            calendar.setTime(currentDate);
            calendar.add(Calendar.DATE, 1);
            Date datePlus1 = calendar.getTime();
            return savedDate.before(dateMinus5) || savedDate.after(datePlus1);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * With no listener set, the result is dropped.
     */
    private void sendLicenseValidated(EValidationResult result, String message) {
        if (listener != null)
            listener.onLicenseValidated(result, message);
    }

    /**
     * Every service error reports NOT_VALIDATED with the service's message and skips the token
     * check.
     */
    @Override
    public void onError(final String errorMessage, StackTraceElement[] stackTrace, ServiceErrorType errorType, String callerFunction) {
        if (listener != null)
            listener.onLicenseValidated(EValidationResult.NOT_VALIDATED, errorMessage);
    }
}

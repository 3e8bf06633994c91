/*
 * Checks the point-of-sale license with a remote service and reports one EValidationResult to a
 * single registered listener. The constructor registers the instance as the service's setup
 * listener, so validateLicense only starts the request, and the verdict arrives later through
 * onPosValidated or onError. On success the server's connection details are copied into the stored
 * configuration and an encrypted timestamp token is saved. When no response arrives, that token
 * decides whether a recent enough earlier check still lets the terminal report OK.
 */
package com.obvetor.common.validation;

import com.obvetor.common.Utils;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.entities.IntegerList;
import com.obvetor.common.services.HioScreenService;
import com.obvetor.common.services.ServiceErrorType;
import com.obvetor.common.services.listeners.OnSetupServiceListener;
import com.obvetor.common.services.xmlClasses.HioScreenConfig;
import com.obvetor.common.services.xmlClasses.PosConfigInfo;
import com.obvetor.hiobot.log.HioBotLog;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class LicenseValidator implements OnSetupServiceListener
{
    // DES key (8 bytes)
    private final byte[] keyBytes =
            {0, 0, 0, 0, 0, 0, 0, 0};
    private final HioScreenService hioScreenService = new HioScreenService();
    private OnLicenseValidatorListener listener;

    public LicenseValidator()
    {
        hioScreenService.setOnSetupServiceListener(this);
    }

    public void setOnLicenseValidatorListener(OnLicenseValidatorListener listener)
    {
        this.listener = listener;
    }

    /**
     * Only starts the request; the result comes back later through the listener callbacks.
     * hscConfiguration supplies the local configuration, shop and POS ids, and only the language
     * code of the locale is sent.
     */
    public void validateLicense(String tpvVersion,
            Locale locale,
            final Hsc__Configuration hscConfiguration,
            boolean isMigrating,
            String migrationId)
    {
        hioScreenService.validatePos(
                hscConfiguration.getLocalConfigurationId(),
                hscConfiguration.getLicenseShopId(),
                hscConfiguration.getPosId(),
                locale.getLanguage(),
                tpvVersion,
                true,
                isMigrating,
                migrationId);
    }

    @Override
    public void onPosValidated(final ValidationResponse response, boolean isForcedValidation)
    {
        try
        {
            // modules defaults to "-1" in ValidationResponse, so a reply that lacks that element
            // counts as a failed validation.
            if (response != null && response.modules != null && !response.modules.equals("-1"))
            {
                // Refreshes the offline-grace token with the current time before the configuration
                // is updated.
                setValidationToken();
                HioBotLog.setTerminalId(Utils.getDB().getHscConfiguration(Utils.getDB().getRealmThread())
                        .getLocalConfigurationId());
                // The single configured language is sent to the service as a one-element list.
                IntegerList p_Languages = new IntegerList();
                p_Languages.getList().add(Utils.getDB().getHscConfiguration(Utils.getDB().getRealmThread())
                        .getLanguageId());
                hioScreenService.setLanguages(Utils.getDB().getHscConfiguration(Utils.getDB().getRealmThread())
                        .getLocalConfigurationId(), p_Languages);
                try(Realm realm=Utils.getDB().getRealmThread())
                {
                    // Copies the server's customer, shop, address, port and SSL settings into the
                    // stored configuration. The OK result is sent from inside the transaction
                    // body, so the listener hears of success only after these fields have been set
                    // there.
                    realm.executeTransactionAsync(new Realm.Transaction()
                    {
                        @Override
                        @ParametersAreNonnullByDefault
                        public void execute(Realm realm)
                        {
                            Hsc__Configuration hscConf = Utils.getDB().getHscConfigurationBackground(realm);
                            hscConf.setCustomerId(response.customerId);
                            hscConf.setLicenseShopId(response.shopId);
                            hscConf.setIpAddress(response.getIpAddress());
                            hscConf.setPort(response.port);
                            hscConf.setUseSSL(response.useSSL);
                            realm.insertOrUpdate(hscConf);
                            sendLicenseValidated(EValidationResult.OK, "");
                        }
                    });
                }
            }
            else
            {
                if (response != null)
                {
                    // Server status 3 maps to LOCKED, 2 to DELETED, and any other value to
                    // NOT_VALIDATED; each carries the server's message, which is "" when absent.
                    if (response.status == 3)
                        sendLicenseValidated(EValidationResult.LOCKED, response.getMessage());
                    else
                        if (response.status == 2)
                            sendLicenseValidated(EValidationResult.DELETED, response.getMessage());
                        else
                            sendLicenseValidated(EValidationResult.NOT_VALIDATED, response.getMessage());
                }
                else
                {
                    // A null response counts as lost connectivity: the internet flag is cleared
                    // and the stored token decides between OK and NOT_VALIDATED.
                    Utils.hasInternet = false;
                    sendLicenseValidated(isLastValidationLapsed() ? EValidationResult.NOT_VALIDATED :
                            EValidationResult.OK, "");
                }
            }
        }
        catch (Exception ignored)
        {
            // Any exception on the success path falls back to the same offline rule, so a failure
            // while saving can still end in OK.
            sendLicenseValidated(isLastValidationLapsed() ? EValidationResult.NOT_VALIDATED :
                    EValidationResult.OK, "");
        }
    }

    @Override
    public void onPosInitialized(PosConfigInfo posConfigInfo)
    {

    }

    @Override
    public void onHioScreenSyncronitzationFinished(HioScreenConfig config)
    {

    }

    /**
     * Encrypts the current epoch milliseconds, written as decimal text, and stores the bytes as
     * the configuration token in an asynchronous transaction. Errors are only printed, and the
     * previous token stays in place.
     */
    private void setValidationToken()
    {
        try
        {
            Date dateNow=new Date();
            long n1 = dateNow.getTime();

            Cipher cipher = Cipher.getInstance("DES");
            SecretKey key = new SecretKeySpec(keyBytes, "DES");

            cipher.init(Cipher.ENCRYPT_MODE, key);

            final byte[] encryptedText = cipher.doFinal(("" + n1).getBytes());

            try(Realm realm=Utils.getDB().getRealmThread())
            {
                realm.executeTransactionAsync(new Realm.Transaction()
                {
                    @Override
                    @ParametersAreNonnullByDefault
                    public void execute(Realm bgRealm)
                    {
                        Hsc__Configuration hscConf = Utils.getDB().getHscConfigurationBackground(realm);
                        hscConf.setToken(encryptedText);
                        bgRealm.insertOrUpdate(hscConf);
                    }
                });
            }
        }
        catch (Exception e)
        {
            System.out.println("Error "+e.getMessage());
        }
    }

    /**
     * Decrypts the token back to epoch milliseconds and reports lapsed when that time is more than
     * five days before now or more than one day after now. For example, a token from 3 days ago is
     * inside the window, so the method returns false and the result is OK. A token from 6 days
     * ago, or one dated 2 days ahead, returns true and gives NOT_VALIDATED.
     */
    private boolean isLastValidationLapsed()
    {
        try
        {
            Realm realm = Utils.getDB().getRealmThread();
            byte[] token = Utils.getDB().getHscConfigurationBackground(realm).getToken();
            realm.close();

            Cipher cipher = Cipher.getInstance("DES");
            SecretKey key = new SecretKeySpec(keyBytes, "DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            final byte[] plainText = cipher.doFinal(token);

            Date dateLastUse = new Date(Long.parseLong(new String(plainText)));
            Date dateNow = new Date();
            Calendar c = Calendar.getInstance();
            c.setTime(dateNow);
            c.add(Calendar.DATE, -5);
            Date fiveDaysAgo = c.getTime();
            c.setTime(dateNow);
            c.add(Calendar.DATE, 1);
            Date tomorrow = c.getTime();
            return (dateLastUse.before(fiveDaysAgo) || dateLastUse.after(tomorrow));
        }
        catch (Exception exception)
        {
            // Any failure (no token, a failed decrypt or a failed parse) returns false, which
            // callers turn into OK.
            return false;
        }
    }

    /**
     * With no listener set, the result is dropped.
     */
    private void sendLicenseValidated(EValidationResult result, String message)
    {
        if (listener != null)
            listener.onLicenseValidated(result, message);
    }

    /**
     * Service errors are always reported as NOT_VALIDATED with the error message; the offline
     * token is not consulted.
     */
    @Override
    public void onError(String message, StackTraceElement[] stackTrace, ServiceErrorType
            errorCode, String serviceClass)
    {
        if (listener != null)
            listener.onLicenseValidated(EValidationResult.NOT_VALIDATED, message);
    }
}

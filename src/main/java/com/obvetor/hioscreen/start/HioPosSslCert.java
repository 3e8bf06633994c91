/*
 * Checks whether HTTPS requests to a fixed host succeed. If not, it builds a TLS context that
 * trusts a keystore bundled as a raw resource and shares that context with ResourceClient.
 * installCert drives the flow and runs the private probe before and after loading the keystore.
 * The outcome is left in the static sslOk and sslErrorMessage, and a successful install is
 * remembered in the sslParams preferences.
 */
package com.obvetor.hioscreen.start;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.services.ResourceClient;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class HioPosSslCert {

    public static boolean sslOk = false;
    public static String sslErrorMessage = "";

    private static SSLContext sslContext;

    /**
     * Sends a GET without following redirects and counts only 200 or 204 as success; any exception
     * also means the certificate is needed. Once setCert has run, the probe goes through the new
     * context.
     */
    private static boolean apkNeedsToInstallCert() {
        boolean ok = false;

        try {
            URL url = new URL("https://www.screenvendor.example");
            HttpsURLConnection huc = (HttpsURLConnection) url.openConnection();
            huc.setInstanceFollowRedirects(false);

            huc.setRequestMethod("GET");
            if (sslContext != null)
                huc.setSSLSocketFactory(sslContext.getSocketFactory());
            huc.setUseCaches(false);
            huc.setDoInput(true);
            huc.setDoOutput(true);
            huc.setRequestProperty("charset", "UTF-8");
            huc.connect();
            int responseCode = huc.getResponseCode();
            ok = (HttpsURLConnection.HTTP_NO_CONTENT == responseCode || HttpsURLConnection.HTTP_OK == responseCode);
            sslOk = ok;
        } catch (Exception ex) {
            sslOk = false;
            return true;
        }
        return !ok;
    }

    public static void installCert(Context context) {
        SharedPreferences globalPreferences = context.getSharedPreferences("sslParams", Context.MODE_PRIVATE);
        boolean globalSslValid = globalPreferences.getBoolean("sslValid", false);

        try {
            // A remembered success skips the probe and loads the keystore straight away, because
            // the static context starts empty in each new process.
            if (globalSslValid) {
                setCert(context);
            } else if (apkNeedsToInstallCert()) {
                // Es necesario insertar el nuevo certificado
                setCert(context);

                // A second probe through the new context decides the result; only a success is
                // saved, so a failure is retried on the next call.
                if (!apkNeedsToInstallCert()) {
                    sslOk = true;
                    sslErrorMessage = "";
                    SharedPreferences.Editor prefsEditor = globalPreferences.edit();
                    prefsEditor.putBoolean("sslValid", true);
                    prefsEditor.apply();
                } else {
                    sslOk = false;
                    sslErrorMessage = "Unable to install certificate";
                }
            } else {
                sslOk = true;
                sslErrorMessage = "";
            }
        } catch (Exception e) {
            sslOk = false;
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            sslErrorMessage = sw.toString();
        }
    }

    /**
     * Loads the bundled keystore with the default type, builds trust managers from it and creates
     * a TLS context with those trust managers, which both the probe and ResourceClient then use.
     */
    private static void setCert(Context context) throws Exception {
        // Se setean los certificados para las llamadas a APIs nuevas (https)
        Resources resources = context.getResources();
        InputStream in = resources.openRawResource(R.raw.ssl_com_root_ca);

        /* KeyStore */
        String clave="cashdro";
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try {
            keyStore.load(in, clave.toCharArray());
        } finally {
            in.close();
        }

        /* Fabrica de confianza TLS */
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);

        /* Creamos el SSL context para hacer el get con el certificado añadido */
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        ResourceClient.setCloudSSLContext(sslContext);
    }
}

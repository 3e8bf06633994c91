/*
 * Shows the startup screen, checks the license and app version, and then sends the user to the
 * next screen. A timestamp file stops a second launch within 30 seconds; otherwise the shared
 * database and layout are set up, a package-change receiver is registered, and an SSL certificate
 * is installed on a worker thread. Back on the UI thread, once storage permission is granted,
 * start either opens language selection when no user is stored or applies the stored language and
 * validates the license. A valid license leads to a version check, which either downloads and
 * installs a newer APK or opens SyncronitzationActivity. Validator callbacks may arrive off the UI
 * thread, so dialog work is posted with runOnUiThread.
 */
package com.obvetor.hioscreen;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvetor.hioscreen.db.Database;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.start.Android10APKInstallerActivity;
import com.obvetor.hioscreen.start.Android10InstallerReceiver;
import com.obvetor.hioscreen.start.HioPosSslCert;
import com.obvetor.hioscreen.start.LanguageActivity;
import com.obvetor.hioscreen.start.OnAndroid10APKInstaledListener;
import com.obvetor.hioscreen.start.SyncronitzationActivity;
import com.obvetor.hioscreen.start.language.Language;
import com.obvetor.hioscreen.validation.EValidationResult;
import com.obvetor.hioscreen.validation.LicenseValidator;
import com.obvetor.hioscreen.validation.OnLicenseValidatorListener;
import com.obvetor.hioscreen.validation.OnVersionValidatorListener;
import com.obvetor.hioscreen.validation.VersionValidator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Date;
import java.util.Locale;

/**
 * Controlador e inicio de la aplicación, realiza las validaciones y inicializa los componentes necesarios para el funcionamiento.
 */
public class LogoActivity extends Activity implements OnLicenseValidatorListener, OnVersionValidatorListener, OnAndroid10APKInstaledListener {

    /**
     * Loaded in onCreate and read by start; it stays null when onCreate finishes early because
     * another instance is running.
     */
    private Hsc__Configuration configuration;
    /**
     * Created in start and used later by onLicenseValidated and onVersionChecked, so those
     * callbacks depend on start having run first.
     */
    private VersionValidator versionValidator;
    /**
     * Holds at most one dialog and is null whenever none is shown.
     */
    private ProgressDialog progressDialog;
    /**
     * Reused by every showMessage call, so each call overwrites the previous title, message and
     * listeners.
     */
    private AlertDialog.Builder builder;
    /**
     * Registered only on the normal onCreate path, which is why onDestroy checks it for null.
     */
    private Android10InstallerReceiver android10InstallerReceiver;

    /**
     * Evento generado al cargar la ventana, configura los componentes necesarios para el correcto funcionamiento de la aplicación.
     *
     * @param savedInstanceState Últimas variables guardadas de la ventana.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When a recent launch is detected, the activity finishes without setting up the database,
        // the layout or the receiver.
        if (!isOtherInstanceRunning()) {
            // The database is shared through Utils and is created only if no earlier screen
            // already created it.
            if (Utils.getDB() == null) Utils.setDB(new Database(this));

            configuration = Utils.getDB().getConfiguration();
            Utils.ConfigureScaledSize(this);
            Utils.initializeBackgroundThread();

            setContentView(R.layout.activity_logo);
            // Must follow setContentView, because configureLayout looks up views in that layout.
            configureLayout();
            registerAndroid10InstallerReceiver();

            //Instala el certificado en un thread secundario y continúa en el UI thread
            new Thread(() -> {
                // Runs off the UI thread; afterSslChecked is posted back because it may request
                // permissions and start activities, and start later passes HioPosSslCert.sslOk and
                // sslErrorMessage to the license check.
                HioPosSslCert.installCert(LogoActivity.this);
                runOnUiThread(this::afterSslChecked);
            }).start();
        } else finish();
    }

    /**
     * Treats the app as already running when the first line of the DCIM log file holds an epoch
     * time in milliseconds newer than 30000 ms ago. For example, stored 1,000,000 and now
     * 1,020,000 gives a threshold of 990,000, so it counts as running and the file is kept; at
     * 1,040,000 the threshold is 1,010,000, so it is not running and the file is rewritten. Read,
     * parse or write failures all leave the result false.
     */
    private boolean isOtherInstanceRunning () {
        boolean isRunning = false;

        try {
            File logFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), "HioScreenLastOpen.log");
            if (!logFile.exists()) {
                // A new file is empty, but the write below fills it because isRunning is still
                // false.
                logFile.createNewFile();
            } else {
                try (BufferedReader bf = new BufferedReader(new FileReader(logFile))) {
                    String lastOpenTime = bf.readLine();
                    // An empty file returns a null line, which counts as not running.
                    isRunning = lastOpenTime != null && Long.parseLong(lastOpenTime) > (new Date().getTime() - 30000);
                }
                catch (Exception ex) {}
            }

            // The timestamp is refreshed only when startup goes ahead, so launches rejected inside
            // the window don't extend it.
            if (!isRunning) {
                final FileWriter fileWriter = new FileWriter(logFile);
                fileWriter.write(String.valueOf(new Date().getTime()));
                fileWriter.close();
            }
        }
        catch (Exception ex) {}

        return isRunning;
    }

    private void afterSslChecked() {
        // Before Android 6 the permission is granted at install time; from 6 on it is checked at
        // runtime.
        int permissionCheck = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) : PackageManager.PERMISSION_GRANTED;

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Permissions are not granted. Ask the user.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            start();
        }
    }

    private void start() {
        // A null or empty user skips validation entirely.
        if (configuration.getUser() == null || configuration.getUser().equals(""))
            // El usuario no está identificado, redirigma a selección de idioma.
            openLanguageSelection();
        else {
            // The locale is set as the default, in the resource configuration and in MsgCloud
            // before validation, so messages shown afterwards use the stored language.
            Locale locale = Language.getLanguageById(configuration.getLanguageId()).getLocale();
            Locale.setDefault(locale);
            Configuration config = getResources().getConfiguration();
            config.setLocale(locale);
            MsgCloud.initialize(configuration.getLanguageId());
            getResources().updateConfiguration(config, null);

            LicenseValidator licenseValidator = new LicenseValidator();
            versionValidator = new VersionValidator();
            // Both listeners are set before validateLicense, so its result and the later version
            // callbacks return to this activity.
            licenseValidator.setOnLicenseValidatorListener(this);
            versionValidator.setOnVersionValidatorListener(this);

            // If the package lookup fails, an empty version name is passed on.
            String versionName = "";
            try {
                versionName = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            licenseValidator.validateLicense(versionName, locale, configuration, HioPosSslCert.sslOk, HioPosSslCert.sslErrorMessage);
        }
    }

    /**
     * Evento generado antes de finalizar la ventana.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Skipped when onCreate finished early and never registered the receiver.
        if(android10InstallerReceiver != null) unregisterReceiver(android10InstallerReceiver);
    }

    private void registerAndroid10InstallerReceiver(){
        // Register Intent Receiver for APK Installer call back
        android10InstallerReceiver = new Android10InstallerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry package: URIs, so without this scheme the filter would match
        // none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(android10InstallerReceiver, intentFilter);
    }

    /**
     * Configura los diferentes componentes visuales del layout.
     */
    private void configureLayout() {
        ImageView ivIntro = (ImageView) findViewById(R.id.splashImage);
        ImageView ivLogo = (ImageView) findViewById(R.id.logoImage);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIntro.getLayoutParams();
        params.width = Utils.pxToDp(150);
        params.height = Utils.pxToDp(150);
        // Centers the image horizontally: with a screen width of 1080 and a converted width of
        // 150, the margin is (1080 - 150) / 2 = 465.
        params.leftMargin = (width - params.width) / 2;
        params.topMargin = Utils.pxToDp(100);
        ivIntro.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
        params.width = Utils.pxToDp(400);
        params.height = Utils.pxToDp(61);
        params.leftMargin = (width - params.width) / 2;
        // Places the logo so that its bottom edge sits the converted 100 above the bottom of the
        // screen.
        params.topMargin = height - Utils.pxToDp(100) - params.height;
        ivLogo.setLayoutParams(params);
    }

    /**
     * @param result       Resultado de la validación.
     * @param errorMessage Mensaje de error si hay un fallo de validación.
     */
    @Override
    public void onLicenseValidated(EValidationResult result, String errorMessage) {
        // Any exception here, including a failed package lookup, falls to the catch block, which
        // continues to the main screen.
        try {
            switch (result) {
                case OK:
                    String versionName = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
                    // Without internet the version check is skipped and startup continues as if no
                    // new version exists.
                    if(Utils.hasInternet) versionValidator.checkForNewVersion(versionName);
                    else onVersionChecked(false, "");
                    
                    break;
                // Every result other than OK shows a blocking message whose dismissal returns to
                // language selection; an empty server message is replaced by a localized default.
                case LOCKED:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage(MsgCloud.getMessage("validation"), errorMessage.isEmpty() ? MsgCloud.getMessage("posLocked") : errorMessage, false);
                        }
                    });
                    break;
                case DELETED:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage(MsgCloud.getMessage("validation"), errorMessage.isEmpty() ? MsgCloud.getMessage("unknowPos") : errorMessage, false);
                        }
                    });
                    break;
                default:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage(MsgCloud.getMessage("validation"), errorMessage.isEmpty() ? MsgCloud.getMessage("posCannotBeValidated") : errorMessage, false);
                        }
                    });
                    break;
            }
        } catch (Exception Ex) {
            onVersionChecked(false, "");
        }
    }

    /**
     * Evento generado despues de comprobar si la versión que está en el servidor es la misma que la instalada.
     *
     * @param newVersion     true si la versiòn del servidor es superior a la instalada.
     * @param fileUrl Path del fichero actualizado del servidor o vacío si es la version mas actual.
     */
    @Override
    public void onVersionChecked(boolean newVersion, String fileUrl) {
        // A newer version shows a progress dialog and downloads into the app's own Downloads
        // directory; the outcome arrives in onNewVersionDownloaded or onVersionValidatorException.
        if (newVersion) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(MsgCloud.getMessage("loading"), MsgCloud.getMessage("pleaseWait"));
                }
            });

            versionValidator.downloadNewVersion(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() , fileUrl);
        } else openHioScreen();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only one permission is requested, so only the first result is checked; a denial or an
        // empty, cancelled result closes the activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) start();
        else finish();
    }

    /**
     * Evento generado al terminar la descarga de la nueva versión; lanza su instalación.
     *
     * @param apkPath Path del fichero descargado
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onNewVersionDownloaded(String apkPath) {
        hideProgressDialog();

        // From API 29 the install is delegated, with this activity as listener, and completion is
        // reported through onAndroid10APKInstaledListener.
        if (Build.VERSION.SDK_INT >= 29){ //Android 10
            Android10APKInstallerActivity.requestAndroid10Install(LogoActivity.this, apkPath, this, 1);
        }
        else{
            final Intent intent = new Intent();
            // The read grant lets the installer open the APK through the URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Android10APKInstallerActivity.uriFromFile(this, new File(apkPath)) : Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Evento generado al producirse una excepcion en el VerionValidator.
     *
     * @param ex Excepción generada.
     */
    @Override
    public void onVersionValidatorException(Exception ex, final boolean showError) {
        // May be called from a worker thread, so all work is posted to the UI thread; with
        // showError the message's dismissal continues to the main screen, otherwise the main
        // screen opens at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                if (showError)
                    showMessage(MsgCloud.getMessage("validation"), ex.getMessage(), true);
                else openHioScreen();
            }
        });
    }

    /**
     * Muestra la ventana de progreso.
     *
     * @param title   Titulo de la ventana.
     * @param message Mensaje de la ventana.
     */
    public void showProgressDialog(String title, String message) {
        // The existing dialog is cleared first, so the null check below always passes and a new
        // indeterminate, non-cancelable dialog replaces any old one.
        hideProgressDialog();

        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, title, message, true, false);
        }
    }

    /**
     * Oculta la ventana de progreso.
     */
    public void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Muestra un mensaje de usuario en pantalla.
     *
     * @param title         Titulo de la ventana.
     * @param message       Mensaje a mostrar.
     * @param allowContinue Indicará si se debe continuar o bloquear el funcionamiento de la aplicación.
     */
    private void showMessage(String title, String message, final boolean allowContinue) {
        if (builder == null)
            builder = new AlertDialog.Builder(this);

        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // Runs on the OK tap and on any other dismissal; both targets finish this
                    // activity.
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (!allowContinue)
                            openLanguageSelection();
                        else
                            openHioScreen();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Redirige la ejecución a la ventana SyncronitzationActivity.
     */
    private void openHioScreen() {
        Intent intent = new Intent(LogoActivity.this, SyncronitzationActivity.class);
        startActivity(intent);
        // Finishing keeps the back button from returning to the startup screen.
        finish();
    }

    /**
     * Redirige la ejecución a la ventana LanguageActivity.
     */
    private void openLanguageSelection() {
        Intent intent = new Intent(LogoActivity.this, LanguageActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAndroid10APKInstaledListener(int result) {
        // Any value other than 1 leaves the activity open.
        if(result == 1){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10000 with a result code of 0 or 1 notifies the installer; every other
        // result is ignored.
        if(requestCode == 10000 && (resultCode == 0 || resultCode == 1)){
            synchronized (this) {
                Android10APKInstallerActivity.notifyInstalledModule();
            }
        }
    }
}

/*
 * Starts the app: it sets up the shared database, screen scale and background executor, shows a
 * splash layout, then installs the SSL certificate off the UI thread. From there control passes
 * through callbacks: the storage permission, then start. An unidentified user goes to language
 * selection. Otherwise the stored language is applied and the licence is validated. A valid
 * licence leads to a version check when online; a newer version is downloaded and installed, or
 * else synchronisation opens. Error dialogs pick language selection or synchronisation when
 * dismissed, and versionValidator and progressDialog are shared across these callbacks.
 */
package com.obvetor.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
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

import com.obvetor.common.db.Database;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.start.Android10APKInstallerActivity;
import com.obvetor.common.start.LanguageActivity;
import com.obvetor.common.start.OnAndroid10APKInstaledListener;
import com.obvetor.common.start.SynchronitzationActivity;
import com.obvetor.common.start.language.Language;
import com.obvetor.common.validation.EValidationResult;
import com.obvetor.common.validation.LicenseValidator;
import com.obvetor.common.validation.OnLicenseValidatorListener;
import com.obvetor.common.validation.OnVersionValidatorListener;
import com.obvetor.common.validation.VersionValidator;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.start.HioPosSslCert;

import java.io.File;
import java.util.Locale;

/**
 * Inicio del programa del robot: lo que com.obvetor.hioscreen.LogoActivity hace para la pantalla de cocina, con las
 * clases com.obvetor.common (base de datos, escala, thread secundario, certificado SSL, permiso, licencia y versión).
 */
public class LogoActivity extends Activity implements OnLicenseValidatorListener, OnVersionValidatorListener, OnAndroid10APKInstaledListener {

    private Hsc__Configuration configuration;
    private VersionValidator versionValidator;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The database is built only while none exists, and setDB purges old data, so recreating
        // this activity repeats neither step.
        if (Utils.getDB() == null) Utils.setDB(new Database(this));

        // Read once here and used later by start, so the database must already be set.
        configuration = Utils.getDB().getHscConfiguration();
        Utils.ConfigureScaledSize(this);
        Utils.initializeBackgroundThread();

        setContentView(R.layout.activity_logo);
        // configureLayout sizes views with Utils.pxToDp, which depends on the scale that
        // ConfigureScaledSize sets two lines above, so this order matters.
        configureLayout();

        //Instala el certificado en un thread secundario y continúa en el UI thread
        new Thread(() -> {
            HioPosSslCert.installCert(LogoActivity.this);
            // Returns to the UI thread, because afterSslChecked requests permissions and starts
            // activities.
            runOnUiThread(this::afterSslChecked);
        }).start();
    }

    private void afterSslChecked() {
        // Request code 1 comes back to onRequestPermissionsResult, which calls start when the
        // permission is granted and finishes otherwise.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        else
            start();
    }

    private void start() {
        // Both a null and an empty user count as not identified.
        if (configuration.getUser() == null || configuration.getUser().equals(""))
            // El usuario no está identificado, redirigma a selección de idioma.
            openLanguageSelection();
        else {
            // The locale is applied before MsgCloud and validation so that later messages use the
            // user's language.
            Locale locale = Language.getLanguageById(configuration.getLanguageId()).getLocale();
            Locale.setDefault(locale);
            Configuration config = getResources().getConfiguration();
            config.setLocale(locale);
            MsgCloud.initialize(configuration.getLanguageId());
            getResources().updateConfiguration(config, null);

            LicenseValidator licenseValidator = new LicenseValidator();
            // Kept in a field because it is needed again in onLicenseValidated and
            // onVersionChecked, after the licence callback.
            versionValidator = new VersionValidator();
            licenseValidator.setOnLicenseValidatorListener(this);
            versionValidator.setOnVersionValidatorListener(this);

            // versionName returns an empty string if the package lookup fails.
            licenseValidator.validateLicense(versionName(), locale, configuration, HioPosSslCert.sslOk, HioPosSslCert.sslErrorMessage);
        }
    }

    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Configura los diferentes componentes visuales del layout.
     */
    private void configureLayout() {
        ImageView ivIntro = findViewById(R.id.splashImage);
        ImageView ivLogo = findViewById(R.id.logoImage);
        ivLogo.setImageResource(R.drawable.logo_hiobot);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIntro.getLayoutParams();
        params.width = Utils.pxToDp(150);
        params.height = Utils.pxToDp(150);
        // Centres horizontally: on a 1366 px wide screen at scale 1 the 150 px image gets a left
        // margin of (1366 - 150) / 2 = 608.
        params.leftMargin = (width - params.width) / 2;
        params.topMargin = Utils.pxToDp(100);
        ivIntro.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
        params.width = Utils.pxToDp(400);
        params.height = Utils.pxToDp(61);
        params.leftMargin = (width - params.width) / 2;
        // Puts the logo's bottom edge 100 scaled pixels above the screen bottom: with a height of
        // 752 at scale 1 the top margin is 752 - 100 - 61 = 591.
        params.topMargin = height - Utils.pxToDp(100) - params.height;
        ivLogo.setLayoutParams(params);
    }

    @Override
    public void onLicenseValidated(EValidationResult result, String errorMessage) {
        switch (result) {
            case OK:
                // Offline, the version check is skipped and the flow goes on as if no newer
                // version exists.
                if (Utils.hasInternet) versionValidator.checkForNewVersion(versionName());
                else onVersionChecked(false, "");
                break;
            case LOCKED:
                // An empty server message falls back to a localized default; allowContinue is
                // false, so dismissing the dialog leads to language selection.
                runOnUiThread(() -> showMessage(MsgCloud.getMessage("validation"), errorMessage.isEmpty() ? MsgCloud.getMessage("posLocked") : errorMessage, false));
                break;
            case DELETED:
                runOnUiThread(() -> showMessage(MsgCloud.getMessage("validation"), errorMessage.isEmpty() ? MsgCloud.getMessage("unknowPos") : errorMessage, false));
                break;
            default:
                runOnUiThread(() -> showMessage(MsgCloud.getMessage("validation"), errorMessage.isEmpty() ? MsgCloud.getMessage("posCannotBeValidated") : errorMessage, false));
                break;
        }
    }

    /**
     * @param newVersion true si la versión del servidor es superior a la instalada.
     * @param fileUrl    Path del fichero actualizado del servidor o vacío si es la version mas actual.
     */
    @Override
    public void onVersionChecked(boolean newVersion, String fileUrl) {
        if (newVersion) {
            // The dialog is created on the UI thread and is indeterminate and not cancelable; the
            // download itself starts from the calling thread.
            runOnUiThread(() -> progressDialog = ProgressDialog.show(this, MsgCloud.getMessage("loading"), MsgCloud.getMessage("pleaseWait"), true, false));
            versionValidator.downloadNewVersion(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), fileUrl);
        } else runOnUiThread(this::openSynchronitzation);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) start();
        else finish();
    }

    /**
     * Evento generado al terminar la descarga de la nueva versión; lanza su instalación.
     */
    @Override
    public void onNewVersionDownloaded(String apkPath) {
        runOnUiThread(() -> {
            if (progressDialog != null) progressDialog.dismiss();

            // On API 29 and above the helper activity performs the install and reports back to
            // onAndroid10APKInstaledListener with request code 1.
            if (Build.VERSION.SDK_INT >= 29) {
                Android10APKInstallerActivity.requestAndroid10Install(this, apkPath, this, 1);
            } else {
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // A plain file Uri is used only below API 24; from API 24 a file Uri placed in an
                // Intent throws FileUriExposedException, so the helper builds the Uri instead.
                intent.setDataAndType(Build.VERSION.SDK_INT >= 24 ? com.obvetor.hioscreen.start.Android10APKInstallerActivity.uriFromFile(this, new File(apkPath)) : Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onVersionValidatorException(Exception ex, boolean showError) {
        runOnUiThread(() -> {
            if (progressDialog != null) progressDialog.dismiss();
            // A shown error continues to synchronisation once dismissed, because allowContinue is
            // true.
            if (showError) showMessage(MsgCloud.getMessage("validation"), ex.getMessage(), true);
            else openSynchronitzation();
        });
    }

    @Override
    public void onAndroid10APKInstaledListener(int result) {
        // Any result other than 1 leaves this activity open.
        if (result == 1) finish();
    }

    /**
     * Muestra un mensaje de usuario en pantalla.
     *
     * @param allowContinue Indicará si se debe continuar o bloquear el funcionamiento de la aplicación.
     */
    private void showMessage(String title, String message, final boolean allowContinue) {
        // The OK button only dismisses the dialog, so the dismiss listener handles routing on
        // every dismissal, including one by the back key.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(d -> {
                    if (!allowContinue) openLanguageSelection();
                    else openSynchronitzation();
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    private void openSynchronitzation() {
        startActivity(new Intent(this, SynchronitzationActivity.class));
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    private void openLanguageSelection() {
        startActivity(new Intent(this, LanguageActivity.class));
        finish();
    }
}

/*
 * Presents a login screen that collects a user and passcode, saves them into the stored
 * configuration and asks a cloud service to set this device up as a point of sale. A menu choice
 * or a finished registration leads to saveRealmConfig, then initializePos. The service answers in
 * onPosInitialized, which starts license validation. onLicenseValidated then starts a version
 * check. onVersionChecked either downloads and installs a new build or moves on to the user terms
 * or synchronization screen. The hscConfig object loaded in onCreate is the single configuration
 * record changed at each step. The replacing flag, shared by these callbacks, changes both the
 * duplicate-passcode prompt and the final destination.
 */
package com.obvetor.common.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.common.db.component.ComponentCreator;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLineModifier;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.services.HioScreenService;
import com.obvetor.common.services.ServiceErrorType;
import com.obvetor.common.services.listeners.OnSetupServiceListener;
import com.obvetor.common.services.xmlClasses.HioScreenConfig;
import com.obvetor.common.services.xmlClasses.PosConfigInfo;
import com.obvetor.common.start.language.Language;
import com.obvetor.common.validation.EValidationResult;
import com.obvetor.common.validation.LicenseValidator;
import com.obvetor.common.validation.OnLicenseValidatorListener;
import com.obvetor.common.validation.OnVersionValidatorListener;
import com.obvetor.common.validation.ValidationResponse;
import com.obvetor.common.validation.VersionValidator;
import com.obvetor.hioscreen.start.HioPosSslCert;
import com.obvetor.hiobot.log.HioBotLog;
import com.obvetor.hioscreen.R;

import io.realm.Realm;
import io.realm.exceptions.RealmException;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Passes itself as the listener to the setup service, start menu, version validator, license
 * validator and APK installer, so every asynchronous result comes back through methods of this
 * class.
 */
public class LoginActivity extends Activity implements OnSetupServiceListener, OnMenuSelectedListener,
        OnVersionValidatorListener, OnAndroid10APKInstaledListener, OnLicenseValidatorListener {

    /**
     * View ids passed to ComponentCreator; the editor-action listener compares v.getId() with
     * USER_TEXTBOX to decide where focus goes.
     */
    private final int USER_LABEL = 1;
    private final int USER_TEXTBOX = 2;

    private final int PASSWORD_LABEL = 3;
    private final int PASSWORD_TEXTBOX = 4;
    private final int REGISTER_TEXTBOX = 5;

    /**
     * Request code for RegisterActivity, matched in onActivityResult.
     */
    private final int REQUEST_REGISTER = 1;

    private RelativeLayout layout;
    private AlertDialog.Builder builder;

    private EditText txtUser;
    private EditText txtPassword;
    private TextView txtRegister;

    /**
     * Set to true once the user agrees to replace a passcode already bound elsewhere; from then on
     * the replace prompt is not shown again, and a finished version check leads to synchronization
     * instead of the user terms.
     */
    private boolean replacing = false;

    /**
     * Null whenever no dialog is showing; showProgressDialog creates one only when null, so
     * repeated calls never stack dialogs, and hideProgressDialog resets it to null.
     */
    private ProgressDialog progressDialog;

    private HioScreenService hioScreenService;

    private VersionValidator versionValidator;

    /**
     * Loaded once in onCreate, then changed inside Realm transactions and written back with
     * insertOrUpdate by the save, initialise and callback steps.
     */
    Hsc__Configuration hscConfig;
    LicenseValidator licenseValidator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        layout = (RelativeLayout) findViewById(R.id.layLogin);
        versionValidator = new VersionValidator();;
        versionValidator.setOnVersionValidatorListener(this);

        licenseValidator = new LicenseValidator();
        licenseValidator.setOnLicenseValidatorListener(this);

        // The layout must be focusable so it can take focus away from the text fields when the
        // keyboard's Done action is pressed.
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);

        StartMenu menu = (StartMenu) findViewById(R.id.mainMenu);
        menu.setOnMenuSelectedListener(this);

        // Screen width is used to centre each block: left = (widthPixels - width) / 2, so a
        // 500-wide block on a 1280-pixel screen starts at 390.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        menu.setSize(metrics.widthPixels, Utils.pxToDp(74));

        int top = Utils.pxToDp(50);
        int width = Utils.pxToDp(500);
        int left = (metrics.widthPixels - width) / 2;

        TextView identificationLabel = ComponentCreator.addLabel(USER_LABEL, top, Utils.pxToDp(105), MsgCloud.getMessage("identification").toUpperCase(Locale.getDefault()), width, this, layout);
        identificationLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
        identificationLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(40));
        identificationLabel.setTextColor(0xFF70A965);
        identificationLabel.setGravity(Gravity.CENTER);
        // The heading's left margin is overwritten with the centred value after it is created.
        RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams)identificationLabel.getLayoutParams();
        parameters.leftMargin = left;

        // The user and passcode fields use a narrower 350 width, so they share their own centred
        // left edge.
        width = Utils.pxToDp(350);
        left = (metrics.widthPixels - width) / 2;
        int topLabel = Utils.pxToDp(180);
        ComponentCreator.addLabel(USER_LABEL, left, topLabel, MsgCloud.getMessage("user"), Utils.pxToDp(250), this, layout);

        txtUser = ComponentCreator.addTextBox(USER_TEXTBOX, left, topLabel + Utils.pxToDp(40), Utils.pxToDp(400), this, layout);

        // Vertical stacking: the passcode label sits 110 below the user label, and each text box
        // sits 40 below its label.
        topLabel = topLabel + Utils.pxToDp(110);
        ComponentCreator.addLabel(PASSWORD_LABEL, left, topLabel, MsgCloud.getMessage("passcode"), Utils.pxToDp(200), this, layout);

        topLabel = topLabel + Utils.pxToDp(40);
        txtPassword = ComponentCreator.addPasswordTextBox(PASSWORD_TEXTBOX, left, topLabel, Utils.pxToDp(400), this, layout);
        // Done on the passcode box reaches the listener's DONE branch, which hides the keyboard.
        txtPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Previously saved credentials prefill the fields.
        hscConfig = Utils.getDB().getHscConfiguration();
        initialize(hscConfig.getUser(), hscConfig.getPassword());

        // The register link exists only under a HioBot license; otherwise txtRegister stays null,
        // which is why registerEvents checks the same condition.
        if (Utils.isHioBotLicense()) {
            int top2 = topLabel + Utils.pxToDp(90);
            // Both parts are built as HTML font tags and rendered by Html.fromHtml into one
            // spannable label, grey text followed by a blue link-style text.
            String notRegisteredLabel = "<font color='#FF777777'>" + MsgCloud.getMessageDefault("userNotRegistered", 2) + "&nbsp;&nbsp;</font>";
            String onClickHtml = "<font color='#3366BB'>" + MsgCloud.getMessageDefault("registerAccountNow", 2) + "</font>";
            txtRegister = ComponentCreator.addLabel(REGISTER_TEXTBOX, 0, top2, "", metrics.widthPixels, this, layout);
            txtRegister.setText(Html.fromHtml(notRegisteredLabel + onClickHtml), TextView.BufferType.SPANNABLE);
            txtRegister.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            txtRegister.setGravity(Gravity.CENTER);
            parameters = (RelativeLayout.LayoutParams) txtRegister.getLayoutParams();
            parameters.leftMargin = Utils.pxToDp(400);
            parameters.rightMargin = Utils.pxToDp(400);
            parameters.width = metrics.widthPixels;
        }

        hioScreenService = new HioScreenService();
        hioScreenService.setOnSetupServiceListener(this);

        // NEXT on the user box moves focus to the passcode box. DONE hides the keyboard and moves
        // focus to the layout, and returns true to consume the action. Every other case returns
        // false so default handling still runs.
        TextView.OnEditorActionListener listener = (v, i, key) -> {
            if (i == EditorInfo.IME_ACTION_NEXT) {
                if (v.getId() == USER_TEXTBOX) {
                    txtPassword.requestFocus();
                }
            } else if (i == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard();
                layout.requestFocus();
                return true;
            }
            return false;
        };
        txtUser.setOnEditorActionListener(listener);
        txtPassword.setOnEditorActionListener(listener);

        registerEvents();
    }

    /**
     * The click is bound only when the register label was created in onCreate.
     */
    private void registerEvents() {
        if (Utils.isHioBotLicense()) {
            txtRegister.setOnClickListener(x -> {
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
                overridePendingTransition(0, 0);
            });
        }
    }

    /**
     * Used both with the saved configuration in onCreate and with the credentials returned from
     * registration.
     */
    public void initialize(String user, String password) {
        txtUser.setText(user);
        txtPassword.setText(password);
    }

    /**
     * The progress dialog is shown first; an empty field goes to showMessage, which hides it
     * again, while valid input leaves it up until a service or validator callback hides it.
     */
    public void validate() {
        hideKeyboard();
        showProgressDialog();

        if (txtUser.getText() == null || txtUser.getText().toString().equals("")) {
            showMessage("", MsgCloud.getMessage("mustEnterAValidUser"));
        } else if (txtPassword.getText() == null || txtPassword.getText().toString().equals("")) {
            showMessage("", MsgCloud.getMessage("mustEnterAValidPassword"));
        } else {
            saveRealmConfig(txtUser.getText().toString(), txtPassword.getText().toString());
        }
    }

    /**
     * The Realm opened here is closed by try-with-resources. initializePos runs inside the same
     * transaction, so the credentials and the new local configuration id are committed together.
     */
    private void saveRealmConfig(String user, String password) {
        try (Realm realm = Utils.getDB().getRealmThread()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                @ParametersAreNonnullByDefault
                public void execute(Realm realm) {
                    hscConfig.setUser(user);
                    hscConfig.setPassword(password);

                    realm.insertOrUpdate(hscConfig);

                    initializePos(realm);
                }
            });
        }

    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the layout's window token, so it works whichever field has focus.
        imm.hideSoftInputFromWindow(layout.getApplicationWindowToken(), 0);
    }

    /**
     * Any progress dialog is hidden before the alert appears. The builder is reused and refilled
     * on each call.
     */
    private void showMessage(String title, String message) {
        hideProgressDialog();

        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }

        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Acts only when both user and password are stored. Each call generates a fresh random UUID
     * and saves it as the local configuration id before calling the service, so onPosInitialized
     * can compare it with the posGuid the service returns. The sixth argument is false here and
     * true in the replace path. Any exception is reported through onError with source
     * "Initialize".
     */
    public void initializePos(Realm realm) {
        String user = hscConfig.getUser();
        String password = hscConfig.getPassword();

        if (user != null && password != null) {
            try {
                UUID uid = UUID.randomUUID();
                hscConfig.setLocalConfigurationId(uid.toString());
                realm.insertOrUpdate(hscConfig);

                String url = "";

                hioScreenService.initializePos(hscConfig.getUser(), hscConfig.getPassword(), url, uid, Language.getLanguageById(hscConfig.getLanguageId()), false, Utils.isHioBotLicense());
            } catch (Exception e) {
                onError(e.getMessage(), e.getStackTrace(), null, "Initialize");
            }
        }
    }

    /**
     * Calling finish() after starting the next screen removes login from the back stack;
     * syncronize does the same.
     */
    private void showUserTerms() {
        Intent i = new Intent(this, UserTermsActivity.class);
        startActivity(i);
        finish();
    }

    private void syncronize() {
        Intent i = new Intent(this, SynchronitzationActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onPosValidated(ValidationResponse result, boolean alwaysCreateDefaultGroups) {
        hideProgressDialog();
    }

    /**
     * The work runs on the UI thread because it shows dialogs and edits fields. Null ids on either
     * side count as "", so a stored id "abc" and a returned posGuid "abc" take the
     * save-and-validate branch. A differing id opens the replace prompt, unless replacing is
     * already set.
     */
    @Override
    public void onPosInitialized(final PosConfigInfo config) {
        runOnUiThread(() -> {
            hideProgressDialog();

            String currentLocalConfigurationId = (hscConfig != null && hscConfig.getLocalConfigurationId() != null) ? hscConfig.getLocalConfigurationId() : "";
            String newLocalConfigurationId = (config != null && config.posGuid != null) ? config.posGuid : "";

            if (config != null) {
                HioBotLog.setTerminalId(config.posGuid);
            }

            if (currentLocalConfigurationId.equals(newLocalConfigurationId)) {
                showProgressDialog();

                try (Realm realm = Utils.getDB().getRealmThread()) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        @ParametersAreNonnullByDefault
                        public void execute(Realm realm) {

                            // A RealmException from setting the identifier is ignored, so the
                            // remaining fields are still saved.
                            try {
                                hscConfig.setIdentifier(1);
                            } catch (RealmException e) {
                            }

                            // Copies the connection and ownership settings from the service reply
                            // into the configuration.
                            hscConfig.setLocalConfigurationId(config.posGuid);
                            hscConfig.setLanguageId(MsgCloud.getLanguageId());
                            hscConfig.setPort(config.port);
                            hscConfig.setIpAddress(config.ip);
                            hscConfig.setUseSSL(config.useSSL);
                            hscConfig.setPosId(config.posId);
                            hscConfig.setCustomerId(config.customerId);
                            hscConfig.setShopId(config.shopId);
                            realm.insertOrUpdate(hscConfig);


                            // The license validator receives the locale of the stored language.
                            Locale locale = Language.getLanguageById(hscConfig.getLanguageId()).getLocale();

                            // versionName stays "" if the package lookup fails.
                            String versionName = "";
                            try {
                                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            // The result arrives in onLicenseValidated.
                            licenseValidator.validateLicense(versionName, locale, hscConfig, HioPosSslCert.sslOk, HioPosSslCert.sslErrorMessage);
                        }
                    });
                }

            } else if (!replacing) {
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage(MsgCloud.getMessage("passwordUsed"))
                        .setPositiveButton(MsgCloud.getMessage("replace"), (dialog, which) -> {
                            dialog.dismiss();
                            // Set before the service call, so the reply to this repeated
                            // initialisation is not prompted again.
                            replacing = true;

                            try (Realm realm = Utils.getDB().getRealmThread()) {
                                // Order headers, lines and modifiers are cleared asynchronously on
                                // a Realm background thread; the service call below does not wait
                                // for it.
                                realm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    @ParametersAreNonnullByDefault
                                    public void execute(Realm realm) {
                                        realm.delete(Hsc__ScreenOrderHeader.class);
                                        realm.delete(Hsc__ScreenOrderLine.class);
                                        realm.delete(Hsc__ScreenOrderLineModifier.class);
                                    }
                                });
                            }
                            // Reuses the id generated in initializePos rather than creating a new
                            // one.
                            UUID uid = UUID.fromString(hscConfig.getLocalConfigurationId());

                            hioScreenService.initializePos(hscConfig.getUser(), hscConfig.getPassword(), "", uid, Language.getLanguageById(hscConfig.getLanguageId()), true, Utils.isHioBotLicense());
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                            // Cancelling clears both fields so the user can enter other
                            // credentials.
                            txtUser.setText("");
                            txtPassword.setText("");
                            dialog.dismiss();
                        }).show();
            }
        });
    }

    /**
     * Without internet the server check is skipped, and the flow continues as if no new version
     * existed.
     */
    private void checkVersion() {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (Utils.hasInternet) {
            versionValidator.checkForNewVersion(versionName);
        } else {
            onVersionChecked(false, "");
        }
    }

    @Override
    public void onError(String errorMessage, StackTraceElement[] stackTraceElements, ServiceErrorType errorType, String source) {
        // Shown on the UI thread with the localised "error" word followed by the source as title.
        runOnUiThread(() -> showMessage(MsgCloud.getMessage("error") + " " + source, errorMessage));
    }

    @Override
    public void onMenuSelected(Object sender, int menuItem) {
        validate();
    }

    public final void showProgressDialog() {
        showProgressDialog(MsgCloud.getMessage("accessingCloud"), MsgCloud.getMessage("waitPlease"));
    }

    /**
     * The first string becomes the dialog title and the second its body; the dialog is
     * indeterminate and cannot be cancelled.
     */
    public final void showProgressDialog(String message, String title) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, message, title, true, false);
        }
    }

    public final void hideProgressDialog() {
        // Posted to the UI thread so service and validator callbacks on other threads can call it.
        runOnUiThread(() -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        });
    }

    @Override
    public void onHioScreenSyncronitzationFinished(HioScreenConfig hioScreenConfig) {
    }

    @Override
    public void onVersionChecked(boolean newVersionFound, String url) {
        // The download goes into the app's external Downloads folder, and completion arrives in
        // onNewVersionDownloaded; with no new version the flow leads to synchronization after a
        // replacement, otherwise to the user terms.
        if (newVersionFound) {
            runOnUiThread(() -> showProgressDialog(MsgCloud.getMessage("DownloadingNewVersion"), MsgCloud.getMessage("waitPlease")));

            final String folder = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            versionValidator.downloadNewVersion(folder, url);
        } else {
            if (replacing) {
                syncronize();
            } else {
                showUserTerms();
            }
        }
    }

    @Override
    public void onNewVersionDownloaded(String path) {
        hideProgressDialog();

        // From API 29 installation is handed to Android10APKInstallerActivity with request code 1,
        // whose answer arrives in onAndroid10APKInstaledListener. Older systems get an
        // ACTION_INSTALL_PACKAGE intent, using a content URI from API 24, where plain file URIs
        // cannot be shared, and a file URI before that.
        if (Build.VERSION.SDK_INT >= 29) {
            Android10APKInstallerActivity.requestAndroid10Install(this, path, this, 1);
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            intent.setDataAndType(Build.VERSION.SDK_INT >= 24 ? com.obvetor.hioscreen.start.Android10APKInstallerActivity.uriFromFile(this, new File(path)) : Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onVersionValidatorException(Exception e, boolean fromDownload) {
        runOnUiThread(() -> {
            hideProgressDialog();

            // A failed download shows an error and stays on this screen. A failed check continues
            // just as when no new version is found.
            if (fromDownload) {
                showMessage(MsgCloud.getMessage("validation"), e.getMessage());
            } else {
                if (replacing) {
                    syncronize();
                } else {
                    showUserTerms();
                }
            }
        });
    }

    @Override
    public void onAndroid10APKInstaledListener(int code) {
        // Code 1 matches the request code passed in onNewVersionDownloaded.
        if (code == 1) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registration returns the new credentials as "user" and "password" extras, which go
        // through the same save path as a manual login; a missing extra is null, and initializePos
        // then sends nothing.
        if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                hideKeyboard();
                showProgressDialog();

                String user = data.getStringExtra("user");
                String password = data.getStringExtra("password");

                initialize(user, password);

                saveRealmConfig(user, password);
            }
        }
    }

    @Override
    public void onLicenseValidated(EValidationResult validationResult, String message) {
        hideProgressDialog();

        try {
            // OK continues to the version check. LOCKED, DELETED and any other result show the
            // validator's message, or a localised default when that message is empty.
            switch (validationResult) {
                case OK:
                    String versionName = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;

                    if (Utils.hasInternet) {
                        versionValidator.checkForNewVersion(versionName);
                    } else {
                        onVersionChecked(false, "");
                    }
                    break;
                case LOCKED:
                    runOnUiThread(() -> {
                        showMessage(MsgCloud.getMessage("validation"), message.isEmpty() ? MsgCloud.getMessage("posLocked") : message);
                    });
                    break;
                case DELETED:
                    runOnUiThread(() -> {
                        showMessage(MsgCloud.getMessage("validation"), message.isEmpty() ? MsgCloud.getMessage("unknowPos") : message);
                    });
                    break;
                default:
                    runOnUiThread(() -> {
                        showMessage(MsgCloud.getMessage("validation"), message.isEmpty() ? MsgCloud.getMessage("posCannotBeValidated") : message);
                    });
                    break;
            }
        } catch (Exception e) {
            // Any exception in the switch, such as a failed package lookup, lets the flow continue
            // as if no new version existed.
            onVersionChecked(false, "");
        }
    }

}

/*
 * Collects a user name and passcode, registers this device with the setup service, then runs a
 * version check and moves on to the user-terms or synchronisation screen. A menu tap calls
 * validate, which saves the credentials and calls initializePos inside one Realm transaction. The
 * service answers through onPosInitialized. When the server echoes the same local configuration
 * id, the server settings are persisted and checkVersion runs. Otherwise the user may choose to
 * replace: this clears the order tables and repeats initialisation with the stored id. The shared
 * configuration object, progressDialog and the replacing flag carry state across these
 * asynchronous callbacks.
 */
package com.obvetor.hioscreen.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.start.OnMenuSelectedListener;
import com.obvetor.common.start.StartMenu;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.component.ComponentCreator;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLineModifier;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.services.ServiceErrorType;
import com.obvetor.hioscreen.services.SetupService;
import com.obvetor.hioscreen.services.listeners.OnSetupServiceListener;
import com.obvetor.hioscreen.services.xmlClasses.HioScreenConfig;
import com.obvetor.hioscreen.services.xmlClasses.PosConfigInfo;
import com.obvetor.hioscreen.start.language.Language;
import com.obvetor.hioscreen.validation.OnVersionValidatorListener;
import com.obvetor.hioscreen.validation.ValidationResponse;
import com.obvetor.hioscreen.validation.VersionValidator;

import io.realm.Realm;
import io.realm.exceptions.RealmException;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.ParametersAreNonnullByDefault;

public class LoginActivity extends Activity implements OnSetupServiceListener, OnMenuSelectedListener, OnVersionValidatorListener, OnAndroid10APKInstaledListener {
    /**
     * Loaded from the database in onCreate and mutated only inside Realm transactions, then
     * written back with insertOrUpdate; its local configuration id is what onPosInitialized
     * compares against the server's posGuid.
     */
    private Hsc__Configuration configuration;

    private RelativeLayout layout;
    private EditText txtUser;
    private EditText txtPassword;

    private AlertDialog.Builder builder;
    private ProgressDialog progressDialog;

    private SetupService setupService;

    //region Constants
    private final int USER_LABEL = 1;
    /**
     * These serve as view ids; the editor listener recognises the user box by USER_TEXTBOX, so
     * that value has to differ from PASSWORD_TEXTBOX.
     */
    private final int USER_TEXTBOX = 2;
    private final int PASSWORD_LABEL = 3;
    private final int PASSWORD_TEXTBOX = 4;
    //endregion Constants

    private VersionValidator versionValidator;
    /**
     * Becomes true once the user accepts replacing the passcode; afterwards a second mismatch
     * shows no dialog, and the end of the flow goes to synchronisation instead of user terms.
     */
    private boolean replacing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's menu is common.start.StartMenu: it takes its size and words from the common statics
        com.obvetor.common.Utils.ConfigureScaledSize(this);
        com.obvetor.common.i18n.MsgCloud.initialize(MsgCloud.getLanguageId());
        setContentView(R.layout.activity_login);

        layout = findViewById(R.id.layLogin);
        versionValidator = new VersionValidator();
        versionValidator.setOnVersionValidatorListener(this);
        // The layout must be focusable so the DONE action can pull focus off the text boxes with
        // layout.requestFocus.
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);

        StartMenu startMenu = findViewById(R.id.mainMenu);

        startMenu.setOnMenuSelectedListener(this);

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        startMenu.setSize(metrics.widthPixels, Utils.pxToDp(60));

        int labelSize = 500;

        // Centres the 500-wide title: at a scale where pxToDp(500) is 500 on a 1280-pixel screen,
        // the margin is (1280 - 500) / 2 = 390.
        final int horizontalMargin = (metrics.widthPixels - Utils.pxToDp(labelSize)) / 2;
        TextView label = ComponentCreator.addLabel(USER_LABEL, Utils.pxToDp(50), Utils.pxToDp(75), MsgCloud.getMessage("identification").toUpperCase(Locale.getDefault()), Utils.pxToDp(labelSize), this, layout);
        label.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(40));
        label.setTextColor(0xFF70A965);
        label.setGravity(Gravity.CENTER);
        ((RelativeLayout.LayoutParams) label.getLayoutParams()).leftMargin = horizontalMargin;

        //Labels
        labelSize = 350;

        // Each row's label and box share the left edge (width - pxToDp(350)) / 2; the box sits 40
        // below its label, and the passcode row sits 110 below the user row.
        int top = Utils.pxToDp(150);
        label = ComponentCreator.addLabel(USER_LABEL, (metrics.widthPixels - Utils.pxToDp(labelSize)) / 2, top, MsgCloud.getMessage("user"), Utils.pxToDp(250), this, layout);
        txtUser = ComponentCreator.addTextBox(USER_TEXTBOX, (metrics.widthPixels - Utils.pxToDp(labelSize)) / 2, top + Utils.pxToDp(40), Utils.pxToDp(400),this ,layout);

        top += Utils.pxToDp(110);
        label = ComponentCreator.addLabel(PASSWORD_LABEL, (metrics.widthPixels - Utils.pxToDp(labelSize)) / 2, top, MsgCloud.getMessage("passcode"), Utils.pxToDp(200), this, layout);
        txtPassword = ComponentCreator.addPasswordTextBox(PASSWORD_TEXTBOX, (metrics.widthPixels - Utils.pxToDp(labelSize)) / 2, top + Utils.pxToDp(40), Utils.pxToDp(400),this ,layout);
        txtPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);

        //Controls
        configuration = Utils.getDB().getConfiguration();
        initialize(configuration.getUser(), configuration.getPassword());

        //Services
        setupService = new SetupService();
        setupService.setOnSetupServiceListener(this);

        //Listeners
        final EditText.OnEditorActionListener listener = (v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (v.getId() == USER_TEXTBOX) {
                    txtPassword.requestFocus();
                }
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard();
                layout.requestFocus();
                return true;
            }
            return false;
        };

        txtUser.setOnEditorActionListener(listener);
        txtPassword.setOnEditorActionListener(listener);

    }

    public void initialize(String user, String password) {
        txtUser.setText(user);
        txtPassword.setText(password);
    }

    /**
     * The progress dialog is shown first, and showMessage hides it again, so an empty field leaves
     * no spinner behind.
     */
    public void validate() {
        hideKeyboard();

        showProgressDialog();

        if (txtUser.getText() == null || txtUser.getText().toString().equals("")) {
            showMessage("", MsgCloud.getMessage("mustEnterAValidUser"));
        } else if (txtPassword.getText() == null || txtPassword.getText().toString().equals("")) {
            showMessage("", MsgCloud.getMessage("mustEnterAValidPassword"));
        } else {
            // Runs synchronously, so the credentials and the new local id written by initializePos
            // are committed together; try-with-resources closes the thread Realm afterwards.
            try (Realm realmThread = Utils.getDB().getRealmThread()) {
                realmThread.executeTransaction(new Realm.Transaction() {
                    @Override
                    @ParametersAreNonnullByDefault
                    public void execute(Realm realm) {
                        configuration.setUser(txtUser.getText().toString());
                        configuration.setPassword(txtPassword.getText().toString());
                        realm.insertOrUpdate(configuration);
                        initializePos(realm);
                    }
                });
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(layout.getApplicationWindowToken(), 0);
    }

    /**
     * Hides the progress dialog first; the single builder is reused, and each call resets its
     * title, message and button before showing.
     */
    private void showMessage(String caption, String message) {
        hideProgressDialog();
        if(builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(caption)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Does nothing unless both credentials are non-null. A fresh random UUID is stored before the
     * service call so onPosInitialized can compare it with the server's answer. Any exception is
     * reported through onError as an "Initialize" failure.
     */
    public void initializePos(Realm realm) {
        if (configuration.getUser() != null && configuration.getPassword() != null) {
            try {
                UUID localConfigurationId = UUID.randomUUID();
                configuration.setLocalConfigurationId(localConfigurationId.toString());
                realm.insertOrUpdate(configuration);
                // Passes false as the last argument, whereas the replace path passes true.
                setupService.initializePos(configuration.getUser(), configuration.getPassword(), "", localConfigurationId, Language.getLanguageById(configuration.getLanguageId()), false);
            } catch (Exception e) {
                onError(e.getMessage(), e.getStackTrace(), null, "Initialize");
            }
        }
    }

    /**
     * Both navigation helpers finish this activity after starting the next one, so Back does not
     * return to the login.
     */
    private void showUserTerms() {
        Intent intent = new Intent(this, UserTermsActivity.class);
        this.startActivity(intent);
        finish();
    }

    private void syncronize() {
        Intent intent = new Intent(this, SyncronitzationActivity.class);
        this.startActivity(intent);
        finish();
    }

    //region SetupService Listener
    @Override
    public void onSyncronitzationFinished(HioScreenConfig config) {

    }

    @Override
    public void onPosInitialized(PosConfigInfo posConfigInfo) {
        // Runs on the UI thread because it touches dialogs and views. Null ids on either side
        // become "", so two nulls count as a match. For example, a stored id against a null
        // posGuid differs and leads to the replace branch.
        runOnUiThread(() -> {
            hideProgressDialog();

            String lci;
            if (configuration.getLocalConfigurationId() != null) {
                lci = configuration.getLocalConfigurationId();
            } else {
                lci = "";
            }

            String svrInitResponseGuid;
            if (posConfigInfo.posGuid != null) {
                svrInitResponseGuid = posConfigInfo.posGuid;
            } else {
                svrInitResponseGuid = "";
            }

            if (lci.equals(svrInitResponseGuid)) {
                try (Realm realmThread = Utils.getDB().getRealmThread()) {
                    realmThread.executeTransaction(new Realm.Transaction() {
                        @Override
                        @ParametersAreNonnullByDefault
                        public void execute(Realm realm) {
                            // setIdentifier may throw RealmException on this object; it is
                            // swallowed so the remaining fields are still saved.
                            try {
                                configuration.setIdentifier(1);
                            } catch (RealmException ex) {
                                //ignore
                            }
                            configuration.setLocalConfigurationId(posConfigInfo.posGuid);
                            configuration.setLanguageId(MsgCloud.getLanguageId());
                            configuration.setPort(posConfigInfo.port);
                            configuration.setIpAddress(posConfigInfo.ip);
                            configuration.setUseSSL(posConfigInfo.useSSL);
                            configuration.setPosId(posConfigInfo.posId);
                            configuration.setCustomerId(posConfigInfo.customerId);
                            realm.insertOrUpdate(configuration);
                            // Called from inside the transaction, so the version check starts only
                            // after the fields have been written to the object.
                            checkVersion();
                        }
                    });
                }
            } else if (!replacing) {
                //Alertas mostrando password en uso y pedir reemplaza
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage(MsgCloud.getMessage("passwordUsed"))
                        .setPositiveButton(MsgCloud.getMessage("replace"), (dialog, which) -> {
                            dialog.dismiss();
                            replacing = true;

                            try (Realm realmThread = Utils.getDB().getRealmThread()) {
                                // Clears all order headers, lines and modifiers in a background
                                // transaction before initialisation is repeated.
                                realmThread.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    @ParametersAreNonnullByDefault
                                    public void execute(Realm realm) {
                                        realm.delete(Hsc__ScreenOrderHeader.class);
                                        realm.delete(Hsc__ScreenOrderLine.class);
                                        realm.delete(Hsc__ScreenOrderLineModifier.class);
                                    }
                                });
                            }
                            // Reuses the stored local id instead of generating a new one, and
                            // passes true as the last argument.
                            UUID lciForced = UUID.fromString(configuration.getLocalConfigurationId());
                            setupService.initializePos(configuration.getUser(), configuration.getPassword(), "", lciForced, Language.getLanguageById(configuration.getLanguageId()), true);
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                            // Cancel clears both boxes so the user can enter different
                            // credentials.
                            txtUser.setText("");
                            txtPassword.setText("");
                            dialog.dismiss();
                        })
                        .show();
            }
        });
    }

    /**
     * An unreadable package version becomes "". Without internet the check is skipped, and
     * onVersionChecked(false, "") goes straight to the next screen.
     */
    private void checkVersion() {
        String version;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            version = "";
        }

        if (Utils.hasInternet) {
            versionValidator.checkForNewVersion(version);
        } else {
            onVersionChecked(false, "");
        }
    }

    @Override
    public void onPosValidated(ValidationResponse validationResponse) {

    }

    @Override
    public void onError(String message, StackTraceElement[] stacktrace, ServiceErrorType code, String methodName) {
        // Hops to the UI thread because services may report from other threads; the title joins
        // the localised error word with the failing method's name.
        runOnUiThread(() -> showMessage(MsgCloud.getMessage("error") + " " + methodName, message));
    }
    //endregion SetupService Listener

    //region OnMenuSelectedListener
    @Override
    public void onMenuSelected(Object sender, int itemId) {
        // Every menu item triggers validation; itemId is ignored.
        validate();
    }
    //endregion OnMenuSelectedListener

    //region ProgressDialog
    public final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, MsgCloud.getMessage("accessingCloud"), MsgCloud.getMessage("waitPlease"), true, false);
        }
    }

    public final void hideProgressDialog() {

        // Posts to the UI thread so background callbacks may call it; clearing the field lets the
        // next showProgressDialog create a new dialog.
        runOnUiThread(() -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;

            }
        });
    }
    //endregion ProgressDialog

    //region VersionValidator
    @Override
    public void onVersionChecked(boolean newVersionAvailable, String newVersionUrl) {
        // An available update is downloaded into the app's external Downloads directory while the
        // spinner shows; otherwise the flow moves to synchronisation after a replace, or to user
        // terms.
        if (newVersionAvailable) {
            runOnUiThread(this::showProgressDialog);
            versionValidator.downloadNewVersion(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), newVersionUrl);
        } else {
            if (replacing) {
                syncronize();
            } else {
                showUserTerms();
            }
        }
    }

    @Override
    public void onNewVersionDownloaded(String location) {
        hideProgressDialog();

        // From Android 10 on, installation is delegated to Android10APKInstallerActivity with
        // request code 1, and onAndroid10APKInstaledListener receives the result. Older versions
        // launch an install intent and finish at once, using a content URI from Android 7 on and a
        // file URI before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Android10APKInstallerActivity.requestAndroid10Install(this, location,this, 1);
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Android10APKInstallerActivity.uriFromFile(this, new File(location)) : Uri.fromFile(new File(location)), "application/vnd.android.package-archive");
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    public void onVersionValidatorException(Exception ex, boolean showMessage) {
        runOnUiThread(() -> {
            hideProgressDialog();
            // With showMessage set, the error is shown and the user stays on this screen;
            // otherwise the flow carries on as if no update existed.
            if (showMessage) {
                showMessage(MsgCloud.getMessage("validation"), ex.getMessage());
            } else {
                if (replacing) {
                    syncronize();
                } else {
                    showUserTerms();
                }
            }
        });
    }
    //endregion VersionValidator

    @Override
    public void onAndroid10APKInstaledListener(int result) {
        // Only result 1 closes this activity; any other code leaves the login screen open.
        if (result == 1) {
            finish();
        }
    }
}

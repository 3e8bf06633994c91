/*
 * Lets the user pick the app language before login. onCreate lays out an icon and a scrolling
 * list, then asks LanguageLoader for the languages behind a progress dialog; the loader answers
 * through onLanguagesLoaded or onException. Selecting an item saves its id in the Realm
 * configuration, and after the commit the locale is switched and LoginActivity replaces this
 * screen. The loadingLanguage flag ties these steps together by ignoring further selections until
 * an error.
 */
package com.obvetor.hioscreen.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.start.language.Language;
import com.obvetor.hioscreen.start.language.LanguageLoader;
import com.obvetor.hioscreen.start.language.OnLanguageLoaderListener;
import com.obvetor.hioscreen.start.listBox.ListBoxItemTemplate;
import com.obvetor.hioscreen.start.listBox.ScrollListBox;

import io.realm.Realm;

import java.util.List;
import java.util.Locale;

import javax.annotation.ParametersAreNonnullByDefault;

public class LanguageActivity extends Activity
        implements OnItemSelectedListener, OnLanguageLoaderListener {

    private RelativeLayout layout;
    private ProgressDialog progressDialog;
    private AlertDialog.Builder builder;
    private ScrollListBox listBox;
    private LanguageLoader languageLoader;
    private boolean loadingLanguage = false;

    private ImageView icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        layout = (RelativeLayout) findViewById(R.id.layLanguage);
        // The icon must be found before configureLayout runs, because that method sets the icon's
        // layout params.
        icon = (ImageView) findViewById(R.id.introImage);
        configureLayout();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        listBox = new ScrollListBox(this, null);
        // Landscape gets the wide template and a pxToDp(500) column, portrait a pxToDp(300) one.
        // In both cases pxToDp(20) is left between the list and the right edge, and the list runs
        // from pxToDp(150) down to the bottom.
        listBox.setItemTemplate(new ListBoxItemTemplate(this, width > height));
        listBox.setClickOnTouchDown(false);
        listBox.setOnItemSelectedListener(this);
        if (width > height) {
            addCustomView(width - Utils.pxToDp(520), Utils.pxToDp(150), Utils.pxToDp(500), height - Utils.pxToDp(150), listBox);
        } else {
            addCustomView(width - Utils.pxToDp(320), Utils.pxToDp(150), Utils.pxToDp(300), height - Utils.pxToDp(150), listBox);
        }
        // The loader gets its listener before getAvailableLanguages, so its results come back to
        // this activity.
        languageLoader = new LanguageLoader();
        languageLoader.setOnLanguageLoaderListener(this);

        getAvailableLanguages();
    }


    /**
     * Places the view by its left and top margins inside the RelativeLayout and fixes its size;
     * every view added this way gets id 1.
     */
    public void addCustomView(int x, int y, int width, int height, View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(x, y, 0, 0);
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
        view.setId(1);

        layout.addView(view);
    }

    private void configureLayout() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // The icon's centre lands on the vertical line at a quarter of the screen width and on the
        // vertical middle: if its height came to 200 on an 800-high screen, the top margin is (800
        // - 200) / 2 = 300.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.pxToDp(200), Utils.pxToDp(200));
        params.leftMargin = (width / 4) - Utils.pxToDp(100);
        params.topMargin = (height - params.height) / 2;
        icon.setLayoutParams(params);
    }


    public void getAvailableLanguages() {
        showProgressDialog(MsgCloud.getMessage("loading"), MsgCloud.getMessage("pleaseWait"));
        languageLoader.getAvailableLanguages();
    }

    @Override
    public void onLanguagesLoaded(final List<Language> languages) {
        hideProgressDialog();

        // The list is filled on the UI thread, so the loader may call back from any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                listBox.setItemsSource(languages);
            }
        });
    }

    @Override
    public void onItemSelected(Object senderObj, int itemId, Object information) {
        // Blocks a second selection while the first is being saved. Only onException or a failed
        // save clears it.
        if (!loadingLanguage) {
            loadingLanguage = true;
            // information is the item from the source list set in onLanguagesLoaded, so it must be
            // a Language.
            final Language languageSelected = (Language) information;
            // The thread Realm is closed when this block ends; the async transaction gets its own
            // Realm instance in execute.
            try (Realm realmThread = Utils.getDB().getRealmThread()) {
                // The save runs asynchronously. The locale is switched and login opened only after
                // the transaction commits.
                realmThread.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    @ParametersAreNonnullByDefault
                    public void execute(Realm realm) {
                        Hsc__Configuration config = Utils.getDB().getConfiguration(realm);
                        if(config.getIdentifier() == 0)
                            config.setIdentifier(1);
                        config.setLanguageId(languageSelected.getId());
                        realm.insertOrUpdate(config);
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // Both the default locale and the resources configuration are changed, so
                        // strings resolved by later screens use the chosen language.
                        Locale.setDefault(languageSelected.getLocale());
                        Configuration configResources = getResources().getConfiguration();
                        configResources.setLocale(languageSelected.getLocale());
                        getResources().updateConfiguration(configResources, null);
                        openLogin();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        // Clearing the flag lets the user choose again after the error dialog.
                        loadingLanguage = false;
                        showMessage(MsgCloud.getMessage("error"), error.getMessage());
                    }
                });

            }
        }
    }

    private void openLogin() {
        Intent login = new Intent(this, LoginActivity.class);
        startActivity(login);
        // Finishing removes this screen from the back stack, so pressing back from login does not
        // return here.
        finish();
    }

    @Override
    public void onException(final Exception ex) {
        // The flag is cleared on the calling thread; the dialog work goes to the UI thread.
        loadingLanguage = false;
        runOnUiThread(new Runnable() {
            public void run() {
                hideProgressDialog();
                showMessage(MsgCloud.getMessage("error"), ex.getMessage());
            }
        });
    }

    public void showProgressDialog(String titleDialog, String message) {
        // Any open dialog is dismissed first, so at most one progress dialog exists; the new one
        // is indeterminate and cannot be cancelled.
        hideProgressDialog();

        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, titleDialog, message, true, false);
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Clearing the reference lets showProgressDialog create a new dialog next time.
            progressDialog = null;
        }
    }

    private void showMessage(String title, String message) {
        // One builder is reused; each call overwrites the title, message and button and shows a
        // new dialog.
        if (builder == null)
            builder = new AlertDialog.Builder(this);

        builder.setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }
}

/*
 * Shows a scrolling list of languages beside an intro image. When one is tapped, it saves the
 * language id in the stored configuration, switches the app locale and opens LoginActivity.
 * onCreate sizes the image and the list from the screen metrics, then asks LanguageLoader for the
 * languages while a progress dialog shows. The loader answers through onLanguagesLoaded or
 * onException. The loadingLanguage flag blocks further taps from the first selection until the
 * save fails or the loader reports an error.
 */
package com.obvetor.common.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvetor.common.Utils;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.start.language.Language;
import com.obvetor.common.start.language.LanguageLoader;
import com.obvetor.common.start.language.OnLanguageLoaderListener;
import com.obvetor.common.start.listBox.ListBoxItemTemplate;
import com.obvetor.common.start.listBox.ScrollListBox;
import com.obvetor.hioscreen.R;

import io.realm.Realm;

import java.util.List;
import java.util.Locale;

import javax.annotation.ParametersAreNonnullByDefault;

public class LanguageActivity extends Activity implements OnItemSelectedListener, OnLanguageLoaderListener {

    private ImageView icon;
    private ScrollListBox listBox;
    private RelativeLayout layout;
    private LanguageLoader languageLoader;
    /**
     * Set on the first selection and cleared only by a save error or a loader exception, so a
     * double tap cannot start two saves.
     */
    private boolean loadingLanguage = false;
    /**
     * Kept so only one progress dialog exists at a time; showProgressDialog dismisses any earlier
     * one first.
     */
    private ProgressDialog progressDialog;
    /**
     * Reused for every message; each showMessage call sets the title and text again before showing
     * a new dialog.
     */
    private AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        layout = (RelativeLayout) findViewById(R.id.layLanguage);
        icon = (ImageView) findViewById(R.id.introImage);
        configureLayout();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        listBox = new ScrollListBox(this, null);
        listBox.setItemTemplate(new TemplateEntity(this));
        listBox.setClickOnTouchDown(false);
        listBox.setOnItemSelectedListener(this);
        // In landscape the list is pxToDp(500) wide with its left edge pxToDp(520) from the right,
        // and in portrait pxToDp(300) wide at pxToDp(320), so both leave pxToDp(20) free on the
        // right. The top is pxToDp(150) and the height is the screen height less that, so the list
        // reaches the bottom edge.
        if (screenWidth > screenHeight) {
            addCustomView(screenWidth - Utils.pxToDp(520), Utils.pxToDp(150), Utils.pxToDp(500), screenHeight - Utils.pxToDp(150), listBox);    //add a view with coordinates left, top, width and height
        } else {
            addCustomView(screenWidth - Utils.pxToDp(320), Utils.pxToDp(150), Utils.pxToDp(300), screenHeight - Utils.pxToDp(150), listBox);    //add a view with coordinates left, top, width and height
        }
        languageLoader = new LanguageLoader();
        languageLoader.setOnLanguageLoaderListener(this);
        getAvailableLanguages();
    }

    /**
     * Places the control in the root RelativeLayout at fixed left and top margins with an explicit
     * size. Every view added this way gets id 1.
     */
    public void addCustomView(int left, int top, int width, int height, View control) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(left, top, 0, 0);
        lp.width = width;          //set width
        lp.height = height;        //set height
        control.setLayoutParams(lp);
        control.setId(1);
        layout.addView(control);
    }

    /**
     * The icon is pxToDp(200) square and centred vertically, and its horizontal centre sits at a
     * quarter of the width; on a 1200-pixel-wide screen its left margin is 300 minus pxToDp(100).
     */
    private void configureLayout() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.pxToDp(200), Utils.pxToDp(200));
        lp.leftMargin = screenWidth / 4 - Utils.pxToDp(100);
        // lp.height is the pxToDp(200) passed to the constructor, so the top margin is half the
        // height left over.
        lp.topMargin = (screenHeight - lp.height) / 2;
        icon.setLayoutParams(lp);
    }

    public void getAvailableLanguages() {
        // The dialog is closed again in onLanguagesLoaded or in onException.
        showProgressDialog(MsgCloud.getMessage("loading"), MsgCloud.getMessage("pleaseWait"));
        languageLoader.getAvailableLanguages();
    }

    @Override
    public void onLanguagesLoaded(final List<Language> languages) {
        hideProgressDialog();
        // The list update is posted with runOnUiThread, so it works on whichever thread the loader
        // calls back.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listBox.setItemsSource(languages);
            }
        });
    }

    @Override
    public void onItemSelected(Object sender, int position, Object element) {
        if (!loadingLanguage) {
            loadingLanguage = true;
            final Language languageSelected = (Language) element;
            // The Realm from getRealmThread closes when this block ends, right after the async
            // transaction is queued. execute runs in the background on the Realm instance passed
            // to it, and the success or error callback comes afterwards.
            try (Realm realm = Utils.getDB().getRealmThread()) {
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    @ParametersAreNonnullByDefault
                    public void execute(Realm realm) {
                        Hsc__Configuration configuration = Utils.getDB().getHscConfiguration(realm);
                        // An identifier of 0 is replaced by 1 before saving, so the stored
                        // configuration never keeps 0.
                        if (configuration.getIdentifier() == 0) {
                            configuration.setIdentifier(1);
                        }
                        configuration.setLanguageId(languageSelected.getId());
                        realm.insertOrUpdate(configuration);
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // The locale change and openLogin run once the write has committed.
                        Locale.setDefault(languageSelected.getLocale());
                        // Updating the resources' configuration makes later resource lookups use
                        // the chosen locale.
                        android.content.res.Configuration config = getResources().getConfiguration();
                        config.setLocale(languageSelected.getLocale());
                        getResources().updateConfiguration(config, null);
                        // loadingLanguage stays true, because this activity finishes.
                        openLogin();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        // Clearing the flag lets the user pick again after a failed save.
                        loadingLanguage = false;
                        showMessage(MsgCloud.getMessage("error"), error.getMessage());
                    }
                });
            }
        }
    }

    /**
     * finish removes this screen, so Back from login does not return to the language choice.
     */
    private void openLogin() {
        Intent intent = new Intent(LanguageActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onException(Exception e) {
        loadingLanguage = false;
        hideProgressDialog();
        showMessage(MsgCloud.getMessage("error"), e.getMessage());
    }

    public void showProgressDialog(String title, String message) {
        hideProgressDialog();
        // hideProgressDialog has just nulled the field, so this check always passes and a new
        // dialog is shown that is indeterminate and cannot be cancelled.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, title, message, true, false);
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The field is reset even when the dialog had already gone, so the next show starts
            // fresh.
            progressDialog = null;
        }
    }

    private void showMessage(String title, String message) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(title);
        builder.setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }


    /**
     * Draws one language row. Selected or empty rows get selectedBitmap and one text colour, and
     * other rows get frameBitmap and another. The name is wrapped to 280 pixels and drawn 30
     * pixels in from the top-left. A null element draws only a rectangle inset 2 pixels from the
     * sides and 3 from the top and bottom, using emptyPaint.
     */
    private class TemplateEntity extends ListBoxItemTemplate {

        public TemplateEntity(Context context) {
            super(context, ScreenHelper.isHorizontal);
        }

        @Override
        public void draw(Canvas canvas, boolean isEmpty, boolean isPressed, boolean isSelected, Object element) {
            Language language = (Language) element;
            if (language != null) {
                if (isEmpty || isSelected) {
                    selectedBitmap.setBounds(0, 0, getWidth(), getHeight());
                    selectedBitmap.draw(canvas);
                    textPaint.setColor(-1052689);
                } else {
                    frameBitmap.setBounds(0, 0, getWidth(), getHeight());
                    frameBitmap.draw(canvas);
                    textPaint.setColor(-8947849);
                }
                // save and restore keep the translate from shifting anything drawn on this canvas
                // later.
                canvas.save();
                String name = language.getName();
                // StaticLayout breaks a name longer than 280 pixels onto further lines.
                StaticLayout staticLayout = new StaticLayout(name, textPaint, 280, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                canvas.translate(30.0F, 30);
                staticLayout.draw(canvas);
                canvas.restore();
            } else {
                canvas.drawRect(2, 3, getWidth() - 2, getHeight() - 3, emptyPaint);
            }
        }
    }

}

/*
 * Shows the terms of use for the customer stored on the device and, once the user accepts them,
 * moves on to SyncronitzationActivity. onCreate prepares the common library's scaling and language
 * and builds the menu, message box, logo and web view. It then fetches the terms on the shared
 * executor. getUserTerms posts the customer id and language to the cloud terms service and loads
 * the returned page URL into the web view on the UI thread. Any menu selection asks for
 * acceptance, and a yes answer sets the orientation before starting the sync.
 */
package com.obvetor.hioscreen.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.common.messagebox.OnMessageBoxEventListener;
import com.obvetor.common.start.OnMenuSelectedListener;
import com.obvetor.common.start.StartMenu;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.component.ComponentCreator;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.services.SetupService;
import com.obvetor.hioscreen.start.language.Language;

import io.realm.Realm;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTermsActivity extends Activity implements OnMenuSelectedListener, OnMessageBoxEventListener {

    /**
     * View ids passed to ComponentCreator for the logo and the web view.
     */
    private final static int LOGO                = 1;
    private static final int TERMS               = 2;
    /**
     * Return codes for the two answers of the acceptance query; onMessageBoxResult acts only on
     * the yes code.
     */
    private static final int MSGBOX_NO_USERTERMS = 11;
    private static final int MSGBOX_YES_USERTERMS= 12;

    private RelativeLayout  layout;
    private MessageBox      messageBox;
    private WebView         wbTerms;
    /**
     * Set by configureLayout before the background fetch starts, since getUserTerms sends it as
     * the language.
     */
    private String          isoCode;
    private SetupService    setupService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's menu and message box are the common copies: they take their size and words from the common statics
        com.obvetor.common.Utils.ConfigureScaledSize(this);
        com.obvetor.common.i18n.MsgCloud.initialize(MsgCloud.getLanguageId());

        setContentView(R.layout.activity_userterms);
        layout = findViewById(R.id.layout);
        setupService = new SetupService();
        configureLayout();

        // The database read and the network call run off the UI thread; this must follow
        // configureLayout, which sets isoCode and creates the web view.
        Utils.getExecutorService().execute(this::getUserTerms);
    }

    private void configureLayout() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width  = metrics.widthPixels;

        // The orientation flag is stored in both the app's and the common library's Utils, so code
        // reading either one sees the same value.
        Utils.setHorizontalUserterms(width > height);
        com.obvetor.common.Utils.setHorizontalUserterms(width > height);

        StartMenu menu = findViewById(R.id.usertermsMenu);
        messageBox = findViewById(R.id.messageBox);
        messageBox.setOnMessageBoxEventListener(this);
        messageBox.initialize(width > height);
        menu.setOnMenuSelectedListener(this);

        // Tamaño barra menú
        DisplayMetrics mBar = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mBar);
        menu.setSize(mBar.widthPixels, Utils.pxToDp(60));

        // Añadir logo
        ImageView logo = ComponentCreator.addImage(LOGO, Utils.pxToDp(83), R.drawable.logo_hioscreen, this, layout, false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Añadir web
        int y = Utils.pxToDp(83) + Utils.pxToDp(30);
        // Centres a web view pxToDp(650) wide (650 / 2 is 325 in integer maths) and starts it at
        // pxToDp(83) + pxToDp(30), the logo size passed above plus a gap.
        wbTerms = ComponentCreator.addWebview(TERMS, width / 2 - Utils.pxToDp(650/2), y, Utils.pxToDp(650), this, layout);

        // Idioma de las condiciones: español o catalán, si no inglés
        if (MsgCloud.getLanguageId() == Language.SPANISH.getId() || MsgCloud.getLanguageId() == Language.CATALAN.getId())
            isoCode = Language.getLanguageById(MsgCloud.getLanguageId()).getIsoCode();
        else
            isoCode = Language.getLanguageById(Language.ENGLISH.getId()).getIsoCode();
    }

    private void getUserTerms() {
        // A Realm for this worker thread; it is closed as soon as the customer id has been read,
        // before the network call.
        Realm realm = Utils.getDB().getRealmThread();
        Hsc__Configuration conf = Utils.getDB().getConfigurationBackground(realm);

        // The JSON body is built by hand: the customer id goes in unquoted as a number, and the
        // language code and app type 500 go in as strings.
        String params = "{\"idCustomer\":" + conf.getCustomerId() + ","
                + "\"language\":\"" + isoCode + "\",\"appType\":\"500\"}";
        
        realm.close();
        try {
            JSONObject jObject = sendJsonPost("https://" + Utils.getCurrentCloudlicense() + "/ICGCloudServerAgentJSON/services/hioposcloudweb/getTermsOfService", params);

            runOnUiThread(() -> {
                // A reply without a response object, or without htmlUrl in it, leaves the web view
                // empty and shows no error. An empty reply becomes an empty object in sendJsonPost
                // and also ends here.
                if (jObject.has("response")) {
                    try {
                        JSONObject jResponse = jObject.getJSONObject("response");
                        if (jResponse.has("htmlUrl")) {
                            wbTerms.loadUrl(jResponse.getString("htmlUrl"));                        
                        }
                    } catch (Exception e) {
                        showError(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Network and parsing failures are shown in a dialog that only dismisses; the user can
            // still accept the terms from the menu.
            showError(e.getMessage());
        }
    }

    /**
     * An empty answer is turned into an empty object instead of causing a parse error.
     */
    private JSONObject sendJsonPost(String url, String params) throws IOException, JSONException {
        String response = setupService.doQuery(url, params);

        if (!response.equals(""))
            return new JSONObject(response);
        else
            return new JSONObject();
    }

    private void syncronize(){
        Intent intent = new Intent(this, SyncronitzationActivity.class);
        startActivity(intent);
        // Closing this activity keeps it out of the back stack behind the sync screen.
        finish();
    }

    private void showError(String message) {
        runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(MsgCloud.getMessage("error"))
                    .setNeutralButton(MsgCloud.getMessage("close"), (dialog, id) -> dialog.dismiss());
            builder.setMessage(message);
            AlertDialog alert = builder.create();

            alert.show();
        });
    }

    /**
     * Every menu option leads to the same yes/no acceptance query.
     */
    @Override
    public void onMenuSelected(Object item, int menuOptionIndex) {
        // Pedir la aceptación de las condiciones de uso
        messageBox.showQuery(MsgCloud.getMessage("userTerms"), MsgCloud.getMessage("acceptUserTerms"), MSGBOX_YES_USERTERMS,
                MsgCloud.getMessage("yes"), 1, MSGBOX_NO_USERTERMS, MsgCloud.getMessage("no"), 3);
    }

    @Override
    public void onMessageBoxResult(int messageBoxId, boolean identifier, int returnCode) {
        // Only the yes answer acts; a no answer closes the query and leaves this screen open.
        if(returnCode == MSGBOX_YES_USERTERMS){
            // Condiciones aceptadas: ajustar la orientación y sincronizar
            Hsc__Screen userscreen = Utils.getDB().getRealm().where(Hsc__Screen.class).findFirst();
            // Uses the first stored screen. When no screen is stored, the orientation is left as
            // it is and the sync still starts. Any requested orientation other than the two
            // landscapes, including unspecified, becomes portrait.
            if (userscreen != null) {
                // In either landscape, the first stored screen is marked horizontal and locked to
                // plain landscape.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    Utils.getDB().getRealm().executeTransaction(r -> userscreen.setHorizontal(true));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            syncronize();
        }
    }
}//class

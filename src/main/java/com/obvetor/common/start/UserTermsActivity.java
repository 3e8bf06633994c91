/*
 * Shows the terms of service in a web view and moves on to synchronization once the user accepts
 * them. onCreate builds the layout on the UI thread, and configureLayout picks the language code
 * before a background task fetches the terms URL. The fetched URL is loaded back on the UI thread.
 * A menu selection opens a yes/no message box. A yes answer fixes the screen orientation and
 * starts the synchronization screen, while a no answer leaves the user on this screen.
 */
package com.obvetor.common.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvetor.common.Utils;
import com.obvetor.common.db.component.ComponentCreator;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.common.messagebox.OnMessageBoxEventListener;
import com.obvetor.common.services.HioScreenService;
import com.obvetor.common.start.language.Language;
import com.obvetor.hioscreen.R;

import io.realm.Realm;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTermsActivity extends Activity implements OnMenuSelectedListener, OnMessageBoxEventListener{

    /**
     * Root container that ComponentCreator adds the logo and the web view into.
     */
    private RelativeLayout layout;
    private MessageBox messageBox;

    private WebView wbTerms;

    /**
     * View ids handed to ComponentCreator for the logo image and the terms web view.
     */
    private static final int LOGO = 1;
    private static final int TERMS = 2;

    //Selected Language iso code (to get the terms url)
    private String isoCode;

    /**
     * Result codes for the accept query's buttons. onMessageBoxResult compares its result argument
     * against the yes code.
     */
    private final static int MSGBOX_NO_USERTERMS = 11;
    private final static int MSGBOX_YES_USERTERMS = 12;

    //Webservice to get info from Cloudserver
    private HioScreenService hioScreenService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userterms);

        // Must be assigned before configureLayout, which adds views to it.
        layout = findViewById(R.id.layout);

        hioScreenService = new HioScreenService();

        //Load the layout
        configureLayout();

        //Load terms
        Utils.getExecutorService().execute(this::getUserTerms);
    }

    /**
     * Sizes and places the menu, logo and terms web view, and chooses the language code for the
     * terms request.
     */
    private void configureLayout(){

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // Orientation is inferred from the current display size, and the message box is
        // initialised with it.
        boolean isHorizontal = (width > height);
        Utils.setHorizontalUserterms(isHorizontal);

        int menuHeight = Utils.pxToDp(74);
        int logoHeight = Utils.pxToDp(83);

        StartMenu userTermsMenu = findViewById(R.id.usertermsMenu);

        messageBox = findViewById(R.id.messageBox);
        messageBox.setOnMessageBoxEventListener(this);
        messageBox.initialize(Utils.isHorizontalUserterms());

        userTermsMenu.setOnMenuSelectedListener(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        userTermsMenu.setSize(metrics.widthPixels, menuHeight);

        ImageView imgLogo = ComponentCreator.addImage(LOGO, logoHeight, (Utils.isHioBotLicense())? R.drawable.logo_hiobot: R.drawable.logo_hioscreen, this, layout, false);

        ((RelativeLayout.LayoutParams)imgLogo.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((RelativeLayout.LayoutParams)imgLogo.getLayoutParams()).width = Utils.pxToDp(500);
        ((RelativeLayout.LayoutParams)imgLogo.getLayoutParams()).height = Utils.pxToDp(76);

        // The web view starts below the logo with a gap of pxToDp(76).
        int startYpos = logoHeight + Utils.pxToDp(76);

        int widthTerms = Utils.pxToDp(650);
        // The x offset subtracts pxToDp(325), half of the 650 used for the view width, from half
        // the screen width, which centres the web view horizontally.
        wbTerms = ComponentCreator.addWebview(TERMS, (width / 2)- Utils.pxToDp(325), startYpos, widthTerms,this, layout);

        // Terms are requested only in Spanish or Catalan, with English for every other language.
        // For example, id 8 gives "ca" and id 3 (French) gives "en".
        if(MsgCloud.getLanguageId()==Language.SPANISH.getId()||MsgCloud.getLanguageId()==Language.CATALAN.getId()){
            isoCode = Language.getLanguageById(MsgCloud.getLanguageId()).getIsoCode();
        }else{
            isoCode = Language.getLanguageById(Language.ENGLISH.getId()).getIsoCode();
        }
    }

    /**
     * Runs on the executor thread. It reads the customer id, posts it with isoCode, and loads the
     * returned htmlUrl into the web view on the UI thread.
     */
    private void getUserTerms(){

        // The Realm is opened for this worker thread and closed before the network call, so it is
        // not held open during the request.
        Realm realm = Utils.getDB().getRealmThread();
        // Built by string concatenation. For example, customer 42 with isoCode "ca" gives
        // {"idCustomer":42,"language":"ca","appType":"500"}.
        final String params = "{\"idCustomer\":" + Utils.getDB().getHscConfigurationBackground(realm).getCustomerId() + ",\"language\":\"" + isoCode + "\",\"appType\":\"500\"}";
        realm.close();
        try {

            final JSONObject jsonResult = sendJsonPost("https://" + Utils.getCurrentCloudlicense() + "/ICGCloudServerAgentJSON/services/hioposcloudweb/getTermsOfService", params);

            runOnUiThread(() -> {

                // Without a "response" object or an "htmlUrl" key, nothing is loaded and no error
                // is shown.
                if (jsonResult.has("response")) {

                    JSONObject subObject;
                    try {
                        subObject = jsonResult.getJSONObject("response");
                        if (subObject.has("htmlUrl")) {

                            // WebView must be touched on the UI thread, which is why this runs
                            // inside runOnUiThread.
                            wbTerms.loadUrl(subObject.getString("htmlUrl"));
                        }
                    } catch (Exception e) {

                        showError(e.getMessage());
                    }
                }
            });
        } catch (Exception ex){

            // Network or JSON parsing failures from the worker thread end up here, and showError
            // moves the dialog onto the UI thread.
            showError(ex.getMessage());
        }

    }

    /**
     * Posts jdata to urlPage through the service and parses the reply. Malformed text throws
     * JSONException to the caller.
     */
    private JSONObject sendJsonPost(final String urlPage, final String jdata) throws IOException, JSONException {

        String strResponse = hioScreenService.doQuery(urlPage, jdata);

        JSONObject result;

        if(!strResponse.equals("")) {

            result = new JSONObject(strResponse);
        }else{

            // An empty reply becomes an empty object, so the caller's has("response") check is
            // false and the view stays blank.
            result = new JSONObject();
        }
        return result;
    }


    /**
     * finish() removes this screen so Back does not return to the terms after accepting.
     */
    private void syncronize(){

        Intent intent = new Intent(UserTermsActivity.this, SynchronitzationActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Can be called from any thread because the dialog is built inside runOnUiThread.
     */
    private void showError(String message){

        runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(UserTermsActivity.this);
            builder.setTitle(MsgCloud.getMessage("error"))
                    .setNeutralButton(MsgCloud.getMessage("close"), (dialog, which) -> dialog.dismiss());
            builder.setMessage(message);
            builder.create().show();
        });
    }

    /*************************************************************
     * MessageBox callback by result events.
     *************************************************************/

    @Override
    public void onMessageBoxResult(int idBox, boolean isCheck, int result) {

        // Only the accept result is handled. A no or any other result leaves the activity as it
        // is.
        switch(result){

            case MSGBOX_YES_USERTERMS:

                Realm realm = Utils.getDB().getRealm();
                // Orientation handling applies only when a screen record exists. Synchronization
                // starts either way.
                Hsc__Screen hsc = realm.where(Hsc__Screen.class).findFirst();

                if(hsc!=null) {
                    // A landscape request, normal or reverse, is saved as horizontal on the first
                    // screen record inside a write transaction and then pinned to normal
                    // landscape. Anything else is pinned to portrait.
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {

                        realm.beginTransaction();
                        hsc.setHorizontal(true);
                        realm.commitTransaction();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }

                syncronize();
                break;

            default:
                break;
        }
    }

    @Override
    public void onMenuSelected(Object source, int item) {

        // Every menu selection, whatever the source or item, shows the same accept query. Yes maps
        // to MSGBOX_YES_USERTERMS and no maps to MSGBOX_NO_USERTERMS.
        messageBox.showQuery(MsgCloud.getMessage("userTerms"),
                MsgCloud.getMessage("acceptUserTerms"),
                MSGBOX_YES_USERTERMS, MsgCloud.getMessage("yes"),
                1,
                MSGBOX_NO_USERTERMS, MsgCloud.getMessage("no"), 3);
    }
}

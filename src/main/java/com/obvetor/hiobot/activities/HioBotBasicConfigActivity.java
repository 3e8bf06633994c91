/*
 * Runs a robot configuration screen built from a menu and a configuration frame that onCreate sets
 * up with the singleton controller's host name and the app's files directory. Menu choices arrive
 * in onHioBotMenuOptionSelected. Values gathered by other screens (keyboard prompts, a file
 * picker, a sound editor) come back through onActivityResult, which routes each request code to
 * the matching frame setter. Creating a new POS chains three prompts, where each opens only after
 * the previous one returns an accepted value. The collected fields are then posted from a worker
 * thread, and the result is shown on the UI thread.
 */
package com.obvetor.hiobot.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.obvetor.common.Utils;
import com.obvetor.common.activity.BaseActivity;
import com.obvetor.common.entities.HioBotConfigurationChangedData;
import com.obvetor.common.entities.HioBotSoundList;
import com.obvetor.common.entities.StringList;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.session.CloudLicenseRequest;
import com.obvetor.common.types.LicenseType;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.controls.menus.HioBotBasicConfigMainMenu;
import com.obvetor.hiobot.controls.menus.OnHioBotMenuSelected;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.enums.HioBotConfigurationMode;
import com.obvetor.hiobot.fileNavigation.FileNavigationActivity;
import com.obvetor.hiobot.frames.HiobotBasicConfigFrame;
import com.obvetor.hiobot.sound.HioBotSoundConfigurationActivity;
import com.obvetor.hioscreen.R;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import org.json.JSONException;
import org.json.JSONObject;

public class HioBotBasicConfigActivity extends BaseActivity implements OnHioBotMenuSelected {

    /**
     * Request codes for the three prompts of the new-POS chain. They must differ from the
     * 3001–3025 and 457 codes handled in onActivityResult, so that each result reaches its own
     * branch.
     */
    private final static int REQUEST_NEW_POS_PASSWORD = 1000;
    private final static int REQUEST_NEW_POS_PROMO_CODE = 1001;
    private final static int REQUEST_NEW_POS_SERIAL_NUMBER = 1002;
    /**
     * Filled one at a time by the prompt chain and read by createNewPos. They start empty and are
     * overwritten on each run rather than cleared.
     */
    private String newPosPassword = "";
    private String newPosPromotionalCode = "";
    private String newPosSerialNumber = "";

    private HiobotBasicConfigFrame frameConfig;
    /**
     * Holds the controller state captured in onCreate before it is replaced with 9.
     */
    private int oldState;
    private MainController controller;
    /**
     * Request code for the sound editor started by editHioBotSounds. Its result may carry an
     * edited sound list and a list of resources to delete.
     */
    private static final int HIOBOT_SOUND_CONFIGURATION = 457;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hiobot_basicconfig);

        controller = MainController.getInstance();
        // Read before setState, so oldState keeps the earlier value rather than 9.
        oldState = controller.getState();
        controller.setState(9);

        HioBotBasicConfigMainMenu menu = findViewById(R.id.layoutOptionsConfig);
        menu.setOnHioBotMenuSelected(this);
        menu.reconfigure();

        frameConfig = findViewById(R.id.frame_config);
        // The frame gets its directory, identifier and activity first, and loadPos runs only after
        // all three are set.
        frameConfig.initialize(getFilesDir().getAbsolutePath());
        frameConfig.setHbotIdentifier(controller.getHostName());
        frameConfig.setActivity(this);
        frameConfig.loadPos();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onHioBotMenuOptionSelected(int index) {

        switch (index) {
            // Opens the progress dialog for the whole chain. The cancel, invalid-input and
            // web-service-response branches each hide it again.
            case 19: // create a new POS
                showProgressDialog(MsgCloud.getMessage("waitPlease"), String.format("%s...", MsgCloud.getMessage("CreatingHioBot")));
                showHioBotKeyboardInput(REQUEST_NEW_POS_PASSWORD, MsgCloud.getMessage("passcode"), "", true);
                break;

            case 12: // save
                frameConfig.save();
                break;

            case 7: // back
                // If the frame reports that a change needs an app reset, the screen does not just
                // close. The user sees a warning, and confirming it restarts the application.
                if (frameConfig.hasResetApp()) {
                    EasyDialog.getInstance(this).warn(
                            MsgCloud.getMessage("warning"),
                            MsgCloud.getMessage("WorkModeChandeRestart"),
                            (dialogInterface, i) -> {
                                restartAplication();
                            });
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch acts only on RESULT_OK. A cancelled prompt or picker leaves the frame
        // unchanged, and in the new-POS chain it just hides the progress dialog.
        switch (requestCode) {
            case REQUEST_NEW_POS_PASSWORD:
                if (resultCode == Activity.RESULT_OK) {
                    String value = data.getStringExtra("value");
                    // The password must be non-blank and pass Utils.isPasswordValid with the
                    // arguments shown. On success the promotional-code prompt opens while the
                    // progress dialog stays visible.
                    if (value.trim().length() > 0 && Utils.isPasswordValid(value, true, true, false, 8, 0)) {
                        newPosPassword = value;
                        showHioBotKeyboardInput(REQUEST_NEW_POS_PROMO_CODE, MsgCloud.getMessage("promotionalCode"), "", false);
                    } else {
                        hideProgressDialog();
                        showError(MsgCloud.getMessage("InvalidPassword"));
                    }
                } else {
                    hideProgressDialog();
                }
                break;

            case REQUEST_NEW_POS_PROMO_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String value = data.getStringExtra("value");
                    // A blank code such as "   " fails trim().length() > 0 and ends the chain with
                    // an error.
                    if (value.trim().length() > 0) {
                        newPosPromotionalCode = value;
                        showHioBotKeyboardInput(REQUEST_NEW_POS_SERIAL_NUMBER, MsgCloud.getMessage("serialNumber"), "", false);
                    } else {
                        hideProgressDialog();
                        showError(MsgCloud.getMessage("InvalidPromotionalCode"));
                    }
                } else {
                    hideProgressDialog();
                }
                break;

            case REQUEST_NEW_POS_SERIAL_NUMBER:
                if (resultCode == Activity.RESULT_OK) {
                    String value = data.getStringExtra("value");
                    if (value.trim().length() > 0) {
                        newPosSerialNumber = value;
                        // Password, promotional code and serial number are all set by now, so
                        // createNewPos can send them.
                        createNewPos();
                    } else {
                        hideProgressDialog();
                        showError(MsgCloud.getMessage("InvalidSerialNumber"));
                    }
                } else {
                    hideProgressDialog();
                }
                break;

            // Numeric prompts return text that Integer.parseInt converts, e.g. "20" becomes 20. A
            // null or empty value is skipped, so the frame keeps its previous setting.
            case 3001: // minimum battery charge
                if (resultCode == Activity.RESULT_OK) {
                    String value = data.getStringExtra("value");
                    if (value != null && !value.isEmpty())
                        frameConfig.setHioBotMinimumBatteryCharge(Integer.parseInt(value));
                }
                break;

            case 3002: // sufficient battery charge
                if (resultCode == Activity.RESULT_OK) {
                    String value = data.getStringExtra("value");
                    if (value != null && !value.isEmpty())
                        frameConfig.setHioBotSufficientBatteryCharge(Integer.parseInt(value));
                }
                break;

            // The return point is passed on as text, without parsing.
            case 3007: // table return point
                if (resultCode == Activity.RESULT_OK) {
                    String value = data.getStringExtra("value");
                    if (value != null && !value.isEmpty())
                        frameConfig.setHioBotTableReturnPoint(value);
                }
                break;

            // Unlike the other prompts, an empty string still reaches the frame; only null is
            // skipped.
            case 3003: // hiobot password
                if (resultCode == Activity.RESULT_OK) {
                    String value = data.getStringExtra("value");
                    if (value != null)
                        frameConfig.setHioBotPassword(value);
                }
                break;

            case 3006: // table return time
                if (resultCode == Activity.RESULT_OK) {
                    String value = data.getStringExtra("value");
                    if (value != null && !value.isEmpty())
                        frameConfig.setHioBotTableReturnTime(Integer.parseInt(value));
                }
                break;

            // The path in SELECTED_FILE is wrapped in a File without any existence check. Each
            // media slot has its own request code, and showFileSelector must be called with that
            // code.
            case 3023: // welcome media
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("SELECTED_FILE")) {
                    File file = new File(data.getExtras().getString("SELECTED_FILE", ""));
                    frameConfig.setHioBotWelcomeMedia(file);
                }
                break;

            case 3024: // celebration media
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("SELECTED_FILE")) {
                    File file = new File(data.getExtras().getString("SELECTED_FILE", ""));
                    frameConfig.setHioBotCelebrationMedia(file);
                }
                break;

            case 3022: // second screen media
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("SELECTED_FILE")) {
                    File file = new File(data.getExtras().getString("SELECTED_FILE", ""));
                    frameConfig.setHioBotSecondScreenMedia(file);
                }
                break;

            case 3025: // on hold screen media
                if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("SELECTED_FILE")) {
                    File file = new File(data.getExtras().getString("SELECTED_FILE", ""));
                    frameConfig.setHioBotOnHoldScreenMedia(file);
                }
                break;

            case HIOBOT_SOUND_CONFIGURATION:
                if (resultCode == Activity.RESULT_OK) {
                    // The two extras are checked separately. A result with only resourcesToDelete
                    // adds to the deletion list without replacing the sounds.
                    if (data.getExtras().containsKey("soundList")) {
                        HioBotSoundList list = (HioBotSoundList) data.getExtras().getSerializable("soundList");
                        frameConfig.setHioBotSounds(list.getList());
                    }
                    if (data.getExtras().containsKey("resourcesToDelete")) {
                        StringList file = (StringList) data.getExtras().getSerializable("resourcesToDelete");
                        frameConfig.addHioBotResourcesToDelete(file.getList());
                    }
                }
                break;
        }
    }

    /**
     * The picker starts from the Environment.DIRECTORY_DOWNLOADS name and returns its choice under
     * the caller's requestCode. Only the media codes handled in onActivityResult are applied.
     */
    public void showFileSelector(int requestCode) {
        Intent intent = new Intent(this, FileNavigationActivity.class);
        intent.putExtra("PATH_ENTRY_POINT", Environment.DIRECTORY_DOWNLOADS);
        startActivityForResult(intent, requestCode);
    }

    public void editHioBotSounds(HioBotSoundList hiobotSounds) {
        Intent intent = new Intent(this, HioBotSoundConfigurationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("soundList", hiobotSounds);
        bundle.putInt("languageId", controller.getConfig().getLanguageId());
        // autonomous is true when the frame's current configuration mode equals the
        // AUTONOMOUS_MODE value.
        bundle.putBoolean("autonomous", frameConfig.getController().getCurrentConfiguration().mode == HioBotConfigurationMode.AUTONOMOUS_MODE.value());
        intent.putExtras(bundle);
        startActivityForResult(intent, HIOBOT_SOUND_CONFIGURATION);
    }

    public void save(final HioBotConfigurationChangedData configuration) {
        // try-with-resources closes the Realm instance once the transaction finishes.
        try (Realm realm = Utils.getDB().getRealmThread()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                @ParametersAreNonnullByDefault
                public void execute(Realm realm) {
                    // The change is applied to the controller's config object first, then that
                    // object is written with insertOrUpdate inside the same transaction. Any
                    // EasyDialog still showing is dismissed from within the transaction.
                    controller.getConfig().setConfigurationData(configuration);
                    realm.insertOrUpdate(controller.getConfig());
                    if (EasyDialog.isShow()) {
                        EasyDialog.getInstance().dismiss();
                    }
                }
            });
        }
    }

    public void createNewPos() {
        // customerId is read on the calling thread before the worker starts. The other fields,
        // including the frame's current POS, are read inside the worker.
        int customerId = controller.getConfig().getCustomerId();

        new Thread(() -> {
            try {
                String licenseCode = LicenseType.getCodeFromLicenseType(LicenseType.HIOBOT);
                // The request JSON is built by string concatenation. The three user-entered values
                // go through JSONObject.quote, which adds the surrounding quotes and escapes
                // characters: a password a"b becomes "a\"b".
                String jsonRequest = "{\"shopId\":\"" + frameConfig.getCurrentPos().shopId + "\"";
                jsonRequest = jsonRequest + ",\"customerId\": " + "\"" + customerId + "\"";
                jsonRequest = jsonRequest + ",\"promoCode\": " + JSONObject.quote(newPosPromotionalCode);
                jsonRequest = jsonRequest + ",\"posType\": " + "\"" + licenseCode + "\"";
                jsonRequest = jsonRequest + ",\"password\": " + JSONObject.quote(newPosPassword);
                jsonRequest = jsonRequest + ",\"serial\": " + JSONObject.quote(newPosSerialNumber);
                jsonRequest = jsonRequest + "}";
                JSONObject result = CloudLicenseRequest.sendJsonPost("https://license.example/agent/services/cloudweb/createNewPos", jsonRequest);
                // A serverError object means failure. Its message is shown when present; otherwise
                // the localized warning plus the error code is shown. A response without
                // serverError counts as success.
                if (result.has("serverError")) {
                    //response body error
                    if (result.getJSONObject("serverError").has("message")) {
                        onWebserviceResponse(false, result.getJSONObject("serverError").getString("message"));
                    } else {
                        onWebserviceResponse(false, MsgCloud.getMessage("Warning") + " " + result.getJSONObject("serverError").getString("code"));
                    }
                } else {
                    onWebserviceResponse(true, MsgCloud.getMessage("hiobotCreated"));
                }
            } catch (JSONException | IOException jsonError) {
                onWebserviceResponse(false, jsonError.getMessage());

            }

        }).start();
    }

    /**
     * Called from the worker thread. runOnUiThread moves the dialog changes onto the UI thread,
     * where the message is titled "correct" on success and "warning" otherwise.
     */
    private void onWebserviceResponse(boolean success, String message) {
        runOnUiThread(() -> {
            hideProgressDialog();
            showMessage(
                    success ? MsgCloud.getMessage("correct") : MsgCloud.getMessage("warning"), message);
        });
    }

    /**
     * Passes the controller's kitchen points straight through.
     */
    public List<String> getKitchenPoints() {
        return controller.getKitchenPoints();
    }
}

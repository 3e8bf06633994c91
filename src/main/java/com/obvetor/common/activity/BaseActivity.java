/*
 * Sets up screen helpers and the system bars for every activity built on it, and gives subclasses
 * shared helpers for keyboard input, a progress dialog, warning dialogs and an application
 * restart. A subclass chooses how the system bars behave by overriding disableBottomNavigationBar.
 * onCreate and onResume both apply that choice, so it is applied again each time the activity
 * returns to the foreground. The keyboard helpers start an input activity for a result, and the
 * reply arrives in the caller's onActivityResult under the id that was passed in. The progress
 * dialog is held in one field, so at most one dialog at a time comes from these helpers.
 */
package com.obvetor.common.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetor.common.activity.keyboardInput.KeyboardInputActivity;
import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.screen.ScreenUtils;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.keyboardInput.HioBotKeyboardInputActivity;

public class BaseActivity extends AppCompatActivity {
    // region Progress Dialog
    protected ProgressDialog progressDialog;
    // endregion Progress Dialog

    // region Base Activity methods
    protected boolean disableBottomNavigationBar(){
        // By default the activity stays in immersive mode; a subclass returns true to hide the
        // bottom UI menu instead.
        return false;
    }
    // endregion Base Activity methods

    // region On...
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These run right after super.onCreate, so they are initialized before a subclass's
        // onCreate continues past its own super call and builds views that use scaled sizes or the
        // custom typeface.
        ScreenHelper.Initialize(this);
        CustomTypeFace.initialize(this);

        if (disableBottomNavigationBar()){
            ScreenUtils.hideBottomUIMenu(this);
        }
        else
            ScreenUtils.setImmersive(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (disableBottomNavigationBar()){
            ScreenUtils.hideBottomUIMenu(this);
        }
        else
            ScreenUtils.setImmersive(this);
    }
    // endregion On..

    // region Local Functions
    public void showHioBotKeyboardInput(int id, String caption, String defaultValue, boolean passwordMode) {
        // The request code id comes back to onActivityResult, which lets one activity tell several
        // keyboard prompts apart; the defaultValue extra is added only when it is non-null.
        Intent intent = new Intent(this, HioBotKeyboardInputActivity.class);
        intent.putExtra("caption", caption);
        intent.putExtra("isHorizontal", true);
        intent.putExtra("passwordMode", passwordMode);
        if(defaultValue != null)
            intent.putExtra("defaultValue", defaultValue);
        startActivityForResult(intent, id);
    }
    /**
     * Sends the same extras as showHioBotKeyboardInput but opens the common KeyboardInputActivity
     * instead.
     */
    public void showKeyboardInput(int id, String caption, String defaultValue, boolean passwordMode) {
        Intent intent = new Intent(this, KeyboardInputActivity.class);
        intent.putExtra("caption", caption);
        intent.putExtra("isHorizontal", true);
        intent.putExtra("passwordMode", passwordMode);
        if(defaultValue != null)
            intent.putExtra("defaultValue", defaultValue);
        startActivityForResult(intent, id);
    }

    public void showProgressDialog(String title, String message) {
        // The lock and the null check keep repeated calls from stacking dialogs, and a finishing
        // activity gets no dialog; the dialog is indeterminate and not cancelable, so only
        // hideProgressDialog removes it.
        synchronized (this) {
            if(!this.isFinishing() && progressDialog==null) {
                progressDialog = ProgressDialog.show(this, title, message, true, false);
            }
        }
    }
    public void hideProgressDialog() {
        synchronized (this) {
            // Only a dialog that is still showing is dismissed and cleared.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    public void showError(String message) {
        // Both error and message dialogs go through EasyDialog.warn, and their only button simply
        // dismisses the dialog.
        EasyDialog dialog = EasyDialog.getInstance(this);
        dialog.warn(message, (dialogInterface, i) -> dialogInterface.dismiss());
    }

    public void showMessage(String title, String message) {
        EasyDialog dialog = EasyDialog.getInstance(this);
        dialog.warn(title, message, (dialogInterface, i) -> dialogInterface.dismiss());
    }

    public void restartAplication() {
        // Starts the launch activity as the root of a fresh task, then ends the process, so the
        // app comes back up from its launch intent with new process state.
        startActivity(Intent.makeRestartActivityTask(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent()));
        Runtime.getRuntime().exit(0);
    }
    // endregion Local Functions

}

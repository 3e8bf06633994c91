/*
 * Base activity that adds no screen setup of its own but removes the transition animation on
 * resume, ignores the back key, and ties a single progress dialog to the activity's lifetime.
 * onPause and onDestroy both dismiss the dialog, so a dialog never stays up once the activity
 * leaves the foreground. The shorter showProgressDialog overloads fill in translated default text
 * from MsgCloud and then call the two-argument version. getApplicationName reads an
 * "ApplicationName" meta-data entry from the manifest and falls back to a fixed name.
 */
package com.obvetor.common.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetor.common.activity.keyboardInput.KeyboardInputActivity;
import com.obvetor.common.i18n.MsgCloud;

import java.util.Objects;

public class GuiceActivity extends AppCompatActivity {
    // region Progress Dialog
    protected ProgressDialog progressDialog;
    // endregion Progress Dialog

    // region On...
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing 0 for both animations turns off the transition animation when this activity
        // comes to the front.
        overridePendingTransition(0, 0);
    }
    // endregion On..

    @Override
    protected void onPause() {
        // Because the dialog is dismissed here, a caller whose work continues past a pause has to
        // show the dialog again after resuming.
        hideProgressDialog();
        super.onPause();
    }

    // region Local Functions

    public boolean isAndroid8OrNewer() {
        // Build.VERSION_CODES.O is API level 26.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public String getApplicationName() {
        try {
            // A missing package, a null metaData bundle or a missing key all throw inside this
            // try, so each of these cases ends up returning the default name.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return Objects.requireNonNull(bundle.get("ApplicationName")).toString();
        } catch (Exception e) {
            return "Hiopos Cloud";
        }
    }

    /**
     * An empty body means the back key neither finishes nor navigates away, so each screen has to
     * offer its own way out.
     */
    @Override
    public void onBackPressed() {

        //This method is overridden to avoid backbutton key
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
    }

    public void showProgressDialog(String title , String message) {
        synchronized (this) {
            if(!this.isFinishing() && progressDialog==null) {
                progressDialog = ProgressDialog.show(this, title, message, true, false);
            }
        }
    }
    public void showProgressDialog(String title) {
        // The default message is the translated "WaitPlease" text with "..." appended.
        showProgressDialog(title, MsgCloud.getMessage( "WaitPlease")+"...");
    }
    public void showProgressDialog() {
        showProgressDialog(MsgCloud.getMessage("AccessingCloud"));
    }

    public void hideProgressDialog() {
        synchronized (this) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
    /**
     * Does nothing here; subclasses override it to show or hide a modal background.
     */
    public void showModalBackground(boolean visible) {
        // To override
    }

    public void showKeyboardInput(int id, String caption, String defaultValue, boolean passwordMode) {
        Intent intent = new Intent(this, KeyboardInputActivity.class);
        intent.putExtra("caption", caption);
        intent.putExtra("isHorizontal", true);
        intent.putExtra("passwordMode", passwordMode);
        if(defaultValue != null)
            intent.putExtra("defaultValue", defaultValue);
        startActivityForResult(intent, id);
    }


    // endregion Local Functions


}

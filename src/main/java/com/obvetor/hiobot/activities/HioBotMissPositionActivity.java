/*
 * Tells the user the robot's position is wrong and offers to relocate it. A normal tap asks for
 * confirmation, with the charge point's name placed in the message. Confirming shows a loading
 * dialog and calls controller.resetPosition(). The screen then stays open until a
 * "finish_activity_missposition" broadcast arrives, which hides the waiting UI and closes the
 * activity. A long press closes the screen directly. The receiver is registered in onCreate and
 * unregistered in onDestroy, so those two calls have to stay paired.
 */
package com.obvetor.hiobot.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvetor.common.activity.BaseActivity;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.utils.DialogUtils;
import com.obvetor.hioscreen.R;

/*
 * 告诉设备用户，设备位置错误，可选择重新定位
 */
public class HioBotMissPositionActivity extends BaseActivity {
    MainController controller;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter registered below only admits this
            // one.
            if (intent.getAction().equals("finish_activity_missposition")) {
                DialogUtils.hideWaiting();
                HioBotMissPositionActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miss_position);
        TextView tv_miss_position_prompt = (TextView) findViewById(R.id.tv_miss_position_prompt);
        tv_miss_position_prompt.setText(MsgCloud.getMessage("missPosition"));
        controller = MainController.getInstance();
        registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_missposition"));
        Button btn_relocate = (Button) findViewById(R.id.btn_relocate);
        btn_relocate.setText(MsgCloud.getMessage("relocation"));
        // Returning true consumes the long press, so the normal click dialog does not also open.
        btn_relocate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                finish();
                return true;
            }
        });
        btn_relocate.setOnClickListener(v -> {
            String confirmText = MsgCloud.getMessage("checkCurrentLocation");
            // Only the literal %s token is replaced, so the message is never parsed as a format
            // string.
            confirmText = confirmText.replace("%s", MsgCloud.getMessage("chargePoint"));
            EasyDialog.getInstance(HioBotMissPositionActivity.this).confirm(confirmText, new EasyDialog.OnViewClickListener() {
                @Override
                public void onViewClick(Dialog dialog, int viewId) {
                    dialog.dismiss();
                    // The dialog closes on any button, but only confirm starts the relocation.
                    if (viewId == R.id.btn_confirm) {
                        EasyDialog.getLoadingInstance(HioBotMissPositionActivity.this).loading(MsgCloud.getMessage("relocating"));
                        controller.resetPosition();
                    }
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}

package com.obvetor.hiobot.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obvetor.hioscreen.R;

/**
 * BaseDialog makes sure that each dialog gets the same configuration 
 *
 */
public class BaseDialog extends Dialog
{
    public BaseDialog(Context context)
    {
        super(context, R.style.common_dialog_style);
    }

    @Override
    public void show()
    {
        Window window = getWindow();
        // Keep the window non-focusable while showing so the system bars stay hidden
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        super.show();

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                0x4000);
        // Focus comes back only after the window is shown with the bars hidden. If the flag stayed
        // set, the dialog would take no key input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}

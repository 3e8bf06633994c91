/*
 * Shows and hides a cancelable loading dialog through EasyDialog; clicking a view dismisses it,
 * and hideWaiting dismisses only when EasyDialog reports one showing.
 */
package com.obvetor.hiobot.utils;

import android.app.Dialog;
import android.content.Context;

import com.obvetor.hiobot.dialog.EasyDialog;

public class DialogUtils
{
    public static void showWaiting(Context context, String msg)
    {
        EasyDialog.getCancelableLoadingInstance(context).loadingCancelable(msg, new EasyDialog.OnViewClickListener()
        {
            @Override
            public void onViewClick(Dialog dialog, int which)
            {
                dialog.dismiss();
            }
        });
    }

    public static void hideWaiting()
    {
        if (EasyDialog.isShow()) EasyDialog.getInstance().dismiss();
    }
}

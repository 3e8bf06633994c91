/*
 * Turns a View click into an OnFileClickListener callback carrying a stored position.
 */
package com.obvetor.hiobot.listeners;

import android.view.View;

public class OnClickFile implements View.OnClickListener {

    private OnFileClickListener listener;
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnFileClickListener(OnFileClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // A click before a listener is set is dropped; the position sent is the last one set, or 0
        // if never set.
        if (listener != null)
            listener.onFileClick(position);
    }
}

/*
 * Callback reporting a click by list position rather than by file, as fired from OnClickFile.
 */
package com.obvetor.hiobot.listeners;

public interface OnFileClickListener {
    void onFileClick(int position);
}

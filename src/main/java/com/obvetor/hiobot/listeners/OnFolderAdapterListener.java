/*
 * Callback an adapter uses to report which folder entry was clicked.
 */
package com.obvetor.hiobot.listeners;

import java.io.File;

public interface OnFolderAdapterListener {
    void onFolderClicked(File file);
}

/*
 * Callback an adapter uses to report which file entry was clicked.
 */
package com.obvetor.hiobot.listeners;

import java.io.File;

public interface OnFileAdapterListener {
    void onFileClicked(File file);
}

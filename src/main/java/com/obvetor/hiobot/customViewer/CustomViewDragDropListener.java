/*
 * Callbacks a row raises while it is dragged, moved and dropped, so its container can reorder
 * rows.
 */
package com.obvetor.hiobot.customViewer;

public interface CustomViewDragDropListener {

    void onCustomViewDragStarted(CustomViewerPart sender, int x, int y);

    void onCustomViewDragMoved(CustomViewerPart sender, int y, int rawY);

    void onCustomViewDragEnded(CustomViewerPart sender, int newPosition);

}

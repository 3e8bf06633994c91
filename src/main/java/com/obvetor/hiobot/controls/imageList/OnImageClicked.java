package com.obvetor.hiobot.controls.imageList;

/**
 * Interface to notify if an image from the ImageList was clicked
 */
public interface OnImageClicked {
    /**
     * id is the clicked ImageItem's getId(), from either image list control.
     */
    void onImageClicked(int id);
}

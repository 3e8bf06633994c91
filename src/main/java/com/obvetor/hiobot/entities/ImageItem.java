package com.obvetor.hiobot.entities;

/**
 * One picture of an image list: the id handed back when it is clicked and its drawable resource.
 */
public class ImageItem {

    private final int id;
    private final int imageId;

    public ImageItem(int id, int imageId) {
        this.id = id;
        this.imageId = imageId;
    }

    public int getId() {
        return id;
    }

    public int getImageId() {
        return imageId;
    }
}

package com.obvetor.hioscreen.db.pojo;

import android.content.Context;
import android.graphics.Typeface;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * Display settings for an order state, keyed by orderStateConfigurationId. Schema changes need a
 * matching step in RealmMigrations; the version 5 step there removes isSample and sampleName from
 * this class.
 */
public class Hsc__OrderStateConfiguration extends RealmObject {

    @PrimaryKey @Index
    private int orderStateConfigurationId;
    private int screenId;
    private boolean useBanner;
    private int stepTime;
    private byte[] logo;
    private String title;
    private int titleColor;
    private int separatorColor;
    private byte[] background;
    private int backGroundColor;
    private int textColor;
    private int textSeparatorColor;
    private int fontTypeFace;
    private RealmList<Hsc__ScreenSlideImage> images;


    /**
     * Starts with an empty list, so an unmanaged instance never returns null from getImages.
     */
    public Hsc__OrderStateConfiguration() { images = new RealmList<>(); }


    /**
     * Getter for the screen id
     * @return screen id
     */
    public int getScreenId() {
        return screenId;
    }

    /**
     * Setter for the screen id
     * @param screenId screen id
     */
    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    /**
     * Is this screen state using banner?
     * @return Use banner
     */
    public boolean isUseBanner() {
        return useBanner;
    }

    /**
     * Sets if the screen state uses banner
     * @param useBanner Use banner
     */
    public void setUseBanner(boolean useBanner) {
        this.useBanner = useBanner;
    }

    /**
     * Getter for the step time
     * @return step time
     */
    public int getStepTime() {
        return stepTime;
    }

    /**
     * Setter for the step time
     * @param stepTime step time
     */
    public void setStepTime(int stepTime) {
        this.stepTime = stepTime;
    }

    /**
     * Getter for screen state logo
     * @return Screen state logo
     */
    public byte[] getLogo() {
        return logo;
    }

    /**
     * Setter for screen state logo
     * @param logo Screen state logo
     */
    public void setLogo(byte[] logo) {
        this.logo = logo;
    }

    /**
     * Getter for title
     * @return Title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Setter for title
     * @param title Title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Getter for title color
     * @return Title color
     */
    public int getTitleColor() {
        return titleColor;
    }

    /**
     * Setter for title color
     * @param titleColor Title color
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Getter for separator color
     * @return Separator color
     */
    public int getSeparatorColor() {
        return separatorColor;
    }

    /**
     * Setter for separator color
     * @param separatorColor Separator color
     */
    public void setSeparatorColor(int separatorColor) {
        this.separatorColor = separatorColor;
    }

    /**
     * Getter for screen state background
     * @return Screen state background
     */
    public byte[] getBackground() {
        return background;
    }

    /**
     * Setter for screen state background
     * @param background Screen state background
     */
    public void setBackground(byte[] background) {
        this.background = background;
    }

    /**
     * Getter for screen state background color
     * @return Screen state background color
     */
    public int getBackGroundColor() {
        return backGroundColor;
    }

    /**
     * Setter for screen state background color
     * @param backGroundColor Screen state background color
     */
    public void setBackGroundColor(int backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    /**
     * Getter for state text color
     * @return State text color
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * Setter for state text color
     * @param textColor State text color
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Getter for state text separator color
     * @return State text separator color
     */
    public int getTextSeparatorColor() {
        return textSeparatorColor;
    }

    /**
     * Setter for state text separator color
     * @param textSeparatorColor State text separator color
     */
    public void setTextSeparatorColor(int textSeparatorColor) {
        this.textSeparatorColor = textSeparatorColor;
    }

    /**
     * There is no getter, so the value is read only through getCustomTypeFace.
     */
    public void setFontTypeFace(int fontTypeFace) {
        this.fontTypeFace = fontTypeFace;
    }


    /**
     * Getter for the screen state images
     * @return Screen state images
     */
    public RealmList<Hsc__ScreenSlideImage> getImages() { return images; }


    /**
     * Builds a new Typeface from the assets on every call, so callers that draw often should keep
     * the result. createFromAsset throws if the path is missing, so each path must match a file
     * under assets/fonts.
     */
    public Typeface getCustomTypeFace(Context context) {

        // Only 1, 2 and 3 pick specific fonts. 0, negatives and any other value use the default.
        switch(fontTypeFace) {
            case 1:
                return Typeface.createFromAsset
                        (context.getAssets(), "fonts/dk_crayon_crumble.ttf");

            case 2:
                return Typeface.createFromAsset
                        (context.getAssets(), "fonts/segoeui.ttf");

            case 3:
                return Typeface.createFromAsset
                        (context.getAssets(), "fonts/glyphicons_halflings_regular.ttf");

            // Unset configurations also land here, because an int field defaults to 0.
            default:
                return Typeface.createFromAsset
                        (context.getAssets(), "fonts/open_sans_light.ttf");
        }
    }
}

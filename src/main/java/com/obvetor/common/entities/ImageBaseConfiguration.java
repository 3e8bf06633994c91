/*
 * Holds kiosk image settings as public mutable fields. These cover the cover mode, cover image,
 * image sequence and video, plus the banner, logo, background and out-of-service images, each
 * paired with a changed flag. It also keeps language lists, a list of files to upload and a list
 * of resource names to delete.
 */
package com.obvetor.common.entities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Common kiosk configuration object among all the services entity classes
 *
 */
public class ImageBaseConfiguration
{
    public boolean isModified = false;
    public boolean isLanguageListModified = false;
    public List<LanguageRecord> languageList = null;
    public List<KioskLanguagePosition> selectedLanguagesList = null;

    ///////////////////////COVER
    public int coverMode; 
    /**
     * A value of -1 means no previous cover mode was recorded; isCoverModeModified relies on this.
     */
    public int oldCoverMode = -1;   
    public boolean isCoverImageChanged = false;
    public boolean anImageHasChanged = true;
    public byte[] coverImage = null; 
    
    public boolean isCoverImageSequenceChanged = false;
    public int coverImageSequenceInterval = 0;
    private List<String> coverImageSequence = null;
    
    public boolean isCoverVideoChanged = false;
    public String coverVideo; 
    
    ///////////////////////BANNER
    public boolean isBannerImageChanged = false;      
    public byte[] bannerImage = null;         
    
    //////////////////////LOGO
    public boolean isLogoImageChanged = false;
    public byte[] logoImage = null; 
    
    //////////////////////BACKGROUND
    public boolean isBackgroundImageChanged;
    public byte[] backgroundImage = null; 
    
    //////////////////////OUT OF SERVICE
    public boolean isOutOfServiceImageChanged;
    public byte[] outOfServiceImage = null;

    /**
     * Example: oldCoverMode 1 and coverMode 2 give true; oldCoverMode -1 gives false whatever
     * coverMode is.
     */
    public boolean isCoverModeModified()
    {
        return oldCoverMode != -1 && oldCoverMode!= coverMode;
    }
    
    public List<String> getCoverImageSequence()
    {
        if (coverImageSequence == null)
        {
            coverImageSequence = new ArrayList<>();
        }
        return coverImageSequence;
    }
    
    /**
     * Appends to the existing sequence rather than replacing it, so calling this twice with the
     * same list duplicates its entries.
     */
    public void setCoverImageSequence(List<String> images)
    {
        getCoverImageSequence().addAll(images);
    }
    
    /**
     * final fixes only the list reference; entries can still be added and removed.
     */
    public final List<File> resourcesToUpload = new ArrayList<>();
    
    public final List<String> resourcesToDelete = new ArrayList<>();
}

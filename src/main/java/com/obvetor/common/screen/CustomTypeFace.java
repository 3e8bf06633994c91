/*
 * Holds the app's shared fonts in static fields and hands them out through static getters.
 * initialize(Context) must run before any getter: it loads three fonts from the app's assets and
 * the Droid Sans family from the system, and until then those getters return null. A flag set
 * through setUseBebasTypeface decides whether getBebasTypeface gives the Bebas font or the
 * condensed Segoe one.
 */
package com.obvetor.common.screen;

import android.content.Context;
import android.graphics.Typeface;

/**
 * All custom type-faces should be taken from here
 * 
 */
public class CustomTypeFace{
    private static Typeface segoeCondensedTypeface;
    private static Typeface helveticaTypeface;
    private static Typeface bebasTypeface;
    private static Typeface segoeLightTypeface;
    private static Typeface cabinTypeface;
    private static Typeface creditCardTypeface;        
    private static Typeface songTypeFace;
    private static Typeface monoDroidTypeface;
    private static Typeface droidSansTypeFace;
    private static Typeface montserratTypeFace;
    private static Typeface montserratBoldTypeFace;
    private static Typeface robotoTypeFace;
    private static Typeface latoBlackTypeFace;
    private static Typeface latoBoldTypeFace;
    private static Typeface latoLightTypeFace;
    private static Typeface latoRegularTypeFace;
    private static Typeface latoThinItalicTypeFace;
    
    private static boolean useArabicTypeface;
    /**
     * Starts true, so getBebasTypeface returns the Bebas font unless setUseBebasTypeface(false)
     * has been called.
     */
    private static boolean useBebasTypeface = true;
    
    /**
     * Each call reloads the fonts and replaces the shared fields, so a later call with another
     * Context swaps in new Typeface objects for every later getter call.
     */
    public static void initialize(Context context){
    	
        segoeCondensedTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Segoe Condensed.ttf");
        // The field named for Helvetica holds the segoeui.ttf asset, and both getHelveticaTypeface
        // and getSegoeTypeface return this same object.
        helveticaTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/segoeui.ttf");        
        bebasTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue.otf");
        
        // Built from a family name rather than an asset, so no file is read here; if the system
        // has no such family, Android gives back its default typeface.
        droidSansTypeFace = Typeface.create("Droid Sans", Typeface.NORMAL);
        
    }
    
    public static void setUseBebasTypeface(boolean aUseBebasTypeface){
    	useBebasTypeface = aUseBebasTypeface;
    }
    
    public static Typeface getSegoeCondensedTypeface(){
    	return segoeCondensedTypeface;
    }
        
    /**
     * The flag is read on each call, so changing it affects only later calls; views that already
     * received a typeface keep it.
     */
    public static Typeface getBebasTypeface(){
    	return useBebasTypeface ? bebasTypeface : getSegoeCondensedTypeface();
    }        
    
    public static Typeface getHelveticaTypeface(){
    	return helveticaTypeface;
    }
    
    public static Typeface getSegoeTypeface(){
    	return helveticaTypeface;
    }
    
    public static Typeface getSegoeLightTypeface(){
    	return segoeLightTypeface;
    }

    public static Typeface getCabinTypeface() {
		return cabinTypeface;
	}
    
    public static Typeface getCreditCardTypeface(){
    	return creditCardTypeface;
    }

	public static Typeface getMonoDroidTypeface() {
		return monoDroidTypeface;
	}

	public static Typeface getDroidSansTypeface() {
		return droidSansTypeFace;
	}
	
	public static Typeface getSongTypeface(){
		return songTypeFace;
	}
	
	public static Typeface getMontserratBoldTypeface(){
		return montserratBoldTypeFace;
	}
	
	public static Typeface getMontserratTypeface(){
		return montserratTypeFace;
	}
	
	public static Typeface getLatoBlackTypeFace(){
		return latoBlackTypeFace;
	}

	public static Typeface getLatoBoldTypeFace() {
		return latoBoldTypeFace;
	}

	public static Typeface getLatoLightTypeFace() {
		return latoLightTypeFace;
	}

	public static Typeface getLatoRegularTypeFace() {
		return latoRegularTypeFace;
	}

	public static Typeface getLatoThinItalicTypeFace() {
		return latoThinItalicTypeFace;
	}
}

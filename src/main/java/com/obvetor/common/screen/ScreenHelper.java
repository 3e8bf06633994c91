/*
 * Measures the device screen once in Initialize and publishes the results in public static fields
 * (size, density, orientation, aspect class, scale factor, phone-or-tablet flags) that the rest of
 * the methods read. Initialize must run before the getters and size checks, since until then scale
 * is 1, screen sizes are 0 and isMobileScreen() returns true. Layout code turns design pixel
 * values into device pixels through getScaled and dp values through getdpi. setActivityOrientation
 * forces landscape or portrait and recreates the activity when the current orientation differs.
 */
package com.obvetor.common.screen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenHelper {
	//VERTICAL / HORIZONTAL
	public static boolean isHorizontal = true;	
	public static float density = 1;
	/**
	 * Both bands above 1.53 map to RES16_9; only isExtraPanoramic tells the widest one apart.
	 */
	public static enum ScreenResolution{ RES16_9, RES4_3 };
	public static ScreenResolution screenResolution = ScreenResolution.RES16_9;
	
	/**
	 * Ratio of the real screen to a reference layout size, chosen by aspect band in Initialize.
	 */
	public static double scale = 1;

	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static boolean isExtraPanoramic = false;
	/**
	 * Added to the height side when computing the aspect ratio in Initialize.
	 */
	public static int barHeight = 48;
	
	private static float minHorizontalDP;	
	// Screens with a diagonal smaller than 6.5 inches are considered mobile
	// screens, the bigger ones are considered tablets.
	public static boolean isMobileScreen = false;
	/**
	 * The field reflects a physical diagonal under 6.5 inches, while isMobileScreen() judges by
	 * the smallest side in dp.
	 */
	private static final String COORDINATION_SERVICE = "coord_ctrl";
	
	/**
	 * The overwritten static fields are shared by every caller, so calling this again after a
	 * rotation swaps screenWidth and screenHeight.
	 */
	public static void Initialize(Activity activity) {

		// Extra height added to the measured screen height
		int extraHeight = computeExtraHeight(activity);

		android.view.Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y + extraHeight; 
		
		//gets display density. (dpi / 160dpi (default))
		density = activity.getResources().getDisplayMetrics().density;
		
		//get value of orientation
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			isHorizontal = true;
		else
			isHorizontal = false;
		
		//set screen resolution
		float screenTemp = 0;
		
		// Ratio of long side to short side with barHeight added to the height. 1920x1080 gives
		// 1920/1128 = 1.70, the middle band, so scale = min(1920/1280, 1080/752) = 1.436;
		// 2400x1080 gives 2.13, which is extra panoramic.
		if (screenWidth > screenHeight)
			screenTemp = (float) screenWidth / (screenHeight + barHeight);
		else
			screenTemp = (float) (screenHeight + barHeight) / screenWidth;
		
		if (screenTemp>1.77f){
			screenResolution = ScreenResolution.RES16_9;
			isExtraPanoramic = true;
			
			if (screenWidth > screenHeight){
				scale = Math.min(screenWidth/1366.0f, screenHeight/752.0f);
			} else {
				scale = Math.min(screenWidth/752.0f, screenHeight/1366.0f);
			}
		} else if (screenTemp<1.53f){
			// 1024x720 gives 1024/768 = 1.33, here, and scale = min(1, 1) = 1.
			screenResolution = ScreenResolution.RES4_3;
			isExtraPanoramic = false;
			
			if (screenWidth > screenHeight){
				scale = Math.min(screenWidth/1024.0f, screenHeight/720.0f);
			} else {
				scale = Math.min(screenWidth/720.0f, screenHeight/1024.0f);
			}
		} else {
			screenResolution = ScreenResolution.RES16_9;
			isExtraPanoramic = false;
			
			if (screenWidth > screenHeight){
				scale = Math.min(screenWidth/1280.0f, screenHeight/752.0f);
			} else {
				scale = Math.min(screenWidth/800.0f, screenHeight/1232.0f);
			}
		}

		// Snapping to exactly 1 lets getScaled take its unchanged path, which tests for equality
		// with 1.
		if(Math.abs(scale-1)<0.001){
			scale = 1;
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Uses the physical xdpi and ydpi, unlike getScreenInches, which divides by the densityDpi
		// bucket, so the two diagonals can differ.
		float realPhysicalScreenWidth = dm.widthPixels / dm.xdpi;
		float realPhysicalScreenHeight = dm.heightPixels / dm.ydpi;
		double screenDiagonal = Math.sqrt(realPhysicalScreenHeight*realPhysicalScreenHeight + realPhysicalScreenWidth*realPhysicalScreenWidth);
		
		if (screenDiagonal < 6.5) {
			isMobileScreen = true;			
		} else {
			isMobileScreen = false;
		}
		
		// Prepare the measure of the smallest side of the screen, use Math.min due to
		// the device can be on vertical position
		minHorizontalDP = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
	}
	
	public static double getScreenInches(Activity activity){
	    DisplayMetrics dm = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int width = dm.widthPixels;
	    int height = dm.heightPixels;
	    int dens = dm.densityDpi;
	    double wi = (double)width / (double)dens;
	    double hi = (double)height / (double)dens;
	    double x = Math.pow(wi, 2);
	    double y = Math.pow(hi, 2);
	    return Math.sqrt(x+y);
	}
	
	/**
	 * 600 dp or less on the smallest side counts as a phone; isSmallTabletScreen covers 600 to 720
	 * and isNormalTabletScreen anything above.
	 */
	public static boolean isMobileScreen()	{
		if(minHorizontalDP > 600){
			return false;
		}
		return true;
	}
	
	public static boolean isSmallTabletScreen() 	{
		if(minHorizontalDP > 600 && minHorizontalDP <= 720){
			return true;
		}
		return false;
	}
	
	public static boolean isNormalTabletScreen()	{
		if(minHorizontalDP > 720){
			return true;
		}
		return false;
	}
	
	public static boolean hasMoreThan8Inches(Activity activity) {
		if(getScreenInches(activity) > 8) {
			return true;
		}
		return false;
	}
	
	public static boolean hasMoreThan10Inches(Activity activity) {
		if(getScreenInches(activity) > 10) {
			return true;
		}
		return false;
	}
	
	public static boolean isSmallVertical(){
		if(isHorizontal)
			return false;
		return true;
	}
	
	public static void fixActivityOrientation(Activity parent){
	}
	
	public static void fixActivityOrientationAsVertical(Activity parent) {
		if(parent != null)
			parent.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * True when the display is rotated 90 or 270 degrees yet the configuration is not landscape.
	 */
	public static boolean isVerticalOrientationFixedBySystem(Context c) {
		android.view.Display display =  ((WindowManager)c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		if((display.getRotation() == android.view.Surface.ROTATION_90 || 
			display.getRotation() == android.view.Surface.ROTATION_270)
			&& c.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		}
		return false;
	}
	
	/**
	 * The isHorizontal parameter hides the static field of the same name, so the field is neither
	 * read nor changed here.
	 */
	public static boolean setActivityOrientation(Activity activity, boolean isHorizontal) {
		
		// If the screen have a fixed orientation, we don`t have to do anything
		if(HWDetector.isHorizontalOrientationFixed()) {
			return true;
		} else {
			Bundle extras = activity.getIntent().getExtras();
			// An intent extra "isConfiguration" set to true skips the orientation change.
			if (extras!=null && extras.getBoolean("isConfiguration",false))
				return true;
			// For jepower the screen orientation its vertical
			else if (HWDetector.getKindOfHardware() == HWDetector.POSHardware.JEPOWER) {
				return true;
			} else {
				// If orientation already changed, we leave the configuration
				// unnecessary call recreate(), so we only call it if
				// orientation is the opposite to the last one
				if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && isHorizontal
					|| activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !isHorizontal) {
					return true;
				} else {
					// Returning false after recreate tells the caller that the activity is being
					// rebuilt in the requested orientation.
					int orientationSetting = ((isHorizontal) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					activity.setRequestedOrientation(orientationSetting);
					activity.recreate();
					
					return false;
				}
			}
		}
	}
	
	public static double getScale(){
		return scale;
	}
	
	public static double getDensity(){
		return density;
	}
	
	/**
	 * Truncates toward zero, for example 10 at scale 1.436 gives 14.
	 */
	public static int getScaled(int x){
		if (getScale() == 1){
			return x;
		} else {
			return (int)(x * getScale()); 
		}
	}
	
	/**
	 * Also truncated through the int cast, so 10.7 at scale 1.436 returns 15.0, not 15.37.
	 */
	public static float getScaled(float x){
		if (getScale() == 1){
			return x;
		} else {
			return (int)(x * getScale()); 
		}
	}
	
	public static double getScaled(double x){
		if (getScale() == 1){
			return x;
		} else {
			return (int)(x * getScale()); 
		}
	}

	/**
	 * Converts dp to pixels rounding to nearest, for example 10 dp at density 2.75 gives 28.
	 */
	public static int getdpi(int value) {
  	 return (int) (value  * density + 0.5f);
	}
	
	private static int computeExtraHeight(Context context) {
		return 0;
	}
	
	public static boolean setActivityOrientation(Activity activity){
		return true;
	}
	
	public static boolean isTrueHandheld(){
		return false;
	}
}

/*
 * Works out which point-of-sale terminal the app runs on and answers what built-in hardware it
 * has. detectHardware runs a fixed chain of probes: device files, a loadable class, an installed
 * package, a USB accessory, and the Build manufacturer, model and ID strings. It stores the first
 * match in the static kindOfHardware, or leaves TABLET when nothing matches. The has* queries,
 * isHorizontalOrientationFixed and POSHardware.getPrinterModel all read that shared field, so they
 * give TABLET answers until detectHardware has run.
 */
package com.obvetor.common.screen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public abstract class HWDetector{
	
	private static final int UAREU4500_VID      = 1466;
	private static final int UAREU4500_PID      = 10;
	
    private static POSHardware kindOfHardware = POSHardware.TABLET; // if no specific hardware is found it stays as TABLET
    /**
     * Set only inside detectHardware's probe branch, so it stays false until a detection pass runs
     * while the kind is still TABLET.
     */
    private static boolean isThereCamera;
    private static boolean hasFingerprintScanner;
	
	/**
	 * TABLET is both the starting value and the fallback when no probe matches.
	 */
	public static enum POSHardware{
		JEPOWER,
		HIOPOS_14,
		CASIO,
		POWA_POS,
		ROCKCHIP,
		LONGFLY,
                LONGFLY2,
		ITOS_CM5,
		VERIFONE_T650,
		SATURN_1000,
		ALPS_T1,
		MASUNG_TQUIOSK,
		SUNPOS,
		HP_POS,
		PAX_A920,
		PAX_A920PRO,
		ACLAS,
		TECKTRONIC,
		TECKTRONIC_PRINTER,
		SELF_QUIOSK_1,
		M278,
		ORCA_RFID,
		APOS_A8,
		TABLET;		// No Hardware, use it generically
		
		/**
		 * Reads the detected kindOfHardware, not the constant it is called on, so any constant
		 * gives the same answer; for example, a detected MASUNG_TQUIOSK yields the name of
		 * ResourceGetter.Printer.MASUNG.
		 */
		public String getPrinterModel(){
			if (kindOfHardware == JEPOWER)
				return ResourceGetter.Printer.JePower.getName();
			
			if (kindOfHardware == POWA_POS)
				return ResourceGetter.Printer.POWAPOS.getName();
                        
                        if (kindOfHardware == LONGFLY)
                                return ResourceGetter.Printer.LONGFLY.getName();
                        
                        if (kindOfHardware == LONGFLY2)
                                return ResourceGetter.Printer.LONGFLY2.getName();
                        
                        if (kindOfHardware == ITOS_CM5)
                                return ResourceGetter.Printer.ITOS_HANDHELD.getName();		
			
			if (kindOfHardware == VERIFONE_T650)
				return ResourceGetter.Printer.VERIFONE_T650.getName();

			if (kindOfHardware == SATURN_1000)
				return ResourceGetter.Printer.SATURN_1000.getName();

			if (kindOfHardware == ALPS_T1)
				return ResourceGetter.Printer.ALPS_T1.getName();

			if (kindOfHardware == MASUNG_TQUIOSK)
				return ResourceGetter.Printer.MASUNG.getName();

			if (kindOfHardware == PAX_A920)
				return ResourceGetter.Printer.PAX_A920.getName();

			if (kindOfHardware == PAX_A920PRO)
				return ResourceGetter.Printer.PAX_A920PRO.getName();

			if (kindOfHardware == ACLAS)
				return ResourceGetter.Printer.ACLAS.getName();

			if (kindOfHardware == TECKTRONIC_PRINTER)
				return ResourceGetter.Printer.TECKTRONIC.getName();

			if (kindOfHardware == APOS_A8)
				return ResourceGetter.Printer.APOS_A8.getName();
                        
			// Kinds without a built-in printer, such as TABLET, CASIO or SUNPOS, get an empty
			// string; the kinds handled above are exactly those for which hasIntegratedPrinter
			// returns true.
			return "";
		}
	}
	
	/**
	 * Must run before the hardware queries; the Intent may be null and is used only to look for a
	 * USB accessory extra.
	 */
	public static void detectHardware(Context context, Intent intent){
	    System.out.println("*** HARDWARE ID [" + 
                Build.MANUFACTURER + "," + 
                Build.MODEL + "] ***");
		
		// Probing runs only while the kind is TABLET: once a terminal is found, later calls keep
		// the kind and camera flag, while a device that matched nothing is probed again on each
		// call.
		if (kindOfHardware == POSHardware.TABLET){
			
			// The first true check wins, and several probes share a manufacturer, so order
			// matters; JePower needs only the /dev/ctrl_gpio file, so it beats every Build-based
			// check.
			if (new File("/dev/ctrl_gpio").exists())
				kindOfHardware = POSHardware.JEPOWER;			
			else if (isHioPos14Terminal())
				kindOfHardware = POSHardware.HIOPOS_14;
			else if (isCasioTerminal(context))
				kindOfHardware = POSHardware.CASIO;
			else if (isPowaPOS(context,intent))
				kindOfHardware = POSHardware.POWA_POS;
                        else if (isRockchipTerminal())
				kindOfHardware = POSHardware.ROCKCHIP;                        
                        else if (isALongflyTerminal())
                                kindOfHardware = POSHardware.LONGFLY;
                        else if (isALongfly2Terminal())
                                kindOfHardware = POSHardware.LONGFLY2;
                        else if (isITOSCM5Terminal())
				kindOfHardware = POSHardware.ITOS_CM5;
                        else if (isVerifoneT650())
				kindOfHardware = POSHardware.VERIFONE_T650;
                        else if (isSATURN1000SmartPOS())
				kindOfHardware = POSHardware.SATURN_1000;
			else if (isAlpsT1Terminal())
				kindOfHardware = POSHardware.ALPS_T1;
			else if (isMASUNGTQuisk())
				kindOfHardware = POSHardware.MASUNG_TQUIOSK;
			else if (isASunPOS())
				kindOfHardware = POSHardware.SUNPOS;
			else if (isAHPPOs())
				kindOfHardware = POSHardware.HP_POS;
                        else if (isAPAXA920())
				kindOfHardware = POSHardware.PAX_A920;
                        else if (isAPAXA920PRO())
				kindOfHardware = POSHardware.PAX_A920PRO;
			else if (isAclas())
				kindOfHardware = POSHardware.ACLAS;

			else if (isTecktronic())
				kindOfHardware = POSHardware.TECKTRONIC;
			else if (isSelfQuiosk1())
				kindOfHardware = POSHardware.SELF_QUIOSK_1;
			else if (isM278())
				kindOfHardware = POSHardware.M278;
			else if (isOrcaRfid())
				kindOfHardware = POSHardware.ORCA_RFID;
			else if (isAposA8())
				kindOfHardware = POSHardware.APOS_A8;
			else
				kindOfHardware = POSHardware.TABLET;				    
			
			// Any camera counts; the number comes from the legacy Camera API.
			isThereCamera = (Camera.getNumberOfCameras() > 0);
		}
		
		HashMap<Integer,Integer> pairs = new HashMap<Integer,Integer>();
		pairs.put(UAREU4500_VID, UAREU4500_PID);

		hasFingerprintScanner = false;
		
		System.out.println("*** IDENTIFIED MODEL > " + kindOfHardware + " ***");
		System.out.println("*** HAS INTEGRATED CAMERA? " + ( isThereCamera ? "YES" : "NO") + " ***");
		System.out.println("*** CAN READ FINGERPRINTS? " + ( !hasFingerprintScanner ? "NO" : "YES") + " ***");
	}
	
	
	/** Detects a PowaPOS accessory, either from the launching intent or among the connected accessories
	 */
	private static boolean isPowaPOS(Context context, Intent intent) {

        // An accessory counts as PowaPOS only when manufacturer, model and description match these
        // strings ignoring case and the URI matches exactly.
        String accManufacturer = "powa";
        String accModel        = "mcu";
        String accDescription  = "powa";
        String accUri          = "http://www.powa.com";

		UsbAccessory accessory = null;
		
		// A null intent, or one without the UsbManager.EXTRA_ACCESSORY extra, leaves accessory
		// null.
		if (intent != null && intent.hasExtra(UsbManager.EXTRA_ACCESSORY))
			accessory = (UsbAccessory)intent.getExtras().get(UsbManager.EXTRA_ACCESSORY);
		
		if ( accessory != null ){
            if (   accessory.getManufacturer().equalsIgnoreCase(accManufacturer)
                && accessory.getModel().equalsIgnoreCase(accModel)
                && accessory.getDescription().equalsIgnoreCase(accDescription)
                && accessory.getUri().equals(accUri)) {				
				return true;
            }
        }

		// The connected list is searched only when the intent carried no accessory; an intent
		// accessory that fails the match returns false without checking the list.
		if (accessory == null){
			UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
			UsbAccessory[] connected_accessory_list = usbManager.getAccessoryList();
			if (connected_accessory_list != null && connected_accessory_list.length > 0){
				for (UsbAccessory acc2check : connected_accessory_list) {
					if (acc2check != null) {
						if (acc2check.getManufacturer().equalsIgnoreCase(accManufacturer)
							&& acc2check.getModel().equalsIgnoreCase(accModel)
							&& acc2check.getDescription().equalsIgnoreCase(accDescription)
							&& acc2check.getUri().equals(accUri)) {
							return true;
						}
					}
				}
			}
		}
        return false;
	}	
	
	/** That's an HIOPOS-14 Self-Contained device
	 */
	private static boolean isHioPos14Terminal() {
		// Class.forName either returns a class or throws, so the result is true exactly when that
		// class can be loaded.
		boolean result = false;
    	try {
			// Check that the flytech coordination class exists
		    if (Class.forName("com.flytech.core.coordination.CoordinationManager") != null){
				result = true;
			}
		} catch (ClassNotFoundException e) {}
		
		return result;
	}

	private static boolean isCasioTerminal(Context context){
		boolean result = false;
    	
		// Create intent to check if casio package is installed
		PackageManager packageManager = context.getPackageManager();
		// Targets one explicit activity; the query returns it only when that package is installed,
		// so a non-empty list marks a Casio terminal.
		Intent casioIntent=new Intent();
		casioIntent.setClassName("jp.co.casio.caios.os.app.reboottool", "jp.co.casio.caios.os.app.reboottool.RebootTool");
		List<ResolveInfo> casioApps = packageManager.queryIntentActivities(casioIntent, PackageManager.MATCH_DEFAULT_ONLY);

		if (casioApps.size() > 0)
			result = true;
		
		return result;
	}

	/*
	 * Identifica una terminal rockchip de modelo S2802 o S2802B.
	 */
	private static boolean isRockchipTerminal(){
			// Manufacturer and model are compared ignoring case here, unlike most later probes,
			// which use exact equals.
			return Build.MANUFACTURER.equalsIgnoreCase("rockchip") && 
			(		Build.MODEL.equalsIgnoreCase("S2802")
				 || Build.MODEL.equalsIgnoreCase("S2802B")
			);
	}

	private static boolean isALongflyTerminal(){
			// Shares the rockchip manufacturer with the previous probe but accepts different
			// models, so the two never overlap.
			return Build.MANUFACTURER.equalsIgnoreCase("rockchip") &&
			(		Build.MODEL.equalsIgnoreCase("C1/C5/S1")
                                 || Build.MODEL.equalsIgnoreCase("P1/C1/S1")
			);
	}        
        
	private static boolean isALongfly2Terminal(){
			return Build.MANUFACTURER.equalsIgnoreCase("LONGFLY") && 
			(		Build.MODEL.equalsIgnoreCase("P1_3610")
			);
	}                
	private static boolean isITOSCM5Terminal(){
			// Three manufacturer and model pairs map to one kind; all comparisons are case
			// sensitive, so XGD/N5 matches but xgd/n5 does not.
			return (Build.MANUFACTURER.equals("ITOS") && Build.MODEL.equals("CM5")) ||
				(Build.MANUFACTURER.equals("XGD") && Build.MODEL.equals("N5")) ||
				(Build.MANUFACTURER.equals("Itos Technology,S.L.") && Build.MODEL.equals("CM35"));
	}
        
	private static boolean isVerifoneT650() {
			// Any model beginning with t650 qualifies, whatever follows it; the prefix test is
			// case sensitive.
			return Build.MANUFACTURER.equals("Verifone") && Build.MODEL.startsWith("t650");
	}
	
	private static boolean isSATURN1000SmartPOS() {
			return Build.MANUFACTURER.equals("QUALCOMM") && Build.MODEL.equals("Saturn1000F2");
	}

    private static boolean isAlpsT1Terminal() {
            return Build.MANUFACTURER.equals("alps") && Build.MODEL.equals("T1");
    }

	private static boolean isMASUNGTQuisk() {
		boolean isQuiosk = false;
		// Checking model and manufacturer alone is not enough, the cash drawer device file tells them apart
		File f = new File("/dev/boxs/cashctl");
		
		// Without the cash-drawer file, a rockchip rk3288 is a MASUNG_TQUIOSK; with the file
		// present, this returns false and isASunPOS, checked next, claims it.
		if (! f.exists())
			isQuiosk = Build.MANUFACTURER.equals("rockchip") && Build.MODEL.equals("rk3288");
		
		return isQuiosk;
	}
	
	private static boolean isASunPOS() {
			boolean isQuiosk = false;
			// Checking model and manufacturer alone is not enough, the cash drawer device file tells them apart
			File f = new File("/dev/boxs/cashctl");
			
			// Needs the cash-drawer file; for example, a rockchip rk3288 that has
			// /dev/boxs/cashctl becomes SUNPOS.
			if (f.exists())
				isQuiosk = Build.MANUFACTURER.equals("rockchip") && (Build.MODEL.equals("rk3288") || Build.MODEL.equals("HD3211M-Android10"));
			
			return isQuiosk;
	}
	private static boolean isAHPPOs() {
			boolean isQuiosk = false;
			isQuiosk = Build.MANUFACTURER.equals("HP") && Build.MODEL.equals("HP Engage One Prime Plus");
			return isQuiosk;
	}
        private static boolean isAPAXA920() {
			boolean isPax = false;
			isPax = Build.MANUFACTURER.equals("PAX") && Build.MODEL.equals("A920");
			return isPax;
	}        
        
        private static boolean isAPAXA920PRO() {
			boolean isPax = false;
			isPax = Build.MANUFACTURER.equals("lephone") && Build.MODEL.equals("A920Pro");
			return isPax;
	}
	private static boolean isAclas() {
			boolean isAclas = false;
			isAclas = Build.MANUFACTURER.equals("rockchip") && Build.MODEL.equals("ACLAS POS");
			return isAclas;
	}
	private static boolean isTecktronic() { 
			boolean isTecktronic = false;
			// Either of two exact manufacturer and model pairs gives TECKTRONIC.
			isTecktronic = (Build.MANUFACTURER.equals("rockchip") && Build.MODEL.equals("HD3211-Android10")) || (Build.MANUFACTURER.equals("RYAEH") && Build.MODEL.equals("HD6811_ANDROID11"));
			return isTecktronic;
	}
	private static boolean isSelfQuiosk1() {
		boolean v = Build.MANUFACTURER.equals("ZDMID") && (Build.MODEL.equals("15N-A-RM") || Build.MODEL.equals("15N-A-RK") || Build.MODEL.equals("32P-RM"));
		return v;
	}
	/**
	 * Public, unlike the probes above; it reads Build on each call and neither reads nor changes
	 * kindOfHardware.
	 */
	public static boolean isM278() {
		boolean v = Build.MANUFACTURER.equals("QUALCOMM") && Build.MODEL.equals("M27X");
		return v;
	}
	public static boolean isOrcaRfid() {
		// Checked near the end of the chain, so any rockchip device with model common or X6 that
		// no earlier probe claimed becomes ORCA_RFID.
		boolean v = Build.MANUFACTURER.equals("rockchip") && (Build.MODEL.equals("common") || Build.MODEL.equals("X6"));
		return v;
	}
	public static boolean isAposA8() {
		// Build.ID must match as well, so the same model with another build ID falls through to
		// TABLET.
		boolean v = Build.MANUFACTURER.equals("LANDI") && Build.MODEL.equals("APOS A8OVS") && Build.ID.equals("LMY47V");
		return v;
	}
	
	public static POSHardware getKindOfHardware(){
		return kindOfHardware;
	}
	
	/**
	 * True for exactly the kinds for which getPrinterModel returns a name, so the two lists must
	 * change together; unlisted kinds leave the switch and return false.
	 */
	public static boolean hasIntegratedPrinter(){		
		// Modify this if there is support for new Hardware
		switch (kindOfHardware){
			case JEPOWER:
                case POWA_POS:
				case LONGFLY:
                case LONGFLY2:
				case ITOS_CM5:
                case VERIFONE_T650:
				case SATURN_1000:
				case ALPS_T1:
				case MASUNG_TQUIOSK:
				case PAX_A920:
				case PAX_A920PRO:
				case ACLAS:
			case TECKTRONIC_PRINTER:
				case APOS_A8:
				return true;
		}		
		
		return false;
	}	
	
	public static boolean hasIntegratedDisplay(){
		// Modify this if there is support for new Hardware
		switch (kindOfHardware){
			case JEPOWER:
			case HIOPOS_14:
				return true;
		}		
		
		return false;
	}
	
	/**
	 * SUNPOS reports a port but MASUNG_TQUIOSK does not, in line with the cash-drawer file probe
	 * that tells those two apart.
	 */
	public static boolean hasIntegratedCashDrawerPort(){
		// Modify this if there is support for new Hardware
		switch (kindOfHardware){
			case JEPOWER:
			case HIOPOS_14:
			case TECKTRONIC:
			case CASIO:
			case POWA_POS:
			case ROCKCHIP:
				case LONGFLY :
                case LONGFLY2:
				case SUNPOS:
				case TECKTRONIC_PRINTER:
				case M278:
				return true;
		}		
		
		return false;
	}	
	
	public static boolean hasIntegratedCardReader(){
		// Modify this if there is support for new Hardware
		switch (kindOfHardware){
			case JEPOWER:
			case TECKTRONIC_PRINTER:
			case HIOPOS_14:
			case TECKTRONIC:
				return true;
		}		
		
		return false;
	}	
	
    /**
     * Reflects the camera count from the last detection pass; false if detectHardware has never
     * run.
     */
    public static boolean hasIntegratedCamera(){
        return isThereCamera;
    }
    
    public static boolean hasFingerprintScanner(){
        return hasFingerprintScanner;
    }
    
    public static boolean isHorizontalOrientationFixed(){
    	// Terminals whose screen is fixed to horizontal orientation
    	switch (HWDetector.getKindOfHardware()){
    	
	    	case JEPOWER:
                case POWA_POS:
				case LONGFLY:
                case LONGFLY2:
	    	case HIOPOS_14:
	    	case CASIO:
			case SUNPOS:
			case HP_POS:
                return true;
    	
    	}
    	
    	return false;
    }
}

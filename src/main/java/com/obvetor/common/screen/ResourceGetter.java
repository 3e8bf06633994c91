/*
 * Catalogs the supported peripherals (scales, receipt printers, POS models, label printers,
 * customer displays, cash drawers, card readers) as enums and turns them into lists for selection
 * screens and into XML definition streams. List methods return either enum constant identifiers,
 * through getEnumNames, or the enums' own display strings, so callers must know which kind a
 * method returns. getPrinterDefinition maps a printer name back to a constant and loads the
 * matching XML from the printers folder, sending several models to the ESC/POS definition.
 */
package com.obvetor.common.screen;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class ResourceGetter {
	/**
	 * Relative resource folders; Class.getResourceAsStream resolves them against this class's
	 * package directory.
	 */
	private static final String displaysPath = "displays/";
	private static final String printersPath = "printers/";

	/**
	 * getName differs from the constant identifier only for SELFQUIOSK, whose name is
	 * "SelfQuiosk".
	 */
	public static enum Scale {
		GENERIC("GENERIC"),
		EXA("EXA"),
		METTLER("METTLER"),
		SELFQUIOSK("SelfQuiosk"),
		TS10("TS10"),
		TS20("TS20"),
		CAS("CAS");

		private String name;

		Scale(String name) {
			this.name = name;
		}

		public String getName(){
			return this.name;
		}
	}

	/**
	 * name is the key that getPrinterDefinition matches, while friendlyName is what
	 * getNonPOSPrinters lists; the asterisks in "ESC/POS*" and "ESC/POS**" keep the friendly names
	 * of POS_BANK and EPSON_PRINTER apart from plain ESCPOS.
	 */
	public static enum Printer{
		ESCPOS(false, "ESC/POS", "ESC/POS"),
		POS_BANK(false, "POS BANK", "ESC/POS*"),
		WOOSIM(false, "WOOSIM", "WOOSIM"),
		HIOPOS(false, "HIOPOS", "HIOPOS"),
		JePower(true, "JePower", "JePower"),
		HioPos_T508A_Q(true, "HioPos T508A Q", "HioPos T508A Q"),
		Kai(true, "Kai", "Kai"),
		CASIO(true, "CASIO", "CASIO"),
		POWAPOS(true, "PowaPOS", "PowaPOS"),
		LONGFLY(true, "Longfly", "Longfly"),
		LONGFLY2(true, "Longfly2", "Longfly2"),
		ITOS_HANDHELD(true, "ITOS", "ITOS"),
		VERIFONE_T650(true, "Verifone T650", "Verifone T650"),
		SATURN_1000(true, "SATURN1000", "SATURN1000"),
		ALPS_T1(true, "ALPST1", "ALPST1"),
		MASUNG(true, "MASUNG", "MASUNG"),
		PAX_A920(true, "PAXA920","PAXA920"),
		PAX_A920PRO(true, "PAXA920PRO","PAXA920PRO"),
		ACLAS(true, "ACLAS","ACLAS"),
		TECKTRONIC(true, "TECKTRONIC","TECKTRONIC"),
		APOS_A8(true, "APOS_A8","APOS_A8"),
		POS_HP(false, "POS_HP","HP POS Printer"),
		EPSON_PRINTER(false, "EpsonPrinter","ESC/POS**");

		private boolean isPosDevice;
		private String name;
		private String friendlyName;

		Printer(boolean isPosDevice, String name, String friendlyName) {
			this.isPosDevice = isPosDevice;
			this.name = name;
			this.friendlyName = friendlyName;
		}

		public boolean isPosDevice() {
			return isPosDevice;
		}

		public String getName(){
			return this.name;
		}

		public String getFriendlyName(){
			return this.friendlyName;
		}
	}

	public static enum POS {
		HioPos_14,
		Kai,
		JePower,
		HioPos_T508A_Q,
		CASIO,
		ROCKCHIP,
		LONGFLY,
		SUNPOS,
		TECKTRONIC,
		M278,
		APOS_A8
	}

	public static enum LabelsPrinter {
		ZPL("Zebra (ZPL)"),
		EPL("Eltron (EPL)");

		private String name;

		LabelsPrinter(String name){
			this.name = name;
		}

		public String getName(){
			return this.name;
		}
	}

	/**
	 * ESCPOS is the only constant with isPosDevice false, so getNonPOSDisplays returns just that
	 * one and getPosDisplays the other three.
	 */
	public static enum Display{
		HioPos(true, "HioPos"),
		HioPos_T508A_Q(true, "HioPos T508A Q"),
		HioPos_14(true, "HioPos 14"),
		ESCPOS(false, "ESC/POS");

		private boolean isPosDevice;
		private String name;

		Display(boolean isPosDevice, String name){
			this.isPosDevice = isPosDevice;
			this.name = name;
		}

		public boolean isPosDevice() {
			return this.isPosDevice;
		}

		public String getName(){
			return this.name;
		}
	}

	/**
	 * Every constant is built with true, so getNonPOSCashdrawer currently returns an empty array.
	 */
	public static enum CashDrawer{
		Kai(true),
		JePower(true),
		HioPos_T508A_Q(true),
		HioPos_14(true),
		CASIO(true),
		POWAPOS(true),
		ROCKCHIP(true),
		LONGFLY(true),
		LONGFLY2(true),
		SUNPOS(true),
		TECKTRONIC(true),
		M278(true);

		private boolean isPosDevice;

		CashDrawer(boolean isPosDevice){
			this.isPosDevice = isPosDevice;
		}

		public boolean isPosDevice() {
			return this.isPosDevice;
		}
	}

	/**
	 * Every constant is built with true, so getNonPOSCardReader currently returns an empty array.
	 */
	public static enum CardReader{
		JePower(true),
		HioPos_T508A_Q(true),
		HioPos_14(true);

		private boolean isPosDevice;

		CardReader(boolean isPosDevice){
			this.isPosDevice = isPosDevice;
		}

		public boolean isPosDevice() {
			return this.isPosDevice;
		}
	}

	public static Scale[] getAvailableScales(){
		return Scale.values();
	}

	/**
	 * Returns constant identifiers such as "POS_BANK", not the getName value "POS BANK" that
	 * getPrinterDefinition expects.
	 */
	public static String[] getAvailablePrinters(){
		return getEnumNames(Printer.class);
	}

	/**
	 * Returns friendly names, so the result is "ESC/POS", "ESC/POS*", "WOOSIM", "HIOPOS", "HP POS
	 * Printer" and "ESC/POS**", in declaration order.
	 */
	public static String[] getNonPOSPrinters(){
		Printer[] printers = Printer.values();
		List<String> nonPos = new ArrayList<String>();

		for (Printer printer : printers) {
			if(!printer.isPosDevice){
				nonPos.add(printer.getFriendlyName());
			}
		}
		String[] tempArray = new String[nonPos.size()];

		return nonPos.toArray(tempArray);
	}

	/**
	 * For example "POS BANK" matches index 1 and loads printers/POS_BANK.xml, while "Longfly"
	 * matches LONGFLY and is redirected to printers/ESCPOS.xml; the result is null when the
	 * resource is absent.
	 */
	public static InputStream getPrinterDefinition(String printerDefinition){
		// We store the resource name to obtain the related file
		String printerDefinitionName = "";

		// Switch the name of the printer
		int printerNumber = -1;
		for (int i=0; i<Printer.values().length; i++) {
			if(Printer.values()[i].getName().equals(printerDefinition)){
				printerNumber = i;
				break;
			} 

			// This runs inside the loop, so on the first pass, after ESC/POS fails to match, the
			// input "escpos" in any case selects index 0 before any later constant is compared.
			if(printerDefinition.equalsIgnoreCase("ESCPOS")){
				printerNumber = 0;
				break;
			}
		}
		// With no match printerDefinitionName stays empty, and the final return asks for
		// printers/.xml.
		if(printerNumber != -1)
		{
			// we show the name of the actual selected printer
			printerDefinitionName = Printer.values()[printerNumber].name();

			// These printers use the ESCPOS definition
			if( printerDefinitionName.equals(Printer.LONGFLY.name())
					|| printerDefinitionName.equals(Printer.LONGFLY2.name())
					|| printerDefinitionName.equals(Printer.ACLAS.name())
					|| printerDefinitionName.equals(Printer.ALPS_T1.name())
					|| printerDefinitionName.equals(Printer.MASUNG.name())
					|| printerDefinitionName.equals(Printer.EPSON_PRINTER.name())) {

				// Overwrite printer definition
				printerDefinitionName = Printer.ESCPOS.name();

			}

			// We load the xml of the printer
			return ResourceGetter.class.getResourceAsStream(printersPath + printerDefinitionName + ".xml");

		}

		return ResourceGetter.class.getResourceAsStream(printersPath + printerDefinitionName + ".xml");
	}

	public static String[] getAvailableDisplays(){
		return getEnumNames(Display.class);
	}

	public static Display[] getNonPOSDisplays(){
		Display[] displays = Display.values();
		ArrayList<Display> nonPOSDisplay = new ArrayList<Display>();

		for (Display display : displays) {
			if(!display.isPosDevice){
				nonPOSDisplay.add(display);
			}
		}

		Display[] posDisplays = new Display[nonPOSDisplay.size()];
		return nonPOSDisplay.toArray(posDisplays);
	}

	public static Display[] getPosDisplays(){
		Display[] displays = Display.values();
		ArrayList<Display> posDisplay = new ArrayList<Display>();

		for (Display display : displays) {
			if(display.isPosDevice){
				posDisplay.add(display);
			}
		}

		Display[] posDisplays = new Display[posDisplay.size()];
		return posDisplay.toArray(posDisplays);
	}

	public static InputStream getDisplayDefinition(String displayDefinition){
		return ResourceGetter.class.getResourceAsStream(displaysPath + displayDefinition + ".xml");
	}

	public static String[] getAvailableCashDrawer(){
		return getEnumNames(CashDrawer.class);
	}

	/**
	 * Lists constant identifiers rather than display strings, unlike getNonPOSPrinters.
	 */
	public static String[] getNonPOSCashdrawer(){
		CashDrawer[] drawers = CashDrawer.values();
		ArrayList<String> nonPOSCashdrawer = new ArrayList<String>();

		for (CashDrawer drawer : drawers) {
			if(!drawer.isPosDevice){
				nonPOSCashdrawer.add(drawer.name());
			}
		}

		String[] cashdrawerNames = new String[nonPOSCashdrawer.size()];
		return nonPOSCashdrawer.toArray(cashdrawerNames);
	}

	public static String[] getAvailablePOS(){
		return getEnumNames(POS.class);
	}

	public static String[] getAvailableCardReader(){
		return getEnumNames(CardReader.class);
	}

	public static String[] getNonPOSCardReader(){
		CardReader[] cardreaders = CardReader.values();
		ArrayList<String> nonPOSCardReader = new ArrayList<String>();

		for (CardReader cardreader : cardreaders) {
			if(!cardreader.isPosDevice){
				nonPOSCardReader.add(cardreader.name());
			}
		}

		String[] cardreaderNames = new String[nonPOSCardReader.size()];
		return nonPOSCardReader.toArray(cardreaderNames);
	}

	public static String[] getAvailableLabelsPrinters(){
		return getEnumNames(LabelsPrinter.class);
	}

	/**
	 * This method return a array of String of the enum name of the given
	 * class, just execute with any enum that contains some information. This
	 * method will return a array with the names of all the enum contents in the
	 * order that has been declared.
	 * 
	 * @param enumClass Enum Class .
	 * @return Array containing the enum element names with the same position as
	 * its declared.
	 */
	private static String[] getEnumNames(Class<? extends Enum<?>> enumClass) {
		// Enum constants are public static fields, and the enums here keep their own fields
		// private, so getFields yields only the constants.
		Field[] fields = enumClass.getFields();
		String[] names = new String[fields.length];
		int pos = 0;
		for (Field field : fields) {
			names[pos++] = field.getName();
		}
		return names;
	}

}

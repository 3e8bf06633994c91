/*
 * Keeps a shop's settings as typed fields and converts them to and from a flat list of
 * SystemParameterRecord entries keyed by ShopParam ids. decodeParameters walks incoming records
 * and overwrites only the fields whose ids it recognizes. encodeParameters empties a Shop's
 * parameter list and writes one record per setting. Enums travel as ordinals, money limits as
 * doubles and the rupture time as "HH:mm" text, so each encode helper has a decode step that must
 * stay in step with it. The rupture time also sets the business date: before that hour the working
 * day is still the previous date.
 */
package com.obvetor.common.entities;

import com.obvetor.common.utils.DateUtils;

import java.math.BigDecimal;
import java.sql.Time;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShopConfiguration {

	/**
	 * Initial value of vehicleGeolocation and the value resetParameters restores.
	 */
	public static final int MIN_VEHICLE_GEOLOCATION = 30;
	
	/**
	 * Tip values are plain doubles that pass through the record's decimalValue unchanged, unlike
	 * the BigDecimal limits further down.
	 */
	public double tipBankFee = 0;
	public double tipShopFee = 0;
	public double percentageTip1 = 0;
	public double percentageTip2 = 0;
	public double percentageTip3 = 0;
	
	public boolean zDiscrepancyWarning = false;
	/**
	 * Rebuilt with new BigDecimal(double) on decode, so a stored 0.1 comes back as that double's
	 * exact binary expansion rather than as 0.1.
	 */
	public BigDecimal zDiscrepancyAmount = BigDecimal.ZERO;
	public boolean zAutoAfterRuptureTime = false;
	public boolean zMandatoryObservations = false;

	/**
	 * Read and written under DEPOSIT_IS_MANDATORY, but resetParameters leaves it as it is.
	 */
	public boolean depositIsMandatory = false;
	
	/**
	 * Null means no rupture time, and isInRuptureTime treats 00:00 the same way. Encoding writes
	 * null as "00:00", so after a round trip null comes back as a midnight Time.
	 */
	public Time ruptureTime = null;
	public boolean useSmallCashBox = false;
	public boolean useDepositManagement = false;
	/**
	 * setDefaultCustomerId keeps this at zero or above; direct writes to the public field bypass
	 * that clamp.
	 */
	public int defaultCustomerId = 0;
	public String defaultCustomerName = "";
	
	/**
	 * Both enums are persisted by ordinal, so reordering their constants changes what already
	 * stored values decode to.
	 */
	public ProductDimension productDimension = ProductDimension.dim4x5;
	public ShopCustomerVisibility customerVisibility = ShopCustomerVisibility.All;
	
	public boolean delivery = false;
	public boolean pickUp = false;
	
	/**
	 * The print-image flags are decoded and encoded, but resetParameters does not assign them.
	 */
	public boolean printHeaderImageInvoice = false;
	public boolean printHeaderImageTicket = false;
	public boolean printFooterImageInvoice = false;
	public boolean printFooterImageTicket = false;
	
	public int vehicleGeolocation = MIN_VEHICLE_GEOLOCATION;
	
	/**
	 * Both passwords are taken as strings straight from stringValue; the getters map null to an
	 * empty string.
	 */
	public String configurationPasswordSQ="";
	public String assistancePasswordSQ="";
	
	/**
	 * Reservation notification switches start as true, and resetParameters sets them back to true.
	 */
	public boolean sendNewReservation = true;
	public boolean sendTableReady = true;
	public boolean sendTableCancelled = true;
	public boolean sendTableOnHold = true;
	
	/**
	 * A limit of zero or less switches off the matching exceed check below; each limit is stored
	 * as a double via doubleValue.
	 */
	public BigDecimal maxAmountToGenerateTicket = BigDecimal.ZERO;
	public BigDecimal maxCashAmountResidents = BigDecimal.ZERO;
	public BigDecimal maxCashAmountNonResidents = BigDecimal.ZERO;
	public BigDecimal maxCashAmountJuridicPersons = BigDecimal.ZERO;
	public BigDecimal giftCardMaxAmount = BigDecimal.ZERO;
	public boolean partialCashIfTotalOverMax = false;
	
	/**
	 * Each instance owns its own FtpInfo. decodeParameters writes into it field by field, while
	 * resetParameters replaces it, so a reference taken earlier keeps the old values.
	 */
	public FtpInfo documentFTP = new FtpInfo();
	
	public boolean isHioPosLoyaltyConfigured = false;
	
	public ShopConfiguration() {
	}

	/**
	 * Returns midnight when unset, so callers cannot tell an absent rupture time from an explicit
	 * 00:00; isInRuptureTime treats them the same way.
	 */
	public Time getRuptureTime() {
		if (ruptureTime == null)
			return DateUtils.getTimeByHourMinute(0, 0);
		else
			return ruptureTime;
	}
	
	/**
	 * Clamps non-positive ids to 0, the field's initial value: -5 becomes 0 and 42 stays 42.
	 */
	public void setDefaultCustomerId(int defaultCustomerId) {
		if (defaultCustomerId <= 0)
			this.defaultCustomerId = 0;
		else
			this.defaultCustomerId = defaultCustomerId;
	}

	/**
	 * decodeParameters copies stringValue as it is, so the field can hold null; this getter turns
	 * that into "".
	 */
	public String getDefaultCustomerName() {
		if (defaultCustomerName == null)
			return "";
		else
			return defaultCustomerName;
	}

	public String getConfigurationPasswordSQ() {
		if (configurationPasswordSQ == null)
			return "";
		else
			return configurationPasswordSQ;
	}
	
	public String getAssistancePasswordSQ() {
		if (assistancePasswordSQ == null)
			return "";
		else
			return assistancePasswordSQ;
	}
	
	/**
	 * Returns the previous date while the clock is before a configured rupture time, and today's
	 * date otherwise. With a rupture time of 04:00, 02:30 yields the previous date and 10:00
	 * yields today; with no rupture time, or with 00:00, the result is always today.
	 */
	public Date getCurrentDateUsingRuptureTime() {

		if (isInRuptureTime()) {
			// ruptureTime is read directly below because isInRuptureTime has just confirmed it is
			// non-null and not midnight.
			Time currentTime = DateUtils.getCurrentTimeWithoutDate();
			
			// Before the rupture time the working day still counts as the previous date
			if (DateUtils.isBeforeTime(currentTime, ruptureTime))
					return DateUtils.getPreviousDate();
			else
				return DateUtils.getCurrentDate();
		}
		else
			return DateUtils.getCurrentDate();
	}
	
	
	/**
	 * True only when a rupture time is set and differs from midnight. Null and 00:00 both leave
	 * the calendar date unchanged.
	 */
	public boolean isInRuptureTime() {

		if (ruptureTime == null)
			return false;
		else
			return !ruptureTime.equals(DateUtils.getTimeByHourMinute(0,0));
	}
	
	/**
	 * Formats as zero-padded "HH:mm", the same shape getTimeParamRecord writes and convertToTime
	 * reads: 7:05 gives "07:05", and null gives "00:00".
	 */
	public String getRuptureTimeAsString() {
		
		if (ruptureTime == null)
		     return "00:00";
		else {
	        Calendar ruptureCalendar = Calendar.getInstance();
	        ruptureCalendar.setTime(ruptureTime);
	        
	        // HOUR_OF_DAY runs from 0 to 23 and MINUTE from 0 to 59, so each padding loop adds at
	        // most one zero.
	        String h = String.valueOf(ruptureCalendar.get(Calendar.HOUR_OF_DAY));
	        while (h.length() < 2) 
	        	h = "0" + h;
	        String m = String.valueOf(ruptureCalendar.get(Calendar.MINUTE));
	        while (m.length() < 2) 
	        	m = "0" + m;
	        
	        return h + ":" + m;
		}
			
	}

	
	/**
	 * A limit applies only when it is above zero, and the amount must strictly exceed it. With a
	 * limit of 1000, 1000.01 returns true and 1000 returns false; with a limit of 0 every amount
	 * returns false. compareTo ignores scale, so 1000.00 counts as equal to 1000. amount must be
	 * non-null.
	 */
	public boolean exceedMaxAmountToGenerateTicket(BigDecimal amount) {
		return (maxAmountToGenerateTicket.compareTo(BigDecimal.ZERO) > 0 && 
				amount.compareTo(maxAmountToGenerateTicket) > 0);
	}
	
	/**
	 * The three cash-limit checks use the same rule, each against its own field.
	 */
	public boolean exceedMaxCashAmountResidents(BigDecimal amount) {
		return (maxCashAmountResidents.compareTo(BigDecimal.ZERO) > 0 && 
				amount.compareTo(maxCashAmountResidents) > 0);
	}
	
	public boolean exceedMaxCashAmountNonResidents(BigDecimal amount) {
		return (maxCashAmountNonResidents.compareTo(BigDecimal.ZERO) > 0 && 
				amount.compareTo(maxCashAmountNonResidents) > 0);
	}
	
	public boolean exceedMaxCashAmountForJuridicPersons(BigDecimal amount) {
		return (maxCashAmountJuridicPersons.compareTo(BigDecimal.ZERO) > 0 && 
				amount.compareTo(maxCashAmountJuridicPersons) > 0);
	}
	
	/**
	 * Restores the field-initializer defaults for the fields it lists. zMandatoryObservations,
	 * depositIsMandatory and the four print-image flags are not assigned here and keep their
	 * current values.
	 */
	public void resetParameters() {
		tipBankFee = 0;
		tipShopFee = 0;
		percentageTip1 = 0;
		percentageTip2 = 0;
		percentageTip3 = 0;
		zDiscrepancyWarning = false;
		zAutoAfterRuptureTime = false;
		zDiscrepancyAmount = BigDecimal.ZERO;
		ruptureTime = null;
		productDimension = ProductDimension.dim4x5;
		delivery = false;
		pickUp = false;
		vehicleGeolocation = MIN_VEHICLE_GEOLOCATION;
		sendNewReservation = true;
		sendTableReady = true;
    	sendTableCancelled = true;
    	sendTableOnHold = true;
		useSmallCashBox = false;
		useDepositManagement = false;
		defaultCustomerId = 0;
		defaultCustomerName = "";
		
		isHioPosLoyaltyConfigured = false;
		
		customerVisibility = ShopCustomerVisibility.All;
		
		maxAmountToGenerateTicket = BigDecimal.ZERO;
		maxCashAmountResidents = BigDecimal.ZERO;
		maxCashAmountNonResidents = BigDecimal.ZERO;
		maxCashAmountJuridicPersons = BigDecimal.ZERO;
		giftCardMaxAmount = BigDecimal.ZERO;
		
		partialCashIfTotalOverMax = false;
		
		// Replaced by a new FtpInfo instead of having its fields cleared, so holders of the old
		// object are not affected.
		documentFTP = new FtpInfo();
		
		configurationPasswordSQ="";
		assistancePasswordSQ="";
	}
	
	/**
	 * Applies stored records on top of the current field values. Only fields with a matching
	 * record change, and if an id appears twice the later record wins. A null or empty list
	 * changes nothing. Ids outside the chain, such as DEFAULT_SHOP_WAREHOUSE, are ignored.
	 */
	public void decodeParameters(List<SystemParameterRecord> records) {
		
		if (records == null || records.isEmpty())
			return;
		
        for (SystemParameterRecord currentRecord : records) {

            // Each branch reads only the value field its id uses (decimalValue, booleanValue,
            // intValue or stringValue), the same field that the helper chosen in encodeParameters
            // fills.
            if (currentRecord.configurationId == ShopParam.TIP_BANK_FEE) {
            	tipBankFee = currentRecord.decimalValue;

            } else if (currentRecord.configurationId == ShopParam.TIP_SHOP_FEE) {
            	tipShopFee = currentRecord.decimalValue;

            } else if (currentRecord.configurationId == ShopParam.TIP_SHOP_1) {
            	percentageTip1 = currentRecord.decimalValue;

            } else if (currentRecord.configurationId == ShopParam.TIP_SHOP_2) {
            	percentageTip2 = currentRecord.decimalValue;

            } else if (currentRecord.configurationId == ShopParam.TIP_SHOP_3) {
            	percentageTip3 = currentRecord.decimalValue;

            } else if (currentRecord.configurationId == ShopParam.Z_DISCREPANCY_WARNING) {
            	zDiscrepancyWarning = currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.Z_AUTO_AFTER_RUPTURE) {
            	zAutoAfterRuptureTime = currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.Z_MANDATORY_OBSERVATIONS) {
            	zMandatoryObservations = currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.Z_DISCREPANCY_AMOUNT) {
            	zDiscrepancyAmount = new BigDecimal(currentRecord.decimalValue);

            } else if (currentRecord.configurationId == ShopParam.RUPTURE_TIME) {
            	// A missing or malformed string yields null, which isInRuptureTime treats as no
            	// rupture time. Non-numeric parts make Integer.valueOf throw, which ends the loop.
            	ruptureTime = convertToTime(currentRecord.stringValue);

            } else if (currentRecord.configurationId == ShopParam.PRODUCT_DIMENSION) {
            	// Unknown ordinals fall back to dim4x5.
            	productDimension = ProductDimension.fromInt(currentRecord.intValue);

            } else if (currentRecord.configurationId == ShopParam.DELIVERY) {
            	delivery = currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.PICKUP) {
            	pickUp = currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.VEHICLE_GEOLOCATION) {
            	vehicleGeolocation = currentRecord.intValue;

            } else if (currentRecord.configurationId == ShopParam.SEND_NEW_RESERVATION) {
            	sendNewReservation = currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.SEND_TABLE_READY) {
            	sendTableReady = currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.SEND_TABLE_CANCELLED) {
            	sendTableCancelled = currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.SEND_TABLE_ONHOLD) {
            	sendTableOnHold = currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.USE_SMALL_CASHBOX) {
            	useSmallCashBox = currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.USE_DEPOSIT_MANAGEMENT) {
            	useDepositManagement = currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.DEFAULT_CUSTOMER) {
            	// The id is clamped to zero or above. The name comes from the same record's
            	// stringValue, matching how encodeParameters packs both into one record.
            	setDefaultCustomerId(currentRecord.intValue);
            	defaultCustomerName = currentRecord.stringValue;

            } else if (currentRecord.configurationId == ShopParam.IS_LOYALTY_ACTIVATED) {
            	isHioPosLoyaltyConfigured = currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.CUSTOMER_VISIBILITY) {
            	// Unknown ordinals fall back to All.
            	customerVisibility = ShopCustomerVisibility.fromInt(currentRecord.intValue);

            } else if (currentRecord.configurationId == ShopParam.MAX_AMOUNT_GENERATE_TICKET) {
            	maxAmountToGenerateTicket = new BigDecimal(currentRecord.decimalValue);

            } else if (currentRecord.configurationId == ShopParam.MAX_CASH_AMOUNT_RESIDENTS) {
            	maxCashAmountResidents = new BigDecimal(currentRecord.decimalValue);

            } else if (currentRecord.configurationId == ShopParam.MAX_CASH_AMOUNT_NON_RESIDENTS) {
            	maxCashAmountNonResidents = new BigDecimal(currentRecord.decimalValue);

            } else if (currentRecord.configurationId == ShopParam.MAX_CASH_AMOUNT_JURIDIC_PERSONS) {
            	maxCashAmountJuridicPersons = new BigDecimal(currentRecord.decimalValue);

            } else if (currentRecord.configurationId == ShopParam.GIFT_CARD_MAX_AMOUNT) {
            	giftCardMaxAmount = new BigDecimal(currentRecord.decimalValue);

            } else if (currentRecord.configurationId == ShopParam.PARTIAL_CASH_IF_TOTAL_OVER_MAX) {
            	partialCashIfTotalOverMax = currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.DOCUMENT_SERVER_URL_FTP) {
            	// The FTP fields are written into the existing documentFTP, so fields with no
            	// record keep their previous values.
            	documentFTP.serverURL = 			currentRecord.stringValue;

            } else if (currentRecord.configurationId == ShopParam.DOCUMENT_SERVER_PORT_FTP) {
            	documentFTP.serverPort = 			currentRecord.intValue;

            } else if (currentRecord.configurationId == ShopParam.DOCUMENT_USER_FTP) {
            	documentFTP.user = 					currentRecord.stringValue;

            } else if (currentRecord.configurationId == ShopParam.DOCUMENT_PASSWORD_FTP) {
            	documentFTP.password =				currentRecord.stringValue;

            } else if (currentRecord.configurationId == ShopParam.DOCUMENT_PATH_FTP) {
            	documentFTP.path = 					currentRecord.stringValue;

            } else if (currentRecord.configurationId == ShopParam.DOCUMENT_SECURE_FTP) {
            	documentFTP.isSecure = 				currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.CONFIGURATION_GENERIC_PASSWORD) {
            	configurationPasswordSQ = 			currentRecord.stringValue;

            } else if (currentRecord.configurationId == ShopParam.ASSISTANCE_GENERIC_PASSWORD) {
            	assistancePasswordSQ = 				currentRecord.stringValue;

            } else if (currentRecord.configurationId == ShopParam.DEPOSIT_IS_MANDATORY) {
            	depositIsMandatory = 				currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.PRINT_IMAGE_HEADER_INVOICE) {
            	printHeaderImageInvoice = 			currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.PRINT_IMAGE_HEADER_TICKET) {
            	printHeaderImageTicket = 			currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.PRINT_IMAGE_FOOTER_INVOICE) {
            	printFooterImageInvoice = 			currentRecord.booleanValue;

            } else if (currentRecord.configurationId == ShopParam.PRINT_IMAGE_FOOTER_TICKET) {
            	printFooterImageTicket = 			currentRecord.booleanValue;

            }
            
        }

	}
	
	/**
	 * Rewrites the shop's parameter list from the current fields, one record per setting; a null
	 * shop is ignored. Each id that decodeParameters reads is written here, so decoding the result
	 * restores the settings. A null ruptureTime returns as midnight, and BigDecimal limits come
	 * back at double precision.
	 */
	public void encodeParameters(Shop shop) {
		
		if (shop == null)
			return;
		
		List<SystemParameterRecord> parameters = shop.getParameters();

		// The list from getParameters is emptied and refilled in place, so any record it held for
		// other ids is dropped.
		parameters.clear();
		
		parameters.add(getDoubleParamRecord(ShopParam.TIP_BANK_FEE, tipBankFee));
		parameters.add(getDoubleParamRecord(ShopParam.TIP_SHOP_FEE, tipShopFee));

		parameters.add(getDoubleParamRecord(ShopParam.TIP_SHOP_1, percentageTip1));
		parameters.add(getDoubleParamRecord(ShopParam.TIP_SHOP_2, percentageTip2));
		parameters.add(getDoubleParamRecord(ShopParam.TIP_SHOP_3, percentageTip3));
		
		parameters.add(getBooleanParamRecord(ShopParam.Z_DISCREPANCY_WARNING, zDiscrepancyWarning));
		parameters.add(getBooleanParamRecord(ShopParam.Z_AUTO_AFTER_RUPTURE, zAutoAfterRuptureTime));
		parameters.add(getBooleanParamRecord(ShopParam.Z_MANDATORY_OBSERVATIONS, zMandatoryObservations));
		// doubleValue rounds values with more digits than a double can hold; decode turns the
		// double back into a BigDecimal.
		parameters.add(getBigDecimalParamRecord(ShopParam.Z_DISCREPANCY_AMOUNT, zDiscrepancyAmount));
		// Written as zero-padded "HH:mm" text, which convertToTime splits on ':'.
		parameters.add(getTimeParamRecord(ShopParam.RUPTURE_TIME, ruptureTime));
		
		parameters.add(getIntParamRecord(ShopParam.PRODUCT_DIMENSION, productDimension.ordinal()));
		
		parameters.add(getBooleanParamRecord(ShopParam.DELIVERY, delivery));
		parameters.add(getBooleanParamRecord(ShopParam.PICKUP, pickUp));
		
		parameters.add(getIntParamRecord(ShopParam.VEHICLE_GEOLOCATION, vehicleGeolocation));
		
		parameters.add(getBooleanParamRecord(ShopParam.SEND_NEW_RESERVATION, sendNewReservation));
		parameters.add(getBooleanParamRecord(ShopParam.SEND_TABLE_READY, sendTableReady));
		parameters.add(getBooleanParamRecord(ShopParam.SEND_TABLE_CANCELLED, sendTableCancelled));
		parameters.add(getBooleanParamRecord(ShopParam.SEND_TABLE_ONHOLD, sendTableOnHold));
		
		parameters.add(getBooleanParamRecord(ShopParam.USE_SMALL_CASHBOX, useSmallCashBox));
		parameters.add(getBooleanParamRecord(ShopParam.USE_DEPOSIT_MANAGEMENT, useDepositManagement));
		
		parameters.add(getBooleanParamRecord(ShopParam.IS_LOYALTY_ACTIVATED, isHioPosLoyaltyConfigured));
		
		parameters.add(getIntParamRecord(ShopParam.CUSTOMER_VISIBILITY, customerVisibility.ordinal()));
		
		parameters.add(getBigDecimalParamRecord(ShopParam.MAX_AMOUNT_GENERATE_TICKET, maxAmountToGenerateTicket));
		parameters.add(getBigDecimalParamRecord(ShopParam.MAX_CASH_AMOUNT_RESIDENTS, maxCashAmountResidents));
		parameters.add(getBigDecimalParamRecord(ShopParam.MAX_CASH_AMOUNT_NON_RESIDENTS, maxCashAmountNonResidents));
		parameters.add(getBigDecimalParamRecord(ShopParam.MAX_CASH_AMOUNT_JURIDIC_PERSONS, maxCashAmountJuridicPersons));
		parameters.add(getBigDecimalParamRecord(ShopParam.GIFT_CARD_MAX_AMOUNT, giftCardMaxAmount));
		
		parameters.add(getBooleanParamRecord(ShopParam.PARTIAL_CASH_IF_TOTAL_OVER_MAX, partialCashIfTotalOverMax));
		
		parameters.add(getStringParamRecord(ShopParam.DOCUMENT_SERVER_URL_FTP, 	documentFTP.serverURL));
		parameters.add(getIntParamRecord(ShopParam.DOCUMENT_SERVER_PORT_FTP, 	documentFTP.serverPort));
		parameters.add(getStringParamRecord(ShopParam.DOCUMENT_USER_FTP, 		documentFTP.user));
		parameters.add(getStringParamRecord(ShopParam.DOCUMENT_PASSWORD_FTP, 	documentFTP.password));
		parameters.add(getStringParamRecord(ShopParam.DOCUMENT_PATH_FTP, 		documentFTP.path));
		parameters.add(getBooleanParamRecord(ShopParam.DOCUMENT_SECURE_FTP, 	documentFTP.isSecure));
		
		parameters.add(getStringParamRecord(ShopParam.CONFIGURATION_GENERIC_PASSWORD, configurationPasswordSQ));
				
		parameters.add(getStringParamRecord(ShopParam.ASSISTANCE_GENERIC_PASSWORD, assistancePasswordSQ));
		
		parameters.add(getBooleanParamRecord(ShopParam.DEPOSIT_IS_MANDATORY, depositIsMandatory));
		
		parameters.add(getBooleanParamRecord(ShopParam.PRINT_IMAGE_HEADER_INVOICE, printHeaderImageInvoice));
		parameters.add(getBooleanParamRecord(ShopParam.PRINT_IMAGE_HEADER_TICKET, printHeaderImageTicket));
		parameters.add(getBooleanParamRecord(ShopParam.PRINT_IMAGE_FOOTER_INVOICE, printFooterImageInvoice));
		parameters.add(getBooleanParamRecord(ShopParam.PRINT_IMAGE_FOOTER_TICKET, printFooterImageTicket));
		
		// The default customer travels as one record holding both the id and the name, for the
		// single branch in decodeParameters that reads both.
		SystemParameterRecord paramRecord = getIntParamRecord(ShopParam.DEFAULT_CUSTOMER, defaultCustomerId);
		paramRecord.stringValue = defaultCustomerName; 
		parameters.add(paramRecord);
	}
	
	/**
	 * Parses "H:M" text, so "04:30" gives hour 4 and minute 30. Null, empty or colon-free text
	 * gives null, and so does any count of parts other than two, as in "04:30:00". Non-numeric
	 * parts throw NumberFormatException, and hour and minute ranges are not checked here.
	 */
	private Time convertToTime(String timeAsString) {
		if (timeAsString == null || timeAsString.isEmpty() || !timeAsString.contains(":"))
			return null;
		
		String[] times = timeAsString.split(":");
		if (times.length == 2) {
	        return DateUtils.getTimeByHourMinute(Integer.valueOf(times[0]), Integer.valueOf(times[1]));
		}
		else 
			return null;
	}

	/**
	 * Each builder sets configurationId and a single value field, and leaves the rest of the
	 * record at its defaults.
	 */
	private SystemParameterRecord getBooleanParamRecord(int paramId, boolean value) {
		SystemParameterRecord currentRecord = new SystemParameterRecord();
		currentRecord.configurationId = paramId;
		currentRecord.booleanValue = value;
			
		return currentRecord;
	}

	/**
	 * value must be non-null; the field initializers and resetParameters set these limits to ZERO,
	 * not null.
	 */
	private SystemParameterRecord getBigDecimalParamRecord(int paramId, BigDecimal value) {
		SystemParameterRecord currentRecord = new SystemParameterRecord();
		currentRecord.configurationId = paramId;
		currentRecord.decimalValue = value.doubleValue();
			
		return currentRecord;
	}
	
	/**
	 * Takes a boxed Double, so the primitive tip fields are autoboxed at each call.
	 */
	private SystemParameterRecord getDoubleParamRecord(int paramId, Double value) {
		SystemParameterRecord currentRecord = new SystemParameterRecord();
		currentRecord.configurationId = paramId;
		currentRecord.decimalValue = value;
			
		return currentRecord;
	}

	private SystemParameterRecord getIntParamRecord(int paramId, int value) {
		SystemParameterRecord currentRecord = new SystemParameterRecord();
		currentRecord.configurationId = paramId;
		currentRecord.intValue = value;
			
		return currentRecord;
	}

	private SystemParameterRecord getStringParamRecord(int paramId, String value) {
		SystemParameterRecord currentRecord = new SystemParameterRecord();
		currentRecord.configurationId = paramId;
		currentRecord.stringValue = value;
			
		return currentRecord;
	}

	/**
	 * Uses the same "HH:mm" formatting as getRuptureTimeAsString, including "00:00" for null. Both
	 * must keep the shape convertToTime accepts.
	 */
	private SystemParameterRecord getTimeParamRecord(int paramId, Time time) {
		SystemParameterRecord currentRecord = new SystemParameterRecord();
		currentRecord.configurationId = paramId;
		if (time != null) {
			
	        Calendar ruptureCalendar = Calendar.getInstance();
	        ruptureCalendar.setTime(time);
	        
	        String h = String.valueOf(ruptureCalendar.get(Calendar.HOUR_OF_DAY));
	        while (h.length() < 2) 
	        	h = "0" + h;
	        String m = String.valueOf(ruptureCalendar.get(Calendar.MINUTE));
	        while (m.length() < 2) 
	        	m = "0" + m;
	        
	        currentRecord.stringValue = h + ":" + m;
		}
		else {
			currentRecord.stringValue = "00:00";
		}
			
		return currentRecord;
	}

	/**
	 * Persisted by ordinal, so new constants must be added only at the end; dim4x5 is the default.
	 */
	public enum ProductDimension {
	    dim4x5,
	    dim3x4,
	    dim3x3;
		
	    /**
	     * Matches on ordinal: 1 gives dim3x4, while 7 or -1 falls back to dim4x5.
	     */
	    public static ProductDimension fromInt(int value) {

	    	for (ProductDimension dimension : ProductDimension.values()) {
	    		if (dimension.ordinal() == value) 
	    			return dimension;
	    	}
	    		    	
	        return dim4x5;
	    }
	}

	
}

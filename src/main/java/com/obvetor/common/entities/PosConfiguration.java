/*
 * Holds a point-of-sale and kiosk terminal's settings as public fields with built-in defaults,
 * which decodeParameters overwrites from a list of SystemParameterRecord entries keyed by numeric
 * id. Each id picks one field and one typed slot of the record (int, string, boolean, blob,
 * decimal or date). Ids with no case of their own are tested against two ranges, which append to
 * lists instead of overwriting. Both lists are created lazily by their getters, so decoding and
 * callers work on the same list instance. getKioskAllowedPaymentMeanCount combines two boolean
 * flags with one list's size, so it reflects stored settings only after decoding has run.
 */
package com.obvetor.common.entities;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Any setting whose id is absent from the decoded records keeps the default given in its field
 * initializer.
 */
public class PosConfiguration extends BaseEntity {

	// CONFIGURATION VALUES
	public static final int KIOSK_SERVICE_TYPES = 1;
	/**
	 * These ids serve as case labels in decodeParameters, so the ones used there must stay
	 * distinct, because duplicate case values do not compile.
	 */
	public static final int KIOSK_ALIAS = 8;
	public static final int KIOSK_ALLOW_CASH = 9;
	public static final int KIOSK_ALLOW_CREDITCARD = 10;
	public static final int KIOSK_USE_INPUT_BUTTON = 16;
	public static final int KIOSK_INPUT_BUTTON_CAPTION = 17;
	public static final int KIOSK_SELECT_SALE_TERMINAL = 18;
	public static final int KIOSK_INACTIVITY_PERIOD = 11;
	public static final int KIOSK_END_LITERAL_TIME = 15;
	public static final int KIOSK_SUBTOTALIZE_BEFORE_PAYMENT = 12;
	public static final int KIOSK_USE_WARNING_MODE = 29;
	public static final int KIOSK_MAX_TICKET_AMOUNT = 14;
	public static final int KIOSK_END_LITERAL = 5000;
	public static final int KIOSK_PENDING_TO_FISCALIZE_SALE = 10000;
	public static final int KIOSK_USE_SUGGESTED_SALE = 13;
	/**
	 * Used as the exclusive upper bound of the cover image sequence id range that starts at
	 * COVER_IMAGE_SEQUENCE.
	 */
	public static final int KIOSK_KEYBOARD_INPUT = 7000;
	/**
	 * Start of the id range 200000 to 299999, inclusive, whose records each add one payment mean
	 * id.
	 */
	public static final int KIOSK_PAYMENT_MEAN_OFFSET = 200000;
	public static final int KIOSK_LOYALTY_CARD_NAME = 23;
	public static final int KIOSK_LOYALTY_CARD_IMAGE = 24;
	public static final int ECOMMERCE_URL = 50;
	public static final int ECOMMERCE_OUT_OF_SERVICE_IMAGE = 51;
	public static final int KIOSK_ONLY_ACCEPT_LOYALTY = 52;
	public static final int KIOSK_GO_TO_RECEIPT_ON_READ_CARD = 53;
	public static final int KIOSK_EXTERNAL_URL = 54;
	public static final int KIOSK_ADD_COMMENTS = 55;
	public static final int POS_VERSION = 2;
	public static final int COVER_IMAGE = 5;
	/**
	 * Inclusive lower bound of the id range 6000 to 6999, where each record supplies one cover
	 * image sequence entry.
	 */
	public static final int COVER_IMAGE_SEQUENCE = 6000;
	public static final int COVER_IMAGE_SEQUENCE_INTERVAL = 22;
	public static final int COVER_VIDEO = 21;
	public static final int COVER_MODE = 20;
	/**
	 * The three COVER_MODE_ values are values stored in coverMode, not record ids; coverMode
	 * starts as COVER_MODE_ONE_IMAGE.
	 */
	public static final int COVER_MODE_ONE_IMAGE = 100000;
	public static final int COVER_MODE_IMAGE_SEQUENCE = 100001;
	public static final int COVER_MODE_VIDEO = 100002;
	public static final int BANNER_IMAGE = 6;
	public static final int LOGO_IMAGE = 7;
	public static final int OUT_OF_SERVICE_IMAGE = 19;
	public static final int BACKGROUND_IMAGE = 25;
	public static final int DEBUG_LOYALTY = 30;
	public static final int DEBUG_NETWORK = 4;
	public static final int SELFCHECKOUT_PRINT_TICKET = 83;
	public static final int ROOM_ID = 27;
	public static final int ELEMENT_ID = 28;
	public static final int MAX_DOC_DATETIME = 26;
	public static final int SELLER_ID = 100;
	public static final int POS_LANGUAGE = 101;
	public static final int GENERATE_SERIE_NUMBER_ON_SUBTOTAL = 35;
	public static final int SALE_ON_HOLD_AUTOMATIC_ALIAS = 60;
	public static final int ORDER_NOTICER_SEND_WHATSAPP = 70;
	public static final int ORDER_NOTICER_SEND_SMS = 71;
	public static final int ORDER_NOTICER_MESSAGE = 72;
	public static final int DOOR_CONTROL_IP = 82;
	public static final int RFID_READER_IP = 84;
	public static final int RFID_READER_PORT = 85;
	public static final int RFID_READER_ANTENNA = 86;
	public static final int ALARM_RFID_READER_IP = 87;
	public static final int ALARM_VOLUME = 88;
	public static final int SITTING_SHOW_PREVIOUS_RESERVATIONS = 40;
	public static final int SITTING_MODE = 41;
	public static final int SELFCHECKOUT_WORK_WITHOUT_WEIGHT_VALIDATION = 80;
	public static final int SELFCHECKOUT_ALLOW_REMOVE_PRODUCTS = 81;
	public static final int OMNICHANNEL_MAX_DOC_LINE_ID = 500;
	public static final int SITUATIONS = 200;
	public static final int HIOBOT_WORK_MODE = 622;
	public static final int HIOBOT_MINIMUM_BATTERY_CHARGE = 600;
	public static final int HIOBOT_SUFFICIENT_BATTERY_CHARGE = 601;
	public static final int HIOBOT_KITCHEN_STATES = 602;
	public static final int HIOBOT_PASSWORD = 603;
	public static final int HIOBOT_MODE = 604;
	public static final int HIOBOT_TABLE_RETURN = 605;
	public static final int HIOBOT_TABLE_RETURN_TIME = 606;
	public static final int HIOBOT_TABLE_RETURN_POINT = 607;
	public static final int HIOBOT_WELCOME_ACTION = 608;
	public static final int HIOBOT_GO_TABLE_ACTION = 609;
	public static final int HIOBOT_GO_KITCHEN_ACTION = 610;
	public static final int HIOBOT_CHARGE_ACTION = 611;
	public static final int HIOBOT_GO_POS_ACTION = 612;
	public static final int HIOBOT_GO_RECYCLE_ACTION = 613;
	public static final int HIOBOT_CELEBRATION_ACTION = 614;
	public static final int HIOBOT_ASSIGNED_ROOM_LIST = 615;
	public static final int HIOBOT_SECOND_SCREEN_MEDIA= 616;
	public static final int HIOBOT_WELCOME_SCREEN_MEDIA= 617;
	public static final int HIOBOT_CELEBRATION_SCREEN_MEDIA= 618;
	public static final int HIOBOT_ON_HOLD_SCREEN_MEDIA= 619;
	public static final int HIOBOT_SOUND_LIST= 620;
	public static final int HIOBOT_SOUNDS_MUTED= 621;
	private static final long serialVersionUID = 6671392258245251804L;

	/**
	 * Defaults below apply until a matching record is decoded; for example, sellerId stays -1 and
	 * maxTicketAmount stays zero if no record sets them.
	 */
	public int kioskServiceTypes = 0;
	public String posVersion = "";
	public String kioskAlias = "";
	public boolean kioskAllowCash = true;
	public boolean kioskAllowCreditCard = true;
	/**
	 * These two flags are filled from the KIOSK_ONLY_ACCEPT_LOYALTY and
	 * KIOSK_GO_TO_RECEIPT_ON_READ_CARD records.
	 */
	public boolean  rkioskOnlyAcceptLoyalty = false;
	public boolean  rkioskGoToReceiptOnReadCard = false;
	public boolean debugNetwork = false;
	public boolean debugLoyalty = true;
	public int coverMode = COVER_MODE_ONE_IMAGE;
	public int coverImageSequenceInterval = 0;
	public byte[] coverImage = null;
	public String coverVideo = null;
	public byte[] bannerImage = null;
	public byte[] logoImage = null;
	public byte[] backgroundImage = null;
	public byte[] outOfServiceImage = null;
	public int kioskInactivityPeriod = 0;
	public int kioskEndLiteralTime = 0;
	public boolean kioskSubtotalizeBeforePayment = false;
	public boolean kioskUseSuggestedSale = true;
	public boolean kioskUseWarningMode = false;
	public boolean kioskSelectSaleTerminal = false;
	public boolean kioskUseInputButton= false;
	public String kioskInputButtonCaption = "";
	public boolean selfCheckoutWorkWithoutWeightValidation = false;
	public boolean selfCheckoutAllowRemoveProducts = false;
	public boolean selfCheckoutPrintTicket = true;
	public String doorControlIp = "";
	public String rfidReaderIp = "";
	public int rfidReaderPort = 0;
	public int rfidReaderAntenna = 1;
	public String alarmRfidReaderIp = "";
	public int alarmVolume = 1;
	public BigDecimal maxTicketAmount = BigDecimal.ZERO;
	public String serieNumber = "";
	public int sellerId = -1;
	public String situations = "";
	public String kioskLoyaltyCardName = "";
	public byte[] kioskLoyaltyCardImage = null;
	public boolean sittingShowPreviousReservations = false;
	public int sittingMode = 1;
	public String eCommerceURL = "";
	public byte[] eCommerceOutOfServiceImage = null;
	/**
	 * Boxed so that null can mean the record was never decoded; the decoded int is autoboxed on
	 * assignment.
	 */
	public Integer roomId = null;
	public Integer elementId = null;
	/**
	 * Filled only from the record's getDateValue when a MAX_DOC_DATETIME record is decoded.
	 */
	private Date maxDocumentDateTime = null;
	public boolean generateSerieNumberOnSubtotal = false;
	public boolean saleOnHoldAutomaticAlias = false;
	public String kioskExternalURL = "";
	public boolean kioskAddComments = true;
	/**
	 * Kept private so that reads go through the getter, which turns a null into an empty string.
	 */
	private String orderNoticerNotificationMessage = null;
	public boolean orderNoticerSendNotificationUsingWhatsapp = false;
	public boolean orderNoticerSendNotificationUsingSMS = false;
	/**
	 * Starts null and is created on first use by getCoverImageSequence; both decoding and the
	 * setter append to it.
	 */
	private List<String> coverImageSequence = null;
	/**
	 * Also lazily created by its getter; the decoder appends to it, while setKioskPaymentMeansIds
	 * replaces it outright.
	 */
	private List<Integer> kioskPaymentMeanIds;

	/**
	 * Maps both a null from the setter and a null stringValue from decoding to "", so callers can
	 * use the result without a null check.
	 */
	public String getOrderNoticerNotificationMessage() {
	    return this.orderNoticerNotificationMessage == null ? "" : this.orderNoticerNotificationMessage;
    }

	public void setOrderNoticerNotificationMessage(String orderNoticerNotificationMessage) {
		this.orderNoticerNotificationMessage = orderNoticerNotificationMessage;
	}

	/**
	 * Appends to the current list instead of replacing it: with ["a"] already stored, passing
	 * ["b"] leaves ["a","b"], and calling twice with the same list duplicates its entries. A null
	 * argument makes addAll throw NullPointerException.
	 */
	public void setCoverImageSequence(List<String> coverImageSequence) {
		this.getCoverImageSequence().addAll(coverImageSequence);
	}

	/**
	 * Creating the list on first call means the method never returns null, and repeated calls
	 * return the same instance, so additions made through the result are kept.
	 */
	public List<String> getCoverImageSequence() {
		if (this.coverImageSequence == null)
			this.coverImageSequence = new ArrayList<>();
		return coverImageSequence;
	}

	public List<Integer> getKioskPaymentMeanIds() {
		if(this.kioskPaymentMeanIds == null)
			this.kioskPaymentMeanIds = new ArrayList<>();
		return kioskPaymentMeanIds;
	}

	/**
	 * Stores the given reference as is, so later changes to the caller's list show here. Passing
	 * null makes the next getter call start a fresh empty list.
	 */
	public void setKioskPaymentMeansIds(List<Integer> kioskPaymentMeanIds) {
		this.kioskPaymentMeanIds = kioskPaymentMeanIds;
	}

	/**
	 * Counts each enabled built-in mean as one and adds one per stored payment mean id. For
	 * example, cash allowed, credit card disallowed and ids [3, 7] give 1 + 0 + 2 = 3. Duplicate
	 * ids are counted again.
	 */
	public int getKioskAllowedPaymentMeanCount() {
		int streetCount = 0;
		if(kioskAllowCash)
			streetCount += 1;
		if(kioskAllowCreditCard)
			streetCount += 1;
		streetCount += getKioskPaymentMeanIds().size();
		return streetCount;
	}

	/**
	 * A null or empty list returns at once and leaves every field as it was. Records are applied
	 * in list order, so for scalar settings a later record with the same id overwrites an earlier
	 * one. The two list settings are only ever added to, so decoding twice on one object
	 * duplicates their entries.
	 */
	public void decodeParameters(List<SystemParameterRecord> configuration) {
		if(configuration == null || configuration.isEmpty())
			return;

		// Reading all system parameters
		for(SystemParameterRecord record : configuration) {
			// Each case reads only the typed slot that fits its field; the record's other slots
			// are ignored.
			switch (record.configurationId) {
			case KIOSK_SERVICE_TYPES:
				kioskServiceTypes = record.intValue;
				break;
			case POS_VERSION:
				posVersion = record.stringValue;
				break;
			case KIOSK_ALIAS:
				kioskAlias = record.stringValue;
				break;
			case KIOSK_ALLOW_CASH:
				kioskAllowCash = record.booleanValue;
				break;
			case KIOSK_ALLOW_CREDITCARD:
				kioskAllowCreditCard = record.booleanValue;
				break;
			case KIOSK_ONLY_ACCEPT_LOYALTY:
				rkioskOnlyAcceptLoyalty = record.booleanValue;
				break;
			case KIOSK_GO_TO_RECEIPT_ON_READ_CARD:
				rkioskGoToReceiptOnReadCard = record.booleanValue;
				break;
			case KIOSK_EXTERNAL_URL:
				kioskExternalURL = record.stringValue;
				break;
			case KIOSK_ADD_COMMENTS:
				kioskAddComments = record.booleanValue;
				break;
			case DEBUG_LOYALTY:
				debugLoyalty = record.booleanValue;
				break;
			case DEBUG_NETWORK:
				debugNetwork = record.booleanValue;
				break;
			case COVER_IMAGE:
				coverImage = record.blobValue;
				break;
			case COVER_VIDEO:
				coverVideo = record.stringValue;
				break;
			case COVER_MODE:
				coverMode = record.intValue;
				break;
			case COVER_IMAGE_SEQUENCE_INTERVAL:
				coverImageSequenceInterval = record.intValue;
				break;
			case KIOSK_LOYALTY_CARD_NAME:
				kioskLoyaltyCardName = record.stringValue;
				break;
			case KIOSK_LOYALTY_CARD_IMAGE:
				kioskLoyaltyCardImage = record.blobValue;
				break;
			case BANNER_IMAGE:
				bannerImage = record.blobValue;
				break;
			case LOGO_IMAGE:
				logoImage = record.blobValue;
				break;
			case BACKGROUND_IMAGE:
				backgroundImage = record.blobValue;
				break;
			case OUT_OF_SERVICE_IMAGE:
				outOfServiceImage = record.blobValue;
				break;
			case SELFCHECKOUT_PRINT_TICKET:
				selfCheckoutPrintTicket = record.booleanValue;
				break;
			case KIOSK_INACTIVITY_PERIOD:
				kioskInactivityPeriod = record.intValue;
				break;
			case KIOSK_SUBTOTALIZE_BEFORE_PAYMENT:
				kioskSubtotalizeBeforePayment = record.booleanValue;
				break;
			case KIOSK_USE_SUGGESTED_SALE:
				kioskUseSuggestedSale = record.booleanValue;
				break;
			case KIOSK_USE_WARNING_MODE:
				kioskUseWarningMode = record.booleanValue;
				break;
			case KIOSK_MAX_TICKET_AMOUNT:
				this.maxTicketAmount = new BigDecimal(record.decimalValue);
				break;
			case KIOSK_END_LITERAL_TIME:
				kioskEndLiteralTime = record.intValue;
				break;
			case KIOSK_USE_INPUT_BUTTON:
				kioskUseInputButton = record.booleanValue;
				break;
			case KIOSK_INPUT_BUTTON_CAPTION:
				kioskInputButtonCaption = record.stringValue;
				break;
			case KIOSK_SELECT_SALE_TERMINAL:
				kioskSelectSaleTerminal = record.booleanValue;
				break;
			case SELFCHECKOUT_WORK_WITHOUT_WEIGHT_VALIDATION:
				selfCheckoutWorkWithoutWeightValidation = record.booleanValue;
				break;
			case SELFCHECKOUT_ALLOW_REMOVE_PRODUCTS:
				selfCheckoutAllowRemoveProducts = record.booleanValue;
				break;
			case DOOR_CONTROL_IP:
				doorControlIp = record.stringValue;
				break;
			case RFID_READER_IP:
				rfidReaderIp = record.stringValue;
				break;
			case RFID_READER_PORT:
				rfidReaderPort = record.intValue;
				break;
			case RFID_READER_ANTENNA:
				rfidReaderAntenna = record.intValue;
				break;
			case ALARM_RFID_READER_IP:
				alarmRfidReaderIp = record.stringValue;
				break;
			case ALARM_VOLUME:
				alarmVolume = record.intValue;
				break;
			case SITUATIONS:
				situations = record.stringValue;
				break;
			case ECOMMERCE_URL:
				eCommerceURL = record.stringValue;
				break;
			case ECOMMERCE_OUT_OF_SERVICE_IMAGE:
				eCommerceOutOfServiceImage = record.blobValue;
				break;
			case ROOM_ID:
				// Reached only when a ROOM_ID record exists, which is how roomId becomes non-null.
				roomId = record.intValue;
				break;
			case ELEMENT_ID:
				elementId = record.intValue;
				break;
			case MAX_DOC_DATETIME:
				maxDocumentDateTime = record.getDateValue();
				break;
			case GENERATE_SERIE_NUMBER_ON_SUBTOTAL:
				generateSerieNumberOnSubtotal = record.booleanValue;
				break;
			case SELLER_ID:
				sellerId = record.intValue;
				break;
			case SALE_ON_HOLD_AUTOMATIC_ALIAS:
				saleOnHoldAutomaticAlias = record.booleanValue;
				break;
			case ORDER_NOTICER_SEND_WHATSAPP:
				orderNoticerSendNotificationUsingWhatsapp = record.booleanValue;
				break;
			case ORDER_NOTICER_SEND_SMS:
				orderNoticerSendNotificationUsingSMS = record.booleanValue;
				break;
			case ORDER_NOTICER_MESSAGE:
				orderNoticerNotificationMessage = record.stringValue;
				break;
			case SITTING_SHOW_PREVIOUS_RESERVATIONS:
				this.sittingShowPreviousReservations = record.booleanValue;
				break;
			case SITTING_MODE:
				this.sittingMode = record.intValue;
				break;
			default:
				// Ids without a case land here. For example, id 6003 with stringValue "a.png"
				// appends "a.png" to the cover sequence, while id 7000 falls outside the range.
				// Entries keep record order, not id order. Ids in neither range, such as the
				// HIOBOT_ ids, are skipped without effect.
				if(record.configurationId >= COVER_IMAGE_SEQUENCE && record.configurationId < KIOSK_KEYBOARD_INPUT) {
					// Null or empty strings are skipped, so a blank slot in the id range adds no
					// empty entry to the sequence.
					if(record.stringValue != null && !record.stringValue.isEmpty())
						this.getCoverImageSequence().add(record.stringValue);
				} else if(record.configurationId >= KIOSK_PAYMENT_MEAN_OFFSET && record.configurationId < 300000) {
					// The record's intValue is added with no duplicate check. For example, id
					// 200005 with intValue 12 adds 12, which raises
					// getKioskAllowedPaymentMeanCount by one.
					this.getKioskPaymentMeanIds().add(record.intValue);
				}

			}
		}
	}
}

/*
 * Integer ids for POS configuration fields, grouped by feature: document series, defaults and
 * display, kiosk options, cash devices, numbering ranges, notifications, warehouses, and weight,
 * door and RFID settings. The ids are declared out of numeric order and have gaps, though every
 * value is distinct. A new field therefore needs a value checked against all existing ones, not
 * just its neighbours.
 */
package com.obvetor.common.types;

public class PosFieldType {
	public static final int TERMINAL_TYPE = 1;
	/**
	 * Declared beside TERMINAL_TYPE (1) but numerically in the 20s block.
	 */
	public static final int EDIT_TERMINALTYPE = 20;
	/**
	 * Values 2–9 form one contiguous block of series fields.
	 */
	public static final int RECEIPT_SERIE = 2;
	public static final int INVOICE_SERIE = 3;
	public static final int RECEIPT_VOID_SERIE = 4;
	public static final int INVOICE_VOID_SERIE = 5;
	public static final int PURCHASE_SERIE = 6;
	public static final int RECEIPT_NOT_PRINTED_SERIE = 7; // Factura borrador.
	public static final int INVITATION_SERIE = 8; // Invitaciones.
	public static final int SUBTOTAL_SERIE = 9; // Subtotalizado.
	public static final int DEFAULT_PRICELIST = 10;
	public static final int DEFAULT_ROOM = 11;
	public static final int ORIENTATION = 13;
	public static final int CASHBOX = 14;
	/**
	 * The electronic and contingency invoice series use 21–23, apart from the 2–9 series block.
	 */
	public static final int ELECTRONIC_INVOICE_SERIE = 21;
	public static final int CONTINGENCE_INVOICE_SERIE = 22;
	public static final int ELECTRONIC_INVOICE_VOID_SERIE = 23;
	public static final int CASHCOUNT_POS = 25;
	public static final int REGISTER_SERIES = 26;
	/**
	 * The CASHDRO fields occupy 29–31.
	 */
	public static final int CASHDRO_NEW = 29;
	public static final int CASHDRO_IP = 30;
	public static final int CASHDRO_EDIT = 31;
	/**
	 * The image ids are declared out of order: COVER_IMAGE (46) sits below BANNER_IMAGE (47).
	 */
	public static final int BANNER_IMAGE = 47;
	public static final int COVER_IMAGE = 46;
	public static final int LOGO_IMAGE = 48;
	public static final int INACTIVITY_TIME = 49;
	public static final int ALIAS_FOR_SALES = 50;
	public static final int SUBTOTALIZE_BEFORE_PAYMENT = 51;
	public static final int USE_SUGGESTED_SALE = 52;
	public static final int MAX_TICKET_AMOUNT = 53;
	public static final int END_LITERAL_TIME = 54;
	public static final int USE_INPUT_BUTTON = 55;
	public static final int INPUT_BUTTON_CAPTION = 56;
	public static final int SELECT_SALE_TERMINAL = 57;
	public static final int OUT_OF_SERVICE_IMAGE = 58;
	public static final int COVER_MODE = 59;
	public static final int IMAGE_SEQUENCE_INTERVAL = 60;
	/**
	 * These three ids, 61–63, are distinct from SERVICE_IN_LOCAL, SERVICE_TAKEAWAY and
	 * SERVICE_TABLE (40–42), which are declared further down.
	 */
	public static final int SERVICE_IN_LOCAL_EDIT = 61;
	public static final int SERVICE_TAKEAWAY_EDIT = 62;
	public static final int SERVICE_TABLE_EDIT = 63;
	public static final int LOYALTY_CARD_NAME = 64;
	public static final int LOYALTY_CARD_IMAGE = 65;
	public static final int BACKGROUND_IMAGE = 66;
	public static final int SITUATION_NEW = 67;
	public static final int USE_WARNING_MODE = 68;
	public static final int EDIT_KIOSK_PAYMENTMEANS = 69;
	public static final int KIOSK_ONLY_ACCEPT_LOYALTY = 70;
	public static final int KIOSK_GO_TO_RECEIPT_ON_READ_CARD = 71;
	public static final int KIOSK_EDIT_CASH_PAYMENTMEAN = 72;
	public static final int KIOSK_EDIT_CREDIT_CARD_PAYMENTMEAN = 73;
	public static final int KIOSK_EDIT_LOYALTY_PAYMENTMEAN = 74;
	public static final int EXTERNAL_URL = 75;
	public static final int ADD_COMMENTS = 76;
	public static final int ROOM_NEW = 77;
	public static final int SHOW_PREVIOUS_RESERVATIONS = 80;
	public static final int SITTING_MODE = 81;
	public static final int PURCHASE_ORDER_SERIE = 82;
	public static final int TRANSFER_SERIE = 83;
	public static final int SALE_ORDER_SERIE = 84;
	public static final int SALE_ON_HOLD_AUTOMATIC_ALIAS = 150;
	/**
	 * The 1500s block holds SERIE_FACTURACION, a MINIMO/MAXIMO number pair, NUMERO_SERIE_HARD,
	 * resolution fields and TIPO_FACTURACION.
	 */
	public static final int SERIE_FACTURACION = 1500;
	public static final int MINIMO_NUMERO = 1501;
	public static final int MAXIMO_NUMERO = 1502;
	public static final int NUMERO_SERIE_HARD = 1503;
	public static final int NUMERO_RESOLUCION = 1505;
	public static final int FECHA_RESOLUCION = 1506;
	public static final int TIPO_FACTURACION = 1510;
	/**
	 * 1600–1605 and 1610–1614 are parallel blocks, each with a CAI number, a limit date, a prefix
	 * and min/max numbers, for DOCS and ABONOS respectively.
	 */
	public static final int TIPO_DOC_GENERADO = 1600;
	public static final int NUMERO_CAI_DOCS = 1601;
	public static final int FECHA_LIMITE_DOCS = 1602;
	public static final int PREFIJO_DOCS = 1603;
	public static final int MINIMO_NUMERO_DOCS = 1604;
	public static final int MAXIMO_NUMERO_DOCS = 1605;
	public static final int NUMERO_CAI_ABONOS = 1610;
	public static final int FECHA_LIMITE_ABONOS = 1611;
	public static final int PREFIJO_ABONOS = 1612;
	public static final int MINIMO_NUMERO_ABONOS = 1613;
	public static final int MAXIMO_NUMERO_ABONOS = 1614;
	/**
	 * Declared after the 1600s block although numerically 40–45; no constant here uses 43.
	 */
	public static final int SERVICE_IN_LOCAL = 40;
	public static final int SERVICE_TAKEAWAY = 41;
	public static final int SERVICE_TABLE = 42;
	public static final int ALLOW_CASH_PAYMENT = 44;
	public static final int ALLOW_CARD_PAYMENT = 45;
	public static final int ECOMMERCE_URL = 90;
	public static final int ECOMMERCE_OUT_OF_SERVICE_IMAGE = 91;
	public static final int SEND_NOTIFICATION_BY_WHATSAPP = 110;
	public static final int SEND_NOTIFICATION_BY_SMS = 111;
	public static final int SEND_NOTIFICATION_MESSAGE = 112;
	/**
	 * The warehouse ids 100–102 come numerically between the ECOMMERCE ids (90–91) and the
	 * notification ids (110–112).
	 */
	public static final int WAREHOUSE_SALES = 100;
	public static final int WAREHOUSE_PURCHASES = 101;
	public static final int WAREHOUSE_WASTES = 102;
	/**
	 * 200–208 cover weight validation, product removal, door control, ticket printing, RFID reader
	 * address/port/antenna, and alarm reader and volume.
	 */
	public static final int WORK_WITHOUT_WEIGHT_VALIDATION = 200;
	public static final int ALLOW_REMOVE_PRODUCTS = 201;
	public static final int DOOR_CONTROL_IP = 202;
	public static final int PRINT_TICKET = 203;
	public static final int RFID_READER_IP = 204;
	public static final int RFID_READER_PORT = 205;
	public static final int RFID_READER_ANTENNA = 206;
	public static final int ALARM_RFID_READER_IP = 207;
	public static final int ALARM_VOLUME = 208;
}

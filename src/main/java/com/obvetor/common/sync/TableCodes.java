/*
 * Gives each named table a fixed int code as a public static final constant, with related tables
 * sharing a block of numbers such as 500–505 for payment means, payment conditions and their shop
 * and translation entries. All values are compile-time constants, so the compiler inlines them
 * into any class that reads them, and changing a number means recompiling those classes too.
 */
package com.obvetor.common.sync;

/**
 * Holds only constants and no instance state; every value in the class is distinct, and a new
 * entry must pick a number not already used anywhere below, since declarations are not kept in
 * numeric order.
 */
public class TableCodes {
	/**
	 * Code 101 is not assigned, so the block here runs 100 and then 102 to 117.
	 */
	public static final int SHOP = 100;
	public static final int POS_TYPE = 102;
	public static final int POS_TYPE_CONFIGURATION = 103;
	public static final int POS = 104;
	public static final int DOCUMENT_TYPE = 105;
	public static final int SERIE = 106;
	public static final int CASH_COUNTERS = 107;
	public static final int SHOP_LANGUAGE = 108;
	public static final int POS_CONFIGURATION = 109;
	public static final int SHOP_KIOSK_FAMILY = 110;
	public static final int SHOP_CONFIGURATION = 111;
	public static final int HSC__SCREEN = 112;
	public static final int SHOP_CASHBOX = 113;
	public static final int POS_CASHBOX = 114;
	public static final int DOC_TYPE = 115;
	public static final int DOCUMENT_API_TRANSLATION = 116;
	/**
	 * DEPRECATED_ entries still hold their numbers, so those codes stay taken; SITUATION_BY_TABLE
	 * at 1003 is a separate constant with its own value.
	 */
	public static final int DEPRECATED_SITUATION_BY_TABLE = 117;
	public static final int CURRENCY = 300;
	public static final int CURRENCY_COIN = 301;
	public static final int TAX = 400;
	public static final int DISCOUNT_REASON = 600;
	/**
	 * Several SHOP_ links take the base code plus one, as with DISCOUNT_REASON 600 and
	 * SHOP_DISCOUNT_REASON 601, while others further down end in 99 within their block, such as
	 * 899, 999, 1099 and 1399.
	 */
	public static final int SHOP_DISCOUNT_REASON = 601;
	public static final int PAYMENT_MEAN = 500;
	public static final int SHOP_PAYMENT_MEAN = 501;
	public static final int PAYMENT_CONDITION = 502;
	public static final int PAYMENT_CONDITION_LINE = 503;
	public static final int SHOP_PAYMENT_CONDITION = 504;
	public static final int RETURN_REASON = 700;
	public static final int SHOP_RETURN_REASON = 701;
	public static final int ROOM = 1000;
	public static final int ROOM_ELEMENT = 1001;
	public static final int DEFAULT_ROOM_PRODUCT = 1002;
	public static final int SITUATION_BY_TABLE = 1003;
	public static final int SHIFT = 900;
	public static final int SHIFT_SCHEDULE = 901;
	public static final int SHIFT_EXCEPTION = 902;
	public static final int SHIFT_SERVICE_TYPE = 903;
	public static final int SHIFT_EXCEPTION_SERVICE_TYPE = 904;
	/**
	 * PRICE_LIST and PRICE use 820 and 821, which lie inside the 800 block of product codes
	 * declared further down rather than in a block of their own.
	 */
	public static final int PRICE_LIST = 820;
	public static final int PRICE = 821;
	public static final int SHOP_PRICE_LIST = 899;
	public static final int SHOP_SHIFT = 999;
	public static final int SHOP_ROOM = 1099;
	public static final int SITUATION = 1101;
	public static final int SELLER_PROFILE = 1300;
	public static final int SELLER = 1301;
	public static final int SELLER_IMAGE = 1302;
	public static final int DEPRECATED_SELLER_FINGERPRINT = 1303;
	public static final int SELLER_SCHEDULE = 1304;
	public static final int SELLER_SCHEDULE_EXCEPTION = 1305;
	public static final int SELLER_GROUP_BY_SELLER = 1306;
	public static final int SHOP_SELLER = 1399;
	public static final int KITCHEN_ORDER = 1400;
	public static final int CUSTOMER_SCREEN = 1700;
	public static final int CUSTOMER_SCREEN_RESOURCE = 1701;
	public static final int SELLER_GROUP = 1800;

	/**
	 * From here the blocks move to 3000 and up, and 3400 is declared before 3200 and 3300, so
	 * reading order does not match numeric order.
	 */
	public static final int CONTAINER_CHANGE = 3000;
	public static final int CANCELLATION_REASON = 3100;
	public static final int SHOP_CANCELLATION_REASON = 3101;
	public static final int CASHOUT_REASON = 3400;
	public static final int SHOP_CASHOUT_REASON = 3401;
	public static final int VEHICLE = 3200;
	public static final int SHOP_VEHICLE = 3201;
	public static final int VEHICLE_SELLER = 3202;
	public static final int ZONE = 3300;
	public static final int SHOP_ZONE = 3301;
	public static final int ZONE_POSTALCODE = 3302;
	public static final int ZONE_COORDINATE = 3303;

	public static final int SERVICE = 2200;

	public static final int MEASURING_FAMILY = 2300;
	public static final int MEASURING_FAMILY_TRANSLATION = 2301;
	public static final int MEASURING_UNIT = 2302;
	public static final int MEASURING_FORMAT = 2303;
	public static final int MEASURING_FORMAT_TRANSLATION = 2304;

	/**
	 * BAR_CODE at 813 comes first, and the rest of the 800 block follows from 800 up to 837 with
	 * some numbers between, such as 824 and 832 to 834, declared further down.
	 */
	public static final int BAR_CODE = 813;
	public static final int DEPRECATED_DEPARTMENT = 800;
	public static final int DEPRECATED_SUB_DEPARTMENT = 801;
	public static final int DEPRECATED_SECTION = 802;
	public static final int DEPRECATED_SUB_SECTION = 803;
	public static final int DEPRECATED_SEASON = 804;
	public static final int DEPRECATED_PRODUCT_BRAND = 805;
	public static final int DEPRECATED_PRODUCT_LINE = 806;
	public static final int FAMILY = 807;
	public static final int PRODUCT = 808;
	public static final int FAMILY_PRODUCT = 809;
	public static final int PRODUCT_IMAGE = 810;
	public static final int INFORMATION_LINK = 811;
	public static final int PRODUCT_SIZE = 812;
	public static final int DEPRECATED_SERIAL_NUMBER = 814;
	public static final int MENU_ORDER = 815;
	public static final int MENU_ORDER_PRODUCT = 816;
	public static final int MODIFIERS_GROUP = 817;
	public static final int MODIFIER = 818;
	public static final int PRODUCT_MODIFIERS_GROUP = 819;
	public static final int MODIFIER_PRICE = 822;
	public static final int PRODUCT_TAX = 823;
	public static final int REFERENCE = 825;
	public static final int PRODUCT_SITUATION = 826;
	public static final int FAMILY_TRANSLATION = 827;
	public static final int PRODUCT_TRANSLATION = 828;
	public static final int MODIFIERS_GROUP_TRANSLATION = 829;
	public static final int MENU_ORDER_TRANSLATION = 830;
	public static final int PRODUCT_EXTRA = 831;
	public static final int HIDDEN_FAMILY = 835;
	public static final int DEPRECATED_PRODUCT_MAPPING = 836;
	public static final int DEPRECATED_COMMENT_MAPPING = 837;

	/**
	 * SHOP_LABEL_DESIGN takes 1699, the last number of the 1600 block, rather than 1603.
	 */
	public static final int RECEIPT_DESIGN = 1600;
	public static final int LABEL_DESIGN = 1601;
	public static final int LABEL_DESIGN_FIELD = 1602;
	public static final int SHOP_LABEL_DESIGN = 1699;
	public static final int CUSTOMER = 1900;
	public static final int SOUNDS = 1901;
	public static final int MEDIA = 1902;
	public static final int AVAILABLE_ACTION = 1903;
	public static final int HIOBOT_SITUATIONS = 1904;
	public static final int HIOBOT_ROOM = 1905;
	public static final int HIOBOT_SOUND_GROUPS = 1906;
	public static final int HIOBOT_SOUND_GROUPS_TRANSLATIONS = 1907;

	/**
	 * These entries fill numbers that sit next to earlier blocks: 505 follows the 500 payment
	 * codes, 399 ends the currency block and 401 follows TAX at 400.
	 */
	public static final int PAYMENT_MEAN_TRANSLATION = 505;
	public static final int ISSUE = 6000;
	public static final int FINGERPRINT = 6010;
	public static final int SHOP_CURRENCY = 399;
	public static final int SHOP_DEVICE = 299;
	public static final int DEVICE = 200;
	public static final int DEVICE_CONFIGURATION = 201;
	public static final int POS_SHARED_DEVICE = 202;
	public static final int SHOP_SITUATION_DEVICE = 1105;
	public static final int CONSUMPTION_TYPE = 6011;
	public static final int DEFAULT_SHOP_TAX = 401;
	public static final int OLD_KIT = 824;
	public static final int DEPRECATED_INGREDIENT_PRICE = 833;
	public static final int DEPRECATED_INGREDIENT = 832;
	public static final int DEPRECATED_INGREDIENT_FAMILY = 834;
	public static final int UNAVAILABLE_PRODUCTS = 2100;
	public static final int UNAVAILABLE_FAMILIES = 2101;
	/**
	 * 838 to 849 continue the product block from the earlier 800 codes, split across this group
	 * and the next one.
	 */
	public static final int SELLER_GROUP_BY_PRODUCT = 838;
	public static final int PROMO_TYPE = 839;
	public static final int PROMO = 840;
	public static final int PROMO_PRODUCT = 841;
	public static final int PROMO_WHAT = 842;
	public static final int DAY_GROUP = 843;

	/**
	 * SHOP_CARD_TYPE takes 2499, although no other constant in this class uses the 2400 block.
	 */
	public static final int SHOP_CARD_TYPE = 2499;
	public static final int BONUS_PRODUCT_SIZE = 847;

	public static final int OFFER = 844;
	public static final int OFFER_TRANSLATION = 845;
	public static final int DIMENSION_VALUE = 846;
	public static final int PRODUCT_WEIGHT = 848;
	public static final int PRODUCT_GALLERY_IMAGE = 849;
	public static final int SERVICE_TYPE = 1500;
	public static final int SERVICE_TYPE_TRANSLATION = 1501;
	public static final int SERVICE_TYPE_IMAGE = 1502;
	/**
	 * CONTACT_ADDRESS at 4001 is declared before ADDRESS at 4000, the reverse of their numeric
	 * order.
	 */
	public static final int CONTACT_ADDRESS = 4001;
	public static final int ADDRESS = 4000;
	public static final int SITTING_TRANSLATION = 5000;
	/**
	 * HUBSALE at 7003 is the highest code in the class.
	 */
	public static final int HUBSALE = 7003;
}

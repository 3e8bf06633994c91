/*
 * Holds one configurable setting of a POS type: an integer id taken from the constants below, a
 * caption, a loosely typed value and an optional text that describes that value. setDefaultValue
 * fills in the value for the current id. The suggested tips depend on the country, and working
 * offline depends on the license type. setValue stores a value and clamps the print-copies
 * settings to the range 1 to 5. getParameterType maps any id to the kind of value it holds, and
 * the typed getters cast the stored Object back, so each value must be stored with the boxed type
 * its getter expects.
 */
package com.obvetor.common.entities;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.types.LicenseType;

/**
 * Parameters for a POS TYPE
 *
 */
public class PosTypeParam {

    /**
     * Parameter ids. The switches below use them as case labels, so they must stay compile-time
     * constants, and no two ids used in the same switch may share a value or that switch will not
     * compile. The declaration order is not the numeric order: TOTALIZATION_LOCKED (111) comes
     * before LOCK_SALES_BY_SELLER (110), for example.
     */
    public static final int USE_TIP = 60;
    public static final int APPLY_AUTO_TIP = 61;
    public static final int TIP_AUTO_PERCENTAGE = 62;
    public static final int SUGGESTED_TIP_PERCENTAGE_1 = 63;
    public static final int SUGGESTED_TIP_PERCENTAGE_2 = 64;
    public static final int SUGGESTED_TIP_PERCENTAGE_3 = 65;
    public static final int PRINT_SUGGESTED_TIPS_SUBTOTAL = 66;
    public static final int ACCEPT_ADDITIONAL_TIPS = 67;
    public static final int CALCULATE_BEFORE_TAXES = 68;
    public static final int USE_SERVICECHARGE = 70;
    public static final int SERVICECHARGE_PERCENTAGE1 = 71;
    public static final int SERVICECHARGE_PERCENTAGE2 = 72;
    public static final int SERVICECHARGE_COVERCOUNT = 73;
    public static final int SERVICECHARGE_BEFORE_DISCOUNTS = 74;
    public static final int SERVICECHARGE_TAX = 75;
    public static final int USE_ROOM_SCREEN = 80;
    public static final int USE_ROOM_AS_MAIN = 90;
    public static final int USE_SCHEDULE_AS_MAIN = 91;
    public static final int SINGLE_SALE_BY_SELLER = 92;
    public static final int TOTALIZATION_LOCKED = 111;
    public static final int LOCK_SALES_BY_SELLER = 110;
    public static final int ASK_FOR_COVERS = 100;
    public static final int DISCOUNT_AFTER_TAXES = 115;
    public static final int CUSTOMER_PAYS_DISCOUNT_TAXES = 116;
    public static final int USE_LEFT_ZEROS_IN_RECEIPT_NUMBER = 117;
    public static final int DIGIT_COUNT_IN_RECEIPT_NUMBER = 118;
    public static final int RECEIPT_DESCRIPTION = 119;
    public static final int SHOW_WARNING_WHEN_FEW_NUMBERS_LEFT = 120;
    public static final int NUMBERS_LEFT_BEFORE_WARNING = 121;
    public static final int PRINT_TOTAL_CASH = 122;
    public static final int SHOW_WARNING_WHEN_FEW_DAYS_LEFT = 123;
    public static final int DAYS_LEFT_BEFORE_WARNING = 124;
    public static final int NO_PRINT_SERIE = 125;
    public static final int ALLOW_CASHCOUNT_WITH_SALESONHOLD = 126;
    public static final int PRINT_COMMENTS = 127;
    // Timeclock parameter
    public static final int PRINT_TIMECLOCK_CONTROL_RECEIPT = 128;
    public static final int USE_INACTIVITY_TIMEOUT = 130;
    public static final int INACTIVITY_TIMEOUT_DURATION = 131;
    public static final int LOGOUT_AFTER_TOTAL = 132;
    public static final int PRINT_KITCHEN_LINES_ON_MARCH_ORDER = 133;
    public static final int MIN_AMOUNT_TO_PRINT = 134;
    public static final int MAX_TICKET_AMOUNT = 135;
    public static final int ALLOW_SEND_ORDER_SENT_YET = 136;
    public static final int SELECT_SERVICE_TYPE_ON_TOTAL = 193;
    public static final int USE_MIX_MATCH = 195;
    public static final int AUTO_ASSIGN_ALIAS_SALE_ON_HOLD = 197;
    public static final int DELIVER_PRINT_QR = 200;
    public static final int ALLOW_FREE_PRODUCTS = 196;
    public static final int FILTERE_MODIFIERS_BY_MODIFIERPRICE = 137;
    public static final int ROUND_TOTAL = 140;
    public static final int FILTER_DISHES_BY_PRICELIST = 129;
    public static final int OTHER_CURRENCY = 181;

    public static final int MAX_TICKET_LINES = 160;
    public static final int GROUP_LINES = 161;

    public static final int TOTALIZE_ON_CUSTOMER_SCREEN = 143;
    
    public static final int DELIVER_MARK_LINES_PENDING_TO_DELIVER = 201;
    
    //Printing parameters
    public static final int COPIES_FOR_TIQUET = 165;
    public static final int COPIES_FOR_INVOICE = 166;
    public static final int COPIES_FOR_TIQUET_RETURN = 167;
    public static final int COPIES_FOR_INVOICE_RETURN = 168;
    public static final int COPIES_FOR_INVITATION = 169;
    public static final int COPIES_FOR_SUBTOTAL = 170;
    public static final int COPIES_FOR_DELIVERY = 171;
    public static final int COPIES_FOR_TAKE_AWAY = 172;
    public static final int COPIES_FOR_DRIVE_THRU = 173;
    
    public static final int PRINT_OTHER_CURRENCY = 180;
    
    public static final int SHOW_TENDERED_AND_CHANGE = 191;
    
    public static final int FAST_TOTAL_PAYMENT_MEAN = 190;
    
    public static final int FAST_TOTAL_ENABLED = 194;
    
    // CLOUD PARAMETERS
    public static final int USE_CLOUD_PRODUCTS = 162;
    public static final int AVAILABLE_SERVICE_TYPES = 192;
    
    // DOCUMENT NAMES PARAMETER
    public static final int DOCUMENT_NAME_FOR_RETURN = 145;
    public static final int DOCUMENT_NAME_FOR_SALE = 146;
    public static final int DOCUMENT_NAME_FOR_INVOICE = 148;
    public static final int DOCUMENT_NAME_FOR_SUBTOTAL = 149;
    public static final int DOCUMENT_NAME_FOR_INVITATION = 150;
    public static final int DOCUMENT_NAME_FOR_PURCHASE = 151;
    public static final int DOCUMENT_NAME_FOR_CASHIN = 152;
    public static final int DOCUMENT_NAME_FOR_CASHOUT = 153;
    
    public static final int ALLOW_WORK_WITHOUT_CONNECTION = 142;

    public static final int SHOW_READING_SALES_SCREEN = 204;
    
    public static final int PRINT_COVER_NUMBER = 211;
    public static final int PRINT_AMOUNT_BY_COVER = 212;
    public static final int USE_CONSUMPTIONS_IN_LOCAL_SERVER = 213;
    public static final int SHOW_QR_TOTAL_ON_HIORDER = 214;
    public static final int SHOW_RECEIPT_GRID_BY_DEFAULT = 215;
    public static final int DEFAULT_SERVICETYPE = 220;

    /**
     * The six price list ids are LOOKUP ids; setDefaultValue resets each one to 0 with an empty
     * description.
     */
    public static final int PRICELIST_LOCAL = 221;
    public static final int PRICELIST_TAKE_AWAY = 222;
    public static final int PRICELIST_DELIVERY = 223;
    public static final int PRICELIST_DRIVE_THRU = 224;
    public static final int PRICELIST_TABLE = 225;
    public static final int PRICELIST_PICKUP = 226;
    public static final int ALLOW_SELL_WITHOUT_STOCK = 227;
    public static final int FAST_TOTAL_TWO_ENABLED = 228;
    public static final int FAST_TOTAL_TWO_PAYMENT_MEAN = 229;
    public static final int PAUSE_AFTER_PRODUCT_NOT_FOUND = 230;
    public static final int SPLIT_POSITIVE_NEGATIVE_DOCS = 231;
    public static final int SHOW_PRICES_IN_GRID = 232;
    
    public static final int USE_TOUS_INVOICE = 207;
    public static final int SELECT_DOCTYPE_ON_TOTALIZE = 205;
    public static final int KITCHEN_PRINT_QR = 206;
    public static final int ASK_FOR_UNITS_TRANSFERS = 216;
    public static final int ASK_FOR_UNITS_HIOSTOCK = 203;
    public static final int USE_LABOSCANA_INVOICE = 202;
    public static final int DELIVERY_PRINT_QR = 208;
    public static final int USE_GENERIC_A4_INVOICE = 209;
    public static final int PRINT_VOUCHER_ALIAS = 210;

    /**
     * setValue, setDefaultValue and the isXxxParameter checks all branch on this id. Left at its
     * default of 0 it matches no case, so setValue stores values unchanged and setDefaultValue
     * assigns nothing.
     */
    public int id;
    /**
     * Holds a boxed Boolean, Integer, Double or String depending on the id, and stays null until
     * something assigns it.
     */
    private Object value = null;
    public Object getValue() {return value;}

    public String caption;

    // Description of the value field.
    private String valueDescription;
    /**
     * Never returns null: an unset description reads as an empty string.
     */
    public String getValueDescription() {return valueDescription == null ? "" : valueDescription;}
    public void setValueDescription(String valueDescription) { this.valueDescription = valueDescription; }

    /**
     * The setDefaultValue defaults for LOOKUP ids are all ints, and all of them except
     * AVAILABLE_SERVICE_TYPES also reset the value description.
     */
    public enum ParameterType {BOOLEAN, STRING, INTEGER, DECIMAL, LOOKUP};
    /**
     * This plain field is separate from getParameterType(int), and nothing in this class assigns
     * it.
     */
    public ParameterType parameterType;
    
    public boolean isEnabled = true;

    /**
     * Casts the stored Object. A null value gives false, and a value of another boxed type, such
     * as an Integer, throws ClassCastException instead of converting.
     */
    public boolean getBooleanValue() {
        Boolean tmp = (Boolean) value;
        return (tmp == null) ? false : tmp;
    }
    /**
     * Only an Integer works here: a Double stored for this id throws ClassCastException, and null
     * gives 0.
     */
    public int getIntValue() {
        Integer tmp = (Integer) value;
        return (tmp == null) ? 0 : tmp;
    }
    /**
     * Only a Double works here. The DECIMAL defaults use Double.valueOf for this reason, because
     * an Integer such as 15 would throw ClassCastException rather than widen.
     */
    public double getDoubleValue() {
        Double tmp = (Double) value;
        return (tmp == null) ? 0d : tmp;
    }
    /**
     * Uses String.valueOf on the Object, so a null value yields the text "null" and numbers yield
     * their toString form, for example "15.0" for Double 15.
     */
    public String getStringValue() {
        return String.valueOf(value);
    }

    /**
     * True if this parameter is only applicable when 
     * using RESTAURANT shop type.
     */
    public boolean isRestaurantParameter() {
        // Ids can belong to more than one group: USE_ROOM_SCREEN and USE_ROOM_AS_MAIN also count
        // as Comandero parameters below.
        return id == SERVICECHARGE_COVERCOUNT
                || id == USE_ROOM_SCREEN
                || id == USE_ROOM_AS_MAIN
                || id == ASK_FOR_COVERS
                || id == PRINT_KITCHEN_LINES_ON_MARCH_ORDER
                || id == ALLOW_SEND_ORDER_SENT_YET
                || id == PRINT_COVER_NUMBER
                || id == PRINT_AMOUNT_BY_COVER;
    }
    
    /**
     * Both ids matched here are also in the isRestaurantParameter list.
     */
    public boolean isComanderoParameter() {
        return id == USE_ROOM_SCREEN || 
               id == USE_ROOM_AS_MAIN;
    }
    
    /**
     * Only USE_SCHEDULE_AS_MAIN qualifies, and its default in setDefaultValue is true, unlike the
     * room ids.
     */
    public boolean isHairDresserParameter() {
        return id == USE_SCHEDULE_AS_MAIN;
    }
    
    /**
     * Stores the value as given, except for the nine print-copies ids. For those, the value must
     * be a non-null Integer: anything else throws ClassCastException, and null throws
     * NullPointerException on unboxing. The value is then clamped to 1..5, so 0 or -3 become 1, 7
     * becomes 5 and 3 stays 3.
     */
    public void setValue(Object value) {
        switch (this.id) {
            case COPIES_FOR_TIQUET:
            case COPIES_FOR_INVOICE:
            case COPIES_FOR_TIQUET_RETURN: 
            case COPIES_FOR_INVOICE_RETURN:
            case COPIES_FOR_INVITATION:
            case COPIES_FOR_SUBTOTAL:
            case COPIES_FOR_DELIVERY:
            case COPIES_FOR_TAKE_AWAY:
            case COPIES_FOR_DRIVE_THRU:
                int newValue = (Integer) value;
                // Applies the lower bound first and then the upper one: max(1, 7) = 7, then min(5,
                // 7) = 5.
                newValue = Math.max(1, newValue);
                int copies = Math.min(5, newValue);
                // Autoboxing stores the result as an Integer, which is what getIntValue casts to.
                this.value = copies;
                break; 
            default:
                // Every other id is stored without checks, so the caller decides the boxed type
                // that the matching getter will later cast.
                this.value = value;
        }
    }
    
    /**
     * Resets the value, and for most lookups the description too, to the default for the current
     * id. Ids with no case here, such as RECEIPT_DESCRIPTION, keep whatever value they had.
     * country is read only for the three suggested tip percentages, and licenseType only for
     * ALLOW_WORK_WITHOUT_CONNECTION.
     */
    public void setDefaultValue(String country, LicenseType licenseType) {
        switch (id) {
            case USE_TIP:
            case APPLY_AUTO_TIP:
            case PRINT_SUGGESTED_TIPS_SUBTOTAL:
            case ACCEPT_ADDITIONAL_TIPS:
            case CALCULATE_BEFORE_TAXES:
            case SHOW_TENDERED_AND_CHANGE:
                // Boolean literals autobox to Boolean, which is the type getBooleanValue casts to.
                value = false;
                break;
            case TIP_AUTO_PERCENTAGE:
                // Double.valueOf keeps DECIMAL ids readable through getDoubleValue; a bare 0 would
                // box to an Integer and make that getter throw.
                value = Double.valueOf(0d);
                break;
            case SUGGESTED_TIP_PERCENTAGE_1:
                // The three tip suggestions default to 15, 18 and 20 when the country matches the
                // United States code. Any other country, including null or empty, gets 0.
                if (isUSA(country)) {
                    value = Double.valueOf(15d);
                } else {
                    value = Double.valueOf(0d);
                }
                break;
            case SUGGESTED_TIP_PERCENTAGE_2:
                if (isUSA(country)) {
                    value = Double.valueOf(18d);
                } else {
                    value = Double.valueOf(0d);
                }
                break;
            case SUGGESTED_TIP_PERCENTAGE_3:
                if (isUSA(country)) {
                    value = Double.valueOf(20d);
                } else {
                    value = Double.valueOf(0d);
                }
                break;
            case USE_SERVICECHARGE:
                value = false;
                break;
            case SERVICECHARGE_PERCENTAGE1:
                value = Double.valueOf(0d);
                break;
            case SERVICECHARGE_PERCENTAGE2:
                value = Double.valueOf(0d);
                break;
            case SERVICECHARGE_COVERCOUNT:
                value = Integer.valueOf(0);
                break;
            case SERVICECHARGE_BEFORE_DISCOUNTS:
                value = false;
                break;
            case SERVICECHARGE_TAX:
                value = Integer.valueOf(0);
                // Clears the description as well, because otherwise the text from an earlier
                // selection would stay beside the reset value.
                setValueDescription("");
                break;
            case USE_ROOM_SCREEN:
                value = false;
                break;
            case USE_ROOM_AS_MAIN:
                value = false;
                break;
            case USE_SCHEDULE_AS_MAIN:
                value = true;
                break;
            case SINGLE_SALE_BY_SELLER:
                value = false;
                break;
            case LOCK_SALES_BY_SELLER:
                value = false;
                break;
            case TOTALIZATION_LOCKED:
                value = false;
                break;
            case ASK_FOR_COVERS:
                value = false;
                break;
            case DISCOUNT_AFTER_TAXES:
                value = false;
                break;
            case CUSTOMER_PAYS_DISCOUNT_TAXES:
                value = false;
                break;
            case DIGIT_COUNT_IN_RECEIPT_NUMBER:
                value = Integer.valueOf(0);
                break;

            case DOCUMENT_NAME_FOR_RETURN:
            case DOCUMENT_NAME_FOR_SALE:
            case DOCUMENT_NAME_FOR_INVOICE:
            case DOCUMENT_NAME_FOR_SUBTOTAL:
            case DOCUMENT_NAME_FOR_INVITATION:
            case DOCUMENT_NAME_FOR_PURCHASE:
            case DOCUMENT_NAME_FOR_CASHIN:
            case DOCUMENT_NAME_FOR_CASHOUT:
                // Document names default to an empty String; these ids have no case in
                // getParameterType and therefore report STRING.
                value = "";
                break;
            case SHOW_WARNING_WHEN_FEW_NUMBERS_LEFT:
                value = false;
                break;
            case NUMBERS_LEFT_BEFORE_WARNING:
                value = Integer.valueOf(0);
                break;
            case PRINT_TOTAL_CASH:
                value = true;
                break;
            case SHOW_WARNING_WHEN_FEW_DAYS_LEFT:
                value = false;
                break;
            case DAYS_LEFT_BEFORE_WARNING:
                value = Integer.valueOf(0);
                break;
            case NO_PRINT_SERIE:
                value = true;
                break;
            case ALLOW_CASHCOUNT_WITH_SALESONHOLD:
                value = true;
                break;
            case PRINT_COMMENTS:
                value = true;
                break;
            case USE_INACTIVITY_TIMEOUT:
                value = Boolean.FALSE;
                break;
            case INACTIVITY_TIMEOUT_DURATION:
                value = Integer.valueOf(0);
                break;
            case LOGOUT_AFTER_TOTAL:
                value = false;
                break;
            case PRINT_KITCHEN_LINES_ON_MARCH_ORDER:
                value = false;
                break;
            case MIN_AMOUNT_TO_PRINT:
                value = Double.valueOf(0d);
                break;
            case MAX_TICKET_AMOUNT:
                value = Double.valueOf(0d);
                break;
            case ALLOW_SEND_ORDER_SENT_YET:
                value = false;
                break;
            case ALLOW_WORK_WITHOUT_CONNECTION:
                // Gives false only for the HIORDER license; any other license type, including
                // null, gives true.
                value = (licenseType == LicenseType.HIORDER) ? false : true;
                break;
            case ROUND_TOTAL:
                value = Integer.valueOf(0);
                setValueDescription("");
                break;
            case MAX_TICKET_LINES:
                value = Integer.valueOf(0);
                break;   
            case GROUP_LINES:
                value = false;
                break;
            case USE_CLOUD_PRODUCTS:
                value = Boolean.FALSE;
                break;    
            case AVAILABLE_SERVICE_TYPES:
                // Stores the int literal 111111, boxed to an Integer. Unlike the other lookups,
                // this id does not reset its description.
                value = 111111;
                break;
            case SELECT_SERVICE_TYPE_ON_TOTAL:
                value = false;
                break;
            case PRINT_OTHER_CURRENCY:
                value = false;
                break;
            case OTHER_CURRENCY:
                // A plain 0 boxes to an Integer, the same type that Integer.valueOf(0) produces
                // elsewhere.
                value = 0;
                setValueDescription("");
                break;
            case FAST_TOTAL_PAYMENT_MEAN:
                value = Integer.valueOf(0);
                setValueDescription("");
                break;    
            case SHOW_READING_SALES_SCREEN:
            case USE_LABOSCANA_INVOICE:
            case PRINT_VOUCHER_ALIAS:
            case PRINT_COVER_NUMBER:
            case USE_GENERIC_A4_INVOICE:
            case USE_TOUS_INVOICE:
            case FILTERE_MODIFIERS_BY_MODIFIERPRICE:
            case TOTALIZE_ON_CUSTOMER_SCREEN:
            case SELECT_DOCTYPE_ON_TOTALIZE:
            case KITCHEN_PRINT_QR:
            case PRINT_TIMECLOCK_CONTROL_RECEIPT:
                value = false;
                break;
            case ASK_FOR_UNITS_HIOSTOCK:
            case DELIVERY_PRINT_QR:
            case FAST_TOTAL_ENABLED:
                value = true;
                break;
            case SHOW_PRICES_IN_GRID:
                value = true;
                break;
            case PRINT_AMOUNT_BY_COVER:
                value = false;
                break;    
            case USE_CONSUMPTIONS_IN_LOCAL_SERVER:
            case SHOW_QR_TOTAL_ON_HIORDER:
            case SHOW_RECEIPT_GRID_BY_DEFAULT:
                value = false;
                break;       
            case ASK_FOR_UNITS_TRANSFERS:
                value = true;
                break;
            case DEFAULT_SERVICETYPE:
                value = 0;
                setValueDescription("");
                break;
            case PRICELIST_LOCAL:
            case PRICELIST_TAKE_AWAY:
            case PRICELIST_DELIVERY:
            case PRICELIST_DRIVE_THRU:
            case PRICELIST_TABLE:
            case PRICELIST_PICKUP:
            case FAST_TOTAL_TWO_PAYMENT_MEAN:
                value = 0;
                setValueDescription("");
                break;     
            case ALLOW_SELL_WITHOUT_STOCK:
                value = true;
                break;     
            case FAST_TOTAL_TWO_ENABLED:
                value = false;
                break;
            case FILTER_DISHES_BY_PRICELIST:
                value = false;
                break;
            case USE_LEFT_ZEROS_IN_RECEIPT_NUMBER:
                value = false;
                break;
            case PAUSE_AFTER_PRODUCT_NOT_FOUND:
                value = false;
                break;      
            case SPLIT_POSITIVE_NEGATIVE_DOCS:
                value = false;
            case USE_MIX_MATCH:    
            case ALLOW_FREE_PRODUCTS:
            case AUTO_ASSIGN_ALIAS_SALE_ON_HOLD:
                value = false;
                break;
            case COPIES_FOR_TIQUET:
            case COPIES_FOR_INVOICE:
            case COPIES_FOR_TIQUET_RETURN: 
            case COPIES_FOR_INVOICE_RETURN:
            case COPIES_FOR_INVITATION:
            case COPIES_FOR_SUBTOTAL:
            case COPIES_FOR_DELIVERY:
            case COPIES_FOR_TAKE_AWAY:
            case COPIES_FOR_DRIVE_THRU:
                // Goes through setValue, so the default passes the same 1..5 clamp; 1 is already
                // in range and stays 1.
                this.setValue(1);
                break;       
            case DELIVER_PRINT_QR:
                value = false;
                break;
            case DELIVER_MARK_LINES_PENDING_TO_DELIVER:
                // Defaults to the big kitchen line size (101). The description lookup below maps
                // only the small size (100) to the All2 message, so this default gets the None2
                // text.
                value = PrinterDevice.KITCHEN_LINE_SIZE_BIG;
                // The cast unboxes the Integer that was just stored.
                setValueDescription(this.getValueDescriptionForMarkLinesToDeliver((int) this.value));
                break;
        }
    }

    /**
     * Ignores this.id and all fields and simply maps the given id to its value kind. Ids without a
     * case, such as the DOCUMENT_NAME_FOR_* ids and RECEIPT_DESCRIPTION, fall through to STRING.
     */
    public ParameterType getParameterType(int paramId) {
        switch (paramId) {
            case USE_TIP:
            case APPLY_AUTO_TIP:
            case USE_SERVICECHARGE:
            case SERVICECHARGE_BEFORE_DISCOUNTS:
            case USE_ROOM_SCREEN:
            case USE_ROOM_AS_MAIN:
            case USE_SCHEDULE_AS_MAIN:
            case SINGLE_SALE_BY_SELLER:
            case LOCK_SALES_BY_SELLER:
            case TOTALIZATION_LOCKED:
            case ASK_FOR_COVERS:
            case DISCOUNT_AFTER_TAXES:
            case CUSTOMER_PAYS_DISCOUNT_TAXES:
            case USE_LEFT_ZEROS_IN_RECEIPT_NUMBER:
            case CALCULATE_BEFORE_TAXES:
            case PRINT_SUGGESTED_TIPS_SUBTOTAL: 
            case ACCEPT_ADDITIONAL_TIPS:
            case SHOW_WARNING_WHEN_FEW_NUMBERS_LEFT:
            case PRINT_TOTAL_CASH:
            case SHOW_WARNING_WHEN_FEW_DAYS_LEFT:
            case NO_PRINT_SERIE:
            case ALLOW_CASHCOUNT_WITH_SALESONHOLD:
            case PRINT_COMMENTS:
            case PRINT_TIMECLOCK_CONTROL_RECEIPT:
            case FILTER_DISHES_BY_PRICELIST:
            case USE_INACTIVITY_TIMEOUT:
            case LOGOUT_AFTER_TOTAL:
            case PRINT_KITCHEN_LINES_ON_MARCH_ORDER:
            case ALLOW_SEND_ORDER_SENT_YET:
            case FILTERE_MODIFIERS_BY_MODIFIERPRICE:
            case ALLOW_WORK_WITHOUT_CONNECTION:
            case TOTALIZE_ON_CUSTOMER_SCREEN:
            case GROUP_LINES:
            case USE_CLOUD_PRODUCTS:
            case PRINT_OTHER_CURRENCY:
            case SHOW_TENDERED_AND_CHANGE:
            case SELECT_SERVICE_TYPE_ON_TOTAL:
            case FAST_TOTAL_ENABLED:
            case USE_MIX_MATCH:
            case AUTO_ASSIGN_ALIAS_SALE_ON_HOLD:
            case DELIVER_PRINT_QR:
            case ALLOW_FREE_PRODUCTS:
            case USE_TOUS_INVOICE:
            case KITCHEN_PRINT_QR:
            case DELIVERY_PRINT_QR:
            case USE_GENERIC_A4_INVOICE:
            case PRINT_VOUCHER_ALIAS:
            case PRINT_COVER_NUMBER:
            case PRINT_AMOUNT_BY_COVER:
            case USE_CONSUMPTIONS_IN_LOCAL_SERVER:
            case SHOW_QR_TOTAL_ON_HIORDER:
            case SHOW_RECEIPT_GRID_BY_DEFAULT:
            case ALLOW_SELL_WITHOUT_STOCK:
            case FAST_TOTAL_TWO_ENABLED:
            case PAUSE_AFTER_PRODUCT_NOT_FOUND:
            case SPLIT_POSITIVE_NEGATIVE_DOCS:
            case SHOW_PRICES_IN_GRID:
            case USE_LABOSCANA_INVOICE:
            case ASK_FOR_UNITS_TRANSFERS:
            case SELECT_DOCTYPE_ON_TOTALIZE:
            case SHOW_READING_SALES_SCREEN:    
            case ASK_FOR_UNITS_HIOSTOCK:
                // These BOOLEAN ids are read through getBooleanValue, so they must hold a Boolean
                // or null.
                return ParameterType.BOOLEAN;
                
            case COPIES_FOR_TIQUET:
            case COPIES_FOR_INVOICE:
            case COPIES_FOR_TIQUET_RETURN: 
            case COPIES_FOR_INVOICE_RETURN:
            case COPIES_FOR_INVITATION:
            case COPIES_FOR_SUBTOTAL:
            case COPIES_FOR_DELIVERY:
            case COPIES_FOR_TAKE_AWAY:
            case COPIES_FOR_DRIVE_THRU:    
            case SERVICECHARGE_COVERCOUNT:
            case DIGIT_COUNT_IN_RECEIPT_NUMBER:
            case NUMBERS_LEFT_BEFORE_WARNING:
            case DAYS_LEFT_BEFORE_WARNING:
            case INACTIVITY_TIMEOUT_DURATION:
            case MAX_TICKET_LINES:
                // INTEGER ids are read through getIntValue, and the copies ids among them are
                // clamped by setValue.
                return ParameterType.INTEGER;
                
            case TIP_AUTO_PERCENTAGE: 
            case SUGGESTED_TIP_PERCENTAGE_1:
            case SUGGESTED_TIP_PERCENTAGE_2: 
            case SUGGESTED_TIP_PERCENTAGE_3: 
            case SERVICECHARGE_PERCENTAGE1: 
            case SERVICECHARGE_PERCENTAGE2:
            case MIN_AMOUNT_TO_PRINT:
            case MAX_TICKET_AMOUNT:
                // DECIMAL ids get Double defaults in setDefaultValue, which matches the cast in
                // getDoubleValue.
                return ParameterType.DECIMAL;
                
            case SERVICECHARGE_TAX:
            case OTHER_CURRENCY:
            case ROUND_TOTAL:
            case AVAILABLE_SERVICE_TYPES:
            case FAST_TOTAL_PAYMENT_MEAN:
            case DEFAULT_SERVICETYPE:
            case PRICELIST_LOCAL:
            case PRICELIST_TAKE_AWAY:
            case PRICELIST_DELIVERY:
            case PRICELIST_DRIVE_THRU:
            case PRICELIST_TABLE:
            case PRICELIST_PICKUP:
            case FAST_TOTAL_TWO_PAYMENT_MEAN:
            case DELIVER_MARK_LINES_PENDING_TO_DELIVER:
                // LOOKUP ids hold an int key, read through getIntValue, alongside the value
                // description.
                return ParameterType.LOOKUP;
            
            default: 
                return ParameterType.STRING;
        }
    }    

    /**
     * True only when country is non-null, non-empty and equal, ignoring case, to the alpha-3 code
     * returned for Country.UnitedStates, so a lower-case form of that code also matches.
     */
    private boolean isUSA(String country) {
        return (country != null)
                && !country.isEmpty()
                && Country.UnitedStates.getISOCodeAlpha3().equalsIgnoreCase(country);
    }

    // Give Description for Parameter Deliver Mark Lines To Deliver
    private String getValueDescriptionForMarkLinesToDeliver(int value) {
        // The small kitchen line size (100) gives the All2 message text. Every other value,
        // including the big size 101, gives None2. The case label compiles only because the
        // PrinterDevice constant is a compile-time constant.
        switch (value) {
            case PrinterDevice.KITCHEN_LINE_SIZE_SMALL:
                return MsgCloud.getMessage("All2");
            default:           
                return MsgCloud.getMessage("None2");
        }
    }
}

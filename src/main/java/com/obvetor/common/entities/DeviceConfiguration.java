/*
 * One typed setting of a device, keyed by deviceId and configurationId, with separate slots for
 * text, integer, decimal, boolean and date values; Device.addConfiguration fills exactly one slot
 * per entry. The nested classes group the numeric ids by device kind, and their ranges do not
 * overlap, so a configurationId identifies its setting on its own: 100 is Printer.MODEL and 600 is
 * CardReader.CONNECTION. The date travels through XML as text, and the Simple XML lifecycle hooks
 * convert between the Timestamp and its coded string before writing, after writing and after
 * reading.
 */
package com.obvetor.common.entities;

import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.utils.XmlDataUtils;

import java.sql.Timestamp;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

@Root (strict=false)
public class DeviceConfiguration {
    // Payment gateway setting ids, starting at 500. Like every group here it is a non-static inner
    // class holding only compile-time constants, so ids are read as
    // DeviceConfiguration.Gateway.MODEL with no instance needed.
    public class Gateway {
        public static final int MODEL                 = 500;
        public static final int CONNECTION            = 501;
        public static final int DEVICE_NAME           = 502;
        public static final int MAC_ADDRESS           = 503;

        public static final int USER                  = 504;
        public static final int PASSWORD              = 505;
        public static final int TERMINAL_NUMBER       = 506;

        public static final int IP                    = 507;
        public static final int PORT                  = 508;
        public static final int KEYBOARD_INPUT        = 509;
        public static final int TIP_INPUT             = 510;
        public static final int TIP_PERCENTAGE1       = 511;
        public static final int TIP_PERCENTAGE2       = 512;
        public static final int TIP_PERCENTAGE3       = 513;
        public static final int SIGNATURE_INPUT       = 514;
        public static final int COMMERCE_CODE         = 515;
        public static final int ENVIRONMENT           = 516;
        public static final int SOURCE_KEY            = 518;
        public static final int PIN                   = 519;
        public static final int CLIENT_IP             = 520;
        public static final int COMMERCE_NAME         = 521;
        public static final int COMMERCE_ID           = 522;
        public static final int OPERATION_TOKEN       = 523;
        public static final int SIGNATURE_CAPTURE     = 524;
        public static final int SERVICE_ID            = 525;
        public static final int SERVICE_KEY           = 526;
        public static final int APPLICATION_PROFILE_ID = 527;
        public static final int AGENT_BANK            = 528;

        /**
         * BAC ids form two blocks of ten, colones 50000 to 50009 and dollars 50010 to 50019, so
         * each dollar entry is its colones counterpart plus 10, for example 50001 and 50011.
         */
        public static final int BAC_COLONES_CREDIT_CARD              = 50000;
        public static final int BAC_COLONES_TASA_CERO_TRES_MESES     = 50001;
        public static final int BAC_COLONES_TASA_CERO_SEIS_MESES     = 50002;
        public static final int BAC_COLONES_TASA_CERO_DIEZ_MESES     = 50003;
        public static final int BAC_COLONES_TASA_CERO_DOCE_MESES     = 50004;
        public static final int BAC_COLONES_MINICUOTA_DOCE_MESES     = 50005;
        public static final int BAC_COLONES_MINICUOTA_DIECIOCHO_MESES= 50006;
        public static final int BAC_COLONES_MINICUOTA_VEINTICUATRO_MESES = 50007;
        public static final int BAC_COLONES_MINICUOTA_TREINTAISEIS_MESES = 50008;
        public static final int BAC_COLONES_GANE_PREMIOS             = 50009;

        public static final int BAC_DOLLARS_CREDIT_CARD              = 50010;
        public static final int BAC_DOLLARS_TASA_CERO_TRES_MESES     = 50011;
        public static final int BAC_DOLLARS_TASA_CERO_SEIS_MESES     = 50012;
        public static final int BAC_DOLLARS_TASA_CERO_DIEZ_MESES     = 50013;
        public static final int BAC_DOLLARS_TASA_CERO_DOCE_MESES     = 50014;
        public static final int BAC_DOLLARS_MINICUOTA_DOCE_MESES     = 50015;
        public static final int BAC_DOLLARS_MINICUOTA_DIECIOCHO_MESES= 50016;
        public static final int BAC_DOLLARS_MINICUOTA_VEINTICUATRO_MESES = 50017;
        public static final int BAC_DOLLARS_MINICUOTA_TREINTAISEIS_MESES = 50018;
        public static final int BAC_DOLLARS_GANE_PREMIOS             = 50019;


        /**
         * Numbering resumes at 532 after the BAC blocks and continues the general gateway range up
         * to 544.
         */
        public static final int TAX_FREE_LOWEST_TAX         = 532;
        public static final int TAX_FREE_NORMAL_TAX         = 533;
        public static final int TAX_FREE_HIGHTEST_TAX       = 534;
        public static final int SUPPORTED_TENDER_TYPES      = 535;

        public static final int TRANSPARENT_LOGIN_ENABLED       = 536;
        public static final int TRANSPARENT_LOGIN_DESCRIPTION   = 537;
        public static final int TRANSPARENT_LOGIN_ACTIVATE_CODE = 538;

        public static final int CAN_ADJUST_TIPS             = 539;
        public static final int MANUAL_CARD_INPUT           = 540;

        public static final int COMMERCE_EMAIL              = 541;
        public static final int COMMERCE_PHONE              = 542;

        public static final int ASK_CUSTOMER_FOR_TIP_AND_SIGNATURE_IN_SCREEN = 543;
        public static final int SHOW_TIPS_SELECTION_ON_CUSTOMER_SCREEN  = 544;
    }

    public class GatewayLegacy {
    }


    // Scale settings in the 4000 range; COM_PARITY is 4004 and STOP_BITS 4005 although they are
    // declared in the opposite order, and it is the number, not the declaration order, that ends
    // up in configurationId.
    public class Scale {
        public static final int MODEL = 4000;
        public static final int CONNECTION = 4001;

        public static final int COM_PORT = 4002;
        public static final int COM_BAUDS = 4003;
        public static final int STOP_BITS = 4005;
        public static final int COM_PARITY = 4004;
        public static final int DATA_BITS = 4006;
        public static final int FLOW_CONTROL = 4007;

        public static final int DEVICE_NAME = 4008;

        public static final int REQUEST_SEQUENCE = 4010;
        public static final int START_SEQUENCE = 4011;
        public static final int END_SEQUENCE = 4012;

        public static final int WEIGHT_START = 4013;
        public static final int WEIGHT_END = 4014;

        public static final int HAS_MEASURE = 4015;
        public static final int MEASURE_START = 4016;
        public static final int MEASURE_END = 4017;

        public static final int HAS_DECIMAL_SEPARATOR = 4018;
        public static final int DECIMAL_SEPARATOR = 4019;
        public static final int DECIMAL_COUNT = 4020;

        public static final int NOT_STABLE_FLAG = 4021;
        public static final int SCALE_MAX = 4022;
        public static final int SCALE_MIN = 4023;
        public static final int SCALE_INTERVAL = 4024;
        public static final int ZERO_FLAG = 4025;
        public static final int TARED_FLAG = 4026;
        public static final int NOT_STABLE_TARED_FLAG = 4027;

        public static final int SCALE_DIFF_SEQUENCES = 4028;
        public static final int VENDOR_ID = 4029;
        public static final int PRODUCT_ID = 4030;
        public static final int SCALE_MEASURE = 4031;
    }

    // RFID power settings sit at 8504 and 8505, apart from the RFID card reader model at 8600.
    public class RFID {
        public static final int RFID_READ_POWER = 8504;
        public static final int RFID_WRITE_POWER = 8505;
    }

    public class RFID_CARD_READER {
        public static final int RFID_CARD_READER_MODEL = 8600;
    }

    // As in CashDrawer, CONNECTION has a lower id than MODEL here, so code must not assume MODEL
    // is the first id of a group.
    public class CardReader {
        public static final int CONNECTION = 600;
        public static final int MODEL = 601;
        public static final int DEVICE_NAME = 602;
        public static final int VENDOR_ID = 603;
        public static final int PRODUCT_ID = 604;
    }


    public class CashDrawer {
        public static final int MODEL = 201;
        public static final int CONNECTION = 200;
        public static final int SEQUENCE = 202;
    }

    public class Scanner {
        public static final int CONNECTION = 400;
        public static final int MAC_ADRESS = 401;
        public static final int DEVICE_NAME = 402;
    }

    public class Display {
        public static final int MODEL = 300;
        public static final int CONNECTION = 301;
        public static final int COM_PORT = 302;
        public static final int COM_BAUDS = 303;
    }

    // Printer ids run from 100 to 132; SITUATION is 120 and ISOFFLINE 121 despite their
    // declaration order, and 112 to 119 are not assigned here.
    public class Printer {
        public static final int MODEL = 100;
        public static final int CONNECTION = 101;
        public static final int IP_ADDRESS = 102;
        public static final int IP_PORT = 103;
        public static final int DEVICE_NAME = 104;
        public static final int MAC_ADDRESS = 105;

        public static final int VENDOR_ID = 106;
        public static final int PRODUCT_ID = 107;

        public static final int COM_PORT = 108;
        public static final int COM_BAUDS = 109;
        public static final int COM_PARITY = 110;
        public static final int USE_STOP_BIT = 111;

        public static final int ISOFFLINE = 121;
        public static final int SITUATION = 120;
        public static final int COLUMNS = 122;
        public static final int HORIZONTAL_DOTS = 123;
        public static final int GRAPHIC_MODE = 124; //bitimagen
        public static final int MELODY_BOX = 125; //buzzer melody combination
        public static final int MELODY_BOX_SEQ = 126;
        public static final int PRINT_PROD_FOR_RECEIPT = 127;
        public static final int CONSUMPTION_MODE = 128;
        public static final int PLAY_SOUND_INDEX = 129;
        public static final int KITCHEN_LINE_SIZE = 130;
        public static final int PRINT_RECEIPT_FOR_KITCHEN_ORDER = 131;
        public static final int PRINT_EXTRA_SPACE_ON_TOP = 132;
    }

    // The only id below 100.
    public class Pos {
        public static final int MODEL = 40;
    }

    // Repeats the Printer layout shifted by 700, for example Printer.COM_PORT 108 and
    // LabelsPrinter.COM_PORT 808, and adds PRINT_LABEL_ON_TOTALIZE at 812.
    public class LabelsPrinter {
        public static final int MODEL = 800;
        public static final int CONNECTION = 801;
        public static final int IP_ADDRESS = 802;
        public static final int IP_PORT = 803;
        public static final int DEVICE_NAME = 804;
        public static final int MAC_ADDRESS = 805;

        public static final int VENDOR_ID = 806;
        public static final int PRODUCT_ID = 807;

        public static final int COM_PORT = 808;
        public static final int COM_BAUDS = 809;
        public static final int COM_PARITY = 810;
        public static final int USE_STOP_BIT = 811;
        public static final int PRINT_LABEL_ON_TOTALIZE = 812;
    }

    public class ScaleBarcode {
        public static final int PREFIX_CODE = 2000;

        public static final int PRODUCT_ID_DIGITS = 2001;
        public static final int DECIMAL_DIGITS = 2002;
        public static final int CONTENT_TYPE = 2003;
        public static final int BARCODE_FORMAT = 2004;
    }

    public class ProductBarcode {
        public static final int BARCODE_TYPE = 3000;
        public static final int BARCODE_PREFIX = 3001;
    }

    public class InvoicePrinter {
        public static final int IP = 6000;
        public static final int PORT = 6001;
        public static final int ENABLED = 6002;
    }

    // Serial settings in their own 7000 block rather than reusing the Display ids 302 and 303.
    public class LedDisplay {
        public static final int COM_PORT = 7000;
        public static final int COM_BAUDS = 7001;
        public static final int COM_PARITY = 7002;
        public static final int STOP_BITS = 7003;
        public static final int DATA_BITS = 7004;
        public static final int FLOW_CONTROL = 7005;
    }

    public class KitchenScreen {
        public static final int IP_ADDRESS = 900;
        public static final int SITUATION = 901;
        public static final int ISOFFLINE = 902;
        public static final int DEVICE_NAME = 903;
    }

    // Ids start at 1001, not 1000.
    public class Cashdro {
        public static final int IP_ADDRESS = 1001;
        public static final int USER = 1002;
        public static final int PASSWORD = 1003;
        public static final int SELLER = 1004;
        public static final int POS= 1005;
    }

    // Public no-argument constructor that Simple XML can use to create entries while reading; all
    // fields start at 0, false or null.
    public DeviceConfiguration() {

    }

    // Together with configurationId this identifies the entry; Device.addConfiguration copies it
    // from the owning device.
    @Element (required=false)
    public int deviceId;
    @Element (required=false)
    public int configurationId;

    // Value slots: only the one matching the setting's type carries meaning, the others keep their
    // defaults, and a missing element on read also leaves the default.
    @Element (required=false)
    public String stringValue;
    @Element (required=false)
    public boolean booleanValue;
    @Element (required=false)
    public double decimalValue;
    @Element (required=false)
    public int intValue;

    // Text form of dateValue; it holds a value only between prepare and release while writing, and
    // is cleared by commit after reading.
    @Element (required=false)
    private String codedDateValue;
    // Not annotated, so it reaches XML only through codedDateValue.
    private Timestamp dateValue;
    public Timestamp getDateValue() { return dateValue; }
    // Copies the milliseconds into a new Timestamp, so later changes to the caller's Date do not
    // alter the stored value; null clears the date.
    public void setDateValue(Date value) {
        dateValue = value != null ? new Timestamp(value.getTime()) : null;
    }

    // Runs after Simple XML has read the object: decodes the text into dateValue and drops the
    // text, and any ESerializationError from the decoding propagates out of the read.
    @Commit
    public void commit() throws ESerializationError {
        dateValue = XmlDataUtils.getDateTime(codedDateValue);
        codedDateValue = null;
    }

    // Runs once writing has finished and drops the text produced by prepare, leaving dateValue as
    // the only copy.
    @Complete
    public void release() {
        codedDateValue = null;
    }

    // Completar XML, pasando dato a texto
    @Persist
    public void prepare() {
        // Runs before writing and leaves dateValue untouched, so the same object can be written
        // again.
        codedDateValue = XmlDataUtils.getCodedDateTime(dateValue);
    }
}

// Stand-in servers (see StandIns): the XML messages of the licence/setup server (CloudSetup) and of the
// central POS server (CloudCentral), written from what the app's callers send and parse
// (com.obvetor.hioscreen.services.SetupService and its services.xmlClasses, validation.ValidationResponse;
// for the robot's data sync, com.obvetor.common.services.HioBotService and common.services.xmlClasses).
// The stand-ins keep their own copy of the wire format instead of reusing the app's classes, so a check
// made with the app's parser tests the format rather than the same code on both ends.
// Simple-XML rules the app relies on: the root name is not checked on read, unknown elements are
// ignored (strict = false), every element is optional, and a byte[] travels as
// <x length="n">b1, b2, ...</x> (signed decimal bytes).
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

public final class Wire {

    private Wire() {
    }

    /** Answer of setup/validate*: ValidationResponse. modules "-1" is a refusal. */
    @Root(name = "validationResponse", strict = false)
    public static class Validation {
        @Element(required = false) public String modules = "-1";
        @Element(required = false) public int status;
        @Element(required = false) public String message;
        @Element(required = false) public boolean isDemo;
        @Element(required = false) public int daysLeft;
    }

    /** Answer of setup/initialize*: PosConfigInfo. */
    @Root(name = "posConfigInfo", strict = false)
    public static class PosConfig {
        @Element(required = false) public int shopId = -1;
        @Element(required = false) public int posId = -1;
        @Element(required = false) public String posGuid = "";
        @Element(required = false) public boolean isConfigMode;
        @Element(required = false) public String ip = "";
        @Element(required = false) public int port = -1;
        @Element(required = false) public boolean useSSL;
        @Element(required = false) public boolean usePortalRest;
        @Element(required = false) public int customerId;
        @Element(required = false) public boolean isConfigured;
        @Element(required = false) public boolean isSuperUser;
    }

    /**
     * Error body of an HTTP 206 answer: WebserviceErrorInfo. As the apps' own local servers do, it fills the
     * additional message too (their EDetailedMsg needs it), here with the error's text.
     */
    @Root(name = "webserviceErrorInfo", strict = false)
    public static class ErrorInfo {
        @Element(required = false) public String messageId;
        @Element(required = false) public String additionalMessageId;
        @Element(required = false) public String errorMessage;

        public ErrorInfo() {
        }

        public ErrorInfo(String messageId, String errorMessage) {
            this.messageId = messageId;
            this.additionalMessageId = errorMessage;
            this.errorMessage = errorMessage;
        }
    }

    // ------------------------------------------------------------------ hioscreen/getHioScreenConfig2

    @Root(name = "hioScreenConfig", strict = false)
    public static class ScreenConfig {
        @Element(required = false) public int serverId;
        @Element(required = false) public String serverIp;
        @Element(required = false) public int serverPort;
        @Element(required = false) public int serverModelId;
        @Element(required = false) public int shopId;
        @Element(required = false) public int screenId;
        @Element(required = false) public String name;
        @Element(required = false) public String ip;
        @Element(required = false) public int port;
        @Element(required = false) public int bussinesType;
        @Element(required = false) public int alarm1;
        @Element(required = false) public int alarm2;
        @Element(required = false) public int alarm3;
        @Element(required = false) public int alarm4;
        @Element(required = false) public int minOrderKitchen;
        @Element(required = false) public boolean reducedSizeOrders;
        @Element(required = false) public String states;
        @Element(required = false) public String visibleScreens;
        @Element(required = false) public int defaultVisibleScreen;
        @Element(required = false) public int firstState;
        @Element(required = false) public String visibleServiceTypes;
        @Element(required = false) public int listNumber;
        @Element(required = false) public boolean screenForSituation;
        @Element(required = false) public boolean isHorizontal;
        @Element(required = false) public boolean printerEnabled;
        @Element(required = false) public String printerIp;
        @Element(required = false) public int printerPort;
        @Element(required = false) public String printerModel;
        @Element(required = false) public int printerColumns;
        @Element(required = false) public boolean configurationChanged;
        @ElementList(required = false, entry = "orderConfig") public ArrayList<Course> orders = new ArrayList<>();
        @ElementList(required = false, entry = "situationConfig") public ArrayList<Situation> situations = new ArrayList<>();
        @ElementList(required = false, entry = "columnStateConfig") public ArrayList<ColumnState> columnStates = new ArrayList<>();
        @ElementList(required = false, entry = "hioScreenSendOrder") public ArrayList<SendOrderRule> sendOrderConfiguration = new ArrayList<>();
        @ElementList(required = false, entry = "integer") public ArrayList<Integer> templateIds = new ArrayList<>();
        @ElementList(required = false, entry = "string") public ArrayList<String> templateNames = new ArrayList<>();
    }

    @Root(name = "orderConfig", strict = false)
    public static class Course {
        @Element(required = false) public String name;
        @Element(required = false) public int orderNumber;
    }

    @Root(name = "situationConfig", strict = false)
    public static class Situation {
        @Element(required = false) public int situationNumber;
        @Element(required = false) public String situationName;
        @Element(required = false) public boolean visible;
        @Element(required = false) public byte[] situationImage;
        @Element(required = false) public int colNumber;
    }

    @Root(name = "columnStateConfig", strict = false)
    public static class ColumnState {
        @Element(required = false) public int screenId;
        @Element(required = false) public String states;
        @Element(required = false) public int colNumber;
    }

    @Root(name = "hioScreenSendOrder", strict = false)
    public static class SendOrderRule {
        @Element(required = false) public int screenId;
        @Element(required = false) public int type;
        @Element(required = false) public int order;
        @Element(required = false) public int seconds;
    }

    // ------------------------------------------------------------------ hioscreen/getOrderStateConfiguration

    @Root(name = "orderStateConfiguration", strict = false)
    public static class OrderStateConfig {
        @ElementList(entry = "line", inline = true, required = false) public List<Slide> slides = new ArrayList<>();
        @Element(required = false) public int screenId;
        @Element(required = false) public boolean useBanner;
        @Element(required = false) public int stepTime;
        @Element(required = false) public byte[] logo;
        @Element(required = false) public String title;
        @Element(required = false) public int titleColor;
        @Element(required = false) public int separatorColor;
        @Element(required = false) public byte[] background;
        @Element(required = false) public int backGroundColor;
        @Element(required = false) public int textColor;
        @Element(required = false) public int textSeparatorColor;
        @Element(required = false) public int fontTypeFace;
    }

    @Root(name = "screenSlideImage", strict = false)
    public static class Slide {
        @Element(required = false) public int screenId;
        @Element(required = false) public int position;
        @Element(required = false) public byte[] image;
    }

    // ------------------------------------------------------------------ configInfo/saveLog

    @Root(name = "logTpv", strict = false)
    public static class Log {
        @Element(required = false) public String codedId;
        @Element(required = false) public int type;
        @Element(required = false) public String codedDate;
        @Element(required = false) public String data;
    }

    // ------------------------------------------------------------------ hioscreen/exportOrders3, importOrders2

    /** Orders: inline "order" entries, plus the configurationChanged flag. */
    @Root(name = "Orders", strict = false)
    public static class Orders {
        @ElementList(entry = "order", inline = true, required = false) public List<Order> list = new ArrayList<>();
        @Element(required = false) public boolean configurationChanged;
    }

    @Root(name = "order", strict = false)
    public static class Order {
        @Element(required = false) public boolean isNew;
        @Element(required = false) public boolean isModified;
        @Element(required = false) public boolean forceChange;
        @Element(required = false) public Header header = new Header();
        @ElementList(entry = "line", inline = true, required = false) public List<Line> lines = new ArrayList<>();

        public Line line(String saleLineGuid) {
            for (Line l : lines)
                if (l.saleLineGuid != null && l.saleLineGuid.equals(saleLineGuid))
                    return l;
            return null;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(header.saleGuid).append(" '").append(header.description).append("' v").append(header.version)
                    .append(header.finalized ? " finalized" : "");
            for (Line l : lines)
                sb.append("\n  ").append(l);
            return sb.toString();
        }
    }

    @Root(name = "header", strict = false)
    public static class Header {
        @Element(required = false) public boolean isNew;
        @Element(required = false) public boolean isModified;
        @Element(required = false) public String codedDate;
        @Element(required = false) public int shopId = -1;
        @Element(required = false) public String description = "";
        @Element(required = false) public String sellerName = "";
        @Element(required = false) public String customerName = "";
        @Element(required = false) public boolean finalized;
        @Element(required = false) public long orderTicks;
        @Element(required = false) public String saleGuid = "";
        @Element(required = false) public int coverCount;
        @Element(required = false) public boolean isTakeAway;
        @Element(required = false) public long version = 1;
        @Element(required = false) public boolean fromHioPosCloud;
    }

    @Root(name = "line", strict = false)
    public static class Line {
        @Element(required = false) public boolean isNew;
        @Element(required = false) public boolean isModified;
        @ElementList(entry = "line", inline = true, required = false) public List<Modifier> modifiers = new ArrayList<>();
        @Element(required = false) public String saleLineGuid;
        @Element(required = false) public int position;
        @Element(required = false) public int productId;
        @Element(required = false) public String description;
        @Element(required = false) public int order;
        @Element(required = false) public int state;
        @Element(required = false) public double units;
        @Element(required = false) public double weight;
        @Element(required = false) public boolean canceled;
        @Element(required = false) public long orderTicks;
        @Element(required = false) public long pendingTicks;
        @Element(required = false) public long toPrepareTicks;
        @Element(required = false) public long startPrepareTicks;
        @Element(required = false) public long preparedTicks;
        @Element(required = false) public long servedTicks;
        @Element(required = false) public boolean notifiedByEmail;
        @Element(required = false) public String situations;
        @Element(required = false) public double unitsInPreparation;
        @Element(required = false) public double unitsServed;
        @Element(required = false) public long version;
        @Element(required = false) public long lastPosIdChanged;
        @Element(required = false) public double unitsPrepared;
        @Element(required = false) public long numericLineId;
        @Element(required = false) public double unitsCanceled;
        @Element(required = false) public boolean isChangingTable;
        @Element(required = false) public int serviceTypeId;

        @Override
        public String toString() {
            return saleLineGuid + " " + units + " x " + description + " (product " + productId + ", course " + order
                    + ") state " + state;
        }
    }

    @Root(name = "line", strict = false)
    public static class Modifier {
        @Element(required = false) public boolean isNew;
        @Element(required = false) public boolean isModified;
        @Element(required = false) public int modifierId = -1;
        @Element(required = false) public String description = "";
    }

    // ------------------------------------------------------------------ sync/getImportReport, sync/syncUpdateInsertRecordsTable

    /** The robot's sync report, asked (groups, tables, the anchor the robot holds) and answered (row counts, new anchor). */
    @Root(name = "syncReport", strict = false)
    public static class SyncReport {
        @Element(required = false) public boolean initMode;
        @Element(required = false) public long newAnchor;
        @Element(required = false) public boolean globalInitRequired;
        @ElementMap(required = false) public Map<Integer, SyncGroup> groupMap = new HashMap<>();
    }

    @Root(name = "syncReportGroup", strict = false)
    public static class SyncGroup {
        @Element(required = false) public boolean initNeeded;
        @Element(required = false) public int code;
        @Element(required = false) public long oldAnchor;
        @ElementMap(required = false) public Map<Integer, SyncTable> tableMap = new HashMap<>();
    }

    @Root(name = "syncReportTable", strict = false)
    public static class SyncTable {
        @Element(required = false) public int code;
        @Element(required = false) public int numRegsDelete;
        @Element(required = false) public int numRegsUpdate;
    }

    /** One page of a table's rows: an inline list named after the table (SyncDataList.getSerializableList). */
    @Root(name = "syncDataList", strict = false)
    public static class SyncDataList {
        @Element(required = false) public int tableCode;
        @ElementList(entry = "shop", inline = true, required = false) public List<ShopRow> shop;
        @ElementList(entry = "posConfiguration", inline = true, required = false) public List<PosSetting> posConfiguration;
        @ElementList(entry = "hioBotMediaConfiguration", inline = true, required = false) public List<RobotMedia> media;
        @ElementList(entry = "hioBotSituationConfiguration", inline = true, required = false) public List<RobotSituation> situations;
        @ElementList(entry = "hioBotRoomConfiguration", inline = true, required = false) public List<RobotRoom> rooms;
        @ElementList(entry = "shopLanguage", inline = true, required = false) public List<ShopLanguage> languages;
        @ElementList(entry = "hioBotSoundsConfiguration", inline = true, required = false) public List<RobotSound> sounds;
        @ElementList(entry = "hioBotSoundGroupConfiguration", inline = true, required = false) public List<RobotSoundGroup> soundGroups;
        @ElementList(entry = "hioBotSoundGroupTranslationConfiguration", inline = true, required = false) public List<RobotSoundGroupName> soundGroupNames;
    }

    /** Table 100. */
    public static class ShopRow {
        @Element(required = false) public int id;
        @Element(required = false) public String name;
    }

    /** Table 109: one setting of a terminal (600 minimum battery, 601 sufficient battery, 602 kitchen states, ...). */
    public static class PosSetting {
        @Element public int id;
        @Element(required = false) public int configurationId;
        @Element(required = false) public String stringValue = "";
        @Element(required = false) public int intValue;
        @Element(required = false) public boolean booleanValue;
    }

    /** Table 1902: a media file the robot shows; its bytes come from the files host. */
    public static class RobotMedia {
        @Element public int id;
        @Element(required = false) public int mediaSourceTypeId;
        @Element(required = false) public int hioBotResourceLocationId;
        @Element(required = false) public int hioBotPosId;
        @Element(required = false) public String name;
        @Element(required = false) public String fileLocation;
    }

    /** Table 1904. */
    public static class RobotSituation {
        @Element(required = false) public int situationId;
        @Element(required = false) public int hioBotPosId;
    }

    /** Table 1905. */
    public static class RobotRoom {
        @Element(required = false) public int roomId;
        @Element(required = false) public int hioBotPosId;
    }

    /** Table 108: a language of the shop, in its order. */
    public static class ShopLanguage {
        @Element public int shopId;
        @Element public int languageId;
        @Element public int position;
    }

    /** Table 1901: a sound file of a reason (soundReasonId) in a language, of a sound group (groupId) or none. */
    public static class RobotSound {
        @Element public int id;
        @Element(required = false) public int languageId;
        @Element(required = false) public int soundReasonId;
        @Element(required = false) public String fileLocation;
        @Element(required = false) public String groupId;
        @Element(required = false) public String name;
    }

    /** Table 1906: a sound group of a reason. */
    public static class RobotSoundGroup {
        @Element(required = false) public String hioBotSoundGroupId;
        @Element(required = false) public int hioBotSoundReasonId;
        @Element(required = false) public boolean active;
    }

    /** Table 1907: a sound group's name in a language. */
    public static class RobotSoundGroupName {
        @Element(required = false) public String hioBotSoundGroupId;
        @Element(required = false) public int languageId;
        @Element(required = false) public String name;
    }

    // ------------------------------------------------------------------ reservations and tables (hiobot/*, reservation/*,
    // salesOnHold/*), as com.obvetor.common.services.HioBotService sends and reads them: hiobot.entities.reservation
    // .Reservation (dates dd/MM/yyyy, times HH:mm:ss, guids as text), common.entities.RoomElement and
    // SerializableRoomElementList, hiobot.entities.DocumentHeaderList.

    @Root(name = "reservation", strict = false)
    public static class Reservation {
        @Element(required = false) public boolean isNew;
        @Element(required = false) public boolean isModified;
        @Element(required = false) public int reservationId;
        @Element(required = false) public String codedReservationGuid;
        @Element(required = false) public String codedSaleId;
        @Element(required = false) public String name;
        @Element(required = false) public String phone;
        @Element(required = false) public int pax;
        /** hiobot.entities.reservation.ReservationState: 0 on hold (waiting list), 1 notified, 2 cancelled, 3 shown, ... */
        @Element(required = false) public int state;
        @Element(required = false) public int source;
        @Element(required = false) public int shopId;
        @Element(required = false) public int languageId;
        @Element(required = false) public Integer roomId;
        @Element(required = false) public Integer elementId;
        @Element(required = false) public String tableName;
        @Element(required = false) public String codedCreationDate;
        @Element(required = false) public String codedCreationTime;
        @Element(required = false) public String codedReservationDate;
        @Element(required = false) public String codedReservationTime;
        @Element(required = false) public String codedShownDate;
        @Element(required = false) public String codedShownTime;
        @ElementList(required = false) public List<RoomElement> roomElements = new ArrayList<>();

        @Override
        public String toString() {
            return "reservation " + reservationId + " " + codedReservationGuid + " '" + name + "' phone " + phone + ", "
                    + pax + " pax, state " + state + ", source " + source + ", " + codedReservationDate + " "
                    + codedReservationTime + (tableName != null ? ", " + tableName : "");
        }
    }

    @Root(name = "roomElement", strict = false)
    public static class RoomElement {
        @Element(required = false) public int elementId;
        @Element(required = false) public String name;
        @Element(required = false) public int roomId;
        @Element(required = false) public int type;
        @Element(required = false) public int defaultNumberOfCovers;
        @Element(required = false) public boolean isOccupied;
    }

    @Root(name = "serializableRoomElementList", strict = false)
    public static class RoomElements {
        @ElementList(required = false) public List<RoomElement> list = new ArrayList<>();
    }

    @Root(name = "reservations", strict = false)
    public static class Reservations {
        @ElementList(entry = "reservation", inline = true, required = false) public List<Reservation> list = new ArrayList<>();
    }

    /** salesOnHold/getRoomOccupation2: the sales open at the room's tables. */
    @Root(name = "documentHeaderList", strict = false)
    public static class DocumentHeaders {
        @ElementList(required = false) public List<DocumentHeader> list = new ArrayList<>();
    }

    @Root(name = "documentHeader", strict = false)
    public static class DocumentHeader {
        @Element(required = false) public String codedDocumentId;
        @Element(required = false) public int shopId;
        @Element(required = false) public int roomId;
        @Element(required = false) public int tableId;
        @Element(required = false) public String tableName;
    }
}

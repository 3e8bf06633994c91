// Stand-in for the central POS server, CloudCentral ({http|https}://{ip}[:{port}]/CloudCentral/...), as
// the kitchen screen calls it through com.obvetor.hioscreen.services.SetupService:
//   hioscreen/getHioScreenConfig2/       terminalId, isInitializing          -> HioScreenConfig of the terminal's screen
//   hioscreen/getOrderStateConfiguration/ terminalId, screenId, isHioScreen  -> OrderStateConfiguration (call-screen design, slides)
//   hioscreen/setHioScreenIpPort/        terminalId, ip, port                -> stored, 204
//   configInfo/saveLog/                  terminalId, xmlData (LogTpv)        -> stored, 204
//   hioscreen/exportOrders3/             terminalId, shopId, version, forcedGuids, date, screenId -> Orders
//   hioscreen/importOrders2/ (importOrders) terminalId, orders (Orders XML), screenId -> stored, 204
// and as the robot (com.obvetor.common.services.HioBotService) calls it for its data sync:
//   sync/getImportReport/                terminalId, request (SyncReport)    -> SyncReport: rows per table since the anchor
//   sync/syncUpdateInsertRecordsTable/   terminalId, tableCode, page, pageSize, oldAnchor, newAnchor -> SyncDataList
//   sync/syncDeleteRecordsTable/         the same                            -> SyncDataList of the rows to delete
// and as the receptionist robot calls it through com.obvetor.common.services.HioBotService:
//   hiobot/checkReservation/      terminalId, phone        -> today's booking under that phone (its tables'
//                                                             occupation filled in), 204 when none
//   hiobot/getTableForPax/        terminalId, paxNumber    -> the smallest free table with that many seats, or an
//                                                             empty roomElement (roomId 0) when none is free
//   hiobot/saveReservation/       terminalId, xmlData      -> stored (a new one gets the next reservationId), 204
//   reservation/showReservation/  terminalId, xmlData      -> the booking's new state (shown), 204
//   hiobot/sitReservation/        terminalId, xmlData      -> its tables are occupied from now on, 204
//   hiobot/checkTables/           terminalId, xmlData      -> the same tables, isOccupied filled in
//   hiobot/notifyBySMS/           terminalId, phone, message, xmlData -> recorded, 204
//   salesOnHold/getRoomOccupation2/ terminalId, roomId, reservationGuidToExclude -> the room's occupied tables
// and the POS tasks of the robot terminals and their audit log (hiobot/getHioBotTasks, updateHioBotTask, audit:
// RobotTasks).
// and as the waiter robot's kitchen frame calls it (HioBotService.getOrdersReady; the trays it loads come back
// through hioscreen/importOrders2):
//   hioscreen/getOrdersReadyByVersion/ terminalId, shopId, version (ms) -> Orders placed since then, with only
//                                                             their lines in a state the robot's kitchen states mark
// The reservations come from the data file and from what the robot saves; a table is free unless an open
// order names it (its description) or guests were seated at it, and a walk-in is not given a table held by
// one of today's pending bookings.
// A small working replacement: it keeps the orders it is given (by the screens and by placeOrder, the
// cash register's part), stamps every change with a rising version so a screen gets only what changed
// since the version it sends, and answers configurations from the shop's data file (Shop).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * All the state below is guarded by this object's monitor. The mutators called directly are
 * synchronized, while handle is not: each HTTP branch takes the lock only around its own reads and
 * writes. Most branches parse request XML before taking the lock and send the answer after
 * releasing it. terminal() locks again re-entrantly when a locked block calls it.
 */
final class Central {

    /**
     * One device's state, kept in terminals under its posGuid. registerTerminal creates or updates
     * it, setIpPort fills ip and port, and getConfiguration advances deliveredRevision. Each
     * exportOrders3 records in lastExportVersion the version the screen sent, which only
     * terminals() reads.
     */
    static final class Terminal {
        String posGuid;
        int screenId;
        String user;
        String ip;
        int port;
        /** Revision of the screen configuration this terminal was last given. */
        long deliveredRevision;
        long lastExportVersion;
    }

    /**
     * Replaced by load. The screens' revision counters live on its Screen objects, so
     * changeConfiguration and changeScreen edit the shop data itself.
     */
    private Shop shop;
    /**
     * The order version counter. stamp increments it before using it, so after load the first
     * stamped order gets 2. exportOrders treats a request for version 1 or below as a first
     * export, so version 1 itself never marks an order.
     */
    private long version = 1;
    /**
     * Source of numericLineId for lines created here and for imported lines that arrive with 0.
     * load resets it to 1, so ids restart on every reload.
     */
    private long nextLineId = 1;
    /**
     * Keyed by saleGuid. The LinkedHashMap's insertion order is the order in which exports,
     * ordersReady and ordersXml list the orders.
     */
    private final Map<String, Wire.Order> orders = new LinkedHashMap<>();
    private final Map<String, Terminal> terminals = new LinkedHashMap<>();
    /** Devices the back office removed: not taken as their screen's terminal again until registered. */
    private final Set<String> removed = new HashSet<>();
    private final List<String> logs = new ArrayList<>();
    /**
     * Keyed by codedReservationGuid: seeds first, then saved reservations in arrival order.
     * checkReservation returns the first pending match in this order.
     */
    private final Map<String, Wire.Reservation> reservations = new LinkedHashMap<>();
    /** "room/table" -> the guid of the reservation seated there. */
    private final Map<String, String> seated = new LinkedHashMap<>();
    /**
     * One "phone: message" entry per notifyBySMS call, kept until the next load.
     */
    private final List<String> sms = new ArrayList<>();
    /**
     * Next id for a reservation saved without a known guid. Seeding raises it above every seeded
     * id.
     */
    private int nextReservationId = 1;
    private RobotSettings robots;
    private RobotTasks tasks;

    Central(Shop shop) {
        load(shop);
    }

    /**
     * Resets every map and counter before seeding, so reloading discards all orders, seated
     * guests, logs and messages of the previous run. The order of the seeding steps matters.
     * Reservations are seeded while orders and seated are still empty, so their tables' isOccupied
     * comes out false and is only refreshed when checkReservation reads them. Terminals are
     * registered as up to date, so their first export reports no configuration change.
     */
    synchronized void load(Shop shop) {
        this.shop = shop;
        robots = new RobotSettings(shop);
        tasks = new RobotTasks(shop);
        version = 1;
        nextLineId = 1;
        orders.clear();
        terminals.clear();
        removed.clear();
        logs.clear();
        reservations.clear();
        seated.clear();
        sms.clear();
        nextReservationId = 1;
        for (Shop.SeedReservation sr : shop.reservations)
            seedReservation(sr, now());
        for (Shop.Terminal t : shop.terminals)
            registerTerminal(t.posGuid, t.screenId, t.user, true);
        // One instant for all seed orders keeps their relative ages exact: minutesAgo 15 gives
        // ticks of now minus 900,000 ms, and minutesAgo 0 gives now.
        long now = System.currentTimeMillis();
        for (Shop.SeedOrder so : shop.orders) {
            List<Object[]> lines = new ArrayList<>();
            for (Shop.SeedLine sl : so.lines)
                lines.add(new Object[] { sl.product, sl.units, sl.course, sl.modifiers.toArray(new String[0]), sl.state });
            placeOrder(so.saleGuid, so.description, so.seller, so.customer, so.covers, so.takeAway,
                    now - so.minutesAgo * 60_000L, lines);
        }
    }

    synchronized Shop shop() {
        return shop;
    }

    // ------------------------------------------------------------------ terminals

    /**
     * A terminal (posGuid) now shows screenId. A terminal that just signed in has seen no configuration
     * yet; one that signed in before (the data file's terminals, a run that seeds a past login) is taken
     * as up to date, so it hears only of changes made from now on.
     */
    synchronized void registerTerminal(String posGuid, int screenId, String user, boolean upToDate) {
        // removed.remove comes first, so registering a removed device brings it back. An existing
        // Terminal is reused, keeping its ip, port and lastExportVersion. deliveredRevision
        // becomes the screen's current revision when upToDate is set and the screen exists;
        // otherwise it is 0. A fresh sign-in therefore makes the next getConfiguration and
        // exportOrders3 report a change whenever the screen's revision is above 0. An unknown
        // screenId is stored as is, and getConfiguration later answers it with UnknownScreen.
        removed.remove(posGuid);
        Terminal t = terminals.get(posGuid);
        if (t == null) {
            t = new Terminal();
            t.posGuid = posGuid;
            terminals.put(posGuid, t);
        }
        t.screenId = screenId;
        t.user = user;
        Shop.Screen s = shop.screens.get(screenId);
        t.deliveredRevision = upToDate && s != null ? s.revision : 0;
    }

    /** The back office removes a device: from now on every call from it is answered UnregisteredTerminal. */
    synchronized void removeTerminal(String posGuid) {
        // Besides dropping the Terminal, the guid goes into removed, so terminal() no longer
        // adopts the device from a screenId parameter. Only registerTerminal takes it out again.
        terminals.remove(posGuid);
        removed.add(posGuid);
    }

    synchronized Map<String, String> terminals() {
        // One readable line per terminal, in registration order. A device that has neither
        // reported its address nor exported yet reads like "screen 2 version 0". The version shown
        // is the one the screen last asked from, not the current counter.
        Map<String, String> out = new LinkedHashMap<>();
        for (Terminal t : terminals.values())
            out.put(t.posGuid, "screen " + t.screenId + (t.user != null ? " user " + t.user : "")
                    + (t.ip != null ? " at " + t.ip + ":" + t.port : "") + " version " + t.lastExportVersion);
        return out;
    }

    synchronized RobotSettings robots() {
        return robots;
    }

    synchronized RobotTasks tasks() {
        return tasks;
    }

    synchronized List<String> logs() {
        // A copy, so callers can iterate it while screens keep logging. It holds at most the 1,000
        // newest entries that saveLog keeps.
        return new ArrayList<>(logs);
    }

    // ------------------------------------------------------------------ configuration (StandIns API)

    /** Marks every screen's configuration as changed: the screens hear of it in their next exportOrders3. */
    synchronized void changeConfiguration() {
        // Raising every revision puts each terminal's deliveredRevision behind. Every
        // exportOrders3 then answers configurationChanged true until that screen calls
        // getConfiguration, which is the only call that catches deliveredRevision up.
        for (Shop.Screen s : shop.screens.values())
            s.revision++;
    }

    /**
     * Changes one attribute of a screen (as the data file names it: name, states, visibleScreens,
     * defaultVisibleScreen, alarms, horizontal, printerEnabled, ...; "design.title", "design.useBanner", ...
     * for the call-screen design; "column.N.states" / "column.N.situations" for a column) and marks it changed.
     */
    synchronized void publishVersion(String app, String number, String apkFile) {
        // Creates the app's Version entry on first use and overwrites its fields afterwards. It
        // touches no screen revision, so no screen is flagged by it.
        Shop.Version v = shop.versions.computeIfAbsent(app, a -> new Shop.Version());
        v.app = app;
        v.number = number;
        v.apk = apkFile;
    }

    /**
     * Three routes, chosen by prefix. "design.title" stores key "title" in design, since
     * substring(7) drops "design.". "column.2.situations" with value "1, 3" splits into column, 2
     * and situations, creates column 2 if needed and replaces its situations with 1 and 3,
     * skipping blank entries. Anything else goes into attributes; "name" also renames the screen,
     * which feeds the configuration's name and the design title's default.
     */
    synchronized void changeScreen(int screenId, String attribute, String value) {
        Shop.Screen s = shop.screens.get(screenId);
        if (s == null)
            throw new IllegalArgumentException("no screen " + screenId + " in " + shop.file);
        if (attribute.startsWith("design.")) {
            s.design.put(attribute.substring(7), value);
        } else if (attribute.startsWith("column.")) {
            String[] p = attribute.split("\\.");
            int n = Integer.parseInt(p[1]);
            Shop.Column c = s.columns.get(n);
            if (c == null) {
                c = new Shop.Column();
                c.number = n;
                s.columns.put(n, c);
            }
            if (p[2].equals("states")) {
                c.states = value;
            } else if (p[2].equals("situations")) {
                c.situations.clear();
                for (String x : value.split(","))
                    if (!x.trim().isEmpty())
                        c.situations.add(Integer.parseInt(x.trim()));
            } else {
                // An unknown column attribute throws here, before the revision below is raised.
                throw new IllegalArgumentException("column attribute " + p[2]);
            }
        } else {
            s.attributes.put(attribute, value);
            if (attribute.equals("name"))
                s.name = value;
        }
        // Bumped only when the change went through. Each terminal on this screen then reports
        // configurationChanged on its next exportOrders3.
        s.revision++;
    }

    // ------------------------------------------------------------------ orders (StandIns API)

    /**
     * Places an order as a cash register would. Each line is {Integer productId, Double units,
     * Integer course (0 = the product's), String[] modifiers, Integer state}. Returns the saleGuid.
     */
    synchronized String placeOrder(String saleGuid, String description, String seller, String customer, int covers,
            boolean takeAway, long ticks, List<Object[]> lines) {
        // A null or empty guid gets a random UUID, and a guid already held throws before anything
        // is built, so an existing order is never overwritten. The given ticks become the order
        // time, its coded date and every line's pendingTicks. stamp runs before the put, so the
        // order enters the map with a fresh version and every screen's next export includes it.
        if (saleGuid == null || saleGuid.isEmpty())
            saleGuid = UUID.randomUUID().toString();
        if (orders.containsKey(saleGuid))
            throw new IllegalArgumentException("order " + saleGuid + " already placed");
        Wire.Order o = new Wire.Order();
        o.isNew = true;
        Wire.Header h = o.header;
        h.saleGuid = saleGuid;
        h.shopId = shop.id;
        h.description = nz(description);
        h.sellerName = nz(seller);
        h.customerName = nz(customer);
        h.coverCount = covers;
        h.isTakeAway = takeAway;
        h.orderTicks = ticks;
        h.codedDate = date(ticks);
        h.fromHioPosCloud = true;
        addLines(o, lines, ticks);
        stamp(o);
        orders.put(saleGuid, o);
        return saleGuid;
    }

    /** Adds lines to a placed order (the cash register sends more dishes to the kitchen). */
    synchronized void addToOrder(String saleGuid, List<Object[]> lines) {
        // Clears finalized, so a closed bill that receives more dishes is open again. The new
        // lines are timed now, the whole order is restamped, and an unknown guid throws through
        // held.
        Wire.Order o = held(saleGuid);
        o.header.finalized = false;
        addLines(o, lines, System.currentTimeMillis());
        stamp(o);
    }

    /** Changes the units of a line as the cash register does (fewer units cancel the rest). */
    synchronized void changeUnits(String saleGuid, String saleLineGuid, double units) {
        // units itself only grows here. Worked cases for a line of 3 units: asking for 1 sets
        // unitsCanceled to 2 and keeps units at 3; asking for 0 sets unitsCanceled to 3, state 5
        // and canceled. Asking for 4 sets units to 4 and moves a line past state 1, say state 3,
        // back to 1. Asking for 3 changes nothing but isModified and the version.
        Wire.Order o = held(saleGuid);
        Wire.Line l = o.line(saleLineGuid);
        if (l == null)
            throw new IllegalArgumentException("no line " + saleLineGuid + " in order " + saleGuid);
        if (units < l.units) {
            l.unitsCanceled = l.units - units;
            if (units <= 0) {
                l.state = 5;
                l.canceled = true;
            }
        } else if (units > l.units) {
            l.units = units;
            if (l.state > 1)
                l.state = 1;
        }
        l.isModified = true;
        stamp(o);
    }

    /** The bill is closed at the cash register: the order is finalized. */
    synchronized void closeOrder(String saleGuid) {
        // Marks the order closed and restamps it, so screens that already hold it receive the
        // closing on their next export. First exports skip it.
        Wire.Order o = held(saleGuid);
        o.header.finalized = true;
        stamp(o);
    }

    synchronized String ordersXml() {
        // Every held order, whatever its version or finalized flag, serialized through Http.xml.
        Wire.Orders all = new Wire.Orders();
        all.list.addAll(orders.values());
        return Http.xml(all);
    }

    private Wire.Order held(String saleGuid) {
        // Shared by the cash-register mutators: an unknown guid throws IllegalArgumentException
        // instead of returning null.
        Wire.Order o = orders.get(saleGuid);
        if (o == null)
            throw new IllegalArgumentException("no order " + saleGuid);
        return o;
    }

    private void addLines(Wire.Order o, List<Object[]> lines, long ticks) {
        // Every spec slot after the first is optional: a shorter array or a null slot gives units
        // 1, the product's course, no modifiers and state 0. position continues after the lines
        // already there, so a line added to an order of two gets position 3. An unknown product
        // throws out of the call.
        for (Object[] spec : lines) {
            int productId = ((Number) spec[0]).intValue();
            Shop.Product p = shop.products.get(productId);
            if (p == null)
                throw new IllegalArgumentException("no product " + productId + " in " + shop.file);
            Wire.Line l = new Wire.Line();
            l.isNew = true;
            l.saleLineGuid = UUID.randomUUID().toString();
            l.position = o.lines.size() + 1;
            l.productId = p.id;
            l.description = p.name;
            l.units = spec.length > 1 && spec[1] != null ? ((Number) spec[1]).doubleValue() : 1;
            int course = spec.length > 2 && spec[2] != null ? ((Number) spec[2]).intValue() : 0;
            l.order = course > 0 ? course : p.course;
            l.state = spec.length > 4 && spec[4] != null ? ((Number) spec[4]).intValue() : 0;
            // The unit counters follow the state. For 2 units, state 2 sets unitsInPreparation to
            // 2. State 3 sets unitsInPreparation to 0 and unitsPrepared to 2. State 4 zeroes both
            // and sets unitsServed to 2. States above 4 zero both and leave unitsServed untouched,
            // and states 0 and 1 set none of them.
            if (l.state >= 2)
                l.unitsInPreparation = l.state == 2 ? l.units : 0;
            if (l.state >= 3)
                l.unitsPrepared = l.state == 3 ? l.units : 0;
            if (l.state == 4)
                l.unitsServed = l.units;
            l.orderTicks = o.header.orderTicks;
            l.pendingTicks = ticks;
            // Only lines already past state 0 get a toPrepareTicks, equal to the call's time.
            if (l.state >= 1)
                l.toPrepareTicks = ticks;
            l.situations = situations(p.situations);
            // Taken from the shared counter, so ids keep rising across orders and are not reused
            // before a reload.
            l.numericLineId = nextLineId++;
            l.serviceTypeId = p.serviceType;
            // Modifiers get ids 1, 2, 3 in the order given, counted per line, so two lines can
            // each have a modifier 1.
            if (spec.length > 3 && spec[3] != null) {
                int m = 1;
                for (String d : (String[]) spec[3]) {
                    Wire.Modifier mod = new Wire.Modifier();
                    mod.modifierId = m++;
                    mod.description = d;
                    l.modifiers.add(mod);
                }
            }
            o.lines.add(l);
        }
    }

    /** "1,3" -> "101000000": one '0'/'1' per situation of the shop (at least 9), as line.situations. */
    private String situations(String numbers) {
        // The width is the larger of 9 and the shop's highest situation number. With situations up
        // to 12, "2,12" gives "010000000001". Blank entries and numbers outside 1 to the width are
        // ignored, while a non-numeric entry throws NumberFormatException.
        int size = 9;
        for (int n : shop.situations.keySet())
            size = Math.max(size, n);
        char[] c = new char[size];
        java.util.Arrays.fill(c, '0');
        for (String x : numbers.split(","))
            if (!x.trim().isEmpty()) {
                int n = Integer.parseInt(x.trim());
                if (n >= 1 && n <= size)
                    c[n - 1] = '1';
            }
        return new String(c);
    }

    /** Every change gets the next version; exportOrders3 answers what is newer than the screen's. */
    private void stamp(Wire.Order o) {
        // One increment per change, however many lines changed. At version 7 the order and every
        // one of its lines become 8, so a screen asking since 7 receives the whole order again.
        version++;
        o.header.version = version;
        for (Wire.Line l : o.lines)
            l.version = version;
    }

    // ------------------------------------------------------------------ HTTP

    void handle(HttpExchange ex, String path, Map<String, String> p) throws Exception {
        // path: /CloudCentral/<controller>/<method>/
        String[] seg = path.replaceAll("^/+|/+$", "").split("/");
        // For "/CloudCentral/hioscreen/exportOrders3/" the slashes at both ends are trimmed and
        // the segments are CloudCentral, hioscreen and exportOrders3, giving
        // "hioscreen/exportOrders3". A path with fewer than three segments is kept whole, which
        // matches none of the named cases.
        String method = seg.length >= 3 ? seg[1] + "/" + seg[2] : path;
        switch (method) {
            case "hioscreen/getHioScreenConfig2":
                getConfiguration(ex, p);
                return;
            case "hioscreen/getOrderStateConfiguration":
                getOrderStateConfiguration(ex, p);
                return;
            case "hioscreen/setHioScreenIpPort":
                setIpPort(ex, p);
                return;
            case "configInfo/saveLog":
                saveLog(ex, p);
                return;
            case "hioscreen/exportOrders3":
                exportOrders(ex, p);
                return;
            case "hioscreen/importOrders2":
            case "hioscreen/importOrders":
                importOrders(ex, p);
                return;
            case "sync/getImportReport":
                importReport(ex, p);
                return;
            case "sync/syncUpdateInsertRecordsTable":
            case "sync/syncDeleteRecordsTable":
                // Both sync calls share one handler; the flag picks the rows to delete instead of
                // those to insert or update.
                syncTable(ex, p, method.equals("sync/syncDeleteRecordsTable"));
                return;
            case "hiobot/checkReservation":
            case "hiobot/getTableForPax":
            case "hiobot/saveReservation":
            case "reservation/showReservation":
            case "hiobot/sitReservation":
            case "hiobot/checkTables":
            case "hiobot/notifyBySMS":
            case "salesOnHold/getRoomOccupation2":
                reservationCall(ex, method, p);
                return;
            case "hiobot/getHioBotTasks":
            case "hiobot/updateHioBotTask":
            case "hiobot/audit": {
                Shop.User u;
                // Only the user lookup is locked. The task handler then runs outside this lock and
                // gets 0 as posId when the terminal is unknown or has no robot user.
                synchronized (this) {
                    u = robot(p.get("terminalId"));
                }
                tasks().handle(ex, method, p, u == null ? 0 : u.posId);
                return;
            }
            case "hioscreen/getOrdersReadyByVersion":
                ordersReady(ex, p);
                return;
            default:
                // Any other method is offered to RobotSettings first; only when that declines does
                // the caller get an UnknownMethod error.
                if (!robots().handle(ex, method, p))
                    Http.error(ex, "UnknownMethod", "The central stand-in has no " + method);
        }
    }

    private Terminal terminal(String posGuid, String screenIdParam) {
        // Every caller already holds this lock, so it is taken again re-entrantly. A known
        // terminal is returned at once, and a null guid or a removed device yields null. Otherwise
        // a numeric screenIdParam naming a shop screen adopts the device for that screen, up to
        // date and without a user. getConfiguration, setIpPort and the reservation and robot calls
        // pass null here, so only the order calls and the call-screen design call can adopt.
        synchronized (this) {
            Terminal t = terminals.get(posGuid);
            if (t != null || posGuid == null || removed.contains(posGuid))
                return t;
            // A screen that signed in before this server started (its run seeded a past login) names its
            // screen in the order calls: it is taken as that screen's terminal, without a pending change.
            if (screenIdParam != null && !screenIdParam.isEmpty()) {
                try {
                    int screenId = Integer.parseInt(screenIdParam.trim());
                    Shop.Screen s = shop.screens.get(screenId);
                    if (s != null) {
                        registerTerminal(posGuid, screenId, null, true);
                        return terminals.get(posGuid);
                    }
                } catch (NumberFormatException e) {
                    // A screenId that is not a number ends the lookup with null, which the caller
                    // answers with UnregisteredTerminal.
                    return null;
                }
            }
            return null;
        }
    }

    private void getConfiguration(HttpExchange ex, Map<String, String> p) throws Exception {
        Wire.ScreenConfig c;
        synchronized (this) {
            Terminal t = terminal(p.get("terminalId"), null);
            if (t == null) {
                Http.error(ex, "UnregisteredTerminal", "Terminal " + p.get("terminalId") + " is not registered");
                return;
            }
            Shop.Screen s = shop.screens.get(t.screenId);
            if (s == null) {
                Http.error(ex, "UnknownScreen", "Screen " + t.screenId + " is not in the shop");
                return;
            }
            c = screenConfig(s, t);
            // Boolean.parseBoolean is true only for "true" in any letter case; a missing or other
            // value counts as false. Example: with revision 3 and deliveredRevision 2,
            // configurationChanged is true and deliveredRevision moves to 3. The following call
            // then answers false unless isInitializing is true.
            boolean initializing = Boolean.parseBoolean(p.get("isInitializing"));
            c.configurationChanged = initializing || t.deliveredRevision < s.revision;
            // This is the only place deliveredRevision catches up, which clears the flag that
            // exportOrders3 keeps reporting.
            t.deliveredRevision = s.revision;
        }
        Http.sendXml(ex, c);
    }

    private Wire.ScreenConfig screenConfig(Shop.Screen s, Terminal t) {
        // Values come from the screen's attributes, with the fixed defaults below when an
        // attribute is absent. ip and port are those the device reported through setIpPort: empty
        // and 0 before that.
        Wire.ScreenConfig c = new Wire.ScreenConfig();
        c.serverId = s.intAttr("serverId", 0);
        c.serverIp = s.attr("serverIp", "");
        c.serverPort = s.intAttr("serverPort", 0);
        c.serverModelId = s.intAttr("serverModelId", 0);
        c.shopId = shop.id;
        c.screenId = s.id;
        c.name = s.name;
        c.ip = t.ip != null ? t.ip : "";
        c.port = t.port;
        c.bussinesType = s.intAttr("bussinesType", 0);
        // Missing alarm values become 0, so "5,10" gives 5, 10, 0, 0. An entry that is not a
        // number throws NumberFormatException out of the request.
        String[] alarms = s.attr("alarms", "0,2,4,6").split(",");
        c.alarm1 = Integer.parseInt(alarms[0].trim());
        c.alarm2 = alarms.length > 1 ? Integer.parseInt(alarms[1].trim()) : 0;
        c.alarm3 = alarms.length > 2 ? Integer.parseInt(alarms[2].trim()) : 0;
        c.alarm4 = alarms.length > 3 ? Integer.parseInt(alarms[3].trim()) : 0;
        c.minOrderKitchen = s.intAttr("minOrderKitchen", 1);
        c.reducedSizeOrders = s.boolAttr("reducedSizeOrders");
        c.states = s.attr("states", "0111100000");
        c.visibleScreens = s.attr("visibleScreens", "1110000000");
        c.defaultVisibleScreen = s.intAttr("defaultVisibleScreen", 1);
        c.firstState = s.intAttr("firstState", 1);
        c.visibleServiceTypes = s.attr("visibleServiceTypes", "111111");
        c.listNumber = s.intAttr("listNumber", 0);
        c.screenForSituation = s.boolAttr("screenForSituation");
        c.isHorizontal = s.boolAttr("horizontal");
        c.printerEnabled = s.boolAttr("printerEnabled");
        c.printerIp = s.attr("printerIp", "");
        c.printerPort = s.intAttr("printerPort", 9100);
        c.printerModel = s.attr("printerModel", "");
        c.printerColumns = s.intAttr("printerColumns", 42);
        // Every course of the shop, keyed by its order number; the list is the same for every
        // screen.
        for (Map.Entry<Integer, String> e : shop.courses.entrySet()) {
            Wire.Course oc = new Wire.Course();
            oc.orderNumber = e.getKey();
            oc.name = e.getValue();
            c.orders.add(oc);
        }
        // One Situation entry per pair of column and shop situation, visible when the column lists
        // that situation. Two columns and five situations give ten entries.
        for (Shop.Column col : s.columns.values()) {
            for (Map.Entry<Integer, String> e : shop.situations.entrySet()) {
                Wire.Situation sc = new Wire.Situation();
                sc.colNumber = col.number;
                sc.situationNumber = e.getKey();
                sc.situationName = e.getValue();
                sc.visible = col.situations.contains(e.getKey());
                c.situations.add(sc);
            }
            // Column states are sent only for columns 1 to 4 that have a states value. Other
            // columns still get their situation entries.
            if (col.number >= 1 && col.number <= 4 && col.states != null) {
                Wire.ColumnState cs = new Wire.ColumnState();
                cs.screenId = s.id;
                cs.colNumber = col.number;
                cs.states = col.states;
                c.columnStates.add(cs);
            }
        }
        // Each send-order rule is stored as three ints, read as order, type and seconds.
        for (int[] so : s.sendOrders) {
            Wire.SendOrderRule r = new Wire.SendOrderRule();
            r.screenId = s.id;
            r.order = so[0];
            r.type = so[1];
            r.seconds = so[2];
            c.sendOrderConfiguration.add(r);
        }
        return c;
    }

    private void getOrderStateConfiguration(HttpExchange ex, Map<String, String> p) throws Exception {
        Wire.OrderStateConfig c = new Wire.OrderStateConfig();
        synchronized (this) {
            Terminal t = terminal(p.get("terminalId"), p.get("screenId"));
            if (t == null) {
                Http.error(ex, "UnregisteredTerminal", "Terminal " + p.get("terminalId") + " is not registered");
                return;
            }
            // A numeric screenId parameter chooses the screen, so a device can ask for the design
            // of a screen other than its own. A blank or unparsable value falls back to the
            // terminal's screen.
            int screenId = parseInt(p.get("screenId"), t.screenId);
            Shop.Screen s = shop.screens.get(screenId);
            if (s == null) {
                Http.error(ex, "UnknownScreen", "Screen " + screenId + " is not in the shop");
                return;
            }
            // Every design key is optional. stepTime defaults to 5, fontTypeFace to 0 and the
            // title to the screen name, while colors and images go through Shop.color and
            // shop.bytes.
            Map<String, String> d = s.design;
            c.screenId = s.id;
            c.useBanner = Boolean.parseBoolean(d.get("useBanner"));
            c.stepTime = parseInt(d.get("stepTime"), 5);
            c.title = d.getOrDefault("title", s.name);
            c.titleColor = Shop.color(d.get("titleColor"));
            c.separatorColor = Shop.color(d.get("separatorColor"));
            c.backGroundColor = Shop.color(d.get("backgroundColor"));
            c.textColor = Shop.color(d.get("textColor"));
            c.textSeparatorColor = Shop.color(d.get("textSeparatorColor"));
            c.fontTypeFace = parseInt(d.get("fontTypeFace"), 0);
            c.logo = shop.bytes(d.get("logo"));
            c.background = shop.bytes(d.get("background"));
            // Slides are numbered 1, 2, 3 in the order of the screen's list.
            int position = 1;
            for (String image : s.slides) {
                Wire.Slide sl = new Wire.Slide();
                sl.screenId = s.id;
                sl.position = position++;
                sl.image = shop.bytes(image);
                c.slides.add(sl);
            }
        }
        Http.sendXml(ex, c);
    }

    private void setIpPort(HttpExchange ex, Map<String, String> p) throws Exception {
        // The address is stored as sent: a missing ip becomes null, and a missing or non-numeric
        // port becomes 0. screenConfig reports both back to the device, giving the ip as empty
        // while it is null.
        synchronized (this) {
            Terminal t = terminal(p.get("terminalId"), null);
            if (t == null) {
                Http.error(ex, "UnregisteredTerminal", "Terminal " + p.get("terminalId") + " is not registered");
                return;
            }
            t.ip = p.get("ip");
            t.port = parseInt(p.get("port"), 0);
        }
        Http.noContent(ex);
    }

    private void saveLog(HttpExchange ex, Map<String, String> p) throws Exception {
        // Parsing happens before the lock is taken. A failure answers DeserializationError and
        // keeps nothing, and unlike the other screen calls no registered terminal is required.
        String entry;
        try {
            Wire.Log log = Http.read(Wire.Log.class, p.getOrDefault("xmlData", ""));
            entry = p.get("terminalId") + " type " + log.type + " at " + log.codedDate + ": " + log.data;
        } catch (Exception e) {
            Http.error(ex, "DeserializationError", "saveLog: " + e.getMessage());
            return;
        }
        synchronized (this) {
            logs.add(entry);
            // Keeps the newest 1,000 entries: adding the 1,001st drops the oldest.
            if (logs.size() > 1000)
                logs.remove(0);
        }
        Http.noContent(ex);
    }

    private void exportOrders(HttpExchange ex, Map<String, String> p) throws Exception {
        Wire.Orders out = new Wire.Orders();
        byte[] body;
        synchronized (this) {
            Terminal t = terminal(p.get("terminalId"), p.get("screenId"));
            if (t == null) {
                Http.error(ex, "UnregisteredTerminal", "Terminal " + p.get("terminalId") + " is not registered");
                return;
            }
            // A missing or non-numeric version gives 0, which is treated as a first export.
            long since = parseLong(p.get("version"), 0);
            boolean all = since <= 1; // the first export after the screen starts asks for version 1
            Set<String> forced = new HashSet<>();
            for (String g : p.getOrDefault("forcedGuids", "").split(","))
                if (!g.trim().isEmpty())
                    forced.add(g.trim());
            for (Wire.Order o : orders.values()) {
                // Worked cases: since 5, with orders at versions 4 and 9, returns only the 9.
                // since 1 skips a finalized order at version 6, so a starting screen gets no
                // closed bills, while since 5 would send it, so a running screen learns the bill
                // closed. A forced guid is sent whatever its version or state.
                boolean newer = o.header.version > since && !(all && o.header.finalized);
                if (newer || forced.contains(o.header.saleGuid))
                    out.list.add(o);
            }
            Shop.Screen s = shop.screens.get(t.screenId);
            // Reported on every export while the screen is behind; unlike getConfiguration, this
            // does not advance deliveredRevision.
            out.configurationChanged = s != null && t.deliveredRevision < s.revision;
            // Records what the screen asked from, not the highest version returned.
            t.lastExportVersion = since;
            // written while holding the lock, so the orders cannot change half-way
            body = Http.xml(out).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }
        Http.send(ex, 200, "application/xml; charset=utf-8", body);
    }

    private void importOrders(HttpExchange ex, Map<String, String> p) throws Exception {
        // Parsing happens before the lock; a body that cannot be read answers DeserializationError
        // and nothing is merged. An unregistered terminal is rejected after parsing, again with
        // nothing merged.
        Wire.Orders in;
        try {
            in = Http.read(Wire.Orders.class, p.getOrDefault("orders", ""));
        } catch (Exception e) {
            Http.error(ex, "DeserializationError", "importOrders: " + e.getMessage());
            return;
        }
        synchronized (this) {
            Terminal t = terminal(p.get("terminalId"), p.get("screenId"));
            if (t == null) {
                Http.error(ex, "UnregisteredTerminal", "Terminal " + p.get("terminalId") + " is not registered");
                return;
            }
            for (Wire.Order o : in.list)
                merge(o);
        }
        Http.noContent(ex);
    }

    /** Stores an order sent by a screen: new orders as they come, known ones line by line. */
    private void merge(Wire.Order in) {
        // An order without a header or saleGuid is dropped silently, and so is any line without a
        // saleLineGuid, because lines are matched by that guid below.
        String guid = in.header == null ? null : in.header.saleGuid;
        if (guid == null || guid.isEmpty())
            return;
        in.lines.removeIf(l -> l.saleLineGuid == null || l.saleLineGuid.isEmpty());
        Wire.Order held = orders.get(guid);
        // A first-seen order is kept as the very object received. Missing numericLineIds and a
        // shopId of 0 or below are filled first, and the order is stamped so every screen's next
        // export carries it.
        if (held == null) {
            // an order the screen took from a cash register over its socket (addOrder)
            for (Wire.Line l : in.lines)
                if (l.numericLineId == 0)
                    l.numericLineId = nextLineId++;
            if (in.header.shopId <= 0)
                in.header.shopId = shop.id;
            orders.put(guid, in);
            stamp(in);
            return;
        }
        // A closed bill ignores further updates unless the screen forces the change.
        if (held.header.finalized && !in.forceChange)
            return;
        // Only the descriptive header fields are taken from the screen; orderTicks, codedDate and
        // version stay as held.
        Wire.Header h = held.header;
        h.description = nz(in.header.description);
        h.sellerName = nz(in.header.sellerName);
        h.customerName = nz(in.header.customerName);
        h.coverCount = in.header.coverCount;
        h.isTakeAway = in.header.isTakeAway;
        h.isNew = false;
        for (Wire.Line l : in.lines) {
            Wire.Line hl = held.line(l.saleLineGuid);
            if (hl == null) {
                // A new line never lands on an occupied position: with 3 held lines, an incoming
                // line at position 2 becomes 4, while one at position 7 keeps 7.
                l.position = Math.max(l.position, held.lines.size() + 1);
                if (l.numericLineId == 0)
                    l.numericLineId = nextLineId++;
                held.lines.add(l);
            } else if (in.forceChange || hl.state <= l.state) {
                // the screen moves lines forward; only an undo (forceChange) moves one back
                int i = held.lines.indexOf(hl);
                if (l.numericLineId == 0)
                    l.numericLineId = hl.numericLineId;
                if (l.pendingTicks <= 0)
                    l.pendingTicks = hl.pendingTicks;
                if (l.modifiers.isEmpty())
                    l.modifiers = hl.modifiers;
                l.isNew = false;
                held.lines.set(i, l);
            }
        }
        // An order counts as done only when it has lines and all of them are in state 4, 5 or 6.
        // Lines in states 4 and 5 close it, 4 and 3 do not, and an order with no lines never is
        // done. Without forceChange, a finalized flag from the screen or a done order closes it.
        // With forceChange the screen's flag is taken as is, so an undo can reopen it.
        boolean done = !held.lines.isEmpty();
        for (Wire.Line l : held.lines)
            if (l.state != 4 && l.state != 5 && l.state != 6)
                done = false;
        h.finalized = in.forceChange ? in.header.finalized : (in.header.finalized || done);
        // Stamped even when no line changed, so every screen receives the order again.
        stamp(held);
    }

    // ------------------------------------------------------------------ the robot's data sync

    /** The robot user whose licence the terminal signed in with, or null. */
    private Shop.User robot(String posGuid) {
        // Null when the terminal is unknown or has no user, which is the case for a device adopted
        // from a screenId. Otherwise it is the user that shop.user finds for that name with
        // "hiobot".
        Terminal t = terminal(posGuid, null);
        return t == null || t.user == null ? null : shop.user(t.user, "hiobot");
    }

    /**
     * Every table the robot asks for, with the rows it lacks and those to delete: all of them when its anchor is
     * older than the robot configurations' last change (RobotSettings.anchor), none at it.
     */
    private void importReport(HttpExchange ex, Map<String, String> p) throws Exception {
        // Parsed before the lock; a malformed request answers DeserializationError.
        Wire.SyncReport report;
        try {
            report = Http.read(Wire.SyncReport.class, p.getOrDefault("request", ""));
        } catch (Exception e) {
            Http.error(ex, "DeserializationError", "getImportReport: " + e.getMessage());
            return;
        }
        synchronized (this) {
            Shop.User u = robot(p.get("terminalId"));
            if (u == null) {
                Http.error(ex, "UnregisteredTerminal", "Terminal " + p.get("terminalId") + " is not registered");
                return;
            }
            // Worked case with an anchor of 40: a group whose oldAnchor is 40 reports 0 rows for
            // each of its tables, while one at 12 reports full counts. The counts are whole-table
            // sizes, not differences. Only the tables named in the request are reported.
            report.newAnchor = robots.anchor();
            for (Wire.SyncGroup g : report.groupMap.values())
                for (Wire.SyncTable t : g.tableMap.values()) {
                    t.numRegsUpdate = g.oldAnchor < report.newAnchor ? robotRows(u, t.code, false).size() : 0;
                    t.numRegsDelete = g.oldAnchor < report.newAnchor ? robotRows(u, t.code, true).size() : 0;
                }
        }
        Http.sendXml(ex, report);
    }

    private void syncTable(HttpExchange ex, Map<String, String> p, boolean deleted) throws Exception {
        Wire.SyncDataList list = new Wire.SyncDataList();
        synchronized (this) {
            Shop.User u = robot(p.get("terminalId"));
            if (u == null) {
                Http.error(ex, "UnregisteredTerminal", "Terminal " + p.get("terminalId") + " is not registered");
                return;
            }
            // A missing tableCode gives 0, which robotRows and the switch below leave without
            // rows.
            list.tableCode = parseInt(p.get("tableCode"), 0);
            List<Object> rows = robotRows(u, list.tableCode, deleted);
            // Pages are 1-based; pageSize defaults to 1000 and is at least 1, and a page below 1
            // counts as 1. With 2,500 rows and pages of 1000, page 3 gives rows 2000 to 2499. Page
            // 4 starts at the capped 2500 and is empty.
            int size = Math.max(1, parseInt(p.get("pageSize"), 1000));
            int from = Math.min(rows.size(), (Math.max(1, parseInt(p.get("page"), 1)) - 1) * size);
            // Copied out of the subList view, so the answer holds a list of its own.
            rows = new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
            // Each code fills the one typed field of the answer; an unknown code returns the list
            // with only tableCode set.
            switch (list.tableCode) {
                case 100: list.shop = cast(rows); break;
                case 109: list.posConfiguration = cast(rows); break;
                case 1902: list.media = cast(rows); break;
                case 1904: list.situations = cast(rows); break;
                case 1905: list.rooms = cast(rows); break;
                case 108: list.languages = cast(rows); break;
                case 1901: list.sounds = cast(rows); break;
                case 1906: list.soundGroups = cast(rows); break;
                case 1907: list.soundGroupNames = cast(rows); break;
                default: break;
            }
        }
        Http.sendXml(ex, list);
    }

    /**
     * Unchecked: the rows are not checked against T, so robotRows must produce, for each code, the
     * row type that the matching field declares.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> cast(List<Object> rows) {
        return (List<T>) (List<?>) rows;
    }

    /**
     * A table's rows for a robot: the shop, its languages, its settings, its media, the situations and rooms
     * assigned to it, the sounds of its reasons and sound groups, and the groups' names, as the central server
     * holds its configuration (RobotSettings); deleted: the rows it no longer has (the situations and rooms not
     * assigned, the sound groups it deleted).
     */
    private List<Object> robotRows(Shop.User u, int tableCode, boolean deleted) throws Exception {
        // The shop (100), its languages (108), the settings (109) and the media (1902) give no
        // delete rows. For the other codes, the deleted flag inverts which rows are selected.
        List<Object> rows = new ArrayList<>();
        RobotSettings.Configuration c = robots.configuration(u.posId);
        if (deleted && (tableCode < 1901 || tableCode == 1902))
            return rows; // the shop, its languages, the settings and the media are never deleted
        switch (tableCode) {
            case 100: {
                Wire.ShopRow r = new Wire.ShopRow();
                r.id = shop.id;
                r.name = shop.name;
                rows.add(r);
                break;
            }
            case 108:
                // Languages get positions 1, 2, 3 in the order of the shop's list.
                for (int i = 0; i < shop.languages.size(); i++) {
                    Wire.ShopLanguage r = new Wire.ShopLanguage();
                    r.shopId = shop.id;
                    r.languageId = shop.languages.get(i);
                    r.position = i + 1;
                    rows.add(r);
                }
                break;
            case 109:
                // Missing parameter values go out as -1 for configurationId, 0, an empty string
                // and false.
                for (RobotSettings.Param s : c.params) {
                    Wire.PosSetting r = new Wire.PosSetting();
                    r.id = u.posId;
                    r.configurationId = s.configurationId == null ? -1 : s.configurationId;
                    r.intValue = s.intValue == null ? 0 : s.intValue;
                    r.stringValue = s.stringValue == null ? "" : s.stringValue;
                    r.booleanValue = s.booleanValue != null && s.booleanValue;
                    rows.add(r);
                }
                break;
            case 1902:
                // The media name serves as both name and file location; a missing id, type or
                // location becomes 0.
                for (Map<String, String> m : u.media) {
                    Wire.RobotMedia r = new Wire.RobotMedia();
                    r.id = parseInt(m.get("id"), 0);
                    r.mediaSourceTypeId = parseInt(m.get("type"), 0);
                    r.hioBotResourceLocationId = parseInt(m.get("location"), 0);
                    r.hioBotPosId = u.posId;
                    r.name = m.get("name");
                    r.fileLocation = m.get("name");
                    rows.add(r);
                }
                break;
            case 1901:
            case 1906:
            case 1907: {
                int id = 0; // each sound file of the configuration, in order
                // Each reason is walked first, then its groups. The id counter advances for every
                // named file whether or not it is listed, so a file keeps the same id in the
                // update and the delete answers. A reason with 2 files and a group with 1 file
                // gives ids 1, 2 and 3 in both.
                for (RobotSettings.Sound reason : c.soundList) {
                    List<RobotSettings.Sound> sounds = new ArrayList<>(reason.soundGroups);
                    sounds.add(0, reason);
                    for (RobotSettings.Sound g : sounds) {
                        // An item is listed when its toDelete matches the request: the update
                        // answer carries items not marked for deletion, the delete answer the
                        // marked ones. The reason itself contributes only sound files; group rows
                        // and group names come from its groups alone.
                        boolean listed = g.toDelete == deleted;
                        if (tableCode == 1906 && g != reason && listed) {
                            Wire.RobotSoundGroup r = new Wire.RobotSoundGroup();
                            r.hioBotSoundGroupId = g.groupId;
                            r.hioBotSoundReasonId = reason.id;
                            r.active = g.active;
                            rows.add(r);
                        }
                        if (tableCode == 1907 && g != reason && listed)
                            for (RobotSettings.Name n : g.translations) {
                                Wire.RobotSoundGroupName r = new Wire.RobotSoundGroupName();
                                r.hioBotSoundGroupId = g.groupId;
                                r.languageId = n.languageId;
                                r.name = n.description;
                                rows.add(r);
                            }
                        for (RobotSettings.SoundRecord f : g.sounds) {
                            // Files without a name are skipped and take no id.
                            if (f.name == null || f.name.isEmpty())
                                continue;
                            Wire.RobotSound r = new Wire.RobotSound();
                            r.id = ++id;
                            r.languageId = f.languageId;
                            r.soundReasonId = reason.id;
                            r.groupId = g.groupId;
                            r.name = f.name;
                            r.fileLocation = f.name;
                            if (tableCode == 1901 && listed)
                                rows.add(r);
                        }
                    }
                }
                break;
            }
            case 1904:
                // Each situation of the shop goes into the update answer when it is assigned to
                // the robot, and into the delete answer otherwise. Rooms below follow the same
                // rule, matched by room id.
                for (int situation : shop.situations.keySet())
                    if (c.assignedSituationIdList.contains(situation) != deleted) {
                        Wire.RobotSituation r = new Wire.RobotSituation();
                        r.situationId = situation;
                        r.hioBotPosId = u.posId;
                        rows.add(r);
                    }
                break;
            case 1905:
                for (Shop.Room room : shop.rooms)
                    if (c.assignedRoomList.stream().anyMatch(a -> a.roomId == room.id) != deleted) {
                        Wire.RobotRoom r = new Wire.RobotRoom();
                        r.roomId = room.id;
                        r.hioBotPosId = u.posId;
                        rows.add(r);
                    }
                break;
            default:
                break;
        }
        return rows;
    }

    /**
     * The open orders of the shop placed since version (a time in ms), each with only its lines whose state the
     * robot terminal's kitchen states (parameter 602: one '0'/'1' per line state, "0001" = ready) mark.
     */
    private void ordersReady(HttpExchange ex, Map<String, String> p) throws Exception {
        Wire.Orders out = new Wire.Orders();
        byte[] body;
        synchronized (this) {
            Shop.User u = robot(p.get("terminalId"));
            if (u == null) {
                Http.error(ex, "UnregisteredTerminal", "Terminal " + p.get("terminalId") + " is not registered");
                return;
            }
            // Each character stands for the line state of its index. With the default "0001" only
            // lines in state 3 are sent, and "0011" sends states 2 and 3. A state past the end of
            // the string is never sent.
            String states = robots.parameter(u.posId, 602).getOrDefault("stringValue", "0001");
            // since is compared with orderTicks, a time in ms, not with the version counter. A
            // missing value means 0, so every open order qualifies.
            long since = parseLong(p.get("version"), 0);
            int shopId = parseInt(p.get("shopId"), shop.id);
            for (Wire.Order o : orders.values()) {
                // Closed bills and other shops' orders are left out; shopId defaults to this shop.
                if (o.header.finalized || o.header.shopId != shopId || o.header.orderTicks < since)
                    continue;
                // The answer's order shares its header and line objects with the held one. Orders
                // with no matching line are left out.
                Wire.Order ready = new Wire.Order();
                ready.header = o.header;
                for (Wire.Line l : o.lines)
                    if (l.state >= 0 && l.state < states.length() && states.charAt(l.state) == '1')
                        ready.lines.add(l);
                if (!ready.lines.isEmpty())
                    out.list.add(ready);
            }
            body = Http.xml(out).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }
        Http.send(ex, 200, "application/xml; charset=utf-8", body);
    }

    // ------------------------------------------------------------------ reservations and tables

    private static long now() {
        return System.currentTimeMillis();
    }

    private void seedReservation(Shop.SeedReservation sr, long now) {
        Wire.Reservation r = new Wire.Reservation();
        r.reservationId = sr.id;
        // nameUUIDFromBytes makes the guid depend only on the seed id, so seed 5 gets the same
        // guid on every load.
        r.codedReservationGuid = UUID.nameUUIDFromBytes(("reservation " + sr.id).getBytes()).toString();
        r.name = sr.name;
        r.phone = sr.phone;
        r.pax = sr.pax;
        r.state = sr.state;
        r.source = 1;
        r.shopId = shop.id;
        // minutesFromNow 90 puts the booking 5,400,000 ms ahead. A booking that crosses midnight
        // is dated tomorrow, and pending() then no longer counts it as today's. The creation date
        // is one day before now (86,400,000 ms), with the current time.
        long at = now + sr.minutesFromNow * 60_000L;
        r.codedCreationDate = format("dd/MM/yyyy", now - 86_400_000L);
        r.codedCreationTime = format("HH:mm:ss", now);
        r.codedReservationDate = format("dd/MM/yyyy", at);
        r.codedReservationTime = format("HH:mm:ss", at);
        // A room and table pair not found in the shop leaves the booking without roomId, elementId
        // or tables.
        Shop.Table t = table(sr.room, sr.table);
        if (t != null) {
            r.roomId = sr.room;
            r.elementId = t.id;
            r.tableName = t.name;
            r.roomElements.add(element(sr.room, t));
        }
        reservations.put(r.codedReservationGuid, r);
        // Seeds 3 and 7 leave the next saved reservation with id 8.
        nextReservationId = Math.max(nextReservationId, sr.id + 1);
    }

    private Shop.Table table(int roomId, int tableId) {
        // Linear search; null when the room or the table is not in the shop.
        for (Shop.Room room : shop.rooms)
            if (room.id == roomId)
                for (Shop.Table t : room.tables)
                    if (t.id == tableId)
                        return t;
        return null;
    }

    private Wire.RoomElement element(int roomId, Shop.Table t) {
        Wire.RoomElement e = new Wire.RoomElement();
        e.roomId = roomId;
        e.elementId = t.id;
        e.name = t.name;
        e.defaultNumberOfCovers = t.seats;
        // A snapshot taken now; later seating or orders do not update it.
        e.isOccupied = occupied(roomId, t);
        return e;
    }

    /** Guests sit at the table, or an open order names it. */
    private boolean occupied(int roomId, Shop.Table t) {
        // Seats recorded by sitReservation are cleared only by load. An open order matches when
        // its trimmed description equals the table name, ignoring case: " t5 " occupies table
        // "T5".
        if (seated.containsKey(roomId + "/" + t.id))
            return true;
        for (Wire.Order o : orders.values())
            if (!o.header.finalized && t.name.equalsIgnoreCase(o.header.description.trim()))
                return true;
        return false;
    }

    /** Today's booking that still waits for its guests (not cancelled, shown or refused). */
    private static boolean pending(Wire.Reservation r) {
        // The date test compares formatted dd/MM/yyyy strings in the default locale. A booking
        // stored with another date layout never counts as today's, and one dated tomorrow is not
        // pending.
        return (r.state == 0 || r.state == 1 || r.state == 6 || r.state == 7 || r.state == 9)
                && format("dd/MM/yyyy", now()).equals(r.codedReservationDate);
    }

    private static String format(String pattern, long ticks) {
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe and none
        // is shared.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ticks));
    }

    private static String digits(String phone) {
        // Keeps only the digits, so "12-34 5" becomes "12345" and null gives an empty string.
        // checkReservation then needs both numbers to match digit for digit, prefix included.
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    private void reservationCall(HttpExchange ex, String method, Map<String, String> p) throws Exception {
        Object answer = null;
        synchronized (this) {
            // Only a registered terminal is required here; unlike the robot sync calls, no robot
            // user is checked.
            if (terminal(p.get("terminalId"), null) == null) {
                Http.error(ex, "UnregisteredTerminal", "Terminal " + p.get("terminalId") + " is not registered");
                return;
            }
            Wire.Reservation in = null;
            // These four calls carry a Reservation in xmlData and fail with DeserializationError
            // when it cannot be read. That includes notifyBySMS, which keeps only its phone and
            // message parameters. checkTables reads its own list type below.
            if (method.equals("hiobot/saveReservation") || method.equals("reservation/showReservation")
                    || method.equals("hiobot/sitReservation") || method.equals("hiobot/notifyBySMS")) {
                try {
                    in = Http.read(Wire.Reservation.class, p.getOrDefault("xmlData", ""));
                } catch (Exception e) {
                    Http.error(ex, "DeserializationError", method + ": " + e.getMessage());
                    return;
                }
            }
            switch (method) {
                case "hiobot/checkReservation": {
                    String phone = digits(p.get("phone"));
                    for (Wire.Reservation r : reservations.values())
                        if (!phone.isEmpty() && phone.equals(digits(r.phone)) && pending(r)) {
                            for (Wire.RoomElement e : r.roomElements) {
                                Shop.Table t = table(e.roomId, e.elementId);
                                if (t != null)
                                    e.isOccupied = occupied(e.roomId, t);
                            }
                            answer = r;
                            break;
                        }
                    break;
                }
                case "hiobot/getTableForPax": {
                    int pax = parseInt(p.get("paxNumber"), 0);
                    // Tables of today's pending bookings are held back from walk-ins.
                    Set<String> held = new HashSet<>();
                    for (Wire.Reservation r : reservations.values())
                        if (pending(r))
                            for (Wire.RoomElement e : r.roomElements)
                                held.add(e.roomId + "/" + e.elementId);
                    // An empty element with roomId 0 stands for no table found. The loop keeps the
                    // fitting table with the fewest seats, and the first of equals wins. For 3
                    // guests with free tables of 2, 4 and 6 seats plus a held 4, the first free 4
                    // is chosen. A missing paxNumber counts as 0, so any free table fits.
                    Wire.RoomElement best = new Wire.RoomElement();
                    for (Shop.Room room : shop.rooms)
                        for (Shop.Table t : room.tables)
                            if (t.seats >= pax && !occupied(room.id, t) && !held.contains(room.id + "/" + t.id)
                                    && (best.roomId == 0 || t.seats < best.defaultNumberOfCovers))
                                best = element(room.id, t);
                    answer = best;
                    break;
                }
                case "hiobot/saveReservation": {
                    // A known guid keeps its reservationId. A null guid gets a random guid and a
                    // new id, and an unknown guid is kept but also gets a new id. The received
                    // object replaces the stored one whole.
                    Wire.Reservation held = in.codedReservationGuid == null ? null : reservations.get(in.codedReservationGuid);
                    if (in.codedReservationGuid == null)
                        in.codedReservationGuid = UUID.randomUUID().toString();
                    in.reservationId = held != null ? held.reservationId : nextReservationId++;
                    in.isNew = false;
                    reservations.put(in.codedReservationGuid, in);
                    break;
                }
                case "reservation/showReservation": {
                    Wire.Reservation held = in.codedReservationGuid == null ? null : reservations.get(in.codedReservationGuid);
                    if (held == null) {
                        Http.error(ex, "ReservationNotFound", "No reservation " + in.codedReservationGuid);
                        return;
                    }
                    // Only the state, the shown date and time and the sale id change; everything
                    // else stays as stored.
                    held.state = in.state;
                    held.codedShownDate = in.codedShownDate;
                    held.codedShownTime = in.codedShownTime;
                    held.codedSaleId = in.codedSaleId;
                    break;
                }
                case "hiobot/sitReservation": {
                    // A reservation without a guid is recorded under its codedSaleId instead.
                    // Tables not in the shop are skipped, and a table already seated is taken over
                    // by this guid.
                    String guid = in.codedReservationGuid != null ? in.codedReservationGuid : in.codedSaleId;
                    for (Wire.RoomElement e : in.roomElements)
                        if (table(e.roomId, e.elementId) != null)
                            seated.put(e.roomId + "/" + e.elementId, guid);
                    break;
                }
                case "hiobot/checkTables": {
                    Wire.RoomElements list;
                    try {
                        list = Http.read(Wire.RoomElements.class, p.getOrDefault("xmlData", ""));
                    } catch (Exception e) {
                        Http.error(ex, "DeserializationError", method + ": " + e.getMessage());
                        return;
                    }
                    for (Wire.RoomElement e : list.list) {
                        Shop.Table t = table(e.roomId, e.elementId);
                        // Tables not in the shop come back unoccupied.
                        e.isOccupied = t != null && occupied(e.roomId, t);
                    }
                    answer = list;
                    break;
                }
                case "hiobot/notifyBySMS":
                    // Only the phone and message are kept, readable through sms().
                    sms.add(p.get("phone") + ": " + p.get("message"));
                    break;
                case "salesOnHold/getRoomOccupation2": {
                    int roomId = parseInt(p.get("roomId"), 0);
                    String exclude = p.get("reservationGuidToExclude");
                    Wire.DocumentHeaders list = new Wire.DocumentHeaders();
                    for (Shop.Room room : shop.rooms)
                        if (room.id == roomId)
                            for (Shop.Table t : room.tables) {
                                String guid = seated.get(room.id + "/" + t.id);
                                // Lists only the given room's occupied tables, leaving out those
                                // seated by the excluded booking. A table occupied only by an
                                // order gets a document id derived from its name, the same on
                                // every call.
                                if (occupied(room.id, t) && (guid == null || !guid.equals(exclude))) {
                                    Wire.DocumentHeader h = new Wire.DocumentHeader();
                                    h.codedDocumentId = guid != null ? guid : UUID.nameUUIDFromBytes(t.name.getBytes()).toString();
                                    h.shopId = shop.id;
                                    h.roomId = room.id;
                                    h.tableId = t.id;
                                    h.tableName = t.name;
                                    list.list.add(h);
                                }
                            }
                    answer = list;
                    break;
                }
                default:
                    break;
            }
        }
        // Saves, seating, messages and a checkReservation without a match answer 204 No Content.
        if (answer == null)
            Http.noContent(ex);
        else
            Http.sendXml(ex, answer);
    }

    /** The reservations held (copies, as XML), oldest first. */
    synchronized String reservationsXml() {
        Wire.Reservations all = new Wire.Reservations();
        all.list.addAll(reservations.values());
        return Http.xml(all);
    }

    /** The names of the tables occupied now. */
    synchronized List<String> occupiedTables() {
        // Names come from every room, so tables with the same name in two rooms appear twice.
        List<String> out = new ArrayList<>();
        for (Shop.Room room : shop.rooms)
            for (Shop.Table t : room.tables)
                if (occupied(room.id, t))
                    out.add(t.name);
        return out;
    }

    synchronized List<String> sms() {
        // A copy of the messages recorded since the last load.
        return new ArrayList<>(sms);
    }

    // ------------------------------------------------------------------ helpers

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    static String date(long ticks) {
        // Coded dates of placed orders, formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(ticks));
    }

    private static int parseInt(String s, int def) {
        // Trims before parsing; a null, blank or non-numeric value gives the default. " 12 " gives
        // 12, while "12a" gives the default.
        try {
            return s == null || s.trim().isEmpty() ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long parseLong(String s, long def) {
        // Same rules for longs, used for the ms times and version values.
        try {
            return s == null || s.trim().isEmpty() ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}

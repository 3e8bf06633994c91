// Stand-in servers (see StandIns): the shop the stand-ins serve, read from the data file
// stubs/standin/shop.xml (another file through -Dstandin.shop=PATH). It holds what the real servers
// would hold for one customer: the licence answer, app versions, terms of use, users (the licences'
// users, with the media a robot shows), the shop's languages, screens with their columns, situations,
// courses and call-screen design, products, rooms and tables, the orders already placed and the bookings
// already made when the run starts.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class Shop {

    /** The data file, and the directory its image files are relative to. */
    final File file;

    int id;
    int customerId;
    String name;

    int licenceStatus;
    String licenceMessage;

    final Map<String, Version> versions = new LinkedHashMap<>();
    String termsTitle;
    String termsText;

    final List<User> users = new ArrayList<>();
    final List<Terminal> terminals = new ArrayList<>();
    /** The shop's languages (LanguageId), in their order. */
    final List<Integer> languages = new ArrayList<>();
    final Map<Integer, String> situations = new LinkedHashMap<>();
    final Map<Integer, String> courses = new LinkedHashMap<>();
    final Map<Integer, Product> products = new LinkedHashMap<>();
    final List<Room> rooms = new ArrayList<>();
    final Map<Integer, Screen> screens = new LinkedHashMap<>();
    final List<SeedOrder> orders = new ArrayList<>();
    final List<SeedReservation> reservations = new ArrayList<>();

    static final class Version {
        String app, number, apk;
    }

    static final class User {
        String name, app;
        int posId, screenId;
        boolean superUser;
        /** The media files a robot shows (media: id, name, ...). */
        final List<Map<String, String>> media = new ArrayList<>();
    }

    static final class Terminal {
        String posGuid, user;
        int screenId;
    }

    static final class Product {
        int id, course, serviceType;
        String name, situations;
    }

    static final class Room {
        int id;
        String name;
        final List<Table> tables = new ArrayList<>();
    }

    static final class Table {
        int id, seats;
        String name;
    }

    static final class Screen {
        int id;
        String name;
        final Map<String, String> attributes = new LinkedHashMap<>();
        /** Column number (1..4 kitchen columns, -1 orders, -2 tasks, -3 call screen) to its states and situations. */
        final Map<Integer, Column> columns = new LinkedHashMap<>();
        final List<int[]> sendOrders = new ArrayList<>(); // {order, type, seconds}
        final Map<String, String> design = new LinkedHashMap<>();
        final List<String> slides = new ArrayList<>();
        /** Raised by every change made through StandIns.changeConfiguration/changeScreen. */
        long revision = 1;

        String attr(String key, String def) {
            String v = attributes.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        int intAttr(String key, int def) {
            String v = attributes.get(key);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        }

        boolean boolAttr(String key) {
            return Boolean.parseBoolean(attributes.get(key));
        }
    }

    static final class Column {
        int number;
        String states;
        final List<Integer> situations = new ArrayList<>();
    }

    static final class SeedOrder {
        String saleGuid, description, seller, customer;
        int covers, minutesAgo;
        boolean takeAway;
        final List<SeedLine> lines = new ArrayList<>();
    }

    /** A booking already made when the run starts, for today (minutesFromNow) at a table of a room. */
    static final class SeedReservation {
        int id, pax, room, table, minutesFromNow, state;
        String name, phone;
    }

    static final class SeedLine {
        int product, course, state;
        double units;
        final List<String> modifiers = new ArrayList<>();
    }

    private Shop(File file) {
        this.file = file;
    }

    /** The data file: -Dstandin.shop, else stubs/standin/shop.xml under the working directory (Maven's basedir). */
    static File defaultFile() {
        String p = System.getProperty("standin.shop");
        if (p != null && !p.isEmpty())
            return new File(p);
        return new File("stubs/standin/shop.xml");
    }

    static Shop load(File file) throws Exception {
        if (!file.isFile())
            throw new IOException("no stand-in data file " + file.getAbsolutePath()
                    + " (run from the project directory, or set -Dstandin.shop=PATH)");
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(false);
        Document doc;
        try (InputStream in = Files.newInputStream(file.toPath())) {
            doc = dbf.newDocumentBuilder().parse(in);
        }
        Node root = doc.getDocumentElement();
        Shop s = new Shop(file);
        s.id = intAt(root, "id", 1);
        s.customerId = intAt(root, "customerId", 0);
        s.name = at(root, "name", "");

        for (Node n : children(root)) {
            switch (n.getNodeName()) {
                case "licence":
                    s.licenceStatus = intAt(n, "status", 0);
                    s.licenceMessage = at(n, "message", "");
                    break;
                case "version": {
                    Version v = new Version();
                    v.app = at(n, "app", "hioscreen");
                    v.number = at(n, "number", "0.0.0.0");
                    v.apk = at(n, "apk", "");
                    s.versions.put(v.app, v);
                    break;
                }
                case "terms":
                    s.termsTitle = at(n, "title", "Terms of use");
                    s.termsText = n.getTextContent().trim();
                    break;
                case "users":
                    for (Node u : children(n, "user")) {
                        User user = new User();
                        user.name = at(u, "name", "");
                        user.app = at(u, "app", "hioscreen");
                        user.posId = intAt(u, "posId", 0);
                        user.screenId = intAt(u, "screenId", 0);
                        user.superUser = Boolean.parseBoolean(at(u, "superUser", "false"));
                        for (Node c : children(u, "media"))
                            user.media.add(attributes(c));
                        s.users.add(user);
                    }
                    break;
                case "terminals":
                    for (Node t : children(n, "terminal")) {
                        Terminal term = new Terminal();
                        term.posGuid = at(t, "posGuid", "");
                        term.screenId = intAt(t, "screenId", 0);
                        term.user = at(t, "user", null);
                        s.terminals.add(term);
                    }
                    break;
                case "languages":
                    for (Node t : children(n, "language"))
                        s.languages.add(intAt(t, "id", 0));
                    break;
                case "situations":
                    for (Node t : children(n, "situation"))
                        s.situations.put(intAt(t, "number", 0), at(t, "name", ""));
                    break;
                case "courses":
                    for (Node t : children(n, "course"))
                        s.courses.put(intAt(t, "number", 0), at(t, "name", ""));
                    break;
                case "products":
                    for (Node t : children(n, "product")) {
                        Product p = new Product();
                        p.id = intAt(t, "id", 0);
                        p.name = at(t, "name", "");
                        p.course = intAt(t, "course", 1);
                        p.serviceType = intAt(t, "serviceType", 0);
                        p.situations = at(t, "situations", "1");
                        s.products.put(p.id, p);
                    }
                    break;
                case "rooms":
                    for (Node r : children(n, "room")) {
                        Room room = new Room();
                        room.id = intAt(r, "id", 0);
                        room.name = at(r, "name", "");
                        for (Node t : children(r, "table")) {
                            Table table = new Table();
                            table.id = intAt(t, "id", 0);
                            table.name = at(t, "name", "");
                            table.seats = intAt(t, "seats", 0);
                            room.tables.add(table);
                        }
                        s.rooms.add(room);
                    }
                    break;
                case "screens":
                    for (Node sc : children(n, "screen"))
                        s.addScreen(sc);
                    break;
                case "orders":
                    for (Node o : children(n, "order")) {
                        SeedOrder order = new SeedOrder();
                        order.saleGuid = at(o, "saleGuid", null);
                        order.description = at(o, "description", "");
                        order.seller = at(o, "seller", "");
                        order.customer = at(o, "customer", "");
                        order.covers = intAt(o, "covers", 0);
                        order.minutesAgo = intAt(o, "minutesAgo", 0);
                        order.takeAway = Boolean.parseBoolean(at(o, "takeAway", "false"));
                        for (Node l : children(o, "line")) {
                            SeedLine line = new SeedLine();
                            line.product = intAt(l, "product", 0);
                            line.units = Double.parseDouble(at(l, "units", "1"));
                            line.course = intAt(l, "course", 0);
                            line.state = intAt(l, "state", 0);
                            for (Node m : children(l, "modifier"))
                                line.modifiers.add(m.getTextContent().trim());
                            order.lines.add(line);
                        }
                        s.orders.add(order);
                    }
                    break;
                case "reservations":
                    for (Node r : children(n, "reservation")) {
                        SeedReservation res = new SeedReservation();
                        res.id = intAt(r, "id", 0);
                        res.name = at(r, "name", "");
                        res.phone = at(r, "phone", "");
                        res.pax = intAt(r, "pax", 2);
                        res.room = intAt(r, "room", 0);
                        res.table = intAt(r, "table", 0);
                        res.minutesFromNow = intAt(r, "minutesFromNow", 0);
                        res.state = intAt(r, "state", 6);
                        s.reservations.add(res);
                    }
                    break;
                default:
                    break;
            }
        }
        return s;
    }

    private void addScreen(Node sc) {
        Screen screen = new Screen();
        screen.id = intAt(sc, "id", 0);
        screen.name = at(sc, "name", "");
        for (int i = 0; i < sc.getAttributes().getLength(); i++) {
            Node a = sc.getAttributes().item(i);
            screen.attributes.put(a.getNodeName(), a.getNodeValue());
        }
        for (Node c : children(sc)) {
            switch (c.getNodeName()) {
                case "column": {
                    Column col = new Column();
                    col.number = intAt(c, "number", 0);
                    col.states = at(c, "states", null);
                    for (String p : at(c, "situations", "").split(","))
                        if (!p.trim().isEmpty())
                            col.situations.add(Integer.parseInt(p.trim()));
                    screen.columns.put(col.number, col);
                    break;
                }
                case "sendOrder":
                    screen.sendOrders.add(new int[] { intAt(c, "order", 0), sendOrderType(at(c, "type", "MANUAL")),
                            intAt(c, "seconds", 0) });
                    break;
                case "design":
                    for (int i = 0; i < c.getAttributes().getLength(); i++) {
                        Node a = c.getAttributes().item(i);
                        screen.design.put(a.getNodeName(), a.getNodeValue());
                    }
                    for (Node sl : children(c, "slide"))
                        screen.slides.add(at(sl, "image", ""));
                    break;
                default:
                    break;
            }
        }
        screens.put(screen.id, screen);
    }

    /**
     * The app compares the type with the ordinals of Hsc__ScreenSendOrder.Type:
     * MANUAL 0, AUTOMATIC_AFTER_INSERTING_ORDERS 1, AUTOMATIC_AFTER_PREVIOUS_ORDER 2.
     */
    static int sendOrderType(String name) {
        switch (name.trim().toUpperCase()) {
            case "MANUAL":
                return 0;
            case "AUTOMATIC_AFTER_INSERTING_ORDERS":
                return 1;
            case "AUTOMATIC_AFTER_PREVIOUS_ORDER":
                return 2;
            default:
                return Integer.parseInt(name.trim());
        }
    }

    User user(String name, String app) {
        for (User u : users)
            if (u.name.equals(name) && u.app.equalsIgnoreCase(app))
                return u;
        return null;
    }

    /** Reads a file named by the data file (relative to its directory); null when the name is empty. */
    byte[] bytes(String name) throws IOException {
        if (name == null || name.trim().isEmpty())
            return null;
        File f = new File(name);
        if (!f.isAbsolute())
            f = new File(file.getAbsoluteFile().getParentFile(), name);
        return Files.readAllBytes(f.toPath());
    }

    /** "#AARRGGBB", "#RRGGBB" (opaque) or a decimal int, as the app's colour ints. */
    static int color(String v) {
        if (v == null || v.trim().isEmpty())
            return 0;
        v = v.trim();
        if (v.startsWith("#")) {
            long c = Long.parseLong(v.substring(1), 16);
            if (v.length() == 7)
                c |= 0xFF000000L;
            return (int) c;
        }
        return Integer.parseInt(v);
    }

    // ------------------------------------------------------------------ DOM helpers

    static List<Node> children(Node n) {
        List<Node> out = new ArrayList<>();
        NodeList nl = n.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
            if (nl.item(i).getNodeType() == Node.ELEMENT_NODE)
                out.add(nl.item(i));
        return out;
    }

    static List<Node> children(Node n, String name) {
        List<Node> out = new ArrayList<>();
        for (Node c : children(n))
            if (c.getNodeName().equals(name))
                out.add(c);
        return out;
    }

    static String at(Node n, String name, String def) {
        Node a = n.getAttributes() == null ? null : n.getAttributes().getNamedItem(name);
        return a == null ? def : a.getNodeValue();
    }

    static Map<String, String> attributes(Node n) {
        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 0; i < n.getAttributes().getLength(); i++)
            out.put(n.getAttributes().item(i).getNodeName(), n.getAttributes().item(i).getNodeValue());
        return out;
    }

    static int intAt(Node n, String name, int def) {
        String v = at(n, name, null);
        return v == null || v.trim().isEmpty() ? def : Integer.parseInt(v.trim());
    }
}

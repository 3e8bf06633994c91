// Stand-in part of the central POS server (Central) for the robot terminals' configuration, as the robot's
// configuration screens call it (com.obvetor.common.services.ConfigService and HioBotService):
//   configInfo/getPos/               terminalId, posId           -> Pos of the robot terminal (licence type "M", HioBot;
//                                                                   kitchen situations: the data file's)
//   hiobot/getHioBotConfiguration/   terminalId, posId           -> the configuration last saved for posId, else the
//                                                                   data file's
//   hiobot/saveHioBotConfiguration/  terminalId, posId, xmlData  -> stored as sent, 204; the robot's next data sync
//                                                                   (Central) brings it
//   rooms/loadRoomList/              terminalId, shopId          -> the data file's rooms (RoomList)
//   rooms/loadRoom/                  terminalId, roomId          -> that room (0: the first) with its tables as
//                                                                   roomElements, four to a row on its plan
//   PUT hiobot/upload{Image,Video,Sound,File}/{terminal}/{language}/{name}  the file -> stored, 204
//   GET https://files.example/{folder}/DB{customer}/HioBot/{shop}/{language}/{name} -> the file uploaded under
//       that name, else a sound file the data file's robots name, else the data file's media (Setup)
// The data file's <robots>: <robot posId posNumber name> with <param id value/> records (a SystemParameterRecord's
// configurationId and value; the app reads ints, texts and flags from the same record) and <sound id>
// (id = HioBotSoundReason) with <record language name/> (no name: the robot's own sound) and its sound groups
// <group id(uuid) active> with <record language name title/> (the group's file and name in that language); no
// rooms or situations are assigned. What the robot saves, or the shop's back office changes
// (StandIns.changeRobot), replaces it; anchor() is the time of the last change, for the robot's data sync.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

final class RobotSettings {

    @Root(name = "pos", strict = false)
    public static class Pos {
        @Element(required = false) public int posId;
        @Element(required = false) public String posGuid;
        @Element(required = false) public int shopId;
        @Element(required = false) public int posNumber;
        @Element(required = false) public String name;
        @Element(required = false) public String licenseTypeCode = "M";
        @Element(required = false) public boolean isCurrentPos = true;
        @Element(required = false) public int kitchenSituationsCount;
    }

    /** A robot's configuration (HioBotConfigurationChangedData), as the data file seeds it or the robot saved it. */
    @Root(name = "hioBotConfigurationChangedData", strict = false)
    public static class Configuration {
        @ElementList(required = false, entry = "room") public List<Room> assignedRoomList = new ArrayList<>();
        @ElementList(required = false, entry = "integer") public List<Integer> assignedSituationIdList = new ArrayList<>();
        @ElementList(required = false, entry = "hioBotSound") public List<Sound> soundList = new ArrayList<>();
        @ElementList(required = false, entry = "systemParameterRecord") public List<Param> params = new ArrayList<>();
    }

    /**
     * The sounds of a reason (HioBotSound): its id is the reason, one record per language, and its sound groups
     * (the same class: parentId the reason, groupId a UUID, a name per language).
     */
    @Root(name = "hioBotSound", strict = false)
    public static class Sound {
        @Element(required = false) public boolean active = true;
        @Element(required = false) public int id;
        @Element(required = false) public int parentId;
        @ElementList(required = false, entry = "translationValue") public List<Name> translations = new ArrayList<>();
        @Element(required = false) public String groupId;
        @Element(required = false) public boolean toDelete;
        @ElementList(required = false, entry = "hioBotSoundRecord") public List<SoundRecord> sounds = new ArrayList<>();
        @ElementList(required = false, entry = "hioBotSound") public List<Sound> soundGroups = new ArrayList<>();
    }

    @Root(name = "translationValue", strict = false)
    public static class Name {
        @Element(required = false) public int languageId;
        @Element(required = false) public String description;
    }

    @Root(name = "hioBotSoundRecord", strict = false)
    public static class SoundRecord {
        @Element(required = false) public int languageId;
        @Element(required = false) public String name = "";
    }

    /** The parameters of a configuration the robot sent (the rest is kept as sent). */
    @Root(strict = false)
    public static class Parameters {
        @ElementList(required = false, entry = "systemParameterRecord") public List<Param> params = new ArrayList<>();
    }

    @Root(name = "systemParameterRecord", strict = false)
    public static class Param {
        @Element(required = false) public Integer configurationId;
        @Element(required = false) public String stringValue;
        @Element(required = false) public Integer intValue;
        @Element(required = false) public Boolean booleanValue;
    }

    @Root(name = "roomList", strict = false)
    public static class Rooms {
        @ElementList(required = false, entry = "room") public List<Room> list = new ArrayList<>();
    }

    @Root(name = "room", strict = false)
    public static class Room {
        @Element(required = false) public int roomId;
        @Element(required = false) public String name;
        @ElementList(required = false, entry = "roomElement", inline = true) public List<Table> elements;
    }

    /** A table on a room's plan (common.entities.RoomElement); type: RoomItemType Table2 1, Table4 2, Table8 5. */
    @Root(name = "roomElement", strict = false)
    public static class Table {
        @Element(required = false) public int elementId;
        @Element(required = false) public String name;
        @Element(required = false) public int roomId;
        @Element(required = false) public int type;
        @Element(required = false) public int defaultNumberOfCovers;
        @Element(required = false) public int xposition;
        @Element(required = false) public int yposition;
    }

    private final Shop shop;
    /** posId -> the configuration XML the robot last saved (or the back office changed). */
    private final Map<Integer, String> saved = new LinkedHashMap<>();
    /** When the configurations last changed (ms). */
    private long anchor = System.currentTimeMillis();
    /** file name -> what the robot uploaded. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    RobotSettings(Shop shop) {
        this.shop = shop;
    }

    /** Handles the call if it is one of the robot configuration's; false if not. */
    boolean handle(HttpExchange ex, String method, Map<String, String> p) throws Exception {
        int posId = parseInt(p.get("posId"));
        switch (method) {
            case "configInfo/getPos": {
                Node robot = robot(posId);
                if (robot == null) {
                    Http.error(ex, "UnknownPos", "No robot terminal " + posId + " in " + shop.file);
                    return true;
                }
                Pos pos = new Pos();
                pos.posId = posId;
                pos.posGuid = p.get("terminalId");
                pos.shopId = shop.id;
                pos.posNumber = Shop.intAt(robot, "posNumber", 1);
                pos.name = Shop.at(robot, "name", "HioBot");
                pos.kitchenSituationsCount = shop.situations.size();
                Http.sendXml(ex, pos);
                return true;
            }
            case "rooms/loadRoomList": {
                Rooms rooms = new Rooms();
                for (Shop.Room r : shop.rooms) {
                    Room room = new Room();
                    room.roomId = r.id;
                    room.name = r.name;
                    rooms.list.add(room);
                }
                Http.sendXml(ex, rooms);
                return true;
            }
            case "rooms/loadRoom": {
                int roomId = parseInt(p.get("roomId"));
                for (Shop.Room r : shop.rooms)
                    if (r.id == roomId || roomId == 0) {
                        Room room = new Room();
                        room.roomId = r.id;
                        room.name = r.name;
                        room.elements = new ArrayList<>();
                        for (Shop.Table t : r.tables) {
                            Table table = new Table();
                            table.elementId = t.id;
                            table.name = t.name;
                            table.roomId = r.id;
                            table.type = t.seats <= 2 ? 1 : t.seats <= 4 ? 2 : 5;
                            table.defaultNumberOfCovers = t.seats;
                            table.xposition = 100 + 200 * (room.elements.size() % 4);
                            table.yposition = 100 + 200 * (room.elements.size() / 4);
                            room.elements.add(table);
                        }
                        Http.sendXml(ex, room);
                        return true;
                    }
                Http.error(ex, "UnknownRoom", "No room " + roomId + " in " + shop.file);
                return true;
            }
            case "hiobot/getHioBotConfiguration": {
                String xml;
                synchronized (this) {
                    xml = saved.get(posId);
                }
                if (xml != null) {
                    Http.sendText(ex, 200, "application/xml; charset=utf-8", xml);
                } else if (robot(posId) == null) {
                    Http.error(ex, "UnknownPos", "No robot terminal " + posId + " in " + shop.file);
                } else {
                    Http.sendXml(ex, seeded(robot(posId)));
                }
                return true;
            }
            case "hiobot/saveHioBotConfiguration": {
                String xml = p.getOrDefault("xmlData", "");
                try {
                    Http.read(Parameters.class, xml);
                } catch (Exception e) {
                    Http.error(ex, "DeserializationError", "saveHioBotConfiguration: " + e.getMessage());
                    return true;
                }
                synchronized (this) {
                    store(posId, xml);
                }
                Http.noContent(ex);
                return true;
            }
            default:
                return false;
        }
    }

    private void store(int posId, String xml) {
        saved.put(posId, xml);
        anchor = Math.max(System.currentTimeMillis(), anchor + 1);
    }

    synchronized long anchor() {
        return anchor;
    }

    /** The shop's back office sets a parameter of a robot's configuration to a value (a text, number or flag). */
    synchronized void change(int posId, int configurationId, String value) throws Exception {
        String xml = saved.containsKey(posId) ? saved.get(posId) : Http.xml(seeded(robot(posId)));
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        for (Node params : Shop.children(d.getDocumentElement(), "params"))
            for (Node r : Shop.children(params, "systemParameterRecord"))
                if (Shop.children(r, "configurationId").get(0).getTextContent().trim().equals(String.valueOf(configurationId)))
                    for (Node v : Shop.children(r))
                        if (v.getNodeName().equals("stringValue") || v.getNodeName().equals("intValue") && value.matches("-?\\d+")
                                || v.getNodeName().equals("booleanValue") && value.matches("true|false"))
                            v.setTextContent(value);
        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(out));
        store(posId, out.toString());
    }

    void upload(HttpExchange ex, String path, byte[] body) throws Exception {
        synchronized (this) {
            files.put(path.substring(path.lastIndexOf('/') + 1), body);
        }
        Http.noContent(ex);
    }

    /**
     * Sends the file the robot uploaded under the media path's name, else the sound file of that name that the data
     * file's robots hold; false (nothing sent) when neither is.
     */
    boolean download(HttpExchange ex, String path) throws Exception {
        if (!path.matches("/[^/]+/DB\\d+/HioBot/.+"))
            return false;
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] file = file(name);
        NodeList records = document().getElementsByTagName("record");
        for (int i = 0; i < records.getLength() && file == null; i++)
            if (name.equals(Shop.at(records.item(i), "name", "")))
                file = shop.bytes(name);
        if (file != null)
            Http.send(ex, 200, "application/octet-stream", file);
        return file != null;
    }

    /** The configuration XML the robot last saved, null before it saved one. */
    synchronized String saved(int posId) {
        return saved.get(posId);
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** The configuration the central server holds for a robot: what it last saved, else the data file's. */
    synchronized Configuration configuration(int posId) throws Exception {
        return saved.containsKey(posId) ? Http.read(Configuration.class, saved.get(posId)) : seeded(robot(posId));
    }

    /** The record of a configuration parameter that the central server holds for a robot: its elements as sent. */
    synchronized Map<String, String> parameter(int posId, int configurationId) throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        for (Param r : configuration(posId).params)
            if (r.configurationId != null && r.configurationId == configurationId) {
                if (r.stringValue != null) out.put("stringValue", r.stringValue);
                if (r.intValue != null) out.put("intValue", String.valueOf(r.intValue));
                if (r.booleanValue != null) out.put("booleanValue", String.valueOf(r.booleanValue));
            }
        return out;
    }

    private Configuration seeded(Node robot) {
        Configuration c = new Configuration();
        if (robot == null)
            return c;
        for (Node n : Shop.children(robot, "param")) {
            Param r = new Param();
            r.configurationId = Shop.intAt(n, "id", 0);
            String v = Shop.at(n, "value", "");
            r.stringValue = v;
            if (v.matches("-?\\d+"))
                r.intValue = Integer.parseInt(v);
            if (v.equals("true") || v.equals("false"))
                r.booleanValue = Boolean.parseBoolean(v);
            c.params.add(r);
        }
        for (Node n : Shop.children(robot, "sound")) {
            Sound sound = sound(n);
            sound.id = Shop.intAt(n, "id", 0);
            for (Node g : Shop.children(n, "group")) {
                Sound group = sound(g);
                group.parentId = sound.id;
                group.groupId = Shop.at(g, "id", "");
                group.active = Boolean.parseBoolean(Shop.at(g, "active", "true"));
                sound.soundGroups.add(group);
            }
            c.soundList.add(sound);
        }
        return c;
    }

    /** A reason's or a group's records: its file and its name in each language. */
    private static Sound sound(Node n) {
        Sound sound = new Sound();
        for (Node l : Shop.children(n, "record")) {
            SoundRecord record = new SoundRecord();
            record.languageId = Shop.intAt(l, "language", 0);
            record.name = Shop.at(l, "name", "");
            sound.sounds.add(record);
            Name name = new Name();
            name.languageId = record.languageId;
            name.description = Shop.at(l, "title", "");
            if (!name.description.isEmpty())
                sound.translations.add(name);
        }
        return sound;
    }

    /** The data file's <robot posId=...>, or null. */
    private Node robot(int posId) {
        for (Node robots : Shop.children(document().getDocumentElement(), "robots"))
            for (Node r : Shop.children(robots, "robot"))
                if (Shop.intAt(r, "posId", 0) == posId)
                    return r;
        return null;
    }

    private Document document() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(shop.file);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + shop.file + ": " + e, e);
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

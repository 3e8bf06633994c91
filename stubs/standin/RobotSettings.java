// Stand-in part of the central POS server (Central) for the robot terminals' configuration, as the robot's
// configuration screens call it (com.obvetor.common.services.ConfigService and HioBotService):
//   configInfo/getPos/               terminalId, posId           -> Pos of the robot terminal (licence type "M", HioBot;
//                                                                   kitchen situations: the data file's)
//   hiobot/getHioBotConfiguration/   terminalId, posId           -> the configuration last saved for posId, else the
//                                                                   data file's
//   hiobot/saveHioBotConfiguration/  terminalId, posId, xmlData  -> stored as sent, 204
//   rooms/loadRoomList/              terminalId, shopId          -> the data file's rooms (RoomList)
//   rooms/loadRoom/                  terminalId, roomId          -> that room (0: the first) with its tables as
//                                                                   roomElements, four to a row on its plan
//   PUT hiobot/upload{Image,Video,Sound,File}/{terminal}/{language}/{name}  the file -> stored, 204
//   GET https://files.example/{folder}/DB{customer}/HioBot/{shop}/{language}/{name} -> the file uploaded under
//       that name, else the data file's media (Setup)
// The data file's <robots>: <robot posId posNumber name> with <param id value/> records (a SystemParameterRecord's
// configurationId and value; the app reads ints, texts and flags from the same record) and <sound id> groups
// (id = HioBotSoundReason) with <record language name/> (no name: the robot's own sound).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.w3c.dom.Node;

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

    /** A robot's configuration (HioBotConfigurationChangedData) as the data file seeds it: no rooms or situations. */
    @Root(name = "hioBotConfigurationChangedData", strict = false)
    public static class Configuration {
        @ElementList(required = false, entry = "room") public List<String> assignedRoomList = new ArrayList<>();
        @ElementList(required = false, entry = "integer") public List<Integer> assignedSituationIdList = new ArrayList<>();
        @ElementList(required = false, entry = "hioBotSound") public List<Sound> soundList = new ArrayList<>();
        @ElementList(required = false, entry = "systemParameterRecord") public List<Param> params = new ArrayList<>();
    }

    /** A sound group per reason (HioBotSound): its id is the reason, one record per language. */
    @Root(name = "hioBotSound", strict = false)
    public static class Sound {
        @Element(required = false) public int id;
        @ElementList(required = false, entry = "hioBotSoundRecord") public List<SoundRecord> sounds = new ArrayList<>();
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
    /** posId -> the configuration XML the robot last saved. */
    private final Map<Integer, String> saved = new LinkedHashMap<>();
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
                    saved.put(posId, xml);
                }
                Http.noContent(ex);
                return true;
            }
            default:
                return false;
        }
    }

    void upload(HttpExchange ex, String path, byte[] body) throws Exception {
        synchronized (this) {
            files.put(path.substring(path.lastIndexOf('/') + 1), body);
        }
        Http.noContent(ex);
    }

    /** Sends the file the robot uploaded under the media path's name; false (nothing sent) when it uploaded none. */
    boolean download(HttpExchange ex, String path) throws Exception {
        byte[] file = path.matches("/[^/]+/DB\\d+/HioBot/.+") ? file(path.substring(path.lastIndexOf('/') + 1)) : null;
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

    /** The record of a configuration parameter that the central server holds for a robot: its elements as sent. */
    synchronized Map<String, String> parameter(int posId, int configurationId) throws Exception {
        List<Param> params = saved.containsKey(posId) ? Http.read(Parameters.class, saved.get(posId)).params : seeded(robot(posId)).params;
        Map<String, String> out = new LinkedHashMap<>();
        for (Param r : params)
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
            Sound sound = new Sound();
            sound.id = Shop.intAt(n, "id", 0);
            for (Node l : Shop.children(n, "record")) {
                SoundRecord record = new SoundRecord();
                record.languageId = Shop.intAt(l, "language", 0);
                record.name = Shop.at(l, "name", "");
                sound.sounds.add(record);
            }
            c.soundList.add(sound);
        }
        return c;
    }

    /** The data file's <robot posId=...>, or null. */
    private Node robot(int posId) {
        try {
            Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(shop.file).getDocumentElement();
            for (Node robots : Shop.children(root, "robots"))
                for (Node r : Shop.children(robots, "robot"))
                    if (Shop.intAt(r, "posId", 0) == posId)
                        return r;
            return null;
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

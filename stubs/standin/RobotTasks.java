// Stand-in part of the central POS server (Central) for the tasks a POS gives the robot terminals and for the
// robots' audit log, as the robot calls them through com.obvetor.common.services.HioBotService:
//   hiobot/getHioBotTasks/     terminalId                    -> HioBotTaskList: the robot terminal's pending tasks
//   hiobot/updateHioBotTask/   terminalId, xmlData (HioBotTask) -> the task's new state stored, 204
//   hiobot/audit/              terminalId, action, comments  -> stored, 204
// A task is queued as a POS creates one (StandIns.queueRobotTask): an action (HioBot_Action_Type) for a robot
// terminal (its posId), to a table of the data file ("room - table" as its destination), pending.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

final class RobotTasks {

    static final int PENDING = 1;

    @Root(name = "hioBotTask", strict = false)
    public static class Task {
        @Element(required = false) public int hioBotTaskId;
        @Element(required = false) public int hioBotActionId;
        @Element(required = false) public int sourcePosId;
        @Element(required = false) public int hioBotPosId;
        @Element(required = false) public int shopId;
        @Element(required = false) public int roomId;
        @Element(required = false) public int tableId;
        @Element(required = false) public int languageId;
        @Element(required = false) public String codedCreationDate;
        @Element(required = false) public String codedProcessedDate;
        @Element(required = false) public String destinationName;
        @Element(required = false) public String destination;
        @Element(required = false) public int hioBotTaskStateId;
        @Element(required = false) public int previousTaskId;
    }

    @Root(name = "hioBotTaskList", strict = false)
    public static class TaskList {
        @ElementList(required = false, name = "hioBotTasks", entry = "hioBotTask") public List<Task> list = new ArrayList<>();
    }

    private final Shop shop;
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    /** taskId -> every state it went through, the first one pending. */
    private final Map<Integer, List<Integer>> states = new LinkedHashMap<>();
    private final List<String> audit = new ArrayList<>();

    RobotTasks(Shop shop) {
        this.shop = shop;
    }

    /** A POS queues a task for the robot terminal posId: go to the table (roomId, tableId) and do the action. */
    synchronized int queue(int posId, int actionId, int roomId, int tableId) {
        Shop.Room room = null;
        Shop.Table table = null;
        for (Shop.Room r : shop.rooms)
            for (Shop.Table t : r.tables)
                if (r.id == roomId && t.id == tableId) {
                    room = r;
                    table = t;
                }
        if (table == null)
            throw new IllegalArgumentException("no table " + roomId + "/" + tableId + " in " + shop.file);
        Task task = new Task();
        task.hioBotTaskId = tasks.size() + 1;
        task.hioBotActionId = actionId;
        task.hioBotPosId = posId;
        task.shopId = shop.id;
        task.roomId = roomId;
        task.tableId = tableId;
        task.codedCreationDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
        task.destinationName = table.name;
        task.destination = room.name + " - " + table.name;
        task.hioBotTaskStateId = PENDING;
        tasks.put(task.hioBotTaskId, task);
        states.put(task.hioBotTaskId, new ArrayList<>(List.of(PENDING)));
        return task.hioBotTaskId;
    }

    synchronized List<Integer> states(int taskId) {
        return new ArrayList<>(states.getOrDefault(taskId, List.of()));
    }

    synchronized List<String> audit() {
        return new ArrayList<>(audit);
    }

    /** Handles the call; robotPosId is the posId of the robot terminal that calls, 0 if it is not registered. */
    void handle(HttpExchange ex, String method, Map<String, String> p, int robotPosId) throws Exception {
        if (method.equals("hiobot/audit")) {
            synchronized (this) {
                audit.add(p.get("terminalId") + " " + p.get("action") + ": " + p.get("comments"));
            }
            Http.noContent(ex);
            return;
        }
        if (robotPosId == 0) {
            Http.error(ex, "UnregisteredTerminal", "Terminal " + p.get("terminalId") + " is not registered");
            return;
        }
        if (method.equals("hiobot/getHioBotTasks")) {
            TaskList pending = new TaskList();
            synchronized (this) {
                for (Task t : tasks.values())
                    if (t.hioBotPosId == robotPosId && t.hioBotTaskStateId == PENDING)
                        pending.list.add(t);
                Http.sendXml(ex, pending);
            }
            return;
        }
        Task in;
        try {
            in = Http.read(Task.class, p.getOrDefault("xmlData", ""));
        } catch (Exception e) {
            Http.error(ex, "DeserializationError", "updateHioBotTask: " + e.getMessage());
            return;
        }
        synchronized (this) {
            Task held = tasks.get(in.hioBotTaskId);
            if (held == null || held.hioBotPosId != robotPosId) {
                Http.error(ex, "UnknownTask", "No task " + in.hioBotTaskId + " for robot " + robotPosId);
                return;
            }
            held.hioBotTaskStateId = in.hioBotTaskStateId;
            held.codedProcessedDate = in.codedProcessedDate;
            states.get(held.hioBotTaskId).add(in.hioBotTaskStateId);
        }
        Http.noContent(ex);
    }
}

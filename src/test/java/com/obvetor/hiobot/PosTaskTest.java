package com.obvetor.hiobot;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.HioBot.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obvetor.common.Utils;
import com.obvetor.common.services.xmlClasses.HioBotTask;
import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandIns;
import standin.robot.Robot;

/** Tasks a POS gives the robot (POS mode), polled from the central stand-in, and the audit log that reaches it. */
@RunWith(RobolectricTestRunner.class)
public class PosTaskTest {

    private static final int ROBOT_POS_ID = 21;   // the posId of user "robot" in the data file

    @Test
    public void aTaskToATableTakesTheRobotThereAndOneToAPointTheMapLacksFails() throws Exception {
        Intent start = HioBot.signIn(c -> c.setAutonomous(false));
        assertTrue(Robot.removePoint("Table5"));          // a table the robot's map lacks
        int unknown = StandIns.queueRobotTask(ROBOT_POS_ID, HioBot_Action_Type.GO_TABLE, 1, 5);
        int task = StandIns.queueRobotTask(ROBOT_POS_ID, HioBot_Action_Type.GO_TABLE, 1, 3);
        HioBotActivity robot = (HioBotActivity) launch(start);
        shows(robot, R.id.frame_waiting);

        // The oldest pending task first: its point is not on the map, so it fails and the robot stays.
        assertTrue(waitFor(() -> StandIns.robotTaskStates(unknown).size() > 1));
        assertEquals(List.of(HioBotTask.PENDING, HioBotTask.EXCEPTION), StandIns.robotTaskStates(unknown));

        // The next poll takes the other one: the robot goes to Table 3, and the task is finished on arrival.
        assertTrue(waitFor(() -> StandIns.robotTaskStates(task).contains(HioBotTask.FINISHED)));
        assertEquals(List.of(HioBotTask.PENDING, HioBotTask.EXECUTING, HioBotTask.FINISHED), StandIns.robotTaskStates(task));
        assertEquals("Table3", Robot.point());
        shows(robot, R.id.frame_serving);

        // The audit log, sent in order in the background, under the robot's terminal.
        String terminal = Utils.getDB().getHscConfiguration().getLocalConfigurationId();
        assertTrue(waitFor(() -> StandIns.audit().contains(terminal + " log: [onNavResultOk] Llegada a Table3")));
        assertTrue(StandIns.audit().contains(terminal + " log: [task] Tarea " + task + ", acción 2"));
    }

    @Test
    public void aDestinationWithNothingAfterItsDashGivesAnEmptyPoint() {
        HioBotTask task = new HioBotTask();
        task.setDestination("Terrace -");
        assertEquals("", task.getDestination());
    }
}

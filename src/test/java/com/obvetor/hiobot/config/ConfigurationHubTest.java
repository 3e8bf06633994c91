/*
 * Checks the configuration hub reached from the robot's side menu. It covers the password gate,
 * the screens the options start, points marked at the robot's pose, and the map editor's points,
 * charging point and recorded path. The test sets the Robot's pose and reads back its points,
 * routes and the commands it received. Activities started by the app are launched by the test from
 * the recorded intents, and dialogs are answered by their text through RobotConfig.
 */
package com.obvetor.hiobot.config;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.visibleTexts;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.config.RobotConfig.answerDialog;
import static com.obvetor.hiobot.config.RobotConfig.dialogText;
import static com.obvetor.hiobot.config.RobotConfig.option;
import static com.obvetor.hiobot.config.RobotConfig.sideMenu;
import static com.obvetor.hiobot.config.RobotConfig.tapInDialog;
import static com.obvetor.hiobot.config.RobotConfig.tapOn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obvetor.hiobot.activities.HioBotBasicConfigActivity;
import com.obvetor.hiobot.activities.HioBotConfigurationActivity;
import com.obvetor.hiobot.activities.HioBotWifiActivity;
import com.obvetor.hiobot.application.SpManager;
import com.obvetor.hiobot.map.HiobotMapActivity;
import com.obvetor.hiobot.menuList.MenuListItem;
import com.obvetor.hioscreen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.robot.Robot;

/** The configuration hub, opened from the robot's side menu behind the configuration password: points, map editor. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationHubTest {

    @After
    public void closeTheProgram() {
        RobotConfig.closeProgram();
    }

    @Test
    public void theHubOpensBehindTheConfigPasswordAndLeadsToItsScreens() throws Exception {
        Activity robot = RobotConfig.openRobot();

        sideMenu(robot, MenuListItem.CONFIG);
        // A wrong password gives a toast and starts nothing. getNextStartedActivity takes the
        // intent off the queue, so each later call sees only newer starts.
        answerDialog("1111");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(robot).getNextStartedActivity());

        sideMenu(robot, MenuListItem.CONFIG);
        answerDialog(RobotConfig.CONFIG_PASSWORD);
        Intent next = shadowOf(robot).getNextStartedActivity();
        assertEquals(HioBotConfigurationActivity.class.getName(), next.getComponent().getClassName());

        Activity hub = launch(next);
        // The hub loads the map name later, so the option list is read only once that text
        // appears.
        assertTrue(waitFor(() -> visibleTexts(hub.getWindow().getDecorView()).contains("Current map: restaurant")));
        List<String> texts = visibleTexts(hub.getWindow().getDecorView());
        // Each caption is asserted on its own, with the whole visible list in the failure message.
        for (String option : new String[] {"Settings", "Wi-Fi", "Map configuration", "Table", "Charge", "Kitchen", "Washing area", "Reception"})
            assertTrue(option + " in " + texts, texts.contains(option));

        // Each option is judged by the class of the activity it starts, with the intents taken off
        // the queue one at a time.
        option(hub, "Settings");
        assertEquals(HioBotBasicConfigActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        option(hub, "Wi-Fi");
        assertEquals(HioBotWifiActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // The map editor asks for the password of the login.
        option(hub, "Map configuration");
        answerDialog("0000");
        assertNull(shadowOf(hub).getNextStartedActivity());
        option(hub, "Map configuration");
        answerDialog("1234");
        assertEquals(HiobotMapActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPointMarkedFromTheHubIsThePointTheRobotHolds() throws Exception {
        Activity hub = RobotConfig.openHub();

        // The charging point goes 0.65 m in front of the robot, where the pile is.
        Robot.setPose(2.0, 1.0, 90.0);
        option(hub, "Charge");
        assertTrue(waitFor(() -> dialogText().contains("Point marked successfully")));
        // Facing 90°, the offset goes along y: 1.0 + 0.65 = 1.65, with x and the heading
        // unchanged, within 0.01.
        assertArrayEquals(new double[] {2.0, 1.65, 90.0}, Robot.points().get("charging_pile"), 0.01);
        assertEquals("charge", Robot.pointTypes().get("charging_pile"));
        answerDialog(null);

        // A kitchen and a table are asked their number; an empty one is refused.
        Robot.setPose(5.0, 3.0, 0.0);
        option(hub, "Kitchen");
        tapInDialog("Accept");
        // Accept with nothing typed gives the empty-name toast and leaves the prompt open, so the
        // digit can still be typed.
        assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());
        tapInDialog("2");
        tapInDialog("Accept");
        assertTrue(waitFor(() -> dialogText().contains("Point marked successfully")));
        // Kitchen number 2 becomes the point kitchen_2, stored at the pose exactly.
        assertArrayEquals(new double[] {5.0, 3.0, 0.0}, Robot.points().get("kitchen_2"), 0.01);
        answerDialog(null);

        Robot.setPose(7.5, 2.0, -90.0);
        option(hub, "Table");
        tapInDialog("9");
        tapInDialog("Accept");
        assertTrue(waitFor(() -> dialogText().contains("Point marked successfully")));
        // A table's point is named by its bare number, 9, without the prefix the kitchen gets.
        assertArrayEquals(new double[] {7.5, 2.0, -90.0}, Robot.points().get("9"), 0.01);
    }

    @Test
    public void theEditorLoadsTheRobotsPointsAndMarksNewOnes() throws Exception {
        Activity editor = openEditor();

        // The robot's points and routes are fetched from its HTTP interface and kept for the map.
        assertTrue(waitFor(() -> SpManager.getInstance().getString("KEY_POINT_INFO", "").contains("kitchen_1")));
        assertTrue(waitFor(() -> SpManager.getInstance().getString("KEY_ROUTE_INFO", "")
                .contains("{\"pointList\":[[5.2,6.7],[3.5,4.0],[2.0,1.0]],\"name\":\"kitchen_to_dining\"}")));

        Robot.setPose(4.0, 5.0, 180.0);
        tapOn(editor.findViewById(R.id.tv_mark_delivery_point));
        tapInDialog("7");
        tapInDialog("Accept");
        assertTrue(waitFor(() -> Robot.points().containsKey("7")));
        // A delivery point takes the robot's pose with no offset, unlike the charging pile.
        assertArrayEquals(new double[] {4.0, 5.0, 180.0}, Robot.points().get("7"), 0.01);
        assertTrue(waitFor(() -> dialogText().contains("Point marked successfully")));
        answerDialog(null);

        // The charging point goes in front of the pile the robot stands at.
        Robot.setPose(1.0, 1.0, 0.0);
        tapOn(editor.findViewById(R.id.tv_mark_charging_pile));
        // The wait requires x beyond 1.6 so that a charging_pile the robot already holds elsewhere
        // cannot end it. Facing 0°, the offset goes along x: 1.0 + 0.65 = 1.65.
        assertTrue(waitFor(() -> Robot.points().get("charging_pile") != null && Robot.points().get("charging_pile")[0] > 1.6));
        assertArrayEquals(new double[] {1.65, 1.0, 0.0}, Robot.points().get("charging_pile"), 0.01);
        assertTrue(waitFor(() -> dialogText().contains("Point marked successfully")));
        answerDialog(null);

        // Exit asks for confirmation, and answering it finishes the editor.
        tapOn(editor.findViewById(R.id.tv_exit));
        answerDialog(null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aPathDrawnAsTheRobotMovesIsSavedOnTheRobot() throws Exception {
        Activity editor = openEditor();
        tapOn(editor.findViewById(R.id.tv_restart_construct_map));
        // Restarting map construction is expected to send model:1, and saving the map is expected
        // to send save_map.
        assertNotNull(Robot.awaitCommand("model:1", 5000));
        tapOn(editor.findViewById(R.id.tv_save_map));
        assertNotNull(Robot.awaitCommand("save_map", 5000));

        // The robot's position is taken each second; a step under a metre adds no point, and a path of
        // fewer than three points is refused.
        TextView path = editor.findViewById(R.id.tv_start_path);
        // The pose is set before recording starts, so the first sample is 0.0, 1.0.
        Robot.setPose(0.0, 1.0, 0.0);
        tapOn(path);
        // While recording, the same button reads Save; after a refusal it reads Start path again.
        assertEquals("Save", path.getText().toString());
        standAt(0.0, 1.0);
        // 0.5 m from the first point is under a metre, so no point is added. The path holds one
        // point, fewer than three, and is refused.
        standAt(0.5, 1.0);
        tapOn(path);
        assertEquals("The route is too short", ShadowToast.getTextOfLatestToast());
        assertEquals("Start path", path.getText().toString());

        tapOn(path);
        // From 0.0, each of 2.0 and 4.0 is 2 m past the last point kept, which gives three points.
        standAt(2.0, 1.0);
        standAt(4.0, 1.0);
        tapOn(path);
        // An empty name is refused with a toast, and the same prompt is answered again with
        // terrace_run.
        answerDialog("");
        assertEquals("The route cannot be empty", ShadowToast.getTextOfLatestToast());
        answerDialog("terrace_run");

        // The robot's other routes stay.
        assertTrue(waitFor(() -> Robot.routes().containsKey("terrace_run")));
        List<double[]> saved = Robot.routes().get("terrace_run");
        assertEquals(3, saved.size());
        assertArrayEquals(new double[] {0.0, 1.0}, saved.get(0), 0.01);
        assertArrayEquals(new double[] {2.0, 1.0}, saved.get(1), 0.01);
        assertArrayEquals(new double[] {4.0, 1.0}, saved.get(2), 0.01);
        // kitchen_to_dining, which the robot already held, is still there, so saving the new route
        // added it without replacing the others.
        assertTrue(Robot.routes().containsKey("kitchen_to_dining"));
    }

    /**
     * Opens the hub, passes the map editor's password and launches the editor the hub started.
     */
    private static Activity openEditor() throws Exception {
        Activity hub = RobotConfig.openHub();
        option(hub, "Map configuration");
        answerDialog("1234");
        return launch(shadowOf(hub).getNextStartedActivity());
    }

    /** The robot moves there, and the editor has asked for its position since. */
    private static void standAt(double x, double y) throws InterruptedException {
        Robot.setPose(x, y, 0.0);
        int asked = Robot.commands().size();
        // Only commands after the move are counted. Two get_pose requests rather than one leave a
        // margin, so the editor has sampled the new pose before the test moves on.
        assertTrue(waitFor(() -> Robot.commands().subList(asked, Robot.commands().size()).stream()
                .filter("nav:get_pose"::equals).count() >= 2));
    }
}

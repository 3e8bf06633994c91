package com.obvetor.hiobot;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.HioBot.pick;
import static com.obvetor.hiobot.HioBot.shows;
import static com.obvetor.hiobot.config.RobotConfig.dialogText;
import static com.obvetor.hiobot.config.RobotConfig.tapInDialog;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvetor.common.start.language.Language;
import com.obvetor.common.utils.FileUtils;
import com.obvetor.hiobot.config.RobotConfig;
import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandIns;
import standin.robot.Robot;

/** Welcome and celebration ("More options" in the side menu): the sound groups of that reason (the data file's, as
 *  the sync brings them), the table, the group's sound played there; "Finished" brings the robot back at once, else
 *  it returns after the sound and 20 s. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private static final int ENGLISH = Language.ENGLISH.getId();

    @Test
    public void theRobotPlaysTheChosenGroupsSoundAtTheTable() throws Exception {
        HioBot.signIn(c -> { });
        // The back office sets the robot to work with the POS, with the welcome and celebration actions.
        StandIns.changeRobot(21, 604, "2");
        StandIns.changeRobot(21, 608, "true");
        StandIns.changeRobot(21, 614, "true");
        HioBotActivity robot = (HioBotActivity) launch(RobotConfig.sync());
        List<DataSource> played = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(400, 0);
        });
        shows(robot, R.id.frame_waiting);
        int sent = Robot.commands().size();

        goToTable(robot, "Welcome", "Birthday");
        assertTrue(dialogText(), !dialogText().contains("Old welcome") && !dialogText().contains("Anniversary"));
        assertNotNull(Robot.awaitCommand("nav_point[Table3]", sent, 2000));
        shows(robot, R.id.frame_serving);
        assertTrue(waitFor(() -> played.contains(sound("birthday.wav"))));
        pick(robot, "Finished");                               // back now, not after the wait
        assertNotNull(Robot.awaitCommand("nav_point[product_point]", sent, 2000));
        shows(robot, R.id.frame_kitchen);

        sent = Robot.commands().size();
        goToTable(robot, "Celebration", "Anniversary");
        shows(robot, R.id.frame_serving);
        assertTrue(waitFor(() -> played.contains(sound("anniversary.wav"))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertNotNull(Robot.awaitCommand("nav_point[product_point]", sent, 2000));
        shows(robot, R.id.frame_kitchen);
    }

    /** "More options", the reason, its sound group, then Table 3 in the table selector. */
    private static void goToTable(Activity robot, String reason, String group) throws InterruptedException {
        pick(robot, "More options");
        tapInDialog(reason);
        assertTrue(dialogText(), dialogText().contains("Default") && dialogText().contains(group));
        tapInDialog(group);
        Intent selector = shadowOf(robot).getNextStartedActivityForResult().intent;
        shadowOf(robot).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putExtra("tableName", "Table 3").putExtra("roomId", 1).putExtra("tableId", 3));
    }

    private static DataSource sound(String name) {
        return DataSource.toDataSource(FileUtils.getHioBotResourcesPath() + "sounds/" + ENGLISH + "/" + name);
    }
}

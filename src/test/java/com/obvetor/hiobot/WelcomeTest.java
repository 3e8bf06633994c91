package com.obvetor.hiobot;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.HioBot.pick;
import static com.obvetor.hiobot.HioBot.shows;
import static com.obvetor.hiobot.config.RobotConfig.dialogText;
import static com.obvetor.hiobot.config.RobotConfig.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvetor.common.Utils;
import com.obvetor.common.db.pojo.Hbot__SoundGroups;
import com.obvetor.common.db.pojo.Hbot__SoundGroupsTranslations;
import com.obvetor.common.db.pojo.Hbot__Sounds;
import com.obvetor.common.entities.HioBotSoundReason;
import com.obvetor.common.start.language.Language;
import com.obvetor.common.utils.FileUtils;
import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.robot.Robot;

/** Welcome and celebration ("More options" in the side menu): the sound groups of that reason, the table, the
 *  group's sound played there; "Finished" brings the robot back at once, else it returns after the sound and 20 s. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private static final int ENGLISH = Language.ENGLISH.getId();

    @Test
    public void theRobotPlaysTheChosenGroupsSoundAtTheTable() throws Exception {
        Intent opening = HioBot.signIn(c -> {
            c.setAutonomous(false);
            c.setWelcomeAction(true);
            c.setCelebrationAction(true);
        });
        // The sound groups as the configuration sync stores them, with their files downloaded.
        group(1, "Birthday", HioBotSoundReason.WELCOME, true);
        group(2, "Old welcome", HioBotSoundReason.WELCOME, false);
        group(3, "Anniversary", HioBotSoundReason.CELEBRATION, true);
        HioBotActivity robot = (HioBotActivity) launch(opening);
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
        assertTrue(waitFor(() -> played.contains(sound(1))));
        pick(robot, "Finished");                               // back now, not after the wait
        assertNotNull(Robot.awaitCommand("nav_point[product_point]", sent, 2000));
        shows(robot, R.id.frame_kitchen);

        sent = Robot.commands().size();
        goToTable(robot, "Celebration", "Anniversary");
        shows(robot, R.id.frame_serving);
        assertTrue(waitFor(() -> played.contains(sound(3))));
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

    private static void group(int id, String name, int reason, boolean active) throws Exception {
        String groupId = "5e1f0000-0000-4000-8000-00000000000" + id;
        Hbot__SoundGroups group = new Hbot__SoundGroups();
        group.setGroupId(groupId);
        group.setReasonId(reason);
        group.setActive(active);
        Hbot__SoundGroupsTranslations translation = new Hbot__SoundGroupsTranslations();
        translation.setTranslationId(groupId + ENGLISH);
        translation.setGroupId(groupId);
        translation.setLanguageId(ENGLISH);
        translation.setDescription(name);
        Hbot__Sounds sound = new Hbot__Sounds();
        sound.setId(id);
        sound.setIdentifier(1);
        sound.setLanguageId(ENGLISH);
        sound.setName("group" + id + ".mp3");
        sound.setHioBotSoundReasonId(reason);
        sound.setGroupId(groupId);
        Utils.getDB().getRealm().executeTransaction(r -> {
            r.insertOrUpdate(group);
            r.insertOrUpdate(translation);
            r.insertOrUpdate(sound);
        });
        File file = new File(FileUtils.getHioBotResourcesSoundsPath(ENGLISH), sound.getName());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {0});
    }

    private static DataSource sound(int id) {
        return DataSource.toDataSource(FileUtils.getHioBotResourcesPath() + "sounds/" + ENGLISH + "/group" + id + ".mp3");
    }
}

/*
 * Robolectric tests that edit the robot's sounds on the sound configuration screen, opened from
 * the basic configuration settings, and then check what StandIns records as sent to the central
 * server. openSounds stores the started intent in soundsIntent, and closeAndSave needs that intent
 * to hand the sounds screen's result back to the settings screen, so within a test openSounds must
 * run before closeAndSave. The grid and tapRow helpers find a CustomViewer in the view tree and
 * tap one of its rows at a chosen x. The mute-flag test builds its objects directly and opens no
 * screen.
 */
package com.obvetor.hiobot.config;

import static com.obvetor.ProgramStart.launch;
import static com.obvetor.ProgramStart.tap;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.config.BasicConfigurationTest.configurationPart;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.entities.HioBotSound;
import com.obvetor.common.entities.HioBotSoundList;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.utils.FileUtils;
import com.obvetor.hiobot.customViewer.CustomViewer;
import com.obvetor.hiobot.sound.HioBotSoundConfigurationActivity;
import com.obvetor.hiobot.sound.soundDetailGrid.SoundDetailGrid;
import com.obvetor.hiobot.sound.soundDetailGrid.SoundDetailGridColumn;
import com.obvetor.hiobot.sound.soundGrid.SoundGrid;
import com.obvetor.hiobot.sound.soundGrid.SoundGridColumn;
import com.obvetor.hioscreen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import standin.StandIns;

/** The robot's sounds, edited from its basic configuration: a group's file per language, a new group's name; saved to the central server. */
@RunWith(RobolectricTestRunner.class)
public class SoundConfigurationTest {

    /**
     * The asset that is copied into Downloads and later compared byte for byte with the file the
     * server received.
     */
    private static final String SOUND = "src/main/assets/en/0002#arrive_table-eng.wav";
    /**
     * Set by openSounds and read by closeAndSave; JUnit 4 creates a new instance for each test
     * method, so the value never carries over between tests.
     */
    private Intent soundsIntent;

    /**
     * JUnit runs this after every test, even a failing one, so the next test in the same JVM
     * starts a new program.
     */
    @After
    public void closeTheProgram() {
        RobotConfig.closeProgram();
    }

    @Test
    public void aSoundPickedWithTheFileBrowserIsSavedInItsGroup() throws Exception {
        // The file must already be in Downloads before pickFile looks for its name in the browser.
        RobotConfig.download(SOUND, "arrival.wav");
        Activity settings = BasicConfigurationTest.openSettings();
        HioBotSoundConfigurationActivity sounds = openSounds(settings);

        // The first group (table arrival) shows its records, English first: its file is picked in the browser.
        HioBotSound arrival = sounds.getCurrentSound();
        // The server check at the end looks for this same id, 2.
        assertEquals(2, arrival.getId());
        // Row 0 is the English record; x = LANGUAGE_WIDTH + NAME_WIDTH / 2 is the middle of the
        // name column, just right of the language column. The tap starts the browser whose intent
        // pickFile reads.
        tapRow(grid(sounds, SoundDetailGrid.class), 0, SoundDetailGridColumn.LANGUAGE_WIDTH + SoundDetailGridColumn.NAME_WIDTH / 2);
        RobotConfig.pickFile(sounds, "arrival.wav");
        // The pick updates the group in memory before anything is saved.
        assertEquals("arrival.wav", arrival.getSounds().get(0).getName());

        closeAndSave(settings, sounds);
        // The upload is asynchronous, so the test polls until the file appears.
        assertTrue(waitFor(() -> StandIns.robotFile("arrival.wav") != null));
        assertArrayEquals(Files.readAllBytes(Paths.get(SOUND)), StandIns.robotFile("arrival.wav"));
        String held = StandIns.robotConfiguration(21);
        // (?s) lets .* span line breaks, and \s* allows whitespace between languageId and name.
        assertTrue(held, held.matches("(?s).*<id>2</id>.*<languageId>2</languageId>\\s*<name>arrival.wav</name>.*"));
        // The file is also expected under the local sounds path that FileUtils gives for 2.
        assertTrue(waitFor(() -> new File(FileUtils.getHioBotResourcesSoundsPath(2), "arrival.wav").isFile()));
    }

    @Test
    public void aNewWelcomeGroupIsNamedThroughTheTranslationsScreen() throws Exception {
        Activity settings = BasicConfigurationTest.openSettings();
        HioBotSoundConfigurationActivity sounds = openSounds(settings);
        SoundGrid groups = grid(sounds, SoundGrid.class);

        // The welcome reason (second row) opens, and its "add" row makes a new group, which becomes the current one.
        int expand = ScreenHelper.getScaled(5) + (ScreenHelper.isHorizontal ? 50 : 80) + SoundGridColumn.NAME_WIDTH - SoundGridColumn.EXPAND_WIDTH / 2;
        // The x runs from a scaled margin, through an orientation-dependent offset, to the end of
        // the name column, then steps back half of EXPAND_WIDTH to reach the middle of the expand
        // column.
        tapRow(groups, 1, expand);
        // After the expansion the last row is the add row.
        tapRow(groups, groups.getViews().size() - 1, 80 + SoundGridColumn.ADD_WIDTH / 2);
        HioBotSound group = sounds.getCurrentSound();
        // The final server check looks for this parent id, 6.
        assertEquals(6, group.getParentId());

        // Its name, in English, through the translations screen and the keyboard.
        tap(sounds.findViewById(R.id.editorFrame).findViewById(300), 5, 5);
        // Robolectric only records started activities, so the translations screen is launched here
        // and its result is passed back by hand at the receiveResult call.
        Intent translate = shadowOf(sounds).getNextStartedActivity();
        Activity translations = launch(translate);
        tap(translations.findViewById(R.id.translationFrame).findViewById(2), 5, 5);
        // typeIn reads the keyboard intent started by the tap just before it, so that tap must
        // come first.
        RobotConfig.typeIn(translations, "Birthday");
        // This sets the translations screen's result code and intent, which receiveResult then
        // reads.
        translations.findViewById(R.id.mainMenu).findViewById(12).performClick();
        shadowOf(sounds).receiveResult(translate, shadowOf(translations).getResultCode(), shadowOf(translations).getResultIntent());
        assertEquals("Birthday", group.getNameTranslated(2));

        closeAndSave(settings, sounds);
        // The save is asynchronous, so the test waits until a configuration is held.
        assertTrue(waitFor(() -> StandIns.robotConfiguration(21) != null));
        String held = StandIns.robotConfiguration(21);
        assertTrue(held, held.matches("(?s).*<parentId>6</parentId>.*<languageId>2</languageId>\\s*<description>Birthday</description>.*"));
    }

    @Test
    public void eachMuteFlagBelongsToItsOwnSound() {
        List<HioBotSound> sounds = Arrays.asList(new HioBotSound(), new HioBotSound(), new HioBotSound());
        // The constructor sets each sound's active flag from the string by position: the '1' at
        // position 0 makes the first sound inactive.
        new HioBotSoundList(sounds, "100");
        assertFalse(sounds.get(0).isActive());
        assertTrue(sounds.get(1).isActive() && sounds.get(2).isActive());

        Hsc__Configuration configuration = new Hsc__Configuration();
        configuration.setSoundsMuted("100");
        // Reasons are numbered from 1, so position 0 of "100" is reason 1.
        assertTrue(configuration.isSoundReasonMuted(1));
        assertFalse(configuration.isSoundReasonMuted(2) || configuration.isSoundReasonMuted(3));
    }

    /** The sounds' edit button, at the right of the configuration's Sounds title. */
    private HioBotSoundConfigurationActivity openSounds(Activity settings) throws Exception {
        // Both coordinates go through getScaled so the tap follows the screen scale.
        tap(configurationPart(settings), ScreenHelper.getScaled(550), ScreenHelper.getScaled(1775));
        soundsIntent = shadowOf(settings).getNextStartedActivity();
        return (HioBotSoundConfigurationActivity) launch(soundsIntent);
    }

    /** The sounds screen closes with its groups, and the configuration is saved. */
    private void closeAndSave(Activity settings, Activity sounds) {
        // Close, deliver the result, idle, and only then save; saving earlier would miss the
        // edited groups.
        sounds.findViewById(R.id.menuLayout).findViewById(7).performClick();
        shadowOf(settings).receiveResult(soundsIntent, shadowOf(sounds).getResultCode(), shadowOf(sounds).getResultIntent());
        RobotConfig.idle();
        settings.findViewById(R.id.layoutOptionsConfig).findViewById(12).performClick();
    }

    private static <T extends CustomViewer> T grid(Activity screen, Class<T> type) {
        // Fails through find's assertion when no view of that type is on screen.
        return type.cast(RobotConfig.find(screen.getWindow().getDecorView(), type::isInstance));
    }

    private static void tapRow(CustomViewer grid, int row, int x) {
        // Taps at a fixed scaled height, getScaled(15), inside the chosen row.
        tap((View) grid.getViews().get(row), x, ScreenHelper.getScaled(15));
    }
}

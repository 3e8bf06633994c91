package com.obvetor.hiobot.config;

import static com.obvetor.ProgramStart.tap;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.config.BasicConfigurationTest.configurationPart;
import static com.obvetor.hiobot.config.RobotConfig.find;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.start.listBox.ListBoxItem;
import com.obvetor.hiobot.popups.FlatButton;
import com.obvetor.hiobot.popups.PopupOption;
import com.obvetor.hioscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIns;

/** In the POS mode the basic configuration assigns the robot rooms of the shop, from an options popup. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = StillGifs.class)
public class RoomsTest {

    @Test
    public void roomsAssignedInPosModeAreWhatTheCentralServerHolds() throws Exception {
        Activity settings = BasicConfigurationTest.openSettings();
        View root = settings.getWindow().getDecorView();

        // The mode field, where the viewer draws it, and the mode with the POS in its popup.
        tap(configurationPart(settings), ScreenHelper.getScaled(360), ScreenHelper.getScaled(118));
        tap(option(root, "HioPos"), 5, 5);
        // The rooms title's button, at its right end.
        View rooms = find(root, v -> v instanceof PosRoomsTitle);
        tap(rooms, ScreenHelper.getScaled(570), 10);
        assertTrue(waitFor(() -> RobotConfig.search(root, v -> isOption(v, "Terrace")) != null));
        tap(option(root, "Terrace"), 5, 5);
        tap(find(root, v -> v instanceof FlatButton && v.getId() == 30 && v.isShown()), 5, 5);
        settings.findViewById(R.id.layoutOptionsConfig).findViewById(12).performClick();

        assertTrue(waitFor(() -> "2".equals(StandIns.robotParameter(21, 604).get("intValue"))));
        String held = StandIns.robotConfiguration(21);
        assertTrue(held, held.contains("<name>Terrace</name>") && !held.contains("<name>Dining room</name>"));
    }

    private static View option(View root, String caption) {
        return find(root, v -> isOption(v, caption));
    }

    private static boolean isOption(View v, String caption) {
        return v instanceof ListBoxItem && v.isShown() && ((ListBoxItem) v).dataContext instanceof PopupOption
                && caption.equals(((PopupOption) ((ListBoxItem) v).dataContext).getCaption());
    }
}

package com.obvetor.hiobot.config;

import static com.obvetor.ProgramStart.tap;
import static com.obvetor.ProgramStart.waitFor;
import static com.obvetor.hiobot.config.RobotConfig.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.start.listBox.ListBoxItem;
import com.obvetor.hiobot.popups.FlatButton;
import com.obvetor.hiobot.popups.SituationsPopup;
import com.obvetor.hioscreen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The kitchen situations the robot serves (basic configuration, POS mode): one row per situation of the shop,
 *  each tap toggles one, and the ones left checked are what the central server holds after saving. */
@RunWith(RobolectricTestRunner.class)
public class SituationsTest {

    @After
    public void closeTheProgram() {
        RobotConfig.closeProgram();
    }

    @Test
    public void theSituationsCheckedAreWhatTheCentralServerHolds() throws Exception {
        Activity settings = BasicConfigurationTest.openSettingsInPosMode();
        View root = settings.getWindow().getDecorView();

        // The situations title's button, at its right end: the popup lists the shop's nine situations.
        tap(find(root, v -> v instanceof PosSituationsTitle), ScreenHelper.getScaled(560), 10);
        SituationsPopup popup = (SituationsPopup) find(root, v -> v instanceof SituationsPopup && v.isShown());
        ViewGroup rows = (ViewGroup) find(popup, v -> v instanceof ListBoxItem).getParent();
        assertEquals(9, rows.getChildCount());
        tap(rows.getChildAt(1), 5, 5);                         // Cold kitchen
        tap(rows.getChildAt(3), 5, 5);                         // Pastry, then unchecked again
        tap(rows.getChildAt(3), 5, 5);
        tap(rows.getChildAt(4), 5, 5);                         // Grill
        tap(find(popup, v -> v instanceof FlatButton && v.getId() == 30), 5, 5);
        settings.findViewById(R.id.layoutOptionsConfig).findViewById(12).performClick();

        assertTrue(waitFor(() -> "2".equals(StandIns.robotParameter(21, 604).get("intValue"))));
        String held = StandIns.robotConfiguration(21);
        assertTrue(held, held.replaceAll("\\s", "").contains("<integer>2</integer><integer>5</integer></assignedSituationIdList>"));
    }
}

/*
 * Draws one top-level sound as a grid row: an active check box, the sound's name and, for
 * configurable sounds only, an expand/collapse button. SoundGrid owns the collapsed flag through
 * setCollapsed, and each onDraw turns that flag into the matching button image. It also refreshes
 * the name and the check box from the sound, so setDataContext must come before the first draw.
 */
package com.obvetor.hiobot.sound.soundGrid;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;

import com.obvetor.common.entities.HioBotSound;
import com.obvetor.common.entities.HioBotSoundReason;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.customViewer.CustomViewerButton;
import com.obvetor.hiobot.customViewer.CustomViewerCheck;
import com.obvetor.hiobot.customViewer.CustomViewerEdition;
import com.obvetor.hiobot.customViewer.CustomViewerLabel;
import com.obvetor.hiobot.customViewer.CustomViewerPart;

public class SoundGridRow extends CustomViewerPart {
    private final int rowHeight = ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 34 : 70);
    private final int fontSize = ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 20 : 30);
    private HioBotSound dataContext;
    /**
     * Rows start collapsed, so the first draw shows the expand image.
     */
    private boolean isCollapsed = true;
    private CustomViewerEdition nameEdition;
    private CustomViewerButton expandButton;
    private CustomViewerLabel nameLabel;
    private boolean configurable;

    public SoundGridRow(Context context, boolean configurable) {
        super(context);
        this.configurable = configurable;
        setColumns();
    }

    private void setColumns() {
        int colX = ScreenHelper.getScaled(5);
        // The check box sits scaled(3) pixels above the other cells, which use an unscaled y of 5.
        int colY = 5 - ScreenHelper.getScaled(3);

        CustomViewerCheck colActive = addCheckBox(SoundGridColumn.ACTIVE, colX, colY, SoundGridColumn.ACTIVE_WIDTH, rowHeight, "");
        colActive.setOrientationMode();

        // This shift is added without scaling: 50 pixels in horizontal layout or 80 otherwise.
        colX = colX + (ScreenHelper.isHorizontal ? 50 : 80);
        // For a configurable row the name shrinks by EXPAND_WIDTH, so the name and the button
        // together fill NAME_WIDTH.
        nameEdition = addEdition(SoundGridColumn.NAME, colX, 5, SoundGridColumn.NAME_WIDTH - (configurable ? SoundGridColumn.EXPAND_WIDTH : 0), rowHeight, Layout.Alignment.ALIGN_NORMAL, fontSize, true);
        nameEdition.setOrientationMode();

        if (configurable) {
            // The button's x places it at the right end of the name area, and its starting image
            // is replaced on the first draw.
            expandButton = addButton(SoundGridColumn.EXPAND, colX + (SoundGridColumn.NAME_WIDTH - SoundGridColumn.EXPAND_WIDTH), 5, SoundGridColumn.EXPAND_WIDTH, rowHeight, SoundGrid.COLLAPSE_IMAGE);
            expandButton.setOrientationMode();
        }
    }

    public void highlight() {

        // The name edition is the only edition this row adds, so editions.get(0) is always the
        // name cell.
        if (!editions.isEmpty()) {
            selectEdition(editions.get(0));
        }
    }

    public void setCollapsed(boolean value) {
        isCollapsed = value;
        // Invalidating triggers a redraw, which swaps the button image.
        invalidate();
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void performSelection() {
        if (nameEdition != null)
            performSelectionEdition(nameEdition);
    }

    public void setDataContext(HioBotSound sound) {
        dataContext = sound;
    }

    public HioBotSound getDataContext() {
        return dataContext;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rowSelector != null) {
            rowSelector.draw(canvas, resources);
        }

        // The displayed name comes from the sound's id through HioBotSoundReason, not from a name
        // stored on the sound.
        setEditionValue(SoundGridColumn.NAME, HioBotSoundReason.getName(dataContext.getId()));
        setCheckBoxValue(SoundGridColumn.ACTIVE, dataContext.isActive());

        // expandButton exists only for configurable rows, so this check guards it from being null.
        if (configurable) {
            if (isCollapsed) {
                expandButton.setImageId(SoundGrid.EXPAND_IMAGE);
            } else {
                expandButton.setImageId(SoundGrid.COLLAPSE_IMAGE);
            }
        }
        for (CustomViewerEdition edition : editions) {
            edition.draw(canvas, resources);
        }

        for (CustomViewerCheck check : checkBoxes) {
            check.draw(canvas, resources);
        }

        for (CustomViewerButton button : buttons) {
            button.draw(canvas, resources);
        }
    }
}

/*
 * Draws one row of a sound grid in one of two layouts fixed at construction. A regular row holds
 * an active checkbox and a name edition bound to a HioBotSound, and an add-option row holds a
 * single button. The caller sets the data context, parent sound and language. On every pass,
 * onDraw pulls the translated name and active flag out of the data context, then paints the
 * selector, editions, checkboxes and buttons in that order. The ids 200, 201 and 203 tie the
 * controls created in setColumns to the values pushed in onDraw.
 */
package com.obvetor.hiobot.sound.soundGrid;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;

import com.obvetor.common.entities.HioBotSound;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.customViewer.CustomViewerButton;
import com.obvetor.hiobot.customViewer.CustomViewerCheck;
import com.obvetor.hiobot.customViewer.CustomViewerEdition;
import com.obvetor.hiobot.customViewer.CustomViewerPart;

public class SoundReasonGridRow extends CustomViewerPart {
    private final boolean addOption;
    private CustomViewerEdition nameEdition;
    /**
     * Scaled row height is 34 in landscape and 70 in portrait; fontSize below uses the same switch
     * with 20 and 30.
     */
    private final int rowHeight = ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 34 : 70);
    private final int fontSize = ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 20 : 30);

    private HioBotSound dataContext;
    private HioBotSound parentSound;
    private int languageId;

    /**
     * Only stored and returned; nothing in this class, onDraw included, reads it.
     */
    private boolean isVisible;

    public SoundReasonGridRow(Context context, boolean addOption)
    {
        super(context);

        this.addOption = addOption;
        setColumns();
    }

    private void setColumns()
    {
        int left = SoundGridColumn.ACTIVE_WIDTH;

        if (!addOption)
        {
            //ACTIVE
            addCheckBox(201, left, 5 - ScreenHelper.getScaled(3), SoundGridColumn.ACTIVE_WIDTH, rowHeight, "").setOrientationMode();

            //NAME
            nameEdition = addEdition(200, left + (!ScreenHelper.isHorizontal
                                                  ? 80
                                                  : 50), 5, SoundGridColumn.NAME_WIDTH - SoundGridColumn.ACTIVE_WIDTH, rowHeight,
                    Layout.Alignment.ALIGN_NORMAL, fontSize, true);
            nameEdition.setOrientationMode();
        }
        else
        {
            // Cancels the ACTIVE_WIDTH start, so the button sits at 80 in portrait or 50 in
            // landscape whatever ACTIVE_WIDTH is, while a regular row's name edition starts
            // ACTIVE_WIDTH further right.
            left += (!ScreenHelper.isHorizontal ? 80 : 50) - SoundGridColumn.ACTIVE_WIDTH;

            //ADD/EDIT OPTION
            addButton(203, left, 5, SoundGridColumn.ADD_WIDTH, rowHeight, 3).setOrientationMode();
        }
    }

    public void highlight()
    {
        // Add-option rows create no edition in setColumns, so for them this does nothing.
        if (!editions.isEmpty()) selectEdition(editions.get(0));
    }

    public void performSelection()
    {
        if (nameEdition != null) performSelectionEdition(nameEdition);
    }

    public void setDataContext(HioBotSound sound)
    {
        dataContext = sound;
    }

    public HioBotSound getDataContext()
    {
        return dataContext;
    }

    public void setParentSound(HioBotSound parent)
    {
        parentSound = parent;
    }

    public HioBotSound getParentSound()
    {
        return parentSound;
    }

    public void setVisible(boolean visible)
    {
        isVisible = visible;
    }

    public boolean isVisible()
    {
        return isVisible;
    }

    public boolean isAddOption()
    {
        return addOption;
    }

    /**
     * Until this is called, languageId stays 0 and names are translated with that id.
     */
    public void setDefaultLanguage(int langId)
    {
        languageId = langId;
    }

    @Override protected void onDraw(Canvas canvas){
        if (!addOption)
        {
            // Regular rows need dataContext set before their first draw, because the shown values
            // are read from it here; the selector is painted first so the controls cover it.
            if (rowSelector != null) rowSelector.draw(canvas, resources);

            setEditionValue(200, dataContext.getNameTranslated(languageId));
            setCheckBoxValue(201, dataContext.isActive());
        }

        for (CustomViewerEdition edition : editions) edition.draw(canvas, resources);
        for (CustomViewerCheck checkBox : checkBoxes) checkBox.draw(canvas, resources);
        for (CustomViewerButton button : buttons) button.draw(canvas, resources);
    }
}

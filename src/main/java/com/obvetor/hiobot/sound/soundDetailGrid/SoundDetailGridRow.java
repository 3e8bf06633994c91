/*
 * Draws one sound record as a detail-grid row. The constructor lays out the language and name
 * editions and the delete button in SoundDetailGridColumn order. Each onDraw reads the record
 * again, so changes to the record appear on the next redraw. setDataContext must be called before
 * the row is first drawn, because onDraw dereferences the record without a null check.
 */
package com.obvetor.hiobot.sound.soundDetailGrid;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;

import com.obvetor.common.entities.HioBotSoundRecord;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.utils.LanguageUtils;
import com.obvetor.hiobot.customViewer.CustomViewerButton;
import com.obvetor.hiobot.customViewer.CustomViewerEdition;
import com.obvetor.hiobot.customViewer.CustomViewerPart;

public class SoundDetailGridRow extends CustomViewerPart {
    private final int rowHeight = ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 34 : 70);
    private final int fontSize = ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 20 : 30);
    private HioBotSoundRecord dataContext;

    public SoundDetailGridRow(Context context) {
        super(context);
        setColumns();
    }

    private void setColumns()
    {
        int colX = ScreenHelper.getScaled(10);
        // The top offset of 5 pixels is not scaled, unlike the x gaps.
        int colY = 5;

        CustomViewerEdition colLanguage = addEdition(SoundDetailGridColumn.LANGUAGE, colX, colY, SoundDetailGridColumn.LANGUAGE_WIDTH, rowHeight, Layout.Alignment.ALIGN_NORMAL, fontSize, false);
        colLanguage.setOrientationMode();

        // The name column starts after the language column plus two colX gaps, which leaves one
        // gap between the columns.
        CustomViewerEdition colName = addEdition(SoundDetailGridColumn.NAME, colX * 2 + SoundDetailGridColumn.LANGUAGE_WIDTH, colY, SoundDetailGridColumn.NAME_WIDTH, rowHeight, Layout.Alignment.ALIGN_NORMAL, fontSize, true);
        colName.setOrientationMode();

        // The delete button comes after both text columns, with a third colX gap; its image id
        // matches the bitmap the grid registers.
        addButton(SoundDetailGridColumn.DELETE, colX*3 + SoundDetailGridColumn.LANGUAGE_WIDTH + SoundDetailGridColumn.NAME_WIDTH, colY, SoundDetailGridColumn.DELETE_WIDTH, rowHeight, SoundDetailGrid.DELETE_IMAGE);
    }

    public void setDataContext(HioBotSoundRecord sound) {
        dataContext = sound;
    }

    public HioBotSoundRecord getDataContext() {
        return dataContext;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The selection background is painted first, so the text and the button draw over it.
        if (rowSelector != null) {
            rowSelector.draw(canvas, resources);
        }

        // The language id is turned into a display name on every draw, so the stored record keeps
        // only the id.
        setEditionValue(SoundDetailGridColumn.LANGUAGE, LanguageUtils.getLanguageName(dataContext.getLanguageId()));
        setEditionValue(SoundDetailGridColumn.NAME, dataContext.getName());

        for (CustomViewerEdition edition : editions) {
            edition.draw(canvas, resources);
        }
        for (CustomViewerButton button : buttons) {
            button.draw(canvas, resources);
        }
    }
}

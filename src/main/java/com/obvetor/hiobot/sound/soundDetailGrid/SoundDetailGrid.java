/*
 * Shows a list of sound records as scaled rows, each with a language, a name and a delete button,
 * and forwards row taps to an OnSoundDetailGridListener. setDatasource rebuilds every row from the
 * given list. setInfo and setDatasource both rerun the language filter, so the filter applies
 * whichever of the two is called last. Tapping an editable cell raises onEditSound, and tapping
 * any button raises onDeleteSound; both are dropped while no listener is set.
 */
package com.obvetor.hiobot.sound.soundDetailGrid;

import android.content.Context;
import android.util.AttributeSet;

import com.obvetor.common.entities.HioBotSoundRecord;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.customViewer.CustomViewer;
import com.obvetor.hiobot.customViewer.CustomViewerPart;
import com.obvetor.hioscreen.R;

import java.util.List;

public class SoundDetailGrid extends CustomViewer {
    /**
     * Row slot height handed to addViewerPart, scaled from 42 in horizontal layout or 80
     * otherwise.
     */
    private final int ROW_HEIGHT = ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 42 : 80);
    private OnSoundDetailGridListener listener;
    private int languageShop;
    private boolean isAutonomous;

    public final static int DELETE_IMAGE = 1;

    public SoundDetailGrid(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Registers the delete icon under DELETE_IMAGE, the id each SoundDetailGridRow gives its
        // delete button.
        resources.addBitmap(DELETE_IMAGE, ImageLibrary.INSTANCE.getImage(R.drawable.ico_delete2));
    }

    public void setOnSoundDetailGridListener(OnSoundDetailGridListener listener) {
        this.listener = listener;
    }

    public void setInfo(boolean isAutonomous, int languageShop) {
        this.isAutonomous = isAutonomous;
        this.languageShop = languageShop;
        checkVisibility();
    }

    /**
     * In autonomous mode, rows whose language differs from languageShop are set GONE. All other
     * rows are set VISIBLE.
     */
    private void checkVisibility() {
        for (CustomViewerPart item : getViews()) {
            SoundDetailGridRow detailGridRow = (SoundDetailGridRow) item;
            // Example: with isAutonomous true and languageShop 2, a row holding a record of
            // language 3 is set GONE; with isAutonomous false every row is shown.
            if (isAutonomous && detailGridRow.getDataContext().getLanguageId() != languageShop) {
                detailGridRow.setVisibility(GONE);
            } else {
                detailGridRow.setVisibility(VISIBLE);
            }
        }
    }

    public void setDatasource(List<HioBotSoundRecord> datasource) {
        // Both the viewer content and the views list are emptied, so old rows are not kept next to
        // the new ones; an empty datasource leaves the grid empty.
        clear();
        views.clear();
        for (HioBotSoundRecord soundRecord : datasource) {
            addSoundRecordView(soundRecord);
        }
        // The filter is reapplied because the new rows start out visible whatever the current
        // settings are.
        checkVisibility();
    }

    private void addSoundRecordView(HioBotSoundRecord soundRecord) {
        SoundDetailGridRow row = new SoundDetailGridRow(getContext());
        row.setDataContext(soundRecord);
        addViewerPart(row, ROW_HEIGHT);
    }

    @Override
    protected void onEditionSelected(CustomViewerPart row, int idEdition, boolean isDouble) {
        // Every part in this grid is a SoundDetailGridRow, so the cast holds; a row whose record
        // was never set sends nothing.
        HioBotSoundRecord soundRecord = ((SoundDetailGridRow) row).getDataContext();
        if (soundRecord != null)
            sendEditSound(soundRecord);
    }

    private void sendEditSound(HioBotSoundRecord soundRecord) {
        if (listener != null)
            listener.onEditSound(soundRecord);
    }

    @Override
    protected void onButtonClick(CustomViewerPart row, int idButton) {
        // The button id is not checked, because the delete button is the only button each row has.
        HioBotSoundRecord soundRecord = ((SoundDetailGridRow) row).getDataContext();
        if (soundRecord != null)
            sendDeleteSound(soundRecord);
    }

    private void sendDeleteSound(HioBotSoundRecord soundRecord) {
        if (listener != null)
            listener.onDeleteSound(soundRecord);
    }
}

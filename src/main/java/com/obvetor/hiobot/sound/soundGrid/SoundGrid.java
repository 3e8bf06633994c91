/*
 * Shows a two-level tree of sounds. Each sound has a SoundGridRow, followed by SoundReasonGridRow
 * children for its sound groups. An expanded sound also has an extra "add" child row. reasonRows
 * keeps every child row, attached to the layout or not; expand, collapse and collapseAll reinsert
 * rows into the layout or detach them, while creating or deleting a group edits both the data
 * model and the row lists. Taps on cells report the sound to an OnSoundGridListener, and check box
 * changes write the active flag straight into the data objects.
 */
package com.obvetor.hiobot.sound.soundGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.obvetor.common.entities.HioBotSound;
import com.obvetor.common.entities.HioBotSoundReason;
import com.obvetor.common.entities.HioBotSoundRecord;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.customViewer.CustomViewer;
import com.obvetor.hiobot.customViewer.CustomViewerPart;
import com.obvetor.hiobot.entities.TranslationValue;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SoundGrid extends CustomViewer {

    /**
     * The language is copied into each reason row when the row is created, so setDefaultLanguage
     * must be called before setDatasource for those rows to receive it.
     */
    private int languageId;
    private final int ROW_HEIGHT = ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 42 : 80);
    private OnSoundGridListener listener;

    // Custom Image
    public final static int EXPAND_IMAGE = 1;
    public final static int COLLAPSE_IMAGE = 2;
    public final static int ADD_IMAGE = 3;
    private SoundGridRow firstRow = null;
    /**
     * Includes add-option rows, which are the only entries whose data context is null.
     */
    private List<SoundReasonGridRow> reasonRows = new ArrayList<>();

    public SoundGrid(Context context, AttributeSet attrs) {
        super(context, attrs);

        resources.addBitmap(EXPAND_IMAGE, ImageLibrary.INSTANCE.getImage(R.drawable.ico_expand));
        resources.addBitmap(COLLAPSE_IMAGE, ImageLibrary.INSTANCE.getImage(R.drawable.ico_collapsed));
        resources.addBitmap(ADD_IMAGE, ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_new));
    }

    public void setOnSoundGridListener(OnSoundGridListener listener) {
        this.listener = listener;
    }

    /**
     * Only top-level sounds are returned, in row order; their groups travel inside each sound's
     * getSoundGroups list.
     */
    public List<HioBotSound> getDatasource() {
        List<HioBotSound> soundList = new ArrayList<>();
        for (CustomViewerPart item : getViews()) {
            if (item instanceof SoundGridRow) {
                SoundGridRow soundRow = (SoundGridRow) item;
                soundList.add(soundRow.getDataContext());
            }
        }
        return soundList;
    }

    public void setDatasource(List<HioBotSound> datasource) {
        clear();
        // All row state is reset, including firstRow, so an empty list leaves nothing for
        // highlightFirstElement to highlight.
        views.clear();
        reasonRows.clear();
        firstRow = null;

        boolean isFirst = true;
        for (HioBotSound sound : datasource) {
            addSoundRecordView(sound, isFirst);
            // Groups flagged for deletion get no row, so a group removed through deleteSoundReason
            // does not come back on reload.
            for (HioBotSound reasonParent : sound.getSoundGroups())
                if(!reasonParent.isToDelete()) {
                    addSoundReasonRecordView(reasonParent, sound);
                }
            isFirst = false;
        }
    }

    public void setDefaultLanguage(int languageId)
    {
        this.languageId = languageId;
    }

    public void highlightFirstElement() {
        if (firstRow != null) {
            firstRow.highlight();
            // The row is also recorded as the viewer's selected part, besides being highlighted.
            selectedEditionView = firstRow;
        }
    }

    private void addSoundRecordView(HioBotSound sound, boolean isFirstRow) {
        // Whether the sound's reason id is configurable decides whether the row gets an expand
        // button.
        SoundGridRow row = new SoundGridRow(getContext(), HioBotSoundReason.configurableReason(sound.getId()));
        row.setDataContext(sound);

        addViewerPart(row, ROW_HEIGHT);

        if (isFirstRow) {
            firstRow = row;
        }
    }

    private SoundReasonGridRow addSoundReasonRecordView(HioBotSound soundGroup, HioBotSound sound) {
        return addSoundReasonRecordView(soundGroup, sound, false);
    }

    /**
     * For an add-option row soundGroup is null; the parent sound is always set so that expand,
     * collapse and create can find the row's owner by id.
     */
    private SoundReasonGridRow addSoundReasonRecordView(HioBotSound soundGroup, HioBotSound sound, boolean isAddOption) {
        SoundReasonGridRow row = new SoundReasonGridRow(getContext(), isAddOption);
        row.setDataContext(soundGroup);
        row.setParentSound(sound);
        row.setDefaultLanguage(languageId);

        addViewerPart(row, ROW_HEIGHT);
        reasonRows.add(row);

        return row;
    }

    /**
     * The row is removed from the viewer and from reasonRows, so later expands no longer reinsert
     * it.
     */
    private void removeSoundReasonRecordView(SoundReasonGridRow row) {
        removeViewerPart(row);
        reasonRows.remove(row);
    }

    @Override
    protected void onEditionSelected(CustomViewerPart row, int columnId, boolean isReadOnly) {
        HioBotSound sound;
        if(row instanceof SoundGridRow){
            sound = ((SoundGridRow) row).getDataContext();
        } else {
            // Any row that is not a sound row is taken to be a reason row; an add-option row holds
            // null and sends nothing.
            sound = ((SoundReasonGridRow) row).getDataContext();
        }

        if (sound != null)
            sendCellSelected(sound);
    }

    @Override
    protected void onCheckBoxChanged(CustomViewerPart row, int columnId, boolean value) {
        if (row instanceof SoundGridRow) {
            ((SoundGridRow) row).getDataContext().setActive(value);
        } else {
            ((SoundReasonGridRow) row).getDataContext().setActive(value);
        }
        // The new value is written to the model first, and the redraw then shows it through each
        // row's onDraw.
        refresh();
    }

    private void sendCellSelected(HioBotSound sound) {
        if (listener != null)
            listener.onCellSelected(sound);
    }

    @Override
    protected void onButtonClick(CustomViewerPart row, int idButton) {
        super.onButtonClick(row, idButton);

        switch (idButton) {
            case SoundGridColumn.EXPAND:
                // The EXPAND id is only used by SoundGridRow and the ADD id only by
                // SoundReasonGridRow, which is why the casts match the button.
                SoundGridRow soundRecord = (SoundGridRow) row;
                if (soundRecord != null) {
                    if (soundRecord.isCollapsed()) {
                        expandSound(soundRecord);
                    } else {
                        collapseSound(soundRecord);
                    }
                }
                break;
            case SoundGridColumn.ADD:
                SoundReasonGridRow addOptionRow = (SoundReasonGridRow) row;
                if (addOptionRow != null) {
                    createSoundReason(addOptionRow);
                }
                break;
        }
    }

    /**
     * Detaches child rows from the layout but keeps them in reasonRows and views, so expandSound
     * can insert them again. Add-option rows are dropped entirely, since each expand creates a new one.
     */
    public void collapseAll() {
        // Add-option rows are collected first and removed in a second pass, because removing them
        // while iterating reasonRows would change the list during the loop.
        List<SoundReasonGridRow> addRows = new ArrayList<>();
        for(SoundReasonGridRow addSoundReasonRecordView : reasonRows) {
            layout.removeView(addSoundReasonRecordView);
            if (addSoundReasonRecordView.isAddOption()) {
                addRows.add(addSoundReasonRecordView);
            }
        }
        for (SoundReasonGridRow addRow : addRows) {
            removeSoundReasonRecordView(addRow);
        }

        for (CustomViewerPart item : views) {
            if (item instanceof SoundGridRow){
                ((SoundGridRow) item).setCollapsed(true);
            }
        }
    }

    private void expandSound(SoundGridRow row) {
        row.setCollapsed(false);
        HioBotSound sound = row.getDataContext();

        // A new add row is created on each expand; it is appended to reasonRows last, so the loop
        // below places it after the parent's existing groups.
        SoundReasonGridRow addRow = addSoundReasonRecordView(null, sound, true);

        int position = layout.indexOfChild(row);
        List<SoundReasonGridRow> childrenResonRows = new ArrayList<>();
        for (SoundReasonGridRow reasonRow:reasonRows){
            if(reasonRow.getParentSound().getId() == sound.getId()){
                childrenResonRows.add(reasonRow);
            }
        }

        // Example: with the parent at index 3, two groups and the add row go to indexes 4, 5 and
        // 6. Each row is detached from its current parent first, because Android refuses to add a
        // view that already has a parent.
        for(SoundReasonGridRow reasonRow:childrenResonRows){
            position++;
            if(reasonRow.getParent() != null) {
                ((ViewGroup) reasonRow.getParent()).removeView(reasonRow);
            }
            layout.addView(reasonRow, position);
        }
    }

    private void collapseSound(SoundGridRow row) {
        row.setCollapsed(true);

        HioBotSound sound = row.getDataContext();
        List<SoundReasonGridRow> childrenSelectedReasonRows = new ArrayList<>();
        List<SoundReasonGridRow> selectedAddRows = new ArrayList<>();
        for (SoundReasonGridRow childrenRow : reasonRows) {
            // Child rows are matched to this sound by parent id.
            if (childrenRow.getParentSound().getId() == sound.getId()) {
                childrenSelectedReasonRows.add(childrenRow);
                if (childrenRow.isAddOption()) {
                    selectedAddRows.add(childrenRow);
                }
            }
        }

        for (SoundReasonGridRow childrenRow : childrenSelectedReasonRows) {
            layout.removeView(childrenRow);
        }

        // Group rows stay in reasonRows so they can be shown again, while the add row is discarded
        // because the next expand makes a new one.
        for (SoundReasonGridRow childrenRow : selectedAddRows) {
            removeSoundReasonRecordView(childrenRow);
        }
    }

    private void createSoundReason(SoundReasonGridRow addRow) {
        HioBotSound newSoundGroup = new HioBotSound();
        // A fresh UUID identifies the group until it is saved; deleteSoundReason matches rows by
        // this UUID.
        newSoundGroup.setGroupUUID(UUID.randomUUID());
        newSoundGroup.setParentId(addRow.getParentSound().getId());
        newSoundGroup.setNew(true);

        // The new group gets a copy of each parent record, marked new, and one empty translation
        // per record language.
        for(HioBotSoundRecord originalRecord:addRow.getParentSound().getSounds()) {
            HioBotSoundRecord newRecord = new HioBotSoundRecord();
            newRecord.assign(originalRecord);
            newRecord.setNew(true);
            newSoundGroup.getSounds().add(newRecord);
            TranslationValue translation = new TranslationValue();
            translation.setLanguageId(originalRecord.getLanguageId());
            translation.setDescription("");
            newSoundGroup.getTranslations().add(translation);
        }
        // Adding the group to the parent's list makes it part of the data that getDatasource
        // returns.
        addRow.getParentSound().getSoundGroups().add(newSoundGroup);

        SoundReasonGridRow row = addSoundReasonRecordView(newSoundGroup, addRow.getParentSound());

        int position = layout.indexOfChild(addRow);
        if(position != -1) {
            if(row.getParent() != null) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            // Inserting at the add row's index pushes the add row down, so it stays last among the
            // parent's children; the new group's name cell is then selected.
            layout.addView(row, position);
            row.performSelection();
        }

        refresh();
    }

    /**
     * Marks the group with the given UUID for deletion and removes its row, then reselects the
     * sound row whose id equals soundReasonId.
     */
    public void deleteSoundReason(UUID uuid, int soundReasonId) {
        SoundGridRow parentRow = null;
        for (CustomViewerPart item : getViews()) {
            if (item instanceof SoundGridRow) {
                SoundGridRow row = (SoundGridRow) item;
                if (row.getDataContext().getId() == soundReasonId) {
                    parentRow = row;
                }
                continue;
            }
            if (! (item instanceof SoundReasonGridRow))
                continue;
            SoundReasonGridRow row = (SoundReasonGridRow) item;
            if (row.getDataContext() != null) {
                // Add-option rows have a null data context and are skipped here.
                if (row.getDataContext().getGroupUUID().compareTo(uuid) == 0) {
                    row.getDataContext().setToDelete(true);
                    removeSoundReasonRecordView(row);
                    // The loop stops at the first match, so parentRow is found only if that sound
                    // row comes before the matched group in getViews().
                    break;
                }
            }
        }
        if (parentRow != null)
            parentRow.performSelection();

        refresh();
    }
}

/*
 * Builds the editing form in code. It places a grid of sound groups, a description combo with a
 * delete button, and a detail grid of the selected group's sound records, using scaled coordinates
 * that switch on ScreenHelper.isHorizontal. Grid and control events go to the host activity, which
 * owns the edit state. The frame then reads the current group back from the activity to fill the
 * combo. setActivity must be called before any datasource is set or any event fires, because these
 * paths call into the activity.
 */
package com.obvetor.hiobot.sound;

import android.content.Context;
import android.util.AttributeSet;

import com.obvetor.common.entities.HioBotSound;
import com.obvetor.common.entities.HioBotSoundReason;
import com.obvetor.common.entities.HioBotSoundRecord;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.config.RelativeLayoutForm;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.sound.soundDetailGrid.OnSoundDetailGridListener;
import com.obvetor.hiobot.sound.soundDetailGrid.SoundDetailGrid;
import com.obvetor.hiobot.sound.soundDetailGrid.SoundDetailGridHeader;
import com.obvetor.hiobot.sound.soundGrid.OnSoundGridListener;
import com.obvetor.hiobot.sound.soundGrid.SoundGrid;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.popups.FormComboBox;
import com.obvetor.hioscreen.popups.FormImageButton;

import java.util.ArrayList;
import java.util.List;

public class HioBotSoundConfigurationFrame extends RelativeLayoutForm implements OnSoundGridListener, OnSoundDetailGridListener {

    // ID CONTROLES
    private final int LABEL_TITLE = 100;
    private final int LABEL_SITUATION = 101;
    private final int GRID = 201;
    private final int GRID_DETAIL_HEADER = 202;
    private final int GRID_DETAIL = 203;
    private final int COMBO_NAME = 300;
    private final int BUTTON_DELETE = 301;
    private final int LINE_DETAIL_GRID = 400;

    // ATRIBUTOS
    private HioBotSoundConfigurationActivity activity;
    private final SoundGrid grid;
    private final FormComboBox situationName;
    private final FormImageButton deleteButton;
    private final SoundDetailGridHeader detailGridHeader;
    private final SoundDetailGrid detailGrid;


    public HioBotSoundConfigurationFrame(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        int offset = ScreenHelper.isHorizontal ? 0 : 10;
        int x = 40;
        int y = 40 + offset;

        // LABEL TITULO
        addLabel(LABEL_TITLE, x, 30, MsgCloud.getMessage("Sounds"), 700, FontType.BEBAS, y, -9393819);

        // DEFINIMOS GRID
        x = 40;
        // In landscape the details column sits beside the grid, at x 450 (40+410) and y 120
        // (110+10). In portrait it sits below the grid, at x 60 and y 720 (90+630).
        y = ScreenHelper.isHorizontal ? 110 : 90;
        int h = ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 520 : 560);

        grid = new SoundGrid(context, attrs);
        grid.setOnSoundGridListener(this);
        addCustomView(GRID, x, y, grid);
        grid.setSize(ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 400 : 445), h);

        // LABEL DESCRIPCION
        x = x + (ScreenHelper.isHorizontal ? 410 : 20);

        y += ScreenHelper.isHorizontal ? 10 : 630;
        addLabel(LABEL_SITUATION, x, y, MsgCloud.getMessage("description"), 600, FontType.SEGOE_CONDENSED, 21, -13421773);

        // COMBO CON EL NOMBRE DE LA SITUACIÓN
        y = y + (ScreenHelper.isHorizontal ? 30 : 70);
        situationName = addComboBox(COMBO_NAME, x, y, 400);
        situationName.setImage(ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit));

        // Right-aligns the 49-unit button with the detail header's edge: x = 450+630-49 = 1031 in
        // landscape and 60+680-49 = 691 in portrait.
        deleteButton = addImageButton(BUTTON_DELETE,
                x + (ScreenHelper.isHorizontal ? 630 : 680) - 49,
                y, 49, 49,
                ImageLibrary.INSTANCE.getImage(R.drawable.ico_delete2));

        // GRID HEADER
        y += ScreenHelper.isHorizontal ? 60 : 90;
        detailGridHeader = new SoundDetailGridHeader(context, attrs);
        addCustomView(GRID_DETAIL_HEADER, x, y, detailGridHeader);
        detailGridHeader.setSize(ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 630 : 680),
                ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 35 : 45));

        // LINEA DETAIL GRID
        int lineY = y + 35;
        addLineScaled(LINE_DETAIL_GRID, ScreenHelper.getScaled(x + 10), ScreenHelper.getScaled(lineY),
                ScreenHelper.getScaled(x + (ScreenHelper.isHorizontal ? 630 : 680)), ScreenHelper.getScaled(lineY), -6710887);

        // GRID LINES DETAIL
        h = ScreenHelper.getScaled(320);
        detailGrid = new SoundDetailGrid(context, attrs);
        detailGrid.setOnSoundDetailGridListener(this);
        // The detail grid starts 50 units below the header, under the separator line.
        addCustomView(GRID_DETAIL, x, y + 50, detailGrid);
        detailGrid.setSize(ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 630 : 680), h);
    }

    public void setActivity(HioBotSoundConfigurationActivity activity) {
        this.activity = activity;
        // Reads the language id and the autonomous flag, so the activity must have parsed its
        // extras before this call.
        grid.setDefaultLanguage(activity.getLanguageId());
        detailGrid.setInfo(activity.isAutonomous(), activity.getLanguageId());
    }

    // GETTERS & SETTERS
    public List<HioBotSound> getDatasource() {
        return grid.getDatasource();
    }

    /**
     * The first group's records go to the detail grid, and an empty list clears it with a fresh
     * empty list. The flag decides whether the first group is also highlighted. All groups are
     * then collapsed and the combo is reloaded.
     */
    public void setDatasource(final List<HioBotSound> sounds, final boolean resetFirstClickedInCaseHighlight) {
        grid.setDatasource(sounds);
        if (sounds.isEmpty()) {
            setDetailDatasource(new ArrayList<HioBotSoundRecord>());
        } else {
            setDetailDatasource(sounds.get(0).getSounds());
            if (resetFirstClickedInCaseHighlight)
                grid.highlightFirstElement();
        }
        grid.collapseAll();
        // Reads the activity's current group, so the caller must set it beforehand, as loadSounds
        // does.
        loadCurrentSoundName();
    }

    public void setDetailDatasource(final List<HioBotSoundRecord> sounds) {
        detailGrid.setDatasource(sounds);
    }

    public void refresh() {
        grid.refresh();
        detailGrid.refresh();
    }


    // MÉTODOS (GRIDS)
    @Override
    public void onCellSelected(HioBotSound sound) {
        // The activity updates the editor and the detail grid before the combo reload reads the
        // new current group.
        activity.changeSound(sound);
        loadCurrentSoundName();
    }

    @Override
    public void onEditSound(HioBotSoundRecord record) {
        activity.showFileSelector(record);
    }

    @Override
    public void onDeleteSound(HioBotSoundRecord record) {
        activity.deleteSound(record);
    }

    // MÉTODOS (CONTROLES)
    @Override
    protected void comboClick(int id, int selectedIndex) {
        switch (id) {
            case COMBO_NAME:
                activity.changeSoundSituationName();
                break;
        }
    }

    @Override
    protected void buttonClick(int id) {
        switch (id) {
            case BUTTON_DELETE:
                // Deletion runs only for the confirm button, identifying the group by its UUID and
                // parent id. The dialog is dismissed whichever button is pressed.
                EasyDialog.getInstance(activity).confirm("¿Desea borrar el grupo de sonidos?", (dialog, buttonId) -> {
                    if (buttonId == R.id.btn_confirm) {
                        grid.deleteSoundReason(activity.getCurrentSound().getGroupUUID(), activity.getCurrentSound().getParentId());
                    }
                    dialog.dismiss();
                });
                break;
        }
    }

    public void setSituationName(final String name) {
        setComboBoxValue(COMBO_NAME, name);
    }

    /**
     * A group with a positive parent id shows its name translated into the activity's language,
     * keeps the combo editable and shows the delete button. Any other group shows a fixed name
     * looked up by its id, with the combo locked and no delete button. With no current group, the
     * combo is disabled and the button is hidden.
     */
    public void loadCurrentSoundName() {
        HioBotSound currentSound = activity.getCurrentSound();
        if (currentSound != null) {
            if (currentSound.getParentId() > 0) {
                setSituationName(currentSound.getNameTranslated(activity.getLanguageId()));
            } else {
                setSituationName(HioBotSoundReason.getName(currentSound.getId()));
            }
            setControlEnabled(COMBO_NAME, currentSound.getParentId() > 0);
            setControlVisibility(BUTTON_DELETE, currentSound.getParentId() > 0);
        } else {
            setControlEnabled(COMBO_NAME, false);
            setControlVisibility(BUTTON_DELETE, false);
        }
    }
}

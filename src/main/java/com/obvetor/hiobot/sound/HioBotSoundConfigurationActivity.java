/*
 * Hosts the sound configuration screen. It reads a language id, an autonomous flag and a
 * serialized sound list from the intent extras and shows the list in the editing frame. When the
 * close option (action 7) is picked, it returns the edited list together with the sound file names
 * that no record uses any more. The frame's grids call back here to select a group, pick a file,
 * clear a file or rename a group. The shared editor singleton keeps the selected group and record
 * between those calls and the results of the activities they start. Those results come back
 * through onActivityResult, told apart by the two request codes.
 */
package com.obvetor.hiobot.sound;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetor.common.entities.HioBotSound;
import com.obvetor.common.entities.HioBotSoundList;
import com.obvetor.common.entities.HioBotSoundRecord;
import com.obvetor.common.entities.StringList;
import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.common.messagebox.OnMessageBoxEventListener;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.controls.menus.OnHioBotMenuSelected;
import com.obvetor.hiobot.entities.TranslationValue;
import com.obvetor.hiobot.fileNavigation.FileNavigationActivity;
import com.obvetor.hiobot.language.LanguageTranslationActivity;
import com.obvetor.hioscreen.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HioBotSoundConfigurationActivity extends AppCompatActivity implements OnMessageBoxEventListener, OnHioBotMenuSelected {

    // CONSTANTES
    private static final int ACT_EDIT_SOUND = 1;
    /**
     * The request codes tell onActivityResult whether a result came from the file picker or from
     * the translation screen.
     */
    private static final int REQUEST_CHANGE_SOUND = 2;

    // ATRIBUTOS
    private HioBotSoundConfigurationEditor editor;
    private HioBotSoundConfigurationFrame frame;
    private LayoutHelperHioBotSoundConfiguration layoutHelper;
    private MessageBox messageBox;
    /**
     * Becomes true only when loadSounds runs. Until then, answering the message box closes the
     * screen.
     */
    private boolean isInitialized = false;
    private int languageId = 0;
    private boolean isAutonomous = false;
    /**
     * Names of files that were removed or replaced in a record and that no record in the
     * datasource still used at that moment. The list is returned to the caller on close as a
     * StringList.
     */
    private final List<String> resourcesToDelete = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These window calls must stay ahead of setContentView, because requestWindowFeature
        // throws once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Zero animation resources turn off the entry transition.
        overridePendingTransition(0, 0);
        ScreenHelper.Initialize(this);

        // Recuperar opciones
        Bundle bundle = getIntent().getExtras();
        // Without extras the defaults stay: language 0, not autonomous, and no list loaded.
        if (bundle != null) {
            if (bundle.containsKey("languageId")) {
                languageId = bundle.getInt("languageId");
            }
            if (bundle.containsKey("autonomous")) {
                isAutonomous = bundle.getBoolean("autonomous");
            }
        }

        // Cargar layout principal
        setContentView(R.layout.hiobot_sound);

        // Configurar menu
        final HioBotSoundConfigurationMainMenu menuLayout = (HioBotSoundConfigurationMainMenu) findViewById(R.id.menuLayout);
        menuLayout.setOnHioBotMenuSelected(this);
        // reconfigure adds the close option with action id 7, which onHioBotMenuOptionSelected
        // handles.
        menuLayout.reconfigure();

        // Mensajes de información
        messageBox = (MessageBox) findViewById(R.id.messageBox);
        messageBox.setOnMessageBoxEventListener(this);

        // Crear clase para edición
        editor = HioBotSoundConfigurationEditor.getInstance();
        // The editor is a shared singleton, so its selected group and record outlive this
        // activity. loadSounds replaces the group, but the record stays until the next edit or
        // delete sets it.
        editor.initialize();

        // Frame de edición
        frame = (HioBotSoundConfigurationFrame) findViewById(R.id.editorFrame);
        // Must run before any data is loaded. The frame reads the language id and the autonomous
        // flag here, and loadCurrentSoundName calls back into this activity.
        frame.setActivity(this);

        // Configurar layout
        layoutHelper = new LayoutHelperHioBotSoundConfiguration(this);
        // Needs messageBox and frame already looked up, since both are handed to the layout
        // helper.
        configureLayout();

        // Mostrar los datos
        isInitialized = false;
        if (bundle != null && bundle.containsKey("soundList")) {
            loadSounds(((HioBotSoundList) bundle.getSerializable("soundList")).getList());
        }

    }

    private void configureLayout() {

        ScreenHelper.Initialize(this);
        layoutHelper.setMessageBox(messageBox);
        layoutHelper.setFrame(frame);
    }

    private void loadSounds(final List<HioBotSound> list) {
        // Called from onCreate on the UI thread, runOnUiThread runs this block at once rather than
        // later.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isInitialized = true;
                // The first group becomes current, matching the frame, which shows the first
                // group's records. An empty list leaves no current group, so the frame disables
                // the name combo and hides the delete button.
                editor.setCurrentSound(list.isEmpty() ? null : list.get(0));
                frame.setDatasource(list, true);
            }
        });
    }

    public void changeSound(HioBotSound hioBotSound) {
        editor.setCurrentSound(hioBotSound);
        frame.setDetailDatasource(hioBotSound.getSounds());
    }

    public void refreshSound() {
        HioBotSound currentSound = editor.getCurrentSound();
        // Expects a current group to be set. It only reloads the detail grid after a record was
        // edited in place.
        frame.setDetailDatasource(currentSound.getSounds());
    }

    public HioBotSound getCurrentSound() {
        if (editor.getCurrentSound() != null) {
            return editor.getCurrentSound();
        }
        return null;
    }

    /**
     * The record is stored in the editor so that the picker's result updates that record. The
     * picker starts from the standard Downloads directory name.
     */
    public void showFileSelector(HioBotSoundRecord soundRecord) {
        editor.setCurrentSoundRecord(soundRecord);
        Intent showFileNavigation = new Intent(this, FileNavigationActivity.class);
        showFileNavigation.putExtra("PATH_ENTRY_POINT", android.os.Environment.DIRECTORY_DOWNLOADS);
        startActivityForResult(showFileNavigation, ACT_EDIT_SOUND);
    }

    public void deleteSound(HioBotSoundRecord soundRecord) {
        editor.setCurrentSoundRecord(soundRecord);
        // The name is read before setSound clears it, so the old file can still be queued.
        final String tempResource = soundRecord.getName();
        editor.setSound(null);
        refreshSound();

        // Queued only after the record is cleared, so this record no longer counts as a user of
        // the file.
        addResourceToDelete(tempResource);
    }

    /**
     * Scans every record of every group in the frame's datasource and queues the name only if none
     * still holds it. Example: two records share "bark.mp3". Clearing the first queues nothing;
     * clearing the second queues it. Null or empty names are ignored.
     */
    private void addResourceToDelete(final String resource) {
        if (resource != null && !resource.isEmpty()) {
            // Verificar que no se use en otro sonido
            boolean isDelete = true;
            for (HioBotSound soundGroup : frame.getDatasource()) {
                for (HioBotSoundRecord hsr : soundGroup.getSounds()) {
                    if (resource.equals(hsr.getName())) {
                        isDelete = false;
                        break;
                    }
                }
                if (!isDelete) break;
            }
            if (isDelete) {
                resourcesToDelete.add(resource);
            }
        }
    }

    public void deleteCurrentSoundGroup() {
    }

    public void changeSoundSituationName() {
        // Abrir mantenimiento
        final Intent showTranslation = new Intent(this, LanguageTranslationActivity.class);
        ArrayList<TranslationValue> items;
        try {
            // Works on a copy, so filtering never alters the group's own translation list.
            items = new ArrayList<TranslationValue>(editor.getCurrentSound().getTranslations());
            // In autonomous mode only entries for the current language are sent. Example: entries
            // for languages 1, 2 and 3 with languageId 2 leave just the language 2 entry.
            if (isAutonomous) {
                // The index advances only when an entry is kept, because a removal shifts the next
                // entry into position i.
                for (int i = 0; i < items.size(); ) {
                    if (items.get(i).getLanguageId() != languageId) {
                        items.remove(i);
                    } else {
                        i++;
                    }
                }
            }
            showTranslation.putExtra("translations", items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivityForResult(showTranslation, REQUEST_CHANGE_SOUND);
    }

    public int getLanguageId() {
        return languageId;
    }

    public boolean isAutonomous() {
        return isAutonomous;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACT_EDIT_SOUND:
                    if (data.getExtras().containsKey("SELECTED_FILE")) {
                        String fileName = data.getExtras().getString("SELECTED_FILE", "");
                        File sound = new File(fileName);
                        // The old name is captured before setSound overwrites it with the picked
                        // file's name.
                        final String tempResource = editor.getCurrentSoundRecord().getName();
                        editor.setSound(sound);
                        // The new file is in use again, so it must not stay queued for removal.
                        while (resourcesToDelete.remove(editor.getCurrentSoundRecord().getName())) {
                        }
                        // Refreshes both grids so the new file name shows in the record row.
                        frame.refresh();
                        // The old name is checked only after the record holds the new one. If the
                        // same file is picked again, the name is still in use and is not queued.
                        addResourceToDelete(tempResource);
                    }
                    break;
                case REQUEST_CHANGE_SOUND:
                    if (data != null && data.hasExtra("translations")) {
                        // Refilled in place, so every holder of this list sees the result; in
                        // autonomous mode only this language's entries are replaced. The group is
                        // flagged as modified.
                        if (isAutonomous) {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while walking the same list.
                            for (Iterator<TranslationValue> it = editor.getCurrentSound().getTranslations().iterator(); it.hasNext(); ) {
                                if (it.next().getLanguageId() == languageId) {
                                    it.remove();
                                }
                            }
                        } else {
                            editor.getCurrentSound().getTranslations().clear();
                        }
                        // New entries are appended after the removal. In autonomous mode, the
                        // entries for other languages therefore keep their places ahead of the
                        // edited ones.
                        editor.getCurrentSound().getTranslations().addAll((List<TranslationValue>) data.getSerializableExtra("translations"));
                        editor.getCurrentSound().setModified(true);
                        // Reloads the combo so it shows the updated translated name.
                        frame.loadCurrentSoundName();
                    }
                    break;
            }
        }
    }

    @Override
    public void onMessageBoxResult(int buttonSelected, boolean bRedoEntry, int userId) {
        // Leaving the screen is tied to no list having been loaded, since isInitialized is set
        // only by loadSounds.
        if (!isInitialized) {
            finish();
        }
    }

    @Override
    public void onHioBotMenuOptionSelected(int actionId) {
        switch (actionId) {
            // Cerrar
            case 7:
                // Reuses the launching intent, so the caller gets back its own extras, with
                // soundList replaced by the edited list and resourcesToDelete added.
                final Intent newIntent = getIntent();
                final Bundle extras = new Bundle();
                // Wraps the frame's live datasource, which holds every change made on this screen.
                final HioBotSoundList list = new HioBotSoundList(frame.getDatasource());
                extras.putSerializable("soundList", list);
                extras.putSerializable("resourcesToDelete", new StringList(resourcesToDelete));
                newIntent.putExtras(extras);
                setResult(RESULT_OK, newIntent);
                finish();
                break;
        }
    }
}

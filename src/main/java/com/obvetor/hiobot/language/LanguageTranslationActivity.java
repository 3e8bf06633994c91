/*
 * Runs a full-screen editor for a list of TranslationValue received in the "translations" extra
 * and returns the edited list. onCreate keeps the working list plus an element-by-element copy of
 * it as originals. It hands the working list itself to LanguageTranslationFrame, so edits the
 * frame makes land in the list that accept returns. Editing a language opens KeyboardInputActivity
 * with the language id as request code, and onActivityResult sends the typed value back to the
 * frame. Cancel refills the working list from the originals; close and accept end the activity
 * with RESULT_CANCELED or RESULT_OK.
 */
package com.obvetor.hiobot.language;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetor.common.activity.keyboardInput.KeyboardInputActivity;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.utils.LanguageUtils;
import com.obvetor.hiobot.controls.menus.OnHioBotMenuSelected;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.entities.TranslationValue;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageTranslationActivity extends AppCompatActivity implements OnHioBotMenuSelected {

    private HioBotTranslationMainMenu mainMenu;
    private LanguageTranslationFrame frame;
    private List<TranslationValue> translations = new ArrayList<>();
    private final List<TranslationValue> originalTranslations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(0, 0);
        ScreenHelper.Initialize(this);

        setContentView(R.layout.activity_translations);

        mainMenu = findViewById(R.id.mainMenu);
        mainMenu.setOnHioBotMenuSelected(this);
        mainMenu.reconfigure();

        frame = findViewById(R.id.translationFrame);
        frame.createContent();

        try {
            if (getIntent().hasExtra("translations")) {
                // An extra that is not a List throws ClassCastException here and ends in the
                // warning dialog below; when no extra is present, both lists stay empty.
                translations = (List<TranslationValue>) getIntent().getSerializableExtra("translations");
                assignTranslations(translations, originalTranslations);
            }
            frame.setTranslations(translations);
        } catch (Exception ex) {
            EasyDialog.getInstance(this).warn("No se han podido cargar las traducciones", (dialog, id) -> {
                dialog.dismiss();
                setResult(Activity.RESULT_CANCELED);
                finish();
            });
        }
    }

    @Override
    public void onHioBotMenuOptionSelected(int option) {
        switch (option) {
            case 12: // accept
                Intent intent = new Intent();
                // ArrayList is Serializable, so wrapping the list selects putExtra's Serializable
                // overload, which the List-typed field would not match.
                intent.putExtra("translations", new ArrayList<>(translations));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 13: // cancel: restore the original values
                // Refills the same list object with fresh copies, so the frame's reference stays
                // valid and later edits still leave the originals untouched.
                assignTranslations(originalTranslations, translations);
                frame.setTranslations(translations);
                break;
            case 7: // close
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled keyboard or missing data leaves the description unchanged; requestCode is
        // the language id passed by changeDescription.
        if (resultCode == RESULT_OK && data != null) {
            String value = data.getStringExtra("value");
            frame.changeDescription(requestCode, value);
        }
    }

    /**
     * Clears the target, then copies only languageId and description into new objects, so edits to
     * one list never reach the other.
     */
    private void assignTranslations(List<TranslationValue> from, List<TranslationValue> to) {
        to.clear();
        for (TranslationValue translationValue : from) {
            TranslationValue newTranslation = new TranslationValue();
            newTranslation.setLanguageId(translationValue.getLanguageId());
            newTranslation.setDescription(translationValue.getDescription());
            to.add(newTranslation);
        }
    }

    public void changeDescription(int languageId, String value) {
        Intent keyboard = new Intent(this, KeyboardInputActivity.class);
        keyboard.putExtra("caption", LanguageUtils.getLanguageName(languageId));
        if (value != null)
            keyboard.putExtra("defaultValue", value);
        startActivityForResult(keyboard, languageId);
    }
}

/*
 * Lays out the translations form: a title, a separator line, then one row per TranslationValue.
 * Each row has a language-name label, a combo box whose id is the language id, and a delete button
 * whose id is that id plus 100. setTranslations keeps the caller's list by reference and rebuilds
 * the form, while changeDescription writes into both that list and the combo. A combo tap asks the
 * hosting LanguageTranslationActivity to open the keyboard, and a delete tap clears the
 * description to an empty string.
 */
package com.obvetor.hiobot.language;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.utils.LanguageUtils;
import com.obvetor.hiobot.config.RelativeLayoutForm;
import com.obvetor.hiobot.entities.TranslationValue;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageTranslationFrame extends RelativeLayoutForm
{
    private final int LABEL_TITLE = 1;
    private List<TranslationValue> translations = new ArrayList<>();
    private String description;

    public LanguageTranslationFrame(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void createContent()
    {
        // Clearing first lets setTranslations rebuild without stacking duplicate controls.
        clear();

        final int TOP = ScreenHelper.isHorizontal ? 30 : 40;
        final int LABEL_TOP = ScreenHelper.isHorizontal ? 0 : 10;
        addLabel(LABEL_TITLE,
                40,
                30, MsgCloud.getMessage("translations"),
                700,
                RelativeLayoutForm.FontType.BEBAS,
                LABEL_TOP + 40, Color.rgb(112, 169, 101));

        // The line ends 50 short of the scaled screen width: a width of 1280 at scale 1.0 gives
        // 1230.
        addLine(LABEL_TITLE,
                40,
                73,
                (int) ((ScreenHelper.screenWidth / ScreenHelper.getScale()) - 50.0), 73,
                Color.rgb(153, 153, 153));

        int comboTop = 93;
        int labelTextSize = ScreenHelper.isHorizontal ? 21 : 29;

        // Rows start at 93 and step by 90; the combo sits TOP (30 horizontal, 40 otherwise) below
        // its label, so the second row's combo lands at 213 horizontally.
        for (TranslationValue translation : translations) {
            addLabel(0,
                    40,
                    comboTop,
                    LanguageUtils.getLanguageName(translation.getLanguageId()),
                    400,
                    RelativeLayoutForm.FontType.SEGOE_CONDENSED,
                    labelTextSize,
                    Color.rgb(51, 51, 51));

            addComboBox(translation.getLanguageId(),
                    40,
                    comboTop + TOP,
                    400);

            // Language id 3 gives button id 103, which buttonClick maps back by subtracting 100.
            addImageButton(translation.getLanguageId() + 100,
                    450,
                    comboTop + TOP - 5,
                    50,
                    50,
                    ImageLibrary.INSTANCE.getImage(R.drawable.ico_delete2));
            comboTop += 90;
            setComboBoxValue(translation.getLanguageId(), translation.getDescription());
        }
    }

    public void setTranslations(List<TranslationValue> translations) {
        this.translations = translations;
        createContent();
    }

    public void changeDescription(int languageId, String value) {
        // Only the first entry with the language id is updated; with no match the list is
        // unchanged, but the combo is still set.
        for (TranslationValue translation : translations) {
            if (translation.getLanguageId() == languageId) {
                translation.setDescription(value);
                break;
            }
        }
        setComboBoxValue(languageId, value);
    }

    @Override
    protected void comboClick(int id, int option) {
        // The cast requires this frame to live inside LanguageTranslationActivity; any other host
        // throws ClassCastException.
        LanguageTranslationActivity activity = (LanguageTranslationActivity)getContext();
        activity.changeDescription(id, getComboBoxValue(id));
    }

    @Override
    protected void buttonClick(int id) {
        super.buttonClick(id);
        // Delete buttons use the language id plus 100
        changeDescription(id - 100, "");
    }
}

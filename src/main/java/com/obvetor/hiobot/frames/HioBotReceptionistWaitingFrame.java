/*
 * Builds the receptionist's idle screen with a welcome text and a row of language flags. In
 * initialize, the flags come from the shop languages configured for the current shop id, limited
 * to languages in the translation list that have a flag drawable. Tapping a flag while the
 * controller is in state 17 or 1 sets the activity language to that flag's id and starts the
 * assistant. Texts are first set without a language in initialize, then set again in show with the
 * activity's current language id.
 */
package com.obvetor.hiobot.frames;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvetor.common.db.pojo.Hbot__ShopLanguage;
import com.obvetor.common.entities.LanguageRecord;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.utils.LanguageUtils;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.ReceptionistActivity;
import com.obvetor.hiobot.controls.imageList.ImageListLayout;
import com.obvetor.hiobot.controls.imageList.OnImageClicked;
import com.obvetor.hiobot.entities.ImageItem;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;
import java.util.List;

public class HioBotReceptionistWaitingFrame extends RelativeLayout implements OnImageClicked {

    private MainController mainController;
    private ReceptionistActivity activity;

    private ImageListLayout flagsView;

    private TextView tvWelcome;
    private TextView tvPressStart;



    public HioBotReceptionistWaitingFrame(Context context) {
        super(context);
    }

    public HioBotReceptionistWaitingFrame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HioBotReceptionistWaitingFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void initialize(ReceptionistActivity activity, MainController mainController) {
        this.mainController = mainController;
        this.activity = activity;

        // Flags
        ArrayList<ImageItem> itemList = new ArrayList<>();
        List<LanguageRecord> languages = LanguageUtils.getAllLanguagesForTranslation();

        // The nested loops add one item per matching shop-language entry, so two entries with the
        // same shop and language would produce two identical flags.
        for (Hbot__ShopLanguage shopLanguage :
                mainController.getConfig().getShopLanguages()) {
            // Entries belonging to other shops are skipped, so only the current shop's languages
            // are offered.
            if (shopLanguage.getShopId() != mainController.getConfig().getShopId()) continue;

            for (LanguageRecord language :
                    languages) {
                if (language.id != shopLanguage.getLanguageId()) continue;

                // A result of 0 means no flag drawable for that language, and the language is left
                // out of the list.
                int res = LanguageUtils.getFlagDrawable(shopLanguage.getLanguageId());
                if (res != 0)
                    itemList.add(new ImageItem(shopLanguage.getLanguageId(), res));
            }
        }

        tvWelcome = findViewById(R.id.welcome_message);
        tvPressStart = findViewById(R.id.press_to_start);

        // Default-language text is shown here; show replaces it with the text for the activity's
        // selected language.
        tvWelcome.setText(MsgCloud.getMessage("WelcomeExclamation"));

        tvPressStart.setText(MsgCloud.getMessage("pressStart"));

        // The bottom margins are scaled by ScreenHelper.getdpi, 50 for the prompt and 80 for the
        // flag scroll view, and the layout params are changed in place.
        RelativeLayout.LayoutParams lp = (LayoutParams) tvPressStart.getLayoutParams();
        lp.setMargins(0, 0, 0, ScreenHelper.getdpi(50));

        lp = (LayoutParams) ((HorizontalScrollView) findViewById(R.id.scrollView)).getLayoutParams();
        lp.setMargins(0, 0, 0, ScreenHelper.getdpi(80));

        flagsView = findViewById(R.id.flags);
        // Each item's id is a language id, which is why onImageClicked can pass itemId straight to
        // setLanguageId.
        flagsView.init(itemList, this);
    }

    public void show()
    {
        setVisibility(View.VISIBLE);

        tvWelcome.setText(MsgCloud.getMessage("WelcomeExclamation", activity.getLanguageId()));
        tvPressStart.setText(MsgCloud.getMessage("pressStart", activity.getLanguageId()));
    }

    /*************************
     * IMAGE LIST
     *************************/
    @Override
    public void onImageClicked(int itemId) {
        // Taps are ignored unless the controller is in state 17 or 1, so changing the language
        // cannot restart the assistant in other states.
        if (mainController.getState() == 17 ||
                mainController.getState() == 1) {

            activity.setLanguageId(itemId);
            activity.startAssist();
        }
    }
}

/*
 * Shows either the tray pickup screen or the wait screen, depending on
 * controller.getActionInTable. When the action is 1 and a destination is given, it shows a pickup
 * message and highlights each tray's layer row and indicator. It also calls controller.light for
 * trays 1 to 3 and plays a voice clip chosen from the tray combination. The clip is taken from the
 * asset folder for the configured language, with a fallback. Any other action turns on all lights
 * and shows the waiting layout. initialize must run before show, since show uses every view and
 * the controller set there.
 */
package com.obvetor.hiobot.frames;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvetor.common.Utils;
import com.obvetor.common.components.GifView;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.services.StringUtils;
import com.obvetor.common.utils.FileUtils;
import com.obvetor.common.utils.LanguageUtils;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.entities.TableDestination;
import com.obvetor.hiobot.utils.VoiceHelper;
import com.obvetor.hioscreen.R;

public class HioBotServingFrame extends RelativeLayout {

    private GifView gIndicator1;
    private GifView gIndicator2;
    private GifView gIndicator3;
    private GifView gIndicator4;

    private TextView tvLayer1;
    private TextView tvLayer2;
    private TextView tvLayer3;
    private TextView tvLayer4;
    private TextView tvInfo;

    private RelativeLayout layoutServing;
    private RelativeLayout layoutWaiting;


    private MainController controller;




    public HioBotServingFrame(Context context) {
        super(context);
    }


    public HioBotServingFrame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public HioBotServingFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The activity is only used to reach its assets for the info font; the controller is kept for
     * show.
     */
    public void initialize(Activity activity, MainController controller)
    {
        this.controller = controller;

        layoutServing = (RelativeLayout)findViewById(R.id.layout_serving1);
        layoutWaiting = (RelativeLayout)findViewById(R.id.layout_waittable);

        GifView gifFace = (GifView)findViewById(R.id.viewGifTable);
        gifFace.setImageResource(R.raw.robot_face);

        tvLayer1 = (TextView)findViewById(R.id.tv_layer_one);
        tvLayer2 = (TextView)findViewById(R.id.tv_layer_two);
        tvLayer3 = (TextView)findViewById(R.id.tv_layer_three);
        tvLayer4 = (TextView)findViewById(R.id.tv_layer_four);
        tvInfo = (TextView) findViewById(R.id.tv_pick_up);
        tvInfo.setTextColor(Color.WHITE);
        // The value from Utils.pxToDp(25) is passed as a pixel size because the unit is
        // COMPLEX_UNIT_PX.
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(25));
        tvInfo.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/open_sans_semi_bold.ttf"), Typeface.BOLD);

        gIndicator1 = (GifView)findViewById(R.id.indicator_one);
        gIndicator2 = (GifView)findViewById(R.id.indicator_two);
        gIndicator3 = (GifView)findViewById(R.id.indicator_three);
        gIndicator4 = (GifView)findViewById(R.id.indicator_four);

        // All four indicators share one animation; show decides which ones are visible.
        gIndicator1.setImageResource(R.drawable.gif_indicator);
        gIndicator2.setImageResource(R.drawable.gif_indicator);
        gIndicator3.setImageResource(R.drawable.gif_indicator);
        gIndicator4.setImageResource(R.drawable.gif_indicator);
    }


    public void show(TableDestination tableDestination)
    {
        // Both layouts are hidden first, so only the layout chosen for this call is visible
        // afterwards.
        layoutWaiting.setVisibility(View.GONE);
        layoutServing.setVisibility(View.GONE);

        int action = controller.getActionInTable();
        if (action == 1) {
            layoutServing.setVisibility(View.VISIBLE);

            // With a null destination the serving layout is shown but the text, highlights and
            // voice are left as they were, and no light is changed.
            if (tableDestination != null) {
                // One tray uses the single-tray message with that number; any other count,
                // including an empty list, uses the multi-tray message with the trays joined by ",
                // ", e.g. [1, 3] gives "1, 3".
                if(tableDestination.getTrays().size() == 1){
                    tvInfo.setText(String.format(MsgCloud.getMessage("pickUpTray"),tableDestination.getTrays().get(0)));
                } else {
                    tvInfo.setText(String.format(MsgCloud.getMessage("pickUpMultiTray"),StringUtils.joinSeparatorArray(", ",tableDestination.getTrays())));
                }

                // Every row and indicator is reset to its normal state first, so highlights from
                // an earlier delivery do not carry over.
                tvLayer1.setBackgroundResource(R.drawable.bg_layer_normal);
                tvLayer2.setBackgroundResource(R.drawable.bg_layer_normal);
                tvLayer3.setBackgroundResource(R.drawable.bg_layer_normal);
                tvLayer4.setBackgroundResource(R.drawable.bg_layer_normal);
                gIndicator1.setVisibility(INVISIBLE);
                gIndicator2.setVisibility(INVISIBLE);
                gIndicator3.setVisibility(INVISIBLE);
                gIndicator4.setVisibility(INVISIBLE);

                final String LAYER1 = "1";
                final String LAYER2 = "2";
                final String LAYER3 = "3";
                final String LAYER4 = "4";

                // The key concatenates tray numbers in list order, e.g. trays [1, 3] give "13";
                // only ascending lists without repeats match a voice case below, so [3, 1] gives
                // "31" and no clip plays.
                String key = "";

                for (int tray : tableDestination.getTrays()) {
                    key += tray;

                    // Trays map to lights in reverse order: 1 to light 3, 2 to 2 and 3 to 1, while
                    // tray 4 calls no light. Numbers outside 1–4 are still added to the key but
                    // highlight nothing.
                    switch (tray) {
                        case 1:
                            controller.light(3);
                            tvLayer1.setBackgroundResource(R.drawable.bg_layer_selected);
                            gIndicator1.setVisibility(VISIBLE);
                            break;
                        case 2:
                            controller.light(2);
                            tvLayer2.setBackgroundResource(R.drawable.bg_layer_selected);
                            gIndicator2.setVisibility(VISIBLE);
                            break;
                        case 3:
                            controller.light(1);
                            tvLayer3.setBackgroundResource(R.drawable.bg_layer_selected);
                            gIndicator3.setVisibility(VISIBLE);
                            break;
                        case 4:
                            tvLayer4.setBackgroundResource(R.drawable.bg_layer_selected);
                            gIndicator4.setVisibility(VISIBLE);
                            break;
                    }
                }

                // voice
                String voice = "";
                // Each clip number is the sum of a bit per layer (1=1, 2=2, 3=4, 4=8), e.g. "13"
                // gives 1 + 4 = 5 and "234" gives 2 + 4 + 8 = 14; keys with no case leave voice
                // empty.
                switch (key) {
                    case LAYER1:
                        voice = "/voice_arrived_and_pick_up_your_meal_1.wav";
                        break;
                    case LAYER2:
                        voice = "/voice_arrived_and_pick_up_your_meal_2.wav";
                        break;
                    case LAYER3:
                        voice = "/voice_arrived_and_pick_up_your_meal_4.wav";
                        break;
                    case LAYER4:
                        voice = "/voice_arrived_and_pick_up_your_meal_8.wav";
                        break;
                    case LAYER1 + LAYER2:
                        voice = "/voice_arrived_and_pick_up_your_meal_3.wav";
                        break;
                    case LAYER1 + LAYER3:
                        voice = "/voice_arrived_and_pick_up_your_meal_5.wav";
                        break;
                    case LAYER1 + LAYER4:
                        voice = "/voice_arrived_and_pick_up_your_meal_9.wav";
                        break;
                    case LAYER2 + LAYER3:
                        voice = "/voice_arrived_and_pick_up_your_meal_6.wav";
                        break;
                    case LAYER2 + LAYER4:
                        voice = "/voice_arrived_and_pick_up_your_meal_10.wav";
                        break;
                    case LAYER3 + LAYER4:
                        voice = "/voice_arrived_and_pick_up_your_meal_12.wav";
                        break;
                    case LAYER1 + LAYER2 + LAYER3:
                        voice = "/voice_arrived_and_pick_up_your_meal_7.wav";
                        break;
                    case LAYER1 + LAYER2 + LAYER4:
                        voice = "/voice_arrived_and_pick_up_your_meal_11.wav";
                        break;
                    case LAYER1 + LAYER3 + LAYER4:
                        voice = "/voice_arrived_and_pick_up_your_meal_13.wav";
                        break;
                    case LAYER2 + LAYER3 + LAYER4:
                        voice = "/voice_arrived_and_pick_up_your_meal_14.wav";
                        break;
                    case LAYER1 + LAYER2 + LAYER3 + LAYER4:
                        voice = "/voice_arrived_and_pick_up_your_meal_15.wav";
                        break;
                }

                // language
                int languageId = controller.getConfig().getLanguageId();
                // Language ids 8 and 150 are looked up as id 1 for the clip folder.
                if (languageId == 8 || languageId == 150) languageId = 1;

                String language = LanguageUtils.getLanguageInitials(languageId);
                String fileName;

                fileName = language + voice;
                // The path is the language initials followed by the clip name; if that asset is
                // missing, the initials for language id 2 are used instead, and that fallback is
                // not checked for existence.
                if (!FileUtils.assetFileExists(fileName)) {
                    language = LanguageUtils.getLanguageInitials(2);
                    fileName = language + voice;
                }

                // Playback happens only when a tray combination matched, even though a file name
                // was built either way.
                if (!voice.isEmpty()) VoiceHelper.play(fileName);
            }
        } else {
            // For every action other than 1, all lights are turned on and the wait-for-table
            // layout is shown instead of tray details.
            controller.openAllLights();

            layoutWaiting.setVisibility(View.VISIBLE);
        }

        // The frame itself is made visible in every branch, including when the destination is
        // null.
        setVisibility(VISIBLE);
    }
}

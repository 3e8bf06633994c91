/*
 * Presentation on a secondary display that tells the user which trays to take: a message text plus
 * four layer labels, each paired with an animated indicator. show(table) first resets all four
 * layers to normal and hides their indicators, then highlights each tray number listed in the
 * table. The media player and surface callbacks are empty, so this screen plays nothing.
 */
package com.obvetor.hiobot;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.common.components.GifView;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.services.StringUtils;
import com.obvetor.hiobot.entities.TableDestination;
import com.obvetor.hioscreen.R;

public class AuxScreenTrays extends Presentation implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback
{
    private GifView gIndicator1;
    private GifView gIndicator2;
    private GifView gIndicator3;
    private GifView gIndicator4;
    private final Context mContext;
    private TextView tvInfo;
    private TextView tvLayer1;
    private TextView tvLayer2;
    private TextView tvLayer3;
    private TextView tvLayer4;

    public AuxScreenTrays(Context outerContext, Display display)
    {
        super(outerContext, display);
        // The context is kept so onCreate can load the message font from its assets.
        this.mContext = outerContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_aux_screen_trays);

        tvLayer1 = (TextView) findViewById(R.id.tv_layer_one);
        tvLayer2 = (TextView) findViewById(R.id.tv_layer_two);
        tvLayer3 = (TextView) findViewById(R.id.tv_layer_three);
        tvLayer4 = (TextView) findViewById(R.id.tv_layer_four);

        tvInfo = (TextView) findViewById(R.id.tv_pick_up);
        tvInfo.setTextColor(Color.WHITE);
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(40));
        tvInfo.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                "fonts/open_sans_semi_bold.ttf"), Typeface.BOLD);

        gIndicator1 = (GifView) findViewById(R.id.indicator_one);
        gIndicator2 = (GifView) findViewById(R.id.indicator_two);
        gIndicator3 = (GifView) findViewById(R.id.indicator_three);
        gIndicator4 = (GifView) findViewById(R.id.indicator_four);
        // All four indicators share one animation; only their visibility marks a chosen tray.
        gIndicator1.setImageResource(R.drawable.gif_indicator);
        gIndicator2.setImageResource(R.drawable.gif_indicator);
        gIndicator3.setImageResource(R.drawable.gif_indicator);
        gIndicator4.setImageResource(R.drawable.gif_indicator);
    }

    /**
     * Overloads Dialog.show instead of overriding it. With a null table nothing is changed, so the
     * screen shows whatever it showed before, or the layout defaults on the first show.
     */
    public void show(TableDestination table)
    {
        if (table != null)
        {
            // Exactly one tray formats "pickUpTray" with that number, for example [2] gives the
            // single-tray text with 2. Any other count, including zero, formats "pickUpMultiTray"
            // with the trays joined by ", ", for example [1, 3] gives "1, 3".
            if (table.getTrays().size() == 1)
                tvInfo.setText(String.format(MsgCloud.getMessage("pickUpTray"), table.getTrays().get(0)));
            else
                tvInfo.setText(String.format(MsgCloud.getMessage("pickUpMultiTray"), StringUtils.joinSeparatorArray(", ", table.getTrays())));

            // Reset first, so highlights from an earlier table do not carry over.
            tvLayer1.setBackgroundResource(R.drawable.bg_layer_normal);
            tvLayer2.setBackgroundResource(R.drawable.bg_layer_normal);
            tvLayer3.setBackgroundResource(R.drawable.bg_layer_normal);
            tvLayer4.setBackgroundResource(R.drawable.bg_layer_normal);


            gIndicator1.setVisibility(View.INVISIBLE);
            gIndicator2.setVisibility(View.INVISIBLE);
            gIndicator3.setVisibility(View.INVISIBLE);
            gIndicator4.setVisibility(View.INVISIBLE);
            String tmp = "";
            for (Integer i : table.getTrays())
            {
                tmp += i;
                // Only numbers 1 to 4 map to layers; other numbers change nothing, and duplicates
                // highlight the same layer again. For example, trays [1, 3] select layers 1 and 3
                // and show indicators 1 and 3.
                switch (i)
                {
                    case 1:
                        tvLayer1.setBackgroundResource(R.drawable.bg_layer_selected);
                        gIndicator1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tvLayer2.setBackgroundResource(R.drawable.bg_layer_selected);
                        gIndicator2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        tvLayer3.setBackgroundResource(R.drawable.bg_layer_selected);
                        gIndicator3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        tvLayer4.setBackgroundResource(R.drawable.bg_layer_selected);
                        gIndicator4.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        // Reached in every case, including a null table.
        super.show();
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
    {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2)
    {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {

    }
}

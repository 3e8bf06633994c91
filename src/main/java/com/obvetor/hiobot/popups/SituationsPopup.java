/*
 * Shows a popup listing kitchen situations as check box rows and reports the ticked rows back as a
 * string of '1' and '0' characters. The constructor builds the frame, title, separator, scrolling
 * list and accept button, then fills the rows. setConfiguration refills them with the
 * configuration's situation count and names. setSituations applies an incoming flag string to the
 * rows, and a tap on a row toggles it. The accept button turns the rows into a flag string, passes
 * it to the OnSituationsPopupListener and hides the popup. The items array and the list box hold
 * the same Item objects, so a tick set through either is seen by both.
 */
package com.obvetor.hiobot.popups;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.obvetor.common.entities.IConfiguration;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.models.KitchenPrintersController;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.start.OnItemSelectedListener;
import com.obvetor.common.start.listBox.ListBoxItemTemplate;
import com.obvetor.common.start.listBox.ScrollListBox;
import com.obvetor.hiobot.config.RelativeLayoutForm;
import com.obvetor.hiobot.listeners.OnSituationsPopupListener;
import com.obvetor.hioscreen.R;

import java.util.List;

public class SituationsPopup extends RelativeLayoutForm implements OnItemSelectedListener {

    /**
     * Unscaled window size; centerInScreen scales it, and the label, line, list and button
     * positions below are laid out inside it.
     */
    private final int WINDOW_WIDTH = 500;
    private final int WINDOW_HEIGHT = 560;

    /**
     * Button id given to addFlatButton and matched again in buttonClick.
     */
    private final int BUTTON_OK = 30;


    private ScrollListBox listBox;
    /**
     * Rows by position, so items[id - 1] is the row with that id; setSituations reaches them by
     * character position.
     */
    Item[] items = new Item[20];
    private IConfiguration configuration;
    private OnSituationsPopupListener listener;

    public SituationsPopup(Context context, AttributeSet atributes) {
        super(context, atributes);


        addShape(0, 0, 0, WINDOW_WIDTH, WINDOW_HEIGHT
                , ImageLibrary.INSTANCE.getNinePatch(R.drawable.messagebox));

        addLabel(0,20,35,
                MsgCloud.getMessage("Situations"),
                WINDOW_WIDTH-40,
                FontType.BEBAS, 29,
                Color.WHITE,
                Gravity.CENTER);

        /*Separator*/
        addLine(0,40,85,WINDOW_WIDTH-40,85, Color.WHITE);


        // The list box is placed in scaled pixels at 30 across and 115 down, 410 by 350, which
        // puts it below the separator at y 85 and above the accept button at y 475.
        listBox = new ScrollListBox(context, atributes);
        listBox.setItemTemplate(new TemplateEntity(context));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = ScreenHelper.getScaled(410);
        layoutParams.height = ScreenHelper.getScaled(350);
        layoutParams.setMargins(ScreenHelper.getScaled(30),ScreenHelper.getScaled(115),0,0);
        listBox.setLayoutParams(layoutParams);

        // Taps come back through onItemSelected, which toggles the tapped row.
        listBox.setOnItemSelectedListener(this);
        listBox.setClickOnTouchDown(false);
        listBox.setVerticalScrollBarEnabled(true);
        listBox.setScrollbarFadingEnabled(false);
        addView(listBox);


        addFlatButton(
                BUTTON_OK, //Button ID
                180, //x
                475, //y
                140, //width
                45,  //height
                MsgCloud.getMessage("accept")) //Caption
                    .setBlackStyle();
        // Fills all twenty slots of items at construction, before any configuration is set, so
        // setSituations has a row at every index it can reach.
        setItems(20);
    }

    public void setConfiguration (IConfiguration selectedConfig)
    {
        configuration = selectedConfig;
        setItems(configuration.getKitchenSituationCount());
    }


    /**
     * Clears the list and builds rows with ids 1 to count, each unticked and named from the
     * configuration by its id; a count of zero leaves the list empty while earlier entries in
     * items stay in place.
     */
    public void setItems(int count) {
        String name = "";
        listBox.clear();
        Item it;

        for (int i = 1; i <= count; i++) {
            it = new Item();
            it.id = i;
            name = KitchenPrintersController.getKitchenSituationName(configuration, i);
            it.name = name;
            it.selected = false;

            items[i-1] = it;

            listBox.addItem(it);
        }
    }

    @Override
    public void centerInScreen()
    {
        // Half the screen minus half the scaled window: with a 1280 by 800 screen and a scale of 1
        // the margins are 640 - 250 = 390 and 400 - 280 = 120.
        setMargins(ScreenHelper.screenWidth / 2 - ScreenHelper.getScaled(WINDOW_WIDTH) / 2,
                ScreenHelper.screenHeight / 2 - ScreenHelper.getScaled( WINDOW_HEIGHT) / 2);
    }

    public void setListener(OnSituationsPopupListener listener) {
        this.listener = listener;
    }

    /**
     * Each character of data maps to the row at the same position: '1' ticks it, any other
     * character unticks it, characters past the twentieth are skipped and rows past the end of
     * data stay unticked. For "101" rows 1 and 3 are ticked and row 2 is not.
     */
    public void setSituations(String data)
    {
        // Clears every tick first so a shorter string does not leave earlier ticks behind.
        for (Item it: items) { it.selected = false;}

        int i = 0;
        for (char c : data.toCharArray())
        {
            if (i < items.length)
            {
                items[i].selected = (c == '1');
                i++;
            }
        }
        listBox.refresh();
    }

    @Override
    public void onItemSelected(Object sender, int index, Object data) {
        // data is the Item added in setItems; only the Item's own flag is toggled, and refresh
        // redraws its check box.
        Item it = (Item)data;
        it.selected = !it.selected;
        listBox.refresh();
    }

    @Override
    protected void buttonClick(int buttonId) {
        switch (buttonId)
        {
            case BUTTON_OK:
            {
                closeAndAccept();
                break;
            }
        }
    }

    /**
     * Builds the result from the list box's rows in their order, one character per row, so ticks
     * on the first and third of three rows give "101"; a null row counts as '0'. The listener
     * receives the string before the popup hides.
     */
    private void closeAndAccept()
    {
        StringBuilder situations = new StringBuilder();
        List<Item> items = (List<Item>) (List) listBox.getValues();
        for(Item it : items)
        {
            if (it != null && it.selected)
                situations.append("1");
            else
                situations.append("0");
        }

        listener.onSituationsChanged(situations.toString());
        hide();
    }

    /**
     * One row: its 1-based id, display name and tick state.
     */
    private class Item
    {
        private int id;
        private String name;
        private boolean selected;
    }


    //region "Classes"

    private class TemplateEntity extends ListBoxItemTemplate
    {


        private TextPaint textPaint;
        private android.graphics.Paint linePaint;
        private Bitmap bmpChecked;
        private Bitmap bmpUnChecked;

        /**
         * Creates the paints and check box images once, so draw only reuses them for each row.
         */
        public TemplateEntity(Context context)
        {
            super(context,ScreenHelper.isHorizontal);

            textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);

            textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Segoe Condensed.ttf") );
            textPaint.setTextSize(ScreenHelper.getScaled(24));
            textPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
            textPaint.setColor(Color.WHITE);


            linePaint = new android.graphics.Paint();
            linePaint.setAntiAlias(true);
            linePaint.setStyle(android.graphics.Paint.Style.STROKE);
            linePaint.setStrokeWidth((float) (ScreenHelper.getScale() * 0.8f));
            linePaint.setColor(Color.WHITE);
            bmpChecked = ImageLibrary.INSTANCE.getImage(R.drawable.check_selected_black);
            bmpUnChecked = ImageLibrary.INSTANCE.getImage(R.drawable.check_black);
        }

        /**
         * Row width matches the list box width of 410 scaled pixels; each row is 50 high.
         */
        @Override
        public int getWidth()
        {
            return ScreenHelper.getScaled(410);
        }


        @Override
        public int getHeight()
        {

            return ScreenHelper.getScaled(50);
        }

        // Draws the check box for the item's state followed by its name
        @Override
        public void draw(Canvas canvas, boolean focus, boolean selected, boolean highlighted, Object data)
        {
            // The check box image follows the Item's own flag, not the selected argument; it sits
            // at scaled (30, 7) and the name's baseline at (70, 30) inside the 50-high row. A null
            // item draws nothing.
            Item item = (Item) data;

            if(item != null) {
                textPaint.setColor(Color.WHITE);

                if (item.selected) {
                    DrawBitmapHelper.drawBitmap(
                            canvas,
                            bmpChecked,
                            ScreenHelper.getScaled(30),
                            ScreenHelper.getScaled(7),
                            null);
                } else {
                    DrawBitmapHelper.drawBitmap(
                            canvas,
                            bmpUnChecked,
                            ScreenHelper.getScaled(30),
                            ScreenHelper.getScaled(7),
                            null);
                }


                canvas.drawText(item.name, ScreenHelper.getScaled(70), ScreenHelper.getScaled(30), textPaint);
            }

        }
    }

    //endregion

}

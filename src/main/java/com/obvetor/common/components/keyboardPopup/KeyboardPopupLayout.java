/*
 * Holds and paints the state of a keyboard popup panel: up to two edit fields, a check box, stock
 * and total info blocks, an optional separator line and nine id-numbered buttons. The constructor
 * builds every element with fixed scaled bounds, and all but edit1 and the close button start
 * hidden. Callers then switch visibility, captions, focus and colors through the setters before
 * each draw. draw repaints everything onto a Canvas and recomputes the width-dependent bounds on
 * every call. The touch methods isEditTouched, getButtonTouched and isCheckBoxTouched change
 * focus, pressed and checked state, and the next draw shows those changes.
 */
package com.obvetor.common.components.keyboardPopup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.obvetor.common.components.colorStyle.ColorStyle;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;
import java.util.List;

//=================================================================================================
public class KeyboardPopupLayout
{
    /**
     * Header text painted at the top left of the panel in droidFont; it is skipped when null.
     */
    public String title;
    /**
     * Secondary text painted in the condensed font at a fixed baseline of 145 scaled, between the
     * two edit areas.
     */
    public String comment;
    /**
     * Drawn 10 scaled above edit2's top, and only while edit2 is visible.
     */
    public String edit2Caption;
    /**
     * When non-null, this text is drawn just under edit1 and pushes edit2 down by 10 scaled for
     * that frame.
     */
    public String edit2Description;
    public String checkBoxCaption;

    private KeyboardPopupEdit edit1;
    private KeyboardPopupEdit edit2;
    /**
     * Always refers to edit1 or edit2. The isCurrentEdit flags on both edits are kept in step with
     * it by setCurrentEdit and by isEditTouched.
     */
    private KeyboardPopupEdit currentEdit;
    private KeyboardPopupCheckBox checkBox;
    private KeyboardPopupStockInfo stockInfo;
    private KeyboardPopupTotalInfo totalInfo;
    /**
     * Buttons are kept in constructor order with ids 1 to 9. Every lookup takes the first match by
     * id, and draw paints them in list order.
     */
    private List<KeyboardPopupButton> buttons;
    private KeyboardPopupLine line;
    boolean isCheckBoxVisible = false;

    /**
     * Nine-patch image stretched over the whole drawing area before anything else is painted.
     */
    private NinePatchDrawable background;
    private Paint linePaint;
    private TextPaint droidFont;
    /**
     * Used for the comment, stock, total and label texts, while droidFont keeps the default
     * typeface.
     */
    private TextPaint segoeCondensedFont;
    /**
     * Fill paint handed to the edits and buttons. draw resets its color to backColor on every
     * call.
     */
    private Paint textSelectedPaint;
    /**
     * One rounded outline shape shared by the edits and the buttons for their frames.
     */
    private ShapeDrawable               roundRectShape;

    /**
     * frameColor and backColor form the selection palette. setSelectionColor replaces both, and
     * draw passes them to the edits and buttons.
     */
    private int frameColor = 0xFF9EFF4F;				//Green
    private int backColor  = 0xFF70A965;				//Green

    /**
     * When true, draw paints edit1 through drawPassword instead of draw.
     */
    private boolean isPassword = false; 				//Campo en modo password
    /**
     * Light gray fill handed only to edit1.drawPassword.
     */
    private Paint circlePaint;

    //---------------------------------------------------------------------------------------------
    public KeyboardPopupLayout(Context context)
    {
        // We load the bitmap drawn as the popup background
        background = (NinePatchDrawable) ContextCompat.getDrawable(context, R.drawable.popupbottom);

        // Both text paints are anti-aliased and use subpixel positioning. Their size, color and
        // alignment are set again before each use in draw.
        droidFont          = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        segoeCondensedFont = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        segoeCondensedFont.setTypeface(CustomTypeFace.getSegoeCondensedTypeface());

        float[]             outerRadius;
        RoundRectShape      rrf;
        // Eight radii give one x/y pair for each corner. They are raw values that are not passed
        // through getScaled, and the null inset and inner radii give a plain rounded rectangle
        // with no hole.
        outerRadius = new float[] { 3, 3, 3, 3, 3, 3, 3, 3 };
        rrf         = new RoundRectShape(outerRadius, null, null);
        roundRectShape = new ShapeDrawable(rrf);
        roundRectShape.getPaint().setAntiAlias(true);
        roundRectShape.getPaint().setStyle(Paint.Style.STROKE);

        textSelectedPaint = new Paint();
        textSelectedPaint.setStyle(Paint.Style.FILL);
        textSelectedPaint.setColor(0xFF70A965);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFF888888);

        edit1 = new KeyboardPopupEdit();
        // These are starting bounds only. draw overwrites both edits' rectangles from the actual
        // width on every call.
        edit1.bounds = new Rect(ScreenHelper.getScaled(  32),
                ScreenHelper.getScaled(  60),
                ScreenHelper.getScaled( 315),
                ScreenHelper.getScaled( 120));
        // edit1 starts visible and focused while edit2 starts hidden, which matches currentEdit
        // below.
        edit1.isCurrentEdit = true;
        edit1.isVisible     = true;

        edit2 = new KeyboardPopupEdit();
        edit2.bounds = new Rect(ScreenHelper.getScaled(  32),
                ScreenHelper.getScaled( 170),
                ScreenHelper.getScaled( 315),
                ScreenHelper.getScaled( 230));
        edit2.isCurrentEdit = false;
        edit2.isVisible     = false;

        currentEdit = edit1;

        checkBox = new KeyboardPopupCheckBox();
        checkBox.id = 1;
        // Occupies the same vertical band as edit2 and buttons 3, 7, 8 and 9 (about 170 to 215
        // scaled).
        checkBox.bounds = new Rect(ScreenHelper.getScaled( 30),
                ScreenHelper.getScaled(175),
                ScreenHelper.getScaled(315),
                ScreenHelper.getScaled(215));
        checkBox.checkedBitmap   = ImageLibrary.INSTANCE.getImage(R.drawable.check_selected_black);
        checkBox.unCheckedBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.check_black);

        // The default caption is replaced by whatever setCheckBoxVisible receives.
        checkBox.caption = MsgCloud.getMessage("ApplyToAllSizes");
        checkBox.isVisible = false;

        line = new KeyboardPopupLine();
        line.isVisible = false;

        stockInfo = new KeyboardPopupStockInfo();
        // stockInfo and totalInfo share the same area. Only totalInfo's bounds are recomputed in
        // draw.
        stockInfo.bounds = new Rect(ScreenHelper.getScaled( 30), ScreenHelper.getScaled(140), ScreenHelper.getScaled(315), ScreenHelper.getScaled(285));

        totalInfo = new KeyboardPopupTotalInfo();
        totalInfo.bounds = new Rect(ScreenHelper.getScaled( 30), ScreenHelper.getScaled(140), ScreenHelper.getScaled(315), ScreenHelper.getScaled(285));

        // Ids are given in insertion order, 1 to 9. Only id 1 starts visible, and the others wait
        // for setButtonsVisibles or setButtonVisible.
        buttons = new ArrayList<KeyboardPopupButton>();
        KeyboardPopupButton button;

        //Close button
        button = new KeyboardPopupButton();
        button.id = 1;
        // Starting bounds of the close button. draw re-anchors it to the right edge on each call.
        button.bounds  = new Rect(ScreenHelper.getScaled(280), ScreenHelper.getScaled( 10), ScreenHelper.getScaled(340), ScreenHelper.getScaled( 65));
        button.image   = ImageLibrary.INSTANCE.getImage(R.drawable.ico_close);
        button.isVisible = true;
        button.style = 4;
        buttons.add(button);

        //Ok button
        button = new KeyboardPopupButton();
        button.id = 2;
        // draw replaces these bounds too, placing the Ok button relative to the current width.
        button.bounds  = new Rect(ScreenHelper.getScaled(185), ScreenHelper.getScaled(280), ScreenHelper.getScaled(315), ScreenHelper.getScaled(330));
        button.caption = MsgCloud.getMessage("Ok");
        button.isVisible = false;
        button.style = 3;
        buttons.add(button);

        //FixUnits button
        button = new KeyboardPopupButton();
        button.id = 3;
        // Buttons 3, 7, 8 and 9 share exactly these bounds.
        button.bounds  = new Rect(ScreenHelper.getScaled( 30), ScreenHelper.getScaled(170), ScreenHelper.getScaled(315), ScreenHelper.getScaled(210));
        button.image   = ImageLibrary.INSTANCE.getImage(R.drawable.button_plus);
        button.caption = MsgCloud.getMessage("FixUnits");
        button.isVisible = false;
        button.style = 1;
        buttons.add(button);

        //FixPrice button
        button = new KeyboardPopupButton();
        button.id = 4;
        button.bounds  = new Rect(ScreenHelper.getScaled( 30), ScreenHelper.getScaled(215), ScreenHelper.getScaled(315), ScreenHelper.getScaled(255));
        button.image   = ImageLibrary.INSTANCE.getImage(R.drawable.button_price);
        button.caption = MsgCloud.getMessage("FixPrice");
        button.isVisible = false;
        button.style = 1;
        buttons.add(button);

        //Alphanumeric keyboard button
        button = new KeyboardPopupButton();
        button.id = 5;
        button.bounds  = new Rect(ScreenHelper.getScaled( 30), ScreenHelper.getScaled(285), ScreenHelper.getScaled(315), ScreenHelper.getScaled(325));
        button.image   = ImageLibrary.INSTANCE.getImage(R.drawable.ico_keyboard);
        button.caption = MsgCloud.getMessage("AlphabeticKeyboard");
        button.style = 1;
        button.isVisible = false;
        buttons.add(button);

        //Historical button
        button = new KeyboardPopupButton();
        button.id = 6;
        // This button is narrower than the others, with its right edge at 230 scaled instead of
        // 315.
        button.bounds  = new Rect(ScreenHelper.getScaled( 30), ScreenHelper.getScaled(293), ScreenHelper.getScaled(230), ScreenHelper.getScaled(333));
        button.image   = ImageLibrary.INSTANCE.getImage(R.drawable.ico_calendar_small);
        button.caption = MsgCloud.getMessage("Historical");
        button.isVisible = false;
        button.style = 2;
        buttons.add(button);

        //CoinBreakdown button
        button = new KeyboardPopupButton();
        button.id = 7;
        button.bounds  = new Rect(ScreenHelper.getScaled( 30), ScreenHelper.getScaled(170), ScreenHelper.getScaled(315), ScreenHelper.getScaled(210));
        button.image   = ImageLibrary.INSTANCE.getImage(R.drawable.button_plus);
        button.caption = MsgCloud.getMessage("CoinBreakdown");
        button.isVisible = false;
        button.style = 1;
        buttons.add(button);

        //Delete Coin button
        button = new KeyboardPopupButton();
        button.id = 8;
        button.bounds  = new Rect(ScreenHelper.getScaled( 30), ScreenHelper.getScaled(170), ScreenHelper.getScaled(315), ScreenHelper.getScaled(210));
        button.image   = ImageLibrary.INSTANCE.getImage(R.drawable.ico_delete);
        button.caption = MsgCloud.getMessage("DeleteCoin");
        button.isVisible = false;
        button.style = 1;
        buttons.add(button);

        //Delete PostalCode button
        button = new KeyboardPopupButton();
        button.id = 9;
        button.bounds  = new Rect(ScreenHelper.getScaled( 30), ScreenHelper.getScaled(170), ScreenHelper.getScaled(315), ScreenHelper.getScaled(210));
        button.image   = ImageLibrary.INSTANCE.getImage(R.drawable.ico_delete);
        button.caption = MsgCloud.getMessage("DeletePostalCode");
        button.isVisible = false;
        button.style = 1;
        buttons.add(button);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0xFFEEEEEE);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    //---------------------------------------------------------------------------------------------
    public void setPasswordMode(boolean isPassword) {
        // Only edit1 is switched into password mode. edit2 is always drawn with plain text.
        this.isPassword = isPassword;
        edit1.setPasswordMode(isPassword);
    }

    //---------------------------------------------------------------------------------------------
    public void setSelectionColor(int color)
    {
        // Codes not listed here, such as 5, leave both colors unchanged. Codes 7 and 8 take the
        // background from ColorStyle for that same code.
        switch(color)
        {
            case 1:        //green
                frameColor = 0xFF9EFF4F;
                backColor  = 0xFF70A965;
                break;

            case 2:        //orange
                frameColor = 0xFFFFD26C;
                backColor  = 0xEEE6A11B;
                break;

            case 3:        //blue
                frameColor = 0xFFBEDEF1;
                backColor  = 0xFF497AC4;
                break;

            case 4:
                frameColor = 0xFFEEEEEE;
                backColor  = 0xFF876D63;
                break;

            case 6:
                frameColor = 0xFF8329B6;
                backColor  = 0xFF8D2EBB;
                break;

            case 7:
                frameColor = 0xFFFC57A4;
                backColor  = ColorStyle.getBackgroundColor(color);
                break;

            case 8:
                frameColor = 0xFFAAAC06;
                backColor  = ColorStyle.getBackgroundColor(color);
                break;
        }
    }

    //---------------------------------------------------------------------------------------------
    public KeyboardPopupEdit getEdit1()
    {
        return edit1;
    }

    //---------------------------------------------------------------------------------------------
    public KeyboardPopupEdit getEdit2()
    {
        return edit2;
    }

    //---------------------------------------------------------------------------------------------
    public KeyboardPopupEdit getCurrentEdit()
    {
        return currentEdit;
    }

    //---------------------------------------------------------------------------------------------
    public void moveToNextEdit()
    {
        // Focus moves to the other edit, and the edit that gains focus is marked as having its
        // text selected.
        if(currentEdit == edit1)
        {
            setCurrentEdit(edit2);
            edit2.isTextSelected = true;
        }
        else
        {
            setCurrentEdit(edit1);
            edit1.isTextSelected = true;
        }
    }

    //---------------------------------------------------------------------------------------------
    public void setFocusToEdit2()
    {
        // Focus goes to edit2 whatever its visibility, and its text is marked selected.
        setCurrentEdit(edit2);
        edit2.isTextSelected = true;
    }

    //---------------------------------------------------------------------------------------------
    private void setCurrentEdit(KeyboardPopupEdit edit)
    {
        // Any edit other than edit1 is treated as edit2, so exactly one isCurrentEdit flag ends up
        // true.
        currentEdit = edit;

        if(currentEdit == edit1)
        {
            edit1.isCurrentEdit = true;
            edit2.isCurrentEdit = false;
        }
        else
        {
            edit1.isCurrentEdit = false;
            edit2.isCurrentEdit = true;
        }
    }

    //---------------------------------------------------------------------------------------------
    public void clearEdits()
    {
        // Both texts are emptied and focus returns to edit1. The isTextSelected flags are left as
        // they were.
        edit1.text = "";
        edit2.text = "";
        setCurrentEdit(edit1);
    }

    //---------------------------------------------------------------------------------------------
    public void setEdit2Visible(boolean isVisible)
    {
        // Showing edit2 does not move focus. Hiding it pulls focus back to edit1, so currentEdit
        // never stays on a hidden field through this path.
        if(isVisible == true)
            edit2.isVisible = true;
        else
        {
            edit2.isVisible = false;
            setCurrentEdit(edit1);
        }
    }

    //---------------------------------------------------------------------------------------------
    public KeyboardPopupStockInfo getStockInfo()
    {
        // Returns the live object, so the caller's changes to its fields appear on the next draw.
        return stockInfo;
    }

    //---------------------------------------------------------------------------------------------
    public void setStockInfoVisible(boolean isVisible)
    {
        stockInfo.isVisible = isVisible;
    }

    //---------------------------------------------------------------------------------------------
    public KeyboardPopupTotalInfo getTotalInfo()
    {
        return totalInfo;
    }

    //---------------------------------------------------------------------------------------------
    public void setTotalInfoVisible(boolean isVisible)
    {
        totalInfo.isVisible = isVisible;
    }

    //---------------------------------------------------------------------------------------------
    public void setCheckBoxVisible(boolean isVisible, String caption)
    {
        // The check state is reset to unchecked on every call, even when only the caption changes.
        checkBox.caption     = caption;
        checkBox.isVisible   = isVisible;
        checkBox.isChecked   = false;
    }

    //---------------------------------------------------------------------------------------------
    public boolean isChecked()
    {
        // A hidden check box reports false whatever state it holds.
        if(checkBox.isVisible == false)
            return false;

        return checkBox.isChecked;
    }

    //---------------------------------------------------------------------------------------------
    public void setLineVisible(boolean isVisible, int position)
    {
        // position is used as a raw y coordinate in draw, not scaled.
        line.isVisible = isVisible;
        line.position  = position;
    }

    //---------------------------------------------------------------------------------------------
    public void setButtonsVisibles(int... ids)
    {
        // Every button is hidden first, then only the listed ids are shown. Unknown ids are
        // ignored. For example, setButtonsVisibles(1, 2) leaves only close and Ok, and a call with
        // no ids hides everything.
        for(KeyboardPopupButton button : buttons)
        {
            button.isVisible = false;
        }

        for(int strId : ids)
        {
            setButtonVisible(strId, true);
        }
    }

    /**
     * Changes only the first button with a matching id. A missing id does nothing.
     */
    public void setButtonVisible(int strId, boolean isVisible)
    {
        for(KeyboardPopupButton button : buttons)
        {
            if(button.id == strId)
            {
                button.isVisible = isVisible;
                break;
            }
        }
    }

    //---------------------------------------------------------------------------------------------
    public void setButtonEnabled(int id, boolean isEnabled)
    {
        for(KeyboardPopupButton button : buttons)
        {
            if(button.id == id)
            {
                button.isEnabled = isEnabled;
                break;
            }
        }
    }

    //---------------------------------------------------------------------------------------------
    private KeyboardPopupButton getButtonById(int id)
    {
        // Returns null for an unknown id, and draw checks for that before using the result.
        for(KeyboardPopupButton button : buttons)
        {
            if(button.id == id)
                return button;
        }

        return null;
    }

    //---------------------------------------------------------------------------------------------
    public void setButtonTop(int id, int newTop)
    {
        for(KeyboardPopupButton button : buttons)
        {
            if(button.id == id)
            {
                // Left, right and height are kept. For example, a button spanning 170 to 210 moved
                // to 300 now spans 300 to 340. newTop is in pixels, and for ids 1 and 2 the next
                // draw overwrites the result.
                button.bounds = new Rect(button.bounds.left,  newTop, button.bounds.right, newTop + button.bounds.height());
                break;
            }
        }
    }

    //---------------------------------------------------------------------------------------------
    public void setButtonCaption(int id, String caption)
    {
        for(KeyboardPopupButton button : buttons)
        {
            if(button.id == id)
            {
                button.caption = caption;
                break;
            }
        }
    }

    //---------------------------------------------------------------------------------------------
    public void setButtonPressed(int id, boolean isPressed)
    {
        for(KeyboardPopupButton button : buttons)
        {
            if(button.id == id)
            {
                // Set here or by getButtonTouched. Nothing in this class clears the flag.
                button.isPressed = isPressed;
                break;
            }
        }
    }

    //---------------------------------------------------------------------------------------------
    public void draw(Canvas screenDC, int width, int height)
    {
        // The background fills the whole drawing area
        background.setBounds(0, 0, width, height);
        // The background is painted first so every later element appears over it.
        background.draw(screenDC);

        //Re-adjust dimensions
        edit1.bounds.set(ScreenHelper.getScaled(32), ScreenHelper.getScaled(60), width - ScreenHelper.getScaled(31), ScreenHelper.getScaled(120));
        edit2.bounds.set(ScreenHelper.getScaled(32), ScreenHelper.getScaled(170), width - ScreenHelper.getScaled(31), ScreenHelper.getScaled(230));

        KeyboardPopupButton button;
        // Close button: it starts 85 scaled from the right edge and reaches the edge itself.
        button = getButtonById(1);
        if(button != null)
            button.bounds.set(width - ScreenHelper.getScaled(85), ScreenHelper.getScaled(8), width, ScreenHelper.getScaled(65));

        button = getButtonById(2);
        // Ok button: it is 140 scaled wide and ends 41 scaled before the right edge.
        if(button != null)
            button.bounds.set(width - ScreenHelper.getScaled(181), ScreenHelper.getScaled(270), width - ScreenHelper.getScaled(41), ScreenHelper.getScaled(330));

        // Only the total block follows the width. stockInfo keeps the bounds from the constructor.
        totalInfo.bounds.set(ScreenHelper.getScaled( 30), ScreenHelper.getScaled(140), width - ScreenHelper.getScaled(31), ScreenHelper.getScaled(285));

        // The title baseline sits at 44 scaled, above edit1's top at 60.
        if(title != null && title != "")
        {
            droidFont.setColor(0xFFDDDDDD);
            droidFont.setTextSize(ScreenHelper.getScaled(22));
            droidFont.setTextAlign(Paint.Align.LEFT);
            screenDC.drawText(title, ScreenHelper.getScaled(35), ScreenHelper.getScaled(44), droidFont);
        }

        if(comment != null && comment != "")
        {
            segoeCondensedFont.setColor(0xFFD0D0D0);
            segoeCondensedFont.setTextAlign(Paint.Align.LEFT);
            segoeCondensedFont.setTextSize(ScreenHelper.getScaled(18));
            screenDC.drawText(comment, ScreenHelper.getScaled(32), ScreenHelper.getScaled(145), segoeCondensedFont);
        }

        // The line runs from 35 scaled to 40 scaled short of the right edge, at the raw y set by
        // setLineVisible.
        if(line.isVisible)
            screenDC.drawLine(ScreenHelper.getScaled(35), line.position, width - ScreenHelper.getScaled(40), line.position, linePaint);

        int textWidth;
        // The stock block stacks three baselines below its top: product name at +20, stock line at
        // +45 and document stock at +85 (all scaled).
        if(stockInfo != null && stockInfo.isVisible)
        {
            droidFont.setColor(0xFFDDDDDD);
            droidFont.setTextSize(ScreenHelper.getScaled(21));
            droidFont.setTextAlign(Paint.Align.LEFT);
            if(stockInfo.productName != null)
                screenDC.drawText(stockInfo.productName, stockInfo.bounds.left, stockInfo.bounds.top + ScreenHelper.getScaled(20), droidFont);

            segoeCondensedFont.setColor(0xFFD0D0D0);
            segoeCondensedFont.setTextAlign(Paint.Align.LEFT);
            segoeCondensedFont.setTextSize(ScreenHelper.getScaled(19));

            String sInventory;

            sInventory = MsgCloud.getMessage("Stock") + " : " + stockInfo.getCurrentStockAsString();

            if(stockInfo.measuringUnitName != null && !stockInfo.measuringUnitName.isEmpty())
            {
                // When a unit name is present, the stock in that unit is appended in parentheses
                // after a run of spaces.
                sInventory += "       ( " + stockInfo.getMeasuringUnitStockAsString() + " " + stockInfo.measuringUnitName + " )";
            }
            screenDC.drawText(sInventory, stockInfo.bounds.left, stockInfo.bounds.top + ScreenHelper.getScaled(45), segoeCondensedFont);

            //We draw the document stock
            if(stockInfo.documentStock != 0)
            {
                // This row is drawn only when the document stock is non-zero.
                String sUnitsInInventory = MsgCloud.getMessage("UnitsInInventory") + " :";
                screenDC.drawText(sUnitsInInventory, stockInfo.bounds.left, stockInfo.bounds.top + ScreenHelper.getScaled(85), segoeCondensedFont);

                Rect textBounds = new Rect();
                // The label's measured width places the value 10 scaled after the label, on the
                // same baseline.
                segoeCondensedFont.getTextBounds(sUnitsInInventory, 0, sUnitsInInventory.length(), textBounds);
                textWidth = textBounds.width();    //The width is only set inside the getTextBounds.

                // The larger size stays on droidFont for any later drawing in this frame that does
                // not set its own size.
                droidFont.setTextSize(ScreenHelper.getScaled(25));
                screenDC.drawText(stockInfo.getDocumentStockAsString(), stockInfo.bounds.left + textWidth + ScreenHelper.getScaled(10), stockInfo.bounds.top + ScreenHelper.getScaled(85), droidFont);
            }
        }

        int baseLine;
        if(totalInfo.isVisible)
        {
            segoeCondensedFont.setColor(0xFFD0D0D0);
            segoeCondensedFont.setTextAlign(Paint.Align.LEFT);
            segoeCondensedFont.setTextSize(ScreenHelper.getScaled(23));
            // The "Total" label is left-aligned 25 scaled inside the block. The amounts below are
            // right-aligned to the block's right edge.
            baseLine = totalInfo.bounds.top + ScreenHelper.getScaled(30);
            screenDC.drawText(MsgCloud.getMessage("Total"), totalInfo.bounds.left + ScreenHelper.getScaled(25), baseLine, segoeCondensedFont);

            baseLine = totalInfo.bounds.top + ScreenHelper.getScaled(30);
            droidFont.setColor(0xFFCCCCCC);
            droidFont.setTextSize(ScreenHelper.getScaled(28));

            // With RIGHT alignment, the x coordinate marks where the text ends, so both amounts
            // line up on bounds.right.
            droidFont.setTextAlign(Paint.Align.RIGHT);
            screenDC.drawText(totalInfo.getTotalAmountAsString(), totalInfo.bounds.right, baseLine, droidFont);

            // The change amount sits 40 scaled below the total on the same right edge, drawn in
            // white.
            baseLine = totalInfo.bounds.top + ScreenHelper.getScaled(70);
            droidFont.setColor(0xFFFFFFFF);
            screenDC.drawText(totalInfo.getChangeAsString(), totalInfo.bounds.right, baseLine, droidFont);
        }

        // The selection color is refreshed here, so a setSelectionColor call shows on the next
        // draw. droidFont is handed on with whatever color, size and alignment the last text block
        // left on it.
        textSelectedPaint.setColor(backColor);
        if(edit1.isVisible == true)
        {
            // In password mode, edit1 is drawn with circlePaint in place of the text paint.
            if(isPassword == true)
                edit1.drawPassword(screenDC, circlePaint , roundRectShape, textSelectedPaint, frameColor);
            else
                edit1.draw(screenDC, droidFont, roundRectShape, textSelectedPaint, frameColor);
        }

        // Besides drawing the description under edit1, this branch moves edit2 down to 180 to 240
        // scaled, overriding the bounds set at the top of draw for this frame only.
        if(edit2Description != null)
        {
            droidFont.setColor(0xFFDDDDDD);
            droidFont.setTextSize(ScreenHelper.getScaled(21));
            droidFont.setTextAlign(Paint.Align.LEFT);
            screenDC.drawText(edit2Description, edit1.bounds.left + ScreenHelper.getScaled(5), edit1.bounds.bottom + ScreenHelper.getScaled(22), droidFont);
            edit2.bounds.set(ScreenHelper.getScaled(32), ScreenHelper.getScaled(180), width - ScreenHelper.getScaled(31), ScreenHelper.getScaled(240));
        }

        // The caption is drawn 10 scaled above edit2's top, wherever this frame placed edit2.
        if(edit2.isVisible == true)
        {
            if(edit2Caption != null)
            {
                droidFont.setColor(0xFFDDDDDD);
                droidFont.setTextSize(ScreenHelper.getScaled(21));
                droidFont.setTextAlign(Paint.Align.LEFT);
                screenDC.drawText(edit2Caption, edit2.bounds.left + ScreenHelper.getScaled(5), edit2.bounds.top - ScreenHelper.getScaled(10), droidFont);
            }

            edit2.draw(screenDC, droidFont, roundRectShape, textSelectedPaint, frameColor);
        }

        // Buttons are drawn in list order, so a later button paints over an earlier one with the
        // same bounds.
        for(KeyboardPopupButton btn : buttons)
        {
            if(btn.isVisible == true)
                btn.draw(screenDC, droidFont, roundRectShape, backColor);		//Paint with same color as edit boxes
        }

        // The check box is drawn last and sits above any button that overlaps it.
        if(checkBox.isVisible == true)
            checkBox.draw(screenDC, droidFont);
    }

    //---------------------------------------------------------------------------------------------
    public boolean isEditTouched(int x, int y)
    {
        // edit1 is tested first, so a point inside both edits goes to edit1. Tapping the focused
        // edit calls changeTextSelection. Tapping the other edit moves focus to it and calls
        // selectText.
        if(edit1.isInBounds(x, y) == true)
        {
            if(edit1.isCurrentEdit == true)
            {
                edit1.changeTextSelection();
            }
            else
            {
                // These lines set the flags the same way setCurrentEdit does, then select the
                // text.
                currentEdit = edit1;
                edit1.isCurrentEdit = true;
                edit2.isCurrentEdit = false;
                edit1.selectText();
            }

            return true;
        }

        if(edit2.isInBounds(x, y) == true)
        {
            if(edit2.isCurrentEdit == true)
            {
                edit2.changeTextSelection();
            }
            else
            {
                currentEdit = edit2;
                edit2.isCurrentEdit = true;
                edit1.isCurrentEdit = false;
                edit2.selectText();
            }

            return true;
        }

        return false;
    }

    //---------------------------------------------------------------------------------------------
    public int getButtonTouched(int x, int y)
    {
        // Returns the id of the first button in list order that contains the point, and marks it
        // pressed. It returns -1 when no button contains the point.
        for(KeyboardPopupButton btn : buttons)
        {
            if(btn.isInBounds(x, y) == true)
            {
                btn.isPressed = true;
                return btn.id;
            }
        }

        return -1;
    }

    //---------------------------------------------------------------------------------------------
    public boolean isCheckBoxTouched(int x, int y)
    {
        //We verify if the check was touched and toggle it.
        if(checkBox.isInBounds(x, y))
        {
            // Each touch inside the bounds flips the state, so two touches restore it.
            checkBox.isChecked = !checkBox.isChecked;
            return  true;
        }

        return false;
    }
}

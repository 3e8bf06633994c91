/*
 * A full-screen overlay view that dims everything beneath it and draws a centered nine-patch
 * dialog with a title, a wrapped message, and either one accept button or two or three coloured
 * option buttons. Touches on those buttons hide the view and are reported through an
 * OnMessageBoxEventListener. setSize, reached through initialize, must run before the view is
 * drawn or touched, because it builds dialogBounds and every button rectangle from the stored
 * width and height. showQuery then fills the title, message and options and makes the view
 * visible. onDraw and onTouchEvent both read that shared state. Bitmap and text sizes switch
 * between normal and large variants on Utils.isHorizontalUserterms each time they are used.
 */
package com.obvetor.hioscreen.messagebox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.i18n.MsgCloud;

public class MessageBox extends View {

    /**
     * Colour codes for an option; getButtonFromColor maps each one to a button bitmap, and any
     * other value maps to null.
     */
    public static final int COLOR_GREEN=1;
    public static final int COLOR_RED=2;
    public static final int COLOR_GRAY=3;

    private final NinePatchDrawable background;
    private final Bitmap buttonClose;
    /**
     * The large variants are used whenever Utils.isHorizontalUserterms is false.
     */
    private final Bitmap largeButtonClose;
    private final Bitmap redButton;
    private final Bitmap greenButton;
    private final Bitmap grayButton;
    private final Bitmap largeRedButton;
    private final Bitmap largeGreenButton;
    private final Bitmap largeGrayButton;
    /**
     * Shared by the title, the accept caption and the option captions. Each draw method sets
     * colour, size and alignment before drawing, so settings left by one do not carry into the
     * next.
     */
    private final TextPaint titleTextPaint;
    private final TextPaint messageTextPaint;
    /**
     * Rounded outline shape for the accept button; drawOkButton switches it to FILL before
     * drawing.
     */
    private final ShapeDrawable buttonOkRect;

    private int width;
    private int height;
    /**
     * Starts empty, while the button rectangles stay null until setSize runs, and onDraw
     * dereferences those.
     */
    private Rect dialogBounds = new Rect();
    private Rect buttonCloseBounds;
    private Rect buttonOkBounds;
    private Rect option1Bounds;
    private Rect option2Bounds;
    private Rect option3Bounds;

    private String title = "";
    private String message = "";

    /**
     * Recomputed by every showQuery call from the message length.
     */
    private boolean isMessageCentered = true;
    private boolean canClose = false;

    /**
     * Chooses between option buttons and the single accept button, in both onDraw and
     * onTouchEvent.
     */
    private boolean isQuery = false;
    private MessageOption option1;
    private MessageOption option2;
    private MessageOption option3;

    /**
     * True selects the two-button layout and false the three-button row; setSize always resets it
     * to true.
     */
    private boolean isTwoOptionsDialog = true;

    /**
     * Zero means no id has been assigned yet; sendResult adopts the first reported result as the
     * id.
     */
    private int messageId;

    private OnMessageBoxEventListener listener;

    public MessageBox(Context context, AttributeSet attributeSet){
        super(context, attributeSet);

        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Segoe Condensed.ttf");
        background = (NinePatchDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.messagebox, null);
        buttonClose = BitmapFactory.decodeResource(context.getResources(), R.drawable.close);
        // Double-size close icon for the non-horizontal layout.
        largeButtonClose = Bitmap.createScaledBitmap(buttonClose, buttonClose.getWidth()*2, buttonClose.getHeight()*2, true);
        redButton = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_red);
        greenButton = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_green);
        grayButton = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_grey);
        // Large buttons are forced to 210x90 pixels regardless of the source image size.
        largeRedButton = Bitmap.createScaledBitmap(redButton, 210, 90, true);
        largeGreenButton = Bitmap.createScaledBitmap(greenButton, 210, 90, true);
        largeGrayButton = Bitmap.createScaledBitmap(grayButton, 210, 90, true);

        titleTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titleTextPaint.setColor(Color.WHITE);
        titleTextPaint.setTextAlign(Paint.Align.RIGHT);

        messageTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        messageTextPaint.setTypeface(myTypeface);
        messageTextPaint.setFlags(messageTextPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        messageTextPaint.setColor(0xffd0d0d0);
        messageTextPaint.setTextAlign(Paint.Align.LEFT);
        // Initial size only; showQuery replaces it with getMessageTextSize.
        messageTextPaint.setTextSize(Utils.pxToDp(19+getExtraTextSize()));

        final float radius = 3;
        // Eight values give an x and y radius for each of the four corners, all 3.
        float[] outerR = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
        RoundRectShape rectShape = new RoundRectShape(outerR, null, null);
        buttonOkRect = new ShapeDrawable(rectShape);
        buttonOkRect.getPaint().setAntiAlias(true);
        buttonOkRect.getPaint().setStyle(Paint.Style.STROKE);

        // Stays hidden until showQuery makes it visible.
        setVisibility(View.INVISIBLE);
    }

    public void initialize() {
        // When not horizontal the screen dimensions are passed swapped, so width receives
        // Utils.screenHeight.
        if(Utils.isHorizontalUserterms()) {
            setSize((int) Utils.screenWidth, (int) Utils.screenHeight);
        } else {
            setSize((int) Utils.screenHeight, (int) Utils.screenWidth);
        }
    }

    public void setOnMessageBoxEventListener(OnMessageBoxEventListener listener) {
        this.listener = listener;
    }

    public void showQuery(String title, String message, int option1Id, String option1Caption, int option1Color, int option2Id, String option2Caption, int option2Color) {
        // Convenience form that always lets the user close the dialog.
        showQuery(title, message, option1Id, option1Caption, option1Color, option2Id, option2Caption, option2Color, true);
    }

    public void showQuery(String title, String message, int option1Id, String option1Caption, int option1Color, int option2Id, String option2Caption, int option2Color, boolean canClose) {
        // Cleared so the id of the first option tapped becomes the messageId reported to the
        // listener.
        messageId = 0;

        // Messages that are null or shorter than 150 characters are centered at the larger size.
        // For example, a 149-character message uses pxToDp(24) in the horizontal layout and
        // pxToDp(34) otherwise, while a 150-character one drops to 21 or 31.
        isMessageCentered = message==null || message.length()<150;
        messageTextPaint.setTextSize(getMessageTextSize());

        this.title = title;
        this.message = message;

        option1 = new MessageOption();
        option1.id = option1Id;
        option1.caption = option1Caption;
        option1.color = option1Color;
        option2 = new MessageOption();
        option2.id = option2Id;
        option2.caption = option2Caption;
        option2.color = option2Color;
        // Clearing option3 makes both drawOptions and onTouchEvent skip the third button.
        option3 = null;
        isQuery = true;
        // Restores the two-button rectangles only when an earlier layout had switched to the
        // three-button row.
        if(!isTwoOptionsDialog) {
            isTwoOptionsDialog = true;
            updateOptionButtonsLayout();
        }
        this.canClose = canClose;

        setVisibility(View.VISIBLE);
        // Raises the view above its siblings so the overlay covers them.
        bringToFront();
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the dialog rectangle centered in the view and positions every button relative to it.
     * For example, in the horizontal layout with width 1280 and pxToDp(600) equal to 600,
     * dialogLeft is 640-300 = 340 and dialogRight is 940.
     */
    public void setSize(int width, int height) {
        isTwoOptionsDialog = true;
        this.width = width;
        this.height = height;

        // onMeasure reports the same values, so the view always takes this size whatever its
        // parent asks for.
        setMeasuredDimension(width, height);
        int dialogWidth = Utils.pxToDp(Utils.isHorizontalUserterms()?600:700);
        int dialogHeight = Utils.pxToDp(Utils.isHorizontalUserterms()?350:410);
        int dialogLeft = width/2 - dialogWidth/2;
        int dialogTop = height/2 - dialogHeight/2;
        int dialogRight = dialogLeft + dialogWidth;
        int dialogBottom = dialogTop + dialogHeight;

        dialogBounds = new Rect(dialogLeft, dialogTop, dialogRight, dialogBottom);

        if(Utils.isHorizontalUserterms()) {
            buttonCloseBounds = new Rect(dialogRight - Utils.pxToDp(75), dialogTop + Utils.pxToDp(15), dialogRight - Utils.pxToDp(10), dialogTop + Utils.pxToDp(75));
            // The accept button is 140 wide, centered on the dialog, with its bottom edge 40 above
            // the dialog's bottom.
            buttonOkBounds = new Rect((dialogLeft + (dialogWidth / 2)) - Utils.pxToDp(70), dialogBottom - Utils.pxToDp(90), (dialogLeft + (dialogWidth / 2)) + Utils.pxToDp(70), dialogBottom - Utils.pxToDp(40));

            // Option 1 ends 10 left of the dialog's center line and option 2 starts 13 right of
            // it; both have the same top and bottom.
            option1Bounds = new Rect((dialogLeft + (dialogWidth / 2)) - Utils.pxToDp(160), dialogBottom - Utils.pxToDp(95), (dialogLeft + (dialogWidth / 2)) - Utils.pxToDp(10), dialogBottom - Utils.pxToDp(45));
            option2Bounds = new Rect((dialogLeft + (dialogWidth / 2)) + Utils.pxToDp(13), dialogBottom - Utils.pxToDp(95), (dialogLeft + (dialogWidth / 2)) + Utils.pxToDp(160), dialogBottom - Utils.pxToDp(45));
        } else {
            buttonCloseBounds = new Rect(dialogRight - Utils.pxToDp(115), dialogTop + Utils.pxToDp(15), dialogRight - Utils.pxToDp(10), dialogTop + Utils.pxToDp(75));
            buttonOkBounds = new Rect((dialogLeft + (dialogWidth / 2)) - Utils.pxToDp(100), dialogBottom - Utils.pxToDp(130), (dialogLeft + (dialogWidth / 2)) + Utils.pxToDp(100), dialogBottom - Utils.pxToDp(50));

            option1Bounds = new Rect((dialogLeft + (dialogWidth / 2)) - Utils.pxToDp(220), dialogBottom - Utils.pxToDp(135), (dialogLeft + (dialogWidth / 2)) - Utils.pxToDp(20), dialogBottom - Utils.pxToDp(55));
            option2Bounds = new Rect((dialogLeft + (dialogWidth / 2)) + Utils.pxToDp(23), dialogBottom - Utils.pxToDp(135), (dialogLeft + (dialogWidth / 2)) + Utils.pxToDp(220), dialogBottom - Utils.pxToDp(55));
        }
    }

    /**
     * Recomputes the option rectangles for the current isTwoOptionsDialog value. The two-button
     * branch reproduces the rectangles from setSize, and the other branch lays out a row of three
     * equal buttons.
     */
    private void updateOptionButtonsLayout() {
        int dialogWidth = Utils.pxToDp(Utils.isHorizontalUserterms()?600:700);
        int dialogHeight = Utils.pxToDp(Utils.isHorizontalUserterms()?350:410);
        int dialogLeft = width/2 - dialogWidth/2;
        int dialogTop = height/2 - dialogHeight/2;
        int dialogBottom = dialogTop + dialogHeight;
        int buttonHeight = Utils.pxToDp(Utils.isHorizontalUserterms()?50:90);

        if(isTwoOptionsDialog) {
            if(Utils.isHorizontalUserterms()) {
                option1Bounds = new Rect((dialogLeft + dialogWidth / 2) - Utils.pxToDp(160), dialogBottom - Utils.pxToDp(95), (dialogLeft + dialogWidth / 2) - Utils.pxToDp(10), dialogBottom - Utils.pxToDp(45));
                option2Bounds = new Rect((dialogLeft + dialogWidth / 2) + Utils.pxToDp(13), dialogBottom - Utils.pxToDp(95), (dialogLeft + dialogWidth / 2) + Utils.pxToDp(160), dialogBottom - Utils.pxToDp(45));
            } else {
                option1Bounds = new Rect((dialogLeft + dialogWidth / 2) - Utils.pxToDp(220), dialogBottom - Utils.pxToDp(135), (dialogLeft + dialogWidth / 2) - Utils.pxToDp(20), dialogBottom - Utils.pxToDp(55));
                option2Bounds = new Rect((dialogLeft + dialogWidth / 2) + Utils.pxToDp(23), dialogBottom - Utils.pxToDp(135), (dialogLeft + dialogWidth / 2) + Utils.pxToDp(220), dialogBottom - Utils.pxToDp(55));
            }
        } else {
            int margin = Utils.pxToDp(8);
            // Example: with dialogWidth 600 and margin 8, buttonWidth is 200-32 = 168.
            int buttonWidth = (dialogWidth/3) - (margin*4);

            // three buttons centered on the screen, side by side
            int x = ((int)Utils.screenWidth/2) - (int)(margin + 1.5*buttonWidth);
            // Every button shares a bottom edge 45 above the dialog's bottom and is buttonHeight
            // tall.
            option1Bounds = new Rect(x, dialogBottom - Utils.pxToDp(45) - buttonHeight, x + buttonWidth, dialogBottom - Utils.pxToDp(45));
            x += margin + buttonWidth;
            option2Bounds = new Rect(x, dialogBottom - Utils.pxToDp(45) - buttonHeight, x + buttonWidth, dialogBottom - Utils.pxToDp(45));
            x += margin + buttonWidth;
            option3Bounds = new Rect(x, dialogBottom - Utils.pxToDp(45) - buttonHeight, x + buttonWidth, dialogBottom - Utils.pxToDp(45));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs, so the size always comes from setSize.
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Translucent black fill over the whole view dims whatever lies beneath the dialog.
        canvas.drawColor(0x45000000);

        if(dialogBounds!=null) {
            background.setBounds(dialogBounds);
            background.draw(canvas);
        }

        drawTitle(canvas);
        drawMessage(canvas);

        // The close icon is drawn 10 right and 5 down inside its larger touch rectangle.
        if(canClose)
            DrawBitmapHelper.drawBitmap(canvas, getButtonClose(), buttonCloseBounds.left + Utils.pxToDp(10), buttonCloseBounds.top + Utils.pxToDp(5), null);

        if(!isQuery) {
            drawOkButton(canvas);
        } else {
            drawOptions(canvas);
        }
    }

    private void drawTitle(Canvas canvas) {
        // Set on every draw because drawOkButton and drawOptions leave the shared paint white,
        // centered or resized.
        titleTextPaint.setColor(0xffdddddd);
        titleTextPaint.setTextSize(Utils.pxToDp(22+getExtraTextSize()));
        titleTextPaint.setTextAlign(Paint.Align.LEFT);

        int textX = dialogBounds.left + Utils.pxToDp(35);
        // This is the text baseline, which sits lower in the non-horizontal layout.
        int textY = dialogBounds.top + Utils.pxToDp(Utils.isHorizontalUserterms()?50:60);

        if(title!=null)
            canvas.drawText(title, textX, textY, titleTextPaint);
    }

    private void drawMessage(Canvas canvas) {
        if(message!=null) {
            // Short centered messages start 130 below the dialog top. Long messages are
            // left-aligned from 70 below the top with a wider right edge, so more text fits.
            if(isMessageCentered) {
                Rect area = new Rect(dialogBounds.left + Utils.pxToDp(35), dialogBounds.top + Utils.pxToDp(130), dialogBounds.right - Utils.pxToDp(30), dialogBounds.bottom - Utils.pxToDp(100));
                drawText(canvas, message, messageTextPaint, area, Layout.Alignment.ALIGN_CENTER);
            } else {
                Rect area = new Rect(dialogBounds.left + Utils.pxToDp(35), dialogBounds.top + Utils.pxToDp(70), dialogBounds.right - Utils.pxToDp(20), dialogBounds.bottom - Utils.pxToDp(100));
                drawText(canvas, message, messageTextPaint, area, Layout.Alignment.ALIGN_NORMAL);
            }
        }
    }

    private void drawOkButton(Canvas canvas) {
        // FILL is set on each draw because the paint was created with STROKE.
        buttonOkRect.getPaint().setStyle(Paint.Style.FILL);
        buttonOkRect.getPaint().setColor(0xff70a965);
        buttonOkRect.setBounds(buttonOkBounds);
        buttonOkRect.draw(canvas);

        titleTextPaint.setColor(0xffffffff);
        titleTextPaint.setTextSize(Utils.pxToDp(20+getExtraTextSize()));
        titleTextPaint.setTextAlign(Paint.Align.CENTER);

        // Moves the baseline below the button's center so the caption looks vertically centered.
        int textY = buttonOkBounds.centerY() + Utils.pxToDp(Utils.isHorizontalUserterms()?7:9);
        canvas.drawText(MsgCloud.getMessage("Accept"), buttonOkBounds.centerX(), textY, titleTextPaint);
    }

    private Bitmap getButtonFromColor(int color) {
        // Horizontal layouts use the original bitmaps and the others use the large ones.
        switch (color) {
            case COLOR_GREEN: return Utils.isHorizontalUserterms()?greenButton:largeGreenButton;
            case COLOR_RED: return Utils.isHorizontalUserterms()?redButton:largeRedButton;
            case COLOR_GRAY: return Utils.isHorizontalUserterms()?grayButton:largeGrayButton;
            default: return null;
        }
    }

    private void drawOptions(Canvas canvas) {
        if(isTwoOptionsDialog) {
            // In the two-button layout the bitmaps are drawn at their own (scaled) size from the
            // top-left corner. In the three-button row they are stretched to the rectangle width
            // with proportional height.
            DrawBitmapHelper.drawBitmap(canvas, getButtonFromColor(option1.color), option1Bounds.left, option1Bounds.top, null);
            if(option2!=null)
                DrawBitmapHelper.drawBitmap(canvas, getButtonFromColor(option2.color), option2Bounds.left, option2Bounds.top, null);

            titleTextPaint.setTextSize(Utils.pxToDp(20+getExtraTextSize()));
        } else {
            DrawBitmapHelper.drawFixedWidthBitmap(canvas, getButtonFromColor(option1.color), option1Bounds.left, option1Bounds.top, option1Bounds.width(), null);
            if(option2!=null)
                DrawBitmapHelper.drawFixedWidthBitmap(canvas, getButtonFromColor(option2.color), option2Bounds.left, option2Bounds.top, option2Bounds.width(), null);
            if(option3!=null)
                DrawBitmapHelper.drawFixedWidthBitmap(canvas, getButtonFromColor(option3.color), option3Bounds.left, option3Bounds.top, option3Bounds.width(), null);

            titleTextPaint.setTextSize(Utils.pxToDp(18+getExtraTextSize()));
        }

        titleTextPaint.setColor(0xffffffff);
        titleTextPaint.setTextAlign(Paint.Align.LEFT);

        // Each caption is clipped to its own button, wrapped to the button width and centered by
        // StaticLayout.
        canvas.save();
        canvas.clipRect(option1Bounds);
            StaticLayout textLayout = new StaticLayout(option1.caption, titleTextPaint, option1Bounds.width(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);

            // The vertical caption offset depends on orientation and layout: 18 or 24 when
            // horizontal, 27 or 25 otherwise, before pxToDp scaling.
            int captionMargin = Utils.isHorizontalUserterms()?(isTwoOptionsDialog?18:24):(isTwoOptionsDialog?27:25);
            int multipleLinesAdjust = Utils.pxToDp(12);

            // A caption that wraps onto two or more lines starts 12 higher so the extra line stays
            // inside the button.
            if(textLayout.getLineCount()>1)
                canvas.translate(option1Bounds.left, option1Bounds.top + Utils.pxToDp(captionMargin) - multipleLinesAdjust);
            else
                canvas.translate(option1Bounds.left, option1Bounds.top + Utils.pxToDp(captionMargin));

            textLayout.draw(canvas);
        canvas.restore();

        if(option2!=null) {
            canvas.save();
            canvas.clipRect(option2Bounds);
                textLayout = new StaticLayout(option2.caption, titleTextPaint, option2Bounds.width(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
                if(textLayout.getLineCount()>1)
                    canvas.translate(option2Bounds.left, option2Bounds.top + Utils.pxToDp(captionMargin) - multipleLinesAdjust);
                else
                    canvas.translate(option2Bounds.left, option2Bounds.top + Utils.pxToDp(captionMargin));

                textLayout.draw(canvas);
            canvas.restore();
        }

        if(option3!=null) {
            canvas.save();
            canvas.clipRect(option3Bounds);
                textLayout = new StaticLayout(option3.caption, titleTextPaint, option3Bounds.width(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
                if(textLayout.getLineCount()>1)
                    canvas.translate(option3Bounds.left, option3Bounds.top + Utils.pxToDp(captionMargin) - multipleLinesAdjust);
                else
                    canvas.translate(option3Bounds.left, option3Bounds.top + Utils.pxToDp(captionMargin));

                textLayout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Wraps text to the area's width and draws it from the area's top-left corner; any lines past
     * the bottom edge are clipped away.
     */
    protected void drawText(Canvas canvas, String text, TextPaint textPaint, Rect area, Layout.Alignment alignment) {
        if(text==null)
            return;

        canvas.save();
        canvas.clipRect(area);
            // Line spacing multiplier 1, extra spacing 0, and no font padding.
            StaticLayout textLayout = new StaticLayout(text, textPaint, area.width(), alignment,1,0,false);
            canvas.translate(area.left,area.top);
            textLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int touchX = (int)ev.getX();
        int touchY = (int)ev.getY();

        // Only ACTION_DOWN acts. Options are tested in order 1, 2, 3 and then close, so the first
        // matching rectangle wins.
        if(ev.getAction()==MotionEvent.ACTION_DOWN) {
            if(isQuery) {
                if(option1!=null && option1Bounds.contains(touchX, touchY)) {
                    setVisibility(View.INVISIBLE);
                    sendResult(false, option1.id);
                } else if(option2!=null && option2Bounds.contains(touchX, touchY)) {
                    setVisibility(View.INVISIBLE);
                    sendResult(false, option2.id);
                } else if(option3!=null && option3Bounds.contains(touchX, touchY)) {
                    setVisibility(View.INVISIBLE);
                    sendResult(false, option3.id);
                } else if(canClose && buttonCloseBounds.contains(touchX, touchY)) {
                    setVisibility(View.INVISIBLE);
                    sendResult(true, 0);
                }
            } else {
                // Without options, either the close icon or the accept button hides the box, but
                // the listener is notified only when messageId is nonzero.
                boolean closePressed = canClose && buttonCloseBounds.contains(touchX, touchY);

                if(closePressed || buttonOkBounds.contains(touchX, touchY)) {
                    setVisibility(View.INVISIBLE);
                    if(messageId!=0)
                        sendResult(closePressed, messageId);
                }
            }
        }

        performClick();

        // Returns true for every touch, so nothing under the overlay gets touches while it is
        // visible.
        return true;
    }

    /**
     * Does nothing without a listener. After showQuery, tapping option id 5 sets messageId to 5
     * and reports (5, false, 5). Closing a query with no id assigned reports (0, true, 0) and
     * leaves messageId at 0.
     */
    public void sendResult(boolean closePressed, int result) {
        if(listener!=null){
            if(messageId==0)
                messageId = result;
            listener.onMessageBoxResult(messageId, closePressed, result);
        }
    }

    public boolean isVisible() {
        return getVisibility()==View.VISIBLE;
    }

    private int getMessageTextSize(){
        // Centered short messages use 24 plus the extra size, and left-aligned long ones use 21.
        if(isMessageCentered)
            return Utils.pxToDp(24+getExtraTextSize());
        else
            return Utils.pxToDp(21+getExtraTextSize());
    }

    private int getExtraTextSize(){
        // Adds 10 to every text size outside the horizontal layout.
        return Utils.isHorizontalUserterms()?0:10;
    }

    private Bitmap getButtonClose(){
        return Utils.isHorizontalUserterms()?buttonClose:largeButtonClose;
    }

    /**
     * Holds one option's reported id, its caption text and its colour code.
     */
    private static class MessageOption {

        public int id;
        public String caption;
        public int color;
    }
}

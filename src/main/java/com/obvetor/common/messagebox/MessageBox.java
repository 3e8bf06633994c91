/*
 * Fills the screen with a dimmed overlay and paints a modal dialog on it: a nine-patch background,
 * a title, a wrapped message, an optional close icon, and then either one accept button or up to
 * three colored option buttons. Callers first size the view through initialize or setSize, which
 * work out the dialog and button rectangles from the view size. A show, showQuery or showMessage
 * call then stores the text and options and makes the view visible, and onDraw renders from those
 * fields. onTouchEvent hit-tests ACTION_DOWN against the same rectangles, hides the view and
 * reports through sendResult to the OnMessageBoxEventListener. Sizes and offsets switch between
 * two sets of constants depending on Utils.isHorizontalUserterms().
 */
package com.obvetor.common.messagebox;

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

import com.obvetor.common.Utils;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hioscreen.R;

public class MessageBox extends View {

    /**
     * Color codes kept in MessageOption.color and turned into bitmaps by getButtonFromColor; any
     * other value maps to null.
     */
    public static final int COLOR_GREEN = 1;
    public static final int COLOR_RED = 2;
    public static final int COLOR_GRAY = 3;
    private final NinePatchDrawable background;
    private final Bitmap buttonClose;
    /**
     * Close icon at twice its decoded size, used when isHorizontalUserterms() is false.
     */
    private final Bitmap largeButtonClose;
    private final Bitmap redButton;
    private final Bitmap greenButton;
    private final Bitmap grayButton;
    /**
     * Option bitmaps scaled to a fixed 210x90 pixels, with no pxToDp conversion; they replace the
     * originals when isHorizontalUserterms() is false.
     */
    private final Bitmap largeRedButton;
    private final Bitmap largeGreenButton;
    private final Bitmap largeGrayButton;
    /**
     * Shared by the title, the accept caption and the option captions; each draw method sets
     * color, size and alignment again before it paints.
     */
    private final TextPaint titleTextPaint;
    private final TextPaint messageTextPaint;
    /**
     * Rounded rectangle filled green behind the accept caption; its paint is changed in place on
     * every draw.
     */
    private final ShapeDrawable buttonOkRect;
    private OnMessageBoxEventListener listener;
    /**
     * Set only by setSize; onMeasure reports these values, so the view keeps the last size given
     * to setSize whatever its parent asks.
     */
    private int width;
    private int height;
    private Rect dialogBounds = new Rect();
    /**
     * Stays null until setSize runs; onDraw reads it when canClose is set and onTouchEvent reads
     * it on a tap, so setSize must come before either.
     */
    private Rect buttonCloseBounds;
    private String title = "";
    private String message = "";
    /**
     * True when the message is null or under 150 characters; picks the centered layout and the
     * larger font.
     */
    private boolean isMessageCentered = true;
    private boolean canClose = false;
    /**
     * False draws the accept button and uses the plain dismiss rules; true draws the option
     * buttons and reports option ids.
     */
    private boolean isQuery = false;
    private MessageOption option1;
    private MessageOption option2;
    private MessageOption option3;
    private Rect buttonOkBounds;
    private Rect option1Bounds;
    private Rect option2Bounds;
    private Rect option3Bounds;
    /**
     * Zero means no id is set; sendResult then uses the reported result as the id.
     */
    private int messageId;
    /**
     * Picks two side-by-side buttons; when false, updateOptionButtonsLayout builds three narrower
     * buttons instead.
     */
    private boolean isTwoOptionsDialog = true;

    /**
     * Loads the font, background and bitmaps once, and starts invisible so nothing shows until a
     * show method runs.
     */
    public MessageBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface segoeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Segoe Condensed.ttf");
        background = (NinePatchDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.messagebox, null);

        buttonClose = BitmapFactory.decodeResource(context.getResources(), R.drawable.close);
        largeButtonClose = Bitmap.createScaledBitmap(buttonClose, buttonClose.getWidth() * 2, buttonClose.getHeight() * 2, true);

        redButton = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_red);
        greenButton = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_green);
        grayButton = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_grey);

        largeRedButton = Bitmap.createScaledBitmap(redButton, 210, 90, true);
        largeGreenButton = Bitmap.createScaledBitmap(greenButton, 210, 90, true);
        largeGrayButton = Bitmap.createScaledBitmap(grayButton, 210, 90, true);

        titleTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titleTextPaint.setColor(Color.WHITE);
        titleTextPaint.setTextAlign(Paint.Align.RIGHT);

        messageTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        messageTextPaint.setTypeface(segoeFace);
        messageTextPaint.setFlags(messageTextPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        messageTextPaint.setColor(Color.WHITE);
        messageTextPaint.setTextAlign(Paint.Align.LEFT);
        messageTextPaint.setTextSize(Utils.pxToDp(19 + getExtraTextSize()));

        // Init shape
        float r = 3;
        // Eight values give the x and y radius of each of the four corners, so every corner is
        // rounded by 3.
        RoundRectShape rectShape = new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null);
        buttonOkRect = new ShapeDrawable(rectShape);

        buttonOkRect.getPaint().setAntiAlias(true);
        // drawOkButton switches this paint to FILL before each draw, so the stroke style never
        // reaches the screen.
        buttonOkRect.getPaint().setStyle(Paint.Style.STROKE);

        setVisibility(View.INVISIBLE);
    }

    /**
     * When horizontal is false, the screen dimensions are swapped, so the view's width is taken
     * from Utils.screenHeight.
     */
    public void initialize(boolean horizontal) {
        if (horizontal) {
            setSize((int) Utils.screenWidth, (int) Utils.screenHeight);
        } else {
            setSize((int) Utils.screenHeight, (int) Utils.screenWidth);
        }
    }

    public void setOnMessageBoxEventListener(OnMessageBoxEventListener listener) {
        this.listener = listener;
    }

    /**
     * Dismissed by the close icon or the accept button; messageId is reset to 0, so a tap reports
     * nothing unless an id-taking overload sets one afterwards.
     */
    public void show(String title, String message) {
        messageId = 0;
        isQuery = false;
        this.title = title;
        this.message = message;
        // A 149-character message is centered at 24 plus the extra size, a 150-character one is
        // left-aligned at 21 plus the extra size.
        isMessageCentered = (message == null || message.length() < 150) ? true : false;
        messageTextPaint.setTextSize(getMessageTextSize());
        canClose = true;

        show();
        bringToFront();
    }

    public void show(String title, String message, boolean large) {
        messageId = 0;
        isQuery = false;
        isMessageCentered = (message == null || message.length() < 150) ? true : false;
        messageTextPaint.setTextSize(getMessageTextSize());
        this.title = title;
        this.message = message;
        canClose = true;

        show();
        bringToFront();
    }

    /**
     * messageId must be set after the delegate call, because the delegate resets it to 0.
     */
    public void show(int messageId, String title, String message, boolean large) {
        show(title, message, large);
        this.messageId = messageId;
    }

    /**
     * Overrides the canClose value of true that the delegate sets; with false, only the accept
     * button dismisses the box.
     */
    public void show(int messageId, String title, String message, boolean large, boolean canClose) {
        show(title, message, large);
        this.messageId = messageId;
        this.canClose = canClose;
    }

    /**
     * Same as the full showQuery with the close icon enabled.
     */
    public void showQuery(String title, String message, int answer1Id, String answer1Caption, int answer1Color, int answer2Id, String answer2Caption, int answer2Color) {
        showQuery(title, message, answer1Id, answer1Caption, answer1Color, answer2Id, answer2Caption, answer2Color, true);
    }

    /**
     * One button drawn through the option path with the given caption and color; its id stays 0,
     * so a tap reports (0, false, 0). canClose keeps its earlier value.
     */
    public void showMessage(String title, String message, String caption, int color) {
        messageId = 0;
        isMessageCentered = true;
        messageTextPaint.setTextSize(getMessageTextSize());
        this.title = title;
        this.message = message;

        option1 = new MessageOption();
        option1.caption = caption;
        option1.color = color;
        // Points option1 at the accept button's rectangle, unless updateOptionButtonsLayout runs
        // below and replaces it with the left two-button slot.
        option1Bounds = buttonOkBounds;
        isQuery = true;

        option2 = null;
        option3 = null;
        if (!isTwoOptionsDialog) {
            isTwoOptionsDialog = true;
            updateOptionButtonsLayout();
        }

        setVisibility(View.VISIBLE);
        bringToFront();
    }

    /**
     * Two-button query; the two-button rectangles are rebuilt each time, so an earlier
     * three-button layout does not carry over.
     */
    public void showQuery(String title, String message, int answer1Id, String answer1Caption, int answer1Color, int answer2Id, String answer2Caption, int answer2Color, boolean canClose) {
        messageId = 0;
        isMessageCentered = (message == null || message.length() < 150) ? true : false;
        messageTextPaint.setTextSize(getMessageTextSize());
        this.title = title;
        this.message = message;

        option1 = new MessageOption();
        option1.id = answer1Id;
        option1.caption = answer1Caption;
        option1.color = answer1Color;

        option2 = new MessageOption();
        option2.id = answer2Id;
        option2.caption = answer2Caption;
        option2.color = answer2Color;

        option3 = null;

        isQuery = true;
        isTwoOptionsDialog = true;
        updateOptionButtonsLayout();

        this.canClose = canClose;

        setVisibility(View.VISIBLE);
        bringToFront();
    }

    /**
     * Passing through INVISIBLE first makes the VISIBLE call a real state change even when the box
     * is already showing, so the view is redrawn with the new text.
     */
    public void show() {
        setVisibility(INVISIBLE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    /**
     * Centers a dialog of 600x350 or 700x410 (after pxToDp) in width by height and places the
     * close, accept and option rectangles from its edges. With a conversion factor of 1 and a
     * 1920x1080 view, the dialog spans 660,365 to 1260,715.
     */
    public void setSize(int width, int height) {
        isTwoOptionsDialog = true;
        this.width = width;
        this.height = height;
        // Sets the measured size right away; onMeasure sets it again on each layout pass.
        setMeasuredDimension(width, height);

        int widthBackground = Utils.pxToDp(Utils.isHorizontalUserterms() ? 600 : 700);
        int heightBackground = Utils.pxToDp(Utils.isHorizontalUserterms() ? 350 : 410);
        int left = width / 2 - widthBackground / 2;
        int top = height / 2 - heightBackground / 2;
        int right = left + widthBackground;
        int bottom = top + heightBackground;
        dialogBounds = new Rect(left, top, right, bottom);

        if (Utils.isHorizontalUserterms()) {
            buttonCloseBounds = new Rect(right - Utils.pxToDp(75), top + Utils.pxToDp(15), right - Utils.pxToDp(10), top + Utils.pxToDp(75));
            // Accept button 140 units wide, centered on the dialog, running from 90 to 40 units
            // above its bottom edge.
            buttonOkBounds = new Rect(left + widthBackground / 2 - Utils.pxToDp(70), bottom - Utils.pxToDp(90),
                    left + widthBackground / 2 + Utils.pxToDp(70), bottom - Utils.pxToDp(40));
            // Left option spans 160 to 10 units left of the dialog center, the right one 13 to 160
            // units right of it, both from 95 to 45 units above the bottom edge.
            option1Bounds = new Rect(left + widthBackground / 2 - Utils.pxToDp(160), bottom - Utils.pxToDp(95),
                    left + widthBackground / 2 - Utils.pxToDp(10), bottom - Utils.pxToDp(45));
            option2Bounds = new Rect(left + widthBackground / 2 + Utils.pxToDp(13), bottom - Utils.pxToDp(95),
                    left + widthBackground / 2 + Utils.pxToDp(160), bottom - Utils.pxToDp(45));
        } else {
            buttonCloseBounds = new Rect(right - Utils.pxToDp(115), top + Utils.pxToDp(15), right - Utils.pxToDp(10), top + Utils.pxToDp(75));
            buttonOkBounds = new Rect(left + widthBackground / 2 - Utils.pxToDp(100), bottom - Utils.pxToDp(130),
                    left + widthBackground / 2 + Utils.pxToDp(100), bottom - Utils.pxToDp(50));
            option1Bounds = new Rect(left + widthBackground / 2 - Utils.pxToDp(220), bottom - Utils.pxToDp(135),
                    left + widthBackground / 2 - Utils.pxToDp(20), bottom - Utils.pxToDp(55));
            option2Bounds = new Rect(left + widthBackground / 2 + Utils.pxToDp(23), bottom - Utils.pxToDp(135),
                    left + widthBackground / 2 + Utils.pxToDp(220), bottom - Utils.pxToDp(55));
        }
    }

    /**
     * Rebuilds the option rectangles from the stored width and height; the two-button branch
     * repeats the rectangles from setSize.
     */
    private void updateOptionButtonsLayout() {
        int widthBackground = Utils.pxToDp(Utils.isHorizontalUserterms() ? 600 : 700);
        int heightBackground = Utils.pxToDp(Utils.isHorizontalUserterms() ? 350 : 410);
        int left = width / 2 - widthBackground / 2;
        int top = height / 2 - heightBackground / 2;
        int bottom = top + heightBackground;
        int buttonHeight = Utils.pxToDp(Utils.isHorizontalUserterms()? 50: 90);

        if (isTwoOptionsDialog) {
            if (Utils.isHorizontalUserterms()) {
                option1Bounds = new Rect(left + widthBackground / 2 - Utils.pxToDp(160), bottom - Utils.pxToDp(95),
                        left + widthBackground / 2 - Utils.pxToDp(10), bottom - Utils.pxToDp(45));
                option2Bounds = new Rect(left + widthBackground / 2 + Utils.pxToDp(13), bottom - Utils.pxToDp(95),
                        left + widthBackground / 2 + Utils.pxToDp(160), bottom - Utils.pxToDp(45));
            } else {
                option1Bounds = new Rect(left + widthBackground / 2 - Utils.pxToDp(220), bottom - Utils.pxToDp(135),
                        left + widthBackground / 2 - Utils.pxToDp(20), bottom - Utils.pxToDp(55));
                option2Bounds = new Rect(left + widthBackground / 2 + Utils.pxToDp(23), bottom - Utils.pxToDp(135),
                        left + widthBackground / 2 + Utils.pxToDp(220), bottom - Utils.pxToDp(55));
            }
        } else {
            float gap = Utils.pxToDp(8);
            // This local width hides the field. With a conversion factor of 1 and a 600-unit
            // dialog: 600/3 - 8*4 = 168 per button.
            int width = (widthBackground / 3) - (int) gap * 4;
            // Centers the row on Utils.screenWidth rather than the stored width. Continuing the
            // example, x1 = center - 260, x2 = x1 + 176 and x3 = x2 + 176, so the row spans center
            // ± 260.
            int x1 = ((int) Utils.screenWidth / 2) - (int) (gap + width * 1.5);
            int x2 = x1 + (int) gap + width;
            int x3 = x2 + (int) gap + width;
            // Buttons sit 45 units above the dialog bottom and reach up by buttonHeight, which is
            // 50 or 90.
            int y = bottom - Utils.pxToDp(45);
            option1Bounds = new Rect(x1, y - buttonHeight,x1 + width, y);
            option2Bounds = new Rect(x2, y - buttonHeight,x2 + width, y);
            option3Bounds = new Rect(x3, y - buttonHeight,x3 + width, y);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs.
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Translucent black over the whole view dims whatever lies behind the dialog.
        canvas.drawColor(0x45000000);

        if (dialogBounds != null) {
            background.setBounds(dialogBounds);
            background.draw(canvas);
        }

        // Paint order matters: the title, message, close icon and buttons are painted over the
        // background.
        drawTitle(canvas);
        drawMessage(canvas);

        if (canClose) {
            // The icon is drawn 10 units right of and 5 units below the corner of its tap
            // rectangle.
            DrawBitmapHelper.drawBitmap(canvas, getButtonClose(), buttonCloseBounds.left + Utils.pxToDp(10), buttonCloseBounds.top + Utils.pxToDp(5), null);
        }

        if (!isQuery) {
            drawOkButton(canvas);
        } else {
            drawOptions(canvas);
        }
    }

    /**
     * Resets the shared paint each time, because drawOkButton and drawOptions leave it centered or
     * at other sizes.
     */
    private void drawTitle(Canvas canvas) {
        titleTextPaint.setColor(0xffdddddd);
        titleTextPaint.setTextSize(Utils.pxToDp(22 + getExtraTextSize()));
        titleTextPaint.setTextAlign(Paint.Align.LEFT);
        int posX = dialogBounds.left + Utils.pxToDp(35);
        int posY = dialogBounds.top + Utils.pxToDp(Utils.isHorizontalUserterms()? 50: 60);

        if (title != null) {
            canvas.drawText(title, posX, posY, titleTextPaint);
        }
    }

    /**
     * The centered layout starts 130 units below the dialog top, the left-aligned one 70 units
     * below; both stop 100 units above the bottom, and drawText clips whatever overflows.
     */
    private void drawMessage(Canvas canvas) {
        if (message != null) {
            if (isMessageCentered) {
                final Rect rect = new Rect(dialogBounds.left + Utils.pxToDp(35), dialogBounds.top + Utils.pxToDp(130),
                            dialogBounds.right - Utils.pxToDp(30), dialogBounds.bottom - Utils.pxToDp(100));
                drawText(canvas, message, messageTextPaint, rect, Layout.Alignment.ALIGN_CENTER);
            }else {
                final Rect rect = new Rect(dialogBounds.left + Utils.pxToDp(35), dialogBounds.top + Utils.pxToDp(70),
                        dialogBounds.right - Utils.pxToDp(20), dialogBounds.bottom - Utils.pxToDp(100));
                drawText(canvas, message, messageTextPaint, rect, Layout.Alignment.ALIGN_NORMAL);
            }
        }

    }

    private void drawOkButton(Canvas canvas) {
        buttonOkRect.getPaint().setStyle(Paint.Style.FILL);
        buttonOkRect.getPaint().setColor(0xff70a965);
        buttonOkRect.setBounds(buttonOkBounds);
        buttonOkRect.draw(canvas);

        titleTextPaint.setColor(Color.WHITE);
        titleTextPaint.setTextSize(Utils.pxToDp(20 + getExtraTextSize()));
        titleTextPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline is pushed 7 or 9 units below the button center so the caption looks
        // vertically centered.
        int posY = Utils.isHorizontalUserterms() ? 7 : 9;
        // The caption comes from MsgCloud under the key "accept".
        canvas.drawText(MsgCloud.getMessage("accept"), buttonOkBounds.centerX(), buttonOkBounds.centerY() + Utils.pxToDp(posY), titleTextPaint);
    }

    private Bitmap getButtonFromColor(int color) {
        switch (color) {
            case COLOR_GREEN:
                return Utils.isHorizontalUserterms() ? greenButton : largeGreenButton;
            case COLOR_RED:
                return Utils.isHorizontalUserterms() ? redButton : largeRedButton;
            case COLOR_GRAY:
                return Utils.isHorizontalUserterms() ? grayButton : largeGrayButton;
        }

        return null;
    }

    /**
     * The two-button layout draws bitmaps at their own size, while the three-button layout
     * stretches them to each rectangle's width. Each caption is wrapped to its button's width and
     * centered, and wrapped captions are raised by 12 units.
     */
    private void drawOptions(Canvas canvas) {
        int drawPosY = 0;
        int multilineExtraPosY = 0;

        if (isTwoOptionsDialog) {
            // Draw button 1
            DrawBitmapHelper.drawBitmap(canvas, getButtonFromColor(option1.color), option1Bounds.left, option1Bounds.top, null);

            // Draw button 2
            if (option2 != null) {
                DrawBitmapHelper.drawBitmap(canvas, getButtonFromColor(option2.color), option2Bounds.left, option2Bounds.top, null);
            }
            // drawPosY is converted by pxToDp where it is used, while multilineExtraPosY is
            // already converted here.
            drawPosY = Utils.isHorizontalUserterms() ? 18 : 27;
            multilineExtraPosY = Utils.pxToDp(12);
            titleTextPaint.setTextSize(Utils.pxToDp(20 + getExtraTextSize()));
        } else {
            // Draw button 1
            DrawBitmapHelper.drawFixedWidthBitmap(canvas, getButtonFromColor(option1.color), option1Bounds.left, option1Bounds.top, option1Bounds.width(), null);

            // Draw button 2
            if (option2 != null) {
                DrawBitmapHelper.drawFixedWidthBitmap(canvas, getButtonFromColor(option2.color), option2Bounds.left, option2Bounds.top, option2Bounds.width(), null);
            }

            // Draw button 3
            if (option3 != null) {
                DrawBitmapHelper.drawFixedWidthBitmap(canvas, getButtonFromColor(option3.color), option3Bounds.left, option3Bounds.top, option3Bounds.width(), null);
            }
            multilineExtraPosY = Utils.pxToDp(12);
            drawPosY = Utils.isHorizontalUserterms() ? 24 : 25;
            titleTextPaint.setTextSize(Utils.pxToDp(18 + getExtraTextSize()));
        }
        titleTextPaint.setColor(Color.WHITE);
        titleTextPaint.setTextAlign(Paint.Align.LEFT);

        // The clip keeps the caption inside its button, and restore undoes both the clip and the
        // translate before the next caption.
        canvas.save();
        canvas.clipRect(option1Bounds);
        StaticLayout staticLayout = new StaticLayout(option1.caption, titleTextPaint, option1Bounds.width(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        // In the two-button horizontal case, a one-line caption starts at top + 18 and a wrapped
        // one at top + 6.
        if (staticLayout.getLineCount() > 1) {
            canvas.translate(option1Bounds.left, option1Bounds.top + Utils.pxToDp(drawPosY) - multilineExtraPosY);
        } else {
            canvas.translate(option1Bounds.left, option1Bounds.top + Utils.pxToDp(drawPosY));
        }
        staticLayout.draw(canvas);
        canvas.restore();

        if (option2 != null) {
            canvas.save();
            canvas.clipRect(option2Bounds);
            staticLayout = new StaticLayout(option2.caption, titleTextPaint, option2Bounds.width(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            if (staticLayout.getLineCount() > 1) {
                canvas.translate(option2Bounds.left, option2Bounds.top + Utils.pxToDp(drawPosY) - multilineExtraPosY);
            } else {
                canvas.translate(option2Bounds.left, option2Bounds.top + Utils.pxToDp(drawPosY));
            }
            staticLayout.draw(canvas);
            canvas.restore();
        }

        if (option3 != null) {
            canvas.save();
            canvas.clipRect(option3Bounds);
            staticLayout = new StaticLayout(option3.caption, titleTextPaint, option3Bounds.width(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            if (staticLayout.getLineCount() > 1) {
                canvas.translate(option3Bounds.left, option3Bounds.top + Utils.pxToDp(drawPosY) - multilineExtraPosY);
            } else {
                canvas.translate(option3Bounds.left, option3Bounds.top + Utils.pxToDp(drawPosY));
            }
            staticLayout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * StaticLayout wraps the text to the rectangle's width with plain line spacing; lines past the
     * rectangle's height are clipped off, and restore leaves the canvas as it was.
     */
    protected void drawText(Canvas canvas, String text, TextPaint textPaint, Rect position, Layout.Alignment alignment) {
        if(text == null) return;

        canvas.save();
        canvas.clipRect(position);
        StaticLayout staticLayout = new StaticLayout(text, textPaint, position.width(), alignment, 1, 0, false);
        canvas.translate(position.left, position.top);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(isQuery) {

                // Rectangles are tested in order and the first hit wins; the close icon is tested
                // last and only when canClose is set.
                if(option1 != null && option1Bounds.contains(x, y)) {
                    setVisibility(View.INVISIBLE);
                    sendResult(false, option1.id);
                }
                else if(option2 != null && option2Bounds.contains(x, y)) {
                    setVisibility(View.INVISIBLE);
                    sendResult(false, option2.id);
                }
                else if(option3 != null && option3Bounds.contains(x, y)) {
                    setVisibility(View.INVISIBLE);
                    sendResult(false, option3.id);
                }
                else if(canClose && buttonCloseBounds.contains(x, y)) {
                    setVisibility(View.INVISIBLE);
                    // A close on a query reports result 0 with wasCanceled set.
                    sendResult(true, 0);
                }
            }
            else {
                // A plain message is dismissed by the close icon or the accept button, but reports
                // only when messageId is non-zero, using messageId as the result.
                if((canClose && buttonCloseBounds.contains(x,y)) || buttonOkBounds.contains(x,y)) {
                    setVisibility(View.INVISIBLE);
                    // When the close and accept rectangles overlap, the close icon wins and the
                    // dismissal counts as a cancel.
                    boolean wasCanceled = canClose && buttonCloseBounds.contains(x, y);
                    if(messageId != 0) {
                        sendResult(wasCanceled, messageId);
                    }
                }
            }
        }

        performClick();
        return true;
    }

    /**
     * Does nothing without a listener. When messageId is 0, the result becomes the id: with option
     * ids 5 and 6, tapping the second reports (6, false, 6), and messageId stays 6 until the next
     * show call resets it.
     */
    public void sendResult(boolean wasCanceled, int result) {
        if(listener != null) {
            if(messageId == 0) {
                messageId = result;
            }

            listener.onMessageBoxResult(messageId, wasCanceled, result);
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Non-horizontal centered text gets pxToDp(24 + 10) = pxToDp(34); horizontal left-aligned text
     * gets pxToDp(21).
     */
    private int getMessageTextSize() {
        if (isMessageCentered) {
            return Utils.pxToDp(24 + getExtraTextSize());
        }
        return Utils.pxToDp(21 + getExtraTextSize());
    }

    private int getExtraTextSize() {
        // Ten units added to every font size when isHorizontalUserterms() is false.
        return Utils.isHorizontalUserterms() ? 0 : 10;
    }

    private Bitmap getButtonClose() {
        return Utils.isHorizontalUserterms() ? buttonClose : largeButtonClose;
    }

    /**
     * One option button: the id reported when it is tapped, its caption, and a COLOR_ code for its
     * bitmap.
     */
    private static class MessageOption {
        public int id;
        public String caption;
        public int color;
    }
}

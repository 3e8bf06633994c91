/*
 * Custom-drawn input field that paints its own frame, value text and a trailing icon, and reports
 * each tap as either an edit click or an icon click. setStyle fixes the height, text size and
 * frame drawables for a ComboStyle, and the constructor calls it with big so a frame exists before
 * the first draw. draw either hands the whole job to an ICustomControlTemplate or branches on
 * style. onTouchEvent keeps the pressed state, which is toggled in check mode, and on release
 * splits the tap by x position before sendClick runs the click hook and then the listener. Size
 * lives in the width and height fields and onMeasure forces them, so the measured width stays zero
 * until setWidth is called.
 */
package com.obvetor.hioscreen.popups;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.HWDetector;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.listeners.OnComboClickListener;
import com.obvetor.hioscreen.R;

public class FormComboBox extends View implements ICustomControl {
    /**
     * Pressed look during a touch; in check mode it also holds the checked state between touches.
     */
    protected boolean isPressed = false;
    private boolean isHighLighted = false;
    private int width;
    private int height;
    private OnComboClickListener listener;
    protected NinePatchDrawable frameBitmap;
    protected NinePatchDrawable disabledFrameBitmap;
    protected ShapeDrawable frameShape;
    protected ShapeDrawable selectedShape;
    protected Bitmap image;
    protected boolean isCheckMode;
    protected boolean isPasswordMode;
    private TextPaint paint;
    private Rect bounds;
    private boolean showImage = true;
    /**
     * Null falls through to the left-aligned branches in draw.
     */
    private Layout.Alignment alignment;
    /**
     * Base x position that setLeftMargin offsets from.
     */
    private int initialPx;

    /**
     * Null and "" both count as empty; getValue hands callers "" in place of null.
     */
    private String value;

    protected ComboStyle style;
    private boolean invalid = false;

    private ICustomControlTemplate template;
    private boolean isHorizontalMode = true;
    /**
     * -1 means no fixed color and keeps the state-based colors; because -1 equals 0xffffffff,
     * opaque white cannot be fixed through this field.
     */
    private int fixedFontColor = -1;

    /**
     * Only the small and multiline styles read this flag, using it for the outline color.
     */
    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
        this.invalidate();
    }

    /**
     * In vertical mode this overrides the height and text size from setStyle, so it must run after
     * setStyle; each further call in vertical mode doubles the icons again.
     */
    public void setOrientationMode() {
        isHorizontalMode = ScreenHelper.isHorizontal;

        if (!isHorizontalMode) {
            verticalExtraY = 1;

            setHeight(ScreenHelper.getScaled(65));
            setTextSize(ScreenHelper.getScaled(30));
            setScaledImage();
            // deleteImage is not handled by setScaledImage, so it is doubled here separately.
            deleteImage = Bitmap.createScaledBitmap(deleteImage, deleteImage.getWidth() * 2, deleteImage.getHeight() * 2, true);
        }
    }

    /**
     * Doubles the icon only in vertical mode, so icons passed to setImage or setDefaultImage match
     * the enlarged layout.
     */
    private void setScaledImage() {
        if (!isHorizontalMode && image != null) {
            image = Bitmap.createScaledBitmap(image, image.getWidth() * 2, image.getHeight() * 2, true);
        }
    }

    /**
     * Shrinks by 1.5 only in horizontal mode, for example 60x45 becomes 40x30; isHorizontalMode
     * starts true, so this also applies before setOrientationMode runs.
     */
    private void setScaledImageValue() {
        if (isHorizontalMode && imageValue != null) {
            imageValue = Bitmap.createScaledBitmap(imageValue, (int) (imageValue.getWidth() / 1.5), (int) (imageValue.getHeight() / 1.5), true);
        }
    }

    // Vertical offset subtracted from text and icon positions
    private int verticalExtraY = 0;

    public enum ComboStyle {
        small, big, multiline, extra_big
    }

    /**
     * Click types passed to click and to OnComboClickListener.onComboClick.
     */
    public static final int EDIT_CLICK = 0;
    public static final int ICON_CLICK = 1;

    private boolean showDeleteIconWhenNotEmpty;
    private String emptyCaption;
    protected Bitmap imageValue;
    private Bitmap deleteImage;
    private Paint disabledPaint;
    private Paint circlePaint;

    /**
     * Writes the measured size directly as well, because onMeasure ignores the parent's specs and
     * only repeats these fields.
     */
    public void setWidth(int width) {
        this.width = width;
        this.setMeasuredDimension(width, height);
    }

    public void setHeight(int height) {
        this.height = height;
        this.setMeasuredDimension(width, height);
    }

    /**
     * Corner radius 3 is not scaled. small and multiline build only frameShape, while big and
     * extra_big build only the nine-patches and selectedShape, so draw needs setStyle to have run
     * for the current style. Only invalidate is called, so the new height reaches the measured
     * size on the next measure pass.
     */
    public void setStyle(ComboStyle style) {
        this.style = style;
        int radius = 3;
        float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);

        switch (this.style) {
            case small:
            case multiline:
                this.height = ScreenHelper.getScaled(42);
                this.paint.setTextSize(ScreenHelper.getScaled(20));
                frameShape = new ShapeDrawable(rr);
                frameShape.getPaint().setAntiAlias(true);
                break;
            case big:
                this.height = ScreenHelper.getScaled(49);
                this.paint.setTextSize(ScreenHelper.getScaled(22));
                this.frameBitmap = (NinePatchDrawable) this.getContext().getResources().getDrawable(R.drawable.textbox);
                this.disabledFrameBitmap = (NinePatchDrawable) this.getContext().getResources().getDrawable(R.drawable.textboxdisabled);
                this.selectedShape = new ShapeDrawable(rr);
                this.selectedShape.getPaint().setAntiAlias(true);
                this.selectedShape.getPaint().setColor(0x3070A965);
                break;
            case extra_big:
                this.height = ScreenHelper.getScaled(70);
                this.paint.setTextSize(ScreenHelper.getScaled(38));
                this.frameBitmap = (NinePatchDrawable) this.getContext().getResources().getDrawable(R.drawable.textbox);
                this.disabledFrameBitmap = (NinePatchDrawable) this.getContext().getResources().getDrawable(R.drawable.textboxdisabled);
                this.selectedShape = new ShapeDrawable(rr);
                this.selectedShape.getPaint().setAntiAlias(true);
                this.selectedShape.getPaint().setColor(0x3070A965);
                // Every text baseline and icon y subtracts this value, so for example the
                // big-style baseline getScaled(38 - verticalExtraY) becomes getScaled(53) in
                // extra_big.
                this.verticalExtraY = -15;

                break;
        }
        invalidate();
    }

    public void setImage(Bitmap imagen) {
        this.image = imagen;
        setScaledImage();
        invalidate();
    }

    public void setDefaultImage() {
        // Restores the built-in zoom icon that the constructor also loads.
        this.image = ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_zoom);
        setScaledImage();
        invalidate();
    }

    public void setImageValue(Bitmap imagen) {
        // The value is cleared because the small style draws imageValue only while the value is
        // empty.
        this.value = null;
        this.imageValue = imagen;
        setScaledImageValue();
        invalidate();
    }

    /**
     * No invalidate here, so the new alignment shows on the next redraw.
     */
    public void setTextAlignment(Layout.Alignment align) {
        this.alignment = align;
    }

    public void setTextSize(int size) {
        paint.setTextSize(size);
    }

    public void setTypeFace(Typeface tp) {
        paint.setTypeface(tp);
    }

    public void setTemplate(ICustomControlTemplate template) {
        this.template = template;
    }

    public void setFixedFontColor(int fixedFontColor) {
        this.fixedFontColor = fixedFontColor;
    }

    public FormComboBox(Context context) {
        super(context);

        // paint must exist before setStyle below, which sets its text size.
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff666666);
        bounds = new Rect();
        image = ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_zoom);
        deleteImage = ImageLibrary.INSTANCE.getImage(R.drawable.ico_delete2);
        this.setStyle(ComboStyle.big);
        showDeleteIconWhenNotEmpty = false;

        disabledPaint = new Paint();
        // Alpha 50 dims the icon in the big styles while disabled.
        disabledPaint.setAlpha(50);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0xff777777);
        circlePaint.setStyle(Style.FILL);

    }

    public void showImage(boolean showImage) {
        this.showImage = showImage;
        invalidate();
    }

    public void showDeleteIconWhenNotEmpty(boolean showIcon) {
        showDeleteIconWhenNotEmpty = showIcon;
        invalidate();
    }

    public void setEmptyCaption(String capt) {
        emptyCaption = capt;
    }

    /**
     * Parent constraints are ignored; the size comes only from setWidth, setHeight and setStyle.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(width, height);
    }

    public void setHightLighted(boolean value) {
        isHighLighted = value;
        invalidate();
    }

    /**
     * True when a delete or zoom icon is shown, which makes onTouchEvent reserve the right edge
     * for ICON_CLICK.
     */
    private boolean isImageIconVisible() {
        return (showDeleteIconWhenNotEmpty && value != null && !value.isEmpty()) || (image != null && showImage);
    }

    @Override
    public void draw(Canvas canvas) {
        // Background is painted first; a template then takes over all remaining drawing.
        super.draw(canvas);
        if (template != null) {
            template.draw(canvas, this);
            return;
        }

        switch (style) {
            case big:
            case extra_big:
                // Disabled uses the grey nine-patch and light grey text; the green press overlay
                // appears only while enabled.
                if (!isEnabled()) {
                    disabledFrameBitmap.setBounds(0, 0, this.width, this.height);

                    disabledFrameBitmap.draw(canvas);
                    paint.setColor(0xffaaaaaa);
                } else {
                    paint.setColor(0xff444444);
                    frameBitmap.setBounds(0, 0, this.width, this.height);
                    frameBitmap.draw(canvas);
                    if (this.isPressed || isHighLighted) {
                        // Overlay inset 2 scaled units at the top and left and 4 at the right and
                        // bottom.
                        selectedShape.setBounds(ScreenHelper.getScaled(2), ScreenHelper.getScaled(2), this.width - ScreenHelper.getScaled(4), this.height - ScreenHelper.getScaled(4));
                        selectedShape.draw(canvas);
                    }
                }
                // A fixed color overrides every state color set above.
                if (fixedFontColor != -1) {
                    paint.setColor(fixedFontColor);
                }
                if (this.value != null) {
                    if (alignment == Alignment.ALIGN_OPPOSITE) {
                        paint.setTextAlign(Align.RIGHT);
                        // Baseline is fixed at scaled 38 - verticalExtraY, independent of height.
                        canvas.drawText(this.value, width - ScreenHelper.getScaled(12), ScreenHelper.getScaled(38 - verticalExtraY), paint);
                    } else if (alignment == Alignment.ALIGN_CENTER) {
                        paint.setTextAlign(Align.CENTER);
                        canvas.drawText(this.value, width / 2, ScreenHelper.getScaled(38 - verticalExtraY), paint);
                    } else {
                        // Reserves 50 scaled units for the delete icon, otherwise 20; at scale 1
                        // with width 300 and the delete icon on, text is cut with an ellipsis to
                        // 250 px.
                        int ellipsizeWidth = ScreenHelper.getScaled(showDeleteIconWhenNotEmpty ? 50 : 20);
                        CharSequence eString = TextUtils.ellipsize(this.value, paint, width - ellipsizeWidth, TextUtils.TruncateAt.END);
                        canvas.drawText(eString.toString(), ScreenHelper.getScaled(12), ScreenHelper.getScaled(38 - verticalExtraY), paint);
                    }
                }
                // A non-empty value with the delete option shows the delete icon in place of the
                // zoom icon.
                if (this.value != null && !this.value.isEmpty() && showDeleteIconWhenNotEmpty) {
                    DrawBitmapHelper.drawBitmap(canvas, deleteImage, width - ScreenHelper.getScaled(45), ScreenHelper.getScaled(7 - verticalExtraY), null);
                } else if (image != null && showImage) {
                    if (isEnabled()) {

                        DrawBitmapHelper.drawBitmap(canvas, image, width - ScreenHelper.getScaled(34), ScreenHelper.getScaled(14 - verticalExtraY), null);
                    } else {
                        // Disabled still shows the zoom icon, dimmed through disabledPaint.
                        DrawBitmapHelper.drawBitmap(canvas, image, width - ScreenHelper.getScaled(34), ScreenHelper.getScaled(14 - verticalExtraY), disabledPaint);
                    }
                }
                break;
            case multiline:
                // The same shape is drawn twice, first filled and then stroked, with its paint
                // recolored between the passes.
                frameShape.setBounds(ScreenHelper.getScaled(2), ScreenHelper.getScaled(2), width - ScreenHelper.getScaled(4), height - ScreenHelper.getScaled(4));

                if (!isEnabled()) {
                    frameShape.getPaint().setColor(0x80e8e8e8);
                } else if (isPressed) {
                    frameShape.getPaint().setColor(0x9970a965);
                } else {
                    frameShape.getPaint().setColor(0xffe8e8e8);
                }
                frameShape.getPaint().setStyle(Style.FILL);

                frameShape.draw(canvas);

                // Outline priority is invalid, then disabled, then pressed, then normal.
                if (invalid) {
                    frameShape.getPaint().setColor(0xfff1a08e);
                } else if (!isEnabled()) {
                    frameShape.getPaint().setColor(0xaacccccc);
                } else if (isPressed) {
                    frameShape.getPaint().setColor(0xff70a965);
                } else {
                    frameShape.getPaint().setColor(0xffcccccc);
                }
                frameShape.getPaint().setStyle(Style.STROKE);
                frameShape.draw(canvas);

                // White text contrasts with the green fill used while pressed.
                if (isPressed)
                    paint.setColor(0xffffffff);
                else if (isEnabled())
                    paint.setColor(0xff666666);
                else
                    paint.setColor(0xff999999);
                if (fixedFontColor != -1) {
                    paint.setColor(fixedFontColor);
                }

                // Password mode draws no text in multiline.
                if (!isPasswordMode) {
                    int xmargins = ScreenHelper.getScaled(isHorizontalMode ? 8 : 16);
                    int ymargins = ScreenHelper.getScaled(isHorizontalMode ? 4 : 6);
                    if (this.value != null && !this.value.equals("")) {

                        if (alignment == Alignment.ALIGN_OPPOSITE) {
                            // StaticLayout wraps the text to the width minus both margins;
                            // ALIGN_OPPOSITE right-aligns each line.
                            StaticLayout myStaticLayout = new StaticLayout(this.value, paint, width - (xmargins * 2), alignment, 1.0f, 0.0f, false);
                            paint.setTextAlign(Align.LEFT);
                            // The translation is not undone, and nothing else is drawn after it in
                            // this branch, so multiline never shows an icon.
                            canvas.translate(xmargins, ymargins - verticalExtraY);
                            myStaticLayout.draw(canvas);
                        } else {
                            StaticLayout myStaticLayout = new StaticLayout(this.value, paint, width - (xmargins * 2), Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                            canvas.translate(xmargins, ymargins - verticalExtraY);
                            myStaticLayout.draw(canvas);
                        }

                    }
                }

                break;
            case small:
                frameShape.setBounds(ScreenHelper.getScaled(2), ScreenHelper.getScaled(2), width - ScreenHelper.getScaled(4), height - ScreenHelper.getScaled(4));

                if (!isEnabled()) {
                    frameShape.getPaint().setColor(0x80e8e8e8);
                } else if (isPressed) {
                    frameShape.getPaint().setColor(0x9970a965);
                } else {
                    frameShape.getPaint().setColor(0xffe8e8e8);
                }
                frameShape.getPaint().setStyle(Style.FILL);

                frameShape.draw(canvas);

                if (invalid) {
                    frameShape.getPaint().setColor(0xfff1a08e);
                } else if (!isEnabled()) {
                    frameShape.getPaint().setColor(0xaacccccc);
                } else if (isPressed) {
                    frameShape.getPaint().setColor(0xff70a965);
                } else {
                    frameShape.getPaint().setColor(0xffcccccc);
                }
                frameShape.getPaint().setStyle(Style.STROKE);
                frameShape.draw(canvas);

                if (isPressed)
                    paint.setColor(0xffffffff);
                else if (isEnabled())
                    paint.setColor(0xff666666);
                else
                    paint.setColor(0xff999999);
                if (fixedFontColor != -1) {
                    paint.setColor(fixedFontColor);
                }

                if (!isPasswordMode) {
                    int xmargins = ScreenHelper.getScaled(isHorizontalMode ? 7 : 15);
                    // Here ymargins is the text baseline, 27 or 44 scaled, not a top margin.
                    int ymargins = ScreenHelper.getScaled(isHorizontalMode ? 27 : 44);
                    if (this.value != null && !this.value.equals("")) {
                        if (alignment == Alignment.ALIGN_OPPOSITE) {
                            paint.setTextAlign(Align.RIGHT);
                            canvas.drawText(this.value, (width - xmargins), ymargins - verticalExtraY, paint);
                        } else if (alignment == Alignment.ALIGN_CENTER) {
                            paint.setTextAlign(Align.CENTER);
                            canvas.drawText(this.value, width / 2, ymargins - verticalExtraY, paint);
                        } else {
                            // Reserves 70 scaled units when the delete icon may show, otherwise
                            // 20.
                            int ellipsizeWidth = ScreenHelper.getScaled(showDeleteIconWhenNotEmpty ? 70 : 20);
                            CharSequence eString;
                            // On that device the reserve is tripled, for example 20 becomes 60.
                            if (HWDetector.isAposA8()) {
                                eString = TextUtils.ellipsize(this.value, paint, width - (3 * ellipsizeWidth), TextUtils.TruncateAt.END);
                            } else {
                                eString = TextUtils.ellipsize(this.value, paint, width - ellipsizeWidth, TextUtils.TruncateAt.END);
                            }
                            canvas.drawText(eString.toString(), xmargins, ymargins - verticalExtraY, paint);
                        }
                    } else {
                        // For an empty value, imageValue takes precedence; the caption is drawn
                        // only when there is no image, in light grey.
                        if (imageValue != null) {
                            DrawBitmapHelper.drawBitmap(canvas, imageValue, xmargins, -1 - verticalExtraY, null);
                        } else if (emptyCaption != null) {
                            paint.setColor(0xffBBBBBB);
                            canvas.drawText(emptyCaption, xmargins, ymargins - verticalExtraY, paint);
                        }
                    }
                } else {
                    // password characters are drawn as dots
                    if (this.value != null && this.value.length() > 0) {
                        // One dot per character with no ellipsis: horizontal dots have radius 5 at
                        // x = 14 + 11i, so three characters sit at 14, 25 and 36 scaled; vertical
                        // dots have radius 11 at 27 + 24i.
                        if (isHorizontalMode) {
                            for (int i = 0; i < this.value.length(); i++) {
                                canvas.drawCircle(ScreenHelper.getScaled(14 + 11 * i), ScreenHelper.getScaled(20), ScreenHelper.getScaled(5), circlePaint);
                            }
                        } else {
                            for (int i = 0; i < this.value.length(); i++) {
                                canvas.drawCircle(ScreenHelper.getScaled(27 + 24 * i), ScreenHelper.getScaled(34), ScreenHelper.getScaled(11), circlePaint);
                            }
                        }
                    }
                }
                if (this.value != null && !this.value.isEmpty() && showDeleteIconWhenNotEmpty) {
                    int px = width - ScreenHelper.getScaled(isHorizontalMode ? 36 : 66);
                    // The ternary covers -4 + -verticalExtraY, so in vertical mode with
                    // verticalExtraY 1 the icon sits at scaled -5.
                    int py = ScreenHelper.getScaled(isHorizontalMode ? 2 : -4 + -verticalExtraY);
                    DrawBitmapHelper.drawBitmap(canvas, deleteImage, px, py, null);
                } else if (image != null && isEnabled() && showImage) {
                    int px = width - ScreenHelper.getScaled(isHorizontalMode ? 34 : 54);
                    int py = ScreenHelper.getScaled(isHorizontalMode ? 12 : 14 - verticalExtraY);
                    DrawBitmapHelper.drawBitmap(canvas, image, px, py, null);
                }
                break;
        }

    }

    public void setOnComboClickListener(
            OnComboClickListener listener) {
        this.listener = listener;
    }

    public void setCheckMode(boolean check) {
        // In check mode each touch-down flips isPressed, and release keeps it.
        isCheckMode = check;
    }

    public boolean isChecked() {
        return isPressed && isCheckMode;
    }

    /**
     * Sets isPressed even outside check mode, where the pressed look then lasts until the next
     * release or cancel.
     */
    public void setChecked(boolean checked) {
        isPressed = checked;
        invalidate();
    }

    /**
     * No invalidate; dots are drawn only in the small style.
     */
    public void setPasswordMode(boolean value) {
        isPasswordMode = value;
    }

    public void hide() {
        // INVISIBLE keeps the layout space, and onTouchEvent ignores touches while invisible.
        setVisibility(View.INVISIBLE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Consumes every event while visible and enabled; otherwise returns false so the event
        // passes on.
        if (getVisibility() != View.INVISIBLE && isEnabled()) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Outside check mode the release clears the press, while check mode keeps the
                    // toggled state.
                    isPressed = isCheckMode ? isPressed : false;
                    invalidate();
                    if (!isImageIconVisible()) {
                        sendClick(FormComboBox.EDIT_CLICK);
                    } else {
                        int x = (int) e.getX();
                        // The right 50 scaled units are the icon zone: at width 300 and scale 1, x
                        // below 250 is an edit click and the rest an icon click.
                        if (x < this.getWidth() - ScreenHelper.getScaled(50)) {
                            sendClick(FormComboBox.EDIT_CLICK);
                        } else {
                            sendClick(FormComboBox.ICON_CLICK);
                        }
                    }

                    break;
                case MotionEvent.ACTION_DOWN:
                    // Check mode flips the state on every touch-down; otherwise it just shows
                    // pressed.
                    isPressed = !isCheckMode || !isPressed;
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isPressed = isCheckMode ? isPressed : false;
                    invalidate();
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setEnabled(boolean clickable) {
        super.setEnabled(clickable);
    }

    @Override
    public Bitmap getImage() {
        return null;
    }

    @Override
    public Bitmap getSelectedImage() {
        return null;
    }

    @Override
    public Rect getBounds() {
        // The same Rect is reused, so a caller that keeps it sees it change on the next call.
        bounds.set(0, 0, width, height);

        return bounds;
    }

    @Override
    public String getCaption() {
        // Never null, because getValue maps null to "".
        return getValue();
    }

    @Override
    public boolean isTouched() {
        return isPressed;
    }

    public void setValue(String value) {
        this.value = value;
        invalidate();
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public boolean isEmpty() {
        return (value == null || value.isEmpty());
    }

    /**
     * Must be set before setLeftMargin, which positions relative to it.
     */
    public void setInitialPx(int initialPx) {
        this.initialPx = initialPx;
    }

    /**
     * Returns false when the view is already at initialPx + x, letting callers skip work; the
     * float position is compared exactly.
     */
    public boolean setLeftMargin(int x) {
        if (this.getX() == initialPx + x) return false;
        this.setX(initialPx + x);
        return true;
    }

    /**
     * Hook for subclasses, run before the listener for every click type.
     */
    protected void click(int iconClick) {
    }

    /**
     * The hook runs even when no listener is set.
     */
    private void sendClick(int typeOfClick) {
        click(typeOfClick);
        if (this.listener != null) {
            this.listener.onComboClick(this, typeOfClick);
        }
    }
}

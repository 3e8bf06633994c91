/*
 * Models one button that a row paints onto its own canvas, keeping its bounds, press state and
 * look itself rather than being an Android view. The owner forwards touches: a down inside the
 * bounds marks it pressed, and the up returns and clears that mark, so a press that starts inside
 * counts wherever it ends. draw picks the green flat, gray flat or image style, taking
 * nine-patches, bitmaps and paints from CustomViewerResources. The first constructor takes a
 * caption, image and color; the second takes bounds and a resource image id, and only it sets up
 * the fade paint and the base used by setLeftMargin.
 */
package com.obvetor.hiobot.customViewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;

import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.ScreenHelper;

public class CustomViewerButton {

    private int id;
    private Rect bounds;
    /**
     * Created only by the geometry constructor; for buttons from the other one it stays null, so
     * faded images are drawn with no paint.
     */
    private Paint fadePaint;
    private Bitmap image;
    private String caption;
    private boolean isPressed;
    private boolean isEnabled;
    private boolean isFaded;
    private boolean isHotSpot;
    private boolean isFlatButton;
    private boolean isGreenFlatButton;
    private boolean isVisible;
    private boolean isHorizontalMode;
    /**
     * When true, draw keeps the set image instead of fetching one by imageId.
     */
    private boolean hasCustomImage;
    private float textSize;
    private int color;
    private int imageId;
    /**
     * Cached double-size copy of the resource image for vertical mode; cleared when imageId
     * changes.
     */
    private Bitmap bigImage;
    /**
     * Left edge and width that setLeftMargin offsets from; each bounds setter resets them.
     */
    private int initialLeft;
    private int width;

    public CustomViewerButton(int id, String text, Bitmap image, int color){
        isPressed = false;
        isEnabled = true;
        isFaded = false;
        isHotSpot = false;
        isFlatButton = false;
        isGreenFlatButton = false;
        isVisible = true;

        this.isHorizontalMode = true;
        this.hasCustomImage = false;
        // Default caption size for the flat styles, scaled for the screen.
        this.textSize = ScreenHelper.getScaled(19);
        this.id = id;
        this.caption = text;
        this.image = image;
        this.color = color;

        bounds = new Rect();
    }

    public CustomViewerButton(int id, int left, int top, int width, int height, int imageId){
        isPressed = false;
        isEnabled = true;
        isFaded = false;
        isHotSpot = false;
        isFlatButton = false;
        isGreenFlatButton = false;
        isVisible = true;

        this.isHorizontalMode = true;
        this.hasCustomImage = false;
        this.textSize = ScreenHelper.getScaled(19);
        this.id = id;
        bounds = new Rect(left, top, left + width, top + height);
        this.imageId = imageId;

        fadePaint = new Paint();
        // Alpha 95 of 255 dims faded images.
        fadePaint.setAlpha(95);

        this.initialLeft = left;
        this.width = width;
    }

    public boolean setLeftMargin(int left) {

        // The offset is applied to initialLeft, not to the current left, so repeated calls don't
        // add up; e.g. initialLeft 20 and left 30 give bounds.left 50, and a second call with 30
        // returns false.
        if (this.bounds.left != this.initialLeft + left) {
            this.bounds.left = this.initialLeft + left;
            this.bounds.right = this.bounds.left + this.width;
            return true;
        }

        return false;
    }

    public void setPosition(int left, int top){
        // Keeps the current size and makes the new left the base for later setLeftMargin calls.
        this.bounds.set(left, top, left + this.bounds.width(), top + this.bounds.height());

        this.initialLeft = left;
        this.width = bounds.width();
    }

    public void setOrientationMode() {
        // Reads the screen orientation at call time; draw uses the stored value.
        this.isHorizontalMode = ScreenHelper.isHorizontal;
    }

    public void setImageId(int id) {
        imageId = id;
        // Dropping the cache forces a new scaled copy of the new image.
        bigImage = null;
    }

    public void setCustomImage(Bitmap image) {
        // The custom image also switches captioned drawing to the fixed-width layout.
        this.hasCustomImage = true;
        this.image = image;
    }

    public int getId(){
        return id;
    }

    public int getColor() {
        return color;
    }

    public Rect getBounds(){
        return bounds;
    }

    public Bitmap getImage(){
        return this.image;
    }

    public String getCaption(){
        return this.caption;
    }
    public void setCaption(String caption){
        this.caption = caption;
    }

    public void setTextSize(float size){
        this.textSize = size;
    }

    public boolean isPressed(){
        return isPressed;
    }

    public void setBounds(int l, int t, int w, int h){
        bounds.set(l, t, l + w, t + h);
        this.initialLeft = l;
        this.width = w;
    }

    public void setLeft(int l){
        bounds.set(l, bounds.top, l + bounds.width(), bounds.bottom);
        this.initialLeft = l;
        this.width = bounds.width();
    }

    public void setHotSpot(boolean hotSpot){
        isHotSpot = hotSpot;
    }

    public void setFaded(boolean faded){
        isFaded = faded;
    }

    public void setFlatButton(){
        isFlatButton = true;
    }

    public void setGreenFlatButton(){
        isGreenFlatButton = true;
    }

    public void setEnabled(boolean enabled){
        isEnabled = enabled;
    }

    public void setVisible(boolean enabled){
        isVisible = enabled;
    }

    public boolean isVisible(){
        return isVisible;
    }

    private boolean testHit(int x, int y){
        // Disabled or hidden buttons never register a hit.
        if (isEnabled && isVisible)
            return bounds.contains(x, y);
        else
            return false;
    }

    public void handleTouchDown(int x, int y){

        if (isEnabled && isVisible)
            if (testHit(x, y)){
                isPressed = true;
            }

    }

    /**
     * The up position is ignored: the result is only whether a press was under way, e.g. down
     * inside then up outside still returns true.
     */
    public boolean handleTouchUp(int x, int y){

        if (isEnabled && isVisible) {

            boolean result = isPressed;
            isPressed = false;
            return result;
        }
        else return false;
    }

    /**
     * Clears the press without reporting a click.
     */
    public void handleTouchCancel(){
        isPressed = false;
    }

    private void drawGreenFlatButton(Canvas canvas, CustomViewerResources resources){

        NinePatchDrawable d = resources.getGreenButtonNinePatch();

        d.setBounds(bounds);
        // Disabled buttons draw at half opacity.
        d.setAlpha(isEnabled ? 255 : 128);
        d.draw(canvas);

        int color;

        color = Color.WHITE;

        TextPaint paint = resources.getDroid(ScreenHelper.getScaled(19), color);
        paint.setTextAlign(Paint.Align.CENTER);
        // The size passed to getDroid is replaced by this button's textSize.
        paint.setTextSize(this.textSize);

        Rect textBounds = new Rect();
        paint.getTextBounds(caption, 0, caption.length(), textBounds);

        // Text is centered horizontally; the baseline sits half the scaled text height below the
        // vertical center so the glyphs look centered.
        canvas.drawText(caption,
                bounds.centerX(),
                bounds.centerY() + ScreenHelper.getScaled(textBounds.height() / 2),
                paint);
    }

    private void drawGrayFlatButton(Canvas canvas, CustomViewerResources resources){

        NinePatchDrawable d;
        // Pressed gray buttons take the green background and white text.
        if (isPressed){
            d = resources.getGreenButtonNinePatch();
        }
        else{
            d = resources.getButtonNinePatch();
        }

        d.setBounds(bounds);
        d.setAlpha(isEnabled ? 255 : 128);
        d.draw(canvas);

        int color;
        // Light gray when disabled, white when pressed, dark gray otherwise.
        if (!isEnabled)
            color = Color.LTGRAY;
        else if (isPressed)
            color = Color.WHITE;
        else
            color = Color.DKGRAY;

        TextPaint paint = resources.getDroid(ScreenHelper.getScaled(19), color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(this.textSize);

        Rect textBounds = new Rect();
        paint.getTextBounds(caption, 0, caption.length(), textBounds);

        canvas.drawText(caption,
                bounds.centerX(),
                bounds.centerY() + ScreenHelper.getScaled(textBounds.height() / 2),
                paint);
    }

    public void draw(Canvas canvas, CustomViewerResources resources) {

        if (!isVisible) {
            return;
        }

        // Flat styles are checked before everything else and skip the image path; green wins when
        // both are set.
        if (isGreenFlatButton) {
            drawGreenFlatButton(canvas, resources);
            return;
        }
        else if (isFlatButton){
            drawGrayFlatButton(canvas, resources);
            return;
        }

        Paint fillPaint = resources.getBoxFill();

        // A pressed image button gets the box fill behind its image.
        if (isPressed) {
            canvas.drawRect(getBounds(), fillPaint);
        }

        // Hot spots draw no image or caption, only the pressed fill.
        if (!isHotSpot){

            if (!hasCustomImage){

                // The resource bitmap is fetched again on every draw.
                this.image = resources.getBitmap(imageId);

                // In vertical mode the image is doubled in each dimension once and then reused
                // from the cache.
                if (!isHorizontalMode) {

                    if (bigImage == null) {
                        bigImage = Bitmap.createScaledBitmap(image, image.getWidth() * 2, image.getHeight() * 2, false);
                    }

                    image = bigImage;
                }
            }

            // Without a caption the image is centered in the bounds, using its screen-scaled size.
            if (caption == null){
                if ((image != null) && isVisible){

                    int left = bounds.left + ((bounds.width() - ScreenHelper.getScaled(image.getWidth())) / 2);
                    int top = bounds.top + ((bounds.height() - ScreenHelper.getScaled(image.getHeight())) / 2);

                    Paint paint = null;

                    if (isFaded) {
                        paint = fadePaint;
                    }

                    DrawBitmapHelper.drawBitmap(canvas, image, left, top, paint);
                }
            }
            else{

                if ((image != null) && isVisible){

                    if (hasCustomImage) {

                        // A custom image is inset 5 scaled pixels and drawn at the button width
                        // minus 10; in this branch the caption itself is not drawn.
                        int left = bounds.left + ScreenHelper.getScaled(5);
                        int top  = bounds.top + ScreenHelper.getScaled(5);

                        DrawBitmapHelper.drawFixedWidthBitmap(canvas, image, left, top,
                                bounds.width() - ScreenHelper.getScaled(10), null);
                    }
                    else {

                        int left = bounds.left + ScreenHelper.getScaled(5);
                        // The resource image sits 5 scaled pixels from the left, centered
                        // vertically.
                        int top = bounds.top + ((bounds.height() - ScreenHelper.getScaled(image.getHeight())) / 2);

                        Paint paint = null;

                        if (isFaded) {
                            paint = fadePaint;
                        }

                        DrawBitmapHelper.drawBitmap(canvas, image, left, top, paint);

                        // The caption starts 10 scaled pixels past the image width from the left
                        // edge, which is 5 past the image's right side.
                        int space = bounds.left + ScreenHelper.getScaled(image.getWidth()) + ScreenHelper.getScaled(10);

                        // Baseline offset and font size grow in vertical mode: 16 and 19 scaled
                        // when horizontal, 32 and 29 otherwise.
                        canvas.drawText(caption,
                                space,
                                top + ScreenHelper.getScaled(isHorizontalMode ? 16 : 32),
                                resources.getSegoeLight(
                                        ScreenHelper.getScaled(isHorizontalMode ? 19 : 29),
                                        0xFF333333
                                )
                        );
                    }
                }
            }
        }
    }
}

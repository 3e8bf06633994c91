/*
 * Custom Android View for one row of drawn parts: labels, editable fields ("editions"), buttons,
 * check boxes and an optional row selector. The view paints these parts itself in onDraw and sends
 * touches to them by coordinates. Callers build the row with the add methods and change parts by
 * id; most setters scan a list and stop at the first matching id. Touches go from onTouchEvent to
 * touchDown, touchUp and touchCancel, and finished taps are reported to the CustomViewer given to
 * setViewer. When the parent allows drag-and-drop and a listener is set, a rightward move becomes
 * a drag reported to that listener. While isDragDropHolder is true, the view draws a dashed drop
 * placeholder instead of its parts.
 */
package com.obvetor.hiobot.customViewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;
import java.util.List;

public class CustomViewerPart extends View {
	protected CustomViewerResources resources;
    private Paint fillPaint = new Paint();
    private Paint dotLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    /**
     * When true, onDraw paints the drop placeholder and none of the parts. The constructor sets it
     * false; it is protected, so any other value comes from subclasses or the same package.
     */
    protected boolean isDragDropHolder =false;
    private boolean parentAllowsDragDrop=false;
    /**
     * Used two ways: the distance the finger must move right before a move counts as a drag, and
     * the half-height of the vertical band it must stay in while doing so.
     */
    private int marginToStartDrag = ScreenHelper.getScaled(15);
    
	private TextPaint textPaint = new TextPaint();
	private Rect bounds = new Rect();
	
	protected CustomViewerRowSelector rowSelector;
	/**
	 * Shared by both arrow drawing paths; its alpha is set again before each bitmap draw, so an
	 * earlier alpha never carries over.
	 */
	private Paint transPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	private Bitmap arrowBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.arrow_drop);
	private Rect bitmapSourceRect = new Rect();
	private Rect bitmapTargetRect = new Rect();
	/**
	 * True from the ACTION_MOVE that starts a drag until ACTION_UP or ACTION_CANCEL. While it is
	 * set, the finger's movement goes to the drag listener and the parts get no tap.
	 */
	private boolean idDragging=false;
	
	/**
	 * Coordinates of the last ACTION_DOWN. They are the origin for the drag-start test and for the
	 * vertical offsets sent while dragging.
	 */
	private int initialPX;
	private int initialPY;
	
	/**
	 * Sent unchanged to onCustomViewDragEnded. Only setNewPosition changes it, so the value
	 * reported is whatever was set last, 0 if never set.
	 */
	private int newPosition=0;
	
	public boolean isKiosk = false;
	
	public boolean isViewADragDropHolder(){		
		return isDragDropHolder;
	}
	
	public void setResources(CustomViewerResources resources){
		this.resources = resources;
	}
	
	public void setViewer(CustomViewer viewer) {
		this.viewer=viewer;
	}
	
	public void setNewPosition(int newPosition) {
		this.newPosition = newPosition;
	}
	public int getNewPosition() {
		return newPosition;
	}
	
	public CustomViewerPart(Context context) {
		super(context);
		
		isDragDropHolder= false;
	}
	
	 /**
	  * Writes the height into the existing layout params and does not call requestLayout itself.
	  * Before the view has layout params, for example before it is added to a parent, the call
	  * does nothing.
	  */
	 public void setHeight(int height)
	 {
		 ViewGroup.LayoutParams params = this.getLayoutParams();  
		 if(params !=null){
			 params.height = height;
		 }
	 }
	 
	 public void setParentAllowsDragDrop(boolean value){
		 parentAllowsDragDrop=value;
	 }
	 
	 private CustomViewDragDropListener dragDropListener;
	 public void setDragDropListener(CustomViewDragDropListener listener){
		 dragDropListener=listener;
	 }
	protected List<CustomViewerEdition> editions = new ArrayList<CustomViewerEdition>();
	public List<CustomViewerEdition> getEditions(){
		return editions;
	}
	
	protected List<CustomViewerLabel> labels = new ArrayList<CustomViewerLabel>();
	public List<CustomViewerLabel> getLabels(){
		return labels;
	}
	
	protected List<CustomViewerButton> buttons = new ArrayList<CustomViewerButton>();
	protected List<CustomViewerCheck> checkBoxes = new ArrayList<CustomViewerCheck>();
	protected CustomViewer viewer;
	
	/**
	 * Removes all labels, editions, buttons and check boxes. It keeps the row selector and does
	 * not invalidate, so the old parts stay on screen until the next redraw.
	 */
	public void clear(){
		editions.clear();
		labels.clear();
		buttons.clear();
		checkBoxes.clear();
	}

	public void addRowSelector(int x, int y, int width, int height){
		addRowSelector(x, y, width, height, false);
	}
	/**
	 * Replaces any earlier selector, because the view holds a single rowSelector.
	 */
	public CustomViewerRowSelector addRowSelector(int x, int y, int width, int height, boolean selected) {
		rowSelector = new CustomViewerRowSelector(x, y, width, height, selected);
		rowSelector.setOrientationMode();
		return rowSelector;
	}
	
	/**
	 * Uses the selector's state when there is a selector, otherwise the first edition's row flag,
	 * otherwise false, as for an empty row.
	 */
	public boolean isRowSelected(){
		if(rowSelector!=null) return rowSelector.isSelected();
		if(editions.size()>0){
			return editions.get(0).isRowSelected();
		}
		return false;
	}
	
	/**
	 * Pushes the flag to the selector, every edition and every check box; labels and buttons keep
	 * no row-selection state here.
	 */
	public void setRowSelected(boolean selected) {
		if(rowSelector!=null) rowSelector.setSelected(selected);
		for(CustomViewerEdition edition : editions)
			edition.setRowSelected(selected);
		for(CustomViewerCheck check : checkBoxes)
			check.setRowSelected(selected);
		invalidate();
	}
	
	/**
	 * Has no effect without a selector; editions and check boxes keep their flags.
	 */
	public void setRowSelectionUnknown() {
		if(rowSelector!=null) {
			rowSelector.setSelectionUnknown();
			invalidate();
		}
	}

	public CustomViewerEdition addEdition(int id, int x, int y, int width, int height, Layout.Alignment align,
			int fontSize, boolean enabled){
		CustomViewerEdition edition = new CustomViewerEdition(id, x, y, width, height, align, fontSize);
		edition.setEnabled(enabled);
		editions.add(edition);
		return edition;
	}

	/**
	 * Unlike most setters here, it does not break, so every edition sharing the id is changed.
	 */
	public void setImageEdition(int id, boolean imageEdition, Bitmap imageAlt) {
		for (CustomViewerEdition edition : editions){
			if(edition.getId() == id){
				edition.setImageEdition(imageEdition, imageAlt);
			}
		}
		
	}
	
	/**
	 * A null value leaves the edition's text as it was, but the loop still stops at the first
	 * matching id.
	 */
	public void setEditionValue(int id, String value) {
		for (CustomViewerEdition edition : editions){
			if(edition.getId() != id) continue;
			if(value != null) edition.setValue(value);
			break;
		}
	}
	
	public void setEditiondyText(int id, int stringId) {
		for (CustomViewerEdition edition : editions){
			if(edition.getId() == id){
				edition.setdyText(stringId);
				break;
			}
		}
	}
	
	public void setEditionFontSize(int id, int size) {
		for (CustomViewerEdition edition : editions){
			if(edition.getId() == id){
				edition.setFontSize(size);
				break;
			}
		}
	}
	
	public void setAppearance(int id,int appearance, int backgroundColor, int borderColor){
		for (CustomViewerEdition edition : editions){
			if(edition.getId() == id){
				edition.setAppearance(appearance, backgroundColor, borderColor);
				break;
			}
		}
	}

	public void setAppearance(int id,int appearance, int backgroundColor, int borderColor, int textColor){
		for (CustomViewerEdition edition : editions){
			if(edition.getId() == id){
				edition.setAppearance(appearance, backgroundColor, borderColor, textColor);
				break;
			}
		}
	}
	
	public void setEditionEnabled(int id, boolean enabled) {
		for (CustomViewerEdition edition : editions){
			if(edition.getId() == id){
				edition.setEnabled(enabled);
				break;
			}
		}
	}
	
	public void setEditionVisible(int id, boolean visible) {
		for (CustomViewerEdition edition : editions){
			if(edition.getId() == id){
				edition.setVisible(visible);
				break;
			}
		}
	}
	
	/**
	 * A null bitmap turns image mode off; any other bitmap turns it on with that image.
	 */
	public void setEditionImage(int id, Bitmap bitmap) {

		for (CustomViewerEdition edition : editions){
			if(edition.getId() != id) continue;
			if(bitmap != null)
				edition.setImageEdition(true, bitmap);
			else
				edition.setImageEdition(false, null);
			break;
		}
	}
	
	public void setEditionLocked(int id, boolean locked) {
		for (CustomViewerEdition edition : editions){
			if(edition.getId() == id){
				edition.setLocked(locked);
				break;
			}
		}
	}

	public void setEditionTextFaded(int id, boolean faded) {
		for (CustomViewerEdition edition : editions){
			if(edition.getId() == id){
				edition.setTextFaded(faded);
				break;
			}
		}
	}

	/**
	 * Returns the first edition with the id, or null when none matches.
	 */
	public CustomViewerEdition getEditionById(int id) {
		for(CustomViewerEdition edition : editions) {
			if(edition.getId()==id) return edition;
		}
		return null;
	}

	public CustomViewerLabel getLabelById(int id) {
		for(CustomViewerLabel label : labels) {
			if(label.getId()==id) return label;
		}
		return null;
	}
	
	/**
	 * The four label builders differ only in the font they set; this one and addDroidLabel return
	 * the label, the other two return nothing.
	 */
	public CustomViewerLabel addSegoeCondensedLabel(int id, String value, int x, int y, int width, int height, Layout.Alignment align,
			int fontSize, int borderSize){
		CustomViewerLabel label = new CustomViewerLabel(id, x, y, width, height, align, fontSize, borderSize);
		label.setValue(value);
		label.setLabelFont(CustomViewerLabel.LabelFont.segoeCondensed);
		labels.add(label);
		return label;
	}
	
	public void addSegoeLightLabel(int id, String value, int x, int y, int width, int height, Layout.Alignment align,
			int fontSize, int borderSize){
		CustomViewerLabel label = new CustomViewerLabel(id, x, y, width, height, align, fontSize, borderSize);
		label.setValue(value);
		label.setLabelFont(CustomViewerLabel.LabelFont.segoeLight);
		labels.add(label);
	}
	
	public CustomViewerLabel addDroidLabel(int id, String value, int x, int y, int width, int height, Layout.Alignment align,
			int fontSize, int borderSize){
		CustomViewerLabel label = new CustomViewerLabel(id, x, y, width, height, align, fontSize, borderSize);
		label.setValue(value);
		label.setLabelFont(CustomViewerLabel.LabelFont.droid);
		labels.add(label);
		return label;
	}	
	
	public void addBebasLabel(int id, String value, int x, int y, int width, int height, Layout.Alignment align,
			int fontSize, int borderSize){
		CustomViewerLabel label = new CustomViewerLabel(id, x, y, width, height, align, fontSize, borderSize);
		label.setValue(value);
		label.setLabelFont(CustomViewerLabel.LabelFont.bebas);
		labels.add(label);
	}
	
	/**
	 * Null is turned into an empty string, so a label never receives null from this method.
	 */
	public void setLabelValue(int id, String value){
		for (CustomViewerLabel label : labels){
			if(label.getId() == id) {
				if(value==null) value="";
				label.setValue(value);
				break;
			}
		}
	}
	
	public void setLabelVisible(int id, boolean visible){
		for (CustomViewerLabel label : labels){
			if(label.getId() == id) {
				label.setVisible(visible);
				break;
			}
		}
	}
	
	public CustomViewerButton addButton(int id, int x, int y, int width, int height, int imageId) {
		CustomViewerButton button = new CustomViewerButton(id, x, y, width, height, imageId);
		buttons.add(button);
		return button;
	}
	
	public CustomViewerButton addButton(int id, int x, int y, int width, int height, String caption, int style) {
		CustomViewerButton button = new CustomViewerButton(id, x, y, width, height, style);
		button.setCaption(caption);
		buttons.add(button);
		return button;
	}
	
	public CustomViewerButton addButton(int id, String caption, Bitmap bitmap, int imageId) {
		CustomViewerButton button = new CustomViewerButton(id, caption, bitmap, imageId);
		buttons.add(button);
		return button;
	}
	
	public CustomViewerButton addGreenFlatButton(int id, String caption, int x, int y, int width, int height) {
		CustomViewerButton button = new CustomViewerButton(id, x, y, width, height, 0);
		button.setCaption(caption);
		button.setGreenFlatButton();
		buttons.add(button);
		return button;
	}
	
	public CustomViewerButton addGreenFlatButton(int id, String caption, int x, int y, int width, int height, float textSize) {
		CustomViewerButton button = addGreenFlatButton(id, caption, x, y, width, height);
		button.setTextSize(textSize);
		return button;
	}
	
	public CustomViewerButton addFlatButton(int id, String caption, int x, int y, int width, int height) {
		CustomViewerButton button = new CustomViewerButton(id, x, y, width, height, 0);
		button.setCaption(caption);
		button.setFlatButton();
		buttons.add(button);
		return button;
	}
	
	public CustomViewerButton addFlatButton(int id, String caption, int x, int y, int width, int height, float textSize) {
		CustomViewerButton button = addFlatButton(id, caption, x, y, width, height);
		button.setTextSize(textSize);
		return button;
	}
	
	/**
	 * The button and check box setters below have no break, so each one applies to every part
	 * sharing the id.
	 */
	public void setButtonVisible(int id, boolean visible) {
		for(CustomViewerButton button : buttons) {
			if(button.getId()==id) button.setVisible(visible);
		}
	}
	
	public void setButtonImageId(int id, int imageId) {
		for(CustomViewerButton button : buttons) {
			if(button.getId()==id) button.setImageId(imageId);
		}
	}
	
	public void setButtonCustomImage(int id, Bitmap bitmap) {
		for(CustomViewerButton button : buttons) {
			if(button.getId()==id) button.setCustomImage(bitmap);
		}
	}
	
	public CustomViewerCheck addCheckBox(int id, int x, int y, int width, int height, String caption) {
		CustomViewerCheck check = new CustomViewerCheck(id, x, y, width, height);
		check.setCaption(caption);
		checkBoxes.add(check);
		return check;
	}
	
	public CustomViewerCheck addCheckBox(int id, int x, int y, int width, int height, String caption, Typeface typeface, int textSize, int color) {
		CustomViewerCheck check = new CustomViewerCheck(id, x, y, width, height);
		check.setCaption(caption);
		check.setTypeface(typeface);
		check.setFontSize(textSize);
		check.setFontColor(color);
		checkBoxes.add(check);
		return check;
	}
	
	public void setCheckBoxValue(int id, boolean value) {
		for(CustomViewerCheck check: checkBoxes) {
			if(check.getId()==id) check.setChecked(value);
		}
	}
	
	public void setCheckBoxVisible(int id, boolean visible) {
		for(CustomViewerCheck check: checkBoxes) {
			if(check.getId()==id) check.setVisible(visible);
		}
	}
	
	/**
	 * Needs setResources to have been called, because the paint comes from resources.
	 */
	public void drawLine(Canvas canvas, int x0, int y0, int x1, int y1, int width, int color){
		Paint paint = resources.getLinePaint(color, width);
		canvas.drawLine(x0, y0, x1, y1, paint);
	}
	
	public void drawBox(Canvas canvas, int x0, int y0, int x1, int y1){
		Paint paint = resources.getBoxFill();
		canvas.drawRect(x0, y0, x1, y1, paint);
		
		paint = resources.getBoxStroke();
		canvas.drawRect(x0, y0, x1, y1, paint);
	}

	/**
	 * The fill color is set on the paint returned by getBoxFill before filling; the outline uses
	 * the stroke paint from resources as it comes.
	 */
	public void drawBox(Canvas canvas, int x0, int y0, int x1, int y1, int fillColor){
		Paint paint = resources.getBoxFill();
		paint.setColor(fillColor);
		canvas.drawRect(x0, y0, x1, y1, paint);

		paint = resources.getBoxStroke();
		canvas.drawRect(x0, y0, x1, y1, paint);
	}

	/**
	 * Draws one of two things: the drop placeholder when isDragDropHolder is true, otherwise the
	 * parts in a fixed layering order.
	 */
	protected void onDraw(Canvas canvas) {
		
		if(isDragDropHolder) {
			// The placeholder box is inset 15 scaled units on each side and 2 on top and bottom.
			// For example, a 600-wide view at scale 1 gives x0 = 15 and x1 = 585.
			int x0 = ScreenHelper.getScaled(15);	
	        int y0 = ScreenHelper.getScaled(2);
	        
	        int x1 = getWidth()-ScreenHelper.getScaled(15);
	        int y1 = getHeight()-ScreenHelper.getScaled(2);     
	        
	        fillPaint.setStyle(Paint.Style.FILL);
	        fillPaint.setColor(0x2073A610);
	        

	        canvas.drawRect(x0, y0, x1, y1, fillPaint);
	        
	        dotLinePaint.setStyle(Paint.Style.STROKE);
	        dotLinePaint.setStrokeWidth(1f);
	        // Dashes are 3 on and 3 off, and a new effect is made on every placeholder draw.
	        dotLinePaint.setPathEffect(new DashPathEffect(new float[]{3,3}, 0));         
	        dotLinePaint.setColor(Color.GRAY); 
	                 
	        canvas.drawRect( x0, y0, x1, y1, dotLinePaint);
	        
	        /*===============ARROW*/
			if(ScreenHelper.getScale() != 1) {
				int scaledArrow = ScreenHelper.getScaled(arrowBitmap.getWidth());		
				// At a scale other than 1, the arrow is drawn with its width scaled and its height
				// kept in proportion. At scale 1 it is drawn at natural size. Either way its
				// corner sits 6 scaled units inside the box.
				drawScaledImage(canvas, x0+ScreenHelper.getScaled(6), y0 +ScreenHelper.getScaled(6), scaledArrow, arrowBitmap, 255);
			}
			else {
				transPaint.setAlpha(255);
				canvas.drawBitmap(arrowBitmap, x0+ScreenHelper.getScaled(6), y0 +ScreenHelper.getScaled(6), transPaint);
			}
						
			textPaint.setFlags(Paint.SUBPIXEL_TEXT_FLAG);
			textPaint.setAntiAlias(true);
			
			Typeface segoe = CustomTypeFace.getSegoeLightTypeface();
			textPaint.setTypeface(segoe);		
			
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setTextSize(ScreenHelper.getScaled(20));
			textPaint.setColor(0xff999999);	
			textPaint.setFakeBoldText(true);
			textPaint.setTextSkewX(0);
			Layout.Alignment textAlign = Layout.Alignment.ALIGN_NORMAL;				
			
					
			// The text area starts 40 right of x0, past the arrow, and 4 below y0, and ends 90
			// before x1 and 5 above y1. At width 600 and scale 1 the clip runs from x 55 to 495,
			// while the layout below is 530 wide, so lines longer than 440 pixels are cut off at
			// the clip.
			bounds.set(x0+ ScreenHelper.getScaled(40), y0+ScreenHelper.getScaled(4), 
					x1-ScreenHelper.getScaled(90), y1-ScreenHelper.getScaled(5));

			// save and restore keep the clip and the translate from leaking into anything drawn on
			// this canvas afterwards.
			canvas.save();
			canvas.clipRect(bounds);
			String text = new String(MsgCloud.getMessage("DropHere"));
						
			StaticLayout staticLayout = new StaticLayout(text, textPaint, x1-x0-ScreenHelper.getScaled(40), textAlign, 1.0f, 0, false);
			canvas.translate(x0+ScreenHelper.getScaled(40), y0+ScreenHelper.getScaled(4));
			staticLayout.draw(canvas);
			canvas.restore();
		}
		else{
			// lastToDraw is reused each frame, so it is cleared first. Parts are layered in this
			// order: labels, normal editions, visible buttons, check boxes, editions marked
			// drawLast, then the row selector on top. Each layer can cover the ones before it.
			lastToDraw.clear();
			for (CustomViewerLabel label : labels) 
				label.draw(canvas, resources);
			for (CustomViewerEdition edition : editions) {
				if(edition.isDrawLast()) lastToDraw.add(edition);
				else edition.draw(canvas, resources);
			}
			for (CustomViewerButton button : buttons) {
				if(!button.isVisible()) continue;
				button.draw(canvas, resources);
			}
			for (CustomViewerCheck check : checkBoxes)
				check.draw(canvas, resources);
			for(CustomViewerEdition last : lastToDraw)
				last.draw(canvas, resources);
			if(rowSelector != null) rowSelector.draw(canvas, resources);
		}

	}
	
	private void drawScaledImage(Canvas canvas, int originX, int originY, int width, Bitmap bitmap, int alpha) {
		// Height keeps the aspect ratio, using integer division. For example, a 24x16 bitmap drawn
		// at width 36 gets height 36*16/24 = 24.
		int height = (width * bitmap.getHeight())/bitmap.getWidth();
		bitmapTargetRect.set(originX, originY, originX + width, originY + height);
		bitmapSourceRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		transPaint.setAlpha(alpha);
		canvas.drawBitmap(bitmap, bitmapSourceRect, bitmapTargetRect, transPaint);
	}
	
	/**
	 * Compares by reference, so only the given instance ends up selected; passing null or an
	 * edition from another row unselects all of them.
	 */
	public void selectEdition(CustomViewerEdition selectedEdition) {
		for(CustomViewerEdition edition : editions) {
			edition.setSelected(selectedEdition == edition);
		}
		invalidate();		
	}
	
	public void unSelectEditions(){
		for (CustomViewerEdition edition : editions){
			edition.setSelected(false);
		}
		invalidate();
	}
	
	private List<CustomViewerEdition> lastToDraw = new ArrayList<CustomViewerEdition>();
	
	/**
	 * Every part hears the touch-down so each can track its own press. Hidden buttons are skipped,
	 * and labels take no touches.
	 */
	protected void touchDown(int x, int y) {
		if(rowSelector != null) rowSelector.handleTouchDown(x, y);
		for (CustomViewerEdition edition : editions) {
			edition.handleTouchDown(x, y);
		}
		for (CustomViewerButton button : buttons) {
			if(!button.isVisible()) continue;
			button.handleTouchDown(x, y);
		}
		for (CustomViewerCheck check : checkBoxes)
			check.handleTouchDown(x, y);		
	}
	
	/**
	 * The selector is checked first and does not end the method. After it, the first edition, then
	 * button, then check box that reports a tap is the only one passed to the viewer. A check box
	 * is toggled here before the viewer hears its new state. viewer must be set before any tap
	 * reaches this point.
	 */
	protected void touchUp(int x, int y) {
		if(rowSelector != null) {
			if(rowSelector.handleTouchUp(x, y)) {
				setRowSelected(rowSelector.isSelected());
				viewer.rowSelectionChanged(this, rowSelector.isSelected());
			}
		}
		for (CustomViewerEdition edition : editions) {
			if(edition.handleTouchUp(x, y)){
				viewer.selectEdition(this, edition);
				return;
			}
		}
		for (CustomViewerButton button : buttons) {
			if(button.handleTouchUp(x, y)){
				viewer.onButtonClick(this, button.getId());
				return;
			}
		}
		for (CustomViewerCheck check : checkBoxes)
			if(check.handleTouchUp(x, y)) {
				check.setChecked(!check.isChecked());
				viewer.onCheckBoxChanged(this, check.getId(), check.isChecked());
				break;
			}
	}
	
	/**
	 * Forwards the cancel to the selector, the editions and the buttons; check boxes receive no
	 * cancel call.
	 */
	protected void touchCancel() {
		if(rowSelector != null) rowSelector.handleTouchCancel();
		for (CustomViewerEdition edition : editions) {
			edition.handleTouchCancel();
		}
		for (CustomViewerButton button : buttons) {
			button.handleTouchCancel();
		}
	}

	/**
	 * Always returns true, so this view keeps getting the rest of each gesture; it also
	 * invalidates after every event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				initialPX=x; 
				initialPY=y;
				touchDown(x,y);				
				break;
			case MotionEvent.ACTION_MOVE:
				if(parentAllowsDragDrop && dragDropListener!=null ){
					if(!idDragging){
						// A drag starts only after the finger moves more than the margin to the
						// right while staying strictly inside the margin vertically. With margin
						// 15 and a touch-down at (100,40), a move to (116,50) starts a drag,
						// (115,50) does not, and (120,55) does not.
						if(((x-marginToStartDrag) > initialPX) && (y-initialPY) >(-marginToStartDrag) && (y-initialPY)<marginToStartDrag){									
							idDragging=true;
							// The start call gets the local and raw y; each later move gets the
							// vertical offset from the touch-down point together with the raw y.
							dragDropListener.onCustomViewDragStarted(this,y,(int) event.getRawY());
						}
					}
					else{
						dragDropListener.onCustomViewDragMoved(this, y-initialPY, (int) event.getRawY());		
					}
				}
				break;
			case MotionEvent.ACTION_UP:		
				// Ending a drag reports newPosition and clears the editions' pressed state;
				// touchUp is skipped, so a drag never also fires a tap.
				if(idDragging){
					dragDropListener.onCustomViewDragEnded(this, newPosition);
					idDragging=false;
					clearSelections();
				}
				else{
					touchUp(x,y);
				}				
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancel ends any drag the same way as a lift, and touchCancel then runs whether
				// or not a drag was active.
				if(idDragging){
					dragDropListener.onCustomViewDragEnded(this, newPosition);
					idDragging=false;
					clearSelections();
				}
				touchCancel();
				break;

		}
		invalidate(); 
			
		return true;   
	}
	
	@Override
	protected void onAttachedToWindow() {
		
		super.onAttachedToWindow();
		// If the view is attached again while a drag is still marked active, an ACTION_DOWN at
		// (0,0) is built and sent through dispatchGenericMotionEvent.
		if(idDragging){
			  MotionEvent motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0);
              dispatchGenericMotionEvent(motionEvent);
		}
		 
	}

	/**
	 * Resets only the editions' pressed flag; buttons and check boxes keep theirs.
	 */
	private void clearSelections(){
		for(CustomViewerEdition edition: editions){
			edition.setPressed(false);
		}
		
	}
	
	/**
	 * Passes the edition to the viewer only when it is not null; viewer must already be set.
	 */
	protected void performSelectionEdition(CustomViewerEdition edition){
		if(edition != null){
			viewer.selectEdition(this, edition);
		}
	}
	   
	
}

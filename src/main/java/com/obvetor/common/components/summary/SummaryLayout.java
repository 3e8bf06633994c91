package com.obvetor.common.components.summary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;
import java.util.List;

public class SummaryLayout extends View {

	public boolean isRightAligned = false;
	public boolean isBevelSeparator = false;

	private OnSummaryEventListener onSummaryEventListener = null;

	private int titleHeight;
	private String title;

	private List<ISummaryControl> controlsList;
	private List<ISummaryControl> fixedControlsList;

	private int initialPy;

	private Paint titlePaint;
	private Paint linePaint;

	private boolean isScrollable = false;
	private int totalItemsHeight;
	private int scrollPosition = 0;

	private boolean isHorizontalMode;

	private Bitmap separator;
	private Bitmap bevel;

	private SummaryButton pushedButton;

	private boolean isSeparatorVisible;

	private SummaryTextBox selectedTextBox;

	private boolean itemsOrdered;

	private int controlLeft;
	private int controlWidth;

	public SummaryLayout(Context context, AttributeSet attrs) {

		super(context, attrs);

		fixedControlsList = new ArrayList<ISummaryControl>();

		isHorizontalMode = ScreenHelper.isHorizontal;
		separator = ImageLibrary.INSTANCE.getImage(R.drawable.whiteseparator);
		bevel = ImageLibrary.INSTANCE.getImage(R.drawable.bevel);

		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		titlePaint.setColor(0xff70a965);
		titlePaint.setTextSize(ScreenHelper.getScaled(36));
		titlePaint.setTypeface(CustomTypeFace.getBebasTypeface());

		// Read once from ScreenHelper.isHorizontal at construction. setOrientationMode does not
		// recompute it.
		titleHeight = ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 70 : 90);

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(0xff666666);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setPathEffect(new DashPathEffect(new float[] { 2, 2 }, 0));

		controlsList = new ArrayList<ISummaryControl>();

		isRightAligned = false;
		isSeparatorVisible = true;
		isBevelSeparator = false;

		controlLeft = ScreenHelper.getScaled(20);
	}

	/**
	 * Only the vertical mode is applied. Switching back to horizontal changes only the flag, and
	 * the title removed here is not restored.
	 */
	public void setOrientationMode() {

		isHorizontalMode = ScreenHelper.isHorizontal;

		if (!isHorizontalMode) {
			titlePaint.setTextSize(ScreenHelper.getScaled(46));

			isSeparatorVisible = false;
			title = null;

			for (ISummaryControl control : controlsList) {

				if (control instanceof SummaryTextBox) {
					(((SummaryTextBox) control)).setOrientationMode();
				}
				else if (control instanceof SummaryButton) {
					(((SummaryButton) control)).setOrientationMode();
				}

			}
			invalidate();
		}
	}

	/**
	 * Sums only visible controls and leaves out the title area and scroll offset.
	 */
	public int getTotalHeight() {

		int total = 0;

		for (ISummaryControl control : controlsList) {

			if (control.isVisible()) {
				total += control.getHeight();
			}
		}

		return total;
	}

	public void setScrollable(boolean scrollable) {
		isScrollable = scrollable;
	}

	public void setMargins(int l, int t) {

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();

		if (params != null) {
			params.setMargins(l, t, 0, 0);
		}
	}

	public void setSize(int width, int height) {

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();

		if (params != null) {

			params.width = width;
			params.height = height;
		}
	}

	public final void setBounds(int l, int t, int width, int height) {

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();

		if (params != null) {
			params.setMargins(l, t, 0, 0);
			params.width = width;
			params.height = height;
		}

		// Computed even when there are no layout params. Until this or setControlWidth runs,
		// controlWidth is 0 for non-right-aligned layouts.
		controlWidth = width - ScreenHelper.getScaled(30);
	}

	public void setTitleColor(int color) {
		titlePaint.setColor(color);
	}

	public final void setTitle(String title) {
		this.title = title;
		invalidate();
	}

	public final void setTitleHeight(int height) {
		titleHeight = height;
		invalidate();
	}

	public final void setIsSeparatorVisible(boolean visible) {
		isSeparatorVisible = visible;
		invalidate();
	}

	public void setControlLeft(int left) {
		controlLeft = left;
	}

	public void setControlWidth(int width) {
		controlWidth = width;
	}

	/**
	 * Zeroing totalItemsHeight makes the next draw record the new content height.
	 */
	public final void clear() {

		controlsList.clear();

		totalItemsHeight = 0;
		scrollPosition = 0;
		isScrollable = false;
		selectedTextBox = null;
		invalidate();
	}

	public final SummaryTextBox addTextBox(int id, String caption, boolean isCombo) {

		SummaryTextBox control = new SummaryTextBox(getContext(), id, caption, isCombo);
		controlsList.add(control);

		return control;
	}

	public final SummaryTextBox addTextBox(int id, String caption, boolean isCombo, SummaryTextBox.BitmapType buttonType) {

		SummaryTextBox control = new SummaryTextBox(getContext(), id, caption, isCombo);
		control.setBitmapType(buttonType);
		controlsList.add(control);

		return control;
	}

	public final void addBlankSpace(int height) {

		SummaryBlankSpace control = new SummaryBlankSpace(height);
		controlsList.add(control);
	}

	public final SummaryLine addLine(int y, int xOffset, int color) {

		SummaryLine control = new SummaryLine(y, xOffset, color);
		controlsList.add(control);

		return control;
	}

	public final void addButton(int id, String caption, String url) {
		SummaryButton button = new SummaryButton(getContext(), id, caption, url);
		controlsList.add(button);
	}

	public final void addGreenButton(int id, String caption, int width) {
		SummaryButton button = new SummaryButton(getContext(), id, caption, "");
		button.setGreenStyle();
		button.setWidth(width);
		controlsList.add(button);
	}

	public final void addButton(int id, String caption, String url, int width) {
		SummaryButton button = new SummaryButton(getContext(), id, caption, url);
		button.setWidth(width);
		controlsList.add(button);
	}

	/**
	 * Every button with this id is updated, since ids are not required to be unique.
	 */
	public void setButtonCaption(int id, String caption) {

		for (ISummaryControl control : controlsList) {

			if (control.getId() == id) {

				if (control instanceof SummaryButton) {

					SummaryButton button = (SummaryButton) control;
					button.setCaption(caption);

					invalidate();
				}
			}
		}
	}

	public final void addImageButton(int id, String caption, Bitmap image) {
		SummaryButton button = new SummaryButton(getContext(), id, caption, "");
		button.setImageButtonStyle(image);
		controlsList.add(button);
	}

	public final SummaryImageSelector addImageSelector(int id, int itemCount, int selectedIndex) {

		SummaryImageSelector control = new SummaryImageSelector(id, itemCount, selectedIndex);
		controlsList.add(control);

		return control;
	}

	public final void addImageToolBar(int id, List<Bitmap> bitmapList) {
		SummaryImageToolBar control = new SummaryImageToolBar(id, bitmapList);
		controlsList.add(control);
	}

	/**
	 * Applies the current orientation to this button at once. Buttons added by the other methods
	 * get it only from setOrientationMode.
	 */
	public final SummaryButton addSmallImageButton(int id, String caption, Bitmap image) {
		SummaryButton button = new SummaryButton(getContext(), id, caption, "");
		button.setSmallImageButtonStyle(image);
		button.setOrientationMode();
		controlsList.add(button);

		return button;
	}

	public final SummaryGroupTitle addGroupTitle(int id, String caption, String url) {
		SummaryGroupTitle button = new SummaryGroupTitle(getContext(), id, caption, url);
		controlsList.add(button);

		return button;
	}

	public final SummaryTitleClosable addTitle(int id, String title) {
		SummaryTitleClosable button = new SummaryTitleClosable(getContext(), id, title);
		controlsList.add(button);

		return button;
	}

	public final SummaryTextView addText(int id, String caption) {
		SummaryTextView text = new SummaryTextView(id, caption);
		controlsList.add(text);
		return text;
	}

	/**
	 * id must belong to a control added with addText. Otherwise getTextViewById returns null and
	 * this throws NullPointerException.
	 */
	public void setTextValue(int id, String value) {
		getTextViewById(id).setTitle(value);
	}

	private SummaryTextView getTextViewById(int id) {

		SummaryTextView item = null;

		for (ISummaryControl control : controlsList) {

			if (control.getId() == id && control instanceof SummaryTextView) {
				item = (SummaryTextView) control;
				break;
			}
		}

		return item;
	}

	public final void addOptionItem(int id, String caption, int group) {
		SummaryOptionItem item = new SummaryOptionItem(getContext(), id, caption, group);
		item.setStyle(SummaryOptionItem.OptionStyle.ARROW);
		controlsList.add(item);
	}

	public final void addOptionItem(int id, String caption, int group, SummaryOptionItem.OptionStyle style) {
		SummaryOptionItem item = new SummaryOptionItem(getContext(), id, caption, group);
		item.setStyle(style);
		controlsList.add(item);
	}

	public final void addOptionItem(int id, String caption, int group, Bitmap icon) {
		SummaryOptionItem item = new SummaryOptionItem(getContext(), id, caption, group);
		item.setStyle(SummaryOptionItem.OptionStyle.ICON);
		item.setIcon(icon);
		controlsList.add(item);
	}

	public final void unSelectGroup(int group) {

		for (ISummaryControl control : controlsList) {

			if (control instanceof SummaryOptionItem) {

				SummaryOptionItem option = (SummaryOptionItem) control;
				if (option.getGroup() == group) {
					option.setIsSelected(false);
				}
			}
		}

		invalidate();
	}

	/**
	 * Clears selection in every group, not just the option's own, and fires optionSelected.
	 */
	public final void selectOption(int id) {

		for (ISummaryControl control : controlsList) {

			if (control instanceof SummaryOptionItem) {

				SummaryOptionItem option = (SummaryOptionItem) control;

				if (option.getId() == id) {
					option.setIsSelected(true);
				}
				else {
					option.setIsSelected(false);
				}
			}
		}

		sendSummaryEvent(SummaryEventType.optionSelected, id, "");
	}

	/**
	 * Affects only options in the given group and fires no event.
	 */
	public final void selectOption(int id, int group) {

		for (ISummaryControl control : controlsList) {

			if (control instanceof SummaryOptionItem) {

				SummaryOptionItem option = (SummaryOptionItem) control;

				if (option.getGroup() == group) {

					if (option.getId() == id) {
						option.setIsSelected(true);
					}
					else {
						option.setIsSelected(false);
					}
				}
			}
		}
	}

	/**
	 * Returns the first selected option in list order, or -1 when none is selected.
	 */
	public final int getSelectedOption() {

		for (ISummaryControl control : controlsList) {

			if (control instanceof SummaryOptionItem) {

				SummaryOptionItem option = (SummaryOptionItem) control;

				if (option.isSelected()) {
					return option.getId();
				}
			}
		}

		return -1;
	}

	public final int getSelectedOption(int group) {

		for (ISummaryControl control : controlsList) {

			if (control instanceof SummaryOptionItem) {

				SummaryOptionItem option = (SummaryOptionItem) control;

				if (option.isSelected() && option.getGroup() == group) {
					return option.getId();
				}
			}
		}

		return -1;
	}

	public final SummaryCheckBox addCheckBox(int id, String caption) {

		SummaryCheckBox checkBox = new SummaryCheckBox(getContext(), id, caption);
		controlsList.add(checkBox);

		return checkBox;
	}

	public final SummaryChartBar addChartBar(int id, int value, String text, int chartLength, double itemsOnPage) {
		SummaryChartBar chartBar = new SummaryChartBar(getContext(), id, value, text, chartLength, itemsOnPage);
		controlsList.add(chartBar);

		return chartBar;
	}

	public final void setChartBarValues(int id, int value, double itemsOnPage) {

		for (ISummaryControl control : controlsList) {

			if (control.getId() == id) {

				if (control instanceof SummaryChartBar) {

					SummaryChartBar chartBar = (SummaryChartBar) control;

					chartBar.setCount(value);
					chartBar.setPercentage(itemsOnPage);
				}
			}
		}

		invalidate();
	}

	public void setCheckedById(int id, boolean isChecked) {

		for (ISummaryControl control : controlsList) {

			if (control.getId() == id) {

				if (control instanceof SummaryCheckBox) {

					SummaryCheckBox chk = (SummaryCheckBox) control;
					chk.setIsChecked(isChecked);

				}
				else if (control instanceof SummaryChartBar) {

					SummaryChartBar chk = (SummaryChartBar) control;
					chk.setIsChecked(isChecked);
				}
			}
		}

		invalidate();
	}

	/**
	 * Returns false when no check box or chart bar has this id.
	 */
	public final boolean isChecked(int id) {
		for (ISummaryControl control : controlsList) {
			if (control.getId() == id) {
				if (control instanceof SummaryChartBar) {
					return ((SummaryChartBar) control).isChecked();
				}
				else if (control instanceof SummaryCheckBox) {
					return ((SummaryCheckBox) control).isChecked();

				}
			}
		}
		return false;
	}

	public final void setTextBoxValue(int id, String value) {
		SummaryTextBox item = getTextBoxById(id);
		if (item != null) {
			item.setValue(value);
		}
		invalidate();
	}

	public final void clearTextBoxValues() {
		for (ISummaryControl control : controlsList) {

			if (control instanceof SummaryTextBox) {

				SummaryTextBox item = (SummaryTextBox) control;
				item.clear();
			}
		}

		invalidate();
	}

	public final SummaryTextBox getTextBoxById(int id) {

		SummaryTextBox item = null;

		for (ISummaryControl control : controlsList) {

			if (control.getId() == id && control instanceof SummaryTextBox) {
				item = (SummaryTextBox) control;
				break;
			}
		}

		return item;
	}

	public final void selectTextBox(int id) {

		SummaryTextBox textBox;

		for (ISummaryControl control : controlsList) {

			if (control instanceof SummaryTextBox) {

				textBox = (SummaryTextBox) control;

				if (textBox.getId() == id) {
					textBox.setIsSelected(true);
					selectedTextBox = textBox;
				}
				else {
					textBox.setIsSelected(false);
				}
			}
		}

		invalidate();
	}

	/**
	 * Does nothing until a text box is selected. "INTRO" confirms the value, "x" is ignored, and
	 * any other unlisted key is appended as text.
	 */
	public void handleSoftKey(String key) {

		if (key != null && selectedTextBox != null) {

			if (key.equals("INTRO")) {
				sendSummaryEvent(SummaryEventType.textBoxValueConfirmed, selectedTextBox.getId(), selectedTextBox.getValue());
			}
			else if (key.equals("DEL")) {
				selectedTextBox.deleteLastChar();
			}
			else if (key.equals(".")) {
				selectedTextBox.setDecimalPoint();
			}
			else if (key.equals("x")) {

			}
			else if (key.equals("-")) {
				selectedTextBox.setNegative();
			}
			else {
				selectedTextBox.addChar(key);
			}

			invalidate();
		}
	}

	public SummaryImageSelector getImageSelectorById(int id) {

		SummaryImageSelector item = null;

		for (ISummaryControl control : controlsList) {

			if (control.getId() == id && control instanceof SummaryImageSelector) {
				item = (SummaryImageSelector) control;
				break;
			}
		}

		return item;
	}

	public void changeImageToolbarById(int id, SummaryImageToolBar newToolBar) {

		for (ISummaryControl control : controlsList) {

			if (control.getId() == id && control instanceof SummaryImageToolBar) {

				// The list is changed inside the for-each. The break right after it stops the
				// iterator from running on, which would throw ConcurrentModificationException. The
				// new toolbar takes the old one's position.
				int idx = controlsList.indexOf(control);
				controlsList.remove(control);
				controlsList.add(idx, newToolBar);

				break;
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {

		if (isSeparatorVisible) {
			drawSeparator(canvas);
		}

		int posY;

		// Titulo del control
		if (title != null) {

			canvas.drawText(title, ScreenHelper.getScaled(20), ScreenHelper.getScaled(isHorizontalMode ? 50 : 60), titlePaint);

			canvas.drawLine(ScreenHelper.getScaled(20), ScreenHelper.getScaled(isHorizontalMode ? 57 : 72), getWidth() - ScreenHelper.getScaled(30),
					ScreenHelper.getScaled(isHorizontalMode ? 57 : 72), linePaint);

			posY = titleHeight;
		}
		else {
			posY = ScreenHelper.getScaled(20);
		}

		int py = posY;
		py += scrollPosition;

		// Rebuilt on every draw.
		fixedControlsList.clear();

		// Dibuja cada uno de los elementos
		int px = isBevelSeparator ? ScreenHelper.getScaled(20) : ScreenHelper.getScaled(50);
		int columnLeft = controlLeft;
		int width = this.getWidth() - px - ScreenHelper.getScaled(20);

		int itemsTopY = 0;

		// Para controlar el orden de los items en dos columnas
		int currentIdx = 0;
		int itemCount = 0;

		// Two-column mode. Only visible controls other than group titles and lines are counted.
		// currentIdx starts at minus the number of titles and lines, so those do not count toward
		// the split. The column width is a fixed 320, not scaled.
		if (itemsOrdered) {

			itemCount = 0;
			width = 320;
			currentIdx = 0;

			for (ISummaryControl control : controlsList) {

				if (control.isVisible() && !(control instanceof SummaryGroupTitle || control instanceof SummaryLine)) {
					itemCount++;
				}
				else if (control instanceof SummaryGroupTitle || control instanceof SummaryLine) {
					currentIdx--;
				}
			}
		}

		for (ISummaryControl control : controlsList) {

			if (control.isVisible()) {

				// Aca se controla que no se dibuje en una altura que le corresponda a una columna 2
				if (itemCount > 0) {

					// The column switch happens once, because itemCount is reset. With 6 items the
					// 4th starts column 2; with 5 items (5/2 = 2, odd) the switch is at currentIdx
					// 3, so column 1 holds 3. Column 2 starts at itemsTopY, 380 scaled px to the
					// right.
					if (itemCount % 2 == 0 && currentIdx == itemCount / 2 || currentIdx > itemCount / 2) {
						itemCount = 0;
						py = itemsTopY;
						px += ScreenHelper.getScaled(380);
						columnLeft += ScreenHelper.getScaled(380);
					}
					else if (currentIdx == 0) {
						itemsTopY = py;
					}
				}

				int newLeft = px;
				int newWidth = width;
				int newHeight = control.getHeight();

				// Los elementos fijos no se desplazan con el scroll
				int newTop = control.isFixed() ? py - scrollPosition : py;

				// Los elementos que quedan por encima de la zona visible no se dibujan
				if (control.isFixed() || py >= posY) {

					if (isRightAligned) {
						// Bounds are set here on every draw, and onTouchEvent hit-tests against
						// them. A control reacts only at its position from the last draw.
						control.setBounds(newLeft, newTop, newWidth, newHeight);
					}
					else {
						control.setBounds(columnLeft, newTop, controlWidth, newHeight);
					}

					py += control.getHeight();

					// Fixed controls are collected and drawn after the loop so they paint over
					// scrolled content.
					if (control.isFixed()) {
						fixedControlsList.add(control);
						posY = newTop;
					}
					else {
						control.draw(canvas);
					}
					currentIdx++;
				}
				else {
					py += control.getHeight();
				}
			}
		}

		for (ISummaryControl control : fixedControlsList) {
			control.draw(canvas);
		}

		// totalItemsHeight is recorded only once after clear(), which also zeroes scrollPosition,
		// so it is the unscrolled bottom of the items. It bounds doScroll.
		if (totalItemsHeight == 0) {
			totalItemsHeight = py;
		}
	}

	private final void drawSeparator(Canvas canvas) {

		Bitmap item;

		if (isBevelSeparator) {
			item = bevel;
		}
		else {
			item = separator;
		}

		// The + 1 covers the remainder. A 500 px view with 64 px tiles draws 8 tiles covering 512
		// px.
		int pieces = (getHeight() / item.getHeight()) + 1;

		for (int i = 0; i < pieces; i++) {

			// Right-aligned layouts put the separator on the left edge, others on the right.
			if (isRightAligned) {
				canvas.drawBitmap(item, 0, i * item.getHeight(), null);
			}
			else {
				canvas.drawBitmap(item, getWidth() - item.getWidth(), i * item.getHeight(), null);
			}
		}
	}

	// Oculta/Muesra cada una de las entradas con el Id pasado por parametro
	public void setVisibleById(int id, boolean isVisible) {

		for (ISummaryControl control : controlsList) {

			if (control.getId() == id) {
				control.setVisibility(isVisible);
			}
		}

		invalidate();
	}

	public void setEnabledById(int id, boolean isEnabled) {

		for (ISummaryControl control : controlsList) {

			if (control.getId() == id) {
				control.setEnabled(isEnabled);
			}
		}

		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int px = (int) event.getX();
		int py = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Only the first visible, enabled control in list order that is hit handles the touch.
			initialPy = py;

			for (ISummaryControl control : controlsList) {

				if (control.isVisible() && control.isEnabled() && control.isClicked(px, py)) {

					if (control instanceof SummaryTextBox) {

						SummaryTextBox textBox = (SummaryTextBox) control;
						selectTextBox(textBox.getId());

						// A combo text box reports a button click wherever it is touched; a plain
						// one does so only on its button area.
						if (textBox.isCombo() || textBox.isButtonClicked(px, py)) {
							sendSummaryEvent(SummaryEventType.textBoxButtonClick, textBox.getId(), "");
						}
						else {
							sendSummaryEvent(SummaryEventType.textBoxSelected, textBox.getId(), "");
						}
					}
					else if (control instanceof SummaryCheckBox) {

						SummaryCheckBox checkBox = (SummaryCheckBox) control;
						checkBox.changeIsChecked();

						invalidate();

						sendSummaryEvent(SummaryEventType.checkBoxChanged, checkBox.getId(), checkBox.isChecked() ? "True" : "False");
					}
					else if (control instanceof SummaryChartBar) {

						SummaryChartBar chartBar = (SummaryChartBar) control;
						chartBar.changeIsChecked();

						invalidate();

						sendSummaryEvent(SummaryEventType.checkBoxChanged, chartBar.getId(), chartBar.isChecked() ? "True" : "False");
					}
					else if (control instanceof SummaryButton) {

						// Buttons fire buttonSelected on ACTION_UP, not on press, so a drag can
						// cancel them.
						pushedButton = (SummaryButton) control;
						pushedButton.setIsPushed(true);

						invalidate();

					}
					else if (control instanceof SummaryImageSelector) {
						sendSummaryEvent(SummaryEventType.imageSelectionClick, control.getId(), "");
					}
					else if (control instanceof SummaryOptionItem) {

						SummaryOptionItem option = (SummaryOptionItem) control;

						unSelectGroup(option.getGroup());

						option.setIsSelected(true);
						invalidate();

						sendSummaryEvent(SummaryEventType.optionSelected, option.getId(), "");
					}
					else if (control instanceof SummaryTitleClosable) {
						SummaryTitleClosable title = (SummaryTitleClosable) control;
						sendSummaryEvent(SummaryEventType.titleClosed, title.getId(), "");
					}
					else if (control instanceof SummaryImageToolBar) {
						SummaryImageToolBar toolBar = (SummaryImageToolBar) control;
						sendSummaryEvent(SummaryEventType.imageToolbarClick, toolBar.getId(), String.valueOf(toolBar.getClickedIndex()));
					}

					return true;
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:

			if (isScrollable) {
				int scaled = ScreenHelper.getScaled(5);

				int check = pushedButton != null ? scaled : 0;

				// While a button is pushed, movement within 5 scaled px is ignored so a tap is not
				// lost. Any larger move scrolls, and doScroll releases the button, so no
				// buttonSelected event follows.
				if (py > initialPy + check || py < initialPy - check) {
					doScroll(py - initialPy);
					initialPy = py;
				}
			}

			break;

		case MotionEvent.ACTION_UP:

			if (pushedButton != null) {

				pushedButton.setIsPushed(false);
				invalidate();

				sendSummaryEvent(SummaryEventType.buttonSelected, pushedButton.getId(), "");

				pushedButton = null;
			}

			break;

		case MotionEvent.ACTION_CANCEL:

			if (pushedButton != null) {
				pushedButton.setIsPushed(false);
				pushedButton = null;
				invalidate();
			}

			break;
		}

		// Returns true so this view keeps receiving the MOVE and UP events of the gesture.
		return true;
	}

	/**
	 * Scroll range is [getHeight() - totalItemsHeight, 0]. For a 600 px view and 900 px of items,
	 * scrollPosition stays between -300 and 0. A clamped scroll still releases a pushed button and
	 * requests a redraw.
	 */
	private void doScroll(int distance) {

		scrollPosition += distance;

		if (scrollPosition > 0) {
			scrollPosition = 0;
		}
		else if (scrollPosition < getHeight() - totalItemsHeight) {
			scrollPosition = (getHeight() - totalItemsHeight);
		}

		if (pushedButton != null) {
			pushedButton.setIsPushed(false);
			pushedButton = null;
		}

		invalidate();
	}

	public void setOnSummaryEventListener(OnSummaryEventListener onSummaryEventListener) {
		this.onSummaryEventListener = onSummaryEventListener;
	}

	protected void summaryEventTriggered(SummaryEventType eventType, int id, String value) {

	}

	protected void sendSummaryEvent(SummaryEventType eventType, int id, String value) {

		// The subclass hook runs before the listener, for every event.
		summaryEventTriggered(eventType, id, value);

		if (onSummaryEventListener != null) {
			onSummaryEventListener.onSummaryEvent(eventType, id, value);
		}
	}

	public void setItemsOrdered() {
		itemsOrdered = true;
	}
}

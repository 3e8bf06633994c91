package com.obvetor.common.start.listBox;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view drawn entirely by its template. It keeps its own selection and touch state and reports
 * selections to the parent list through IScrollListBox.
 */
public class ListBoxItem extends View {

	protected boolean isTouched = false;
	public boolean isSelected = false;
	private IScrollListBox parent;
	public int index;
	public Object dataContext;
	ListBoxItemTemplate template;

	/**
	 * Create the Item without a parent container.
	 * 
	 * @param context
	 */
	public ListBoxItem(Context context) {
		super(context);
	}

	/**
	 * Create the Item with the itemsContainer as a parent of it.
	 * 
	 * @param context
	 * @param parent
	 */
	public ListBoxItem(Context context, IScrollListBox parent) {
		super(context);
		this.parent = parent;
	}

	/**
	 * Set the template for draw the item
	 * 
	 * @param template
	 */
	public void setTemplate(ListBoxItemTemplate template) {
		this.template = template;
	}

	/**
	 * Handle the measure of the item
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (template != null) {
			// Size comes only from the template, so the measure specs and layout params are
			// ignored. With no template the item measures 0x0 and never shows.
			setMeasuredDimension(template.getWidth(), template.getHeight());
		} else {
			setMeasuredDimension(0, 0);
		}
	}

	/**
	 * Handle the draw of the item
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (template != null) {
			template.draw(canvas, isSelected, this.isEnabled(), isTouched, dataContext);
		}
	}

	/**
	 * Handle the default behavior when a click happens
	 */
	@Override
	public boolean performClick() {
		return super.performClick();
	}

	/**
	 * Handle the selection of the items when a event happens
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Unbound or disabled items return false, so the touch is not consumed here and stays with
		// the enclosing views.
		if (dataContext == null || !this.isEnabled()) {
			return false;
		}

		int eventAction = event.getAction();
		switch (eventAction) {
			case MotionEvent.ACTION_DOWN:
				isTouched = true;
				// In touch-down mode the selection and the listener call both happen on first
				// contact. ACTION_UP then only resets the touch flag and performs the click.
				if (parent.clickOnTouchDown()) {

					// single selection: clear the other items first
					if (!parent.isMultiSelection()) {
						parent.clearSelection();
					}

					selectItem();
					int hotAreaIdDown = getHotAreaId((int) event.getX(), (int) event.getY());
					this.invalidate();
					parent.sendItemSelected(hotAreaIdDown, dataContext);
				}
				this.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// isTouched makes an up event count only when this item also received the matching
				// down.
				if (!parent.clickOnTouchDown() && isTouched) {
					int hotAreaIdUp = getHotAreaId((int) event.getX(), (int) event.getY());
					if (!parent.isMultiSelection()) {
						parent.clearSelection();
					}

					selectItem();
					parent.sendItemSelected(hotAreaIdUp, dataContext);
				}
				isTouched = false;
				invalidate();
				performClick();
				break;
			// A cancel, as when the enclosing scroll view takes over the gesture, sends no
			// selection. In single-selection mode it also clears every selection.
			case MotionEvent.ACTION_CANCEL:
				if (!parent.isMultiSelection()) {
					parent.clearSelection();
				}
				isTouched = false;
				invalidate();
				break;
		}
		return true;
	}

	/**
	 * Handle which is the id of the HotArea that has been touched in this event
	 * @param x
	 * @param y
	 */
	private int getHotAreaId(int x, int y) {
		// Returns 0 when no hot area contains the point, so 0 stands for the item as a whole. Map
		// iteration order decides which of two overlapping areas wins.
		if (template.getHotAreas().size() > 0) {
			for (int hotAreaId : template.getHotAreas().keySet()) {
				if (template.getHotAreas().get(hotAreaId).contains(x, y)) {
					return hotAreaId;
				}
			}
		}

		return 0;
	}

	/**
	 * Make the proper transactions to indicate that this item is selected or
	 * not
	 */
	public void selectItem() {
		if (!parent.isMultiSelection()) {
			parent.clearSelection();
			isSelected = true;
		} else {
			isSelected = !isSelected;
		}
		invalidate();
	}

}

/*
 * Renders an isometric room of tables and other items on an Android canvas, and turns touch
 * gestures into selection, panning, dragging, rotation and creation of items. Each item is held
 * twice. The items list drives selection and lookup by id. A 300 by 300 matrix keyed by tile
 * position alone fixes draw order and hit testing, so a moved item needs changeMatrixPosition to
 * be drawn and hit at its new place. draw repaints only while isDirty is set, and most mutators
 * set it. Touch handling is a state machine in touchState: touchDown sets it, touchMove advances
 * it and touchUp or longclick resolves it, reporting events to the RoomSurface, which must be
 * injected with the resources, info panel and toolbar before use.
 */
package com.obvetor.hiobot.roomEditor.roomSurface;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextPaint;

import com.obvetor.common.entities.RoomElement;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.types.RoomItemType;
import com.obvetor.hiobot.controls.AppColors;
import com.obvetor.hiobot.roomEditor.roomSurface.toolBar.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomMap {
	/**
	 * Matrix size in tiles; tile indexes are offset by 100 in getCoordinatesFromPosition, so plane
	 * coordinates from -100 up to 199 tiles map into the grid.
	 */
	private static final int columns = 300;
	private static final int rows = 300;
	/**
	 * Reused by isometricToPlane for every call, so a caller must copy its values before the next
	 * conversion.
	 */
	private final Point resultPoint = new Point();
	private final List<IRoomItem> items;
	/**
	 * Indexed [column][row] from tile coordinates; only items placed here are drawn or found by
	 * getItemByPosition.
	 */
	private final IRoomItem[][] itemMatrix;
	/**
	 * Scratch list rebuilt on each drawTables call for items that must be painted after the rest.
	 */
	private final List<IRoomItem> itemsToPrintAtTop = new ArrayList<IRoomItem>();
	/**
	 * Starts true so the first draw call paints; draw clears it once a frame is done unless a drag
	 * or loading animation needs another frame.
	 */
	private boolean isDirty = true;

	private RoomSurface surface;
	private RoomResources resources;
	private RoomInfoPanel infoPanel;
	private Toolbar toolbar;

	private int scrollX = 0;
	private int scrollY = 0;
	private double zoom = 1;

	private IRoomItem draggingItem = null;
	private int pxTouchDown;
	private int pyTouchDown;
	private final Point touchDownPoint = new Point();
	private final Point initialScroll = new Point();
	/**
	 * Distance from the touch point to the dragged item or toolbar, kept so the item does not jump
	 * to put its corner under the finger.
	 */
	private Point draggingOffset;

	/**
	 * Gesture state: 0 idle, 1 item pressed, 2 background pan, 7 item drag, 10 toolbar drag, 11
	 * room button pressed, 13 cancel button pressed; 3, 4 and 5 come only from toolbar.testHit in
	 * edit mode.
	 */
	private int touchState = 0;

	private boolean isDraggingItem = false;
	private boolean isScrolling = false;

	private final int floorWidth = ScreenHelper.getScaled(25);
	private final int tileWidth = ScreenHelper.getScaled(20);
	private final int tileHeight = ScreenHelper.getScaled(20);

	private Rect roomSelectorButtonBounds = new Rect();
	private boolean roomSelectionButtonVisible = true;

	private String roomName = "";

	private int defaultItemOrientation = 8;

	/**
	 * (-100, -100) marks an unset wall node; drawPlanFloor draws circles there off screen and
	 * skips the joining line while the end x is not positive.
	 */
	private final Point wallStartPoint = new Point(-100, -100);
	private final Point wallEndPoint = new Point(-100, -100);

	private final Rect cancelButtonBounds = new Rect();

	private boolean isLoading = false;
	private int loadingPosition = 0;
	private final Paint progressPaint;
	private final Paint bitmapPaint = new Paint();
	
	public RoomMap() {
		// Paint for the loading arc drawn over the selected item while isLoading is set.
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setColor(0xFF70A965);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(2);
		items = new ArrayList<IRoomItem>();
		itemMatrix = new IRoomItem[columns][rows];
		
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true);

		// In landscape, only the 4:3 and 16:9 resolutions get a room button; others keep the empty
		// Rect, whose contains() is always false, so the button cannot be pressed there.
		if(ScreenHelper.isHorizontal) {
			switch(ScreenHelper.screenResolution) {
				case RES4_3:
					roomSelectorButtonBounds = new Rect(ScreenHelper.getScaled(934), ScreenHelper.getScaled(20), ScreenHelper.getScaled(1024), ScreenHelper.getScaled(85));
					break; 
				case RES16_9:
					roomSelectorButtonBounds = new Rect(ScreenHelper.getScaled(1190), ScreenHelper.getScaled(20), ScreenHelper.getScaled(1280), ScreenHelper.getScaled(85));
					break;
				default:
					break;
			}
		} else {
			roomSelectorButtonBounds = new Rect(ScreenHelper.screenWidth - ScreenHelper.getScaled(140), ScreenHelper.getScaled(10), ScreenHelper.screenWidth - ScreenHelper.getScaled(50), ScreenHelper.getScaled(85));
		}
		
		// The cancel button is placed relative to the table selection popup, so it uses the same
		// origin that drawSelectionPopup computes later.
		int positionX = getSelectionX();
		int positionY = getSelectionY();
		
		if(ScreenHelper.isHorizontal) {
			cancelButtonBounds.set(ScreenHelper.getScaled(280) + positionX, 
					ScreenHelper.getScaled(5) + positionY, 
					positionX + ScreenHelper.getScaled(370), 
					positionY + ScreenHelper.getScaled(40));
		} else {
			cancelButtonBounds.set(ScreenHelper.getScaled(485) + positionX, 
					ScreenHelper.getScaled(10) + positionY, 
					positionX + ScreenHelper.getScaled(685), 
					positionY + ScreenHelper.getScaled(90));
		}
	}
	
	public void setLoading(boolean value) {
		// Restarting the animation step at 0 makes each loading run begin from the same point of
		// the progress arc.
		isLoading = value;
		loadingPosition = 0;
		isDirty = true;
	}

	public int getScrollX() {
		return scrollX;
	}

	/**
	 * Needs setInfoPanel to have been called first, since the value is forwarded to the panel so
	 * both scroll together.
	 */
	public void setScrollX(int value) {
		scrollX = value;
		infoPanel.setScrollX(value);
	}

	public int getScrollY() {
		return scrollY;
	}

	public void setScrollY(int value) {
		scrollY = value;
		infoPanel.setScrollY(value);
	}

	public double getZoom() {
		return zoom;
	}

	/**
	 * Callers change the zoom through here so the next draw rescales the floor grid and items.
	 */
	public void setZoom(double value) {
		zoom = value;
		refresh();
	}

	public void setRoomSelectionButtonVisible(boolean value) {
		roomSelectionButtonVisible = value;
	}

	public void setRoomSurface(RoomSurface value) {
		surface = value;
	}

	public void setRoomResources(RoomResources value) {
		resources = value;
	}

	public void setInfoPanel(RoomInfoPanel value) {
		infoPanel = value;
	}
	
	public void setToolBar(Toolbar value) {
		toolbar = value;
		// Docks the toolbar 200 scaled pixels from the right edge; later toolbar drags move it
		// from there.
		toolbar.setPositionX(ScreenHelper.screenWidth - ScreenHelper.getScaled(200));
	}
	
	public void changeToolbarVisibility() {
		toolbar.setVisible(!toolbar.isVisible());
		isDirty = true;
	}
	
	public boolean isToolbarVisible() {
		return toolbar.isVisible();
	}

	public List<IRoomItem> getItems() {
		return items;
	}

	/**
	 * Empties both the list and the matrix before re-adding, so no item from the previous room
	 * stays hit-testable.
	 */
	public void setItemSource(List<IRoomItem> itemsSource) {
		items.clear();

		for (int col = 0; col < columns; col++) {
			for (int row = 0; row < rows; row++) {
				itemMatrix[col][row] = null;
			}
		}

		for (IRoomItem item : itemsSource) {
			addNewItem(item);
		}

		isDirty = true;
	}

	/**
	 * Updates the first list item with the element's id, then the first matrix cell with that id.
	 * The position is set without moving the matrix cell, so the item keeps its old draw and hit
	 * slot.
	 */
	public void updateItem(RoomElement element) {
		for (IRoomItem item : items) {
			if (item.getId() != element.elementId)
				continue;

			item.setName(element.name);
			item.setOrientation(element.orientation);
			item.setItemType(element.type);
			item.setPosition(element.xposition, element.yposition);
			item.setDefaultPriceListId(element.defaultPriceListId);
			item.setDefaultNumberOfCovers(element.defaultNumberOfCovers);
			item.setDefaultProducts(element.getDefaultProducts());
			item.setDefaultProductsModified(element.defaultProductsModified);

			break;
		}

		for (int col = 0; col < columns; col++) {
			for (int row = 0; row < rows; row++) {
				if (itemMatrix[col][row] != null && itemMatrix[col][row].getId() == element.elementId) {
					itemMatrix[col][row].setName(element.name);
					itemMatrix[col][row].setOrientation(element.orientation);
					itemMatrix[col][row].setItemType(element.type);
					itemMatrix[col][row].setPosition(element.xposition, element.yposition);
					itemMatrix[col][row].setDefaultPriceListId(element.defaultPriceListId);
					itemMatrix[col][row].setDefaultNumberOfCovers(element.defaultNumberOfCovers);
					itemMatrix[col][row].setDefaultProducts(element.getDefaultProducts());
					itemMatrix[col][row].setDefaultProductsModified(element.defaultProductsModified);
					
					return;
				}
			}
		}
	}

	public void refreshItems(
			List<Integer> itemsOccupied,
			List<Integer> reservationTypeOne,
			List<Integer> reservationTypeTwo,
			List<Integer> elementIdsWithDishes,
			HashMap<Integer, String> elementIdsWithNotes,
			List<Integer> elementItemsWithBills,
			HashMap<Integer, String> elementIdsWithSales, 
			List<Integer> hioPayLocks,
			List<Integer> waiterRequestedIds) {

		// Occupied state is 1 or 0, recomputed for every item from the given lists.
		for (IRoomItem item : items) {
			if (itemsOccupied.contains(item.getId()))
				item.setOccupiedState(1);
			else
				item.setOccupiedState(0);

			// A reservation type is only ever set, never cleared; when an id is in both lists,
			// type 2 wins because it is applied last.
			if (reservationTypeOne.contains(item.getId()))
				item.setReservationTypeId(1);
			if (reservationTypeTwo.contains(item.getId()))
				item.setReservationTypeId(2);

			boolean hasDishes = elementIdsWithDishes.contains(item.getId());
			boolean hasNotes = elementIdsWithNotes.containsKey(item.getId());

			// Dishes state encoding: -100 for dishes, -101 for notes, 0 otherwise; dishes take
			// precedence, so the note time is only stored when there are no dishes.
			if (hasDishes)
				item.setDishesState(-100);
			else if (hasNotes) {
				item.setDishesState(-101);
				item.setNoteElapsedTime(elementIdsWithNotes.get(item.getId()));
			}else 
				item.setDishesState(0);

			item.setBill(elementItemsWithBills.contains(item.getId()));

			// Every refresh resets the order marker to -1, so drawTables stops deferring an item
			// for an order until something sets a positive order again.
			item.setOrder(-1);
			item.setOrderPrepared(false);

			// The sale end time is only overwritten when present; an item missing from the map
			// keeps its previous value.
			if(elementIdsWithSales.containsKey(item.getId()))
				item.setSaleExpectedEndTime(elementIdsWithSales.get(item.getId()));
			
			item.setHioPayLocked(hioPayLocks.contains(item.getId()));
			
			item.setWaiterRequested(waiterRequestedIds.contains(item.getId()));
			
		}

		refresh();
	}

	public void refreshStateOfItem(int itemId, boolean isOccupied, boolean hasDishes, boolean hasNote) {
		for (IRoomItem item : items) {
			if (item.getId() != itemId)
				continue;

			item.setOccupiedState(isOccupied ? 1 : 0);
			// Uses the same encoding as refreshItems: dishes -100 beats note -101, otherwise 0.
			item.setDishesState(hasDishes ? -100 : (hasNote ? -101 : 0));

			refresh();
			return;
		}
	}

	public void setRoomName(String value) {
		roomName = value;
		isDirty = true;
	}

	public void draw(Canvas canvas) {
		// Skips the frame entirely when nothing changed; callers can keep calling draw every loop
		// without repainting.
		if (!isDirty())
			return;

		// Plan mode draws only the coarse grid, the wall nodes and the items, with no name,
		// toolbar or popups.
		if (surface.isPlanMode()) {
			drawPlanFloor(canvas);
			return;
		}

		drawFloor(canvas);

		canvas.drawText(roomName, ScreenHelper.getScaled(10), ScreenHelper.getScaled(55), resources.getRoomNameFont());

		// The selection highlight is drawn before the items so it sits underneath them.
		drawSelectedItem(canvas);
		drawTables(canvas);
		
		if (surface.isEditMode()) {
			toolbar.draw(canvas);
		} 
		else if (roomSelectionButtonVisible) {
			// 11: botón de cambio de sala pulsado
			if(touchState == 11)
				DrawBitmapHelper.drawBitmap(canvas, resources.getButtonRoom(true), roomSelectorButtonBounds.left, roomSelectorButtonBounds.top, bitmapPaint);
			else
				DrawBitmapHelper.drawBitmap(canvas, resources.getButtonRoom(false), roomSelectorButtonBounds.left, roomSelectorButtonBounds.top, bitmapPaint);
		}

		// 13: botón de cancelar la selección de mesa pulsado
		if (surface.isTableSelectionMode())
			drawSelectionPopup(canvas, touchState == 13);

		// While an item is dragged the flag stays set, so the next frame repaints without waiting
		// for a touch event.
		if (!isDraggingItem) {
			isDirty = false;
		}

		if (isLoading) {
			IRoomItem item = getSelectedItem();
			if (item != null) {
				item.drawProgressBar(this, canvas, resources, loadingPosition, progressPaint);
				// The step advances by 5 per frame and wraps once it passes 360; keeping isDirty
				// true makes the animation run on its own. With no selected item nothing is drawn
				// and the flag may stay cleared.
				loadingPosition += 5;
				if (loadingPosition > 360)
					loadingPosition = 0;

				isDirty = true;
			}
		}
	}

	private void drawSelectionPopup(Canvas canvas, boolean cancelButtonClicked) {
		int positionX = getSelectionX();
		int positionY = getSelectionY();
		
		// Width and height are unscaled design values, so they are scaled here; positionX and
		// positionY are already in screen pixels.
		canvas.drawRect(positionX,
				positionY,
				positionX + ScreenHelper.getScaled(getSelectionWidth()), 
				positionY + ScreenHelper.getScaled(getSelectionHeight()),
				resources.getPopupPaint());
		DrawBitmapHelper.drawBitmap(canvas, resources.getHandBitmap(), positionX + ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 10 : 20), positionY + ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 10 : 28), bitmapPaint);
		canvas.drawText(surface.getTableSelectionCaption(), positionX + ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 50 : 80), positionY + ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 32 : 60), resources.getCaptionTextPaint());

		ShapeDrawable cancelButton = resources.getButtonShape();

		cancelButton.getPaint().setStyle(Paint.Style.FILL);

		if (!cancelButtonClicked) {
			// Evaluates to 0x20FFFFFF, a mostly transparent white fill; a pressed button uses the
			// green fill instead.
			cancelButton.getPaint().setColor(0x20000000 | 0xFF << 16 | 0xFF << 8 | 0xFF);
		} else
			cancelButton.getPaint().setColor(0xDD70A965);

		cancelButton.setBounds(cancelButtonBounds);
		cancelButton.draw(canvas);

		// The same shape is drawn twice, filled then stroked, to give the button an outline; its
		// paint is shared from resources and keeps the stroke settings afterwards.
		cancelButton.getPaint().setStyle(Paint.Style.STROKE);
		cancelButton.getPaint().setColor(0xAAFFFFFF);
		cancelButton.draw(canvas);

		TextPaint cancelTextPaint = resources.getCaptionTextPaint();
		// Alignment and size are set on the shared caption paint and persist for its later users;
		// centering lets the text be drawn at the button's centerX.
		cancelTextPaint.setTextAlign(Paint.Align.CENTER);
		cancelTextPaint.setTextSize(ScreenHelper.getScaled(20 + (ScreenHelper.isHorizontal ? 0 : 15)));

		canvas.drawText(MsgCloud.getMessage("cancel"), cancelButtonBounds.centerX(), cancelButtonBounds.centerY() + ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 7 : 10), cancelTextPaint);
	}

	private int getSelectionWidth() {
		return ScreenHelper.isHorizontal ? 380 : 700;
	}

	private int getSelectionHeight() {
		return ScreenHelper.isHorizontal ? 47 : 100;
	}

	/**
	 * Landscape right-aligns the popup 400 scaled pixels from the right edge; portrait centers it,
	 * e.g. a 1080 wide screen at scale 1 gives (1080 - 700) / 2 = 190.
	 */
	private int getSelectionX() {
		return ScreenHelper.isHorizontal ?
				ScreenHelper.screenWidth - ScreenHelper.getScaled(400) :
					(ScreenHelper.screenWidth - ScreenHelper.getScaled(getSelectionWidth())) / 2;
	}

	private int getSelectionY() {
		// Leaves 93 unscaled pixels below the popup; in landscape, with height 47, the top is
		// screenHeight minus the scaled value of 140.
		return ScreenHelper.screenHeight - ScreenHelper.getScaled(getSelectionHeight() + 93);
	}

	private void drawFloor(Canvas canvas) {
		canvas.drawColor(AppColors.background);
		// Tiles are twice as wide as they are tall; e.g. floorWidth 25 at zoom 1 gives width 25
		// and height 12 after integer division.
		int width = (int) (floorWidth * zoom);
		int height = width / 2;

		int maxWidth = ScreenHelper.screenWidth / width + 1;
		int maxHeight = ScreenHelper.screenHeight / height + 1;

		// LINEAS DIAGONALES
		int xInicial = 0;
		// Each line runs from (x, 0) to (x + 2H, H), a slope of 1/2 matching the tile shape; the
		// first loop fans lines to the right of x = 0, the second to the left to cover the lower
		// left corner.
		int wfinal = ScreenHelper.screenHeight * 2;
		float ycero = 0;
		float yultimo = ScreenHelper.screenHeight;
		for (int v = 0; v < maxWidth; v++) {
			canvas.drawLine(xInicial, ycero, xInicial + wfinal, yultimo, resources.getLinePaint());
			xInicial += width;
		}

		xInicial = -width;

		for (int v = 0; v < maxWidth; v++) {
			canvas.drawLine(xInicial, ycero, xInicial + wfinal, yultimo, resources.getLinePaint());
			xInicial -= width;
		}

		// LINEAS DIAGONALES EN SENTIDO CONTRARIO
		xInicial = width;
		int yInicial = height;
		// Lines from (0, k*height) to (k*width, 0) give the opposite slope; twice the row count is
		// needed because these lines start off the left and top edges and must reach the bottom
		// right corner.
		for (int v = 0; v < maxHeight * 2; v++) {
			canvas.drawLine(0, yInicial, xInicial, 0, resources.getLinePaint());
			yInicial += height;
			xInicial += width;
		}
	}
	
	private void drawTables(Canvas canvas) {
		itemsToPrintAtTop.clear();
		
		// Painter's order: columns left to right, rows from the last to the first, so items drawn
		// later overlap earlier ones.
		for (int col = 0; col < columns; col++) {
			for (int row = rows - 1; row >= 0; row--) {
				if (itemMatrix[col][row] != null) {
					// Items with a positive order or any sale end time are deferred and painted
					// after all others; getSaleExpectedEndTime must not return null here.
					if (itemMatrix[col][row].getOrder() > 0 || !itemMatrix[col][row].getSaleExpectedEndTime().isEmpty()) { //Es un pedido recien hecho, hay que dibujarlo el segundo a la cola
						itemsToPrintAtTop.add(itemMatrix[col][row]);
					}else { // Está solo, hay que dibujarlo el primero
						itemMatrix[col][row].draw(this, canvas, resources);
					}
				}
			}
		}
		
		// Los elementos que tienen pedidos se dibujan al final, por encima del resto
		for(IRoomItem item : itemsToPrintAtTop) {
			item.draw(this, canvas, resources);
		}
	}
	
	private void drawSelectedItem(Canvas canvas) {
		// In multi-select table selection every selected item is highlighted; otherwise only the
		// first selected item in list order is.
		if(surface.isTableSelectionMode && surface.isMultiselection) {
			for(IRoomItem item : items) {
				if(item.isSelected())
					item.drawSelection(this, canvas, resources);
			}
		} else {
			IRoomItem item = getSelectedItem();
			if (item != null)
				item.drawSelection(this, canvas, resources);
		}
	}

	public int getWithZoom(int value) {
		return (int) (value * zoom);
	}

	public void clearNodePoints() {
		wallStartPoint.set(-100, -100);
		wallEndPoint.set(-100, -100);
	}

	/**
	 * Plan grid cells are 100 by 50 at zoom 1, the same steps loadNodePosition snaps wall nodes
	 * to.
	 */
	private void drawPlanFloor(Canvas canvas) {
		canvas.drawColor(AppColors.background);
		int width = (int) (100 * zoom);
		int height = width / 2;

		int maxWidth = ScreenHelper.screenWidth / width + 1;
		int maxHeight = ScreenHelper.screenHeight / height + 1;

		// LINEAS DIAGONALES
		int xInicial = 0;
		int wfinal = ScreenHelper.screenHeight * 2;
		float ycero = 0;
		float yultimo = ScreenHelper.screenHeight;
		for (int v = 0; v < maxWidth; v++) {
			canvas.drawLine(xInicial, ycero, xInicial + wfinal, yultimo, resources.getDarkLinePaint());
			xInicial += width;
		}

		xInicial = -width;

		for (int v = 0; v < maxWidth; v++) {
			canvas.drawLine(xInicial, ycero, xInicial + wfinal, yultimo, resources.getDarkLinePaint());
			xInicial -= width;
		}

		// LINEAS DIAGONALES EN SENTIDO CONTRARIO
		xInicial = width;
		int yInicial = height;
		for (int v = 0; v < maxHeight * 2; v++) {
			canvas.drawLine(0, yInicial, xInicial, 0, resources.getDarkLinePaint());
			yInicial += height;
			xInicial += width;
		}

		// DIBUJAMOS LOS NODOS
		Paint nodePaint = resources.getDarkLinePaint();
		// The dark line paint is shared from resources and stays black after this call.
		nodePaint.setColor(0xFF000000);
		canvas.drawCircle(wallStartPoint.x, wallStartPoint.y, 5, nodePaint);
		canvas.drawCircle(wallEndPoint.x, wallEndPoint.y, 5, nodePaint);

		// DIBUJAMOS UNA LINEA ENTRE LOS DOS NODOS
		if (wallEndPoint.x > 0) {
			canvas.drawLine(wallStartPoint.x, wallStartPoint.y, wallEndPoint.x, wallEndPoint.y, nodePaint);
		}

		// DIBUJAMOS LOS ELEMENTOS DEL SUELO
		drawTables(canvas);
	}

	public void refresh() {
		isDirty = true;
	}

	public boolean isDirty() {
		return isDirty;
	}

	public Point isometricToPlane(int isoX, int isoY) {
		// Converts screen-style isometric coordinates to plane axes; e.g. iso (100, 50) gives
		// horizontal = (100 - 100) / 2 = 0, so the result is (100, 0).
		int horizontal = (isoY * 2 - isoX) / 2;
		resultPoint.set(isoX + horizontal, horizontal);
		return resultPoint;
	}

	public Point getCoordinatesFromPosition(int x, int y) {
		Point coordinates = isometricToPlane(x, y);
		// Integer division truncates toward zero, then 100 is added so negative plane coordinates
		// still land on valid indexes; e.g. plane (100, 0) with 20 pixel tiles gives tile (105,
		// 100).
		int m = coordinates.x / tileWidth + 100;
		int n = coordinates.y / tileHeight + 100;

		return new Point(m, n);
	}

	public void touchDown(int x, int y) {
		// Touches are ignored entirely during loading, so no gesture state is started.
		if (isLoading) {
			return;
		}

		touchState = 0;
		isDraggingItem = false;

		pxTouchDown = x;
		pyTouchDown = y;

		if (surface.isEditMode()) {
			touchState = toolbar.testHit(x, y);
		}
		else if (roomSelectionButtonVisible && roomSelectorButtonBounds.contains(x, y)) {
			touchState = 11;
		} else if (surface.isTableSelectionMode()) {
			if (cancelButtonBounds.contains(x, y)) {
				touchState = 13;
			}
		}

		// A hit on a control ends touch handling here, without testing items under the finger.
		if (touchState != 0) {
			isDirty = true;
			return;
		}

		// Item bounds are in room coordinates, so the scroll offset is removed from the screen
		// point first.
		draggingItem = getItemByPosition(pxTouchDown - scrollX, pyTouchDown - scrollY);
		if (draggingItem != null) {
			if (!surface.isEditMode()) {
				// Outside edit mode ornaments cannot be picked, so a touch on one starts a
				// background pan instead.
				if (resources.isOrnament(draggingItem.getItemType())) {
					draggingItem = null;
				}
			}
		}

		if (draggingItem != null) {
			touchState = 1;
			selectItem(draggingItem);
			// The offset uses zoomed item positions, because touchMove divides by zoom again when
			// turning the finger back into a room position.
			draggingOffset = new Point(x - (int) (draggingItem.getPositionX() * zoom), y - (int) (draggingItem.getPositionY() * zoom));
		} else {
			touchDownPoint.set(x, y);
			initialScroll.set(scrollX, scrollY);
			touchState = 2;
		}
	}

	public void touchMove(int x, int y) {
		if (surface.isPlanMode()) {
			planTouchMove(x, y);
			return;
		}

		// Outside edit mode only panning reacts to moves; a pressed item can never start a drag
		// there.
		if (surface.isEditMode() || touchState == 2) {
		} else {
			return;
		}

		switch (touchState) {
		case 1: // elemento pulsado
			// Ignoramos las posibles variaciones en el dedo que no supongan mucho movimiento
			isDraggingItem = (Math.abs(y - pyTouchDown) > 10 || Math.abs(x - pxTouchDown) > 10);

			// Le damos permiso para que pase al estado de arrastre si corresponde.
			if (isDraggingItem) {
				touchState = 7;
				draggingItem.setDragging(true);
				isDirty = true;
			}

			break;
		case 10: // arrastre de la barra de herramientas
			toolbar.setPositionX(x - draggingOffset.x);
			isDirty = true;
			break;
		case 7: // arrastre de elemento
			toolbar.setFaded(true);
			// Undoes zoom so the stored position is in room units; e.g. zoom 2, x 300 and offset
			// 100 give posx 100.
			int posx = (int) ((x - draggingOffset.x) / zoom);
			int posy = (int) ((y - draggingOffset.y) / zoom);
			draggingItem.setPosition(posx, posy);
			isDirty = true;
			break;
		case 5: // rotación del elemento
			changeSelectedItemOrientation(toolbar.getRotateOrientation(x, y));
			isDirty = true;
			break;
		case 3: // agarrador de la barra de herramientas
			// Ignoramos las posibles variaciones en el dedo que no supongan
			// mucho movimiento
			if (Math.abs(x - pxTouchDown) > 10) {
				touchState = 10;
				draggingOffset = new Point(pxTouchDown - toolbar.getPositionX(), 0);
				toolbar.setPositionX(x - draggingOffset.x);
				isDirty = true;
			}
			break;
		case 4: // nuevo elemento
			// Ignoramos las posibles variaciones en el dedo que no supongan
			// mucho movimiento

			if (Math.abs(y - pyTouchDown) > 15 || Math.abs(x - pxTouchDown) > 15) {
				// Creamos el nuevo elemento y pasamos a arrastrarlo

				RoomItem item = createNewItem(x - scrollX, y - scrollY);
				draggingItem = item;
				draggingItem.setDragging(true);
				// Unlike the offset in touchDown, this one uses unzoomed positions.
				draggingOffset = new Point(x - draggingItem.getPositionX(), y - draggingItem.getPositionY());
				touchState = 7;

				surface.sendNewItemEvent(item);
			}

			break;
		case 2: // desplazamiento del fondo
			// Ignoramos las posibles variaciones en el dedo que no supongan mucho movimiento
			if (!isScrolling)
				isScrolling = (Math.abs(y - pyTouchDown) > 10 || Math.abs(x - pxTouchDown) > 10);

			if (isScrolling) {
				// Scroll is the scroll at touch down plus the total finger movement, not the sum
				// of individual moves, so rounding does not build up.
				setScrollX(initialScroll.x + (x - touchDownPoint.x));
				setScrollY(initialScroll.y + (y - touchDownPoint.y));
				isDirty = true;
			}

			break;

		default:
			break;
		}
	}

	public void touchUp(int x, int y) {
		switch (touchState) {
		case 11: // botón de cambio de sala
			surface.sendRoomSelectorButtonClick();
			break;
		case 1: // elemento pulsado
			// Reached only when the press never turned into a drag and no long click consumed it.
			surface.sendRoomItemSelected(draggingItem.getId());
			break;

		case 7: // arrastre de elemento
			toolbar.setFaded(false);
			draggingItem.setDragging(false);

			int posx = (int) ((x - draggingOffset.x) / zoom);
			int posy = (int) ((y - draggingOffset.y) / zoom);

			draggingItem.setPosition(posx, posy);
			// The position must be set before the matrix is updated, since the new cell is
			// computed from it.
			changeMatrixPosition(draggingItem);

			selectItem(draggingItem);

			surface.sendItemModifiedEvent(draggingItem);

			draggingItem = null;

			isDirty = true;

			break;

		case 2: // desplazamiento del fondo
			// Selection is kept only in multi-select table selection mode.
			if (!surface.isMultiselection || !surface.isTableSelectionMode())
				clearSelection();

			if (isScrolling) {
				surface.sendScrolled(scrollX, scrollY);
			}

			// The background click is reported after a pan as well as after a plain tap.
			surface.sendBackgroundClick();
			break;
			
		case 4: // nuevo elemento
			surface.sendDefaultItemSelection();
			break;

		case 13: // botón de cancelar la selección de mesa
			surface.setTableSelectionMode(false);
			surface.sendTargetTableSelectionCanceled();
			break;

		default:
			break;
		}

		// Every release returns the map to idle and forces a repaint, whatever state it ended in.
		isDirty = true;
		isScrolling = false;
		touchState = 0;
	}

	public boolean longclick() {
		// Acts only while an item is pressed and not yet dragged; resetting touchState to 0 makes
		// the following touchUp fall through to its default case, so no selection event is sent as
		// well.
		if (touchState == 1) {
			if (draggingItem != null) {

				boolean occupied = draggingItem.getOccupiedState() == 1;
				boolean hasDishes = draggingItem.getDishesState() == -100;
				boolean isOrnament = resources.isOrnament(draggingItem.getItemType());
				boolean isWaiterRequested = draggingItem.isWaiterRequested();
				boolean hasHioPayLock = draggingItem.isHioPayLocked();
				boolean isUniqueItem = resources.isUniqueItem(draggingItem.getItemType());
				boolean isHioBotItem = resources.isHioBotItem(draggingItem.getItemType());

				// Outside edit mode, type 6 items skip the long-click window and are reported as a
				// selection.
				if(draggingItem.getItemType() == 6 && !surface.isEditMode()) { // Para este tipo no mostramos ninguna ventana. Enviamos la orden directamente
					surface.sendRoomItemSelected(draggingItem.getId());
				} else {
					// Item positions are sent zoomed, so the receiver can place its window in
					// screen space.
					surface.sendLongClick(draggingItem.getId(), getWithZoom(draggingItem
							.getPositionX()), getWithZoom(draggingItem.getPositionY()), occupied, isOrnament, hasDishes, isWaiterRequested, hasHioPayLock, isUniqueItem, isHioBotItem);
				}
			}

			isDirty = true;
			touchState = 0;

			return true;
		}

		return false;
	}

	private void planTouchMove(int x, int y) {
		loadNodePosition(wallEndPoint, x, y);
		refresh();
	}

	private void loadNodePosition(Point nodePoint, int x, int y) {
		// Rounds each axis to the nearest grid line, with exact halves rounding down: x 170 gives
		// 1 with remainder 70, so 200; y 130 gives 2 with remainder 30, so 150.
		int px = x / 100;
		int nx = x % 100;
		px = (nx > 50) ? ++px : px;
		px = px * 100;

		int py = y / 50;
		int ny = y % 50;
		py = (ny > 25) ? ++py : py;
		py = py * 50;

		nodePoint.set(px, py);
	}

	private RoomItem createNewItem(int x, int y) {
		RoomItem item = new RoomItem();
		item.setId(getNewElementId());
		item.setOrientation(defaultItemOrientation);
		item.setOccupiedState(0);
		int type = toolbar.getDefaultItemType();

		item.setItemType(type);

		// Types 50, 52 and 53 get fixed names, type 51 a numbered kitchen name, and other
		// non-ornament types the next free number; ornaments keep no name.
		if (type == 50) {
			item.setName("charging_pile");
		} else if (type == 52) {
			item.setName("recycling_point");
		} else if (type == 53) {
			item.setName("reception_point");
		} else if (type == 51)
			item.setName(getNewNameKitchenElementName());
		else if (!RoomItemType.isOrnament(type))
			item.setName(getNewElementName());

		Rect size = resources.getSpriteSize(type);

		// Centers the sprite on the touch point by moving its origin back half the sprite size.
		int px = x - size.centerX();
		int py = y - size.centerY();

		item.setPosition(px, py);

		addNewItem(item);
		return item;
	}

	/**
	 * Returns one more than the largest id in use, so an empty room starts at 1; gaps left by
	 * deleted ids are not reused.
	 */
	private int getNewElementId() {
		int max = 0;

		for (IRoomItem item : items) {
			int id = item.getId();
			if (id > max)
				max = id;
		}

		return ++max;
	}

	private String getNewElementName() {
		int max = 0;
		
		for (IRoomItem item : items) {
			int number = 0;
			try {
				// Names that are not integers count as 0; e.g. names "3", "A" and "7" give "8".
				number = Integer.parseInt(item.getName());
			} catch (Exception e) {
				;
			}
			
			if (number > max)
				max = number;
		}

		return String.valueOf(++max);
	}

	private void addNewItem(IRoomItem item) {
		// Items are locked on the surface for the whole update, and the finally block releases
		// them even if a resource lookup throws.
		surface.lockItems();
		try {
			Rect size = resources.getSpriteSize(item.getItemType());
			Rect padding = resources.getPadding(item.getItemType(), item.getOrientation());
			
			item.setSize(size.width(), size.height());	
			item.setPadding(padding);
			
			Point coords = getCoordinatesFromPosition(item.getPositionX(), item.getPositionY());
			// Row and column 0 are excluded as well as anything outside the grid; such items are
			// still added to the list but are neither drawn nor hit.
			if (coords.x > 0 && coords.x < columns && coords.y > 0 && coords.y < rows) {
				itemMatrix[coords.x][coords.y] = item;
			}
			
			items.add(item);
		} finally {
			surface.unlockItems();
		}
	}

	public boolean areCoordinatesOutOfBounds(int px, int py) {
		Point coords = getCoordinatesFromPosition(px, py);
		// Exactly the complement of the range addNewItem accepts into the matrix.
		return coords.x <= 0 || coords.x >= columns || coords.y <= 0 || coords.y >= rows;
	}

	public void changeMatrixPosition(IRoomItem item) {
		// Clears every cell holding this item first, so an item never keeps two matrix slots.
		for (int col = 0; col < columns; col++) {
			for (int row = 0; row < rows; row++) {
				if (itemMatrix[col][row] == item) {
					itemMatrix[col][row] = null;
				}
			}
		}

		Point coords = getCoordinatesFromPosition(item.getPositionX(), item.getPositionY());
		if (coords.x > 0 && coords.y > 0 && coords.x < columns && coords.y < rows) {
			if (itemMatrix[coords.x][coords.y] == null) {
				itemMatrix[coords.x][coords.y] = item;
			} else {
				// Buscamos la primera celda libre en la diagonal
				for (int offset = 0; offset < 10; offset++) {
					if (coords.x + offset < columns && coords.y + offset < rows) {
						if (itemMatrix[coords.x + offset][coords.y + offset] == null) {
							itemMatrix[coords.x + offset][coords.y + offset] = item;
							break;
						}
					}
				}

			}
		}

	}

	public void changeSelectedItemOrientation(int type) {
		// The orientation is kept as the default for new items even when nothing is selected.
		defaultItemOrientation = type;
		IRoomItem item = getSelectedItem();

		if (item != null) {
			// The padding depends on orientation, so it is recomputed with it; an unchanged
			// orientation sends no modification event.
			if (item.getOrientation() != type) {
				item.setOrientation(type);
				item.setPadding(resources.getPadding(item.getItemType(), type));
				surface.sendItemModifiedEvent(item);
				isDirty = true;
			}
		}
	}
	
	public void setItemName(int itemId, String value) {
		List<IRoomItem> itemsSource = getItems();
		for(IRoomItem item : itemsSource) {
			if(item.getId() == itemId) {
				item.setName(value);
				isDirty = true;
				break;
			}
		}
	}

	public boolean deleteSelectedItem() {

		IRoomItem item = getSelectedItem();

		// Items whose occupied state is 1 or -100 cannot be deleted; the surface gets an exception
		// and false is returned. With no selection nothing happens and true is returned.
		if (item != null && (item.getOccupiedState() == 1 || item.getOccupiedState() == -100)) {
			surface.sendException(new Exception(MsgCloud.getMessage("ActionForbiddenWithSalesOnHold")));
			return false;
		}

		if (item != null) {
			for (int col = 0; col < columns; col++) {
				for (int row = 0; row < rows; row++) {
					if (itemMatrix[col][row] == item) {
						itemMatrix[col][row] = null;
					}
				}
			}

			items.remove(item);
			surface.sendItemDeleted(item);

			isDirty = true;
		}

		return true;
	}

	/**
	 * Same removal as deleteSelectedItem, without the occupancy check.
	 */
	public void deleteItem(IRoomItem item) {
		if (item != null) {
			for (int col = 0; col < columns; col++) {
				for (int row = 0; row < rows; row++) {
					if (itemMatrix[col][row] == item) {
						itemMatrix[col][row] = null;
					}
				}
			}

			items.remove(item);
			surface.sendItemDeleted(item);

			isDirty = true;
		}
	}

	public TableElementList getSelectedTables() {
		TableElementList selectedTables = new TableElementList();

		for (IRoomItem item : items) {
			if (item.isSelected()) {
				TableElement element = new TableElement();
				element.tableId = item.getId();
				element.tableName = item.getName();
				selectedTables.add(element);
			}
		}

		return selectedTables;
	}

	/**
	 * Adds to the selection without clearing other selected items.
	 */
	public void selectItemById(int itemId) {
		for (IRoomItem item : items) {
			if (item.getId() == itemId) {
				item.setSelected(true);
			}
		}

		isDirty = true;
	}

	private void selectItem(IRoomItem item) {
		// Selecting a new item copies its type and orientation into the toolbar defaults; other
		// items are deselected unless in multi-select table selection mode.
		if (!item.isSelected()) {
			for (IRoomItem i : items) {
				if (item == i) {
					i.setSelected(true);
					setDefaultItemType(item.getItemType());
					setDefaultItemOrientation(item.getOrientation());
					toolbar.refreshControls(i);
				} else {
					if (!surface.isTableSelectionMode || !surface.isMultiselection)
						i.setSelected(false);
				}
			}
		} else {
			// In multi-select table selection a second tap on a selected item toggles it off;
			// otherwise it stays selected.
			if (surface.isTableSelectionMode && surface.isMultiselection)
				item.setSelected(false);
		}

		isDirty = true;
	}

	private void clearSelection() {
		for (IRoomItem item : items) {
			item.setSelected(false);
		}

		isDirty = true;
	}

	/**
	 * Returns the first selected item in list order, or null when none is selected.
	 */
	private IRoomItem getSelectedItem() {
		for (IRoomItem item : items) {
			if (item.isSelected()) {
				return item;
			}
		}

		return null;
	}

	public IRoomItem getItemById(int id) {
		for (IRoomItem item : items) {
			if (item.getId() == id) {
				return item;
			}
		}

		return null;
	}

	public void setDefaultItemType(int value) {
		toolbar.setDefaultItemType(value);
		refresh();
	}

	public void setDefaultItemOrientation(int value) {
		defaultItemOrientation = value;
	}

	public IRoomItem getItemByPosition(int x, int y) {
		// Scans the exact reverse of the drawTables order, so the item drawn on top is the one
		// found first; items deferred by drawTables are not treated specially.
		for (int col = columns - 1; col >= 0; col--) {
			for (int row = 0; row < rows; row++) {
				if (itemMatrix[col][row] != null && itemMatrix[col][row].isInBoundsWithPadding(this, x, y)) {
					return itemMatrix[col][row];
				}
			}
		}

		return null;
	}

	private String getNewNameKitchenElementName() {
		int max = 0;
		
		for (IRoomItem item : items) {
			int type = item.getItemType();
			if(type==51) {
				int number = 0;
				try {
					// Only type 51 items count; the first "kitchen_" prefix is stripped before
					// parsing, and names that still are not integers count as 0.
					number = Integer.parseInt(item.getName().replaceFirst("kitchen_", ""));
				} catch (Exception e) {
					;
				}
				
				if (number > max)
					max = number;
			}
		}

		return String.valueOf(++max);
	}
}

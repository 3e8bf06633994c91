/*
 * A SurfaceView that shows a RoomMap, redraws it on a background DrawThread and turns touch input
 * and map callbacks into listener events. Methods that load or update room data change the map
 * while holding the write lock of a shared ReentrantReadWriteLock, and the draw thread holds the
 * read lock while drawing, so a frame never shows a half-applied update. Single-finger touches go
 * to the map's touchDown/touchMove/touchUp with a 500 ms long-press timer, and two-finger touches
 * become pinch zoom steps. Most selection events are dropped while lockEvents is set, for at most
 * MAX_LOCK_TIME ms. surfaceCreated starts the draw thread and surfaceDestroyed stops it.
 */
package com.obvetor.hiobot.roomEditor.roomSurface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.obvetor.common.entities.Room;
import com.obvetor.common.entities.RoomElement;
import com.obvetor.common.entities.RoomElementState;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.types.LicenseType;
import com.obvetor.hiobot.roomEditor.roomSurface.toolBar.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RoomSurface extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Created once in the constructor and handed out by getSourceAndTarget; this class never reads
     * its fields itself.
     */
    private final SourceAndTargetTable sourceAndTargetTable;

    /**
     * Once this many ms have passed since lockEvents(true), the private lockEvents() check treats
     * the lock as expired, and the next guarded send call clears it.
     */
    private static final int MAX_LOCK_TIME = 5000; //ms

    private final RoomMap map;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; null means no draw thread is running.
     */
    private volatile DrawThread thread = null;
    private OnRoomSurfaceListener listener;
    private OnRoomSurfaceEditorListener editorListener;
    private boolean isEditMode = true;
    private boolean isPlanMode = false;
    private int roomId;


    public boolean isTableSelectionMode = false;
    private String tableSelectionCaption;

    /**
     * The write side is held by every method that changes map data, and by lockItems callers; the
     * read side is held by the draw thread during onDraw.
     */
    private final ReentrantReadWriteLock dataLock = new ReentrantReadWriteLock();
    private final Lock readLock = dataLock.readLock();
    private final Lock writeLock = dataLock.writeLock();

    /**
     * Written only when locking, so it marks the start of the current lock period.
     */
    private volatile long lockEventsTimeStamp;
    private volatile boolean lockEvents = false;

    /**
     * Only read by setTableSelectionMode to pick the caption, so it must be set before that call
     * to take effect.
     */
    public boolean isMultiselection = false;

    public void setMultiselection(boolean isMultiselection) {
        this.isMultiselection = isMultiselection;
    }

    public void setOnRoomSurfaceEditorListener(OnRoomSurfaceEditorListener listener) {
        editorListener = listener;
    }

    public void setOnRoomSurfaceListener(OnRoomSurfaceListener listener) {
        this.listener = listener;
    }

    public void setRoomSelectionButtonVisible(boolean visible) {
        map.setRoomSelectionButtonVisible(visible);
    }

    /**
     * Also switches the map's loading display, so clearing the lock here or through expiry hides
     * it again.
     */
    public void lockEvents(boolean locked) {
        lockEvents = locked;
        if (locked)
            lockEventsTimeStamp = System.currentTimeMillis();
        map.setLoading(lockEvents);
    }

    public boolean areEventsLocked() {
        return lockEvents;
    }

    public boolean areCoordinatesOutOfBounds(int x, int y) {
        return map.areCoordinatesOutOfBounds(x, y);
    }

    //region Initialize

    public RoomSurface(Context context, AttributeSet attrs) {
        // Registering the callback is what drives surfaceCreated/surfaceDestroyed and so the draw
        // thread's lifetime.
        super(context, attrs);
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(false);

        RoomResources roomResources = new RoomResources();
        RoomInfoPanel infoPanel = new RoomInfoPanel();
        // The toolbar and the map share the same RoomResources instance.
        Toolbar toolbar = new Toolbar(roomResources);

        map = new RoomMap();
        map.setRoomSurface(this);
        map.setRoomResources(roomResources);
        map.setInfoPanel(infoPanel);
        map.setToolBar(toolbar);

        sourceAndTargetTable = new SourceAndTargetTable();
    }

    public void setMargins(int x, int y) {
        // The cast assumes the parent layout is a RelativeLayout; params are null before the view
        // is attached, and then nothing changes.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

        if (params != null)
            //note setMargins uses left, top, right, bottom
            params.setMargins(x, y, 0, 0);
    }

    public void setSize(int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

        if (params != null) {
            params.width = width;
            params.height = height;
        }
    }

    public void refresh() {
        map.refresh();
    }

    public boolean deleteSelectedItem() {
        return map.deleteSelectedItem();
    }

    public List<IRoomItem> getItems() {
        return map.getItems();
    }

    public void deleteItem(IRoomItem item) {
        map.deleteItem(item);
    }

    public RoomMap getMap() {
        return map;
    }

    public SourceAndTargetTable getSourceAndTarget() {
        return sourceAndTargetTable;
    }

    /**
     * Items are built outside the lock; name, items, scroll and zoom are then applied together
     * under the write lock, so the draw thread cannot draw a mix of the old and new room.
     */
    public void setItemsSource(Room room) {
        roomId = room.roomId;

        List<IRoomItem> items = new ArrayList<>();

        for (RoomElement element : room.getElements()) {
            items.add(getItemFromRoomElement(element));
        }

        writeLock.lock();
        try {
            String roomName;
            if (room.getName() != null && !room.getName().equals("")) {
                roomName = room.getName();
            } else {
                // Fallback for a null or empty name: for room id 7 this gives the "Room" message
                // in upper case followed by " 7".
                roomName = MsgCloud.getMessage("Room").toUpperCase() + " " + room.roomId;
            }

            map.setRoomName(roomName);
            map.setItemSource(items);
            map.setScrollX(room.scrollX);
            map.setScrollY(room.scrollY);
            // A null zoom keeps whatever zoom the map already has.
            if (room.getZoom() != null) {
                double zoom = room.getZoom().doubleValue();

                //set the zoom in a valid value
                zoom = Math.max(getMinZoom(), zoom);
                zoom = Math.min(getMaxZoom(), zoom);
                map.setZoom(zoom);
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Sorts every element state into per-category id lists and maps, then hands them to the map in
     * a single refreshItems call under the write lock; a null list changes nothing.
     */
    public void refreshState(List<RoomElementState> rels) {
        if (rels == null)
            return;

        writeLock.lock();
        try {
            List<Integer> docIds = new ArrayList<>();
            List<Integer> resTypeId1 = new ArrayList<>();
            List<Integer> resTypeId2 = new ArrayList<>();
            List<Integer> blockedTables = new ArrayList<>();
            List<Integer> kioskTables = new ArrayList<>();
            List<Integer> hioPayLockedTables = new ArrayList<>();
            List<Integer> waiterRequestedTables = new ArrayList<>();
            HashMap<Integer, String> noteElapsedTimes = new HashMap<>();
            HashMap<Integer, String> estimatedEndTimes = new HashMap<>();

            for (RoomElementState rel : rels) {
                // Ids with associated documents or state 1 go into docIds.
                if (rel.hasAssociatedDocuments() || rel.state == 1) {
                    docIds.add(rel.elementId);
                }
                if (rel.estimatedEndTime != null && !rel.estimatedEndTime.isEmpty()) {
                    estimatedEndTimes.put(rel.elementId, rel.estimatedEndTime);
                }
                // Reservation types other than 1 and 2 land in neither list.
                if (rel.reservationTypeId == 1) {
                    resTypeId1.add(rel.elementId);
                } else if (rel.reservationTypeId == 2) {
                    resTypeId2.add(rel.elementId);
                }
                if (rel.state == -100) {
                    blockedTables.add(rel.elementId);

                    // An element with state -100 also counts as a kiosk table when its license
                    // code or owner license code maps to the KIOSKTABLET name, or when sellerId is
                    // 0.
                    if ((rel.licenseCode != null && LicenseType.KIOSKTABLET.getName().equals(LicenseType.getLicenseTypeNameFromCode(rel.licenseCode)))
                            || (rel.ownerLicenseCode != null && LicenseType.KIOSKTABLET.getName().equals(LicenseType.getLicenseTypeNameFromCode(rel.ownerLicenseCode)))
                            || (rel.sellerId == 0)) {
                        kioskTables.add(rel.elementId);
                    }

                } else if (rel.state == -101) {
                    noteElapsedTimes.put(rel.elementId, rel.noteElapsedTime);
                }
                // These two flags are checked independently of state, so one id can appear in
                // several lists.
                if (rel.isHioPayLocked) {
                    hioPayLockedTables.add(rel.elementId);
                }
                if (rel.isWaiterRequested) {
                    waiterRequestedTables.add(rel.elementId);
                }
            }

            map.refreshItems(docIds, resTypeId1, resTypeId2, blockedTables, noteElapsedTimes, kioskTables, estimatedEndTimes, hioPayLockedTables, waiterRequestedTables);
            map.refresh();

        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Updates a single element under the write lock; state must not be null, since its flags are
     * read directly.
     */
    public void refreshElementState(int elementId, RoomElementState state) {
        writeLock.lock();
        try {
            map.refreshStateOfItem(elementId, state.hasAssociatedDocuments(), state.isSubtotalized(), state.isTakeNote());
            refresh();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * No lock is taken here; an unknown id gives 0.
     */
    public int getElementState(int elementId) {
        IRoomItem item = map.getItemById(elementId);

        if (item != null) {
            return item.getOccupiedState();
        }

        return 0;
    }

    /**
     * An unknown id gives 0, which matches neither reservation list built in refreshState.
     */
    public int getReservationTypeId(int elementId) {
        IRoomItem item = map.getItemById(elementId);

        if (item != null) {
            return item.getReservationTypeId();
        }

        return 0;
    }

    public int getRoomId() {
        return roomId;
    }

    /**
     * Occupied state always starts at 0; refreshState supplies the live state later.
     */
    private IRoomItem getItemFromRoomElement(RoomElement roomElement) {
        RoomItem item = new RoomItem();

        item.setId(roomElement.elementId);
        item.setName(roomElement.name);
        item.setOrientation(roomElement.orientation);
        item.setOccupiedState(0);
        item.setItemType(roomElement.type);
        item.setPosition(roomElement.xposition, roomElement.yposition);
        item.setDefaultPriceListId(roomElement.defaultPriceListId);
        item.setDefaultNumberOfCovers(roomElement.defaultNumberOfCovers);
        item.setDefaultProducts(roomElement.getDefaultProducts());
        item.setDefaultProductsModified(roomElement.defaultProductsModified);

        return item;
    }

    /**
     * Each mode setter calls map.refresh so the next frame reflects the new mode.
     */
    public void setEditMode(boolean editEnabled) {
        isEditMode = editEnabled;
        map.refresh();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setPlanMode(boolean planEnabled) {
        isPlanMode = planEnabled;
        map.refresh();
    }

    public boolean isPlanMode() {
        return isPlanMode;
    }

    public void changeToolbarVisibility() {
        map.changeToolbarVisibility();
    }

    public boolean isToolbarVisible() {
        return map.isToolbarVisible();
    }

    public void setRoomName(String name) {
        map.setRoomName(name);
    }

    public void setItemName(int elementId, String name) {
        map.setItemName(elementId, name);
    }

    public void setTableSelectionMode(boolean isTableSelectionMode) {
        this.isTableSelectionMode = isTableSelectionMode;

        // The caption follows isMultiselection as it is at the time of this call.
        if (isMultiselection)
            tableSelectionCaption = MsgCloud.getMessage("SelectTables");
        else
            tableSelectionCaption = MsgCloud.getMessage("SelectTable");

        map.refresh();
    }

    public boolean isTableSelectionMode() {
        return isTableSelectionMode;
    }

    public String getTableSelectionCaption() {
        return tableSelectionCaption;
    }

    //endregion

    //region Drawing Thread
    private class DrawThread extends Thread {
        private final SurfaceHolder surfaceHolder;
        private final RoomSurface surface;
        private volatile boolean run = false;

        public DrawThread(SurfaceHolder surfaceHolder, RoomSurface surface) {
            this.surfaceHolder = surfaceHolder;
            this.surface = surface;
        }

        public void setRunning(boolean run) {
            this.run = run;
        }

        /**
         * Paces the loop at about 60 iterations per second and draws only when the map reports
         * itself dirty.
         */
        @Override
        public void run() {
            // Starting at 0 makes the first waitTime huge, so the first pass does not sleep.
            long startTime = 0;
            long waitTime;
            // Integer division gives 16 ms; if the previous pass started 10 ms ago the thread
            // sleeps 6 ms, and at 16 ms or more it does not sleep.
            int frameInterval = 1000 / 60; //set for a 60fps

            while (run) {
                waitTime = System.currentTimeMillis() - startTime;

                if ((waitTime < frameInterval && waitTime > 0)) {
                    try {
                        Thread.sleep(frameInterval - waitTime);
                    } catch (InterruptedException sleepException) {
                    }
                }

                startTime = System.currentTimeMillis();

                // When the map is not dirty no canvas is locked, so the last posted frame stays on
                // screen.
                if (surface.map.isDirty()) {
                    Canvas c = null;
                    try {
                        // lockCanvas returns null when the surface is not available; onDraw then
                        // skips drawing and the canvas is not posted.
                        c = surfaceHolder.lockCanvas(null);
                        synchronized (surfaceHolder) {
                            try {
                                //TODO: Timeout para no quedar bloqueado nunca
                                readLock.lock();
                                surface.onDraw(c);
                            } finally {
                                readLock.unlock();
                            }
                        }
                    } finally {
                        // do this in a finally so that if an exception is thrown
                        // during the above, we don't leave the Surface in an
                        // inconsistent state
                        if (c != null) {
                            // Every canvas that was locked is posted back, even when drawing
                            // throws.
                            surfaceHolder.unlockCanvasAndPost(c);
                        }
                    }
                }
            }
        }
    }
    //endregion

    //region Surface View events
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The guard prevents a second draw thread when a thread already exists.
        if (thread == null) {
            thread = new DrawThread(holder, this);
            thread.setRunning(true);
            thread.start();
        }
    }

    /**
     * Clears the run flag and then joins, retrying on interrupt, so the draw thread has finished
     * before the surface is released; the field is then nulled so the next surfaceCreated builds a
     * new thread, because a Thread cannot be started twice.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (thread != null) {
            thread.setRunning(false);
            boolean retry = true;
            while (retry) {
                try {
                    thread.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
            }
            thread = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Checked again because this can be called with a null canvas from the draw loop.
        if (canvas != null && map.isDirty())
            map.draw(canvas);
    }
    //endregion

    //region Events

    //region Editor

    public void sendNewItemEvent(IRoomItem item) {
        RoomElement element = new RoomElement();

        element.elementId = item.getId();
        // Item types 50 and 52 are sent with a fixed name instead of the item's own name.
        switch (item.getItemType()){
            case 50:
                element.name = "charging_pile";

                break;
            case 52:
                element.name = "recycling_point";
                break;
            default:
                element.name = item.getName();
                break;
        }
        element.type = item.getItemType();
        element.xposition = item.getPositionX();
        element.yposition = item.getPositionY();
        element.orientation = item.getOrientation();

        if (editorListener != null)
            editorListener.onNewItem(element);
    }

    /**
     * Unlike the new-item event, this one also carries the default price list, covers and
     * products.
     */
    public void sendItemModifiedEvent(IRoomItem item) {
        RoomElement element = new RoomElement();

        element.elementId = item.getId();
        element.name = item.getName();
        element.type = item.getItemType();
        element.xposition = item.getPositionX();
        element.yposition = item.getPositionY();
        element.orientation = item.getOrientation();

        element.defaultPriceListId = item.getDefaultPriceListId();
        element.defaultNumberOfCovers = item.getDefaultNumberOfCovers();
        element.setDefaultProducts(item.getDefaultProducts());
        element.defaultProductsModified = item.isDefaultProductsModified();

        if (editorListener != null)
            editorListener.onItemModified(element);
    }

    public void editTable(RoomElement tableProperties) {
        map.updateItem(tableProperties);
    }

    /**
     * Only the id is filled in for a deleted item.
     */
    public void sendItemDeleted(IRoomItem item) {
        RoomElement element = new RoomElement();

        element.elementId = item.getId();

        if (editorListener != null)
            editorListener.onItemDeleted(element);
    }

    public void sendException(Exception ex) {
        if (editorListener != null)
            editorListener.onException(ex);
    }

    //endregion

    //region All-mode

    public void sendBackgroundClick() {
        // Background clicks reach both listeners and ignore the event lock.
        if (listener != null)
            listener.onRoomBackgroundClick();

        if (editorListener != null)
            editorListener.onRoomBackgroundClick();
    }

    public void sendScrolled(int scrollX, int scrollY) {
        if (editorListener != null)
            editorListener.onRoomScrolled(scrollX, scrollY);
    }

    public void sendTargetTableSelectionCanceled() {
        if (listener != null)
            listener.onTargetTableSelectionCanceled();
    }

    public void sendScaled(double newZoom) {
        if (editorListener != null)
            editorListener.onRoomScaled(newZoom);
    }

    //endregion

    //region Restaurant-mode

    public void sendDefaultItemSelection() {
        // If the flag is still set but the lock has expired, it is cleared first; locked at t=0,
        // an event at t=3000 ms is dropped, and one at t=6000 ms unlocks and is delivered.
        if (lockEvents && !lockEvents())
            lockEvents(false);

        if (!lockEvents) {
            if (editorListener != null) {
                editorListener.onDefaultItemSelection();
            }
        }
    }

    public void sendRoomItemSelected(int elementId) {
        if (lockEvents && !lockEvents())
            lockEvents(false);

        if (!lockEvents) {
            if (listener != null)
                listener.onRoomItemSelected(elementId);

            if (editorListener != null)
                editorListener.onRoomItemSelected(elementId);
        }
    }

    public void selectTables(ArrayList<TableElement> tables) {
        for (TableElement tbl : tables) {
            map.selectItemById(tbl.tableId);
        }
    }

    public TableElementList getSelectedTables(){
        return map.getSelectedTables();
    }

    /**
     * x and y are shifted by the map scroll before they are passed on; the editor listener
     * receives fewer of the flags than the room listener.
     */
    public void sendLongClick(int elementId, int x, int y, boolean isOccupied, boolean allowDelivery, boolean allowCall, boolean allowTakeNote, boolean isNoteTaken, boolean allowEditReservations, boolean allowAddReservations) {
        if (lockEvents && !lockEvents())
            lockEvents(false);

        if (!lockEvents) {
            if (listener != null) {
                listener.onRoomItemLongClick(elementId, x + map.getScrollX(), y + map.getScrollY(), isOccupied, allowDelivery, allowCall, allowTakeNote, isNoteTaken, allowEditReservations, allowAddReservations);
            }

            if (editorListener != null) {
                editorListener.onRoomItemLongClick(elementId, x + map.getScrollX(), y + map.getScrollY(), isOccupied, allowDelivery, allowEditReservations, allowAddReservations);
            }
        }
    }

    public void sendRoomSelectorButtonClick() {
        if (lockEvents && !lockEvents())
            lockEvents(false);

        if (!lockEvents) {
            if (listener != null) {
                listener.onRoomSelectorButtonClick();
            }
        }
    }

    //endregion

    //endregion

    private boolean lockEvents() {
        // True only while the flag is set and no more than MAX_LOCK_TIME ms have passed since it
        // was set.
        return (System.currentTimeMillis() - lockEventsTimeStamp) <= MAX_LOCK_TIME && lockEvents;
    }

    //region Gestures
    float lastExpansion = 0;

    /**
     * Created on the constructing thread, so mLongPressed runs on that thread's looper.
     */
    final Handler handler = new Handler();
    private boolean isTouching = false;
    private boolean isScaling = false;
    /**
     * If the map handles the long click, touching ends, so later move and up events are ignored.
     */
    Runnable mLongPressed = new Runnable() {
        public void run() {
            if (map.longclick())
                isTouching = false;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A second pointer cancels the pending long press; isScaling stays set until up or cancel,
        // so a finger left down afterwards cannot drag.
        if (event.getPointerCount() > 1) {
            handler.removeCallbacks(mLongPressed);
            isScaling = true;
            map.clearNodePoints();

            handleZoom(event);
        } else {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int eventAction = event.getAction();

            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:
                    if (!isTouching && !isScaling) {
                        isTouching = true;
                        map.touchDown(x, y);
                        // If no up or cancel arrives within 500 ms, mLongPressed fires.
                        handler.postDelayed(mLongPressed, 500);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isTouching && !isScaling)
                        map.touchMove(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(mLongPressed);

                    if (isTouching && !isScaling)
                        map.touchUp(x, y);
                    isTouching = false;

                    // The zoom is reported once, when a pinch gesture ends.
                    if (isScaling) {
                        sendScaled(map.getZoom());
                    }
                    isScaling = false;
                    lastExpansion = 0;

                    break;
            }
        }

        return true;
    }

    /**
     * Measures the distance between the first two pointers and steps the zoom only after it
     * changes by more than 14 px from the last step; baseline 200 and now 210 does nothing, while
     * 216 expands and makes 216 the new baseline.
     */
    private void handleZoom(MotionEvent event) {
        double cuadrado1 = Math.pow(event.getX(0) - event.getX(1), 2);
        double cuadrado2 = Math.pow(event.getY(0) - event.getY(1), 2);
        float currentExpansion = (float) Math.sqrt(cuadrado1 + cuadrado2);

        if (lastExpansion == 0)
            lastExpansion = currentExpansion;

        if (Math.abs(lastExpansion - currentExpansion) > 14) {
            Point mp = getMiddlePoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));

            if (lastExpansion < currentExpansion)
                makeAnExpansion(mp);
            else if (lastExpansion > currentExpansion)
                makeAReduction(mp);

            lastExpansion = currentExpansion;
        }
    }

    /**
     * Halves are truncated to int.
     */
    private Point getMiddlePoint(float xf1, float yf1, float xf2, float yf2) {
        int x, y;

        x = (int) ((xf1 + xf2) / 2);
        y = (int) ((yf1 + yf2) / 2);

        return new Point(x, y);
    }

    /**
     * Density at or below 1 allows zoom up to 1.0; otherwise up to 1.9.
     */
    public float getMaxZoom() {
        if (ScreenHelper.getDensity() <= 1) {
            return 4 / 4f;
        } else {
            return 1.9f;
        }
    }

    /**
     * Density at or below 1 allows zoom down to 0.7; otherwise down to 1.0.
     */
    public float getMinZoom() {
        if (ScreenHelper.getDensity() <= 1) {
            return 2.8f / 4f;
        } else {
            return 4 / 4f;
        }
    }

    /**
     * Step per pinch event: 0.025 at density at or below 1, 0.03 otherwise.
     */
    private float getDelta() {
        if (ScreenHelper.getDensity() <= 1) {
            return 0.1f * 0.25f;
        } else {
            return 0.12f * 0.25f;
        }
    }

    /**
     * Raises the zoom by one delta and pulls the scroll back by the pinch midpoint times delta, so
     * the content near the fingers shifts less; at density 2 a midpoint of (500, 300) lowers the
     * scroll by 15 and 9. The limit is checked before the step, so zoom 1.89 becomes 1.92.
     */
    private void makeAnExpansion(Point mp) {
        if (map.getZoom() < this.getMaxZoom()) {
            int scrollX = map.getScrollX();
            int scrollY = map.getScrollY();
            int x = (int) (mp.x * getDelta());
            int y = (int) (mp.y * getDelta());

            map.setScrollX(scrollX - x);
            map.setScrollY(scrollY - y);

            double zoomFactor = map.getZoom() + getDelta();
            map.setZoom(zoomFactor);
        }
    }

    /**
     * Mirrors makeAnExpansion: lowers the zoom by one delta and pushes the scroll forward by the
     * midpoint times delta, and zoom can end up to one delta below the minimum.
     */
    private void makeAReduction(Point mp) {
        if (map.getZoom() > this.getMinZoom()) {
            int scrollX = map.getScrollX();
            int scrollY = map.getScrollY();
            int x = (int) (mp.x * getDelta());
            int y = (int) (mp.y * getDelta());

            map.setScrollX(scrollX + x);
            map.setScrollY(scrollY + y);

            double zoomFactor = map.getZoom() - getDelta();
            map.setZoom(zoomFactor);
        }
    }

    /**
     * Must be paired with unlockItems on the same thread, because the write lock is owned by the
     * locking thread. While it is held, drawing and every data update block.
     */
    public void lockItems() {
        writeLock.lock();
    }

    public void unlockItems() {
        writeLock.unlock();
    }

    //endregion
}

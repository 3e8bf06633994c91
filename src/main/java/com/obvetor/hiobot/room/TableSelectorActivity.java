/*
 * Full-screen activity that shows one room's table map and lets the user pick a table, returning
 * the choice to the activity that started it. onCreate wires the room surface, room selector,
 * message box and back menu item, registers with the shared RoomEditor and asks it for the room in
 * the "roomId" extra, or room 0 when absent. RoomEditor answers through the OnRoomEditorListener
 * methods, while the surface and selector report taps back here. A table tap returns RESULT_OK
 * with roomId, tableId and tableName; the back item or a cancelled target selection returns
 * RESULT_CANCELED.
 */
package com.obvetor.hiobot.room;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetor.common.Utils;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.entities.Room;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.common.messagebox.OnMessageBoxEventListener;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.roomEditor.roomSurface.OnRoomSurfaceListener;
import com.obvetor.hiobot.roomEditor.roomSurface.RoomSurface;
import com.obvetor.hiobot.roomSelector.OnRoomSelectorListener;
import com.obvetor.hiobot.roomSelector.RoomSelector;
import com.obvetor.hioscreen.R;

import java.util.List;

public class TableSelectorActivity extends AppCompatActivity implements
        OnRoomSurfaceListener,
        OnRoomEditorListener,
        OnRoomSelectorListener,
        OnMessageBoxEventListener {

    private RoomSurface roomSurface;
    private RoomSelector roomSelector;
    private RoomEditor roomEditor;
    private LayoutHelperRoom layoutHelper;
    private MessageBox messageBox;

    /**
     * Message box tag whose result reloads the current room; the error box in onException uses tag
     * 1, so its result only clears the choice.
     */
    private final int MSGBOX_CANCEL = 100;//Close & cancel

    /**
     * Table choice read by sendResult; cleared on resume, on background taps and after any message
     * box result.
     */
    private int currentTableId;
    private int currentRoomId;
    private int currentPosId;
    private String currentTableName;

    //Flag de control de instancia
    private boolean isInitialized = false;
    private RelativeLayout layout;
    /**
     * True until the first onResume, which then skips re-initialising ScreenHelper because
     * onCreate has just done it.
     */
    private boolean isFromCreate = true;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init screen size
        ScreenHelper.Initialize(this);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isInitialized = true;
        setContentView(R.layout.table_selector);

        layout = (RelativeLayout) findViewById(R.id.layout);
        Hsc__Configuration configuration = Utils.getDB().getHscConfiguration();

        roomSurface = (RoomSurface) findViewById(R.id.roomSurface);
        roomSurface.setZOrderMediaOverlay(true);
        roomSurface.setEditMode(false);
        roomSurface.setOnRoomSurfaceListener(this);

        roomSelector = (RoomSelector) findViewById(R.id.roomSelector);
        roomSelector.setOnRoomSelectorListener(this);
        // Kept hidden until RoomEditor delivers the room list.
        roomSelector.hide();
        roomSelector.centerInScreen();

        roomEditor = RoomEditor.getInstance();
        roomEditor.initialize(configuration.getShopId(), configuration.getLocalConfigurationId());
        // Registered before loadRoom so the room's callback reaches this activity.
        roomEditor.setOnRoomEditorListener(this);

        LinearLayout menuLayout = (LinearLayout) findViewById(R.id.menuLayout);
        createOptionMenu(MsgCloud.getMessage("cancel"), 7, menuLayout);

        messageBox = (MessageBox) findViewById(R.id.messageBox);
        messageBox.setOnMessageBoxEventListener(this);

        layoutHelper = new LayoutHelperRoom(this);
        configureLayout();

        messageBox.setOnMessageBoxEventListener(this);

        int roomId = 0;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if(getIntent().hasExtra("currentPosId"))
            {
                currentPosId = b.getInt("currentPosId");
            }

            if(getIntent().hasExtra("roomId"))
            {
                roomId = getIntent().getIntExtra("roomId", 0);
            }
        }

        // If the service returns no room for this id, RoomEditor sends a blank new room instead.
        roomEditor.loadRoom(roomId);
    }

    /**
     * Inflates one menu entry with the given caption; only action code 7 gets an image and a click
     * handler, which cancels and closes the screen.
     */
    private void createOptionMenu(String caption, int actionCode, LinearLayout layout) {

        int fontSize = Utils.pxToDp(20);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/open_sans_semi_bold.ttf");
        LayoutInflater vi = LayoutInflater.from(getBaseContext());
        View itemView = vi.inflate(R.layout.menu_list_item, layout, false);
        ImageView buttonImage = (ImageView) itemView.findViewById(R.id.buttonImage);
        TextView buttonText = (TextView) itemView.findViewById(R.id.buttonText);
        buttonText.setTextColor(Color.WHITE);
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        buttonText.setTypeface(font, Typeface.BOLD);
        buttonText.setText(caption);
        switch (actionCode) {
            case 7:
                buttonImage.setImageResource(R.drawable.hbm_back);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendResult(false);

                    }
                });
                break;
        }
        layout.addView(itemView);
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped before the first resume, since onCreate has already measured the screen.
        if (!isFromCreate) {
            ScreenHelper.Initialize(this);
        }
    }

    @Override
    public void onResume() {
        overridePendingTransition(0, 0);
        super.onResume();
        if (isInitialized) {
            if (isFromCreate) {
                isFromCreate = false;
            } else {
                ScreenHelper.Initialize(this);
            }

            // Each resume redraws the map and clears any earlier table choice.
            roomSurface.refresh();
            currentTableId = 0;
            currentRoomId = 0;
            currentTableName = "";
            layout.requestLayout();
        }
    }

    @Override
    protected void onPause() {
        System.out.println("HIOPOS > TableSelectorActivity : OnPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // RoomEditor is shared and outlives this activity, so the listener is dropped here, though
        // only if no newer screen has replaced it.
        roomEditor.removeOnRoomEditorListener(this);
        super.onDestroy();
    }

    private void configureLayout() {
        ScreenHelper.Initialize(this);

        layoutHelper.setMessageBox(messageBox);
        layoutHelper.setRoomSurface(roomSurface);
    }

    @Override
    public void onRoomsLoaded(List<Room> rooms) {
        // Posted to the UI thread because it touches views; the selector is shown only once the
        // list arrives.
        runOnUiThread(() -> {
            roomSelector.load(rooms);
            roomSelector.show();
            layout.requestLayout();
        });
    }

    @Override
    public void onRoomLoaded(Room room) {
        roomSurface.setItemsSource(room);
    }

    @Override
    public void onRoomItemSelected(int id) {
        // After a table tap events stay locked, so a second tap cannot send another result; in
        // this class only onException and onHubConnectionChanged unlock them.
        if (roomSurface.areEventsLocked()) {
            return;
        }
        roomSurface.lockEvents(true);
        currentTableId = id;
        currentRoomId = roomEditor.getCurrentRoom().roomId;
        // The name comes from the map item with the tapped id; the room id comes from RoomEditor's
        // current room.
        currentTableName = roomSurface.getMap().getItemById(id).getName();

        sendResult(true);
    }

    @Override
    public void onRoomBackgroundClick() {
        currentTableId = 0;
    }

    @Override
    public void onRoomItemLongClick(int id, int type, int seats, boolean isOccupied, boolean isBooked,
                                    boolean isSelected, boolean isSelectedPosTable, boolean isClosedTable, boolean inGroup, boolean isElectronicBookedTable) {

        // Long presses on booked tables are ignored; otherwise the table is only noted and no
        // result is sent.
        if (isBooked) {
            return;
        }
        currentTableId = id;
    }

    @Override
    public void onTargetTableSelectionCanceled() {
        sendResult(false);
    }

    @Override
    public void onRoomSelectorButtonClick() {
        // The list comes back through onRoomsLoaded, which opens the selector.
        roomEditor.loadRooms();
    }

    @Override
    public void onRoomSelected(boolean fromList, Room room) {
        // Only a room picked with fromList false triggers a load; a null room is ignored.
        if (!fromList) {
            if (room != null)
                roomEditor.loadRoom(room.roomId);
        }
    }

    @Override
    public void onException(final Exception ex) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlocks the map so the user can tap again after the error.
                roomSurface.lockEvents(false);
                messageBox.showMessage(
                        MsgCloud.getMessage("warning"),
                        ex.getMessage(),
                        MsgCloud.getMessage("accept"),
                        1);
                layout.requestLayout();
            }
        });
    }

    @Override
    public void onHubConnectionChanged() {
        runOnUiThread(() -> roomSurface.lockEvents(false));
    }

    @Override
    public void onMessageBoxResult(int tag, boolean cancelled, int value) {
        // Only the cancel tag reloads the room; every result clears the table choice.
        switch (tag) {
            case MSGBOX_CANCEL: {
                onRoomSelected(false, roomEditor.getCurrentRoom());
                break;
            }
        }
        currentTableId = 0;
        currentRoomId = 0;
        currentTableName = "";
    }

    /**
     * Cancelling still sets an empty intent. For true the extras carry the values recorded by
     * onRoomItemSelected: tapping table 12 named "T12" in room 3 returns roomId 3, tableId 12 and
     * tableName "T12".
     */
    private void sendResult(boolean result) {
        final Intent i = new Intent();
        if (result) {
            i.putExtra("roomId", currentRoomId);
            i.putExtra("tableId", currentTableId);
            i.putExtra("tableName", currentTableName);
            setResult(RESULT_OK, i);
        } else {
            setResult(RESULT_CANCELED, i);
        }
        finish();
    }
}

/*
 * Renders the settings panel of a robot linked to one Pos and turns taps on it into sendFieldClick
 * calls on a PosViewer. The constructor lays out a fixed array of ViewerField rows, four
 * trash-button rectangles and a sound edit rectangle. setDataContext supplies the Pos and the
 * configuration data, and setPosViewer supplies the receiver of clicks. On each onDraw, loadFields
 * copies the configuration into the fields, decoding media thumbnails only when needed, and a
 * switch paints each row by its field type. touchDown records which button or enabled field was
 * hit, touchUp sends the matching click and clears every pressed flag, and touchCancel only clears
 * them.
 */
package com.obvetor.hiobot.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Images;
import android.text.Layout.Alignment;

import com.obvetor.common.entities.HioBotConfigurationChangedData;
import com.obvetor.common.entities.HioBotSoundList;
import com.obvetor.common.entities.Pos;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.messagebox.DrawBitmapHelper;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ImageUtil;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.screen.ViewerResources.BitmapType;
import com.obvetor.common.types.KitchenScreenState;
import com.obvetor.common.utils.FileUtils;
import com.obvetor.hiobot.enums.HioBotConfigurationMode;
import com.obvetor.hiobot.enums.HioBotDefaultPoints;
import com.obvetor.hiobot.enums.HioBotTableReturnMode;
import com.obvetor.hiobot.enums.HioBotWorkMode;
import com.obvetor.hioscreen.R;

import java.io.File;

public class PosHioBotConfiguration extends ViewerPart {
	/**
	 * Public type codes identify each row to PosViewer.sendFieldClick and select the branches of
	 * the switch statements; EDIT_SOUNDS has no row and is sent only for the sound edit button.
	 */
	public final static int TITLE = 3000;
	public final static int MINIMUM_BATTERY_CHARGE = 3001;
	public final static int SUFFICIENT_BATTERY_CHARGE = 3002;
	public final static int PASSWORD = 3003;
	public final static int MODE = 3004;
	public final static int TABLE_RETURN = 3005;
	public final static int TABLE_RETURN_TIME = 3006;
	public final static int TABLE_RETURN_POINT = 3007;
	public final static int TITLE_ACTIONS = 3008;
	public final static int WELCOME_ACTION = 3009;
	public final static int GO_TABLE_ACTION = 3010;
	public final static int GO_KITCHEN_ACTION = 3011;
	public final static int CHARGE_ACTION = 3012;
	public final static int GO_POS_ACTION = 3013;
	public final static int GO_RECYCLE_ACTION = 3014;
	public final static int CELEBRATION_ACTION = 3015;
	public final static int TITLE_KITCHEN_STATE = 3016;
	public final static int PENDING_KITCHEN_STATE = 3017;
	public final static int TO_PREPARE_KITCHEN_STATE = 3018;
	public final static int PREPARING_KITCHEN_STATE = 3019;
	public final static int READY_KITCHEN_STATE = 3020;
	public final static int TITLE_IMAGES = 3021;
	public final static int SECOND_SCREEN_MEDIA = 3022;
	public final static int WELCOME_MEDIA = 3023;
	public final static int CELEBRATION_MEDIA = 3024;
	public final static int ON_HOLD_SCREEN_MEDIA = 3025;
	public final static int TITLE_SOUNDS = 3026;
	public final static int EDIT_SOUNDS = 3027;
	public final static int WORK_MODE = 3028;

	// Border distances
	public final int LEFT = ScreenHelper.getScaled(30);
	/**
	 * Horizontal bounds of the header: the header icon and separator line start at LEFT, and the
	 * identifier text is right-aligned on RIGHT.
	 */
	public final int RIGHT = ScreenHelper.getScaled(600);
	// Title
	private final static int TITLE_FIELD = 0;
	/**
	 * Vertical step used before the first row and before each section title, larger than the
	 * standard row step.
	 */
	private final int TITLE_LABEL_HEIGHT = ScreenHelper.getScaled(50);
	// Normal Field
	private final int STANDARD_EDITION_HEIGHT = ScreenHelper.getScaled(38);
	// Media Button
	private final int IMAGE_FIELD_SIZE = ScreenHelper.getScaled(220);
	
	/**
	 * Indexes into the fields array, separate from the public type codes; the array has 28 slots
	 * (0 to 27) and every loop over it checks for null slots.
	 */
	private final int MINIMUM_BATTERY_CHARGE_FIELD = 1;
	private final int SUFFICIENT_BATTERY_CHARGE_FIELD = 2;
	private final int PASSWORD_FIELD = 3;
	private final int MODE_FIELD = 4;
	private final int TABLE_RETURN_FIELD = 5;
	private final int TABLE_RETURN_TIME_FIELD = 6;
	private final int TABLE_RETURN_POINT_FIELD = 7;
	private final int TITLE_ACTIONS_FIELD = 8;
	private final int WELCOME_ACTION_FIELD = 9;
	private final int GO_TABLE_ACTION_FIELD = 10;
	private final int GO_KITCHEN_ACTION_FIELD = 11;
	private final int CHARGE_ACTION_FIELD = 12;
	private final int GO_POS_ACTION_FIELD = 13;
	private final int GO_RECYCLE_ACTION_FIELD = 14;
	private final int CELEBRATION_ACTION_FIELD = 15;
	private final int TITLE_KITCHEN_STATE_FIELD = 16;
	private final int PENDING_KITCHEN_STATE_FIELD = 17;
	private final int TO_PREPARE_KITCHEN_STATE_FIELD = 18;
	private final int PREPARING_KITCHEN_STATE_FIELD = 19;
	private final int READY_KITCHEN_STATE_FIELD = 20;
	private final int TITLE_IMAGES_FIELD = 21;
	private final int SECOND_SCREEN_MEDIA_FIELD = 22;
	private final int WELCOME_MEDIA_FIELD = 23;
	private final int CELEBRATION_MEDIA_FIELD = 24;
	private final int ON_HOLD_SCREEN_MEDIA_FIELD = 25;
	private final int TITLE_SOUNDS_FIELD = 26;
	private final int WORK_MODE_FIELD = 27;

	/**
	 * These rectangles start empty; the constructor places them with defineTrashButtonBounds, and
	 * touchDown hit-tests them before any field.
	 */
	private final Rect secondScreenMediaTrashButton = new Rect();
	private final Rect welcomeMediaTrashButton = new Rect();
	private final Rect celebrationMediaTrashButton = new Rect();
	private final Rect onHoldScreenMediaTrashButton = new Rect();
	/**
	 * Pressed flags are set by touchDown and read by touchUp, and both touchUp and touchCancel
	 * reset them; soundEditPressed also makes onDraw highlight the edit button.
	 */
	private boolean secondScreenMediaTrashPressed = false;
	private boolean welcomeMediaTrashPressed = false;
	private boolean celebrationMediaTrashPressed = false;
	private boolean onHoldScreenMediaTrashPressed = false;
	private boolean soundEditPressed = false;
	private PosViewer viewer;
	private int customerId;
	private String hbotIdentifier;
	private Pos pos;
	/**
	 * May be null, in which case onDraw skips loadFields and the fields keep whatever values they
	 * already hold; touchUp reads it when the sound edit button is released.
	 */
	private HioBotConfigurationChangedData posConfiguration;
	
	private final ViewerField[] fields;
	private final Bitmap editBitmap;
	private final Bitmap trashBitmap;
	
	/**
	 * Builds the layout once, so positions depend only on ScreenHelper scaling and never on the
	 * data later passed to setDataContext.
	 */
	public PosHioBotConfiguration(Context context, int customerId, String hbotIdentifier) {
		super(context);

		this.customerId = customerId;
		this.hbotIdentifier = hbotIdentifier;
		editBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.ico_small_edit);
		trashBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.ico_delete2);

		// Size 28 covers the highest index, WORK_MODE_FIELD = 27.
		fields = new ViewerField[28];
		
		int mediaGap = ScreenHelper.getScaled(5);
		int soundButtonGab = ScreenHelper.getScaled(25);
		int firstCol = ScreenHelper.getScaled(60);
		int secondCol = ScreenHelper.getScaled(350);
		int firstRowHeight = ScreenHelper.getScaled(42);
		int labelSize = ScreenHelper.getScaled(220);
		int editEndPoint = ScreenHelper.getScaled(300);
		
		fields[TITLE_FIELD] = new ViewerField(TITLE, MsgCloud.getMessage(""), firstCol, 0, firstRowHeight, labelSize);
		// y accumulates row by row; in unscaled units the title sits at 42, the passcode row at 42
		// + 50 = 92, the mode row at 130, and each later standard row adds 38.
		int y = firstRowHeight + TITLE_LABEL_HEIGHT;
		fields[PASSWORD_FIELD] = new ViewerField(PASSWORD, MsgCloud.getMessage("ConfigurationPasscode"), firstCol, secondCol, y, labelSize);
		y += STANDARD_EDITION_HEIGHT;
		fields[MODE_FIELD] = new ViewerField(MODE, MsgCloud.getMessage("Mode"), firstCol, secondCol, y, labelSize);
		y += STANDARD_EDITION_HEIGHT;
		fields[MINIMUM_BATTERY_CHARGE_FIELD] = new ViewerField(MINIMUM_BATTERY_CHARGE, MsgCloud.getMessage("MinimumBatteryCharge"), firstCol, secondCol, y, labelSize);
		y += STANDARD_EDITION_HEIGHT;
		fields[SUFFICIENT_BATTERY_CHARGE_FIELD] = new ViewerField(SUFFICIENT_BATTERY_CHARGE, MsgCloud.getMessage("SufficientBatteryCharge"), firstCol, secondCol, y, labelSize);
		y += STANDARD_EDITION_HEIGHT;
		fields[TABLE_RETURN_FIELD] = new ViewerField(TABLE_RETURN, MsgCloud.getMessage("TableReturn"), firstCol, secondCol, y, labelSize);
		y += STANDARD_EDITION_HEIGHT;
		fields[TABLE_RETURN_TIME_FIELD] = new ViewerField(TABLE_RETURN_TIME, MsgCloud.getMessage("WaitTime"), firstCol, secondCol, y, labelSize);
		y += STANDARD_EDITION_HEIGHT;
		fields[TABLE_RETURN_POINT_FIELD] = new ViewerField(TABLE_RETURN_POINT, MsgCloud.getMessage("ReturnPoint"), firstCol, secondCol, y, labelSize);
		y += STANDARD_EDITION_HEIGHT;
		fields[WORK_MODE_FIELD] = new ViewerField(WORK_MODE, MsgCloud.getMessage("WorkMode"), firstCol, secondCol, y, labelSize);
		// Each section title is preceded by the larger title step instead of the standard row
		// step.
		y += TITLE_LABEL_HEIGHT;
		fields[TITLE_ACTIONS_FIELD] = new ViewerField(TITLE_ACTIONS, MsgCloud.getMessage("Actions"), firstCol, secondCol, y, labelSize);
		y += STANDARD_EDITION_HEIGHT;
		// y is not advanced between this row and the next, so both fields get the same position;
		// the same holds for the kitchen and charge action rows below.
		fields[WELCOME_ACTION_FIELD] = new ViewerField(WELCOME_ACTION, MsgCloud.getMessage("Welcome"), firstCol, secondCol, y, labelSize);
		fields[GO_TABLE_ACTION_FIELD] = new ViewerField(GO_TABLE_ACTION, MsgCloud.getMessage("GoTable"), firstCol, secondCol, y, labelSize);
		y += STANDARD_EDITION_HEIGHT;
		fields[GO_KITCHEN_ACTION_FIELD] = new ViewerField(GO_KITCHEN_ACTION, MsgCloud.getMessage("GoKitchen"), firstCol, secondCol, y, labelSize);
		fields[CHARGE_ACTION_FIELD] = new ViewerField(CHARGE_ACTION, MsgCloud.getMessage("Charge"), firstCol, secondCol, y, labelSize);
		y += STANDARD_EDITION_HEIGHT;
		fields[GO_RECYCLE_ACTION_FIELD] = new ViewerField(GO_RECYCLE_ACTION, MsgCloud.getMessage("goRecicle"), firstCol, secondCol, y, labelSize);
		y += STANDARD_EDITION_HEIGHT;
		fields[CELEBRATION_ACTION_FIELD] = new ViewerField(CELEBRATION_ACTION, MsgCloud.getMessage("Celebration"), firstCol, secondCol, y, labelSize);
		y += TITLE_LABEL_HEIGHT;
		fields[TITLE_KITCHEN_STATE_FIELD] = new ViewerField(TITLE_KITCHEN_STATE, MsgCloud.getMessage("KitchenStates"), firstCol, secondCol, y, labelSize);
		y += STANDARD_EDITION_HEIGHT;
		// The kitchen state rows get no caption; the text shown for them is the state name drawn
		// inside the box in onDraw.
		fields[PENDING_KITCHEN_STATE_FIELD] = new ViewerField(PENDING_KITCHEN_STATE, null, firstCol, secondCol, y, labelSize);
		y += STANDARD_EDITION_HEIGHT;
		fields[TO_PREPARE_KITCHEN_STATE_FIELD] = new ViewerField(TO_PREPARE_KITCHEN_STATE, null, firstCol, secondCol, y, labelSize);
		y += STANDARD_EDITION_HEIGHT;
		fields[PREPARING_KITCHEN_STATE_FIELD] = new ViewerField(PREPARING_KITCHEN_STATE, null, firstCol, secondCol, y, labelSize);
		y += STANDARD_EDITION_HEIGHT;
		fields[READY_KITCHEN_STATE_FIELD] = new ViewerField(READY_KITCHEN_STATE, null, firstCol, secondCol, y, labelSize);
		y += TITLE_LABEL_HEIGHT;
		fields[TITLE_IMAGES_FIELD] = new ViewerField(TITLE_IMAGES, MsgCloud.getMessage("Pictures"), firstCol, secondCol, y, labelSize);
		y += STANDARD_EDITION_HEIGHT;

		// The trash rectangle is computed from the same y as its image row, before y advances, so
		// it sits beside that image.
		defineTrashButtonBounds(secondCol, y, secondScreenMediaTrashButton);
		fields[SECOND_SCREEN_MEDIA_FIELD] = new ViewerField(SECOND_SCREEN_MEDIA, MsgCloud.getMessage("SecondScreen"), firstCol, secondCol, y, IMAGE_FIELD_SIZE, IMAGE_FIELD_SIZE);
		// Each media row advances by the image size plus the gap, 220 + 5 = 225 unscaled units.
		y += mediaGap + IMAGE_FIELD_SIZE;
		
		defineTrashButtonBounds(secondCol, y, welcomeMediaTrashButton);
		fields[WELCOME_MEDIA_FIELD] = new ViewerField(WELCOME_MEDIA, MsgCloud.getMessage("Welcome"), firstCol, secondCol, y, IMAGE_FIELD_SIZE, IMAGE_FIELD_SIZE);
		y += mediaGap + IMAGE_FIELD_SIZE;
		
		defineTrashButtonBounds(secondCol, y, celebrationMediaTrashButton);
		fields[CELEBRATION_MEDIA_FIELD] = new ViewerField(CELEBRATION_MEDIA, MsgCloud.getMessage("Celebration"),  firstCol, secondCol, y, IMAGE_FIELD_SIZE, IMAGE_FIELD_SIZE);
		y += mediaGap + IMAGE_FIELD_SIZE;
		
		defineTrashButtonBounds(secondCol, y, onHoldScreenMediaTrashButton);
		fields[ON_HOLD_SCREEN_MEDIA_FIELD] = new ViewerField(ON_HOLD_SCREEN_MEDIA, MsgCloud.getMessage("OnHoldScreen"),  firstCol, secondCol, y, IMAGE_FIELD_SIZE, IMAGE_FIELD_SIZE);
		// After the last image, one extra standard row is added before the sounds title.
		y += mediaGap + IMAGE_FIELD_SIZE + STANDARD_EDITION_HEIGHT;
		fields[TITLE_SOUNDS_FIELD] = new ViewerField(TITLE_SOUNDS, MsgCloud.getMessage("Sounds"), firstCol, secondCol, y, editEndPoint - ScreenHelper.getScaled(40));
		// The sound edit button spans x 500 to 600 scaled and the 25 scaled units above the sounds
		// title y, which is where onDraw draws the edit icon and its text.
		soundEditButton = new Rect(ScreenHelper.getScaled(500), y - soundButtonGab, ScreenHelper.getScaled(600), y);
		
	}

	/**
	 * Places a 60 by 60 trash button to the right of an image row and 148 units below the row y;
	 * for example, with secondCol 350 and unscaled values the left edge is 350 + 220 + 5 = 575 and
	 * the right edge 635.
	 */
	private void defineTrashButtonBounds(int secondCol, int y, Rect onHoldScreenMediaTrashButton) {
		onHoldScreenMediaTrashButton.offsetTo(secondCol + IMAGE_FIELD_SIZE + ScreenHelper.getScaled(5), y + ScreenHelper.getScaled(148));
		// offsetTo moves the rectangle but keeps its width and height, which are zero for a new
		// Rect, so right and bottom must be set afterwards.
		onHoldScreenMediaTrashButton.right = onHoldScreenMediaTrashButton.left + ScreenHelper.getScaled(60);
		onHoldScreenMediaTrashButton.bottom = onHoldScreenMediaTrashButton.top + ScreenHelper.getScaled(60);
	}

	public void setPosViewer(PosViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * Must be called before the first draw, because onDraw reads pos unconditionally for the
	 * header while it tolerates a null configuration.
	 */
	public void setDataContext(Pos pos, HioBotConfigurationChangedData posConfiguration) {
		this.pos = pos;
		this.posConfiguration = posConfiguration;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Fields are refreshed from the configuration on every draw, so changes to
		// posConfiguration appear on the next repaint without further calls.
		if (posConfiguration != null)
			loadFields();

		// Header: the Pos icon, the license name and Pos number, the IP address, then the robot
		// identifier and customer id right-aligned at RIGHT, all above a separator line.
		DrawBitmapHelper.drawBitmap(canvas, resources.getBitmap(BitmapType.pos), LEFT, 9, null);
		drawSubTitle(canvas, LEFT + ScreenHelper.getScaled(50), fields[TITLE_FIELD].py, pos.getLicenseType().getName() + " " + pos.getPosNumberAsString());
		// A null IP address is shown as an empty string.
		drawSubTitle(canvas, RIGHT - ScreenHelper.getScaled(220), fields[TITLE_FIELD].py, (pos.ip != null ? pos.ip : ""));
		drawSubTitle(canvas, RIGHT, fields[TITLE_FIELD].py, hbotIdentifier + " (" + customerId + ")", ScreenHelper.getScaled(22), Align.RIGHT);
		drawSubTitleLine(canvas, LEFT, fields[TITLE_FIELD].py + ScreenHelper.getScaled(13), RIGHT, fields[TITLE_FIELD].py + ScreenHelper.getScaled(13));
		// paints all fields data
		for (ViewerField field : fields) {
			if (field != null) {
				// Editable rows draw their label at the row y, then the value box 23 scaled units
				// higher, with the caption's enabled state passed to the label.
				switch (field.fieldType) {
				case MINIMUM_BATTERY_CHARGE:
				case SUFFICIENT_BATTERY_CHARGE:
					drawEditLabel(canvas, field.pxLabel, field.py, field.caption, field.isEnabled);
					// Battery values are shown as plain integers aligned to the opposite side of
					// the box.
					drawEdit(canvas, field.px, field.py - ScreenHelper.getScaled(23), field.width, field.height, String.valueOf(field.intValue), Alignment.ALIGN_OPPOSITE, false, true);
					break;
				case PASSWORD:
					drawEditLabel(canvas, field.pxLabel, field.py, field.caption, field.isEnabled);
					drawEditPassword(canvas, field.px, field.py - ScreenHelper.getScaled(23), field.width, field.height, field.value, Alignment.ALIGN_NORMAL, false, true);
					break;
				case MODE:
					drawEditLabel(canvas, field.pxLabel, field.py, field.caption, field.isEnabled);
					// The stored int is shown through its text form; the work mode and table
					// return rows below do the same with their own lookup methods.
					drawEdit(canvas, field.px, field.py - ScreenHelper.getScaled(23), field.width, field.height, getModeLiteral(field.intValue), Alignment.ALIGN_NORMAL, false, true);
					break;
				case WORK_MODE:
					drawEditLabel(canvas, field.pxLabel, field.py, field.caption, field.isEnabled);
					drawEdit(canvas, field.px, field.py - ScreenHelper.getScaled(23), field.width, field.height, getWorkModeLiteral(field.intValue), Alignment.ALIGN_NORMAL, false, true);
					break;
				case TABLE_RETURN:
					drawEditLabel(canvas, field.pxLabel, field.py, field.caption, field.isEnabled);
					drawEdit(canvas, field.px, field.py - ScreenHelper.getScaled(23), field.width, field.height, getTableReturnLiteral(field.intValue), Alignment.ALIGN_NORMAL, false, true);
					break;
				case TABLE_RETURN_TIME:
					drawEditLabel(canvas, field.pxLabel, field.py, field.caption, field.isEnabled);
					// The wait time shows the text already formatted by loadFields rather than the
					// raw seconds.
					drawEdit(canvas, field.px, field.py - ScreenHelper.getScaled(23), field.width, field.height, field.value, Alignment.ALIGN_OPPOSITE, false, true);
					break;
				case TABLE_RETURN_POINT:
					drawEditLabel(canvas, field.pxLabel, field.py, field.caption, field.isEnabled);
					drawEdit(canvas, field.px, field.py - ScreenHelper.getScaled(23), field.width, field.height, field.value, Alignment.ALIGN_NORMAL, false, true);
					break;
				case WELCOME_ACTION:
				case GO_KITCHEN_ACTION:
				case GO_POS_ACTION:
				case GO_RECYCLE_ACTION:
				case CELEBRATION_ACTION:
					// Action rows show an Active or Inactive text derived from booleanValue.
					String active = field.booleanValue ? MsgCloud.getMessage("Active") : MsgCloud.getMessage("Inactive");
					drawEditLabel(canvas, field.pxLabel, field.py, field.caption, field.isEnabled);
					drawEdit(canvas, field.px, field.py - ScreenHelper.getScaled(23), field.width, field.height, active, Alignment.ALIGN_NORMAL, false, true);
					break;
				case PENDING_KITCHEN_STATE:
					drawEditLabel(canvas, field.pxLabel, field.py, field.caption, field.isEnabled);
					// Kitchen state rows pass booleanValue where the other rows pass false, plus
					// the colour of that state from KitchenScreenState.
					drawEdit(canvas, field.px, field.py - ScreenHelper.getScaled(23), field.width, field.height, MsgCloud.getMessage("pending"), Alignment.ALIGN_NORMAL, field.booleanValue,
							true, KitchenScreenState.pendingKitchenStateColor);
					break;
				case TO_PREPARE_KITCHEN_STATE:
					drawEditLabel(canvas, field.pxLabel, field.py, field.caption, field.isEnabled);
					drawEdit(canvas, field.px, field.py - ScreenHelper.getScaled(23), field.width, field.height, MsgCloud.getMessage("toPrepare"), Alignment.ALIGN_NORMAL, field.booleanValue,
							true, KitchenScreenState.toPrepareKitchenStateColor);
					break;
				case PREPARING_KITCHEN_STATE:
					drawEditLabel(canvas, field.pxLabel, field.py, field.caption, field.isEnabled);
					drawEdit(canvas, field.px, field.py - ScreenHelper.getScaled(23), field.width, field.height, MsgCloud.getMessage("preparing"), Alignment.ALIGN_NORMAL, field.booleanValue,
							true, KitchenScreenState.preparingKitchenStateColor);
					break;
				case READY_KITCHEN_STATE:
					drawEditLabel(canvas, field.pxLabel, field.py, field.caption, field.isEnabled);
					drawEdit(canvas, field.px, field.py - ScreenHelper.getScaled(23), field.width, field.height, MsgCloud.getMessage("ready"), Alignment.ALIGN_NORMAL, field.booleanValue,
							true, KitchenScreenState.readyKitchenStateColor);
					break;
				case SECOND_SCREEN_MEDIA:
					// The bracketed strings are image size hints drawn under each media label.
					drawImageButton(canvas, field, "(1080x1920)", secondScreenMediaTrashButton);
					break;
				case WELCOME_MEDIA:
					drawImageButton(canvas, field, "(1024x600)", welcomeMediaTrashButton);
					break;
				case CELEBRATION_MEDIA:
					drawImageButton(canvas, field, "(1024x600)", celebrationMediaTrashButton);
					break;
				case ON_HOLD_SCREEN_MEDIA:
					drawImageButton(canvas, field, "(1024x600)", onHoldScreenMediaTrashButton);
					break;
				case TITLE_SOUNDS:
					// The sounds section title also carries the edit button, drawn at fixed x
					// positions that match soundEditButton.
					drawSubTitle(canvas, field.pxLabel, field.py, field.caption);
					drawThickLine(canvas, field.pxLabel, field.py + ScreenHelper.getScaled(5), field.px + field.width,  + field.py + ScreenHelper.getScaled(5));
					// The selection rectangle is drawn only while the edit button is being held.
					if (soundEditPressed)
						drawSelectionRect(canvas, soundEditButton.left, soundEditButton.top, soundEditButton.width(), soundEditButton.height());
					DrawBitmapHelper.drawBitmap(canvas, editBitmap, ScreenHelper.getScaled(504), field.py - ScreenHelper.getScaled(21), null);
					canvas.drawText(MsgCloud.getMessage("Edit"), ScreenHelper.getScaled(530), field.py - ScreenHelper.getScaled(3), resources.getSegoeCondensed(ScreenHelper.getScaled(20), Color.GRAY));
					break;
				case TITLE_ACTIONS:
				case TITLE_KITCHEN_STATE:
				case TITLE_IMAGES:
					// Other section titles draw only a caption and a thick underline.
					drawSubTitle2(canvas, field.pxLabel, field.py, field.caption);
					drawThickLine(canvas, field.pxLabel, field.py + ScreenHelper.getScaled(5), field.px + field.width,  + field.py + ScreenHelper.getScaled(5));
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Converts the stored mode to display text; any value that maps to neither known mode falls
	 * back to the autonomous text, and the HioPos text is a fixed literal.
	 */
	private String getModeLiteral(int mode) {
		switch (HioBotConfigurationMode.byValue(mode)) {
		case AUTONOMOUS_MODE:
			return MsgCloud.getMessage("Autonomous");
		case HIOPOS_MODE:
			return "HioPos";
		default:
			return MsgCloud.getMessage("Autonomous");
		}
	}

	/**
	 * Only the receptionist mode has its own text; every other work mode value is shown as waiter.
	 */
	public String getWorkModeLiteral(int mode) {
		switch (HioBotWorkMode.byValue(mode)) {
		case RECEPTIONIST:
			return MsgCloud.getMessage("receptionist");
		default:
			return MsgCloud.getMessage("waiter");
		}
	}
	
	/**
	 * Any value other than automatic is shown as manual, so manual is the display default.
	 */
	private String getTableReturnLiteral(int tableReturn) {
		switch (HioBotTableReturnMode.byValue(tableReturn)) {
		case MANUAL_TABLE_RETURN:
			return MsgCloud.getMessage("Manual");
		case AUTOMATIC_TABLE_RETURN:
			return MsgCloud.getMessage("Automatic");
		default:
			return MsgCloud.getMessage("Manual");
		}
	}

	/**
	 * Copies posConfiguration into the fields and recomputes which rows accept touches; onDraw
	 * calls it only when posConfiguration is non-null.
	 */
	private void loadFields() {

		// Thumbnails are rebuilt only when the configuration flags a media change or when all four
		// are still empty, which avoids decoding files on every repaint; if all four media files
		// are null the check passes on every draw, but getBitmapValue then returns null at once.
		if (posConfiguration.aMediaHasChanged || (fields[SECOND_SCREEN_MEDIA_FIELD].bitmapValue == null && fields[WELCOME_MEDIA_FIELD].bitmapValue == null &&
				fields[CELEBRATION_MEDIA_FIELD].bitmapValue == null && fields[ON_HOLD_SCREEN_MEDIA_FIELD].bitmapValue == null)) {
			fields[SECOND_SCREEN_MEDIA_FIELD].bitmapValue = getBitmapValue(posConfiguration.secondScreenResourceMedia);
			fields[WELCOME_MEDIA_FIELD].bitmapValue = getBitmapValue(posConfiguration.welcomeResourceMedia);
			fields[CELEBRATION_MEDIA_FIELD].bitmapValue = getBitmapValue(posConfiguration.celebrationResourceMedia);
			fields[ON_HOLD_SCREEN_MEDIA_FIELD].bitmapValue = getBitmapValue(posConfiguration.onHoldScreenResourceMedia);
			// Resetting the flag means later draws reuse the decoded bitmaps until the
			// configuration raises it again.
			posConfiguration.aMediaHasChanged = false;
		}
		
		fields[MINIMUM_BATTERY_CHARGE_FIELD].intValue = posConfiguration.minimumBatteryCharge;
		fields[SUFFICIENT_BATTERY_CHARGE_FIELD].intValue = posConfiguration.sufficientBatteryCharge;
		fields[PASSWORD_FIELD].value = posConfiguration.password;
		fields[MODE_FIELD].intValue = posConfiguration.mode;
		fields[TABLE_RETURN_FIELD].intValue = posConfiguration.tableReturn;
		// The braces are escaped because replaceFirst takes a regular expression; with
		// tableReturnTime 45 the first {0} in the message becomes 45. intValue is kept too,
		// because touchUp sends the number, not the text.
		fields[TABLE_RETURN_TIME_FIELD].value = MsgCloud.getMessage("IntervalSeconds").replaceFirst("\\{0\\}", String.valueOf(posConfiguration.tableReturnTime));
		fields[TABLE_RETURN_TIME_FIELD].intValue = posConfiguration.tableReturnTime;
		
		// Known points map to fixed texts; any other value is shown with its first kitchen_
		// removed, so kitchen_3 is shown as 3.
		switch (HioBotDefaultPoints.byValue(posConfiguration.tableReturnPoint)) {
		case CHARGE_POINT:
			fields[TABLE_RETURN_POINT_FIELD].value = MsgCloud.getMessage("chargePoint");
			break;
		case PRODUCT_POINT:
			fields[TABLE_RETURN_POINT_FIELD].value = MsgCloud.getMessage("kitchen");
			break;
		case RECYCLING_POINT:
			fields[TABLE_RETURN_POINT_FIELD].value = MsgCloud.getMessage("wash");
			break;
		default:
			fields[TABLE_RETURN_POINT_FIELD].value = posConfiguration.tableReturnPoint.replaceFirst("kitchen_", "");
			break;
		}
		fields[WORK_MODE_FIELD].intValue = posConfiguration.workMode;
		fields[WELCOME_ACTION_FIELD].booleanValue = posConfiguration.welcomeAction;
		fields[GO_TABLE_ACTION_FIELD].booleanValue = posConfiguration.goTableAction;
		fields[GO_KITCHEN_ACTION_FIELD].booleanValue = posConfiguration.goKitchenAction;
		fields[CHARGE_ACTION_FIELD].booleanValue = posConfiguration.chargeAction;
		fields[GO_RECYCLE_ACTION_FIELD].booleanValue = posConfiguration.goRecycleAction;
		fields[CELEBRATION_ACTION_FIELD].booleanValue = posConfiguration.celebrationAction;
		// The kitchen states string holds one character per state, in the order pending, to
		// prepare, preparing, ready, and only '1' counts as on; for example 1010 turns on pending
		// and preparing. The string needs at least four characters, otherwise charAt throws.
		fields[PENDING_KITCHEN_STATE_FIELD].booleanValue = (posConfiguration.getKitchenStates().charAt(0) == '1');
		fields[TO_PREPARE_KITCHEN_STATE_FIELD].booleanValue = (posConfiguration.getKitchenStates().charAt(1) == '1');
		fields[PREPARING_KITCHEN_STATE_FIELD].booleanValue = (posConfiguration.getKitchenStates().charAt(2) == '1');
		fields[READY_KITCHEN_STATE_FIELD].booleanValue = (posConfiguration.getKitchenStates().charAt(3) == '1');

		fields[MINIMUM_BATTERY_CHARGE_FIELD].isEnabled = true;
		fields[SUFFICIENT_BATTERY_CHARGE_FIELD].isEnabled = true;
		fields[PASSWORD_FIELD].isEnabled = true;
		fields[MODE_FIELD].isEnabled = true;
		fields[TABLE_RETURN_FIELD].isEnabled = true;
		fields[TABLE_RETURN_TIME_FIELD].isEnabled = true;
		// The return point can only be chosen when table return is automatic; otherwise the row is
		// disabled, and touchDown never marks it pressed.
		fields[TABLE_RETURN_POINT_FIELD].isEnabled = (fields[TABLE_RETURN_FIELD].intValue == HioBotTableReturnMode.AUTOMATIC_TABLE_RETURN.value()) ? true : false;
		fields[TITLE_ACTIONS_FIELD].isEnabled = true;
		fields[WELCOME_ACTION_FIELD].isEnabled = true;
		fields[GO_TABLE_ACTION_FIELD].isEnabled = true;
		fields[GO_KITCHEN_ACTION_FIELD].isEnabled = true;
		fields[CHARGE_ACTION_FIELD].isEnabled = true;
		fields[GO_RECYCLE_ACTION_FIELD].isEnabled = true;
		fields[CELEBRATION_ACTION_FIELD].isEnabled = true;
		fields[TITLE_KITCHEN_STATE_FIELD].isEnabled = true;
		fields[PENDING_KITCHEN_STATE_FIELD].isEnabled = true;
		fields[TO_PREPARE_KITCHEN_STATE_FIELD].isEnabled = true;
		fields[PREPARING_KITCHEN_STATE_FIELD].isEnabled = true;
		fields[READY_KITCHEN_STATE_FIELD].isEnabled = true;
		fields[TITLE_IMAGES_FIELD].isEnabled = true;
		fields[SECOND_SCREEN_MEDIA_FIELD].isEnabled = true;
		fields[WELCOME_MEDIA_FIELD].isEnabled = true;
		fields[CELEBRATION_MEDIA_FIELD].isEnabled = true;
		fields[ON_HOLD_SCREEN_MEDIA_FIELD].isEnabled = true;
		fields[TITLE_SOUNDS_FIELD].isEnabled = true;
		// The work mode row is enabled only in HioPos mode, so in autonomous mode it is shown but
		// ignores taps.
		fields[WORK_MODE_FIELD].isEnabled = (fields[MODE_FIELD].intValue == HioBotConfigurationMode.HIOPOS_MODE.value()) ? true : false;
	}


	/********************************/
	/*******Event Manipulation*******/
	/********************************/
	
	@Override
	protected void touchDown(int px, int py) {

		// Buttons testing
		secondScreenMediaTrashPressed = secondScreenMediaTrashButton.contains(px, py);
		// Buttons are tested before fields; when any button is hit the method returns early, and
		// the fields stay unpressed because touchUp and touchCancel always clear them.
		welcomeMediaTrashPressed = welcomeMediaTrashButton.contains(px, py);
		celebrationMediaTrashPressed = celebrationMediaTrashButton.contains(px, py);
		onHoldScreenMediaTrashPressed = onHoldScreenMediaTrashButton.contains(px, py);
		soundEditPressed = soundEditButton.contains(px, py);

		
		if (secondScreenMediaTrashPressed || welcomeMediaTrashPressed || celebrationMediaTrashPressed || onHoldScreenMediaTrashPressed || soundEditPressed)
			return;

		// Fields Testing
		for (ViewerField field : fields) {
			if (field != null) {
				// A disabled field can never become pressed, which is how the rules set in
				// loadFields block taps.
				field.isPressed = field.isEnabled ? field.testHit(px, py) : false;
			}
		}
	}

	/**
	 * Sends one click for each field that is still enabled and pressed, then at most one trash
	 * click and the sound edit click, and finally clears every pressed flag so the next touch
	 * starts clean.
	 */
	@Override
	protected void touchUp(int px, int py) {

		for (ViewerField field : fields) {
			if (field != null) {
				if (field.isEnabled && field.isPressed) {
					if (viewer != null) {
						switch (field.fieldType) {
						case MINIMUM_BATTERY_CHARGE:
						case SUFFICIENT_BATTERY_CHARGE:
						case TABLE_RETURN_TIME:
							// Numeric rows send their current int value, which for the wait time
							// is the raw seconds stored by loadFields.
							viewer.sendFieldClick(field.fieldType, pos, field.intValue);
							break;
						case PASSWORD:
						case MODE:
						case WORK_MODE:
						case TABLE_RETURN:
						case TABLE_RETURN_POINT:
						case WELCOME_ACTION:
						case GO_KITCHEN_ACTION:	
						case GO_POS_ACTION:
						case GO_RECYCLE_ACTION:
						case CELEBRATION_ACTION:
							// These rows send their text value.
							viewer.sendFieldClick(field.fieldType, pos, field.value);
							break;	
						case PENDING_KITCHEN_STATE:
						case TO_PREPARE_KITCHEN_STATE:
						case PREPARING_KITCHEN_STATE:
						case READY_KITCHEN_STATE:
							// Kitchen states send the negated flag, so a state that is currently
							// on sends false and the receiver gets the requested new state.
							viewer.sendFieldClick(field.fieldType, pos, !field.booleanValue);
							break;
						case SECOND_SCREEN_MEDIA:
						case WELCOME_MEDIA:
						case CELEBRATION_MEDIA:
						case ON_HOLD_SCREEN_MEDIA:
							// A tap on the image sends false and a tap on its trash button sends
							// true under the same type code, so the receiver can tell choosing
							// media from deleting it.
							viewer.sendFieldClick(field.fieldType, pos, false);
							break;
						default:
							break;
						}
					}
				}
			}
		}
		
		// The else-if chain sends at most one trash click per release, taking the first pressed
		// button in this order.
		if (secondScreenMediaTrashPressed) {
			viewer.sendFieldClick(SECOND_SCREEN_MEDIA, pos, true);
		} else if (welcomeMediaTrashPressed) {
			viewer.sendFieldClick(WELCOME_MEDIA, pos, true);
		} else if (celebrationMediaTrashPressed) {
			viewer.sendFieldClick(CELEBRATION_MEDIA, pos, true);
		} else if (onHoldScreenMediaTrashPressed) {
			viewer.sendFieldClick(ON_HOLD_SCREEN_MEDIA, pos, true);
		}
			
		if (soundEditPressed) {
			// The sound editor receives the configuration's sound list together with its muted
			// flag in a single HioBotSoundList.
			viewer.sendFieldClick(EDIT_SOUNDS, pos, new HioBotSoundList(posConfiguration.getSoundList(), posConfiguration.soundsMuted));
		}

		// Pressed flags are cleared whether or not a click was sent, including for fields that
		// were disabled meanwhile.
		for (ViewerField field : fields)
			if (field != null)
				field.isPressed = false;

		secondScreenMediaTrashPressed = false;
		welcomeMediaTrashPressed = false;
		celebrationMediaTrashPressed = false;
		onHoldScreenMediaTrashPressed = false;
		soundEditPressed = false;

	}

	/**
	 * Drops the current touch without sending anything, leaving the same clean state as the end of
	 * touchUp.
	 */
	@Override
	protected void touchCancel() {
		for (ViewerField field : fields) {
			if (field != null) {
				field.isPressed = false;
			}
		}
		
		secondScreenMediaTrashPressed = false;
		welcomeMediaTrashPressed = false;
		celebrationMediaTrashPressed = false;
		onHoldScreenMediaTrashPressed = false;
		soundEditPressed = false;
	}

	/**
	 * Draw a Image Button with subtitle
	 * 
	 * @param canvas
	 * @param field 
	 * @param caption
	 * @param trashButton
	 */
	private void drawImageButton(Canvas canvas, ViewerField field, String caption, Rect trashButton) {
		// Draws the caption, the size hint one standard row below it, the image box 23 scaled
		// units above the row y, and the 60 by 60 trash icon at the rectangle also used for hit
		// testing.
		drawEditLabel(canvas, field.pxLabel, field.py, field.caption, field.isEnabled);
		drawEditLabel(canvas, field.pxLabel, field.py + STANDARD_EDITION_HEIGHT, caption, field.isEnabled);
		// bitmapValue can be null when no media file is set.
		drawImageButton(canvas, field.px, field.py - ScreenHelper.getScaled(23), field.width, field.height, field.bitmapValue, true);
		
		if (trashButton != null)
			drawImageButton(canvas, trashButton.left, trashButton.top, ScreenHelper.getScaled(60), ScreenHelper.getScaled(60), trashBitmap, false);
	}
	
	/**
	 * Returns a preview for a media file: a video gives its MINI_KIND thumbnail, any other file is
	 * scaled to the image field size, and a null file gives null, leaving the image box empty.
	 */
	private Bitmap getBitmapValue(File file) {
		if (file != null) {
			if (FileUtils.isVideoFile(file))
				return ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), Images.Thumbnails.MINI_KIND);
			return ImageUtil.getScaledBitmap(file, IMAGE_FIELD_SIZE , IMAGE_FIELD_SIZE);
		}
		return null;
	}
	
	/**
	 * Assigned once in the constructor after the sounds title is positioned, and used both for hit
	 * testing in touchDown and for the highlight in onDraw.
	 */
	private final Rect soundEditButton;
}

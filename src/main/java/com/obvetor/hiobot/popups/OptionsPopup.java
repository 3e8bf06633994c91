package com.obvetor.hiobot.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.start.listBox.ListBoxItemTemplate;
import com.obvetor.common.start.listBox.ScrollListBox;
import com.obvetor.hiobot.config.FormLine;
import com.obvetor.hiobot.config.RelativeLayoutForm;
import com.obvetor.hiobot.listeners.OnOptionsPopupListener;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.popups.FormShape;

import java.util.ArrayList;
import java.util.List;

/**
 * An AlertDialog style popup with a list of options to select. Has several predefined modes that can be used.
 */
public class OptionsPopup  extends RelativeLayoutForm {

	/**
	 * Sent as the option id to onOptionSelected when Cancel is pressed in SINGLE_OPTION mode and
	 * the cancel event is enabled.
	 */
	public static final int CLOSED = -5;

	public enum Mode {
		SINGLE_OPTION,
		MULTIPLE_OPTION,
		NON_SELECTABLE_OPTION		
	}
	
	private final int TITLE					= 1;
	private final int LINE 					= 2;

	private final int BUTTON_CANCEL			= 30;
	
	private Mode mode;

	private FormShape shape;
	private TextView titleView;
	private FormLine line;
	private ScrollListBox listBox;
	private FlatButton cancelButton;

	private int WINDOW_WIDTH;
	private int WINDOW_HEIGHT;
	
    private int buttonWidth;
    private int buttonHeight;
    
    private int dialogId;
    
    /**
     * Unscaled y of the separator line under the title; the list box starts 15 units below it.
     */
    private int py = ScreenHelper.isHorizontal?85:105;

    private boolean fireCancelButtonPressed = false;
    
	private List<PopupOption> options = new ArrayList<>();
	private final List<Object> checkedData = new ArrayList<>();
    private boolean hasMultipleSelectionDataChanged = false;
    
    public OptionsPopup(Context context) {
        super(context, null);
        buttonWidth = ScreenHelper.isHorizontal?140:200;
        buttonHeight = ScreenHelper.isHorizontal?45:80;
        init(context, null, 0);
    }

    public OptionsPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonWidth = ScreenHelper.isHorizontal?140:200;
        buttonHeight = ScreenHelper.isHorizontal?45:80;
        init(context, attrs, 0);
    }

    public OptionsPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        buttonWidth = ScreenHelper.isHorizontal?140:200;
        buttonHeight = ScreenHelper.isHorizontal?45:80;
        init(context, attrs, defStyle);
    }    
    
    /**
     * defStyle is used as a drawable id for the background, not as a style; 0 selects the
     * messagebox nine-patch.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
    	mode = Mode.SINGLE_OPTION;
    	WINDOW_WIDTH = (ScreenHelper.isHorizontal ? 410 : 510);
		WINDOW_HEIGHT =  (ScreenHelper.isHorizontal ? 510 : 770);
            
        int buttonFontAdjust = ScreenHelper.isHorizontal ? 0 : 10;
        int titleAdjust = ScreenHelper.isHorizontal?0:15;
        
		if(defStyle==0)
			shape = addShape(0, 0, 0, WINDOW_WIDTH, WINDOW_HEIGHT, ImageLibrary.INSTANCE.getNinePatch(R.drawable.messagebox));
		else
			shape = addShape(0, 0, 0, WINDOW_WIDTH, WINDOW_HEIGHT, ImageLibrary.INSTANCE.getDrawable(defStyle));

		titleView = addLabel(TITLE, 20, 35, "", WINDOW_WIDTH-40, FontType.BEBAS, 29+titleAdjust, Color.WHITE, Gravity.CENTER);
        line = addLine(LINE, 40, py, WINDOW_WIDTH - 40, py, Color.WHITE);
        
        listBox = new ScrollListBox(context, attrs);
        listBox.setItemTemplate(new PopupOptionTemplate(context));
        // The list fills the space between the line and the Cancel button: horizontally
        // 510-85-45-65 = 315 units from y=100, ending 10 units above the button top at 510-45-40 =
        // 425.
        setListBoxParams(ScreenHelper.getScaled(py+15), ScreenHelper.getScaled(WINDOW_HEIGHT-py-buttonHeight-65));
        listBox.setClickOnTouchDown(false);
        listBox.setOnItemSelectedListener(this);
        addView(listBox);
        
		cancelButton = addFlatButton(BUTTON_CANCEL, (WINDOW_WIDTH-buttonWidth)/2, WINDOW_HEIGHT - buttonHeight - 40, 
				buttonWidth, buttonHeight, MsgCloud.getMessage("cancel"), 19+buttonFontAdjust);
		
		cancelButton.setBlackStyle();
		
		// The popup starts hidden and appears only through show().
		hide();
    }

	/**
	 * Sets the customisable shape that will be shown (its underlying bitmap).
	 */	
    @SuppressWarnings("deprecation")
	public void setShapeStyle(int drawableId) {
		shape.setShape(ImageLibrary.INSTANCE.getDrawable(drawableId));
	}

    /**
     * Sets a customisable template for the <tt>PopupOption</tt>.
     */
	public void setItemTemplate(ListBoxItemTemplate template) {
		listBox.setItemTemplate(template);
	}

	/**
	 * Indicates how the information is displayed, single option or mutliple options (checklist). 
	 */
	public void setMode(Mode mode) {
		// clearOptions() runs here because each PopupOption keeps the mode it was created with;
		// options added before a mode change would still draw in the old mode.
		this.mode = mode;
		// This also resets the cancel-event flag, so call setFireCancelButtonPressedEvent() after
		// setMode().
		clearOptions();
		if(mode == Mode.MULTIPLE_OPTION)
			cancelButton.setCaption(MsgCloud.getMessage("Finish"));
		else if (mode == Mode.SINGLE_OPTION)
			cancelButton.setCaption(MsgCloud.getMessage("cancel"));
		else if (mode == Mode.NON_SELECTABLE_OPTION)
			cancelButton.setCaption(MsgCloud.getMessage("Close"));
	}
	
	private void setListBoxParams(int top, int height) {
    	RelativeLayout.LayoutParams params =
    			new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	params.width = ScreenHelper.getScaled(WINDOW_WIDTH-80);
    	params.height = height;
    	params.setMargins(ScreenHelper.getScaled(40), top, 0, 0);
    	listBox.setLayoutParams(params);
    }

	private void setLineParams(int top) {
        LayoutParams paramsLine=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsLine.setMargins(ScreenHelper.getScaled(40), top, 0, 0);
        line.setLayoutParams(paramsLine);
    }
	
    /**
     * Returns the ID of the dialog associated with this options popup.
     */    
    public int getDialogId() {
    	return dialogId;
    }

    /**
     * Indicates the ID of the dialog associated with this options popup.
     */
    public void setDialogId(int value) {
    	dialogId = value;
    }

    /**
     * Indicates wether the <b>onOptionsPopupListener</b> will be fired when the cancel button is pressed
     * or not.
     */
    public void setFireCancelButtonPressedEvent(boolean fireOptions) {
    	fireCancelButtonPressed = fireOptions;
    }

    private OnOptionsPopupListener listener;
    /**
     * This listener will be fired when an option is selected.
     */
    public void setOnOptionsPopupListener(OnOptionsPopupListener listener) {
    	this.listener = listener;
    }
    
	@Override
	protected void buttonClick(int ID) {
		// MULTIPLE_OPTION reports checkedData only if an item was toggled; NON_SELECTABLE_OPTION
		// just hides.
		if(ID == BUTTON_CANCEL) {
			if(mode==Mode.SINGLE_OPTION) {
				if(fireCancelButtonPressed)
				  listener.onOptionSelected(this, OptionsPopup.CLOSED, "", null);
			} else if(mode==Mode.MULTIPLE_OPTION) {
				if(hasMultipleSelectionDataChanged)
					listener.onMultipleOptionSelected(this, checkedData);
				hasMultipleSelectionDataChanged = false;
			} 
			hide();
		}
	}
	
	@Override
	public void show() {
		// Layout is recomputed on each show so that a title set after init is measured against the
		// current width.
		setPopupParams();
		if(mode == Mode.MULTIPLE_OPTION)
			cancelButton.setCaption(MsgCloud.getMessage("Finish"));
		else if (mode == Mode.SINGLE_OPTION)
			cancelButton.setCaption(MsgCloud.getMessage("cancel"));
		else if (mode == Mode.NON_SELECTABLE_OPTION)
			cancelButton.setCaption(MsgCloud.getMessage("Close"));
		super.show();
	}
	
	private void setPopupParams() {
		int addHeigth = ScreenHelper.getScaled(52);
		Paint paint =titleView.getPaint();
		String tekst   = titleView.getText().toString();
		float textwidth = paint.measureText(tekst);
		int sizeRow = 0;
		// A title that does not fit in one row takes extra rows and pushes the list down
		if(textwidth>getWidth()-ScreenHelper.getScaled(42)) {
			// One row is 52 scaled units; a long title gets 104 horizontally or 156 vertically,
			// and the line and list move down by one item height while the list shrinks by the
			// same.
			addHeigth = addHeigth * (ScreenHelper.isHorizontal?2:3);
			sizeRow =  listBox.getItemTemplate().getHeight();
		}
		setControlHeight(TITLE, addHeigth);	 							
        setLineParams(ScreenHelper.getScaled(py)+sizeRow);
        setListBoxParams(ScreenHelper.getScaled(py+15)+sizeRow, ScreenHelper.getScaled(WINDOW_HEIGHT-py-buttonHeight-65)-sizeRow);
	}
	
	/**
	 * Indicates the title of the popup.
	 */
	public void setTitle(String title) {
		setLabelValue(TITLE, title);
	}
    
	/**
	 * Removes all of the options that have been added this popup.
	 */
    public void clearOptions() {
    	// Checked data, list items and the options list are cleared together so ids and checked
    	// states cannot point at removed items.
    	checkedData.clear();
    	listBox.clear();
    	options.clear();
    	fireCancelButtonPressed = false;
    }
	
    /**
     * Indicates wether there is or not any option in the options popup yet.
     */
	public boolean isEmpty() {
		return listBox.getSize() == 0;
	}
	
	/**
	 * Adds one option for the popup to be displayed.
	 * 
	 * @param id				The information to associate with the option.
	 * @param caption		The text that will be displayed for this option.
	 * @param dataContext	Any object that will be returned when the option is selected.
	 */
	public void addOption(int id, String caption, Object dataContext) {
		PopupOption option = new PopupOption(mode);
		option.setId(id);
		option.setCaption(caption);
		option.setDataContext(dataContext);
		listBox.addItem(option);
		options.add(option);
	}

	/**
	 * Same as addOption(), but putting each new entry at the top.
	 */
	public void addOptionAtTop(int id, String caption, Object dataContext) {
		PopupOption option = new PopupOption(mode);
		option.setId(id);
		option.setCaption(caption);
		option.setDataContext(dataContext);
		listBox.addItemAtTop(option);
		// Inserting at index 0 keeps options in the same order as the list box.
		options.add(0, option);
	}
	
	/**
	 * Removes the option with the same id informed.
	 */
	public void removeOption(int id) {
		for(PopupOption option: options) {
			if(option.getId()==id) {
				// Returning straight after remove() keeps the for-each iterator from being used on
				// the modified list; only the first option with this id is removed.
				options.remove(option);
				listBox.removeItem(option);
				return;
			}
		}
	}
	
	public void setOptionEnabled(int id, boolean enabled) {
		// Unlike removeOption(), every option sharing this id is updated.
		for(PopupOption option: options) {
			if(option.getId()==id) {
				listBox.setItemEnabled(option, enabled);
			}
		}
	}
	
	/**
	 * Only options already added get checked, so call this after adding them; matching uses
	 * equals() on each data context.
	 */
	public void initMultipleSelectionData(List<Object> data) {
		checkedData.clear();
		checkedData.addAll(data);
		for(PopupOption option: options) {
			option.isChecked = false;
			for(Object checked: checkedData) {
		    	if(option.getDataContext().equals(checked)) {
		    		option.isChecked = true;
		    		break;
		    	}
			}
		}		
	}
    
	@Override
	public void onItemSelected(Object source, int id, Object itemObject) {
		PopupOption option = (PopupOption)itemObject;
		if(mode==Mode.SINGLE_OPTION) {
			// The popup is hidden before the listener runs, so a listener that shows it again
			// leaves it visible. A null option or listener is skipped silently.
			hide();
			if (option!= null && listener != null)
				listener.onOptionSelected(this, option.getId(), option.getCaption(), option.getDataContext());
		} else if(mode==Mode.MULTIPLE_OPTION) {
			hasMultipleSelectionDataChanged = true;
			// Toggling is keyed on the data context through equals(), so options with equal data
			// contexts share one entry in checkedData.
			boolean wasAlreadyChecked = checkedData.contains(option.getDataContext());
			if(wasAlreadyChecked)
				checkedData.remove(option.getDataContext());
			else
				checkedData.add(option.getDataContext());
			option.isChecked = !wasAlreadyChecked;
			listBox.invalidate();
		} 
	}

	/**
	 * Takes care of placing the popup at the center of the screen.
	 */
	@Override
	public void centerInScreen() {
		// Halving happens before scaling: 410/2 = 205, so x = screenWidth/2 - scaled(205).
		int x = ScreenHelper.screenWidth/2 - ScreenHelper.getScaled(WINDOW_WIDTH/2);
        int y = ScreenHelper.screenHeight/2 - ScreenHelper.getScaled(WINDOW_HEIGHT/2);
        // The cast requires the popup to sit in a RelativeLayout; the existing params are changed
        // in place.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)getLayoutParams();
        p.setMargins(x , y, 0, 0);
	}

	public void centerInScreen(int adjustYPixels) {
		int x = ScreenHelper.screenWidth/2 - ScreenHelper.getScaled(WINDOW_WIDTH/2);
        int y = ScreenHelper.screenHeight/2 - ScreenHelper.getScaled(WINDOW_HEIGHT/2);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)getLayoutParams();
        // A positive adjustYPixels moves the popup up.
        p.setMargins(x , y + - ScreenHelper.getScaled(adjustYPixels), 0, 0);
	}
	
}

/*
 * Builds a two-column screen for browsing folders and picking a file. The left column holds
 * shortcut buttons for standard storage folders, a back button and a folder list. A tiled
 * separator divides it from the right column, which holds a name filter combo, a clear button, a
 * file list sized to a whole number of rows and a label for the current path. Every position and
 * size comes from fields that updateLayout derives from ScreenHelper's orientation and scale.
 * Clicks on buttons, the combo, folders and files are forwarded to the FileNavigationActivity
 * given to setFileNavigationActivity, which must be set before any click arrives.
 */
package com.obvetor.hiobot.fileNavigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.config.RelativeLayoutForm;
import com.obvetor.hiobot.listeners.OnFileAdapterListener;
import com.obvetor.hiobot.listeners.OnFolderAdapterListener;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.popups.FormComboBox;
import com.obvetor.hioscreen.popups.TileView;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FileNavigationFrame extends RelativeLayoutForm implements OnFolderAdapterListener, OnFileAdapterListener {
	
	/**
	 * Request code handed to activity.showKeyboard when the filter combo is clicked.
	 */
	public static final int SET_NEW_FILTER_KEYBOARD = 1000;
	
	/**
	 * Ids matched in buttonClick; the constructor passes the literals 100 to 104 for some of these
	 * buttons, so those values must stay equal to these constants.
	 */
	private final int BACK_BUTTON = 100;
	private final int DCIM_BUTTON = 101;
	private final int SDCARD_BUTTON = 102;
	private final int GALLERY_BUTTON = 103;
	private final int USB_BUTTON = 126;
	private final int DOWNLOADS_BUTTON = 104;
	private final int PATH_LABEL = 105;
	private final int FOLDERS_LIST = 106;
	private final int FILES_LIST = 107;
	private final int FILTER = 108;
	private final int CLEAN_FILTER = 109;
	
	private int LEFT_MARGIN = 20;
	private int FLAT_BUTTON_MARGIN = 3;
	
	/**
	 * These sizes are set in updateLayout, in unscaled units like the add* calls that use them.
	 */
	private int flatButtonWidth;
	
	private int flatButtonHeight;
	
	private int backButtonWidth;
	private int backButtonHeight;
	
	private int fileCellWidth;
	private int fileCellHeight;
	
	private int editionWidth;
	
	/**
	 * Number of rows that fit within the file list
	 */
	private int MIN_ROWS = 5;
	
	/**
	 * Screen size divided by ScreenHelper's scale; SUBFRAME_WIDTH is half that width, minus 30 in
	 * portrait.
	 */
	private int screenHeight;
	private int SUBFRAME_WIDTH;
	
	private FormComboBox filterCombo;
	
	private ListView foldersList;
	private ListView filesList;
	
	private FileNavigationActivity activity;
	
	private TextView pathLabel;
	private SpannableString pathTitle;
	private SpannableStringBuilder pathText;
	
	public FileNavigationFrame (Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Must run before any add* call, because every position and size below reads the fields it
		// sets.
		updateLayout();
		
		int offset = 0;
		
		// In portrait, offset makes the label fonts 10 larger.
		if (ScreenHelper.isHorizontal) {
			offset = 0;
		}else
			offset = 10;
		
		addLabel(3, LEFT_MARGIN, 20, MsgCloud.getMessage("FileSearch"), 350, FontType.BEBAS, 30 + offset, Color.parseColor("#70A965"));
		
		int y = 45;
		if (!ScreenHelper.isHorizontal) 
			y = 55;
		
		addLine(1, LEFT_MARGIN, y + 10, SUBFRAME_WIDTH - 20, y + 10, Color.parseColor("#999999"));
		
		int py = y + 25;
		// In landscape, getPx moves x right by one button and getPy keeps y, so the five shortcuts
		// form one row; in portrait, x returns to the margin and y drops one button plus 10, so
		// they stack.
		addFlatButton(101, LEFT_MARGIN, py, flatButtonWidth, flatButtonHeight, MsgCloud.getMessage("DCIM"));
		
		int px = getPx(LEFT_MARGIN);
		py = getPy(py);
		
		addFlatButton(102, px, py, flatButtonWidth, flatButtonHeight, MsgCloud.getMessage("MemoryCard"));
		px = getPx(px);
		py = getPy(py);
		addFlatButton(103, px, py, flatButtonWidth, flatButtonHeight, MsgCloud.getMessage("Pictures"));
		px = getPx(px);
		py = getPy(py);
		addFlatButton(104, px, py, flatButtonWidth, flatButtonHeight, MsgCloud.getMessage("Downloads"));
		px = getPx(px);
		py = getPy(py);
		addFlatButton(USB_BUTTON, px, py, flatButtonWidth, flatButtonHeight, MsgCloud.getMessage("USBDevicesShort").toUpperCase());
		py += flatButtonHeight + 10;
		
		// The back button is 1.5 times as wide as a shortcut button; py then moves below it to
		// start the folder list.
		addFlatButton(100, LEFT_MARGIN, py, backButtonWidth, backButtonHeight, MsgCloud.getMessage("back"));
		py += backButtonHeight + 10;
		
		foldersList = new ListView(context);
		foldersList.setDivider(new ColorDrawable(Color.parseColor("#EFEFEF")));
		foldersList.setDividerHeight(10);
		FolderAdapter folderAdapter = new FolderAdapter(context, ScreenHelper.getScaled(SUBFRAME_WIDTH-50), ScreenHelper.getScaled(backButtonHeight));
		folderAdapter.setOnFolderAdapterListener(this);
		foldersList.setAdapter(folderAdapter);
		// The folder list runs from py down to 100 units above the bottom of the screen.
		addCustomView(FOLDERS_LIST, LEFT_MARGIN, py, SUBFRAME_WIDTH-50, screenHeight-py-100, foldersList);
		
		TileView tv1 = new TileView(context);
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.whiteseparator);
		tv1.setTile(b);
		// The separator tile fills the full screen height at x = SUBFRAME_WIDTH; the right column
		// starts 20 units past the bitmap's width.
		addCustomView(0, SUBFRAME_WIDTH, 0, b.getWidth(), (int)(ScreenHelper.screenHeight / ScreenHelper.getScale()), tv1);
		
		int initialX = SUBFRAME_WIDTH + b.getWidth()+20;
		int initialY = (ScreenHelper.isHorizontal ? 30 : 40)+20;
		
		addLabel(1, initialX, 20, MsgCloud.getMessage("FilteredBy") + " "+MsgCloud.getMessage("Name").toLowerCase(Locale.getDefault()), editionWidth, FontType.SEGOE_CONDENSED, 20+offset, Color.parseColor("#777777"));
		filterCombo = addComboBox(FILTER, initialX, initialY, editionWidth);
		filterCombo.setOrientationMode();
		int sizeImageButton = ScreenHelper.isHorizontal ? 42 : 70;
		// The clear-filter button sits just right of the combo, and getBitmap doubles its icon in
		// portrait.
		addImageButton(CLEAN_FILTER, initialX+editionWidth, initialY, sizeImageButton, sizeImageButton, 
				getBitmap(ImageLibrary.INSTANCE.getImage(R.drawable.delete3)));
		
		filesList = new ListView(context);
		filesList.setDivider(new ColorDrawable(Color.parseColor("#EFEFEF")));
		filesList.setDividerHeight(ScreenHelper.getScaled(10));
		py = initialY+flatButtonHeight+10;
		
		// Taking into account that files list will show an integer number of rows
		int sizeFileList = screenHeight-py-100;
		// Example in landscape: screenHeight 720 and py 110 give 510; a row is 65+10=75;
		// 510%75=60, so the list height is 450 and MIN_ROWS is 6.
		sizeFileList = sizeFileList - sizeFileList%(fileCellHeight+10);
		MIN_ROWS = sizeFileList/(fileCellHeight+10);
		
		FileAdapter fileAdapter = new FileAdapter(context, fileCellWidth, fileCellHeight, MIN_ROWS);
		fileAdapter.setOnFileAdapterListener(this);
		filesList.setAdapter(fileAdapter);
		
		addCustomView(FILES_LIST, initialX, py, fileCellWidth, sizeFileList, filesList);
		
		py += sizeFileList+10;
		
		pathLabel = addLabel(PATH_LABEL, initialX, py, "", (LEFT_MARGIN+flatButtonWidth)*4, FontType.SEGOE_CONDENSED, 18, Color.parseColor("#3a3a3a"));
		
		int sp = ScreenHelper.getScaled(6);
		pathLabel.setPadding(sp, sp, sp, sp);
		pathLabel.setBackgroundColor(Color.parseColor("#e5e5e5"));
		// The label's layout params are overwritten with pixel values from getScaled, so it
		// matches the file list's width and has a fixed height.
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) pathLabel.getLayoutParams();
		lParams.width = ScreenHelper.getScaled(fileCellWidth);
		lParams.height = ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 32 : 42);
		
		// A bold, darker "Path: " prefix, built once and reused by every showCurrentPath call.
		pathTitle = new SpannableString(MsgCloud.getMessage("Path")+ ": ");
		pathTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#282828")), 0, pathTitle.length(), Spanned.SPAN_COMPOSING);
	    pathTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, pathTitle.length(), Spanned.SPAN_COMPOSING);
	    
	    pathText = new SpannableStringBuilder();
	    pathText.setSpan(new ForegroundColorSpan(Color.parseColor("#2f2f2f")), 0, pathText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	}
	
	/**
	 * Example in landscape with a button width of 108: 20 becomes 133. In portrait the result is
	 * always LEFT_MARGIN.
	 */
	private int getPx(int px)
	{
		int rp = px;
		
		if (ScreenHelper.isHorizontal) {
			rp = px + flatButtonWidth+5;
		}else {
			rp = LEFT_MARGIN;
		}
		
		return rp;
	}
	
	/**
	 * In landscape y is unchanged; in portrait it advances by one button height plus 10.
	 */
	private int getPy(int py)
	{
		int rp = py;
		
		if (ScreenHelper.isHorizontal) {
			rp = py;
		}else {
			rp = py+flatButtonHeight+10;
		}
		
		return rp;
	}
	
	/**
	 * Portrait gets a new bitmap at double width and height; landscape returns the same object.
	 */
	private Bitmap getBitmap(Bitmap bitmap)
	{
		Bitmap result = bitmap;
		
		if (!ScreenHelper.isHorizontal) {
			result = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()*2, bitmap.getHeight()*2, true);
		}
		
		return result;
	}
	
	/**
	 * Example in landscape with width 1280 and scale 1: SUBFRAME_WIDTH is 640, flatButtonWidth is
	 * (640-100)/5=108, backButtonWidth is 162, fileCellWidth is 560 and editionWidth is 460. Only
	 * fields change here; views already added keep their sizes.
	 */
	public void updateLayout()
	{
		screenHeight = (int) (ScreenHelper.screenHeight / ScreenHelper.getScale());
		SUBFRAME_WIDTH = (int) (ScreenHelper.screenWidth / ScreenHelper.getScale()/2.0) - (ScreenHelper.isHorizontal ? 0 : 30);
		// Set here before flatButtonWidth reads it, replacing the field's initial 3.
		FLAT_BUTTON_MARGIN = 10;
		flatButtonWidth = ScreenHelper.isHorizontal ? (SUBFRAME_WIDTH-(LEFT_MARGIN+50+FLAT_BUTTON_MARGIN*3))/5 : SUBFRAME_WIDTH - 80; 
		flatButtonHeight = ScreenHelper.isHorizontal ? 50 : 70;
		backButtonWidth = flatButtonWidth+flatButtonWidth/2;
		backButtonHeight = flatButtonHeight;
		
		fileCellWidth = SUBFRAME_WIDTH - 80; 
		fileCellHeight = ScreenHelper.isHorizontal ? 65 : 75;
		
		editionWidth = fileCellWidth - (ScreenHelper.isHorizontal ? 100 : 50);
	}
	
	public void setFileNavigationActivity(FileNavigationActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Copies the list into an array in iteration order; FolderAdapter.setData also clears the
	 * highlighted folder.
	 */
	public void showFolders(List<File> folders)
	{
		File[] foldersArray = new File[folders.size()];
		int counter = 0;
		Iterator<File> it = folders.iterator();
		while(it.hasNext())
		{
			foldersArray[counter] = it.next();
			counter++;
		}
		((FolderAdapter)foldersList.getAdapter()).setData(foldersArray);
	}
	
	public void showFiles(List<File> files)
	{
		((FileAdapter)filesList.getAdapter()).setFiles(files);
	}
	
	/**
	 * setText with the title discards the previous path before the new absolute path is appended;
	 * path must not be null.
	 */
	public void showCurrentPath(File path)
	{
		pathLabel.setText(pathTitle);
		pathText.clear();
		pathText.append(path.getAbsolutePath());
		pathLabel.append(pathText);
	}
	
	/**
	 * The combo's current value; clicking the combo only opens the keyboard, so the value changes
	 * through setCurrentPattern.
	 */
	public String getCurrentPattern()
	{
		return filterCombo.getValue();
	}
	
	public void setCurrentPattern(String pattern)
	{
		filterCombo.setValue(pattern);
	}
	
	@Override
	protected void buttonClick(int id) {
		// The superclass handler runs first; each id then maps to one activity call, and unmatched
		// ids do nothing more.
		super.buttonClick(id);
		
		switch(id)
		{
		case BACK_BUTTON:
			activity.openParentFolder();
			break;
		case DCIM_BUTTON:
			activity.openFolderFromLink(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
			break;
		case SDCARD_BUTTON:
			activity.openFolderFromLink(Environment.getExternalStorageDirectory());
			break;
		case GALLERY_BUTTON:
			activity.openFolderFromLink(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
			break;
		case DOWNLOADS_BUTTON:
			activity.openFolderFromLink(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
			break;
		// Uses the fixed USB mount point if it is an accessible directory. Otherwise it scans
		// /storage, skips names ending in emulated or self or containing sdcard, and keeps the
		// last accessible match. If nothing is found, no folder is opened.
		case USB_BUTTON:
			String sdCardPath = "";
			File usbDir = new File("/mnt/usb_storage");
			if ( checkDir(usbDir))
			{
				sdCardPath = "/mnt/usb_storage";
			} else {
				File sto = new File("/storage");
				File [] dirs = sto.listFiles();
				if (dirs != null) {
					for (File dir : dirs)
					{
						if (!dir.getName().endsWith("emulated") &&
							!dir.getName().endsWith("self") && 
							!dir.getName().contains("sdcard"))
						{
							if (checkDir(dir))
								sdCardPath = dir.getAbsolutePath();
						}
					}	
				}
				
			}
			if (!sdCardPath.isEmpty()) {
				File f = new File(sdCardPath);
				activity.openFolderFromLink(f);
			}
			break;
		case CLEAN_FILTER:
			// Empties the filter, then asks the activity to relist the files.
			setCurrentPattern("");
			activity.showFiles();
			break;
		};
	}
	
	/**
	 * True only for a non-null directory that is both executable and readable.
	 */
	public boolean checkDir(File currentPath) {
		if (	currentPath != null &&
				currentPath.isDirectory() &&
				currentPath.canExecute() &&
				currentPath.canRead())
		{
				return true;
		}
		else 
			return false;
	}

	@Override
	public void onFolderClicked(File folder) {
		activity.openFolder(folder);
	}

	@Override
	public void onFileClicked(File file) {
		activity.setFileSelected(file);
	}
	
	/**
	 * pos is ignored; only the filter combo reacts, by opening the keyboard.
	 */
	@Override
	protected void comboClick(int id, int pos) {
		if (id == FILTER) {
			activity.showKeyboard(SET_NEW_FILTER_KEYBOARD);
		}
	}
}

/*
 * Abstract full-screen activity that builds a paged selection screen from the pagedselection
 * layout: a menu, a title, a summary panel, a pager, a numeric keyboard, a keyboard popup and a
 * message box, plus a page viewer that the subclass creates. It registers itself as the listener
 * of each widget and passes their events to abstract handlers that subclasses implement, such as
 * page loading, item selection and summary events. The pager and the page viewer are kept in step
 * in both directions. LayoutHelperPagedSelection positions the widgets, both on creation and again
 * on each configuration change. Flags read from the launching intent are passed on when the
 * alphabetic keyboard activity is started.
 */
package com.obvetor.common.components.pagedselection;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetor.common.OnSoftKeyClickedListener;
import com.obvetor.common.activity.keyboardInput.KeyboardInputActivity;
import com.obvetor.common.components.keyboardPopup.KeyboardPopup;
import com.obvetor.common.components.keyboardPopup.KeyboardPopupResult;
import com.obvetor.common.components.keyboardPopup.KeyboardPopupResultType;
import com.obvetor.common.components.keyboardPopup.KeyboardPopupType;
import com.obvetor.common.components.keyboardPopup.OnKeyboardPopupEventListener;
import com.obvetor.common.components.menu.OnMenuSelectedListener;
import com.obvetor.common.components.numericKeyboard.NumericKeyboard;
import com.obvetor.common.components.pageViewer.CachedPageViewer;
import com.obvetor.common.components.pageViewer.OnCachedPageViewerEventListener;
import com.obvetor.common.components.pageViewer.OnPageSelectedListener;
import com.obvetor.common.components.pager.Pager;
import com.obvetor.common.components.summary.OnSummaryEventListener;
import com.obvetor.common.components.summary.SummaryEventType;
import com.obvetor.common.components.title.TitleView;
import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.common.messagebox.OnMessageBoxEventListener;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

public abstract class CachedPagedSelectionActivity extends AppCompatActivity implements OnMenuSelectedListener, OnCachedPageViewerEventListener, OnPageSelectedListener, OnSoftKeyClickedListener, OnKeyboardPopupEventListener, OnMessageBoxEventListener, OnSummaryEventListener {

	
	protected RelativeLayout layout;
	
	protected Pager pager;
	protected MainMenuPagedSelection mainMenu;
	protected CachedPageViewer pageViewer;
	protected PagedSelectionSummary summary;
	protected TitleView title;
	protected NumericKeyboard keyboard;
	protected KeyboardPopup keyboardPopup;
	protected MessageBox messageBox;
	
	private final int MSG_BOX_IBUTTON_CANT_BE_REMOVED = 1000;
	
	protected boolean isConfiguration = false;
	private boolean isInitialization = false;
	/**
	 * Starts from the global ScreenHelper orientation; the launching intent can override it in
	 * onCreate.
	 */
	protected boolean isHorizontal = ScreenHelper.isHorizontal;
	protected LayoutHelperPagedSelection layoutHelper;
	/**
	 * Read from the intent, false when absent, and forwarded to the keyboard input activity.
	 */
	protected boolean thereIsAnActiveSale;
	/**
	 * Reset to true whenever the intent carries extras without this key.
	 */
	protected boolean isNewButtonVisible = true;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        
        // Passing 0,0 disables the transition animation; onResume and finish do the same so the
        // screen never animates in or out.
        overridePendingTransition(0,0);
        
        // requestWindowFeature has to run before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
        setContentView(R.layout.pagedselection);
        
        ScreenHelper.Initialize(this);
        
        layout = (RelativeLayout) findViewById(R.id.layout);
        
        mainMenu = (MainMenuPagedSelection) findViewById(R.id.mainMenu);
        title = (TitleView) findViewById(R.id.title);
        summary = (PagedSelectionSummary) findViewById(R.id.summary);
        pager = (Pager) findViewById(R.id.pager);
        messageBox = (MessageBox) findViewById(R.id.messageBox);
    	messageBox.setOnMessageBoxEventListener(this);
        
        keyboard = (NumericKeyboard) findViewById(R.id.keyboard);
    	keyboard.setOnSoftKeyClickedListener(this);
    	keyboard.hide();

    	keyboardPopup = (KeyboardPopup) findViewById(R.id.keyboardPopup);
    	keyboardPopup.setOnKeyboardPopupEventListener(this);
    	keyboardPopup.hide();
        
        // The subclass supplies the viewer, and it is added here in code rather than in the layout
        // file. It must sit in this RelativeLayout before configureLayout runs, because the layout
        // helper casts its layout params to RelativeLayout.LayoutParams.
        pageViewer = createPageViewer();
        RelativeLayout.LayoutParams pageLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.addView(pageViewer, pageLayout);
        
        
        // The page viewer was added last and would draw over the overlays, so they are raised
        // again in this order, which leaves the message box on top.
        keyboard.bringToFront();
        keyboardPopup.bringToFront();
        messageBox.bringToFront();
        
        mainMenu.setOnMenuSelectedListener(this);
        summary.setOnSummaryEventListener(this);
        pageViewer.setOnCachedPageViewerEventListener(this);
        pager.setOnPageSelectedListener(this);
        
        // Without extras every flag keeps its field default.
        Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("isConfiguration")) {
				isConfiguration = bundle.getBoolean("isConfiguration");
			}
			if (bundle.containsKey("isHorizontal")) {
				isHorizontal = bundle.getBoolean("isHorizontal");
			}
			if (bundle.containsKey("isNewButtonVisible")) {
				isNewButtonVisible = bundle.getBoolean("isNewButtonVisible");
			} else {
				isNewButtonVisible = true;
			}
			if (bundle.containsKey("isInitialization")) {
				isInitialization = bundle.getBoolean("isInitialization");
			}
			thereIsAnActiveSale = bundle.getBoolean("thereIsAnActiveSale", Boolean.FALSE);
		}
		
		// The helper has to exist before configureLayout, which uses it straight away.
		layoutHelper = new LayoutHelperPagedSelection(this);
		
		configureLayout();
        initializeTitle(title);
        initializeSummary(summary);
        	
    }
	
	/**
	 * Replaces this activity as the menu listener, so the onMenuSelected below stops receiving
	 * events.
	 */
	protected void setOnMenuSelectedListener(OnMenuSelectedListener listener){
		mainMenu.setOnMenuSelectedListener(listener);
	}
	
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		// Widgets are repositioned for the new screen metrics before the data source is refreshed;
		// refreshDataSource does nothing unless a subclass overrides it.
		configureLayout();
		refreshDataSource();
		super.onConfigurationChanged(configuration);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		overridePendingTransition(0,0);
	}
	
	@Override
	protected void onPause() {

		super.onPause();
	}
	
	/**
	 * Scaled width of the page viewer items: 490 units on 16:9 screens and 380 on all others. The
	 * same value also offsets the pager horizontally.
	 */
	protected int getPageViewerWidth() {
		switch(ScreenHelper.screenResolution) {
		case RES16_9:
			return ScreenHelper.getScaled(490);
		default:
			return ScreenHelper.getScaled(380);
		}
	}
	
	/**
	 * Every helper setter reads ScreenHelper's scale and screen size, so it is initialized again
	 * first. The page viewer is shifted down for a title only if layoutHelper.setTitle ran before
	 * this method.
	 */
	protected void configureLayout() {
    	ScreenHelper.Initialize(this);
    	layoutHelper.setMainMenu(mainMenu);
    	layoutHelper.setSummary(summary);
		layoutHelper.setPageViewer(pageViewer, getPageViewerWidth());
		layoutHelper.setPager(pager,getPageViewerWidth());
		layoutHelper.setMessageBox(messageBox);
		layoutHelper.setNumericKeyboard(keyboard);
		layoutHelper.setKeyboardPopup(keyboardPopup);
	}
	
	/**
	 * The margins place the view at xPos,yPos from the layout's top-left corner; the values are
	 * used as given, without scaling.
	 */
	protected void addViewToLayout(View view, int xPos, int yPos){
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(xPos, yPos, 0, 0);
		layout.addView(view, layoutParams2);
	}
	
	protected void showAlfabeticKeyboard(int returnCode, String caption) {
		showAlfabeticKeyboard(returnCode, caption, null);
	}
	
	protected void showAlfabeticKeyboard(int returnCode, String caption, String defaultValue) {
		showAlfabeticKeyboard(returnCode, caption, defaultValue, false);
	}
	
	/**
	 * Carries the screen flags on to the keyboard activity and adds defaultValue only when it is
	 * non-null. The result comes back through onActivityResult with returnCode as the request
	 * code.
	 */
	protected void showAlfabeticKeyboard(int returnCode, String caption, String defaultValue, boolean isMemo) {
		Intent intent = new Intent(this, KeyboardInputActivity.class);
		intent.putExtra("caption", caption);
		intent.putExtra("isConfiguration", isConfiguration);
		intent.putExtra("isHorizontal", isHorizontal);
		intent.putExtra("thereIsAnActiveSale", thereIsAnActiveSale);
		
		if (defaultValue != null) {
			intent.putExtra("defaultValue", defaultValue);
		}
		intent.putExtra("isMemo", isMemo);
		
		startActivityForResult(intent, returnCode);
	}
	
	// EVENTOS

	@Override
	public void onMenuSelected(Object sender, int itemID) {
		
	}

	@Override
	public void onSummaryEvent(final SummaryEventType summaryEventType, final int rowIndex, final String btnTag){
		handleSummaryEvent(summaryEventType, rowIndex, btnTag);
	}
	
	protected boolean isImageVisible() {
		return true;
	}
	
	@Override
	public void onPageRequested(CachedPageViewer sender, int rowIndex, int pageSize) {
		handlePageLoadRequested(rowIndex, pageSize);
	}
	
	@Override
	public void onDataSourceAssigned(CachedPageViewer view, int itemCount, Object obj) {
		pager.setPages(itemCount);
	}

	/**
	 * The viewer counts pages from 0 and the pager from 1, so index 0 shows as page 1.
	 */
	@Override
	public void onPageChanged(CachedPageViewer view, int index) {
		pager.setCurrentPage(index + 1);
	}

	@Override
	public void onPageSelected(Object sender, int page) {
		// Converts the other way: pager page 3 moves the viewer to index 2.
		pageViewer.moveToPageIndex(page - 1);
	}
	
	@Override 
	public void onItemSelected(CachedPageViewer sender, Object item, int position){		
		handleItemSelectedEvent(sender, item, position);
	}
	
	// HANDLE EVENTOS
	
	public abstract CachedPageViewer createPageViewer();
	
	public abstract void handleSummaryEvent(final SummaryEventType summaryEventType, final int rowIndex, final String btnTag);

	public abstract void initializeTitle(TitleView title);
	
	public abstract void initializeSummary(PagedSelectionSummary summary);

	public abstract void handleItemSelectedEvent(Object sender, Object item, int position);
	
	public abstract void handlePageLoadRequested(int rowIndex, int pageSize);
	
	// OVERRIDES
	
	protected void refreshDataSource() {
		
	}
	
	/**
	 * Numeric keyboard presses go only to a visible popup; otherwise they are dropped.
	 */
	@Override
	public void onSoftKeyClicked(String text) {
		if (keyboardPopup.isVisible()) {
			keyboardPopup.handleSoftKey(text);
		}
	}
	
	/**
	 * Only the result and data reach subclasses; type, summaryItem and isSummaryItem are dropped
	 * here.
	 */
	@Override
	public void onKeyboardPopupResult(KeyboardPopupType type, KeyboardPopupResultType result, KeyboardPopupResult data, KeyboardPopupResult summaryItem, boolean isSummaryItem) {
		handleKeyboardPopupResult(result, data);
	}
	
	protected void handleKeyboardPopupResult(KeyboardPopupResultType result, KeyboardPopupResult data) {
		
	}
	
	@Override
	public void onMessageBoxResult(int id, boolean isTimeOut, int index) {
		
	}
	
	/**
	 * The exit animation is disabled after super.finish.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0,0);
	}

}

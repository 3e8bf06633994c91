/*
 * Builds a vertically scrolling form for one POS terminal's configuration by stacking ViewerPart
 * sections into a LinearLayout inside a ScrollView. setDataSource clears the stack and chooses
 * which sections to add from the license type, the terminal number and the HioBot data. The public
 * country and series flags, set beforehand, shape the header section. Each section keeps a
 * reference back to this viewer and reports taps through sendFieldClick, which forwards them to
 * the registered OnPosViewerEventListener. The views list mirrors the layout's children in the
 * same order, so refreshSituations and refreshRooms can replace rows in place after the matching
 * title.
 */
package com.obvetor.hiobot.config;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.entities.CashdroDevice;
import com.obvetor.common.entities.HioBotConfigurationChangedData;
import com.obvetor.common.entities.IConfiguration;
import com.obvetor.common.entities.OnPosViewerEventListener;
import com.obvetor.common.entities.Pos;
import com.obvetor.common.entities.Room;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.models.KitchenPrintersController;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.screen.ViewerResources;
import com.obvetor.common.types.LicenseType;
import com.obvetor.hiobot.enums.HioBotConfigurationMode;

import java.util.ArrayList;
import java.util.List;

public class PosViewer extends RelativeLayout {

   	private OnPosViewerEventListener listener;

   	/**
   	 * Pre-incremented in addViewerPart and addViewerPartAt, so the first part gets id 2; clear
   	 * does not reset it, so ids keep growing across reloads.
   	 */
   	private int idCounter = 1;
   	
	protected ScrollView scrollView;
	
	protected LinearLayout layout;
	
	/**
	 * Kept in the same order as layout's children: both are appended together or inserted at the
	 * same index and cleared together, so an index into this list is also a valid child index.
	 */
	private List<ViewerPart> views;

	private ViewerResources resources;
	
	public boolean isSelfCheckout = false;
	
	public boolean isFixedVerticalMode = false;
	
	public boolean isHonduras = false;
	
	public boolean isColombia = false;
	
	public boolean isParaguay = false;
	
	public boolean isCostaRica = false;
	
	public boolean isPortugal = false;
	
	public boolean isGermany = false;

	private boolean isWithoutSeries=false;

	public boolean isPurchaseModuleActive=true;

	public boolean canRegisterSeries=false;

	/**
	 * addPosHeader forces this and useInvitationSerie to false when isPortugal is set, and the
	 * change stays in place for later loads.
	 */
	public boolean useNoPrintSerie=true;
	public boolean useInvitationSerie=true;

	public boolean useTicketsSeries=true;
	
	public boolean useResolutionNumbers=false;
	
	private IConfiguration configuration;
	
	/**
	 * Must be set through setHioBotConfiguration before setDataSource receives a HIOBOT-licensed
	 * POS, because addHioBotConfiguration reads its customer id.
	 */
	private Hsc__Configuration hbotConfiguration;
	
	/**
	 * The ScrollView fills this layout and holds a single vertical LinearLayout, which is where
	 * every section is added.
	 */
	public PosViewer(Context context, AttributeSet attrs) {
		super(context, attrs);

		setPadding(0, 1, 0, 0);
		
		views = new ArrayList<ViewerPart>();

		resources = new ViewerResources();

		scrollView = new ScrollView(context);
		scrollView.setPadding(0, 0, 0, 0);
		scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 0, 0, 0);
		addView(scrollView, layoutParams);

		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(layout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
	}
	
	public void setConfiguration(IConfiguration configuration){
		this.configuration = configuration;
	}
	
	/**
	 * Casts getLayoutParams to RelativeLayout.LayoutParams, so the parent must be a
	 * RelativeLayout; when there are no params yet only the scroll view and the parts are re-laid
	 * out.
	 */
	public void setSize(int width, int height) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
		if (layoutParams!=null) {
			layoutParams.width = width;
			layoutParams.height = height;
			requestLayout();
		}
		scrollView.requestLayout();
		
		for (ViewerPart view : views) {
			view.requestLayout();
			view.invalidate();
		}
	}

	public void setMargins(int leftMargin, int topMargin) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
		if (layoutParams!=null) {
			layoutParams.setMargins(leftMargin, topMargin, 0, 0);
		}
	}
	
	public void show() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the viewer keeps its space in the parent layout.
	 */
	public void hide() {
		setVisibility(View.INVISIBLE);
	}

	public void setOnPosViewerEventListener(OnPosViewerEventListener listener) {
		this.listener = listener;
	}
	
	public void setIsFixedVerticalMode(boolean isFixedVerticalMode) {
		this.isFixedVerticalMode = isFixedVerticalMode;
	}
	public void setIsWithoutSeries(boolean isWithoutSeries){this.isWithoutSeries=isWithoutSeries;}
	
	/**
	 * Rebuilds the whole form from scratch, so call it after setting the flags, the configuration
	 * and, for HioBot, setHioBotConfiguration. hioBotData is read only for HIOBOT licenses, and
	 * there its mode and both lists must be non-null.
	 */
	public void setDataSource(Pos pos, HioBotConfigurationChangedData hioBotData, String credential) {
		
		clear();
		
		if (pos.getLicenseType() == LicenseType.HIOBOT) {
			addHioBotConfiguration(pos, hioBotData, credential);
			// Only in HioPOS mode are the assigned rooms and kitchen situations listed below the
			// HioBot block, each under its own header.
			if(hioBotData.mode == HioBotConfigurationMode.HIOPOS_MODE.value()){
				addRoomsHeader(pos);
				if(!hioBotData.assignedRoomList.isEmpty()){
					for(Room room : hioBotData.assignedRoomList){
						addRoomsView(room.getName());
					}
				}
				addSituationsHeader(pos);
				if(!hioBotData.assignedSituationIdList.isEmpty()){
					for(Integer situationId : hioBotData.assignedSituationIdList){
						addSituationsView(KitchenPrintersController.getKitchenSituationName(configuration, situationId));
					}
				}
			}
		} else {
			addPosHeader(pos);
			// Terminal number 0 skips both warehouses and default values; TS20 terminals skip only
			// the warehouses.
			if (pos.posNumber != 0 && pos.getLicenseType() != LicenseType.TS20){
				addSectionTitle(MsgCloud.getMessage("Warehouse"), pos);
				addWarehouses(pos);
			}
			

			if (pos.posNumber != 0) {
				addSectionTitle(MsgCloud.getMessage("DefaultValues"), pos);
				addDefaultValues(pos);				
			}


			// The properties and CashDro sections are left out for menu, kiosk and self-checkout
			// licenses and for terminal 0.
			if (pos.getLicenseType() != LicenseType.ELECTRONICMENU && pos.getLicenseType() != LicenseType.S_ELECTRONICMENU
					&& pos.getLicenseType() != LicenseType.KIOSK && pos.getLicenseType() != LicenseType.RKIOSK
					&& pos.getLicenseType() != LicenseType.KIOSKTABLET && pos.getLicenseType() != LicenseType.SELF_CHECKOUT 
					&& pos.posNumber != 0) {

				if(pos.getLicenseType() == LicenseType.RETAIL || pos.getLicenseType() == LicenseType.REST
						|| pos.getLicenseType() == LicenseType.HAIRDRESSER || pos.getLicenseType() == LicenseType.RKIOSK){
					addSectionTitle(MsgCloud.getMessage("Properties"), pos);
					addProperties(pos);
				}

				addCashDroHeader(pos);
			}

			// situations is a flag string where a '1' at 1-based position n selects kitchen
			// situation n; e.g. "1010" lists situations 1 and 3.
			if(pos.posNumber == 0 ||  pos.getLicenseType() == LicenseType.REST || pos.getLicenseType() == LicenseType.KIOSK
					|| pos.getLicenseType() == LicenseType.KIOSKTABLET || pos.getLicenseType() == LicenseType.HIORDER){
				addSituationsHeader(pos);
				if(pos.getPosConfiguration().situations.contains("1") == true){
					char[] array = pos.getPosConfiguration().situations.toCharArray();
					int index = 1;
					for (char i : array){
						if(i == '1'){
							addSituationsView(KitchenPrintersController.getKitchenSituationName(configuration, index));
						}
						index++;
					}
				}
			}

			// The sales-on-hold alias section comes last, and only for numbered REST or HIORDER
			// terminals.
			if(pos.posNumber > 0 && (pos.getLicenseType() == LicenseType.REST 
					|| pos.getLicenseType() == LicenseType.HIORDER)){
				addAutomaticAliasView(pos);
			}
		}
	}

	/**
	 * The height is chosen in steps. The country and series flags give a base, Portugal replaces
	 * it, and TS20 subtracts 240 scaled units. Menu licenses (75) and kiosk tablets (360, plus 180
	 * for Colombia or 60 for Germany) then replace it outright. E.g. Germany on TS20 gets
	 * getScaled(660) minus getScaled(240).
	 */
	private void addPosHeader(Pos pos) {
		
		PosHeader posHeader = new PosHeader(getContext());
		
		int height = 0;
		
		if(isColombia) {
			height = ScreenHelper.getScaled(790);
		}else if(isGermany){
			height = ScreenHelper.getScaled(660);
		}else if(!useNoPrintSerie && !useInvitationSerie){
			height = ScreenHelper.getScaled(600);
		}else{
			height = ScreenHelper.getScaled(660);
		}

		// This runs before the series flags are passed to the header below, so a Portugal header
		// always gets both extra series disabled.
		if(isPortugal){
			height = ScreenHelper.getScaled(580);
			useNoPrintSerie = false;
			useInvitationSerie = false;
		}
		if(pos.getLicenseType() == LicenseType.TS20){
			height = height - ScreenHelper.getScaled(240);
		}
		int yScale=0;
		if(isColombia){
			yScale = ScreenHelper.getScaled(180);
		}else if(isGermany){
			yScale = ScreenHelper.getScaled(60);
		}
		
		if(pos.getLicenseType() == LicenseType.ELECTRONICMENU || pos.getLicenseType() == LicenseType.S_ELECTRONICMENU){
			height = ScreenHelper.getScaled(75);
		} else if (pos.getLicenseType() == LicenseType.KIOSKTABLET){
			height = ScreenHelper.getScaled(360) + yScale;
		}
		addViewerPart(posHeader, height);


		posHeader.setUseNoPrintSerie(useNoPrintSerie);
		posHeader.setUseInvitationSerie(useInvitationSerie);

		posHeader.setUseTicketSeries(useTicketsSeries);
		// Serial numbers are shown when either Colombia or Germany is set.
		posHeader.useSerialNumber = isColombia | isGermany;
		posHeader.setUseColombiaSeries(isColombia);
		posHeader.setUseGermanySeries(isGermany);
		posHeader.isPurchaseModuleActive=isPurchaseModuleActive;
		// Series registration is offered only on the terminal the app is running on.
		posHeader.setCanRegisterSeries(canRegisterSeries && pos.isCurrentPos);
		posHeader.enableResolutionNumbers(useResolutionNumbers);
		posHeader.setPosViewer(this);

		if(isWithoutSeries) {
			posHeader.enableSeries(false);
		}
	}

	private void addSectionTitle(String sectionTitle, Pos pos) {
		
		PosTitleSection posTitleSection = new PosTitleSection(getContext());
		posTitleSection.setTitle(sectionTitle);
		addViewerPart(posTitleSection, ScreenHelper.getScaled(52));
	}

	private void addWarehouses(Pos pos) {
		
		PosWarehouses warehouses = new PosWarehouses(getContext());
		
		// Self-checkout terminals show only the sales warehouse, so the section is shorter.
		if(pos.getLicenseType() != LicenseType.SELF_CHECKOUT) {
			addViewerPart(warehouses, ScreenHelper.getScaled(120));
		} else {
			warehouses.isPurchaseVisible = false;
			warehouses.isWasteVisible = false;
			addViewerPart(warehouses, ScreenHelper.getScaled(70));
		}
		
		warehouses.setDataContext(pos);
		warehouses.setPosViewer(this);
	}
	
	@SuppressWarnings("unused")
	private void addCashBoxes(Pos pos) {
		
		PosCashBoxes cashBoxes = new PosCashBoxes(getContext());
		addViewerPart(cashBoxes, ScreenHelper.getScaled(52));
		cashBoxes.setDataContext(pos);
		cashBoxes.setPosViewer(this);
	}

	private void addDefaultValues(Pos pos) {
		
		PosDefaultValues defaultValues = new PosDefaultValues(getContext());
		defaultValues.setIsFixedVerticalMode(isFixedVerticalMode);
		int height = 0;
		height = ScreenHelper.getScaled(120);
		if(pos.getLicenseType() == LicenseType.ELECTRONICMENU || pos.getLicenseType() == LicenseType.S_ELECTRONICMENU || pos.getLicenseType()
				== LicenseType.KIOSKTABLET || LicenseType.TS20 ==pos.getLicenseType()){
			height = ScreenHelper.getScaled(70);
		}
		addViewerPart(defaultValues, height);
		defaultValues.setDataContext(pos);
		defaultValues.setPosViewer(this);
	}

	private void addProperties(Pos pos) {
		
		PosProperties properties = new PosProperties(getContext());
		addViewerPart(properties, ScreenHelper.getScaled(265));
		properties.setDataContext(pos);
		properties.setPosViewer(this);
	}
	
	private void addCashDroHeader(Pos pos) {
		
		PosCashdroTitle posCashDroTitle = new PosCashdroTitle(getContext());
		addViewerPart(posCashDroTitle, ScreenHelper.getScaled(52));
		posCashDroTitle.setTitle("CashDro");
		posCashDroTitle.setDataContext(pos);
		posCashDroTitle.setPosViewer(this);
	}
	
	@SuppressWarnings("unused")
	private void addCashDroView(CashdroDevice cashDroDevice, Pos pos) {
		PosCashDro posCashDro = new PosCashDro(getContext());
		addViewerPart(posCashDro, ScreenHelper.getScaled(46));
		posCashDro.setDataContext(pos, cashDroDevice);
		posCashDro.setPosViewer(this);
	}
	
	private void addSituationsHeader(Pos pos) {
		
		PosSituationsTitle posSituationTitle = new PosSituationsTitle(getContext());
		addViewerPart(posSituationTitle, ScreenHelper.getScaled(52));
		posSituationTitle.setTitle(MsgCloud.getMessage("Situations"));
		posSituationTitle.setDataContext(pos);
		posSituationTitle.setPosViewer(this);
	}
	
	private void addSituationsView(String situationName) {
		PosSituation posSituation = new PosSituation(getContext());
		addViewerPart(posSituation, ScreenHelper.getScaled(46));
		posSituation.setText(situationName);
	}
	
	/**
	 * Walks the parts from the end toward the start, removing every PosSituation until it reaches
	 * the PosSituationsTitle. It then inserts one row per '1' in situations right after that
	 * title, in flag order. Other parts, such as the sales-on-hold section below, are kept. E.g.
	 * with the title at index 3 and "011", rows for situations 2 and 3 land at indexes 4 and 5. If
	 * no title exists, all situation rows are removed and the new ones go to the top.
	 */
	public void refreshSituations(String situations){
		int index = 0;
		int working = 1;
		int position = 0;
		// Iterating backwards keeps the indexes of parts not yet visited valid while parts are
		// removed.
		for(index = views.size() - 1; index >= 0; index--){
			ViewerPart part = views.get(index);
			if(part instanceof PosSituation){
				layout.removeView(part);
				views.remove(part);
			} else if (part instanceof PosSituationsTitle){
				position = index + 1;
				break;
			}
		}
		
		char[] sit = situations.toCharArray();
		for(char check : sit){
			if(check == '1'){
				PosSituation posSituation = new PosSituation(getContext());
				addViewerPartAt(posSituation, ScreenHelper.getScaled(46), position);
				posSituation.setText(KitchenPrintersController.getKitchenSituationName(configuration, working));
				position++;
			}
			working++;
		}	
	}
	
	private void addRoomsHeader(Pos pos) {
		
		PosRoomsTitle posRoomsTitle = new PosRoomsTitle(getContext());
		addViewerPart(posRoomsTitle, ScreenHelper.getScaled(52));
		posRoomsTitle.setTitle(MsgCloud.getMessage("Rooms"));
		posRoomsTitle.setDataContext(pos);
		posRoomsTitle.setPosViewer(this);
	}
	
	private void addRoomsView(String roomName) {
		PosRoom posRoom = new PosRoom(getContext());
		addViewerPart(posRoom, ScreenHelper.getScaled(46));
		posRoom.setText(roomName);
	}
	
	/**
	 * Same replace-after-title walk as refreshSituations, keyed on PosRoomsTitle and PosRoom, with
	 * one row per room in list order.
	 */
	public void refreshRooms(List<Room> roomList){
		int index = 0;
		int position = 0;
		for(index = views.size() - 1; index >= 0; index--){
			ViewerPart part = views.get(index);
			if(part instanceof PosRoom){
				layout.removeView(part);
				views.remove(part);
			} else if (part instanceof PosRoomsTitle){
				position = index + 1;
				break;
			}
		}
		
		for(Room room : roomList){
			PosRoom posRoom = new PosRoom(getContext());
			addViewerPartAt(posRoom, ScreenHelper.getScaled(46), position);
			posRoom.setText(room.getName());
			position++;
		}
	}
	
	private void addAutomaticAliasView(Pos pos) {
		SalesOnHoldTitle salesOnHoldTitle = new SalesOnHoldTitle(getContext());
		addViewerPart(salesOnHoldTitle, ScreenHelper.getScaled(52));
		salesOnHoldTitle.setTitle(MsgCloud.getMessage("SalesOnHold"));
		
		SalesOnHoldField salesOnHoldField = new SalesOnHoldField(getContext());
		addViewerPart(salesOnHoldField, ScreenHelper.getScaled(46));
		salesOnHoldField.setDataContext(pos);
		salesOnHoldField.setPosViewer(this);
	}
	
	@SuppressWarnings("unused")
	private void addECommerce(Pos pos) {
		
		PosECommerce posECommerce = new PosECommerce(getContext());
		addViewerPart(posECommerce, ScreenHelper.getScaled(277));
		posECommerce.setDataContext(pos);
		posECommerce.setPosViewer(this);
	}
	
	private void addHioBotConfiguration(Pos pos, HioBotConfigurationChangedData hioBotData, String credential) {
		
		PosHioBotConfiguration posHioBotConfig = new PosHioBotConfiguration(getContext(), hbotConfiguration.getCustomerId(), credential);
		addViewerPart(posHioBotConfig, ScreenHelper.getScaled(1820));
		posHioBotConfig.setDataContext(pos, hioBotData);
		posHioBotConfig.setPosViewer(this);
	}
	
	/**
	 * The height passed in is set explicitly on the params and overrides WRAP_CONTENT; each part
	 * also shares this viewer's ViewerResources.
	 */
	private void addViewerPart(ViewerPart viewerPart, int heigth) {
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.height = heigth;
		viewerPart.setId(++idCounter);
		viewerPart.setResources(resources);

		layout.addView(viewerPart, layoutParams);
		views.add(viewerPart);
	}

	/**
	 * position must be between 0 and the current part count; it is used as the index in both the
	 * layout and views so the two stay aligned.
	 */
	private void addViewerPartAt(ViewerPart viewerPart, int height, int position) {
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.height = height;
		viewerPart.setId(++idCounter);
		viewerPart.setResources(resources);

		layout.addView(viewerPart, position, layoutParams);
		views.add(position, viewerPart);
	}

	public void clear() {
		layout.removeAllViews();
		views.clear();
	}

	/**
	 * Only redraws the parts; sections that read the POS while drawing, such as PosWarehouses,
	 * pick up changed values this way.
	 */
	public void refresh() {
		
		for (ViewerPart view : views) {
			view.invalidate();
		}
	}

	public void resetScroll() {
		scrollView.setScrollY(0);
	}
	
	public void setViewerHeight() {

		for (ViewerPart view : views) {

		}
	}

	public void disableEditingDetail() {

		for (ViewerPart view : views) {

		}
	}

	public boolean isEditingDetail() {
		
		for (ViewerPart view : views) {

		}
		
		return false;
	}

	/**
	 * The sections call this on a tap; the click is dropped when no listener has been registered.
	 */
	public void sendFieldClick(int fieldId, Pos pos, Object value) {

		if (listener!=null) {
			listener.onPosFieldClick(fieldId, pos, value);
		}
	}

	public void setHioBotConfiguration(Hsc__Configuration hbotConfiguration){
		this.hbotConfiguration = hbotConfiguration;
	}
}

/*
 * Shows the kitchen view as up to four columns of order lines. onCreateView binds and sizes the
 * column views, hiding columns 3 and 4 on vertical screens. onResume reloads each column's
 * situations and state flags from the database, sets the captions, then clears cached views and
 * asks the activity to reload. reloadOrders reads orders and lines, sums units per product, state
 * and modifier key, and offers each expanded line to the columns through addToColumn. It relies on
 * the lists filled by onResume and the layouts from onCreateView, so it must run after both.
 */
package com.obvetor.hioscreen.kitchen;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvetor.hioscreen.MainActivity;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.ViewItem;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenColumnState;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrder;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLineModifier;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSituation;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.painting.ItemDrawer;
import com.obvetor.hioscreen.painting.PaintResults;
import com.obvetor.hioscreen.painting.UpdateFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class KitchenFragment extends Fragment {
	
	private MainActivity main;
	/**
	 * Order numbers assigned to this screen; showLine hides lines whose order is not listed here.
	 */
	private final List<Integer> screenOrders = new ArrayList<>();
	/**
	 * Per-column situation rules, filled by loadScreenSituations with unmanaged copies taken out
	 * of Realm.
	 */
	private final List<Hsc__ScreenSituation> screenSitCol1 = new ArrayList<>();
	private final List<Hsc__ScreenSituation> screenSitCol2 = new ArrayList<>();
	private final List<Hsc__ScreenSituation> screenSitCol3 = new ArrayList<>();
	private final List<Hsc__ScreenSituation> screenSitCol4 = new ArrayList<>();
	/**
	 * Per-column state indexes parsed by addVisibleState; they drive both the captions and the
	 * filtering in showLine.
	 */
	private final List<Integer> statesCol1 = new ArrayList<>();
	private final List<Integer> statesCol2 = new ArrayList<>();
	private final List<Integer> statesCol3 = new ArrayList<>();
	private final List<Integer> statesCol4 = new ArrayList<>();
	private LinearLayout layColumn1;
	private LinearLayout layColumn2;
	private LinearLayout layColumn3;
	private LinearLayout layColumn4;
	private TextView txtCaption1;
	private TextView txtCaption2;
	private TextView txtCaption3;
	private TextView txtCaption4;
	
	/**
	 * Returns columns 1 to 4 in that order; the entries are null until onCreateView has run.
	 */
	public List<ViewGroup> getLayout() {
		List<ViewGroup> layID = new ArrayList<>();
		layID.add(layColumn1);
		layID.add(layColumn2);
		layID.add(layColumn3);
		layID.add(layColumn4);
		return layID;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_kitchen, container, false);
	    
	    main = (MainActivity) getActivity();
		ImageView backg = (ImageView) rootView.findViewById(R.id.kitchen_background);
		LinearLayout listLay1 = (LinearLayout) rootView.findViewById(R.id.list1);
		LinearLayout listLay2 = (LinearLayout) rootView.findViewById(R.id.list2);
		LinearLayout listLay3 = (LinearLayout) rootView.findViewById(R.id.list3);
		LinearLayout listLay4 = (LinearLayout) rootView.findViewById(R.id.list4);
		// Every list starts with the item width used by ItemDrawer; setVertical later overrides
		// lists 1 and 2 on vertical screens.
		listLay1.getLayoutParams().width = ItemDrawer.itemWidth;
		listLay2.getLayoutParams().width = ItemDrawer.itemWidth;
		listLay3.getLayoutParams().width = ItemDrawer.itemWidth;
		listLay4.getLayoutParams().width = ItemDrawer.itemWidth;

		layColumn1 = (LinearLayout) rootView.findViewById(R.id.layList1);
		layColumn2 = (LinearLayout) rootView.findViewById(R.id.layList2);
		layColumn3 = (LinearLayout) rootView.findViewById(R.id.layList3);
		layColumn4 = (LinearLayout) rootView.findViewById(R.id.layList4);
		txtCaption1 = (TextView) rootView.findViewById(R.id.txtTitleCol1);
		txtCaption2 = (TextView) rootView.findViewById(R.id.txtTitleCol2);
		txtCaption3 = (TextView) rootView.findViewById(R.id.txtTitleCol3);
		txtCaption4 = (TextView) rootView.findViewById(R.id.txtTitleCol4);

		Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/open_sans_light.ttf");
		txtCaption1.setTypeface(tf);
		txtCaption2.setTypeface(tf);
		txtCaption3.setTypeface(tf);
		txtCaption4.setTypeface(tf);
		txtCaption1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(24));
		txtCaption2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(24));
		txtCaption3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(24));
		txtCaption4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(24));

		layColumn1.setTag("kitchenCol1");
		layColumn2.setTag("kitchenCol2");
		layColumn3.setTag("kitchenCol3");
		layColumn4.setTag("kitchenCol4");

		// Vertical screens keep two columns; lists 3 and 4 become GONE, and addToColumn skips a
		// column whose visibility is not VISIBLE.
		if (!Utils.screen().isHorizontal())
			setVertical(listLay1, listLay2, listLay3, listLay4);

		// The background takes a quarter of the screen width and half of its height.
		backg.getLayoutParams().width = (int) (Utils.screenWidth/4.0);
		backg.getLayoutParams().height = (int) (Utils.screenHeight/2.0);

	    return rootView;
	}

	/** Set layout in vertical kitchen*/
	private void setVertical(LinearLayout listLay1, LinearLayout listLay2, LinearLayout listLay3, LinearLayout listLay4) {
		// Each visible list takes half of Utils.screenHeight minus pxToDp(5).
		listLay1.getLayoutParams().width = (int) Utils.screenHeight/2 - Utils.pxToDp(5);
		listLay2.getLayoutParams().width = (int) Utils.screenHeight/2 - Utils.pxToDp(5);
		listLay3.setVisibility(View.GONE);
		listLay4.setVisibility(View.GONE);
	}
	
	/**
	 * Column numbers are 1-based; any value outside 1 to 4 returns null.
	 */
	public ViewGroup getKitchenColumn(int columnNumber) {
		switch (columnNumber) {
			case 1:
				return layColumn1;
			case 2:
				return layColumn2;
			case 3:
				return layColumn3;
			case 4:
				return layColumn4;
		}
		return null;
	}

	/**
	 * Joins the localized names of states 0 to 4 in that fixed order and drops the trailing
	 * separator. For example, [3, 1] gives the "toPrepare" text, then ", ", then the "ready" text.
	 * State 5 is never named, and a list without 0 to 4 gives an empty title.
	 */
	private String createTitle (List<Integer> states) {
		String title = "" ;

		if (states.contains(0))
			title += MsgCloud.getMessage("pending") + ", ";
		if (states.contains(1))
			title += MsgCloud.getMessage("toPrepare") + ", ";
		if (states.contains(2))
			title += MsgCloud.getMessage("preparing") + ", ";
		if (states.contains(3))
			title += MsgCloud.getMessage("ready") + ", ";
		if(states.contains(4))
			title +=MsgCloud.getMessage("served") + ", ";

		if (title.endsWith(", "))
			title = title.substring(0, title.length()-2);

		return title;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Situations and states must be loaded before the captions are built and before any redraw
		// uses them.
		loadScreenSituations();
		loadScreenStates();

		txtCaption1.setText(createTitle(statesCol1));
		txtCaption2.setText(createTitle(statesCol2));
		txtCaption3.setText(createTitle(statesCol3));
		txtCaption4.setText(createTitle(statesCol4));

		// Cached kitchen views are cleared before the activity reloads, so stale views are not
		// reused.
		ViewItem.clearKitchenLists();
		ItemDrawer.clearPreviousFragmentViews();
		main.reloadCurrentFragment();
	}
	
	public void reloadOrders() {
		ItemDrawer.startNewDraw();
		main.getTimers().clear();
		List<Hsc__ScreenOrder> newScreenOrders = Utils.getDB().get_Hsc__ScreenOrder(Utils.screen().getScreenId());
		screenOrders.clear();
		for (Hsc__ScreenOrder order : newScreenOrders) {
			screenOrders.add(order.getOrderNumber());
		}
		List<Hsc__ScreenOrderHeader> headers = Utils.getDB().get_ScreenOrderHeader();
		List<Hsc__ScreenOrderLine> lines = new ArrayList<>();
		for (Hsc__ScreenOrderHeader header : headers) {
			lines.addAll(header.getLines());
		}
		// Sorts lines by time in their current state in ascending order; ties are broken by order
		// number.
		Collections.sort(lines, (l1, l2) -> {
			int result = Long.compare(l1.getTimeInCurrentState(), l2.getTimeInCurrentState());
			if (result != 0)
				return result;
			return l1.getOrder() - l2.getOrder();
		});

		// total units per product, state and modifiers
		HashMap<String, Double> linesCountMod = new HashMap<>();
		// Maps each sale line guid to its expanded sub-lines. Sub-line i pairs with
		// line.visibleStates entry i.
		HashMap<String, List<Hsc__ScreenOrderLine>> allExpandedLines = new HashMap<>();
		for  (Hsc__ScreenOrderLine line : lines) {
			allExpandedLines.put(line.getSaleLineGuid(), PaintResults.getPaintingsFromLine(line));
			List<Hsc__ScreenOrderLine> allLines = allExpandedLines.get(line.getSaleLineGuid());
			if (allLines != null) {
				for(int i=0; i<allLines.size(); i++) {
					int productId = allLines.get(i).getProductId();
					int state = line.visibleStates.get(i);
					boolean isOnCurrent = state == 5;
					Double count = line.getDoubleUnitsFromState(state, isOnCurrent);
					// Key example: product 12 in state 2 with modifiers "No salt" and "Extra"
					// gives "12_2$N_No salt_Extra". The modifiers come from the parent line.
					String key = productId + "_" + state + "$N";
					List<Hsc__ScreenOrderLineModifier> modifiers = line.getModifiers();
					for (Hsc__ScreenOrderLineModifier mod : modifiers) {
						key += "_" + mod.getDescrition();
					}
					// Lines sharing a key add their units, so two one-unit lines store 2.0.
					if (linesCountMod.containsKey(key)) {
						Double bb = linesCountMod.get(key);
						count += (bb != null) ? bb : 0;
					}
					linesCountMod.put(key, count);
				}
			}
		}

		// Columns and the ViewItem lists are emptied first, so a reload redraws from scratch and
		// does not append duplicates.
		layColumn1.removeAllViews();
		layColumn2.removeAllViews();
		layColumn3.removeAllViews();
		layColumn4.removeAllViews();
		ViewItem.clearKitchenLists();
		for (Hsc__ScreenOrderLine line : lines) {
			// Finds the header by linear search on the sale guid; header stays null when nothing
			// matches.
			Hsc__ScreenOrderHeader header = null;
			for (Hsc__ScreenOrderHeader checkHeader: headers) {
				if (checkHeader.getSaleGuid().equals(line.getSaleGuid())) {
					header = checkHeader;
					break;
				}
			}
			List<Hsc__ScreenOrderLine> allLines = allExpandedLines.get(line.getSaleLineGuid());
			if (allLines != null) {
				for(int i=0; i<allLines.size(); i++) {
					Hsc__ScreenOrderLine screenLine = allLines.get(i);
					int state = line.visibleStates.get(i);
					boolean isOnCurrent = state == 5;
					// A sub-line in state 5 is drawn with its parent line's own state and flagged
					// as current.
					if (isOnCurrent) {
						state = line.getState();
					}
					String key = screenLine.getProductId() + "_" + state + "$N";
					List<Hsc__ScreenOrderLineModifier> modifiers = line.getModifiers();
					for (Hsc__ScreenOrderLineModifier mod : modifiers) {
						key += "_" + mod.getDescrition();
					}
					// countMod stays 0 unless the summed total exceeds this sub-line's own units.
					// Two one-unit lines with the same key give 2.0 > 1.0, so countMod is 2; a
					// lone line gives 1.0, which is not greater, so countMod is 0.
					double countMod = 0;
					if (linesCountMod.containsKey(key)) {
						Double bb = linesCountMod.get(key);
						if(bb != null && bb > screenLine.getDoubleUnitsFromState(state, false))
							countMod = bb;
					}

					// Current sub-lines go only to column 1; the others are offered to columns 1
					// and 2, and to 3 and 4 on horizontal screens. showLine decides where each one
					// appears.
					addToColumn(screenLine, state, countMod, line, 1, header, isOnCurrent);
					if (!isOnCurrent) {
						addToColumn(screenLine, state, countMod, line, 2, header, false);
						if (Utils.screen().isHorizontal()) {
							addToColumn(screenLine, state, countMod, line, 3, header, false);
							addToColumn(screenLine, state, countMod, line, 4, header, false);
						}
					}

				}
			}
		}
		// The status bar and the filter buttons are refreshed once after every column has been
		// rebuilt.
		main.refreshStatusBar();
		main.populateBtnsFiltre();
	}
	
	private void addToColumn(Hsc__ScreenOrderLine screenLine, int state, double countMod, Hsc__ScreenOrderLine line, int columnNumber, Hsc__ScreenOrderHeader header, boolean isOnCurrent) {
	
		// The situations are copied into a new list while states and parentList refer to the
		// fragment's own per-column fields.
		List<Hsc__ScreenSituation> situations = new ArrayList<>();
		List<Integer> states;
		LinearLayout parentList;
		switch (columnNumber) {
			case 1:
				situations.addAll(screenSitCol1);
				states = statesCol1;
				parentList = layColumn1;
				break;
			case 2:
				situations.addAll(screenSitCol2);
				states = statesCol2;
				parentList = layColumn2;
				break;
			case 3:
				situations.addAll(screenSitCol3);
				states = statesCol3;
				parentList = layColumn3;
				break;
			case 4:
				situations.addAll(screenSitCol4);
				states = statesCol4;
				parentList = layColumn4;
				break;
			default:
				return;
		}
		
		// A hidden column (3 or 4 on vertical screens) gets no views.
		if (parentList.getVisibility() != View.VISIBLE)
			return;
		int newState = state;
		String result = isOnCurrent ? "C" : "N";
		// View id example: guid "abc", state 2, not current, column 3 gives "abc_2$N3". The id
		// separates the same sub-line across columns and states.
		String id = screenLine.getSaleLineGuid() + "_" + state + "$" + result + columnNumber;
		if (showLine(situations, screenLine, state, states, header)) {
			RelativeLayout layLine = ItemDrawer.getLine(main, screenLine, newState, countMod, header, 0, 0, isOnCurrent, false, parentList);
			// Modifier rows are drawn only when the parent line has modifiers, and they are added
			// under layLine.
			if (line.getModifiers().size() > 0) {
				ItemDrawer.getModifiers(main, line, 0, 0, newState, isOnCurrent, false, parentList, layLine);
			}

			ViewItem.addViewToLayouts(id, header, screenLine, state, layLine, isOnCurrent);

			main.getUpdater().showOrHideStick(layLine, header);
		}
	}
	
	private boolean showLine(List<Hsc__ScreenSituation> situations, Hsc__ScreenOrderLine line, int state, List<Integer> states, Hsc__ScreenOrderHeader screenHeader) {

		// Lines are hidden when the header's order is rejected by the active filter.
		if (!UpdateFilter.showOrder(screenHeader))
			return false;

		// The order must be assigned to this screen, and its header must still have unserved lines
		// for it.
		if (!screenOrders.contains(line.getOrder()) || !screenHeader.hasUnservedLinesWithOrder(line.getOrder()) )
			return false;

		boolean showLine = false;

		for (Hsc__ScreenSituation sit : situations) {
			// Situation number n is checked against character n-1 of the line's flag string; with
			// "0101", situation 2 matches. The first visible matching situation decides the result
			// and the loop stops there, even when the state is not allowed. State 5 always passes
			// this check.
			if ((sit.isVisible() && (line.getSituations().length() >= sit.getSituationNumber() && line.getSituations().charAt(sit.getSituationNumber()-1) == '1'))) {
				if (states.contains(state) || state == 5) {
					showLine = true;
				}
				break;
			}
		}
		return showLine;
	}

	private void loadScreenSituations() {
		List<Hsc__ScreenSituation> allSituations = Utils.getDB().get_Hsc__ScreenSituations(Utils.screen().getScreenId());
		screenSitCol1.clear();
		screenSitCol2.clear();
		screenSitCol3.clear();
		screenSitCol4.clear();
		// Situations with a column number outside 1 to 4 are dropped.
		for (Hsc__ScreenSituation situation : allSituations) {
			switch (situation.getColNumber()) {
				case 1:
					screenSitCol1.add(Utils.getDB().getRealm().copyFromRealm(situation));
					break;
				case 2:
					screenSitCol2.add(Utils.getDB().getRealm().copyFromRealm(situation));
					break;
				case 3:
					screenSitCol3.add(Utils.getDB().getRealm().copyFromRealm(situation));
					break;
				case 4:
					screenSitCol4.add(Utils.getDB().getRealm().copyFromRealm(situation));
					break;
			}
		}
	}
	
	private void loadScreenStates() {
		List<Hsc__ScreenColumnState> allStates = Utils.getDB().get_Hsc__ScreenColumnStates(Utils.screen().getScreenId());
		for (Hsc__ScreenColumnState state : allStates) {
			String columnStates = state.getStates();
			int colNumber = state.getColNumber();
			// A column is cleared only when a record for it exists, so a column without a record
			// keeps its earlier states.
			switch (colNumber) {
				case 1:
					statesCol1.clear();
					addVisibleState(statesCol1, columnStates);
					break;
				case 2:
					statesCol2.clear();
					addVisibleState(statesCol2, columnStates);
					break;
				case 3:
					statesCol3.clear();
					addVisibleState(statesCol3, columnStates);
					break;
				case 4:
					statesCol4.clear();
					addVisibleState(statesCol4, columnStates);
					break;
			}
		}
	}
	
	/**
	 * Adds index i when character i is '1', and always adds index 5 when the string reaches that
	 * length. For example, "01010" gives [1, 3], and "000000" gives [5].
	 */
	private void addVisibleState(List<Integer> statesList, String statesString) {
		for (int i=0; i<statesString.length(); i++) {
			if (statesString.charAt(i) == '1' || i == 5)
				statesList.add(i);
		}
	}
}

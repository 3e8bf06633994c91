/*
 * Shows a full-screen list of orders, read from the local database and filtered by service type,
 * line state and optionally by a rotating situation. onCreateView inflates the views, builds the
 * table headers (initializeTable), applies the stored design (loadDesign) and schedules a
 * background timer. Once enabled, that timer steps through the screen's situations and refreshes
 * the orders on the UI thread. Orders go either to a ListView adapter or to a compact table drawn
 * by ItemDrawer, depending on the screen's reduced-size flag. In banner mode a three-image strip
 * scrolls sideways on a second timer. reloadOrders refreshes the data and first reapplies the
 * design when the static changeConfig flag is set.
 */
package com.obvetor.hioscreen.callScreen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvetor.hioscreen.MainActivity;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__OrderStateConfiguration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSituation;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.painting.ItemDrawer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CallScreenFragment extends Fragment
{
	private MainActivity main;
	
	private LinearLayout layContainer;
	private LinearLayout layHeader;
	private ImageView imgLogo;
	private LinearLayout layTitle;
	private TextView txtTitle;
	private View vwSeparator;
	private ListView list;
	private RelativeLayout table;
	
	private LinearLayout layOutOfService;
	private TextView txtOutOfService;
	
	private TextView situationHeader;
	private TextView table1Header;
	private TextView table2Header;
	private View tableSeparator;
	
	private ListAdapter adapter;
	
	/**
	 * Carousel views; the list order changes on each rotation so that index 0 is the slide left of
	 * the visible one, index 1 the visible one and index 2 the one to its right.
	 */
	private ImageView slide1, slide2, slide3;
	private final List<ImageView> slides = new ArrayList<>();
	private Animation animation;
	/**
	 * Width in pixels given to each slide and the unit of every header margin shift; the banner
	 * strip is three of these wide.
	 */
	private int screenWidth;
	/**
	 * Stays false while a scroll animation runs, so timer ticks that arrive mid-animation are
	 * skipped.
	 */
	private boolean animationFinished = true;
	/**
	 * Index into the configured banner images used by the next loadSlide call, wrapping to 0 at
	 * the image count.
	 */
	private int slideIndex = 0;
	
	private Hsc__OrderStateConfiguration configuration;
	private Typeface typeface;
	private int backgroundColor;
	
	private Hsc__Screen screen;
	
	/**
	 * Situation filter passed to get_CallScreenOrderHeaders; loaded once, on the first
	 * reloadOrders call that finds it empty.
	 */
	private String situations = "";
	private final List<TextView> table1Views = new ArrayList<>();
	private final List<TextView> table2Views = new ArrayList<>();
	
	/**
	 * When set, the next reloadOrders call runs loadDesign before loading orders and then clears
	 * the flag.
	 */
	public static boolean changeConfig;
	
	private List<Hsc__ScreenSituation> visibleSituations = null;
	private Hsc__ScreenSituation currentSituation;
	private Timer situationChangeTimer;
	private Timer slideTimer;
	private boolean isSituationTimerEnabled = false;
	/**
	 * Mask with one character per visible situation, '1' for the current one and '0' otherwise;
	 * rebuilt by getOrdersInSituation.
	 */
	private final StringBuilder currentSituationString = new StringBuilder();
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, 
			Bundle savedInstanceState) {

		final ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.activity_callscreen, container, false);
		
		main = (MainActivity) getActivity();
		
		layContainer = (LinearLayout) rootView.findViewById(R.id.layContainer);
		layHeader = (LinearLayout) rootView.findViewById(R.id.layHeader);
		imgLogo = (ImageView) rootView.findViewById(R.id.imgLogo);
		layTitle = (LinearLayout) rootView.findViewById(R.id.layTitle);
		txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
		vwSeparator = rootView.findViewById(R.id.vwSeparator);
		list = (ListView) rootView.findViewById(R.id.list);
		table = (RelativeLayout) rootView.findViewById(R.id.table);
		
		slide1 = (ImageView) rootView.findViewById(R.id.imgSlide1);
		slide2 = (ImageView) rootView.findViewById(R.id.imgSlide2);
		slide3 = (ImageView) rootView.findViewById(R.id.imgSlide3);
		
		layOutOfService = (LinearLayout) rootView.findViewById(R.id.layOutOfService);
		txtOutOfService = (TextView) rootView.findViewById(R.id.txtOutOfService);
		txtOutOfService.setText(MsgCloud.getMessage("outOfService"));
		txtOutOfService.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(42));
		
		screenWidth = (int) Utils.screenHeight;
		
		slide1.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		slide2.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		slide3.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layHeader.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		slides.add(slide1);
		slides.add(slide2);
		slides.add(slide3);
		
		// initializeTable must run before loadDesign: it reads screen and typeface and creates
		// situationHeader, the table headers and tableSeparator, all of which loadDesign styles.
		configuration = Utils.getDB().get_CallScreenConfig();
		screen = Utils.screen();
		
		typeface = configuration.getCustomTypeFace(main);
		
		initializeTable();
		loadDesign();
		
		adapter = new ListAdapter(main, new ArrayList<Hsc__ScreenOrderHeader>());
		list.setAdapter(adapter);
		
		// Step time in seconds with a floor of 5, e.g. stepTime 3 gives 5000 ms and stepTime 12
		// gives 12000 ms.
		long timeChange = Math.max(configuration.getStepTime(), 5) * 1000L;
		backgroundColor = configuration.getBackGroundColor();
		
		situationChangeTimer = new Timer();
		// Ticks from time 0 on a background thread whatever the mode; the flag decides whether a
		// tick does anything, and all view work is posted to the UI thread.
		situationChangeTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (isSituationTimerEnabled) {
					main.runOnUiThread(() -> {
						if (visibleSituations != null && !visibleSituations.isEmpty()) {
							// Moves to the next situation, wrapping from the last to the first.
							// With three situations and the current one at index 2, it goes back
							// to 0. If currentSituation is not found in the list, indexOf gives
							// -1, so -1 + 1 also selects index 0.
							if (currentSituation != null && (visibleSituations.indexOf(currentSituation) != visibleSituations.size() - 1)) {
								currentSituation = visibleSituations.get(visibleSituations.indexOf(currentSituation) + 1) ;
							} else {
								currentSituation = visibleSituations.get(0);
							}
							situationHeader.setText(currentSituation.getSituationName());
							// The situation's own image takes priority; otherwise the configured
							// color is used, and a color of 0 counts as unset and clears the
							// background.
							Bitmap background = Utils.getNullableBitmapFromBytes(currentSituation.getImage());
							if (background != null) {
								BitmapDrawable bd = new BitmapDrawable(getResources(), background);
								layContainer.setBackground(bd);
							} else {
								if (backgroundColor != 0) {
									layContainer.setBackgroundColor(backgroundColor);
								} else {
									layContainer.setBackground(null);
								}
								
							}
							// Reloads orders so the filtering in hideNotVisibleAndFillAdapter uses
							// the situation just selected.
							List<Hsc__ScreenOrderHeader> headers = Utils.getDB().get_CallScreenOrderHeaders(situations);
							hideNotVisibleAndFillAdapter(headers);
						}
					});
					
				}
			}
		}, 0l, timeChange);
		
		return rootView;
	}
	
	/**
	 * Does nothing until onCreateView has assigned the views; only the list and the out-of-service
	 * panel are toggled, not the table.
	 */
	public void showOutOfService(boolean outOfService) {
		if (list != null && layOutOfService != null) {
			if (outOfService) {
				list.setVisibility(View.GONE);
				layOutOfService.setVisibility(View.VISIBLE);
			} else {
				list.setVisibility(View.VISIBLE);
				layOutOfService.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Re-reads configuration and screen and applies one of three header modes: rotating
	 * situations, scrolling banner, or logo with title. The old slide timer is cancelled first so
	 * repeated calls do not stack timers.
	 */
	private void loadDesign() {
		if (slideTimer != null) {
			slideTimer.cancel();
		}
		configuration = Utils.getDB().get_CallScreenConfig();
		screen = Utils.screen();
		
		// Situation screens get their background from the situation timer instead of here.
		if (!screen.isScreenForSituation()) {
			if (configuration.getBackground() != null) {
				final BitmapDrawable background = new BitmapDrawable(getResources(), 
						Utils.getBitmapFromBytes(configuration.getBackground(), main));
				layContainer.setBackground(background);
	        } else {
	        	if (configuration.getBackGroundColor() != 0) {
	        		backgroundColor = configuration.getBackGroundColor();
		        	layContainer.setBackgroundColor(backgroundColor);
	        	} else {
	        		layContainer.setBackground(null);
	        	}
	        	
	        }
		}
		
		if (screen.isScreenForSituation()) {
			situationHeader.setVisibility(View.VISIBLE);
			layHeader.setVisibility(View.GONE);
			visibleSituations = Utils.getDB().get_CallScreenSituations(screen.getScreenId());
			startSituationChangeTimer();
		} else if (configuration.isUseBanner()) {
			slide1.setVisibility(View.VISIBLE);
			slide2.setVisibility(View.VISIBLE);
			slide3.setVisibility(View.VISIBLE);
			
			// A single image goes into slide1 and starts no rotation. With two or more, images 0
			// and 1 go into slide2 and slide3, and the strip is shifted left by one slide width so
			// slide2 is the one in view.
			if (configuration.getImages().size() == 1) {
				final BitmapDrawable background = new BitmapDrawable(getResources(), 
						Utils.getBitmapFromBytes(configuration.getImages().get(0).getImage(), main));
				slide1.setImageDrawable(background);
			} else if (configuration.getImages().size() > 1) {
				final BitmapDrawable background1 = new BitmapDrawable(getResources(), 
						Utils.getBitmapFromBytes(configuration.getImages().get(0).getImage(), main));
				slide2.setImageDrawable(background1);
				final BitmapDrawable background2 = new BitmapDrawable(getResources(), 
						Utils.getBitmapFromBytes(configuration.getImages().get(1).getImage(), main));
				slide3.setImageDrawable(background2);
				
				((LinearLayout.LayoutParams) layHeader.getLayoutParams()).leftMargin = -screenWidth;
				
				// stepTime is in seconds; zero or negative falls back to 10 seconds, e.g. stepTime
				// 0 gives 10000 ms.
				int milliseconds = configuration.getStepTime() * 1000;
				if (milliseconds <= 0) {
					milliseconds = 10000;
				}
				slideTimer = new Timer();
				// First slide change happens one full period after scheduling, not immediately.
				slideTimer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						try {
							changeSlide();
						} catch (Exception e) { 
							e.printStackTrace(); 
						}
					}
				}, milliseconds, milliseconds);
			}

			layTitle.setVisibility(View.GONE);
			vwSeparator.setVisibility(View.GONE);
			situationHeader.setVisibility(View.GONE);
			layHeader.setVisibility(View.VISIBLE);
			layHeader.getLayoutParams().width = screenWidth * 3;
			stopSituationChangeTimer();
		} else {
			((LinearLayout.LayoutParams) layHeader.getLayoutParams()).leftMargin = 0;
			layHeader.getLayoutParams().width = screenWidth;
			layTitle.setVisibility(View.VISIBLE);
			vwSeparator.setVisibility(View.VISIBLE);
			slide1.setVisibility(View.GONE);
			slide2.setVisibility(View.GONE);
			slide3.setVisibility(View.GONE);
			layHeader.setVisibility(View.VISIBLE);
			situationHeader.setVisibility(View.GONE);
			stopSituationChangeTimer();
			
			if (configuration.getLogo() != null) {
				imgLogo.setImageBitmap(Utils.getBitmapFromBytes(configuration.getLogo(), main));
			} else {
				imgLogo.setImageBitmap(null);
			}
			
			((LinearLayout.LayoutParams) imgLogo.getLayoutParams()).setMargins(0, Utils.pxToDp(5), Utils.pxToDp(15), Utils.pxToDp(5));
			imgLogo.getLayoutParams().width = Utils.pxToDp(115);
			imgLogo.getLayoutParams().height = Utils.pxToDp(115);
			
			txtTitle.setTextSize(Utils.pxToDp(48));
			txtTitle.setTypeface(typeface, Typeface.BOLD);
			
			txtTitle.setText(configuration.getTitle());
			if (configuration.getTitleColor() == 0) {
				txtTitle.setTextColor(Color.BLACK);
			} else {
				txtTitle.setTextColor(configuration.getTitleColor());
			}
	
			// A separator color of 0 counts as unset. The gradient runs from transparent through
			// the color back to transparent, because the int 0 at both ends is fully transparent.
			final int defaultColor = Color.parseColor("#d8dadb");
			int sepColor = defaultColor;
			if (configuration.getSeparatorColor() != 0) {
				sepColor = configuration.getSeparatorColor();
			}
			final int[] georgeGradient = new int[] { 0, sepColor, 0 };
			final GradientDrawable georgeGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, georgeGradient);
	
			vwSeparator.setBackground(georgeGradientDrawable);
		}
		
		// Text color 0 counts as unset and falls back to black, for the situation header and both
		// table headers.
		if (configuration.getTextColor() == 0) {
			situationHeader.setTextColor(Color.BLACK);
			table1Header.setTextColor(Color.BLACK);
			table2Header.setTextColor(Color.BLACK);
		} else {
			situationHeader.setTextColor(configuration.getTextColor());
			table1Header.setTextColor(configuration.getTextColor());
			table2Header.setTextColor(configuration.getTextColor());
		}
		
		situationHeader.setTypeface(typeface, Typeface.BOLD);

		table1Header.setTypeface(typeface, Typeface.BOLD);
		table2Header.setTypeface(typeface, Typeface.BOLD);
		for (TextView view : table1Views) {
			view.setTypeface(typeface, Typeface.BOLD);
		}
		for (TextView view : table2Views) {
			view.setTypeface(typeface, Typeface.BOLD);
		}
		
		// Same transparent-color-transparent gradient, used for the list dividers and the table
		// separator, with its own configured color.
		final int defaultColor = Color.parseColor("#d8dadb");
		int sepColor = defaultColor;
		if (configuration.getTextSeparatorColor() != 0) {
			sepColor = configuration.getTextSeparatorColor();
		}
		final int[] georgeGradient = new int[] { 0, sepColor, 0 };
		final GradientDrawable georgeGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, georgeGradient);
		
		list.setDivider(georgeGradientDrawable);
		tableSeparator.setBackground(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, georgeGradient));
		list.setDividerHeight(1);
		
		if (screen.isReducedSizeOrders()) {
			table.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
		} else {
			table.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
		}
		
		txtOutOfService.setTypeface(typeface);
		if (configuration.getTextColor() == 0) {
			txtOutOfService.setTextColor(Color.BLACK);
		} else {
			txtOutOfService.setTextColor(configuration.getTextColor());
		}		
	}
	
	/**
	 * On every resume it asks the activity for full-screen mode and a reload of its current
	 * fragment.
	 */
	@Override
	public void onResume() {
		super.onResume();
		main.setFullScreenMode();
		main.reloadCurrentFragment();
	}

	/**
	 * Cancels both timers; onCreateView creates a new situation timer each time, because a
	 * cancelled Timer cannot be scheduled again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		situationChangeTimer.cancel();
		if (slideTimer != null) {
			slideTimer.cancel();
		}
	}
	
	/**
	 * A pending design change is applied first, so the screen object used by the filtering below
	 * is current.
	 */
	public void reloadOrders() {
		if (changeConfig) {
			loadDesign();
			changeConfig = false;
		}
		
		if (situations.equals("")) {
			situations = Utils.getDB().get_CallScreenSituationsAsString(Utils.screen().getScreenId());
		}
		List<Hsc__ScreenOrderHeader> headers = Utils.getDB().get_CallScreenOrderHeaders(situations);
		
		hideNotVisibleAndFillAdapter(headers);
	}

	/**
	 * Keeps a header when at least one of its lines is not canceled, has a state other than 5 or
	 * 6, and has a visible service type. The header is added unchanged, so its own line list still
	 * includes excluded lines; the local list only decides whether the header is included.
	 */
	private void hideNotVisibleAndFillAdapter(List<Hsc__ScreenOrderHeader> headers) {
		final List<Hsc__ScreenOrderHeader> filteredHeaders = new ArrayList<Hsc__ScreenOrderHeader>();

		final List<Integer> serviceTypes = getVisibleServiceTypes();
		Hsc__ScreenOrderHeader header;
		List<Hsc__ScreenOrderLine> lines;
		for (int i = 0; i < headers.size(); i++) {
			header = headers.get(i);
			final List<Hsc__ScreenOrderLine> allLines = header.getLines();
			lines = new ArrayList<Hsc__ScreenOrderLine>();
			for (final Hsc__ScreenOrderLine line : allLines) {
				if (!line.isCanceled()) {
					if (line.getState() != 5 && line.getState() != 6) {
						if (serviceTypes.contains(line.getServiceTypeId())) {
							lines.add(line);
						}
					}
				}
			}
			if (!lines.isEmpty()) {
				filteredHeaders.add(header);
			}
		}
		// Reduced-size screens draw into the table. In situation mode the headers are narrowed to
		// the current situation and the situation mask goes to the drawer; otherwise an empty mask
		// is passed.
		if (screen.isReducedSizeOrders()) {
			if (screen.isScreenForSituation()) {
				List<Hsc__ScreenOrderHeader> headersInSituation = getOrdersInSituation(filteredHeaders);
				ItemDrawer.setTableOrders(main, headersInSituation, table, table1Views, table2Views, tableSeparator.getId(), table1Header.getId(), table2Header.getId(), typeface, currentSituationString.toString());
			} else {
				ItemDrawer.setTableOrders(main, filteredHeaders, table, table1Views, table2Views, tableSeparator.getId(), table1Header.getId(), table2Header.getId(), typeface, "");
			}
		} else {
			adapter.setOrders(filteredHeaders);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns an empty list while no situation is selected. For example, with visible situation
	 * numbers 3, 7 and 9 and current number 7, the mask is "010". A header is kept when any of its
	 * lines, excluded ones included, reports situationVisible for that mask.
	 */
	private List<Hsc__ScreenOrderHeader> getOrdersInSituation(List<Hsc__ScreenOrderHeader> filteredHeaders) {
		List<Hsc__ScreenOrderHeader> headersInSituation = new ArrayList<>();
		if (currentSituation != null) {
			currentSituationString.setLength(0);
			for (Hsc__ScreenSituation situation : visibleSituations) {
				currentSituationString.append(situation.getSituationNumber() == currentSituation.getSituationNumber() ? "1" : "0");
			}
			
			for (final Hsc__ScreenOrderHeader header : filteredHeaders) {				
				for (final Hsc__ScreenOrderLine line : header.getLines()) {
					if (line.situationVisible(currentSituationString.toString())) {
						headersInSituation.add(header);
						break;
					}
				}
			}
		}
		return headersInSituation;
	}
	
	/**
	 * Runs on the slide timer thread; a scroll from -screenWidth to -2 * screenWidth brings the
	 * right slide into view.
	 */
	private void changeSlide() {
		if (animationFinished) {
			animateScroll(-screenWidth * 2, -screenWidth);
		}
	}
	
	/**
	 * The Animation is built on the first call and keeps that call's endPoint and start; later
	 * calls reuse it.
	 */
	private void animateScroll(final int endPoint, final float start) {
		animationFinished = false;
		if (animation == null) {
			animation = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layHeader.getLayoutParams();
					if (!animationFinished) {
						// With start = -w and endPoint = -2w this gives -w - w*t. For w = 1080 and
						// t = 0.5, that is -1080 - 540 = -1620; the margin goes from -1080 at t =
						// 0 to -2160 at t = 1.
						params.leftMargin = ((int)(endPoint * interpolatedTime)) - (int) (start * (interpolatedTime - 1)); 
						layHeader.setLayoutParams(params);
					}
					// Interpolated time 1 can be reported more than once; the flag makes sure
					// loadSlide and the margin reset run only once per scroll.
					if (interpolatedTime == 1 && !animationFinished) {
						loadSlide();
						params.leftMargin = -screenWidth;
						layHeader.setLayoutParams(params);
						animationFinished = true;
					}
				}
			};
			animation.setDuration(600);
		}
		// startAnimation is posted to the UI thread because animateScroll is reached from the
		// timer thread.
		main.runOnUiThread(() -> layHeader.startAnimation(animation));
	}
	
	/**
	 * Moves the slide that scrolled out on the left to the end, both in the list and among
	 * layHeader's children, then fills all three slides around slideIndex. With three images, the
	 * first call leaves images 0, 1 and 2 from left to right, the second call images 1, 2 and 0.
	 * The margin is then reset so the middle slide shows the image that was just scrolled into
	 * view.
	 */
	private void loadSlide() {
		try {
			if (!configuration.getImages().isEmpty()) {
				final ImageView last = slides.get(0); 
				slides.remove(0);
				slides.add(last);
				layHeader.removeView(last);
				layHeader.addView(last);
				slides.get(0).setImageBitmap(Utils.getBitmapFromBytes(configuration.getImages().get(slideIndex).getImage(), main));
				slideIndex++;
				if (slideIndex >= configuration.getImages().size()) {
					slideIndex = 0;
				}
				slides.get(1).setImageBitmap(Utils.getBitmapFromBytes(configuration.getImages().get(slideIndex).getImage(), main));
				if ((slideIndex + 1) >= configuration.getImages().size()) {
					slides.get(2).setImageBitmap(Utils.getBitmapFromBytes(configuration.getImages().get(0).getImage(), main));
				} else {
					slides.get(2).setImageBitmap(Utils.getBitmapFromBytes(configuration.getImages().get(slideIndex + 1).getImage(), main));
				}
				((LinearLayout.LayoutParams) layHeader.getLayoutParams()).leftMargin = -screenWidth;
			}
		} catch (final Exception e) {
			// Errors while rotating the slides are ignored
		}
	}
	
	/**
	 * Returns a list with the service types that must be visible
	 *
	 * @return list
	 */
	private List<Integer> getVisibleServiceTypes() {
		// A null mask makes types 1 to 7 visible.
		final List<Integer> result = new ArrayList<Integer>();
		String visibleServiceTypes = Utils.screen().getVisibleServiceTypes();
		if (visibleServiceTypes == null) {
			result.add(6);
			result.add(5);
			result.add(4);
			result.add(3);
			result.add(7);
			result.add(2);
			result.add(1);
		} else {
			// Reads the mask from its last character: offsets 0 to 5 from the right map to types
			// 6, 5, 4, 3 and 7, 2 and 1; only '1' counts, and characters further left are ignored.
			// For example, "100001" gives [6, 1, 0].
			int pos = visibleServiceTypes.length() - 1;
			char chr;
			for (int i = 0; i <= pos; i++) {
				chr = visibleServiceTypes.charAt(pos - i);
				if (chr == '1') {
					switch (i) {
					
					case 0:
						result.add(6);
						break;
					case 1:
						result.add(5);
						break;
					case 2:
						result.add(4);
						break;
					case 3:
						result.add(3);
						result.add(7);
						break;
					case 4:
						result.add(2);
						break;
					case 5:
						result.add(1);
						break;
					}
				}
			}
		}
		// Service type 0 is always visible
		result.add(0);
		return result;
	}
	
	/**
	 * screen, layHeader and typeface must already be assigned, as onCreateView does before calling
	 * this. The headers are built in code, sized from the display width, and placed in the table
	 * together with the separator.
	 */
	public void initializeTable() {
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		main.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;

		situationHeader = new TextView(main);
		table1Header = new TextView(main);
		table2Header = new TextView(main);
		
		ItemDrawer.createHeaders(width, situationHeader, table1Header, table2Header);
		if (screen.isScreenForSituation()) {
			situationHeader.setVisibility(View.VISIBLE);
			layHeader.setVisibility(View.GONE);
			visibleSituations = Utils.getDB().get_Hsc__ScreenSituations(screen.getScreenId());
			startSituationChangeTimer();
		} else {
			situationHeader.setVisibility(View.GONE);
			layHeader.setVisibility(View.VISIBLE);
		}

		tableSeparator = ItemDrawer.createSeparator(main, situationHeader.getId());
		ItemDrawer.createTableRow(main, table, table1Views, table2Views, tableSeparator.getId(), table1Header.getId(), table2Header.getId(), typeface);

		table.addView(situationHeader);
		table.addView(table1Header);
		table.addView(table2Header);
		table.addView(tableSeparator);
	}
	
	/**
	 * Only toggles the flag. The timer itself is scheduled in onCreateView and cancelled in
	 * onDestroyView.
	 */
	private void startSituationChangeTimer() {
		isSituationTimerEnabled = true;
	}
	
	/**
	 * Pauses situation rotation; the timer keeps ticking, but its task returns without doing
	 * anything until the flag is set again.
	 */
	private void stopSituationChangeTimer() {
		isSituationTimerEnabled = false;
	}
}

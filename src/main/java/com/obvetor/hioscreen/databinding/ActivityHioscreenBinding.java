/*
 * Binds the activity_hioscreen layout, whose root is a DrawerLayout, to one final field per
 * identified view. inflate builds the tree without letting the inflater attach it, optionally adds
 * it to a parent, and passes the root to bind. bind casts the root for rootView and drawerLayout
 * and finds the other thirty-six views by id in a fixed order. It stops at the first absent one
 * with a NullPointerException that names it. Only a fully resolved set reaches the private
 * constructor, so every public field of a returned binding is non-null.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.configuration.ControlledViewPager;
import com.obvetor.hioscreen.popups.ModalBackground;
import com.obvetor.hioscreen.popups.OrderPopup;
import com.obvetor.hioscreen.tabs.CustomTabLayout;

public final class ActivityHioscreenBinding implements ViewBinding {
  /**
   * Same DrawerLayout object as drawerLayout, both taken from the root in bind; getRoot returns
   * this one.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * bottomSeparator, closePanel and the two vertical separators are typed as plain View, so their
   * ids may belong to any view class.
   */
  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final ImageButton btnScreen;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final ImageButton btnSeller;

  @NonNull
  public final ImageButton btnShutDown;

  @NonNull
  public final ImageButton btnUndo;

  /**
   * Typed ImageView, unlike the other btn fields, so bind accepts any ImageView under this id,
   * ImageButton included, since ImageButton extends ImageView.
   */
  @NonNull
  public final ImageView btnWifi;

  @NonNull
  public final View closePanel;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout layBottomMenu;

  @NonNull
  public final LinearLayout layBtnsFiltre;

  /**
   * Found by id under the root, so here it is a descendant and never the root itself.
   */
  @NonNull
  public final RelativeLayout layContainer;

  @NonNull
  public final LinearLayout layProgress;

  /**
   * The Pendent, Preparing, Ready and ToPrepare suffixes repeat across the layProgress, lblStatus
   * and pbStatus fields, one view of each kind per suffix, and bind requires each one separately.
   */
  @NonNull
  public final RelativeLayout layProgressPendent;

  @NonNull
  public final RelativeLayout layProgressPreparing;

  @NonNull
  public final RelativeLayout layProgressReady;

  @NonNull
  public final RelativeLayout layProgressToPrepare;

  @NonNull
  public final TextView lblClock;

  @NonNull
  public final TextView lblStatus;

  @NonNull
  public final TextView lblStatusPendent;

  @NonNull
  public final TextView lblStatusPreparing;

  @NonNull
  public final TextView lblStatusReady;

  @NonNull
  public final TextView lblStatusToPrepare;

  @NonNull
  public final RelativeLayout leftDrawer;

  /**
   * ModalBackground, OrderPopup, ControlledViewPager and CustomTabLayout are classes from this
   * app's packages; the view under each id must be that class or a subclass, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final ModalBackground modalBackground;

  @NonNull
  public final OrderPopup orderPopup;

  @NonNull
  public final ControlledViewPager pager;

  @NonNull
  public final LinearLayout pbStatus;

  @NonNull
  public final LinearLayout pbStatusPendent;

  @NonNull
  public final LinearLayout pbStatusPreparing;

  @NonNull
  public final LinearLayout pbStatusReady;

  @NonNull
  public final LinearLayout pbStatusToPrepare;

  @NonNull
  public final HorizontalScrollView scrollBtnsFiltre;

  @NonNull
  public final LinearLayout slidePanel;

  @NonNull
  public final CustomTabLayout tabs;

  @NonNull
  public final View verticalSeparator1;

  @NonNull
  public final View verticalSeparator2;

  /**
   * Private, so instances come only from bind, which passes it non-null views; the arguments are
   * stored unchanged, in the same order as the fields.
   */
  private ActivityHioscreenBinding(@NonNull DrawerLayout rootView,
      @NonNull View bottomSeparator, @NonNull ImageButton btnScreen, @NonNull ImageButton btnSearch,
      @NonNull ImageButton btnSeller, @NonNull ImageButton btnShutDown,
      @NonNull ImageButton btnUndo, @NonNull ImageView btnWifi, @NonNull View closePanel,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout layBottomMenu,
      @NonNull LinearLayout layBtnsFiltre, @NonNull RelativeLayout layContainer,
      @NonNull LinearLayout layProgress, @NonNull RelativeLayout layProgressPendent,
      @NonNull RelativeLayout layProgressPreparing, @NonNull RelativeLayout layProgressReady,
      @NonNull RelativeLayout layProgressToPrepare, @NonNull TextView lblClock,
      @NonNull TextView lblStatus, @NonNull TextView lblStatusPendent,
      @NonNull TextView lblStatusPreparing, @NonNull TextView lblStatusReady,
      @NonNull TextView lblStatusToPrepare, @NonNull RelativeLayout leftDrawer,
      @NonNull ModalBackground modalBackground, @NonNull OrderPopup orderPopup,
      @NonNull ControlledViewPager pager, @NonNull LinearLayout pbStatus,
      @NonNull LinearLayout pbStatusPendent, @NonNull LinearLayout pbStatusPreparing,
      @NonNull LinearLayout pbStatusReady, @NonNull LinearLayout pbStatusToPrepare,
      @NonNull HorizontalScrollView scrollBtnsFiltre, @NonNull LinearLayout slidePanel,
      @NonNull CustomTabLayout tabs, @NonNull View verticalSeparator1,
      @NonNull View verticalSeparator2) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.btnScreen = btnScreen;
    this.btnSearch = btnSearch;
    this.btnSeller = btnSeller;
    this.btnShutDown = btnShutDown;
    this.btnUndo = btnUndo;
    this.btnWifi = btnWifi;
    this.closePanel = closePanel;
    this.drawerLayout = drawerLayout;
    this.layBottomMenu = layBottomMenu;
    this.layBtnsFiltre = layBtnsFiltre;
    this.layContainer = layContainer;
    this.layProgress = layProgress;
    this.layProgressPendent = layProgressPendent;
    this.layProgressPreparing = layProgressPreparing;
    this.layProgressReady = layProgressReady;
    this.layProgressToPrepare = layProgressToPrepare;
    this.lblClock = lblClock;
    this.lblStatus = lblStatus;
    this.lblStatusPendent = lblStatusPendent;
    this.lblStatusPreparing = lblStatusPreparing;
    this.lblStatusReady = lblStatusReady;
    this.lblStatusToPrepare = lblStatusToPrepare;
    this.leftDrawer = leftDrawer;
    this.modalBackground = modalBackground;
    this.orderPopup = orderPopup;
    this.pager = pager;
    this.pbStatus = pbStatus;
    this.pbStatusPendent = pbStatusPendent;
    this.pbStatusPreparing = pbStatusPreparing;
    this.pbStatusReady = pbStatusReady;
    this.pbStatusToPrepare = pbStatusToPrepare;
    this.scrollBtnsFiltre = scrollBtnsFiltre;
    this.slidePanel = slidePanel;
    this.tabs = tabs;
    this.verticalSeparator1 = verticalSeparator1;
    this.verticalSeparator2 = verticalSeparator2;
  }

  /**
   * Returns the DrawerLayout type, narrowing ViewBinding's View return, so callers can use drawer
   * methods without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching: the root gets no parent layout parameters and stays detached until
   * the caller adds getRoot() to a hierarchy.
   */
  @NonNull
  public static ActivityHioscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHioscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own DrawerLayout root rather
    // than the parent, which bind needs; the parent, if any, still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_hioscreen, parent, false);
    // Passing true with a null parent throws NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHioscreenBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    // The block only completes by returning; every break skips to the code after it, with id
    // holding the lookup that just failed.
    missingId: {
      // ViewBindings.findChildViewById searches only below the root, which is why the root's own
      // roles are filled by casts instead of lookups.
      id = R.id.bottomSeparator;
      // Assigned only if found; a null result breaks out before the next id is assigned, so later
      // lookups never run.
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first null, so if both btnSearch and pager
      // were absent the message would name btnSearch.
      id = R.id.btnScreen;
      ImageButton btnScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnScreen == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnSeller;
      ImageButton btnSeller = ViewBindings.findChildViewById(rootView, id);
      if (btnSeller == null) {
        break missingId;
      }

      id = R.id.btnShutDown;
      ImageButton btnShutDown = ViewBindings.findChildViewById(rootView, id);
      if (btnShutDown == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      ImageButton btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.btnWifi;
      ImageView btnWifi = ViewBindings.findChildViewById(rootView, id);
      if (btnWifi == null) {
        break missingId;
      }

      id = R.id.closePanel;
      View closePanel = ViewBindings.findChildViewById(rootView, id);
      if (closePanel == null) {
        break missingId;
      }

      // The root is cast here, after the first eight lookups; a non-DrawerLayout root with all
      // eight present throws ClassCastException, while a missing one of those eight is reported
      // first as absent.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.layBottomMenu;
      LinearLayout layBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (layBottomMenu == null) {
        break missingId;
      }

      id = R.id.layBtnsFiltre;
      LinearLayout layBtnsFiltre = ViewBindings.findChildViewById(rootView, id);
      if (layBtnsFiltre == null) {
        break missingId;
      }

      id = R.id.layContainer;
      RelativeLayout layContainer = ViewBindings.findChildViewById(rootView, id);
      if (layContainer == null) {
        break missingId;
      }

      id = R.id.layProgress;
      LinearLayout layProgress = ViewBindings.findChildViewById(rootView, id);
      if (layProgress == null) {
        break missingId;
      }

      id = R.id.layProgressPendent;
      RelativeLayout layProgressPendent = ViewBindings.findChildViewById(rootView, id);
      if (layProgressPendent == null) {
        break missingId;
      }

      id = R.id.layProgressPreparing;
      RelativeLayout layProgressPreparing = ViewBindings.findChildViewById(rootView, id);
      if (layProgressPreparing == null) {
        break missingId;
      }

      id = R.id.layProgressReady;
      RelativeLayout layProgressReady = ViewBindings.findChildViewById(rootView, id);
      if (layProgressReady == null) {
        break missingId;
      }

      id = R.id.layProgressToPrepare;
      RelativeLayout layProgressToPrepare = ViewBindings.findChildViewById(rootView, id);
      if (layProgressToPrepare == null) {
        break missingId;
      }

      // Found like any other TextView; bind only stores it and sets no text.
      id = R.id.lblClock;
      TextView lblClock = ViewBindings.findChildViewById(rootView, id);
      if (lblClock == null) {
        break missingId;
      }

      id = R.id.lblStatus;
      TextView lblStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblStatus == null) {
        break missingId;
      }

      id = R.id.lblStatusPendent;
      TextView lblStatusPendent = ViewBindings.findChildViewById(rootView, id);
      if (lblStatusPendent == null) {
        break missingId;
      }

      id = R.id.lblStatusPreparing;
      TextView lblStatusPreparing = ViewBindings.findChildViewById(rootView, id);
      if (lblStatusPreparing == null) {
        break missingId;
      }

      id = R.id.lblStatusReady;
      TextView lblStatusReady = ViewBindings.findChildViewById(rootView, id);
      if (lblStatusReady == null) {
        break missingId;
      }

      id = R.id.lblStatusToPrepare;
      TextView lblStatusToPrepare = ViewBindings.findChildViewById(rootView, id);
      if (lblStatusToPrepare == null) {
        break missingId;
      }

      // The resource id is left_drawer while the field is leftDrawer; the error message would show
      // the resource name, left_drawer.
      id = R.id.left_drawer;
      RelativeLayout leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.modalBackground;
      ModalBackground modalBackground = ViewBindings.findChildViewById(rootView, id);
      if (modalBackground == null) {
        break missingId;
      }

      id = R.id.orderPopup;
      OrderPopup orderPopup = ViewBindings.findChildViewById(rootView, id);
      if (orderPopup == null) {
        break missingId;
      }

      // A view of another class under this id fails at this assignment with ClassCastException,
      // not with the missing-view error below.
      id = R.id.pager;
      ControlledViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pbStatus;
      LinearLayout pbStatus = ViewBindings.findChildViewById(rootView, id);
      if (pbStatus == null) {
        break missingId;
      }

      id = R.id.pbStatusPendent;
      LinearLayout pbStatusPendent = ViewBindings.findChildViewById(rootView, id);
      if (pbStatusPendent == null) {
        break missingId;
      }

      id = R.id.pbStatusPreparing;
      LinearLayout pbStatusPreparing = ViewBindings.findChildViewById(rootView, id);
      if (pbStatusPreparing == null) {
        break missingId;
      }

      id = R.id.pbStatusReady;
      LinearLayout pbStatusReady = ViewBindings.findChildViewById(rootView, id);
      if (pbStatusReady == null) {
        break missingId;
      }

      id = R.id.pbStatusToPrepare;
      LinearLayout pbStatusToPrepare = ViewBindings.findChildViewById(rootView, id);
      if (pbStatusToPrepare == null) {
        break missingId;
      }

      id = R.id.scrollBtnsFiltre;
      HorizontalScrollView scrollBtnsFiltre = ViewBindings.findChildViewById(rootView, id);
      if (scrollBtnsFiltre == null) {
        break missingId;
      }

      // slidePanel and closePanel are both required; bind checks presence only, not how they sit
      // inside the drawer.
      id = R.id.slidePanel;
      LinearLayout slidePanel = ViewBindings.findChildViewById(rootView, id);
      if (slidePanel == null) {
        break missingId;
      }

      id = R.id.tabs;
      CustomTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.verticalSeparator1;
      View verticalSeparator1 = ViewBindings.findChildViewById(rootView, id);
      if (verticalSeparator1 == null) {
        break missingId;
      }

      // Last lookup; getting past this check means all thirty-six children were found.
      id = R.id.verticalSeparator2;
      View verticalSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (verticalSeparator2 == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, so rootView and drawerLayout are
      // the same object.
      return new ActivityHioscreenBinding((DrawerLayout) rootView, bottomSeparator, btnScreen,
          btnSearch, btnSeller, btnShutDown, btnUndo, btnWifi, closePanel, drawerLayout,
          layBottomMenu, layBtnsFiltre, layContainer, layProgress, layProgressPendent,
          layProgressPreparing, layProgressReady, layProgressToPrepare, lblClock, lblStatus,
          lblStatusPendent, lblStatusPreparing, lblStatusReady, lblStatusToPrepare, leftDrawer,
          modalBackground, orderPopup, pager, pbStatus, pbStatusPendent, pbStatusPreparing,
          pbStatusReady, pbStatusToPrepare, scrollBtnsFiltre, slidePanel, tabs, verticalSeparator1,
          verticalSeparator2);
    }
    // getResourceName gives the full name of the failed id, e.g. the entry for R.id.tabs when
    // every earlier lookup succeeded; the NullPointerException then reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

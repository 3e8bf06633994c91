/*
 * Runs the robot map screen. onCreate wires the buttons to MapBuildingPresenter, loads the host's
 * map page into a WebView and asks the presenter to reload the points. Marking a point and drawing
 * a path share one position event. markCurrentPosition stores the name and point type, then asks
 * for the position. onPositionObtained then either marks that point and resets the type to 0, or,
 * with no mark pending, feeds the position to the path being drawn. The screen registers on
 * EventBus in onCreate; onDestroy unregisters it, drops an unsaved path and sets
 * mapScreenDestroyed to true.
 */
package com.obvetor.hiobot.map;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.drademex.lib_drademex_event.event.Event;
import com.obvetor.common.activity.BaseActivity;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.dialog.PointNameInputDialog;
import com.obvetor.hiobot.utils.MapWebViewChromeClient;
import com.obvetor.hiobot.utils.MapWebViewClient;
import com.obvetor.hiobot.utils.ToastUtils;
import com.obvetor.hiobot.utils.WebViewHolder;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.databinding.ActivityHiobotMapBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Map screen of the robot (layout activity_hiobot_map): the robot's own map page in a web view, the
 * operation bar (map building, drawing a path) and the panel that marks the charging, table, kitchen
 * and recycling points where the robot stands. A mark asks the robot for its position
 * (MapBuildingPresenter), and the position event marks the point; while a path is drawn the positions
 * go to the presenter's path instead. While open, the controller's mapScreenDestroyed is false.
 */
public class HiobotMapActivity extends BaseActivity implements MapBuildingContract.View, PointNameInputDialog.OnClickListener {

    private MainController controller;
    private MapBuildingPresenter presenter;
    private ActivityHiobotMapBinding binding;
    private WebViewHolder webViewHolder;
    private PointNameInputDialog pointNameInputDialog;
    /**
     * Name of the table being marked; the other points have fixed names.
     */
    private String pointName = "";
    private boolean drawingPath = false;
    private CharSequence startPathLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHiobotMapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        controller = MainController.getInstance();
        controller.mapScreenDestroyed = false;
        presenter = new MapBuildingPresenter(this, controller);
        // Registration happens in onCreate, before any button can ask for a position, so the
        // answering event has a subscriber.
        EventBus.getDefault().register(this);

        // Only the confirm button closes the screen; any other button just dismisses the dialog.
        binding.tvExit.setOnClickListener(v -> EasyDialog.getInstance(this).confirm(MsgCloud.getMessage("mapExitAsk"), (dialog, viewId) -> {
            dialog.dismiss();
            if (viewId == R.id.btn_confirm) {
                finish();
            }
        }));
        binding.tvBackToMainPage.setOnClickListener(v -> finish());
        // The map is changed from the configuration hub's map list.
        binding.tvChangeMap.setVisibility(View.GONE);
        binding.tvRestartConstructMap.setOnClickListener(v -> presenter.changeToConstructMap());
        binding.tvSaveMap.setOnClickListener(v -> presenter.saveMap());
        binding.tvExitConstructMap.setOnClickListener(v -> presenter.exitWithoutSaving());
        // The layout's own caption is kept so the button can show it again once the path is saved.
        startPathLabel = binding.tvStartPath.getText();
        // One button toggles between starting a path and saving it. drawingPath also decides, in
        // onPositionObtained, whether incoming positions go to the path.
        binding.tvStartPath.setOnClickListener(v -> {
            if (drawingPath) {
                drawingPath = false;
                binding.tvStartPath.setText(startPathLabel);
                presenter.savePath(this);
            } else {
                drawingPath = true;
                binding.tvStartPath.setText(MsgCloud.getMessage("save"));
                presenter.startDrawPath(this);
            }
        });
        binding.tvMarkChargingPile.setOnClickListener(v -> markCurrentPosition(1, ""));
        binding.tvMarkDeliveryPoint.setOnClickListener(v -> {
            // Table: its name first
            if (pointNameInputDialog == null) {
                // The name dialog is created once and reused; its confirm button calls back into
                // onClick below.
                pointNameInputDialog = new PointNameInputDialog(this);
                pointNameInputDialog.setOnClickListener(this);
            }
            pointNameInputDialog.show();
        });
        binding.tvMarkProductPoint.setOnClickListener(v -> markCurrentPosition(3, ""));
        binding.tvMarkRecyclingPoint.setOnClickListener(v -> markCurrentPosition(4, ""));

        binding.tvHostIp.setText(controller.getHostIP());
        binding.tvHostname.setText(controller.getHostName());

        webViewHolder = new WebViewHolder(this);
        WebView webView = webViewHolder.getView();
        webView.setWebChromeClient(new MapWebViewChromeClient());
        webView.setWebViewClient(new MapWebViewClient(null));
        webView.loadUrl("http://" + controller.getHostIP());
        // Index 0 makes the web view the first child of the layout, drawn under the layout's other
        // children.
        binding.webLayout.addView(webView, 0);

        presenter.reloadPoints(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view is resumed and paused together with the screen.
        webViewHolder.onResume();
    }

    @Override
    protected void onPause() {
        webViewHolder.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A path that was started but never saved is dropped when the screen goes away.
        presenter.abandonPath();
        controller.mapScreenDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onClick(Dialog dialog, String input) {
        // A null or empty name keeps the dialog open and shows a hint. A name dismisses the dialog
        // and marks a table (type 2) under that name.
        if (input != null && !input.isEmpty()) {
            dialog.dismiss();
            markCurrentPosition(2, input);
        } else {
            ToastUtils.showLongToast(MsgCloud.getMessage("nameCanNotBeEmpty"));
        }
    }

    /**
     * pointType as MapBuildingPresenter knows it: 1 charging pile, 2 table, 3 kitchen, 4
     * recycling point.
     */
    private void markCurrentPosition(int pointType, String name) {
        // The name and type are stored before the request, because the position arrives later as
        // an event that reads both.
        pointName = name;
        presenter.setPointType(pointType);
        presenter.getCurrentPosition();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionObtained(Event.OnPositionEvent event) {
        // A pending mark comes first: while a type is set, the next position marks that point even
        // during path drawing. Resetting the type to 0 sends later positions back to the path.
        // With no type and no path being drawn, the position is ignored.
        if (presenter.getPointType() != 0) {
            presenter.markPoint(this, event.position, pointName);
            presenter.setPointType(0);
        } else if (drawingPath) {
            presenter.onPositionLoaded(event.position);
        }
    }

    @Override
    public void onReloadFailed() {
        ToastUtils.showShortToast(MsgCloud.getMessage("mapTextPageLoadFailed"));
    }

    @Override
    public void onReloadSuccess() {
    }

    @Override
    public void onPathSaveFailed(String message) {
        // Both outcomes dismiss the EasyDialog; only a failure also shows the message.
        EasyDialog.getInstance(this).dismiss();
        ToastUtils.showLongToast(message);
    }

    @Override
    public void onPathSaveSuccess() {
        EasyDialog.getInstance(this).dismiss();
    }
}

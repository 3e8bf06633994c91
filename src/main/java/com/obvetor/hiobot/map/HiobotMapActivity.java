package com.obvetor.hiobot.map;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drademex.lib_drademex_event.event.Event;
import com.obvetor.common.activity.BaseActivity;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.controls.menus.OnHioBotMenuSelected;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.dialog.PointNameInputDialog;
import com.obvetor.hiobot.utils.MapWebViewChromeClient;
import com.obvetor.hiobot.utils.MapWebViewClient;
import com.obvetor.hiobot.utils.ToastUtils;
import com.obvetor.hiobot.utils.WebViewHolder;
import com.obvetor.hioscreen.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Map screen of the robot (layout activity_map_building): the robot's own map page in a web view
 * and a menu to mark the table, charging, kitchen and recycling points where the robot stands.
 * A mark asks the robot for its position (MapBuildingPresenter), and the position event marks the
 * point. While open, the controller's mapScreenDestroyed is false.
 */
public class HiobotMapActivity extends BaseActivity implements MapBuildingContract.View, OnHioBotMenuSelected, PointNameInputDialog.OnClickListener {

    private MainController controller;
    private MapBuildingPresenter presenter;
    private WebViewHolder webViewHolder;
    private PointNameInputDialog pointNameInputDialog;
    /**
     * Name of the table being marked; the other points have fixed names.
     */
    private String pointName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_building);

        controller = MainController.getInstance();
        controller.mapScreenDestroyed = false;
        presenter = new MapBuildingPresenter(this, controller);
        EventBus.getDefault().register(this);

        HioBotMapMainMenu menu = findViewById(R.id.linearLayout);
        menu.setOnHioBotMenuSelected(this);
        menu.reconfigure();

        TextView tvHostIp = findViewById(R.id.tv_host_ip);
        tvHostIp.setText(controller.getHostIP());
        TextView tvHostname = findViewById(R.id.tv_hostname);
        tvHostname.setText(controller.getHostName());

        webViewHolder = new WebViewHolder(this);
        WebView webView = webViewHolder.getView();
        webView.setWebChromeClient(new MapWebViewChromeClient());
        webView.setWebViewClient(new MapWebViewClient(null));
        webView.loadUrl("http://" + controller.getHostIP());
        FrameLayout webLayout = findViewById(R.id.web_layout);
        webLayout.addView(webView, 0);

        presenter.reloadPoints(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        presenter.abandonPath();
        controller.mapScreenDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onHioBotMenuOptionSelected(int option) {
        switch (option) {
            case 20:
                // Table: its name first
                if (pointNameInputDialog == null) {
                    pointNameInputDialog = new PointNameInputDialog(this);
                    pointNameInputDialog.setOnClickListener(this);
                }
                pointNameInputDialog.show();
                break;
            case 21:
                markCurrentPosition(1, "");
                break;
            case 22:
                markCurrentPosition(3, "");
                break;
            case 23:
                markCurrentPosition(4, "");
                break;
            case 7:
                EasyDialog.getInstance(this).confirm(MsgCloud.getMessage("mapExitAsk"), (dialog, viewId) -> {
                    dialog.dismiss();
                    if (viewId == R.id.btn_confirm) {
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void onClick(Dialog dialog, String input) {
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
        pointName = name;
        presenter.setPointType(pointType);
        presenter.getCurrentPosition();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionObtained(Event.OnPositionEvent event) {
        if (presenter.getPointType() != 0) {
            presenter.markPoint(this, event.position, pointName);
            presenter.setPointType(0);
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
        EasyDialog.getInstance(this).dismiss();
        ToastUtils.showLongToast(message);
    }

    @Override
    public void onPathSaveSuccess() {
        EasyDialog.getInstance(this).dismiss();
    }
}

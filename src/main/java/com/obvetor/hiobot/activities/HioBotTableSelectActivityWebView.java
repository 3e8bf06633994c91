/*
 * Shows a table-selection web page in a WebView, with a single exit row in the side menu. On every
 * resume, a background task reads host, port and customer id from the local Realm configuration.
 * It then sends an HTTPS login request and takes the x-auth-token response header. Back on the UI
 * thread it builds a JSON object with that token, Base64-encodes it and loads the front-end URL
 * with it as the info parameter. MapWebViewClient reports page events back here: the first
 * finished page puts the WebView into the layout and hides the exit row, and the first error shows
 * a delayed failure warning. A loading dialog covers the whole sequence; cancelling it or a failed
 * login closes the activity.
 */
package com.obvetor.hiobot.activities;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.common.activity.BaseActivity;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.utils.MapWebViewChromeClient;
import com.obvetor.hiobot.utils.MapWebViewClient;
import com.obvetor.hiobot.utils.WebViewHolder;
import com.obvetor.hioscreen.R;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HioBotTableSelectActivityWebView extends BaseActivity implements View.OnClickListener, MapWebViewClient.OnMapWebViewEventListener {
	/**
	 * Menu rows keyed by view id. createOptionMenu fills this map, and onPageFinished looks up the
	 * exit row here, so that row must exist before a page finishes.
	 */
	protected Map<Integer, View> views;
	private FrameLayout webLayout;
	private WebView mWebView;
	private MainController controller;
	/**
	 * Supplies the WebView and receives the activity's resume and pause calls.
	 */
	private WebViewHolder instance;
	/**
	 * receiveError limits the failure warning to one per activity instance; urlLoaded records that
	 * the WebView is already in the layout. Neither is ever reset.
	 */
	private boolean receiveError = false, urlLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tableselect);
		this.views = new HashMap<>();
		controller = MainController.getInstance();

		LinearLayout layoutMenu = (LinearLayout) findViewById(R.id.layoutMenu);
		layoutMenu.addView(createOptionMenu(MsgCloud.getMessage("mapExit"), 7, layoutMenu));

		instance = new WebViewHolder(this);
		mWebView = instance.getView();
		mWebView.setWebChromeClient(new MapWebViewChromeClient());
		mWebView.setWebViewClient(new MapWebViewClient(this));
		mWebView.getSettings().setJavaScriptEnabled(true);
		webLayout = (FrameLayout) findViewById(R.id.web_layout_table);
	}

	@Override
	public void onResume() {
		super.onResume();
		instance.onResume();
		// Every resume shows the loading dialog again and repeats the login and page load.
		showLoading(MsgCloud.getMessage("loading"));
		loadWebTables();
	}

	@Override
	public void onPause() {
		super.onPause();
		instance.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_exit_construct_map:
				// Exits only after confirmation; any other button just closes the dialog.
				EasyDialog.getInstance(this).confirm(MsgCloud.getMessage("mapExitAsk"), new EasyDialog.OnViewClickListener() {
                    @Override
                    public void onViewClick(Dialog dialog, int viewId) {
                        dialog.dismiss();
                            if (viewId == R.id.btn_confirm) {
                                finish();
                            }
                    }
                });
				break;
		}
	}

	private void showLoading(String message){
		// Cancelling the loading dialog also closes the activity, which stops waiting for the
		// page.
		EasyDialog.getCancelableLoadingInstance(HioBotTableSelectActivityWebView.this).loadingCancelable(message, new EasyDialog.OnViewClickListener() {
			@Override
			public void onViewClick(Dialog dialog, int viewId) {
				dialog.dismiss();
				finish();
			}
		});
	}

	private void hideLoading(){
		// Checks that a dialog is showing before dismissing, so several paths can call this safely
		// in any order.
		if (EasyDialog.isShow()){
			EasyDialog.getInstance().dismiss();
		}
	}

	private View createOptionMenu(String title, int optionCode, LinearLayout layoutMenu) {

		int size_menu_font = Utils.pxToDp(20);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/open_sans_semi_bold.ttf");

		// Create a dynamic menu option
		LayoutInflater inflater = LayoutInflater.from(getBaseContext());
		View rowView = inflater.inflate(R.layout.menu_list_item, layoutMenu, false);

		ImageView buttImagen = (ImageView) rowView.findViewById(R.id.buttonImage);
		TextView buttTexto = (TextView) rowView.findViewById(R.id.buttonText);
		buttTexto.setTextColor(Color.WHITE);
		buttTexto.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_menu_font);
		buttTexto.setTypeface(typeface, Typeface.BOLD);
		buttTexto.setText(title);

		// Only option code 7 gets the exit id and the back icon. That id is the key that onClick
		// and onPageFinished rely on.
		if (optionCode == 7) {
			rowView.setId(R.id.tv_exit_construct_map);
			buttImagen.setImageResource(R.drawable.hbm_back);
		}

		rowView.setOnClickListener(this);

		// Stores the row under its id, which the exit row gets from the line above.
		views.put(rowView.getId(), rowView);

		return rowView;
	}

    @Override
    public void onPageStart(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // onPageFinished can fire more than once. Only the first call moves the WebView into the
        // layout; every call hides the loading dialog.
        if (urlLoaded) {
            hideLoading();
            return;
        }
        // Clearing first ensures the WebView is the layout's only child when it is inserted at
        // index 0.
        webLayout.removeAllViews();
        webLayout.addView(mWebView, 0);
        hideLoading();
        urlLoaded = true;
		// Hides the exit row once the page is shown. The lookup depends on the row created in
		// onCreate with code 7.
		views.get(R.id.tv_exit_construct_map).setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the first error is handled; later errors for this instance are ignored.
        if (!receiveError) {
            receiveError = true;
            hideLoading();
            // Waits 1000 ms on the controller's handler before warning. Only the confirm button
            // dismisses the warning and closes the activity.
            controller.mHandler.postDelayed(() -> {
				EasyDialog.getInstance(HioBotTableSelectActivityWebView.this).warn(MsgCloud.getMessage("mapTextPageLoadFailed"), new EasyDialog.OnViewClickListener() {
					@Override
					public void onViewClick(Dialog dialog, int viewId) {
						if (viewId == R.id.btn_confirm) {
							dialog.dismiss();
							finish();
						}
					}
				});
			}, 1000);
        }
    }
    private void loadWebTables() {
        Utils.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so the finally block can disconnect on every path.
                HttpURLConnection connection = null;
                try {
                    // Reads the configuration on this worker thread through a Realm instance
                    // obtained for the thread.
                    Realm realm = Utils.getDB().getRealmThread();
                    Hsc__Configuration config = Utils.getDB().getHscConfiguration(realm);
                    int custId = config.getCustomerId();
                    String ip = config.getIpAddress();
                    int port = config.getPort();
                    // The same customer id and language code are sent again in the JSON built
                    // below.
                    URL url = new URL("https://" + ip + ":" + port + "/ErpCloud/session/login?user=robot@company.example&password=PASSWORD_PLACEHOLDER&customerId=" + custId + "&specType=2&languageIsoCode=es");

                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000); // Timeout de conexón en milisegundos
                    connection.setReadTimeout(5000); // Timeout de lectura en milisegundos

                    connection.connect(); // Inicia la conexión

                    // Lee la primera línea de la respuesta
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    // Only the first line is read, and it is discarded; the outcome depends only
                    // on the status code and the auth header.
                    reader.readLine();
                    reader.close();

                    // Any status from 200 to 298 counts as success. For error statuses
                    // HttpURLConnection's getInputStream throws first, so those normally end in
                    // the IOException branch.
                    if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 299) {
                        final String token = connection.getHeaderField("x-auth-token");
                        HioBotTableSelectActivityWebView.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("tableSelect", true);
                                    object.put("customerId", custId);
                                    object.put("specType", 2);
                                    object.put("token", token);
                                    object.put("languageIsoCode", "es");
                                    // The JSON's UTF-8 bytes are Base64-encoded and passed as the
                                    // info parameter of the front end's login route.
                                    String base64 = Base64.encodeToString(object.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                                    mWebView.loadUrl("https://" + ip + ":" + port + "/icgfront/#/login?info=" + base64);
                                } catch (Exception e) {
                                    // A failure while building the JSON closes the activity.
                                    finish();
                                }
                            }
                        });
                    } else {
                        // A status outside the accepted range hides the loading dialog and closes
                        // the activity.
                        runOnUiThread(() -> {
                            hideLoading();
                            finish();
                        });
                    }
                } catch (IOException e) {
                    // Covers connection failures, the 5-second connect and read timeouts, and
                    // error responses. Each of these hides the loading dialog and closes the
                    // activity.
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideLoading();
                        finish();
                    });
                } finally {
                    // Releases the connection on success and on failure alike.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}

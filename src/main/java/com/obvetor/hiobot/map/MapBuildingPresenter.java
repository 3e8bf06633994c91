/*
 * Drives the map-building screen: it switches the controller between mode 1 (map construction) and
 * mode 2 (navigation), marks typed points, and reloads point and route data from the robot over
 * HTTP into shared preferences. It also records a driven path. startDrawPath creates pointList and
 * starts a main-thread poll that asks for the current position once per second. onPositionLoaded
 * keeps a point each time the robot is more than 1 m from the last kept point. savePath stops the
 * poll, asks for a route name, and merges the path into the robot's stored routes. startDrawPath
 * must run before onPositionLoaded, and savePath or abandonPath end the poll.
 */
package com.obvetor.hiobot.map;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.application.API;
import com.obvetor.hiobot.application.Route;
import com.obvetor.hiobot.application.ServiceFactory;
import com.obvetor.hiobot.application.SpManager;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.utils.ToastUtils;
import com.obvetor.hioscreen.R;
import com.drademex.lib_drademex_event.event.Event;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 地图建立的Presenter
 */
public class MapBuildingPresenter implements MapBuildingContract.Presenter {
    /**
     * Holds 1 for construction or 2 for navigation; changeToConstructMap and changeToNavMode set
     * it, and saveMap and exitWithoutSaving reset it to 2.
     */
    private int currentMode = 2; //默认为导航模式
    private boolean isBackFromMapScanning = false;//是否从地图扫描进入配置界面
    final MapBuildingContract.View view;
    /**
     * Selects what markPoint records: 1 charge pile, 2 delivery, 3 production, 4 recycling; any
     * other value makes markPoint do nothing.
     */
    private int pointType;
    /**
     * Null until startDrawPath runs. Each entry is an [x, y] pair. The main-thread poll appends to
     * it, and savePath's background thread sends the same list.
     */
    List<List<Float>> pointList;//记录一段线路的所有移动位置点
    private MainController controller;
    /**
     * Bound to the main looper, so the polling runnable and the delayed save step run on the UI
     * thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    public MapBuildingPresenter(MapBuildingContract.View view, MainController controller) {
        this.view = view;
        this.controller = controller;
    }

    /**
     * Returns the same list this presenter mutates and clears, or null before startDrawPath.
     */
    public List<List<Float>> getPointList() {
        return pointList;
    }

    public boolean isBackFromMapScanning() {
        return isBackFromMapScanning;
    }

    public void setBackFromMapScanning(boolean backFromMapScanning) {
        isBackFromMapScanning = backFromMapScanning;
    }

    @Override
    public void changeToConstructMap() {
        currentMode = 1;
        changeMode(1);
    }

    @Override
    public void changeToNavMode() {
        currentMode = 2;
        changeMode(2);
    }

    @Override
    public void saveMap() {
        // Only resets the mode field and asks the controller to save; changeMode is not called
        // here.
        currentMode = 2;
        controller.saveMap();//保存地图
    }

    private void changeMode(int mode) {
        controller.changeMode(mode);
    }

    public void setPointType(int type) {
        this.pointType = type;
    }

    public int getPointType() {
        return pointType;
    }

    @Override
    public void getCurrentPosition() {
        controller.getCurrentPosition();
    }

    @Override
    public void exitWithoutSaving() {
        currentMode = 2;
        changeMode(2);
    }

    @Override
    public void markPoint(Context context, String[] arr, String name) {
        // Only the delivery type uses the caller's name; the charge type sends a position shifted
        // in front of the pile by getChargePointLocation instead of arr itself.
        if (pointType == 1) {
            //获取充电桩到达位置
            String[] chargePoint = getChargePointLocation(arr);
            controller.markPoint(chargePoint, "charging_pile", "charge");
        } else if (pointType == 2) {
            controller.markPoint(arr, name, "delivery");
        } else if (pointType == 3) {
            controller.markPoint(arr, "product_point", "production");
        } else if (pointType == 4) {
            controller.markPoint(arr, "recycling_point", "recycle");
        }
    }

    @Override
    public void reloadPoints(Context context) {
        String ipAddress = controller.getHostIP();
        // With no host IP, neither onReloadSuccess nor onReloadFailed is called.
        if (TextUtils.isEmpty(ipAddress)) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Throwable {
                //（1）请求用点信息
                Map<String, List<String>> pointResponse = ServiceFactory.getRobotService().fetchPoints(API.fetchPointAPI(ipAddress)).execute().body();
                // A null body skips the write, so the previously cached KEY_POINT_INFO value
                // stays.
                if (pointResponse != null) {
                    SpManager.getInstance().edit().putString("KEY_POINT_INFO", new Gson().toJson(pointResponse)).apply();
                }
                //（2）请求路径信息
                Map<String, List<List<Float>>> routeResponse = ServiceFactory.getRobotService().fetchRoutes(API.fetchRoutesAPI(ipAddress)).execute().body();
                if (routeResponse != null) {
                    // Turns the name-to-points map into Route objects, in the map's iteration
                    // order, before caching them as JSON under KEY_ROUTE_INFO.
                    List<Route> list = new ArrayList<>();
                    for (Map.Entry<String, List<List<Float>>> entry : routeResponse.entrySet()) {
                        Route route = new Route(entry.getKey(), entry.getValue());
                        list.add(route);
                    }
                    SpManager.getInstance().edit().putString("KEY_ROUTE_INFO", new Gson().toJson(list)).apply();
                }
                // Nothing is ever emitted through onNext. Any exception from either request ends
                // the stream in onError, so the view sees onReloadFailed instead of
                // onReloadSuccess.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onReloadFailed();
                    }

                    @Override
                    public void onComplete() {
                        view.onReloadSuccess();
                    }
                });
    }

    @Override
    public void startDrawPath(Context context) {
        // A second call reuses the existing list, so points left over from an earlier recording
        // are kept unless abandonPath or a save cleared them.
        if (pointList == null) {
            pointList = new ArrayList<>();
        }
        handler.post(runnable);
    }

    @Override
    public void onPositionLoaded(String[] position) {
        // Requires startDrawPath to have created pointList. position[0] and position[1] must parse
        // as floats.
        if (pointList.isEmpty()) {
            List<Float> marker = new ArrayList<>();
            float x = Float.parseFloat(position[0]);
            float y = Float.parseFloat(position[1]);
            marker.add(x);
            marker.add(y);
            pointList.add(marker);
        } else {
            List<Float> last = pointList.get(pointList.size() - 1);
            float x = Float.parseFloat(position[0]);
            float y = Float.parseFloat(position[1]);
            // Distance is measured from the last kept point, not the last reported one. For
            // example, with the last kept point at (0,0), a report of (0.6,0.8) gives exactly 1.0
            // and is dropped, while (0.9,0.9) gives about 1.27 and is added.
            double distance = Math.sqrt(Math.pow(last.get(0) - x, 2) +
                    Math.pow(last.get(1) - y, 2));
            //距离大于1米，则加入新的点
            if (distance > 1.0) {
                List<Float> marker = new ArrayList<>();
                marker.add(x);
                marker.add(y);
                pointList.add(marker);
            }
        }
    }

    @Override
    public void abandonPath() {
        // Stops the one-second poll. Clearing keeps the list object, so a later startDrawPath
        // reuses it.
        handler.removeCallbacks(runnable);
        if (pointList != null) {
            pointList.clear();
        }
    }

    @Override
    public void savePath(Context context) {
        // Polling stops before the length check, so a path that is too short ends recording with
        // its points still in the list.
        handler.removeCallbacks(runnable);
        //路线点数小于3个点，则无法构成路径
        if (pointList == null || pointList.size() < 3) {
            ToastUtils.showShortToast(MsgCloud.getMessage("mapPathTooShort"));
            return;
        }
        //弹框输入路径名称
        EasyDialog.newCustomInstance(context, R.layout.layout_input_route_name)
                .showInputRouteNameDialog(MsgCloud.getMessage("routeName"), MsgCloud.getMessage("accept"), MsgCloud.getMessage("cancel"), new EasyDialog.OnViewClickListener() {
                    @Override
                    public void onViewClick(Dialog dialog, int viewId) {
                        if (viewId == R.id.btn_confirm) {
                            String routeName = ((EditText) EasyDialog.getInstance()
                                    .getView(R.id.et_content)).getText().toString();
                            // An empty name keeps the dialog open so the user can type again.
                            if (TextUtils.isEmpty(routeName)) {
                                ToastUtils.showShortToast(MsgCloud.getMessage("mapPathCanNotBeEmpty"));
                                return;
                            }
                            dialog.dismiss();
                            // The loading dialog and the request start 500 ms after the input
                            // dialog is dismissed.
                            handler.postDelayed(() -> {
                                EasyDialog.getLoadingInstance(context).loading(MsgCloud.getMessage("mapSavingPath"));
                                Map<String, List<List<Float>>> map = new HashMap<>();
                                // Takes the IP from the IP event rather than controller.getHostIP,
                                // as reloadPoints does.
                                String ipAddress = Event.getIpEvent().ipAddress;
                                //1.获取现有路径
                                //2.添加当前路径
                                //3.同步保存至机器人
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> emitter) throws Throwable {
                                        //（1）获取现有路径
                                        Map<String, List<List<Float>>> response = ServiceFactory.getRobotService().fetchRoutes(API.fetchRoutesAPI(ipAddress)).execute().body();
                                        if (response != null) {
                                            for (Map.Entry<String, List<List<Float>>> entry : response.entrySet()) {
                                                // Skipping a route whose name matches the new one
                                                // lets the new path replace it while every other
                                                // route is kept. If the fetch body is null, the map
                                                // holds only the new route.
                                                if (entry.getKey().equals(routeName)) {
                                                    //覆盖之前的同名路径
                                                    continue;
                                                }
                                                map.put(entry.getKey(), entry.getValue());
                                            }
                                        }
                                        //（2）添加新路径
                                        map.put(routeName, pointList);
                                        //（3）同步保存至机器人
                                        //暂不接收response结果
                                        ServiceFactory.getRobotService().savePathSync(API.savePathAPI(ipAddress), map).execute();
                                        //返回值
                                        emitter.onNext(1);
                                        // The save response body is not read, so only an exception
                                        // from the call reaches onError; otherwise onComplete
                                        // reports success.
                                        emitter.onComplete();
                                    }
                                }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Object>() {

                                            @Override
                                            public void onSubscribe(Disposable d) {
                                            }

                                            @Override
                                            public void onNext(Object response) {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // The recorded points are discarded on failure as
                                                // well as on success.
                                                pointList.clear();
                                                view.onPathSaveFailed(e.getMessage());
                                            }

                                            @Override
                                            public void onComplete() {
                                                pointList.clear();
                                                view.onPathSaveSuccess();
                                            }
                                        });
                            }, 500);
                        } else {
                            // Cancelling the name dialog throws away the recorded path.
                            dialog.dismiss();
                            abandonPath();
                        }
                    }
                });
    }

    //根据充电桩当前位置坐标计算出机器人距离充电桩应该达到的位置
    public static String[] getChargePointLocation(String[] position) {
        // Expects at least three numeric strings: x, y and heading in degrees. A non-numeric entry
        // throws NumberFormatException.
        Double[] posArr = new Double[3];
        for (int i = 0; i < 3; i++) {
            posArr[i] = Double.parseDouble(position[i]);
        }
        Double[] results = new Double[3];
        //获取充电桩朝向角，并转换为弧度值
        double angle = posArr[2] * Math.PI / 180;
        if (angle == 0) {
            //充电桩朝偏右方向
            results[0] = posArr[0] + 0.65;
            results[1] = posArr[1];
        } else if (angle == Math.PI * 1 / 2) {
            //充电桩朝上方
            results[0] = posArr[0];
            results[1] = posArr[1] + 0.65;
        } else if (angle == Math.PI || angle == -Math.PI) {
            //充电桩朝左方向
            results[0] = posArr[0] - 0.65;
            results[1] = posArr[1];
        } else if (angle == -Math.PI * 1 / 2) {
            //充电桩朝下方
            results[0] = posArr[0];
            results[1] = posArr[1] - 0.65;
        } else if (0 < angle && angle < Math.PI * 1 / 2) {
            //充电桩朝右上方
            results[0] = 0.65 * Math.cos(angle) + posArr[0];
            results[1] = 0.65 * Math.sin(angle) + posArr[1];
        } else if (Math.PI * 1 / 2 < angle && angle < Math.PI) {
            //充电桩朝左上方
            results[0] = posArr[0] - 0.65 * Math.cos(Math.PI - angle);
            results[1] = posArr[1] + 0.65 * Math.sin(Math.PI - angle);
        } else if (-Math.PI * 1 / 2 < angle && angle < 0) {
            //充电桩朝右下方
            results[0] = 0.65 * Math.cos(angle) + posArr[0];
            results[1] = 0.65 * Math.sin(angle) + posArr[1];
        } else if (-Math.PI < angle && angle < -Math.PI * 1 / 2) {
            //充电桩朝左下方
            results[0] = posArr[0] - 0.65 * Math.cos(angle + Math.PI);
            results[1] = posArr[1] - 0.65 * Math.sin(angle + Math.PI);
        }
        // Both coordinates and the unchanged heading are rounded half-up to two decimals before
        // being turned into strings.
        results[0] = roundToTwoDecimals(results[0]);
        results[1] = roundToTwoDecimals(results[1]);
        results[2] = roundToTwoDecimals(posArr[2]);
        String[] strResult = new String[3];
        for (int i = 0; i < 3; i++) {
            // String concatenation of a Double gives text such as "1.65" or "2.0".
            strResult[i] = results[i] + "";
        }
        return strResult;
    }

    public static double roundToTwoDecimals(double number) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored as 2.67499…,
        // rounds to 2.67 rather than 2.68.
        BigDecimal bigDecimal = new BigDecimal(number);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //每秒请求一次当前位置
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run schedules the next one 1000 ms later, so polling continues until
            // abandonPath or savePath removes the callback.
            getCurrentPosition();
            handler.postDelayed(this, 1000);
        }
    };

    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * Only stores the value; unlike changeToConstructMap and changeToNavMode, it does not tell the
     * controller to switch mode.
     */
    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

}

/*
 * Presents a Wi-Fi login form with name and password fields and cancel and accept buttons, all
 * labelled through MsgCloud. Both buttons call onClick, which hands the clicked view to the
 * listener set by setOnViewClickListener. Callers tell the buttons apart by comparing that view
 * with getCancelBtn or getLoginBtn. A ScanResult can be stored on the name field's tag with
 * setHidden and read back with getHidden.
 */
package com.obvetor.hiobot.dialog;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hioscreen.R;

public class WifiAuthDialog extends BaseDialog implements View.OnClickListener{
    private TextInputEditText wifiName;
    private TextInputEditText wifiPassword;
    private Button cancelBtn;
    private Button loginBtn;
    private OnViewClickListener onViewClickListener;


    /**
     * Moves the cursor after the last character; name must not be null, because its length is
     * read.
     */
    public void setName(String name) {
        wifiName.setText(name);
        wifiName.setSelection(name.length());
    }

    public void setPassword(String password) {
        wifiPassword.setText(password);
        wifiPassword.setSelection(wifiPassword.length());
    }

    public TextInputEditText getWifiName() {
        return wifiName;
    }

    public TextInputEditText getWifiPassword() {
        return wifiPassword;
    }

    public Button getLoginBtn() {
        return loginBtn;
    }

    public Button getCancelBtn() {
        return cancelBtn;
    }

    public WifiAuthDialog(Context context) {
        super(context);
        init(context);
    }

    /**
     * Back and outside touches are ignored, so the form closes only when calling code dismisses
     * it.
     */
    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_wifi_auth, null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        wifiName = root.findViewById(R.id.et_wifi_name);
        wifiName.setHint(MsgCloud.getMessage("wifiName"));
        wifiPassword = root.findViewById(R.id.et_wifi_password);
        wifiPassword.setHint(MsgCloud.getMessage("wifiPassword"));
        cancelBtn = root.findViewById(R.id.btn_cancel);
        cancelBtn.setText(MsgCloud.getMessage("cancel"));
        cancelBtn.setOnClickListener(this);
        loginBtn = root.findViewById(R.id.btn_login);
        loginBtn.setText(MsgCloud.getMessage("accept"));
        loginBtn.setOnClickListener(this);
        TextView title = root.findViewById(R.id.tv_wifi_title);
        title.setText(MsgCloud.getMessage("wifiAuth"));
        setTitle(MsgCloud.getMessage("wifiAuth"));
        setContentView(root);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * Clicks are ignored until a listener is set.
     */
    @Override
    public void onClick(View v) {
        if(onViewClickListener != null) {
            onViewClickListener.onViewClick(v);
        }
    }

    public interface OnViewClickListener{
        /**
         * 视图点击事件，将点击的视图返回
         */
        void onViewClick(View view);
    }

    /**
     * 将扫描结果保存在名称输入框的tag中
     */
    public void setHidden(ScanResult result){
        // Overwrites any earlier tag on the name field.
        wifiName.setTag(result);
    }

    /**
     * 返回保存的扫描结果，未设置时为null
     */
    public ScanResult getHidden(){
        return (ScanResult)wifiName.getTag();
    }
}

/*
 * Keeps at most one shared modal dialog in a static field and fills it on demand with warning,
 * confirmation, multiple-choice, menu, text-entry and loading content. A static factory either
 * inflates a new dialog from a layout or returns the cached one. A content method such as warn or
 * confirm then sets texts and button visibility, stores the caller's OnViewClickListener and shows
 * the window. Clicks on buttons registered with this class go through onClick to that stored
 * listener, together with the dialog and the clicked view's id. dismiss clears the static
 * reference and removes any pending countdown task, so the next factory call builds a fresh
 * dialog.
 */
package com.obvetor.hiobot.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.enums.HioBotDefaultPoints;
import com.obvetor.hiobot.menuList.MenuListItem;
import com.obvetor.hioscreen.R;

import java.util.List;

public class EasyDialog extends Dialog implements View.OnClickListener {

    /**
     * Shared instance handed out by the factories; dismiss sets it back to null, so a dismissed
     * dialog is not returned again.
     */
    private static EasyDialog dialog;
    /**
     * Bound to the main looper so the countdown and the delayed cancel-button reveal run on the UI
     * thread, where the views may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnViewClickListener onViewClickListener;
    /**
     * Current countdown task, kept so a restart, a click or dismiss can remove it from the
     * handler.
     */
    private Runnable updateTask;
    /**
     * Layout this dialog was inflated from; the layout-checking factories compare it to decide
     * whether the cached dialog can be reused.
     */
    private int layoutId;
    /**
     * Countdown ticks repeated so far; reset to 0 when a countdown starts and passed to
     * onTimestamp on each tick.
     */
    private int execCount;
    /**
     * True from the start of a countdown until it times out or the cancel button is pressed.
     */
    private boolean isTiming;

    private ViewGroup root;
    private TextView tvTitle, tvContent;
    private Button btnCancel, btnConfirm, btnNeutral;

    /**
     * Binds the standard title, content and three buttons, and routes all three buttons to
     * onClick. The layout must contain all five ids, because the buttons are used without null
     * checks. The dialog ignores back and outside touches, and its window wraps its content and is
     * centered.
     */
    private EasyDialog(Context context, int layoutId) {
        super(context, R.style.common_dialog_style);
        this.layoutId = layoutId;
        this.root = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(root);

        this.tvTitle = root.findViewById(R.id.tv_dialog_title);
        this.tvContent = root.findViewById(R.id.tv_content);
        this.btnCancel = root.findViewById(R.id.btn_cancel);
        this.btnConfirm = root.findViewById(R.id.btn_confirm);
        this.btnNeutral = root.findViewById(R.id.btn_neutral);

        this.btnCancel.setOnClickListener(this);
        this.btnConfirm.setOnClickListener(this);
        this.btnNeutral.setOnClickListener(this);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;           //设置Dialog的宽度自适应
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;          //设置Dialog的高度自适应
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * layoutId is recorded here, so the layout-checking factories reuse the cached dialog when it
     * was built from the same layout. btnCancel starts hidden; only loadingCancelable shows
     * it.
     */
    private EasyDialog(Context context, int layoutId, boolean custom) {
        super(context, R.style.common_dialog_style);
        this.layoutId = layoutId;
        this.root = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        this.btnCancel = root.findViewById(R.id.btn_cancel);
        // A custom layout may lack a cancel button, so it is hidden and wired only when found.
        // tvTitle, tvContent, btnConfirm and btnNeutral stay unset on this path.
        if (this.btnCancel != null) {
            this.btnCancel.setVisibility(View.GONE);
            this.btnCancel.setOnClickListener(this);
        }
        setContentView(root);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;           //设置Dialog的宽度自适应
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;          //设置Dialog的高度自适应
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private EasyDialog(Context context) {
        this(context, R.layout.layout_easy_dialog);
    }

    /**
     * Returns the cached dialog whatever layout it was built with; only when none is cached does
     * it inflate the standard layout.
     */
    public static EasyDialog getInstance(Context context) {
        if (dialog == null) {
            dialog = new EasyDialog(context);
        }
        return dialog;
    }

    /**
     * Rebuilds when the cached dialog came from another layout. For example, a cached standard
     * dialog plus a request for a four-button layout gives a new instance, which replaces the
     * static reference without the old one being dismissed.
     */
    public static EasyDialog getInstance(Context context, int layoutId) {
        if (dialog == null || dialog.getLayoutId() != layoutId) {
            dialog = new EasyDialog(context, layoutId);
        }
        return dialog;
    }

    /**
     * Never creates a dialog; returns null when none is cached, such as after dismiss.
     */
    public static EasyDialog getInstance() {
        return dialog;
    }


    /**
     * 自定义的EasyDialog，其中的"确定"和"取消"按钮不会被默认使用，
     * 所有自定义界面的数据和事件依赖于EasyDialog#getView(int viewId)绑定。
     *
     * @param context  EasyDialog要借用的Activity
     * @param layoutId 自定义布局，最外层必须是ViewGroup
     */

    public static EasyDialog newCustomInstance(Context context, int layoutId) {
        // Works like getInstance(Context, int) but goes through the custom constructor, so the
        // standard text and button fields are not bound.
        if (dialog == null || dialog.getLayoutId() != layoutId) {
            dialog = new EasyDialog(context, layoutId, true);
        }
        return dialog;
    }

    /**
     * Reuses any cached dialog without comparing its layout; a new dialog is built from the
     * loading layout only when none is cached.
     */
    public static EasyDialog getLoadingInstance(Context context) {
        if (dialog == null)
            dialog = new EasyDialog(context, R.layout.loading_dialog_view, true);
        return dialog;
    }

    /**
     * Same reuse rule as getLoadingInstance, with the layout whose cancel button loadingCancelable
     * reveals later.
     */
    public static EasyDialog getCancelableLoadingInstance(Context context) {
        if (dialog == null)
            dialog = new EasyDialog(context, R.layout.cancelable_loading_dialog_view, true);
        return dialog;
    }

    /**
     * 绑定控件的方法
     */
    public View getView(int viweId) {
        // Searches the inflated root, so any id in the layout this dialog was built from can be
        // reached; returns null when the id is absent.
        return this.root != null ? root.findViewById(viweId) : null;
    }


    private int getLayoutId() {
        return layoutId;
    }


    /**
     * False after dismiss even if a window was shown, because the reference has been cleared.
     */
    public static boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * warn dialog
     * title: the "warning" message
     * the btn_confirm: Button text: "accept"
     * the btn_cancel: hidden
     */
    public void warn(String content, OnViewClickListener l) {
        warn(MsgCloud.getMessage("warning"), content, l);
    }

    /**
     * Cancel gets its text but is INVISIBLE rather than GONE, so it keeps its space in the row
     * while only confirm can be pressed.
     */
    public void warn(String title, String content, OnViewClickListener l) {
        tvTitle.setText(title);
        tvContent.setText(content);
        btnCancel.setText(MsgCloud.getMessage("cancel"));
        btnConfirm.setText(MsgCloud.getMessage("accept"));
        btnConfirm.setVisibility(View.VISIBLE);
        btnNeutral.setVisibility(View.GONE);
        btnCancel.setVisibility(View.INVISIBLE);
        onViewClickListener = l;
        show();
    }


    /**
     * Needs a layout with btn_one to btn_four, such as one from getInstance(Context, int). All
     * four buttons report their ids to l through onClick. The window is then fixed at 800 pixels
     * wide instead of wrapping its content.
     */
    public void fourChoice(String content, String btnOneText, String btnTwoText, String btnThreeText, String btnFourText, OnViewClickListener l) {
            Button btnOne =  root.findViewById(R.id.btn_one);
            Button btnTwo =  root.findViewById(R.id.btn_two);
            Button btnThree =  root.findViewById(R.id.btn_three);
            Button btnFour =  root.findViewById(R.id.btn_four);
            TextView tvMainContent =  root.findViewById(R.id.tv_content);

            btnOne.setVisibility(View.VISIBLE);
            btnTwo.setVisibility(View.VISIBLE);
            btnThree.setVisibility(View.VISIBLE);
            btnFour.setVisibility(View.VISIBLE);

            btnOne.setText(btnOneText);
            btnTwo.setText(btnTwoText);
            btnThree.setText(btnThreeText);
            btnFour.setText(btnFourText);

            tvMainContent.setText(content);

            btnOne.setOnClickListener(this);
            btnTwo.setOnClickListener(this);
            btnThree.setOnClickListener(this);
            btnFour.setOnClickListener(this);

            onViewClickListener = l;
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = 800;           //设置Dialog的固定宽度
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;          //设置Dialog的高度自适应
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);

            show();
    }

    /**
     * The acknowledge button dismisses directly instead of calling a listener, so it also clears
     * the cached instance.
     */
    public void emergencyStopOn() {
        Button btnOk =  root.findViewById(R.id.btn_i_see);
        btnOk.setOnClickListener(v -> {
            dismiss();
        });
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.bg_delivery_mode_dialog);
        show();
    }

    /**
     * Looks up the title and buttons in root again instead of using the fields, so it also works
     * on a dialog from newCustomInstance, where those fields are unset.
     */
    public void showInputRouteNameDialog(String title, String accept, String cancel, OnViewClickListener l) {
        this.onViewClickListener = l;

        TextView tvTitle =  root.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);

        Button btnaccept =  root.findViewById(R.id.btn_confirm);
        btnaccept.setText(accept);

        Button btnCancel =  root.findViewById(R.id.btn_cancel);
        btnCancel.setText(cancel);
        btnCancel.setVisibility(View.VISIBLE);

        btnaccept.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        show();
    }

    /**
     * Same as the String variant, but the title may carry styled spans.
     */
    public void showInputRouteNameDialog(Spanned title, String accept, String cancel, OnViewClickListener l) {
        this.onViewClickListener = l;

        TextView tvTitle =  root.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);

        Button btnaccept =  root.findViewById(R.id.btn_confirm);
        btnaccept.setText(accept);

        Button btnCancel =  root.findViewById(R.id.btn_cancel);
        btnCancel.setText(cancel);
        btnCancel.setVisibility(View.VISIBLE);

        btnaccept.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        show();
    }

    /**
     * Adds one row per item to optionsList and uses the item's type as the row's view id, so
     * onClick reports that type to l. Unlike the other content methods, this one lets back or an
     * outside tap close the dialog. Rows are appended, so showing it again on the same instance
     * adds new rows after the earlier ones.
     */
    public void showMoreOptions(String title, List<MenuListItem> list, int selected, OnViewClickListener l) {
        this.onViewClickListener = l;

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        TextView moreOptions =  root.findViewById(R.id.tv_more_options);
        moreOptions.setText(title);
        moreOptions.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/open_sans_semi_bold.ttf"), Typeface.BOLD);

        LinearLayout linearLayout =  root.findViewById(R.id.optionsList);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout;
        ImageView imageView;
        TextView textView;
        for (MenuListItem item : list) {
            layout = inflater.inflate(R.layout.menu_list_item, linearLayout, false);
            layout.setOnClickListener(this);
            layout.setId(item.getType());
            layout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            imageView = layout.findViewById(R.id.buttonImage);
            textView = layout.findViewById(R.id.buttonText);

            // A name that starts with the kitchen point value, or equals the product point value
            // ignoring case, is shown with the localized kitchen label.
            if (item.getName().startsWith(HioBotDefaultPoints.KITCHEN_POINT.getValue()) ||
                    item.getName().equalsIgnoreCase(HioBotDefaultPoints.PRODUCT_POINT.getValue())) {
                textView.setText(MsgCloud.getMessage("kitchen"));
            } else {
                textView.setText(item.getName());
            }
            imageView.setVisibility(View.GONE);

            textView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(20));
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/open_sans_semi_bold.ttf"), Typeface.BOLD);
            textView.setGravity(Gravity.CENTER);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            // With selected 3 and an item of type 3 named A, the row reads A followed by the
            // localized current label in brackets, turns green and stops taking clicks. A selected
            // value of 0 marks no row.
            if (selected > 0 && selected == item.getType()) {
                textView.setText(String.format("%s (%s)", textView.getText(), MsgCloud.getMessage("Current")));
                layout.setBackgroundColor(Color.parseColor("#179508"));
                layout.setEnabled(false);
                layout.setOnClickListener(null);
            }
            linearLayout.addView(layout);
        }
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.hiobot_box);
        show();
    }

    public void showMoreOptions(List<MenuListItem> list, OnViewClickListener l) {
        showMoreOptions(MsgCloud.getMessage("moreOptions"), list, 0, l);
    }

    /**
     * Only cancel stays visible; confirm is GONE, not just hidden, and the title keeps whatever an
     * earlier call set.
     */
    public void onlyCancel(String content, OnViewClickListener l) {
        tvContent.setText(content);
        btnCancel.setText(MsgCloud.getMessage("cancel"));
        btnConfirm.setText(MsgCloud.getMessage("accept"));
        btnConfirm.setVisibility(View.GONE);
        btnNeutral.setVisibility(View.GONE);
        btnCancel.setVisibility(View.VISIBLE);
        onViewClickListener = l;
        show();
    }

    /**
     * Sets the text of the TextView with the given id
     */
    public void update(int viewId, String newText) {
        // The view with viewId must exist in root and be a TextView.
        TextView tv = root.findViewById(viewId);
        tv.setText(newText);
    }

    /**
     * Each tick passes the dialog's views and execCount to onTimestamp, then reposts itself every
     * rate milliseconds until execCount reaches total / rate, after which onTimeOut runs. For rate
     * 1000 and total 5000, the ticks receive 0 to 5, six calls ending about six seconds in, and
     * then time out.
     */
    public void warnWithScheduledUpdateDetail(String content, String accept, String cancel, OnViewClickListener onClickListener, OnTimeStampListener onTimeStampListener, final int rate, final int total) {
        tvContent.setText(content);
        btnCancel.setText(cancel);
        btnConfirm.setText(accept);
        btnConfirm.setVisibility(View.VISIBLE);
        btnNeutral.setVisibility(View.GONE);
        btnCancel.setVisibility(View.VISIBLE);
        execCount = 0;
        isTiming = true;
        // Removes any earlier countdown first, so calling this again restarts the timer instead of
        // running two.
        handler.removeCallbacks(updateTask);
        this.updateTask = new Runnable() {
            @Override
            public void run() {
                // Without a timer listener the task ends on its first run and isTiming stays true.
                if (onTimeStampListener == null) {
                    return;
                }
                onTimeStampListener.onTimestamp(tvTitle, tvContent, btnCancel, btnNeutral, btnConfirm, execCount);

                if (execCount < total / rate) {
                    execCount++;
                    handler.postDelayed(updateTask, rate);
                } else {
                    isTiming = false;
                    onTimeStampListener.onTimeOut(dialog);
                }
            }
        };
        handler.postDelayed(updateTask, rate);
        /*
          Process the user's click event
         */
        this.onViewClickListener = new OnViewClickListener() {
            @Override
            public void onViewClick(Dialog dialog, int viewId) {
                // Any click stops the countdown, but only cancel clears isTiming, so after confirm
                // isTiming() still returns true.
                handler.removeCallbacks(updateTask);
                if (viewId == R.id.btn_cancel) {
                    isTiming = false;
                }

                if (onClickListener == null) {
                    return;
                }
                onClickListener.onViewClick(dialog, viewId);
            }
        };

        show();
    }

    public void warnWithScheduledUpdate(String content, OnViewClickListener onClickListener, OnTimeStampListener onTimeStampListener, final int rate, final int total) {
        warnWithScheduledUpdateDetail(content, MsgCloud.getMessage("accept"),MsgCloud.getMessage("cancel"), onClickListener, onTimeStampListener, rate, total);
    }

    /**
     * The single visible button closes the dialog, which also clears the cached instance.
     */
    public void warnError(String error) {
        warn(error, (dialog, which) -> {
            dialog.dismiss();
        });
    }

    public boolean isTiming() {
        return isTiming;
    }


    /**
     * The title becomes the localized confirm label. Both confirm and cancel are shown, and
     * neutral is hidden.
     */
    public void confirm(String accept, String cancel, String content, OnViewClickListener l) {
        tvTitle.setText(MsgCloud.getMessage("confirm"));
        tvContent.setText(content);
        btnCancel.setText(cancel);
        btnConfirm.setText(accept);
        btnConfirm.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        btnNeutral.setVisibility(View.GONE);
        this.onViewClickListener = l;
        show();
    }

    public void confirm(String accept, String cancel, String content, String title, OnViewClickListener l) {
        tvTitle.setText(title);
        tvContent.setText(content);
        btnCancel.setText(cancel);
        btnConfirm.setText(accept);
        btnConfirm.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        btnNeutral.setVisibility(View.GONE);
        this.onViewClickListener = l;
        show();
    }

    public void confirm(String content, OnViewClickListener l) {
        confirm(MsgCloud.getMessage("accept"), MsgCloud.getMessage("cancel"), content, l);
    }

    /**
     * All three buttons are shown; the title is left as an earlier call on the same instance set
     * it.
     */
    public void neutral(String accept, String neutral, String cancel, String content, OnViewClickListener l) {
        tvContent.setText(content);
        btnCancel.setText(cancel);
        btnNeutral.setText(neutral);
        btnConfirm.setText(accept);
        btnConfirm.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        btnNeutral.setVisibility(View.VISIBLE);
        this.onViewClickListener = l;
        show();
    }

    /**
     * Plain show always passes true, so every content method except loading gets the extra UI
     * flag.
     */
    @Override
    public void show() {
        show(true);
    }

    /**
     * hide the virtual button bar
     */
    public void show(boolean b) {
        // FLAG_NOT_FOCUSABLE is set before super.show and cleared only after the system UI flags
        // are applied, so the window takes focus only once the bars are hidden. Exceptions are
        // printed and swallowed, so a failed show leaves no dialog on screen.
        try {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            int uiFlags;
            if (b) {
                // 0x4000 has no public View constant
                uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | 0x4000;
            } else {
                uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            window.getDecorView().setSystemUiVisibility(uiFlags);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses show(false): the same hide-navigation, fullscreen and sticky immersive flags, without
     * the extra one.
     */
    public void loading(String content) {
        TextView tv = root.findViewById(R.id.tv_loading_prompt);
        tv.setText(content);
        show(false);
    }

    public void loadingCancelable(String content, OnViewClickListener l) {
        TextView tv = root.findViewById(R.id.tv_loading_prompt);
        tv.setText(content);
        // The cancel button appears 25 seconds after this call. The posted task is separate from
        // updateTask, so dismiss does not remove it.
        handler.postDelayed(() -> {
            if (btnCancel != null) {
                btnCancel.setVisibility(View.VISIBLE);
            }
        }, 25000);
        this.onViewClickListener = l;
        show();
    }

    /**
     * Clearing the static reference makes the next factory call build a new dialog; removing
     * updateTask stops any countdown tick from running after close.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        dialog = null;
        handler.removeCallbacks(updateTask);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener is set. If the layout has et_content, the soft
        // keyboard is hidden before the listener runs.
        if (onViewClickListener != null) {
            EditText et =  findViewById(R.id.et_content);
            if (et != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
            }
            // The listener receives this dialog instance.
            onViewClickListener.onViewClick(this, v.getId());
        }
    }

    /**
     * viewId is the clicked view's id, which for rows added by showMoreOptions is the item's type.
     */
    public interface OnViewClickListener {
        void onViewClick(Dialog dialog, int viewId);
    }

    /**
     * 计时器回调
     */
    public interface OnTimeStampListener {
        /**
         * @param execCount 已执行的次数
         */
        void onTimestamp(TextView title, TextView content, Button btnCancel, Button btnNeutral, Button btnConfirm, int execCount);

        /**
         * @param dialog 计时结束时的对话框
         */
        void onTimeOut(EasyDialog dialog);
    }

}

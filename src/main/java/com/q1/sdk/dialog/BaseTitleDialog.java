/*
 * Base for SDK dialogs that share a title bar. The constructor builds the window from the subclass
 * layout, finds the optional title_view and routes its close and back buttons to onCloseClick and
 * onBackClick. By default those ask the SDK facade to dismiss all dialogs or to go back.
 * Subclasses wire their views in initData, which runs only once the dialog is attached to a
 * window, so the order is construct, show, then initData. applyImmersiveStyle turns a dialog into
 * a left-docked side panel and sets the immersive flag, which changes how onTouchEvent handles a
 * tap.
 */
package com.q1.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.q1.sdk.R;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StatusBarUtil;
import com.q1.sdk.widget.TitleView;

public abstract class BaseTitleDialog extends Dialog {

    /**
     * Null when the layout has no title_view; every title setter below then does nothing.
     */
    private TitleView titleView;
    /**
     * 是否沉浸式/全面屏
     */
    protected boolean immersive;

    /**
     * The dialog is tied to whatever activity the SDK manager currently holds, so an activity must
     * be set before construction.
     */
    public BaseTitleDialog() {
        super(Q1SdkManager.getInstance().getActivity(), R.style.DialogTheme);
        // Runs inside the superclass constructor, before subclass fields are assigned, so
        // getLayoutId must return a fixed value and must not read subclass state.
        initTitleView();
    }

    /**
     * 设置标题文字
     */
    protected void setTitleText(String title) {
        if (titleView == null) {
            return;
        }
        titleView.setTitle(title);
    }

    private void initTitleView() {
        // requestFeature must come before setContentView; Android throws if it is called after
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(getLayoutId());
        // Starts non-cancelable so that back and outside touches do not dismiss it;
        // applyImmersiveStyle turns both back on.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        immersive = false;

        // The title bar is looked up by resource name, so a layout without it is allowed.
        titleView = findViewById(getId("title_view"));
        if (titleView == null) {
            return;
        }
        titleView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });

        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * Resolves a view id from its resource name through ResUtils.
     */
    protected int getId(String name) {
        return ResUtils.getId(name);
    }

    protected void setBackIcon(int backIcon) {
        if (titleView == null) {
            return;
        }
        titleView.setBackIcon(backIcon);
    }

    /**
     * The id must exist in the current layout; otherwise findViewById returns null and the call
     * fails.
     */
    protected void bindClick(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    /**
     * Same precondition, and the view must be a TextView or the cast fails.
     */
    public void setTextById(@IdRes int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    protected void bindClickByName(String name, View.OnClickListener listener) {
        findViewById(getId(name)).setOnClickListener(listener);
    }

    /**
     * 隐藏键盘，clearFocus为true时同时清除焦点
     */
    public void hideKeyboard(boolean clearFocus) {
        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Takes the window token from the decor view, so the keyboard is hidden for the whole
        // dialog window. peekDecorView returns null if the decor has not been created yet, and
        // then nothing happens.
        View focusedView = getWindow().peekDecorView();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            if (clearFocus) {
                focusedView.clearFocus();
            }
        }
    }

    /**
     * 获取布局id
     */
    protected abstract int getLayoutId();

    protected void setTitleRes(int titleRes) {
        if (titleView == null) {
            return;
        }
        titleView.setTitle(titleRes);
    }

    /**
     * 显示Toast
     */
    public void showToast(String msg) {
        Q1ToastUtils.showTips(msg);
    }

    protected void setBackVisible(boolean visible) {
        if (titleView == null) {
            return;
        }
        titleView.setBackVisible(visible);
    }

    /**
     * On a back press this goes back through onBackClick and then reopens the user center. Only
     * the down event is consumed; the matching up event falls through as unhandled.
     */
    public void setBackKeyListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackClick();
                        SdkManager.getSdkFacade().showUserCenter();
                        return true;
                    }
                }
                return false;
            }

        });
    }

    /**
     * Passes the value straight to TitleView; applyImmersiveStyle hands it a dimension resource
     * id.
     */
    protected void setTitleSize(int titleSize) {
        if (titleView != null) {
            titleView.setTitleTextSize(titleSize);
        }
    }

    protected void setCloseVisible(boolean visible) {
        if (titleView == null) {
            return;
        }
        titleView.setCloseVisible(visible);
    }

    /**
     * 设置全屏
     */
    protected void applyImmersiveStyle() {
        /* 隐藏全屏*/
        StatusBarUtil.fullScreenImmersive(getWindow().getDecorView());

        /* 设置支持刘海屏显示*/
        if (SdkManager.runtimeState().isNotchScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Short-edges cutout mode lets the window extend into the notch area on Android P and
            // later. It is applied only when the runtime state reports a notch screen.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }

        // Set before the layout changes, so onTouchEvent already treats this dialog as a side
        // panel.
        immersive = true;

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        int screenWidth = SdkManager.runtimeState().getScreenWidth();
        // A landscape panel takes a third of the screen width; for example, 2340 px becomes 780
        // px. Integer division drops any remainder.
        int dialogWidth = screenWidth / 3;
        Context context = Q1SdkManager.getInstance().getActivity();
        int orientation = context.getResources().getConfiguration().orientation;
        // Portrait uses the full width and the larger title size; every other orientation value
        // gets the narrow panel and the smaller size.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            setTitleSize(R.dimen.q1_sp_16);
        } else {
            layoutParams.width = dialogWidth;
            setTitleSize(R.dimen.q1_sp_12);
        }

        // Unlike the default setup in the constructor, the panel can be cancelled by back or by an
        // outside touch.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Docked to the left edge at full height.
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);
        // Replaces any earlier key listener, including the one from setBackKeyListener. Here back
        // only calls onBackClick and does not reopen the user center.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackClick();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    protected void setCloseTextRes(int closeTextRes) {
        if (titleView != null) {
            titleView.setCloseText(closeTextRes);
        }
    }

    /**
     * Toggles the same close button as setCloseVisible.
     */
    protected void setRightVisible(boolean visible) {
        if (titleView == null) {
            return;
        }
        titleView.setCloseVisible(visible);
    }

    /**
     * 关闭事件处理
     */
    protected void onCloseClick() {
        // The default close dismisses every SDK dialog through the facade, not just this one.
        SdkManager.getSdkFacade().dismissAllDialogs();
    }

    /**
     * 返回事件处理
     */
    protected void onBackClick() {
        // The default back delegates navigation to the facade.
        SdkManager.getSdkFacade().goBack();
    }

    /**
     * 返回TitleView
     */
    protected TitleView getTitleView() {
        if (titleView == null) {
            return null;
        }
        return titleView;
    }

    /**
     * Views are wired here rather than in the constructor, so fields that subclasses set in their
     * own constructors are ready for initData. This runs again on each re-attach, so listeners and
     * texts are set anew.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }

    /**
     * 键盘显示时隐藏键盘，否则沉浸式显示时关闭Dialog
     *
     * @param event 手势事件
     * @return 始终为false
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only the down event is handled, so one tap triggers at most one action.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // With the soft keyboard open, a tap only hides it and clears focus, and the dialog
            // stays open.
            if (StatusBarUtil.isSoftShowing(Q1SdkManager.getInstance().getActivity())) {
                hideKeyboard(true);
            } else {
                // With no keyboard, a tap on a showing immersive panel closes the SDK dialogs,
                // brings back the float ball and hides the user center.
                if (immersive && isShowing()) {
                    onCloseClick();
                    SdkManager.getFloatBallService().showFloatBall();
                    SdkManager.getSdkFacade().hideUserCenter();
                }
            }
        }
        // Returns false and does not call super, so the framework's own touch-outside cancel in
        // Dialog.onTouchEvent does not run here.
        return false;
    }
}

/*
 * Lighter base dialog whose title bar close and back buttons both just dismiss this dialog,
 * without going through the SDK facade. It can be built on a given activity or on the SDK's
 * current one. In both cases the layout is set in the constructor, while subclass views are wired
 * in initData when the dialog attaches to its window. Pressing back also asks the facade to
 * dismiss all popups before normal key handling.
 */
package com.q1.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.q1.sdk.R;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.TitleView;

public abstract class SimpleTitleDialog extends Dialog {

    private TitleView titleView;

    /**
     * Use this when the dialog must belong to a specific activity instead of the SDK's current
     * one.
     */
    public SimpleTitleDialog(Activity activity) {
        super(activity, R.style.DialogTheme);
        initWindow();
    }

    public SimpleTitleDialog() {
        super(Q1SdkManager.getInstance().getActivity(), R.style.DialogTheme);
        initWindow();
    }

    /**
     * Runs from the superclass constructor, so getLayoutId must not read subclass fields that are
     * set later.
     */
    private void initWindow() {
        //去除Dialog头部
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        //加载自定义布局文件
        setContentView(getLayoutId());
        // By default, back and outside touches do not cancel the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        titleView = findViewById(getId("title_view"));
        if (titleView == null) {
            return;
        }
        titleView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

    }

    protected abstract void initData();

    protected int getId(String name) {
        return ResUtils.getId(name);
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

    protected void setBackVisible(boolean visible) {
        if (titleView == null) {
            return;
        }
        titleView.setBackVisible(visible);
    }

    protected void bindClick(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    /**
     * Passes the name to ResUtils.getString and returns its int result.
     */
    protected int getStringRes(String name) {
        return ResUtils.getString(name);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Only the down event triggers the facade call; the event still goes to super, so normal
        // dialog key handling follows.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            SdkManager.getSdkFacade().dismissAllPopups();
        }
        return super.dispatchKeyEvent(event);
    }

    protected void setCloseVisible(boolean visible) {
        if (titleView == null) {
            return;
        }
        titleView.setCloseVisible(visible);
    }

    /**
     * 关闭Dialog
     */
    protected void close() {
        // Both title buttons end here, so overriding this changes what they do.
        dismiss();
    }

    protected void setTitleText(String title) {
        if (titleView == null) {
            return;
        }
        titleView.setTitle(title);
    }

    /**
     * Toggles the close button, like setCloseVisible.
     */
    protected void setRightVisible(boolean visible) {
        if (titleView == null) {
            return;
        }
        titleView.setCloseVisible(visible);
    }

    @Override
    public void onAttachedToWindow() {
        // The window background is made transparent before initData, so only the layout's own
        // background is drawn; this runs again on each attach.
        super.onAttachedToWindow();
        //设置dialog背景为透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initData();
    }
}

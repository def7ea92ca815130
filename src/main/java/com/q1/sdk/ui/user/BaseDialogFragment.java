/*
 * Base for the SDK's frameless dialog panels. onCreate applies the no-frame user center theme, and
 * onCreateView inflates the subclass's getLayoutId layout into rootView, then calls initView,
 * where subclasses wire their views through findView.
 */
package com.q1.sdk.ui.user;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.q1.sdk.R;

public abstract class BaseDialogFragment extends DialogFragment {

    public static String TAG = "a";

    public View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.UserCenterDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // 设置自定义的布局文件
        rootView = inflater.inflate(getLayoutId(), container, false);

        initView(savedInstanceState);

        return rootView;
    }

    public abstract int getLayoutId();


    public <T extends View> T findView(int resId) {
        // Unchecked cast, so the caller's target type picks T and a wrong type fails with
        // ClassCastException at the assignment; rootView must already be inflated.
        return (T) rootView.findViewById(resId);
    }

    public abstract void initView(@Nullable Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}

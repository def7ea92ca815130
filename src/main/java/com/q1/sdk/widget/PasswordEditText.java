package com.q1.sdk.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框：AccountEditText 的右侧开关用来切换明文/密文
 */
public class PasswordEditText extends AccountEditText {

    public interface FocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        getCheckBox().setText("显示");
        setMyOnCheckedChangeListener(new OnToggleListener() {
            @Override
            public void onToggle() {
                showPassword(getCheckBox().isChecked());
            }
        });
        initView();
    }

    /**
     * 初始化为密文显示
     */
    public void initView() {
        showPassword(false);
    }

    /**
     * 初始化为明文显示（注册页预填的推荐密码需要可见）
     */
    public void setupView() {
        showPassword(true);
    }

    private void showPassword(boolean show) {
        getCheckBox().setChecked(show);
        getAccountEt().setTransformationMethod(show
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        getAccountEt().setSelection(getAccountEt().length());
    }

    public EditText getPasswordEt() {
        return getAccountEt();
    }

    public void setMyOnFocusChangeListene(final FocusChangeListener listener) {
        setMyOnFocusChangeListene(new OnInputFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                listener.onFocusChange(hasFocus);
            }
        });
    }
}

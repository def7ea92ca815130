package com.q1.sdk.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.q1.sdk.R;

/**
 * 密码输入框，右侧开关切换明文/密文
 */
public class PasswordEditText extends FrameLayout {

    private ClearableEditText passwordEditText;
    private CheckBox toggleCheckBox;

    private FocusChangeListener focusChangeListener;

    public interface FocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PasswordEditText(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_password, this, true);
        passwordEditText = findViewById(R.id.et_password);
        toggleCheckBox = findViewById(R.id.cb_toggle);
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener == null)
                    return;
                focusChangeListener.onFocusChange(hasFocus);
            }
        });
        initView();
    }

    /**
     * 初始化为密文显示
     */
    public void initView() {
        bindToggle(false);
    }

    /**
     * 初始化为明文显示（注册页预填的推荐密码需要可见）
     */
    public void setupView() {
        bindToggle(true);
    }

    private void bindToggle(boolean showPassword) {
        toggleCheckBox.setOnCheckedChangeListener(null);
        toggleCheckBox.setVisibility(VISIBLE);
        toggleCheckBox.setChecked(showPassword);
        showPassword(showPassword);
        toggleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showPassword(isChecked);
            }
        });
    }

    private void showPassword(boolean show) {
        passwordEditText.setTransformationMethod(show
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        passwordEditText.setSelection(passwordEditText.getText().length());
    }

    public EditText getPasswordEt() {
        return passwordEditText;
    }

    public String getText() {
        return passwordEditText.getText().toString().trim();
    }

    public void setHint(CharSequence hint) {
        passwordEditText.setHint(hint);
    }

    public void setText(CharSequence text) {
        passwordEditText.setText(text);
    }

    public void setMyOnFocusChangeListene(FocusChangeListener listener) {
        focusChangeListener = listener;
    }
}

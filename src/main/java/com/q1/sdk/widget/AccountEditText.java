/*
 * Composite input that inflates a layout holding a clearable text field and a toggle checkbox,
 * then forwards three events to optional listeners: checkbox changes become onToggle, field focus
 * changes become onFocusChanged, and clear-button clicks become onClear. Each listener is held in
 * a field set through its setter and checked for null when the event arrives, so events with no
 * listener are ignored. Text access is delegated to the inner field, with getText returning a
 * trimmed copy.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.q1.sdk.R;

public class AccountEditText extends FrameLayout {

    private ClearableEditText editText;
    private CheckBox          toggleCheckBox;

    private OnInputFocusListener focusChangeListener;
    private OnToggleListener toggleListener;
    private OnClearListener clearListener;

    public interface OnToggleListener {
        void onToggle();
    }

    public interface OnInputFocusListener {
        void onFocusChanged(boolean hasFocus);
    }

    public interface OnClearListener {
        void onClear();
    }

    public AccountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AccountEditText(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_password, this, true);
        editText = findViewById(R.id.et_password);
        toggleCheckBox = findViewById(R.id.cb_toggle);
        // Starts unchecked with the selector drawable; the change listener is attached afterwards,
        // so this initial state does not fire onToggle.
        toggleCheckBox.setButtonDrawable(R.drawable.selector_up);
        toggleCheckBox.setChecked(false);
        // HideReturnsTransformationMethod shows the input as typed, with no masking.
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        toggleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // onToggle carries no checked state; callers read it through
                // getCheckBox().isChecked().
                if (toggleListener == null) return;
                toggleListener.onToggle();
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener == null)
                    return;
                focusChangeListener.onFocusChanged(hasFocus);
            }
        });
        editText.setClearOnClickListener(new ClearableEditText.OnClearClickListener() {
            @Override
            public void onClearClick() {
                if (clearListener == null)
                    return;
                clearListener.onClear();
            }
        });
    }

    public EditText getAccountEt() {
        return editText;
    }

    public CheckBox getCheckBox() {
        return this.toggleCheckBox;
    }

    public String getText() {
        // Leading and trailing whitespace is removed, so "  abc " returns "abc".
        return editText.getText().toString().trim();
    }

    public void setClearOnClickListener(OnClearListener l) {
        clearListener = l;
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Replaces any earlier toggle listener; passing null makes checkbox changes do nothing.
     */
    public void setMyOnCheckedChangeListener(OnToggleListener onToggleListener) {
        toggleListener = onToggleListener;
    }

    /**
     * Replaces any earlier focus listener; passing null stops focus changes being forwarded.
     */
    public void setMyOnFocusChangeListene(OnInputFocusListener onFocusChangeListener) {
        focusChangeListener = onFocusChangeListener;
    }

    public void setText(int resId) {
        editText.setText(resId);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

}

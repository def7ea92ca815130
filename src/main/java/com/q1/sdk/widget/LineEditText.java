package com.q1.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 输入框，布局里的 android:hint/inputType 等属性交给内部 EditText
 */
public class LineEditText extends FrameLayout {

    private EditText editText;

    private FocusChangeListener focusChangeListener;

    public interface FocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context, attrs);
        editText.setId(NO_ID);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener == null)
                    return;
                focusChangeListener.onFocusChange(hasFocus);
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString().trim();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setMyOnFocusChangeListene(FocusChangeListener listener) {
        focusChangeListener = listener;
    }
}

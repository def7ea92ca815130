package com.q1.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;

/**
 * 带下划线的输入框，hint/inputType/maxLength/digits 由布局的 android:* 属性传给内部 EditText
 */
public class LineEditText extends LinearLayout {

    /**
     * 需从布局读取的属性，obtainStyledAttributes 要求升序
     */
    private static final int[] ATTRS = {
            android.R.attr.hint,
            android.R.attr.maxLength,
            android.R.attr.digits,
            android.R.attr.inputType
    };

    private EditText editText;
    private View lineView;

    private FocusChangeListener focusChangeListener;

    public interface FocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    public LineEditText(Context context) {
        super(context);
        initViews(null);
    }

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        setOrientation(VERTICAL);
        editText = new EditText(getContext());
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ATTRS);
            CharSequence hint = typedArray.getText(0);
            if (hint != null) {
                editText.setHint(hint);
            }
            int maxLength = typedArray.getInt(1, -1);
            if (maxLength > 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            int inputType = typedArray.getInt(3, -1);
            if (inputType != -1) {
                editText.setInputType(inputType);
            }
            CharSequence digits = typedArray.getText(2);
            if (digits != null) {
                editText.setKeyListener(DigitsKeyListener.getInstance(digits.toString()));
            }
            typedArray.recycle();
        }
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        lineView = new View(getContext());
        int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight));
        updateLine(false);

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateLine(hasFocus);
                if (focusChangeListener == null) {
                    return;
                }
                focusChangeListener.onFocusChange(hasFocus);
            }
        });
    }

    private void updateLine(boolean hasFocus) {
        lineView.setBackgroundColor(ContextCompat.getColor(getContext(), hasFocus ? R.color.blue : R.color.color_888888));
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString().trim();
    }

    public void setText(String text) {
        editText.setText(text == null ? "" : text);
    }

    public void setMyOnFocusChangeListene(FocusChangeListener listener) {
        focusChangeListener = listener;
    }
}

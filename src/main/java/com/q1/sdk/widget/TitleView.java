/*
 * A title bar that inflates layout_title_view into itself and looks up the close, back and title
 * views by resource name through ResUtils. Its setters change visibility, icon, text and size, and
 * attach click listeners to these views. The lookups happen in every constructor, so the setters
 * rely on the layout containing all three ids; only setBackIcon checks for null.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.q1.sdk.utils.ResUtils;

public class TitleView extends LinearLayout {

    private TextView closeView;

    private View backView;

    private TextView titleView;

    public TitleView(Context context) {
        super(context);
        initViews();
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout with this view as the parent and attaches it, before the findViewById
     * lookups that need the inflated children.
     */
    private void initViews() {
        ResUtils.inflateView("layout_title_view",this, true);
        closeView = findViewById(ResUtils.getId("iv_close"));
        backView = findViewById(ResUtils.getId("iv_back"));
        titleView = findViewById(ResUtils.getId("tv_title"));
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the hidden view keeps its space and the rest of
     * the bar does not shift.
     */
    public void setCloseVisible(boolean shouldVisible) {
        closeView.setVisibility(shouldVisible ? VISIBLE : INVISIBLE);
    }

    public void setBackVisible(boolean shouldVisible) {
        backView.setVisibility(shouldVisible ? VISIBLE : INVISIBLE);
    }

    public void setTitleVisible(boolean shouldVisible) {
        titleView.setVisibility(shouldVisible ? VISIBLE : INVISIBLE);
    }

    /**
     * Sets the background rather than an image, so this works for any View type used for iv_back.
     */
    public void setBackIcon(int resId) {
        if (backView != null) {
            backView.setBackgroundResource(resId);
        }
    }

    /**
     * Removes all compound drawables first, so only the text is shown in the close view.
     */
    public void setCloseText(int resId) {
        closeView.setCompoundDrawables(null, null, null, null);
        closeView.setText(resId);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }
    public void setTitle( int title) {
        titleView.setText(title);
  }
    public void setTitle(CharSequence  title) {
        titleView.setText(title);
    }
    public void setTitleTextSize( int size) {
        // The size is read as sp, so it scales with the user's font size setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}

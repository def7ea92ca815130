/*
 * User center shell that switches between a home tab and a red packet tab hosted as child
 * fragments in one frame. The chosen tab index lives in preferences, so clicks save it first and
 * showFragment reads it back, adding a child on first use and showing it afterwards. The tab bar
 * is shown only when the red packet flag and config allow it. Hide changes are forwarded to the
 * active child, and the back key closes the panel while the user center flag is set.
 */
package com.q1.sdk.ui.user;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;

public class UserCenterFragment extends BaseDialogFragment {

    /**
     * Declares its own TAG, which hides the base class's static TAG for code that refers to it
     * through this class.
     */
    public static final String TAG = "UserCenterFragment";

    private LinearLayout tabUserCenter;
    private LinearLayout tabRedPacket;
    private LinearLayout bottomLayout;
    private View dividerLine;

    private UserHomeFragment homeFragment;
    private RedPacketFragment redFragment;

    /**
     * Last index read by showFragment, used to forward hide changes to the matching child.
     */
    private int currentTab;


    /**
     * Resets both tabs to the unselected background, then marks the given one selected with the
     * white background.
     */
    private void selectTab(LinearLayout tabView) {
        tabUserCenter.setSelected(false);
        tabRedPacket.setSelected(false);
        tabUserCenter.setBackgroundResource(R.color.color_f5);
        tabRedPacket.setBackgroundResource(R.color.color_f5);
        tabView.setSelected(true);
        tabView.setBackgroundResource(R.drawable.drawable_white);
    }


    @SuppressLint("NewApi")
    private void showFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideFragments();
        // Defaults to 1, the red packet tab, when no index was saved.
        currentTab = SpUtils.getInt("q1_tab_index", 1);

        if (currentTab == 0) {
            if (homeFragment == null) {
                homeFragment = new UserHomeFragment();
                transaction.add(R.id.frameLayout, homeFragment);
            } else {
                transaction.show(homeFragment);
            }
        }

        if (currentTab == 1) {
            if (redFragment == null) {
                redFragment = new RedPacketFragment();
                transaction.add(R.id.frameLayout, redFragment);
            } else {
                transaction.show(redFragment);
            }
        }

        transaction.commit();
    }


    /**
     * Must run before showFragment, which reads the index back from preferences.
     */
    private void saveTabIndex(int index) {

        SpUtils.putInt("q1_tab_index", index);
    }


    @SuppressLint("NewApi")
    private void hideFragments() {
        Log.d(TAG, "hideFragment() called with: transaction = []");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (redFragment != null) {
            transaction.hide(redFragment);
        }
        transaction.commit();
    }


    /**
     * Only the back key's ACTION_UP is consumed while the user center flag is set, closing the
     * panel and restoring the float ball; other keys and actions pass on. Any exception, such as a
     * missing view, is ignored.
     */
    private void setupBackKey() {
        try {
            // 点击返回键,弹窗界面关闭
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (SpUtils.getBoolean("q1_show_user_center")) {
                        if (event.getAction() != KeyEvent.ACTION_UP) {
                            return false;
                        }
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK: // 监听返回键
                                SdkManager.getSdkFacade().hideUserCenter();
                                SdkManager.getFloatBallService().showFloatBall();

                                return true;
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e) {

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_center;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        tabUserCenter = findView(R.id.ly_user_center);
        tabRedPacket = findView(R.id.ly_user_red);
        bottomLayout = findView(R.id.ly_bottom);
        dividerLine=findView(R.id.view_line);
        tabUserCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTabIndex(0);

                selectTab(tabUserCenter);
                showFragment();
            }
        });

        tabRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTabIndex(1);
                selectTab(tabRedPacket);
                showFragment();
            }
        });

        findView(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SdkManager.getFloatBallService().showFloatBall();
                SdkManager.getSdkFacade().hideUserCenter();

            }
        });

        // The red packet tab opens only when the flag is set and the saved index is 1; otherwise
        // index 0 is saved, so with the flag unset the next open also starts on home.
        boolean isExist = SpUtils.getBoolean("q1_redpacket_isexist", false);
        if (isExist && SpUtils.getInt("q1_tab_index", 1) == 1) {
            saveTabIndex(1);
            selectTab(tabRedPacket);
            showFragment();
        } else {
            saveTabIndex(0);
            selectTab(tabUserCenter);
            showFragment();
        }

        // The tab bar and its divider appear only when both the red packet flag and the config
        // allow it, otherwise the panel shows the selected tab alone.
        if (isExist && SdkManager.getConfigProvider().needShowUserCenter()) {
            bottomLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the same style as the base class.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.UserCenterDialogTheme);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged() called with: hidden = [" + hidden + "]");
        // Only the child for the current tab is notified, so the hidden one neither reloads nor
        // restarts its countdown.
        if (redFragment != null && currentTab == 1) {
            redFragment.onHiddenChanged(hidden);
        }
        if (homeFragment != null && currentTab == 0) {
            homeFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the root view regains focus and keeps receiving back key events.
        setupBackKey();
    }
}

/*
 * Builds the look of the one-key phone-number login dialog in two sizes and wires up what happens
 * inside it. buildLandscapeConfig gives a fixed 410 by 260 window, and buildPortraitConfig gives
 * one sized from the screen width. Each reads the stored agreement choice, reports that the dialog
 * is shown, builds a logo view (optionally swapped for a downloaded image) and fills up to three
 * agreement links from ConfigProvider. It then builds the SDK config and passes the inflated row
 * of alternative login entries to bindLoginViews. The static policyAgreed flag and the three
 * agreement URLs are rewritten by every build and read later by the SDK action listener and click
 * handlers.
 */
package com.q1.sdk.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.manager.ConfigProvider;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.utils.DensityUtil;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ShanYanUiConfigHelper {


    /**   用户服务条款选中状态   */
    public static boolean policyAgreed;
    /**   用户协议链接     */
    public static String operatorAgreementUrl;
    /**   个人信息保护政策协议链接     */
    public static String privacyPolicyUrl;
    /**   儿童服务协议链接     */
    public static String childPolicyUrl;
    private static String TAG=ShanYanUiConfigHelper.class.getSimpleName();

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Density conversion with rounding: at density 2.75, 310 dp is 852.5, and adding 0.5
        // before truncation gives 853.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 子线程下载远程logo，在主线程显示；下载失败时保留默认logo
     */
    private static void loadRemoteLogo(final ImageView logoImg, final ConfigProvider configProvider) {
        // The download runs on a new thread because Android does not allow network access on the
        // main thread; the default logo stays until a bitmap arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bp = downloadBitmap(configProvider.getRemoteLogoUrl());
                if (bp == null) {
                    return;
                }
                // post queues the update on the view's UI thread, where views may be changed. A
                // null bitmap returns earlier and leaves the default logo in place.
                logoImg.post(new Runnable() {
                    @Override
                    public void run() {
                        logoImg.setImageBitmap(bp);
                    }
                });
            }
        }).start();
    }

    /**
     *   下载bitmap
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL fileUrl = new URL(url);
            URLConnection up = fileUrl.openConnection();
            // Casting to HttpURLConnection lets only http and https URLs past this point. The
            // length, read before connect (which connects implicitly), sizes the read buffer; an
            // unknown length of -1 or an empty body of 0 is rejected by BufferedInputStream. These
            // cases, like any other exception, are logged and give null.
            int size = ((HttpURLConnection) up).getContentLength();
            up.connect();
            InputStream is = up.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is, size);
            // decodeStream returns null when the data is not a decodable image, which
            // loadRemoteLogo treats like a failed download.
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (final Exception e) {
            Q1LogUtils.d("load image bitmap fail:" + e.getMessage());
        }
        return bitmap;
    }

    /**
     * 固定尺寸弹窗样式
     */
    public static ShanYanUIConfig buildLandscapeConfig(Context ctx) {
        // 用户选中隐私协议状态 从本地sp中获取
        policyAgreed = Q1SpUtils.hasPolicy();
        // policyAgreed was just loaded from storage and seeds the checkbox through
        // setPrivacyState; the show event is reported on every build.
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_ONEKEY_LOGIN_UI);
        final ConfigProvider configProvider = SdkManager.getConfigProvider();
        // 自定义登录控件
        final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.shanyan_other_login_item, null);
        // The inflated row of alternative login entries sits 124 dp from the top, centred and 310
        // dp wide; bindLoginViews later finds its children by id.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, dp2px(ctx, 124), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.width = dp2px(ctx, 310);
        relativeLayout.setLayoutParams(layoutParams);
        // Rounded background for the whole dialog window, passed to setAuthBGImgPath.
        Drawable authWindowCorner = ctx.getResources().getDrawable(R.drawable.drawable_container);

        //自定义logo
        final ImageView logoImg = new ImageView(ctx);
        logoImg.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The custom logo is placed 13 dp from the left and 15 dp from the top of the dialog.
        logoParams.setMargins(dp2px(ctx, 13), dp2px(ctx, 15), 0, 0);
        logoParams.addRule(RelativeLayout.ALIGN_TOP);
        logoImg.setLayoutParams(logoParams);
        //加载显示默认logo
        if (configProvider.isShowLogo()) {
            // The bundled logo is set first so something shows while a remote download is slow or
            // fails; with isShowLogo off, the view is still added but stays GONE.
            logoImg.setImageResource(R.mipmap.icon_bc_logo);
            //如果要显示远程logo
            if (configProvider.isShowRemoteLogo()) {
                loadRemoteLogo(logoImg, configProvider);
            }
            logoImg.setVisibility(View.VISIBLE);
        } else {
            logoImg.setVisibility(View.GONE);
        }
        Drawable drawableLoginBtn = ctx.getResources().getDrawable(R.drawable.drawable_blue_btn);
        // Unchecked and checked images for the agreement checkbox.
        Drawable uncheckedImgPath = ctx.getResources().getDrawable(R.mipmap.icon_unselected);
        Drawable checkedImgPath = ctx.getResources().getDrawable(R.mipmap.icon_selected);
        // The first agreement label has the company name from ConfigProvider formatted into it;
        // its URL and the privacy policy URL go into the static fields the listener reports later.
        String customPrivacyOne = String.format(ResUtils.getString(R.string.q1_bc_user_agreement), SdkManager.getConfigProvider().getCompany());
        operatorAgreementUrl = configProvider.getUserAgreementUrl();
        String customPrivacyTwo = ResUtils.getString(R.string.q1_privacy_policy);
        privacyPolicyUrl = configProvider.getPrivacyPolicyUrl() ;
        String customPrivacyThree = "";
        childPolicyUrl = "";
        // With policies hidden, all three labels and URLs are emptied, so the listener would
        // report empty URLs. The child-policy link is filled only when policies are shown and the
        // child policy is enabled.
        if (!configProvider.isShowPolicy()) {
            customPrivacyOne = "";
            operatorAgreementUrl = "";
            customPrivacyTwo = "";
            privacyPolicyUrl = "";
            customPrivacyThree = "";
            childPolicyUrl = "";
        }
        if (configProvider.isShowPolicy()) {
            if (configProvider.isChildPolicyEnabled()) {
                customPrivacyThree = ResUtils.getString(R.string.q1_child_policy);
                childPolicyUrl = configProvider.getChildPolicyUrl();
            }
        }

        // Dialog mode with a 410 by 260 window. setLogoHidden hides the SDK's own logo so the
        // custom logoImg added at the end takes its place. The three agreement labels and URLs
        // prepared above feed the privacy bar.
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, 410, 260, 0, 0, false)
                .setDialogDimAmount(0.3f)
                .setAuthBGImgPath(authWindowCorner)
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xFF080808)
                .setNavReturnBtnOffsetRightX(10)
                .setNavReturnImgPath(ctx.getResources().getDrawable(R.mipmap.icon_cancal))
                .setNavReturnImgHidden(false)
                .setNavReturnBtnWidth(-2)
                .setNavReturnBtnHeight(-2)
                .setLogoHidden(true)
                .setActivityTranslateAnim("", "")
                .setNumberColor(Color.parseColor("#505050"))
                .setNumFieldOffsetY(10)
                .setNumberSize(24)
                .setLogBtnText(ResUtils.getString(R.string.q1_one_keyLogin))
                .setLogBtnTextColor(0xFFffffff)
                .setLogBtnImgPath(drawableLoginBtn)
                .setLogBtnOffsetY(70)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(296)
                .setLogBtnHeight(30)
                .setAppPrivacyOne(customPrivacyOne, operatorAgreementUrl)
                .setAppPrivacyTwo(customPrivacyTwo, privacyPolicyUrl)
                .setAppPrivacyThree(customPrivacyThree, childPolicyUrl)
                .setAppPrivacyColor(R.color.color_888888, R.color.color_888888)
                .setPrivacyNameUnderline(true)
                .setPrivacyOffsetBottomY(10)
                .setUncheckedImgPath(uncheckedImgPath)
                .setCheckedImgPath(checkedImgPath)
                .setPrivacyState(policyAgreed)
                .setOperatorPrivacyAtLast(true)
                .setPrivacyTextSize(8)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyText(ResUtils.getString(R.string.q1_read_and_agree), "", "", "", "")
                .setcheckBoxOffsetXY(10, 0)
                .setPrivacyGravityHorizontalCenter(true)
                .setPrivacyOffsetX(5)
                .setPrivacyCustomToastText(Q1SdkManager.getInstance().getActivity().getString(R.string.q1_user_agreement))
                .setSloganTextColor(0xFF999999)
                .setSloganOffsetY(104)
                .setSloganTextSize(9)
                .setShanYanSloganHidden(true)
                .setSloganHidden(true)
                .addCustomView(logoImg, false, true, null)
                .addCustomView(relativeLayout, false, false, null);

        // The config is built first; bindLoginViews then works on the same relativeLayout instance
        // given to addCustomView, so its listeners attach to the views the dialog will show.
        ShanYanUIConfig uiConfig = builder.build();

        //找到View ID，进行下一步操作
        bindLoginViews(relativeLayout,configProvider);
        return uiConfig;

    }


    /**
     * 设置视图可见性
     */
    private static void setViewVisibility(View view, int value) {
        view.setVisibility(value);
    }

    /**
     * 绑定视图
     */
    private static void bindLoginViews(RelativeLayout relativeLayout, final ConfigProvider configProvider) {
        // Each id is looked up in the inflated row. A whole entry layout is shown or hidden by its
        // ConfigProvider switch, while click listeners go on the inner images.
        final LinearLayout guestLoginLayout = relativeLayout.findViewById(R.id.ly_guest_login);
        final LinearLayout userLoginLayout = relativeLayout.findViewById(R.id.ly_user_login);
        final LinearLayout phoneLoginLayout = relativeLayout.findViewById(R.id.ly_phone_login);
        final ImageView guestLoginImg = relativeLayout.findViewById(R.id.iv_guest_login);
        final ImageView userLoginImg = relativeLayout.findViewById(R.id.iv_user_login);
        final ImageView phoneLoginImg = relativeLayout.findViewById(R.id.iv_phone_login);

        if (configProvider.isAccountLoginEnabled()) {
            setViewVisibility(userLoginLayout, View.VISIBLE);
        } else {
            setViewVisibility(userLoginLayout, View.GONE);
        }

        if (configProvider.isPhoneLoginEnabled()) {
            setViewVisibility(phoneLoginLayout, View.VISIBLE);
        } else {
            setViewVisibility(phoneLoginLayout, View.GONE);
        }

        if (configProvider.isGuestLoginEnabled()) {
            setViewVisibility(guestLoginLayout, View.VISIBLE);
        } else {
            setViewVisibility(guestLoginLayout, View.GONE);
        }
        final SdkFacade sdkFacade = SdkManager.getSdkFacade();
        // Installed again on every build. It reads the static URL fields and policyAgreed at event
        // time, so it reports whatever the latest build stored.
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int type, int code, String result) {
                Q1LogUtils.d("ActionListner: type:" + type + ",code:" + code + ",msg:" + result);
                // Type 1 events are agreement-link taps: code 0 is reported with no URL, and codes
                // 1, 2 and 3 are reported with the user agreement, privacy policy and child policy
                // URLs.
                if (type == 1) {
                    if (code == 0) {
                        ReportHelper.reportEventNoParams(ReportConstants.ONEKEY_CLICK_OPERATOR_AGREEMENT);
                    }
                    if (code == 1) {
                       ReportHelper.reportEventMap(ReportConstants.ONEKEY_CLICK_USER_AGREEMENT, MapBuilder.of(ReportConstants.URL, operatorAgreementUrl));
                    }
                    if (code == 2) {
                        ReportHelper.reportEventMap(ReportConstants.ONEKEY_CLICK_PRIVACY_POLICY, MapBuilder.of(ReportConstants.URL, privacyPolicyUrl));
                    }
                    if (code==3){
                        ReportHelper.reportEventMap(ReportConstants.ONEKEY_CLICK_CHILDREN_POLICY,MapBuilder.of(ReportConstants.URL,childPolicyUrl));
                    }
                }
                if (type == 2) {
                    // Type 2 events carry the checkbox state: code 0 clears both the in-memory and
                    // stored agreement, and any other code sets both.
                    if (code == 0) {
                        policyAgreed = false;
                        Q1SpUtils.savePolicy(false);
                        // Only when policies are shown does unchecking mark q1_onekey_login,
                        // switch to the other login view and open the privacy policy; otherwise it
                        // just records the choice.
                        if (configProvider.isShowPolicy()) {
                            SpUtils.putBoolean("q1_onekey_login", true);
                            //打开其他登录方式
                            SdkManager.getInstance().showOtherLogin();
                            sdkFacade.showPrivacyPolicy();
                        }
                    } else {
                        policyAgreed = true;
                        Q1SpUtils.savePolicy(true);
                    }
                }
            }
        });

        guestLoginImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //上报点击游客登录
                ReportHelper.reportEventNoParams(ReportConstants.ONEKEY_CLICK_VISITOR_LOGIN);
                // resetBindState runs before the agreement check, so even a rejected tap clears
                // the isBind extra.
                resetBindState();
                // Guest login is gated on policyAgreed, which the type 2 events keep in step with
                // the checkbox; without agreement a toast is shown and nothing else happens.
                if (!policyAgreed) {
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }
                //网络检查不通过时不继续游客登录
                if (!NetworkHelper.checkNetworkOrToast()) return;
                // The loading flag is set only after both checks pass; loginType 4 is the value
                // this guest path passes to the login callback.
                SdkManager.getInstance().setOneKeyLoginLoading(true);
                //直接调用游客登录
                SdkApi.guestLogin(new DefaultLoginCallback.Builder().loginType(4).build());

            }
        });

        userLoginImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换到账号登录
                ReportHelper.reportEventNoParams(ReportConstants.ONEKEY_CLICK_ACCOUNT_LOGIN);
                resetBindState();
                // Account and phone entries skip the agreement check and hand over to the SDK's
                // own login dialog, with mode 2 for account login here.
                sdkFacade.showLoginDialog(2);
            }
        });


        phoneLoginImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换到手机登录
                ReportHelper.reportEventNoParams(ReportConstants.ONEKEY_CLICK_MOBILE_LOGIN);
                resetBindState();
                // Mode 1 of the same login dialog, used for phone login.
                sdkFacade.showLoginDialog(1);
            }
        });

    }

    /**
     * 按屏幕宽度的弹窗样式
     */
    public static ShanYanUIConfig buildPortraitConfig(Context ctx) {
        // 用户选中隐私协议状态 从本地sp中获取
        policyAgreed = Q1SpUtils.hasPolicy();
        // Same steps as buildLandscapeConfig. The differences are the screen-based window width, a
        // window height of 250, a 120 dp top margin with no fixed width for the entry row, a
        // number field offset of 13, and a login button sized from the screen.
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_ONEKEY_LOGIN_UI);
        final ConfigProvider configProvider = SdkManager.getConfigProvider();
        // 自定义登录控件
        int widthLoginBtn = DensityUtil.getWidth(Q1SdkManager.getInstance().getActivity()) - dp2px(ctx, 30);

        // Unlike the fixed-size layout, no width is set on this row, so its WRAP_CONTENT width
        // applies.
        final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.shanyan_other_login_item, null); //自定义父布局包含底部图标控件
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, dp2px(ctx, 120), 0, 0);     //topMargin  第一个为左边距
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.setLayoutParams(layoutParams);


        Drawable authWindowCorner = ctx.getResources().getDrawable(R.drawable.drawable_container);

        //自定义logo
        final ImageView logoImg = new ImageView(ctx);
        logoImg.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.setMargins(dp2px(ctx, 13), dp2px(ctx, 15), 0, 0);
        logoParams.addRule(RelativeLayout.ALIGN_TOP);
        logoImg.setLayoutParams(logoParams);
        //加载显示默认logo
        if (configProvider.isShowLogo()) {
            logoImg.setImageResource(R.mipmap.icon_bc_logo);
            //如果要显示远程logo
            if (configProvider.isShowRemoteLogo()) {
                loadRemoteLogo(logoImg, configProvider);
            }
            logoImg.setVisibility(View.VISIBLE);
        } else {
            logoImg.setVisibility(View.GONE);
        }
        Drawable drawableLoginBtn = ctx.getResources().getDrawable(R.drawable.drawable_blue_btn);
        Drawable uncheckedImgPath = ctx.getResources().getDrawable(R.mipmap.icon_unselected);
        Drawable checkedImgPath = ctx.getResources().getDrawable(R.mipmap.icon_selected);
        String customPrivacyOne = String.format(ResUtils.getString(R.string.q1_bc_user_agreement), SdkManager.getConfigProvider().getCompany());
        operatorAgreementUrl = configProvider.getUserAgreementUrl();
        String customPrivacyTwo = ResUtils.getString(R.string.q1_privacy_policy);
        privacyPolicyUrl = configProvider.getPrivacyPolicyUrl();
        String customPrivacyThree = "";
        childPolicyUrl = "";
        if (!configProvider.isShowPolicy()) {
            customPrivacyOne = "";
            operatorAgreementUrl = "";
            customPrivacyTwo = "";
            privacyPolicyUrl = "";
            customPrivacyThree = "";
            childPolicyUrl = "";
        }
        if (configProvider.isShowPolicy()) {
            if (configProvider.isChildPolicyEnabled()) {
                customPrivacyThree = ResUtils.getString(R.string.q1_child_policy);
                childPolicyUrl = configProvider.getChildPolicyUrl();
            }
        }

        // Dialog width is the screen width from DensityUtil minus 30, and height is 250. The login
        // button uses widthLoginBtn; the checkbox, agreement and logo settings match the
        // fixed-size layout apart from small offsets.
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, DensityUtil.getWidth(Q1SdkManager.getInstance().getActivity()) - 30, 250, 0, 0, false)
                //设置弹出弹窗宽度和高度
                .setDialogDimAmount(0.3f)
                .setAuthBGImgPath(authWindowCorner)
                //导航栏
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xFF080808)
                .setNavReturnBtnOffsetRightX(10)
                .setNavReturnImgPath(ctx.getResources().getDrawable(R.mipmap.icon_cancal))
                .setNavReturnImgHidden(false)
                .setNavReturnBtnWidth(-2)
                .setNavReturnBtnHeight(-2)
                //logo样式
                .setLogoHidden(true)
                //窗口视图动画
                .setActivityTranslateAnim("", "")

                //号码认证图片视图
                .setNumberColor(Color.parseColor("#505050"))
                .setNumFieldOffsetY(13)
                .setNumberSize(24)
                //授权视图
                .setLogBtnText(ResUtils.getString(R.string.q1_one_keyLogin))
                .setLogBtnTextColor(0xFFffffff)
                .setLogBtnImgPath(drawableLoginBtn)
                //登录按钮
                .setLogBtnOffsetY(70)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(widthLoginBtn)
                .setLogBtnHeight(30)
                //协议栏
                .setAppPrivacyOne(customPrivacyOne, operatorAgreementUrl)
                .setAppPrivacyTwo(customPrivacyTwo, privacyPolicyUrl)
                .setAppPrivacyThree(customPrivacyThree, childPolicyUrl)
                .setAppPrivacyColor(R.color.color_888888, R.color.color_888888)
                .setPrivacyNameUnderline(true)
                .setPrivacyOffsetBottomY(10)
                //协议勾选框
                .setUncheckedImgPath(uncheckedImgPath)
                .setCheckedImgPath(checkedImgPath)
                .setPrivacyState(policyAgreed)
                //移动协议在最后
                .setOperatorPrivacyAtLast(true)
                .setPrivacyOffsetX(6)
                .setPrivacyTextSize(8)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyGravityHorizontalCenter(true)
                .setPrivacyText(ResUtils.getString(R.string.q1_read_and_agree),"","", "", "")
                .setcheckBoxOffsetXY(10,0)
                .setPrivacyCustomToastText(Q1SdkManager.getInstance().getActivity().getString(R.string.q1_user_agreement))
                //slogan
                .setSloganTextColor(0xFF999999)
                .setShanYanSloganHidden(true)
                .setSloganHidden(true)
                //添加控件
                .addCustomView(logoImg, false, true, null)
                .addCustomView(relativeLayout, false, false, null);

        // Same order as the fixed-size build: build the config, then bind listeners to the same
        // relativeLayout instance.
        ShanYanUIConfig uiConfig = builder.build();
        //找到View ID，进行下一步操作
        bindLoginViews(relativeLayout,configProvider);

        return uiConfig;

    }


    private static void resetBindState() {
        // Clears the isBind extra on Q1SdkManager whenever the user leaves the one-key flow for
        // guest, account or phone login.
        Q1SdkManager.getInstance().putExtra("isBind", false);
    }


}

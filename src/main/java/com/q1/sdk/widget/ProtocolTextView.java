/*
 * Builds the agreement text shown next to SDK login, register and privacy screens, in which the
 * user agreement, privacy policy and, when enabled, the child policy appear as clickable links.
 * The type_text attribute picks one of three layouts: 5 builds the privacy notice, 4 or 6 builds
 * the confirmation or revocation text, and any other value builds the checkbox prompt row.
 * Clicking a link reports an analytics event and then asks the SdkFacade to show the document,
 * passing an index (0, 1 or 3) and the page_type attribute. The text is built once in the
 * constructor, so configuration flags are read only at that moment. setCheckBox links a checkbox
 * to the prompt row's leading text.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.ConfigProvider;
import com.q1.sdk.manager.SdkFacade;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

public class ProtocolTextView extends AppCompatTextView {
    /**
     * Read from the type_text attribute. The default 0 equals typeRegister, so a view with no
     * attribute builds the checkbox row and reports register events.
     */
    private int textType = 0;
    /**
     * Read from the page_type attribute and passed unchanged to showAgreement on every link click.
     */
    private int pageType=0;
    private int typePrivacyPolicy=5;
    private int typePrivacyConfirmation=4;
    private int typeRevoke=6;
    private int typeRegister =0;
    /**
     * Set in initAttributes before any text is built, so every click handler can use it.
     */
    private SdkFacade agreementManager;
    /**
     * Stays null until setCheckBox is called. The prompt click handler reads it at click time, so
     * it can be attached after construction.
     */
    private CheckBox checkBox;

    public ProtocolTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ProtocolTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ProtocolTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Every constructor ends here. It reads the attributes, clears any XML text, and then appends
     * the spannable for the chosen type.
     */
    private void initAttributes(final Context context, AttributeSet attrs) {
        agreementManager = SdkManager.getSdkFacade();
        if (attrs != null) {
            // The TypedArray must be recycled once both values are read, which the code does right
            // after.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProtocolTextView);
            textType = typedArray.getInt(R.styleable.ProtocolTextView_type_text, textType);
            pageType=typedArray.getInt(R.styleable.ProtocolTextView_page_type,pageType);
            Log.d("textpage_type",""+pageType);
            typedArray.recycle();
        }
        // Clears any android:text that super applied from XML. The spans are added later with
        // append, so without this they would follow that text.
        this.setText("");
        // Returning true marks the long press as handled, so TextView's own long-press handling
        // does not run on this text.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // Makes the pressed-link background transparent before any links exist. onPolicyClick
        // clears it again on the clicked widget.
        clearHighlight(this);
        if (textType == typePrivacyPolicy) {
            buildPolicyText(context);
        } else if (textType == typePrivacyConfirmation||textType==typeRevoke) {
            buildConfirmText(context);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String spOneString = ResUtils.getString(R.string.q1_user_agreement_read);
            String user_pro = ResUtils.getString(R.string.q1_bc_user_agreement);
            // The company name from the config is formatted into the agreement title, which is
            // then wrapped in 《》 like the other document names.
            user_pro="《"+String.format(user_pro, SdkManager.getConfigProvider().getCompany())+"》";
            String spTwoString = "《" + ResUtils.getString(R.string.q1_privacy_policy) + "》";
            String spFourString = "《" + ResUtils.getString(R.string.q1_child_policy) + "》";
            SpannableStringBuilder spOne = new SpannableStringBuilder();
            SpannableStringBuilder spTwo = new SpannableStringBuilder();
            SpannableStringBuilder spThree = new SpannableStringBuilder();
            spOne.append(spOneString);
            // The leading prompt is clickable but its empty updateDrawState applies no link color
            // or underline. It gets no ForegroundColorSpan, so it keeps the view's normal text
            // style.
            spOne.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                  // 点击提示文字时切换勾选框状态
                  if (checkBox == null) {
                        return;
                    }
                    // Example: if the box is checked, the saved policy flag becomes false, the
                    // privacy policy is shown and the box ends unchecked. If it is unchecked, the
                    // flag becomes true and the box ends checked.
                    if (checkBox.isChecked()) {
                        Q1SpUtils.savePolicy(false);
                        agreementManager.showPrivacyPolicy();
                    } else {
                        Q1SpUtils.savePolicy(true);
                    }
                    checkBox.setChecked(!checkBox.isChecked());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                }
            }, 0, spOne.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
             spTwo.append(user_pro);
            spTwo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Q1LogUtils.d(widget.toString() + " before");
                    // Every type that reaches this branch other than 0 reports the login event.
                    // That includes values other than 4, 5 and 6.
                    if (textType == typeRegister ){
                        reportEvent(ReportConstants.REGEIST_CLICK_USER_AGREEMENT);
                    } else {
                        reportEvent(ReportConstants.LOGIN_CLICK_USER_AGREEMENT);
                    }
                    // Index 0 opens the user agreement. The privacy policy uses 1 and the child
                    // policy uses 3.
                    onPolicyClick(0,  widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {

                    super.updateDrawState(ds);
                }
            }, 0, spTwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Tints the whole link with the color_888888 resource, on top of the ClickableSpan's
            // default link drawing from super.updateDrawState.
            spTwo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)), 0, spTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spThree.append(spTwoString);
            spThree.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Q1LogUtils.d(widget.toString() + " spTwoClick");
                    if (textType == typeRegister ){
                        reportEvent(ReportConstants.REGEIST_CLICK_PRIVACY_POLICY);
                    } else {
                        reportEvent(ReportConstants.LOGIN_CLICK_PRIVACY_POLICY);
                    }

                    onPolicyClick(1,  widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                }
            }, 0, spThree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spThree.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)), 0, spThree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            SpannableStringBuilder spFour = new SpannableStringBuilder();

            spFour.append(spFourString);
            spFour.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Q1LogUtils.d(widget.toString() + " spTwoClick");
                    if (textType == typeRegister ){
                        reportEvent(ReportConstants.REGEIST_CLICK_CHILDREN_POLICY);
                    } else {
                        reportEvent(ReportConstants.LOGIN_CLICK_CHILDREN_POLICY);
                    }
                    onPolicyClick(3,  widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                }
            }, 0, spFour.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spFour.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)), 0, spFour.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The pieces are joined with no separators. The child policy link is added only when
            // the config enables it.
            if (SdkManager.getConfigProvider().isChildPolicyEnabled() ){
                spannableStringBuilder.append(spOne).append(spTwo).append(spThree).append(spFour);
            }else{
                spannableStringBuilder.append(spOne).append(spTwo).append(spThree);
            }


            // Without LinkMovementMethod, the ClickableSpans would receive no taps.
            setMovementMethod(LinkMovementMethod.getInstance());
            append(spannableStringBuilder);
        }
    }

    /**
     * Only affects TextViews. The color is resolved with the activity held by Q1SdkManager, so
     * that activity must already be set when a view is built or a link is clicked.
     */
    public static void clearHighlight(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(ContextCompat.getColor(Q1SdkManager.getInstance().getActivity(), R.color.transparent));
        }
    }

    /**
     * 上报事件
     * @param action
     */
    private void reportEvent(String action){
        ReportHelper.reportEventNoParams(action);
    }

    /**
     * The click is forwarded to the facade, and then the highlight on the view that was tapped is
     * cleared.
     */
    private void onPolicyClick(int type, View widget) {
            agreementManager.showAgreement(type,pageType);
        clearHighlight(widget);
    }

    /**
     * Joins, in order: the lead tip, the user agreement link, "、", the privacy link, then
     * optionally "、" and the child link, then the closing tip. After that come the q1_pri_lj text
     * when isShowPolicy is true and any extra notice. Every link reports a PRI event, whatever
     * textType is.
     */
    private void buildPolicyText(Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String spOneString = ResUtils.getString(R.string.q1_wj_tip);
        String iconTip=ResUtils.getString(R.string.q1_wj_tip1);
        String spIcon=ResUtils.getString(R.string.q1_pri_lj);
        // This layout uses the q1_user_pro string formatted with the company name, while the
        // checkbox row uses q1_bc_user_agreement.
        String user_pro = ResUtils.getString(R.string.q1_user_pro);
        user_pro="《"+String.format(user_pro, SdkManager.getConfigProvider().getCompany())+"》";
        String spTwoString = "《" + ResUtils.getString(R.string.q1_privacy_policy) + "》";
        String spFourString = "《" + ResUtils.getString(R.string.q1_child_policy) + "》";
        SpannableStringBuilder spOne = new SpannableStringBuilder();
        SpannableStringBuilder spTwo = new SpannableStringBuilder();
        SpannableStringBuilder spThree = new SpannableStringBuilder();
        spOne.append(user_pro);
        spOne.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Q1LogUtils.d(widget.toString() + " before");

                reportEvent(ReportConstants.PRI_CLICK_USER_AGREEMENT);
                onPolicyClick(0,  widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

                super.updateDrawState(ds);
            }
        }, 0, spOne.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spOne.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)), 0, spOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spTwo.append(spTwoString);
        spTwo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Q1LogUtils.d(widget.toString() + " spTwoClick");
                reportEvent(ReportConstants.PRI_CLICK_PRIVACY_POLICY);
                onPolicyClick(1,  widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, 0, spTwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spTwo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)), 0, spTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spThree.append(spFourString);
        spThree.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                reportEvent(ReportConstants.PRI_CLICK_CHILDREN_POLICY);

                onPolicyClick(3,  widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, 0, spThree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spThree.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)), 0, spThree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A single config instance is read here and reused for the child policy, isShowPolicy
            // and extra notice checks below.
            ConfigProvider configProvider = SdkManager.getConfigProvider();
            if (configProvider.isChildPolicyEnabled() ){
                spannableStringBuilder.append(spOneString).append(spOne).append("、").append(spTwo) .append("、") .append(spThree).append(iconTip);
            }else{
                spannableStringBuilder.append(spOneString).append(spOne).append("、").append(spTwo).append(iconTip);
            }

        if (configProvider.isShowPolicy()){
            spannableStringBuilder.append(spIcon);
        }
        // 追加配置的附加说明
        if(!TextUtils.isEmpty(configProvider.getExtraNotice())){
            String lineFeed = "\n" + ResUtils.getString(R.string.q1_line_feed);
            spannableStringBuilder.append(lineFeed+configProvider.getExtraNotice());
        }

            setMovementMethod(LinkMovementMethod.getInstance());
            append(spannableStringBuilder);


    }
    /**
     * Type 6 uses the revocation lead and tail strings and type 4 uses the confirmation ones. The
     * layout matches buildPolicyText without the policy text and extra notice, and q1_user_pro is
     * wrapped without formatting in a company name.
     */
    private void buildConfirmText(Context context){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String spOneString;
        String iconTip;
        if (textType == typeRevoke) {
             spOneString = ResUtils.getString(R.string.q1_privacy_revocation);
            iconTip=ResUtils.getString(R.string.q1_privacy_revocation_end);
        }else{
             spOneString = ResUtils.getString(R.string.q1_privacy_confirmation);
            iconTip=ResUtils.getString(R.string.q1_privacy_confirmation_end);
        }
        String user_pro = ResUtils.getString(R.string.q1_user_pro);
        user_pro="《"+user_pro+"》";
        String spTwoString = "《" + ResUtils.getString(R.string.q1_privacy_policy) + "》";
        String spFourString = "《" + ResUtils.getString(R.string.q1_child_policy) + "》";
        SpannableStringBuilder spOne = new SpannableStringBuilder();
        SpannableStringBuilder spTwo = new SpannableStringBuilder();
        SpannableStringBuilder spThree = new SpannableStringBuilder();
        spOne.append(user_pro);
        // The onClick and updateDrawState methods here are empty, so clicking these segments does
        // nothing. Their look comes only from the ForegroundColorSpan that follows.
        spOne.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        }, 0, spOne.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spOne.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)), 0, spOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spTwo.append(spTwoString);
        spTwo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        }, 0, spTwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spTwo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)), 0, spTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spThree.append(spFourString);
        spThree.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        }, 0, spThree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spThree.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_888888)), 0, spThree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // As in the other layouts, the "、" separator and the child policy link appear only when
        // the config enables the child policy.
        if (SdkManager.getConfigProvider().isChildPolicyEnabled() ){
            spannableStringBuilder.append(spOneString).append(spOne).append("、").append(spTwo) .append("、") .append(spThree).append(iconTip);
        }else{
            spannableStringBuilder.append(spOneString).append(spOne).append("、").append(spTwo).append(iconTip);
        }

        setMovementMethod(LinkMovementMethod.getInstance());
        append(spannableStringBuilder);
    }
    /**
     * The prompt row uses this checkbox to flip its state and save the policy flag. The other two
     * layouts never read it.
     */
    public void setCheckBox(CheckBox check){
        this.checkBox = check;
    }
}

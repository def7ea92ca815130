// Stand-in for ChuangLan ShanYan (闪验) one-key login: auth page look; keeps every value it is given (values, customViews), as the stand-in shows no page.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShanYanUIConfig {
    public final Map<String, Object> values;
    public final List<View> customViews;

    private ShanYanUIConfig(Builder builder) {
        values = Collections.unmodifiableMap(new LinkedHashMap<>(builder.values));
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();
        private final List<View> customViews = new ArrayList<>();

        private Builder put(String name, Object... value) {
            values.put(name, value.length == 1 ? value[0] : Arrays.asList(value));
            return this;
        }

        public Builder setDialogTheme(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) { return put("dialogTheme", dialog, width, height, offsetX, offsetY, bottom); }
        public Builder setDialogDimAmount(float amount) { return put("dialogDimAmount", amount); }
        public Builder setAuthBGImgPath(Drawable drawable) { return put("authBGImgPath", drawable); }
        public Builder setNavColor(int color) { return put("navColor", color); }
        public Builder setNavText(String text) { return put("navText", text); }
        public Builder setNavTextColor(int color) { return put("navTextColor", color); }
        public Builder setNavReturnBtnOffsetRightX(int x) { return put("navReturnBtnOffsetRightX", x); }
        public Builder setNavReturnImgPath(Drawable drawable) { return put("navReturnImgPath", drawable); }
        public Builder setNavReturnImgHidden(boolean hidden) { return put("navReturnImgHidden", hidden); }
        public Builder setNavReturnBtnWidth(int width) { return put("navReturnBtnWidth", width); }
        public Builder setNavReturnBtnHeight(int height) { return put("navReturnBtnHeight", height); }
        public Builder setLogoHidden(boolean hidden) { return put("logoHidden", hidden); }
        public Builder setActivityTranslateAnim(String enter, String exit) { return put("activityTranslateAnim", enter, exit); }
        public Builder setNumberColor(int color) { return put("numberColor", color); }
        public Builder setNumFieldOffsetY(int y) { return put("numFieldOffsetY", y); }
        public Builder setNumberSize(int size) { return put("numberSize", size); }
        public Builder setLogBtnText(String text) { return put("logBtnText", text); }
        public Builder setLogBtnTextColor(int color) { return put("logBtnTextColor", color); }
        public Builder setLogBtnImgPath(Drawable drawable) { return put("logBtnImgPath", drawable); }
        public Builder setLogBtnOffsetY(int y) { return put("logBtnOffsetY", y); }
        public Builder setLogBtnTextSize(int size) { return put("logBtnTextSize", size); }
        public Builder setLogBtnWidth(int width) { return put("logBtnWidth", width); }
        public Builder setLogBtnHeight(int height) { return put("logBtnHeight", height); }
        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", name, url); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", name, url); }
        public Builder setAppPrivacyThree(String name, String url) { return put("appPrivacyThree", name, url); }
        public Builder setAppPrivacyColor(int baseColor, int privacyColor) { return put("appPrivacyColor", baseColor, privacyColor); }
        public Builder setPrivacyNameUnderline(boolean underline) { return put("privacyNameUnderline", underline); }
        public Builder setPrivacyOffsetBottomY(int y) { return put("privacyOffsetBottomY", y); }
        public Builder setUncheckedImgPath(Drawable drawable) { return put("uncheckedImgPath", drawable); }
        public Builder setCheckedImgPath(Drawable drawable) { return put("checkedImgPath", drawable); }
        public Builder setPrivacyState(boolean checked) { return put("privacyState", checked); }
        public Builder setOperatorPrivacyAtLast(boolean last) { return put("operatorPrivacyAtLast", last); }
        public Builder setPrivacyTextSize(int size) { return put("privacyTextSize", size); }
        public Builder setPrivacyOffsetGravityLeft(boolean left) { return put("privacyOffsetGravityLeft", left); }
        public Builder setPrivacyText(String t1, String t2, String t3, String t4, String t5) { return put("privacyText", t1, t2, t3, t4, t5); }
        public Builder setcheckBoxOffsetXY(int x, int y) { return put("checkBoxOffsetXY", x, y); }
        public Builder setPrivacyGravityHorizontalCenter(boolean center) { return put("privacyGravityHorizontalCenter", center); }
        public Builder setPrivacyOffsetX(int x) { return put("privacyOffsetX", x); }
        public Builder setPrivacyCustomToastText(String text) { return put("privacyCustomToastText", text); }
        public Builder setSloganTextColor(int color) { return put("sloganTextColor", color); }
        public Builder setSloganOffsetY(int y) { return put("sloganOffsetY", y); }
        public Builder setSloganTextSize(int size) { return put("sloganTextSize", size); }
        public Builder setShanYanSloganHidden(boolean hidden) { return put("shanYanSloganHidden", hidden); }
        public Builder setSloganHidden(boolean hidden) { return put("sloganHidden", hidden); }

        public Builder addCustomView(View view, boolean finish, boolean type, ShanYanCustomInterface listener) {
            customViews.add(view);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}

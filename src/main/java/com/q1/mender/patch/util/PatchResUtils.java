/*
 * Resolves resource ids, strings and layouts by name at runtime through Resources.getIdentifier.
 * Each lookup prefers the ResHelper held by MenderPatch for resources, package name and inflation.
 * When no helper is set, it falls back to MenderPatch's own resources and package name.
 */
package com.q1.mender.patch.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.q1.mender.helper.ResHelper;
import com.q1.mender.patch.MenderPatch;

public class PatchResUtils {

    private static int get(String idName, String defType) {
        // getIdentifier returns 0 when the name is not found, and every get*Res method passes that
        // 0 through unchanged.
        return getResources().getIdentifier(idName, defType, getPackageName());
    }

    public static int getColorRes(String idName) {
        return get(idName, "color");
    }

    public static int getDimenRes(String idName) {
        return get(idName, "dimen");
    }


    public static int getDrawableRes(String idName) {
        return get(idName, "drawable");
    }


    public static int getIdRes(String idName) {
        return get(idName, "id");
    }


    public static int getLayoutRes(String idName) {
        return get(idName, "layout");
    }

    private static String getPackageName() {
        ResHelper resHelper = getResHelper();
        // Unlike getResources, this only needs a non-null helper; it does not also require the
        // helper's resources to be non-null.
        if (resHelper != null) {
            return resHelper.getPackageName();
        } else {
            return MenderPatch.with().getPackageName();

        }
    }

    private static ResHelper getResHelper() {
        return MenderPatch.with().getResHelper();
    }

    private static Resources getResources() {
        ResHelper resHelper = getResHelper();
        if (resHelper != null && resHelper.getResources() != null) {
            return resHelper.getResources();
        } else {
            return MenderPatch.with().getResources();
        }
    }

    public static String getString(String idName) {
        // A missing name resolves to 0, and getString then throws Resources.NotFoundException.
        return getResources().getString(getStringRes(idName));
    }


    public static int getStringRes(String idName) {
        return get(idName, "string");
    }


    public static int getStyleRes(String idName) {
        return get(idName, "style");
    }

    public static View inflate(Context context, String idName, ViewGroup parent) {
        View view;
        // context is used only on the fallback path, because the helper inflates the layout by
        // name.
        if (getResHelper() != null) {
            view = getResHelper().inflateView(idName, parent);
        } else {
            int layoutId = getLayoutRes(idName);
            // With a non-null parent, the layout is attached and the parent is returned rather
            // than the new view.
            view = LayoutInflater.from(context).inflate(layoutId, parent);
        }
        return view;
    }
}

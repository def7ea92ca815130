/*
 * Looks up resources by name at runtime through Resources.getIdentifier in the host app's package,
 * using the SDK manager's context, and inflates layouts found this way.
 */
package com.q1.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.q1.sdk.core.Q1SdkManager;

public class ResUtils {
    /**
     * Returns 0 when no resource of that name and type exists in the app package; no exception is
     * raised at this step.
     */
    private static int get(String name, String defType) {
        Context context = Q1SdkManager.getInstance().getContext();
        return getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static int getColor(String str) {
        return get(str, "color");
    }

    public static int getDimen(String str) {
        return get(str, "dimen");
    }

    public static int getDrawable(String str) {
        return get(str, "drawable");
    }

    public static int getId(String str) {
        return get(str, "id");
    }

    public static int getLayout(String str) {
        return get(str, "layout");
    }

    public static Resources getResources() {
        return Q1SdkManager.getInstance().getContext().getResources();
    }

    public static int getString(String str) {
        return get(str, "string");
    }

    /**
     * Resolves through the SDK manager's current activity rather than the context used for
     * lookups, so an activity must be set.
     */
    public static String getString(int id) {
        return Q1SdkManager.getInstance().getActivity().getString(id);
    }

    public static int getStyle(String str) {
        return get(str, "style");
    }

    public static View inflateView(String str) {
        return inflateView(str, null);
    }

    public static View inflateView(String str, ViewGroup root) {
        return inflateView(str, root, false);
    }

    /**
     * The two shorter overloads pass a null parent and false, so the view comes back detached. An
     * unknown layout name yields id 0, which inflate rejects with Resources.NotFoundException.
     */
    public static View inflateView(String str, ViewGroup viewGroup, boolean attachToRoot) {
        return LayoutInflater.from(Q1SdkManager.getInstance().getContext()).inflate(getLayout(str), viewGroup, attachToRoot);
    }
}

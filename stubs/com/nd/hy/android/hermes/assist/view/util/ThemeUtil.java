// Stand-in for the maker's hermes assist library: reads theme attributes of the application's theme.
package com.nd.hy.android.hermes.assist.view.util;

import android.util.TypedValue;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public final class ThemeUtil {
    private ThemeUtil() {
    }

    /** The resource id (drawable, colour) the theme gives the attribute. */
    public static int getAttrResourceId(int attr) {
        TypedValue value = new TypedValue();
        AppContextUtil.getContext().getTheme().resolveAttribute(attr, value, false);
        return value.type == TypedValue.TYPE_REFERENCE ? value.data : value.resourceId;
    }

    /** The colour value the theme gives the attribute. */
    public static int getAttrColor(int attr) {
        TypedValue value = new TypedValue();
        AppContextUtil.getContext().getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? AppContextUtil.getContext().getResources().getColor(value.resourceId) : value.data;
    }
}

// Stand-in for the maker's hermes assist library: the view states pages keep between visits, forgotten at logout.
package com.nd.hy.android.hermes.assist.view.util;

import android.content.Context;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public final class ViewStateUtil {
    private ViewStateUtil() {
    }

    public static void reset() {
        AppContextUtil.getContext().getSharedPreferences("view_state", Context.MODE_PRIVATE).edit().clear().commit();
    }
}

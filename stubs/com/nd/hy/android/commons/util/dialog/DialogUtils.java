// Stand-in for the maker's commons library: shows a dialog fragment made on demand, replacing one under the same tag.
package com.nd.hy.android.commons.util.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class DialogUtils {
    private DialogUtils() {
    }

    public interface DialogCreator<T extends DialogFragment> {
        T create();
    }

    public static <T extends DialogFragment> void showDialog(FragmentManager manager, DialogCreator<T> creator, String tag) {
        Fragment old = manager.findFragmentByTag(tag);
        if (old instanceof DialogFragment) {
            ((DialogFragment) old).dismissAllowingStateLoss();
        }
        manager.beginTransaction().add(creator.create(), tag).commitAllowingStateLoss();
    }
}

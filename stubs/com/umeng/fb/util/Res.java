// Stand-in for the feedback SDK (not served): the package whose R holds the feedback screens' resources.
package com.umeng.fb.util;

public final class Res {
    private static String packageName;

    private Res() {
    }

    public static void setPackageName(String name) {
        packageName = name;
    }
}

// Stand-in for the maker's hermes framework: builds SQL selections whose values go in as arguments.
package com.nd.hy.android.hermes.frame.loader.query;

public final class SelectionBuilder {
    private SelectionBuilder() {
    }

    public static String whereEquals(String column) {
        return column + " = ?";
    }
}

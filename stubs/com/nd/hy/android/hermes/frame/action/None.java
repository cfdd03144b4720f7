// Stand-in for the maker's hermes framework: the result type of an action that returns nothing.
package com.nd.hy.android.hermes.frame.action;

public final class None {
    private None() {
    }
}

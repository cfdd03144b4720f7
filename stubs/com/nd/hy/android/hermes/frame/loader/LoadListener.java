// Stand-in for the maker's hermes framework: receives what a list loader loaded, on the main thread.
package com.nd.hy.android.hermes.frame.loader;

public interface LoadListener<T> {
    void onLoaded(T data);
}

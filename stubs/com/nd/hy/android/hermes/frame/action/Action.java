// Stand-in for the maker's hermes framework: the unit of work that AssistActivity.postAction runs off the main thread.
package com.nd.hy.android.hermes.frame.action;

public interface Action<T> {
    T execute() throws Exception;
}

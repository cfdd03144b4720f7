// Stand-in for the maker's hermes framework: the result of a posted action, delivered on the main thread.
package com.nd.hy.android.hermes.frame.action;

public interface RequestCallback<T> {
    void onSuccess(T data);

    void onFail(RequestError error);

    class RequestError extends Exception {
        public RequestError(String message) {
            super(message);
        }
    }
}

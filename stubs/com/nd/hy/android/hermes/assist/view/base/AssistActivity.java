// Stand-in for the maker's hermes assist library: the base page (layout, view injection, events, actions off the main thread).
package com.nd.hy.android.hermes.assist.view.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.RequestCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import butterknife.ButterKnife;

public abstract class AssistActivity extends FragmentActivity {
    private static final AtomicInteger loaderIds = new AtomicInteger(1);
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.inject(this);
        EventBus.register(this);
        restoreFragments(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected void restoreFragments(Bundle savedInstanceState) {
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    /** Runs the action off the main thread; the callback comes back on the main thread unless the page is gone. */
    public <T> void postAction(final Action<T> action, final RequestCallback<T> callback) {
        executor.execute(new Runnable() {
            public void run() {
                T result = null;
                RequestCallback.RequestError error = null;
                try {
                    result = action.execute();
                } catch (RequestCallback.RequestError e) {
                    error = e;
                } catch (Exception e) {
                    error = new RequestCallback.RequestError(e.getMessage());
                }
                final T data = result;
                final RequestCallback.RequestError fail = error;
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        if (fail == null) {
                            callback.onSuccess(data);
                        } else {
                            callback.onFail(fail);
                        }
                    }
                });
            }
        });
    }

    public void showMessage(CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected int generateLoaderId() {
        return loaderIds.getAndIncrement();
    }
}

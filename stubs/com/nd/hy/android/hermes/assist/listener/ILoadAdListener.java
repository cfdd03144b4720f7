// Stand-in for the maker's hermes assist library: told when an advertisement's items are ready to show.
package com.nd.hy.android.hermes.assist.listener;

import com.nd.hy.android.hermes.assist.model.Advertisement;

public interface ILoadAdListener {
    void onLoaded(Advertisement advertisement);

    void onLoadFailed();
}

// Stand-in for the maker's hermes assist library: an ad slot's items; a listener set on it is told they are ready.
package com.nd.hy.android.hermes.assist.model;

import com.nd.hy.android.hermes.assist.listener.ILoadAdListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Advertisement implements Serializable {
    private ArrayList<AdvertisementItem> items = new ArrayList<>();

    public List<AdvertisementItem> getItems() {
        return items;
    }

    /** The items carry no images to fetch here, so a listener is told at once that they are ready. */
    public void setiLoadAdListener(ILoadAdListener listener) {
        if (listener != null) {
            listener.onLoaded(this);
        }
    }

    public static class AdvertisementItem implements Serializable {
        private int id;
        private String title;
        private String linkUrl;
        private boolean thirdWebView;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public boolean isThirdWebView() {
            return thirdWebView;
        }
    }
}

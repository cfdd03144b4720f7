// Stand-in for the maker's hermes assist library: the in-app web page, titled by the "title" extra, loading the "url" extra.
package com.nd.hy.android.hermes.assist.view.adactivty;

import android.os.Bundle;
import android.webkit.WebView;

import com.nd.hy.android.hermes.assist.view.base.BaseActivity;
import com.nd.up91.c1772.R;

public class AdvertisementActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advertisement;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        setHeaderTitle(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("url"));
    }
}

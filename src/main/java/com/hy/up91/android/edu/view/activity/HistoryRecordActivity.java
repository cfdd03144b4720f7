/*
 * Shows history records in a list with sticky headers. afterCreate sets the title, creates the
 * adapter and themes the pull-to-refresh colours, then posts a single request for the first page.
 * A successful response hands its records to the adapter. A failure makes visible either the
 * load-fail layout or the network-fail layout, depending on whether a network is available at that
 * moment. initView and both callbacks depend on the injected view fields already being set.
 */
package com.hy.up91.android.edu.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.hy.up91.android.edu.action.HistoryRecordRequest;
import com.hy.up91.android.edu.service.model.HistoryRecord;
import com.hy.up91.android.edu.view.adapter.HistoryRecordAdapter;
import com.hy.up91.android.edu.view.stickylist.StickyListHeadersListView;
import com.nd.hy.android.hermes.assist.util.NetworkUtil;
import com.nd.hy.android.hermes.assist.view.base.BaseActivity;
import com.nd.hy.android.hermes.assist.view.util.ThemeUtil;
import com.nd.hy.android.hermes.assist.view.widget.ProgressBarCircularIndeterminate;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.up91.c1772.R;

public class HistoryRecordActivity extends BaseActivity {

    @InjectView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    @InjectView(R.id.lv_history_record)
    StickyListHeadersListView lvHistoryRecord;
    @InjectView(R.id.tv_no_collection)
    TextView tvNoCollection;
    @InjectView(R.id.rl_load_fail)
    RelativeLayout rlLoadFail;
    @InjectView(R.id.rl_network_connet_fail)
    RelativeLayout rlNetworkConnetFail;
    @InjectView(R.id.pb_loading)
    ProgressBarCircularIndeterminate pbLoading;

    /**
     * Both values go straight into the request. Nothing in this class changes page, so only page 0
     * with up to 20 records is ever requested.
     */
    private int page = 0;
    private int pageSize = 20;

    private HistoryRecordAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_record;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initView runs before the request so that adapter exists before any success callback can
        // use it.
        initView();
        loadHistoryRecords();
    }

    private void loadHistoryRecords() {
        HistoryRecordRequest request = new HistoryRecordRequest(page, pageSize);
        postAction(request, new RequestCallback<HistoryRecord>() {
            @Override
            public void onSuccess(HistoryRecord historyRecord) {
                // Gives the adapter the record list from the response, and the list view shows it
                // through setAdapter in initView.
                adapter.setRecords(historyRecord.getRecords());
            }

            @Override
            public void onFail(RequestCallback.RequestError fail) {
                // Offline shows the network-fail view, any other failure the load-fail view.
                if (NetworkUtil.isNetworkAvailable(HistoryRecordActivity.this)) {
                    rlLoadFail.setVisibility(View.VISIBLE);
                } else {
                    rlNetworkConnetFail.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView() {
        // Sets the header title, a method inherited from the base activity, to the history record
        // string.
        setHeaderTitle(getString(R.string.history_record));
        adapter = new HistoryRecordAdapter(this);
        lvHistoryRecord.setAdapter(adapter);
        // ThemeUtil turns theme attributes into resource ids, so the refresh spinner and its
        // background follow the active theme rather than fixed colours.
        swipeRefreshWidget.setColorSchemeResources(ThemeUtil.getAttrResourceId(R.attr.color_progress_bar_arrow));
        swipeRefreshWidget.setProgressBackgroundColor(ThemeUtil.getAttrResourceId(R.attr.color_common_bg));
    }

}

/*
 * Binds the history screen's six views from source into the activity's package-private fields, and
 * reset sets the same six fields back to null. Each view is found by its resource id and cast to
 * the field's declared type.
 */
package com.hy.up91.android.edu.view.activity;

import butterknife.ButterKnife;

import com.nd.up91.c1772.R;

public class HistoryRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.hy.up91.android.edu.view.activity.HistoryRecordActivity target, Object source) {
    // The quoted field name is passed along so that a required view missing from the layout can be
    // reported by name. A view of another type fails at the cast instead.
    target.lvHistoryRecord = (com.hy.up91.android.edu.view.stickylist.StickyListHeadersListView) finder.findRequiredView(source, R.id.lv_history_record, "field 'lvHistoryRecord'");
    target.tvNoCollection = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_no_collection, "field 'tvNoCollection'");
    target.rlLoadFail = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_load_fail, "field 'rlLoadFail'");
    target.rlNetworkConnetFail = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_network_connet_fail, "field 'rlNetworkConnetFail'");
    target.pbLoading = (com.nd.hy.android.hermes.assist.view.widget.ProgressBarCircularIndeterminate) finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
    target.swipeRefreshWidget = (android.support.v4.widget.SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'");
  }

  /**
   * Undoes inject field by field, so that the activity no longer holds references to the views.
   */
  public static void reset(com.hy.up91.android.edu.view.activity.HistoryRecordActivity target) {
    target.lvHistoryRecord = null;
    target.tvNoCollection = null;
    target.rlLoadFail = null;
    target.rlNetworkConnetFail = null;
    target.pbLoading = null;
    target.swipeRefreshWidget = null;
  }
}

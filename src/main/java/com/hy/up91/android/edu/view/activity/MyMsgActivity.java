/*
 * Shows a server-fed, paged list of messages with pull-to-refresh and load-more on scroll, and
 * opens a course or web page when a row is tapped. afterCreate builds the views, requests page 0,
 * then wires the click and scroll listeners. Each list reply sets totalCount and the pageIndex
 * field, which the scroll listener reads to decide whether another page exists, while
 * loadingNextPage keeps a second next-page request from starting before the first returns. Every
 * reply passes through filterMessages before reaching the adapter. On finish, each unread item in
 * the messages list gets its own mark-read request.
 */
package com.hy.up91.android.edu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hy.up91.android.edu.action.MarkReadRequest;
import com.hy.up91.android.edu.action.MessageListRequest;
import com.hy.up91.android.edu.base.BaseEntry;
import com.hy.up91.android.edu.base.Config;
import com.hy.up91.android.edu.service.model.Message;
import com.hy.up91.android.edu.view.adapter.MyMsgAdapter;
import com.nd.android.lesson.action.CourseCheckRequest;
import com.nd.android.lesson.view.activity.CourseDetailActivity;
import com.nd.android.lesson.view.activity.CourseStudyNavigator;
import com.nd.hy.android.hermes.assist.util.NetworkUtil;
import com.nd.hy.android.hermes.assist.view.adactivty.AdvertisementActivity;
import com.nd.hy.android.hermes.assist.view.base.AssistActivity;
import com.nd.hy.android.hermes.assist.view.util.ThemeUtil;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.up91.c1772.R;

import java.util.ArrayList;
import java.util.List;

public class MyMsgActivity extends AssistActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * category (2) and cursorId (-1) are sent with every list request, and category also goes with
     * each mark-read request.
     */
    private int category = 2, cursorId = -1, pageSize = 20, totalCount;
    private int sourceId = 0;
    /**
     * Number of pages loaded so far, which is also the index sent when asking for the next page.
     */
    private int pageIndex = 0;
    /**
     * Set when a scroll-triggered request starts and cleared in both the success and failure
     * callbacks.
     */
    private boolean loadingNextPage;
    /**
     * visibleItems is rewritten on every reply, while messages is the list handed to the adapter
     * when page 0 arrives.
     */
    private List<Message.MessageItem> visibleItems, messages;
    private MyMsgAdapter adapter;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;
    private View backButton;
    private TextView titleView;

    // Message types that are always shown
    private static int typeText = 1;
    private static int typeLink = 2;
    private static int typeNotify = 5;

    /**
     * Items whose data equals this id pass the filter whatever their message type.
     */
    private int packageId = Config.getPackageId();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg;
    }

    @Override
    protected void afterCreate(final Bundle savedInstanceState) {
        // Views must exist before the request, because setRefreshing and the reply callback both
        // touch them.
        initViews();
        loadMessages();
        bindListeners();

    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message.MessageItem item = (Message.MessageItem) parent.getItemAtPosition(position);
                String url = item.getUrl();
                // Course links are checked first, other http links open in AdvertisementActivity,
                // and empty or non-http links do nothing.
                if (!TextUtils.isEmpty(url) && url.contains("http://courses.example/course/")) {
                    // Takes the digits after the course prefix, up to a slash, query or fragment.
                    // For example, ".../course/123/?from=msg" opens course 123; no id opens nothing.
                    String courseIdentifier = url.split("http://courses.example/course/", 2)[1].split("[/?#]", 2)[0];
                    String name = item.getTitle();
                    // A non-numeric segment, such as ".../course/abc", is silently ignored.
                    if (courseIdentifier.matches("\\d+")) {
                        openCourse(Long.valueOf(courseIdentifier), name);
                    }
                } else {
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        Intent intent = new Intent(MyMsgActivity.this, AdvertisementActivity.class);
                        intent.putExtra("title", getString(R.string.message_detail));
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }
        });

        // Load the next page when scrolled to the bottom
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the last row visible and the
                // server total exceeds the rows already requested. With totalCount 45 and pageSize
                // 20, pageIndex 1 and 2 load more (45 > 20, 45 > 40), but pageIndex 3 stops (45 >
                // 60 is false). A stop while the next page is on its way asks nothing more.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == (listView.getCount() - 1)) {

                    if (!loadingNextPage && (totalCount > (pageSize * pageIndex))) {
                        loadingNextPage = true;
                        setRefreshing(true);
                        requestMessages(pageIndex);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_msg);
        titleView = (TextView) findViewById(R.id.tv_header_title);
        titleView.setText("消息");
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_no_message);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(ThemeUtil.getAttrResourceId(R.attr.color_progress_bar_arrow));
        refreshLayout.setProgressBackgroundColor(ThemeUtil.getAttrResourceId(R.attr.color_common_bg));
        refreshLayout.setOnRefreshListener(this);
        backButton = findViewById(R.id.ib_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMsgActivity.this.finish();
            }
        });

        // Starting with an empty list lets finish run its loop even if no page ever loaded.
        messages = new ArrayList<>();
    }

    private void loadMessages() {
        // Without a network only a toast is shown, no request is posted and the refresh spinner is
        // never started.
        if (!NetworkUtil.isNetworkAvailable(MyMsgActivity.this)) {
            Toast.makeText(MyMsgActivity.this, getString(R.string.network_connet_fail), Toast.LENGTH_SHORT).show();
        } else {
            setRefreshing(true);
            requestMessages(0);
        }
    }

    /**
     * The parameter shadows the field, so the callback branches on the page that was requested
     * rather than on the field's current value.
     */
    private void requestMessages(final int pageIndex) {
        postAction(new MessageListRequest(category, sourceId, cursorId, pageIndex, pageSize), new RequestCallback<BaseEntry<Message>>() {

            @Override
            public void onSuccess(BaseEntry<Message> serverResult) {
                loadingNextPage = false;
                setRefreshing(false);
                Message result = serverResult.getData();
                totalCount = result.getTotalCount();
                visibleItems = filterMessages(result.getItems());

                int visibleCount = visibleItems.size();
                // A later page counts even when none of its items is shown, so paging goes on.
                if (pageIndex > 0 || (result.getTotalCount() > 0 && visibleCount > 0)) {
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // Page 0 replaces the adapter and resets the counter to 1, so a refresh
                    // discards previously appended pages.
                    if (pageIndex == 0) {
                        MyMsgActivity.this.pageIndex = 1;
                        messages = visibleItems;
                        adapter = new MyMsgAdapter(MyMsgActivity.this, messages);
                        listView.setAdapter(adapter);
                    } else {
                        MyMsgActivity.this.pageIndex += 1;
                        adapter.appendItems(visibleItems);
                    }
                } else {
                    // Only a first page reaches here, e.g. a refresh returning 3 items that the
                    // filter drops entirely hides the list and shows the empty layout.
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(RequestCallback.RequestError error) {
                // pageIndex is left unchanged, so the next idle scroll at the bottom asks for the
                // same page again.
                loadingNextPage = false;
                setRefreshing(false);
            }
        });
    }

    /**
     * Fire-and-forget: neither the result nor a failure changes any state.
     */
    private void markRead(final int id) {
        postAction(new MarkReadRequest(category, id), new RequestCallback<BaseEntry<Boolean>>() {

            @Override
            public void onSuccess(BaseEntry<Boolean> serverResult) {

            }

            @Override
            public void onFail(RequestCallback.RequestError error) {
            }
        });
    }

    @Override
    public void onRefresh() {
        // Goes through the page-0 path, which rebuilds the adapter and resets paging to start from
        // page 1.
        reloadPage(0);
    }

    private void reloadPage(int pageIndex) {
        setRefreshing(true);
        requestMessages(pageIndex);
    }

    @Override
    public void finish() {
        // Posts one request per unread item and then closes without waiting for any reply.
        if (messages != null) {
            int size = messages.size();
            for (int i = 0; i < size; i++) {
                if (!messages.get(i).getHasRead()) {
                    markRead(messages.get(i).getId());
                }
            }
        }
        super.finish();
    }

    public void setRefreshing(final boolean refreshing) {
        // The change runs on the layout's message queue after 50 ms, and is dropped if the layout
        // is not shown at that moment.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout.isShown()) {
                    refreshLayout.setRefreshing(refreshing);
                }
            }
        }, 50);
    }

    private List<Message.MessageItem> filterMessages(List<Message.MessageItem> allItems) {
        // Writes the field as well as returning it; the caller then assigns the same list to the
        // field again.
        visibleItems = new ArrayList<Message.MessageItem>();
        if (allItems != null) {
            for (Message.MessageItem item : allItems) {
                int msgType = item.getMsgType();
                // Keeps types 1, 2 and 5 plus any item whose data matches packageId; e.g. a type 3
                // item is kept only when its data equals packageId.
                if ((typeText == msgType) || (packageId == item.getData()) ||
                        (typeNotify == msgType) || (typeLink == msgType)) {
                    String content = item.getContent();
                    // Removes every "*vip" marker from the content, changing the item object
                    // itself before it is shown.
                    if (content.contains("*vip")) {
                        item.setContent(content.replace("*vip", ""));
                    }
                    visibleItems.add(item);
                }
            }
        }
        return visibleItems;
    }

    private void openCourse(final long liveCourseId, final String name) {
        // The server answer decides the screen: true opens the study navigator, false opens the
        // course detail page with id and title, null does nothing, and a failure shows the error
        // message.
        postAction(new CourseCheckRequest(liveCourseId), new RequestCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                if (null != result) {
                    if (result) {
                        CourseStudyNavigator.open(MyMsgActivity.this, liveCourseId, "", "", null);
                    } else {
                        Intent intent = new Intent(MyMsgActivity.this, CourseDetailActivity.class);
                        intent.putExtra("COURSE_ID", liveCourseId);
                        intent.putExtra("COURSE_TITLE", name);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFail(RequestCallback.RequestError error) {
                showMessage(error.getMessage());
            }

        });
    }

}

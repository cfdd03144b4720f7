/*
 * Checks HistoryRecordActivity against the StubServer signed in as demo. The first test reorders
 * the server's stored history and expects the first page of demo's 20 newest records, newest
 * first, under one header per day. The second test stops the server to get the load-fail view,
 * then clears the active network to get the offline view instead. @After stops the server after
 * each test.
 */
package com.hy.up91.android.edu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.hy.up91.android.edu.TestBackend;
import com.hy.up91.android.edu.service.model.HistoryRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StubServer;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

@RunWith(RobolectricTestRunner.class)
public class HistoryRecordActivityTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsFirstPageOfSignedInUsersRecordsUnderDayHeaders() throws Exception {
        server = TestBackend.start("demo");
        JsonArray stored = server.state().getAsJsonArray("history");
        // With the newest record stored last, the expected order can come only from the page's own
        // ordering, not from the stored order.
        stored.add(stored.remove(0)); // the newest record stored last
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        final StickyListHeadersAdapter adapter = activity.lvHistoryRecord.getAdapter();
        // Records arrive off the main thread, so the test waits until the adapter holds some
        // before counting them.
        TestBackend.idleUntil(() -> adapter.getCount() > 0);

        assertEquals(20, adapter.getCount());
        List<String> headers = new ArrayList<>();
        // The titles run from Lesson 23 at i = 0 down to Lesson 4 at i = 19.
        for (int i = 0; i < 20; i++) {
            // demo's newest 20 records in order; the other user's ("Other lesson ...") are not among them
            assertEquals("Lesson " + (23 - i), ((HistoryRecord.Record) adapter.getItem(i)).getTitle());
            // A header is collected only where the header id changes, so each day appears once, in
            // list order.
            if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                headers.add(((TextView) adapter.getHeaderView(i, null, activity.lvHistoryRecord)).getText().toString());
            }
        }
        // Four distinct days across the 20 records, newest first.
        assertEquals(Arrays.asList("2016-12-19", "2016-12-18", "2016-12-17", "2016-12-16"), headers);
    }

    @Test
    public void aFailedLoadShowsTheLoadFailOrTheOfflineView() throws Exception {
        server = TestBackend.start("demo");
        server.stop();
        // The request fails while the network still reports connected, which must show the
        // load-fail view and keep the offline view gone.
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        TestBackend.idleUntil(() -> activity.rlLoadFail.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.rlNetworkConnetFail.getVisibility());

        // With no active network, a freshly built page must choose the offline view instead of the
        // load-fail view.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        HistoryRecordActivity offline = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        TestBackend.idleUntil(() -> offline.rlNetworkConnetFail.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.rlLoadFail.getVisibility());
    }
}

/*
 * Checks MyMsgActivity against a StubServer seeded with "demo", whose seed holds seven messages of
 * user 1001 with ids 1 to 7. The tests cover paging the message list, hiding some message types,
 * marking shown messages read when the page closes, the empty and offline states, and opening
 * course or web pages from links. setUp starts the server and tearDown stops it; addMessage
 * appends rows for user 1001 to the server's messages array before open() builds the activity and
 * waits for its adapter. scrollToEnd stands in for a user reaching the bottom of the list, which
 * is how the next page is asked for.
 */
package com.hy.up91.android.edu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hy.up91.android.edu.TestBackend;
import com.hy.up91.android.edu.service.model.Message;
import com.nd.android.lesson.view.activity.CourseDetailActivity;
import com.nd.android.lesson.view.activity.CourseStudyActivity;
import com.nd.hy.android.hermes.assist.view.adactivty.AdvertisementActivity;
import com.nd.up91.c1772.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.MessageRoutes;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyMsgActivityTest {
    private StubServer server;
    private MyMsgActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start("demo");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTwoFilteredPagesAndMarksThemReadOnClose() throws Exception {
        // Adds ids 100 to 114; with the seven seeded rows the first page of 20 rows holds ids 1 to
        // 7 and 100 to 112, and hiding id 6 leaves the 19 counted below.
        for (int id = 100; id < 115; id++) { // with the seed: 22 of the demo user's, one of a hidden type
            addMessage(id, 1);
        }
        open();
        assertEquals(19, list.getCount());
        scrollToEnd(2); // a second stop before the answer asks nothing more
        // The second page brings ids 113 and 114: 19 + 2 = 21.
        TestBackend.idleUntil(() -> list.getCount() == 21);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            Message.MessageItem item = (Message.MessageItem) list.getItemAtPosition(i);
            shown.append(item.getId()).append(':').append(item.getContent()).append(';');
        }
        assertTrue(shown.toString(), shown.toString().startsWith("1:Welcome to the school;2:A new course is open;"
                + "3:See the exam dates;4:Class starts at 8 pm;5:Version 1.1 is out;7:Half price this week;100:"));
        assertTrue(shown.toString().endsWith(";113:Note 113;114:Note 114;"));
        scrollToEnd(1); // 22 rows are not more than the 40 asked for: no third page
        TestBackend.idleAWhile();
        assertEquals(21, list.getCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        activity.finish();
        // Closing marks the shown rows read; id 6 was never shown, so it stays unread.
        TestBackend.idleUntil(() -> hasRead(1) && hasRead(7) && hasRead(114));
        assertFalse(hasRead(6));
    }

    @Test
    public void aPageWithNothingShownKeepsTheListAndPagingGoesOn() throws Exception {
        for (int id = 100; id < 140; id++) { // the second page (rows 20 to 39) holds hidden types only
            // Types 1 for ids 100 to 112 and 133 to 139, type 6 for the 20 ids 113 to 132 in
            // between.
            addMessage(id, id < 113 || id > 132 ? 1 : 6);
        }
        open();
        scrollToEnd(1);
        // pageIndex is private and read through reflection; reaching 2 shows the second page was
        // answered even though it added no rows.
        TestBackend.idleUntil(() -> (int) ReflectionHelpers.getField(activity, "pageIndex") == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_no_message).getVisibility());
        assertEquals(19, list.getCount());
        scrollToEnd(1);
        // The third page holds ids 133 to 139, so 19 + 7 = 26.
        TestBackend.idleUntil(() -> list.getCount() == 26);
    }

    @Test
    public void nothingShownGivesTheEmptyViewAndOfflineAsksNothing() throws Exception {
        for (JsonElement row : server.state().getAsJsonArray("messages")) {
            // With every row of type 6, only the one row shown below is left.
            row.getAsJsonObject().addProperty("msgType", 6);
        }
        open();
        assertEquals("App update", ((Message.MessageItem) list.getItemAtPosition(0)).getTitle()); // data 1772
        assertEquals(1, list.getCount());
        for (JsonElement row : server.state().getAsJsonArray("messages")) {
            // With data 0 on every row, the refresh leaves nothing shown, which swaps the list for
            // the empty view.
            row.getAsJsonObject().addProperty("data", 0);
        }
        activity.onRefresh();
        View empty = activity.findViewById(R.id.rl_no_message);
        TestBackend.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // No active network, so the new activity shows the failure toast and never sets an adapter
        // or shows the empty view.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        assertEquals(activity.getString(R.string.network_connet_fail), ShadowToast.getTextOfLatestToast());
        TestBackend.idleAWhile();
        assertNull(((ListView) activity.findViewById(R.id.lv_msg)).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_no_message).getVisibility());
    }

    @Test
    public void linksOpenTheCourseOrTheWebPage() throws Exception {
        // Positions follow the seeded order from the first test: 0 to 4 are ids 1 to 5, 5 is id 7,
        // and 6 and 7 are the rows 100 and 101 added here.
        addMessage(100, 2).addProperty("url", "http://courses.example/course/7/?from=msg");
        addMessage(101, 2).addProperty("url", "http://courses.example/course/");
        open();
        list.performItemClick(null, 1, 0); // course 7, not bought
        Intent intent = started();
        assertEquals(CourseDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7L, intent.getLongExtra("COURSE_ID", 0));
        assertEquals("Algebra basics", intent.getStringExtra("COURSE_TITLE"));

        MessageRoutes.markPurchased(server, 1001, 7);
        list.performItemClick(null, 1, 0);
        intent = started();
        assertEquals(CourseStudyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7L, intent.getLongExtra("COURSE_ID", 0));

        list.performItemClick(null, 2, 0); // another http link
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvertisementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Message detail", intent.getStringExtra("title"));
        assertEquals("http://news.example/exam-dates", intent.getStringExtra("url"));

        list.performItemClick(null, 7, 0); // a course link naming no course opens nothing
        list.performItemClick(null, 6, 0); // the id before a slash and a query
        // The click on row 101 started nothing, so the next started intent comes from row 100,
        // whose url gives course 7.
        assertEquals(7L, started().getLongExtra("COURSE_ID", 0));

        list.performItemClick(null, 0, 0); // no link
        server.stop();
        // The no-link click started nothing, and with the server stopped this check fails and
        // shows a toast, so no intent is left at all.
        list.performItemClick(null, 1, 0); // the check fails
        TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(MyMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMsgActivity.class)).setup().get();
        list = activity.findViewById(R.id.lv_msg);
        // The adapter appears only after the first page is answered, so tests wait for it before
        // reading the list.
        TestBackend.idleUntil(() -> list.getAdapter() != null);
    }

    private Intent started() throws Exception {
        TestBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean hasRead(int id) {
        for (JsonObject row : server.rowsOf("messages", 1001)) {
            if (row.get("id").getAsInt() == id) {
                // A row without hasRead counts as unread.
                return row.has("hasRead") && row.get("hasRead").getAsBoolean();
            }
        }
        // An unknown id fails the test instead of reading as unread.
        throw new AssertionError("no message " + id);
    }

    private JsonObject addMessage(int id, int msgType) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", 1001);
        row.addProperty("id", id);
        row.addProperty("msgType", msgType);
        row.addProperty("content", "Note " + id);
        server.state().getAsJsonArray("messages").add(row);
        // Returned so that a caller can add fields such as url to the row before the activity
        // loads it.
        return row;
    }

    /** Scrolls to the last row, then stops scrolling there the given number of times. */
    private void scrollToEnd(int stops) {
        // Selecting the last row and idling 100 ms lets the list lay out with its end visible.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < stops; i++) {
            ((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
                    .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    }
}

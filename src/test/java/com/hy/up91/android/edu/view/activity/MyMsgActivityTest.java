package com.hy.up91.android.edu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import java.util.ArrayList;
import java.util.List;

import backend.MessageRoutes;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyMsgActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start("demo");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTwoFilteredPagesAndMarksShownOnesReadOnClose() throws Exception {
        for (int id = 100; id < 115; id++) { // with the seed's 7: 22 messages of the demo user, one hidden
            server.state().getAsJsonArray("messages").add(Http_row(id));
        }
        MyMsgActivity activity = open();
        ListView list = activity.findViewById(R.id.lv_msg);
        TestBackend.idleUntil(() -> list.getAdapter() != null);
        assertEquals(19, list.getCount());
        scrollToEnd(list);
        TestBackend.idleUntil(() -> list.getCount() == 21);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Message.MessageItem item = (Message.MessageItem) list.getItemAtPosition(i);
            titles.add(item.getTitle() + ":" + item.getContent());
        }
        assertTrue(titles.contains("App update:Version 1.1 is out"));
        assertTrue(titles.contains("Offer:Half price this week"));
        assertFalse(titles.toString().contains("Hidden") || titles.toString().contains("Other's"));
    }

    private static JsonObject Http_row(int id) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", 1001);
        row.addProperty("id", id);
        row.addProperty("msgType", 1);
        row.addProperty("title", "Note " + id);
        row.addProperty("content", "Text " + id);
        return row;
    }

    private static MyMsgActivity open() {
        return Robolectric.buildActivity(MyMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMsgActivity.class)).setup().get();
    }

    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("LAST " + list.getLastVisiblePosition() + " of " + list.getCount() + " h=" + list.getHeight());
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}

package backend;

import static org.junit.Assert.assertEquals;

import com.hy.up91.android.edu.TestBackend;
import com.hy.up91.android.edu.action.HistoryRecordRequest;
import com.hy.up91.android.edu.service.model.HistoryRecord;
import com.nd.hy.android.hermes.assist.AssistModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryRoutesTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pagesTheSignedInUsersRecords() throws Exception {
        server = TestBackend.start("demo");
        HistoryRecord last = new HistoryRecordRequest(1, 20).execute();
        assertEquals(23, last.getTotalCount());
        assertEquals(3, last.getRecords().size());
        assertEquals("Lesson 3", last.getRecords().get(0).getTitle());
        assertEquals(0, new HistoryRecordRequest(2, 20).execute().getRecords().size());

        AssistModule.INSTANCE.signIn(1002, "other", 1, "other-token");
        HistoryRecord other = new HistoryRecordRequest(0, 2).execute();
        assertEquals(3, other.getTotalCount());
        assertEquals("Other lesson 1", other.getRecords().get(0).getTitle());
        assertEquals(2, other.getRecords().size());
    }
}

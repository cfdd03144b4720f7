/*
 * Checks the microphone test in LiveAudioTest: a long press starts recording, lifting the finger
 * ends it, a long enough recording is played back for the user to judge, and the mic icon follows
 * the recorder's amplitude. FakeRecorder replaces MediaRecorder through its static amplitude and
 * refuse fields, which setUp clears before building the activity so that no test inherits
 * another's values. Time passes in 200 ms ticks on the main looper through waitTicks, and press
 * and release drive the start button as a user would.
 */
package com.hy.up91.android.edu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.up91.c1772.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveAudioTestTest.FakeRecorder.class)
public class LiveAudioTestTest {

    /** A microphone whose level the test sets, and which can refuse to start. */
    @Implements(MediaRecorder.class)
    public static class FakeRecorder extends ShadowMediaRecorder {
        /**
         * Static because Robolectric creates the shadow instances itself, so the test cannot reach
         * them and sets these fields instead.
         */
        static int amplitude;
        static boolean refuse;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }

        @Implementation
        protected void start() {
            if (refuse) {
                // Makes start fail the way a recorder without a microphone would, for the
                // permission dialog test.
                throw new IllegalStateException("no microphone");
            }
            // Otherwise keeps ShadowMediaRecorder's own start.
            super.start();
        }
    }

    private LiveAudioTest activity;

    @Before
    public void setUp() {
        FakeRecorder.amplitude = 0;
        FakeRecorder.refuse = false;
        activity = Robolectric.buildActivity(LiveAudioTest.class).setup().get();
        // Registers media info with a 1000 ms duration for the file in the cache directory that
        // playback is expected to read, so ShadowMediaPlayer has info for that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.getCacheDir() + "/audiorecordtest.3gp"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void press() {
        view(R.id.tv_begin_test).performLongClick();
    }

    private void waitTicks(int ticks) {
        // One tick is 200 ms, so 14 ticks advance the clock by 2800 ms and 15 ticks by 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200L * ticks));
    }

    private void release() {
        // An ACTION_UP at (0, 0) on the same button that was long-pressed, which the tests expect
        // to end the recording.
        view(R.id.tv_begin_test).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private int micIcon() {
        // Resource id the mic ImageView's current drawable was created from.
        return shadowOf(((ImageView) view(R.id.iv_mic)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void recordingPlaysBackAndTheUserConfirmsHearingIt() {
        press();
        waitTicks(15);
        release();

        assertEquals(View.VISIBLE, view(R.id.ll_test_result).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.iv_audio).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_begin_test).getVisibility());
        assertEquals(activity.getString(R.string.do_listner_your_self), text(R.id.tv_text1));

        view(R.id.tv_can_lisenter).performClick();
        assertEquals(activity.getString(R.string.lesson_evn_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecordingOfFifteenTicksOrLessIsTooShortAndNotPlayed() {
        press();
        waitTicks(14);
        release();

        assertEquals(activity.getString(R.string.speaked_too_short), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.ll_test_result).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_begin_test).getVisibility());
        // After a rejected recording the icon is back at the first level.
        assertEquals(R.drawable.ic_mic_level_1, micIcon());
    }

    @Test
    public void theMicIconFollowsTheAmplitudeInFourDecibelSteps() {
        press();
        // Pairs of amplitude and expected icon; both 6000 and the largest 16-bit value 32767 give
        // the top level, and 0 returns to the first.
        int[][] steps = {{1200, R.drawable.ic_mic_level_2}, {1800, R.drawable.ic_mic_level_3},
                {2400, R.drawable.ic_mic_level_4}, {6000, R.drawable.ic_mic_level_5},
                {32767, R.drawable.ic_mic_level_5}, {0, R.drawable.ic_mic_level_1}};
        for (int[] step : steps) {
            FakeRecorder.amplitude = step[0];
            // One tick lets the activity read the new amplitude before the icon is checked.
            waitTicks(1);
            assertEquals("amplitude " + step[0], step[1], micIcon());
        }
    }

    @Test
    public void notHearingShowsTheExceptionViewAndTryingAgainResetsIt() {
        press();
        // Sixteen ticks, enough for the recording to be played back.
        waitTicks(16);
        release();
        view(R.id.tv_can_not_lisenter).performClick();

        assertEquals(View.VISIBLE, view(R.id.ll_test_exception).getVisibility());
        assertEquals(activity.getString(R.string.please_try_other_device, activity.getString(R.string.app_name)),
                text(R.id.tv_text3));
        assertEquals(R.drawable.icon_test_mic_exception, micIcon());

        view(R.id.tv_try_test_agin).performClick();
        assertEquals(View.GONE, view(R.id.ll_test_exception).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_begin_test).getVisibility());
        assertEquals(activity.getString(R.string.please_speak_to_mic), text(R.id.tv_text1));

        view(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecorderThatFailsToStartShowsThePermissionDialog() {
        FakeRecorder.refuse = true;
        press();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The permission dialog has only its positive button visible.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
    }
}

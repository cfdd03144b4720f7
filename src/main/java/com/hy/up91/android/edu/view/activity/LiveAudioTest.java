/*
 * Runs a microphone and speaker self-test. Long-pressing the begin button records up to 10 seconds
 * into one cache file. While recording, updateVolumeIcon reposts itself every 200 ms to redraw the
 * mic icon from the recorder's amplitude and count ticks. Lifting the finger stops the recording.
 * If more than 15 ticks have passed, the file plays back and the result buttons appear; otherwise
 * a too-short message shows. The user then confirms hearing it, which finishes the activity, or
 * reports a problem, which shows the exception view with a retry. Every click, back press and
 * onDestroy releases the player and deletes the file.
 */
package com.hy.up91.android.edu.view.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.util.dialog.DialogUtils;
import com.nd.hy.android.commons.util.app.AppUtil;
import com.nd.hy.android.hermes.assist.view.base.BaseActivity;
import com.nd.hy.android.hermes.assist.view.fragment.CommonDialogFragment;
import com.nd.hy.android.hermes.assist.view.util.ThemeUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.up91.c1772.R;

import java.io.File;
import java.io.IOException;

public class LiveAudioTest extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, View
        .OnTouchListener {

    @InjectView(R.id.tv_text1)
    TextView mTvText1;
    @InjectView(R.id.tv_text2)
    TextView mTvText2;
    @InjectView(R.id.tv_text3)
    TextView mTvText3;
    @InjectView(R.id.tv_begin_test)
    TextView mTvBeginTest;
    @InjectView(R.id.ll_test_result)
    LinearLayout mLlTestResult;
    @InjectView(R.id.tv_can_lisenter)
    TextView mTvCanLisenter;
    @InjectView(R.id.tv_can_not_lisenter)
    TextView mTvCanNotLisenter;
    @InjectView(R.id.btn_back)
    ImageView mIvBack;
    @InjectView(R.id.iv_mic)
    ImageView mIvMic;
    @InjectView(R.id.iv_audio)
    ImageView mIvAudio;
    @InjectView(R.id.ll_test_exception)
    LinearLayout mLlTestExc;
    @InjectView(R.id.tv_i_know)
    TextView mTvIKnow;
    @InjectView(R.id.tv_try_test_agin)
    TextView mTvTryAgin;

    /**
     * Static, so it is shared by every instance. afterCreate sets it to a fixed name in the cache
     * directory, so each recording overwrites the last one.
     */
    private static String audioFilePath = null;
    /**
     * Non-null from startRecording until stopRecording. The polling loop stops rescheduling once
     * this is null.
     */
    private MediaRecorder recorder = null;
    private MediaPlayer player = null;
    /**
     * Turns true only after recorder.start succeeds. onTouch ignores finger release unless this is
     * set, and stopRecording calls stop only when it is true.
     */
    private boolean recording = false;
    /**
     * Reset to 0 on each finger release while recording. At 200 ms per poll, the 15-tick threshold
     * in onTouch is roughly 3 seconds.
     */
    private int recordTicks;//录音滴答数, 每轮询1次为1滴答

    /**
     * Created on the activity's thread, so the posted poller runs there and can change views.
     */
    private final Handler handler = new Handler();
    /**
     * 更新麦克风图标
     */
    private Runnable amplitudePoller = new Runnable() {
        public void run() {
            updateVolumeIcon();
        }
    };
    /**
     * 声音幅度缩放比基数, 该值越大录音时的声音图标变化对说话大小的的敏感度越低, 该值越小录音时的声音图标变化对说话大小的的敏感度越敏感
     */
    private int amplitudeScale = 600;
    /**
     * 轮询时间(毫秒)
     */
    private int pollIntervalMs = 200;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_audio_test;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        requestAudioFocus();
        setHeaderTitle(getString(R.string.live_audio_test));
        audioFilePath = AppContextUtil.getContext().getCacheDir().getAbsolutePath();
        audioFilePath += "/audiorecordtest.3gp";
        initListeners();
        // Loads the animated playback icon into mIvAudio ahead of time. showResultView only has to
        // make that view visible.
        Glide.with(this).load(R.drawable.icon_audio_play).asGif().into(mIvAudio);
    }

    /**
     * A RuntimeException from stop is only logged and leaves recording true. The recorder is still
     * always released and cleared, so every caller must check that recorder is non-null first, as
     * all shown callers do.
     */
    private void stopRecording() {
        if (recording) {
            try {
                recorder.stop();
                recording = false;
            } catch (RuntimeException e) {
                Log.d("@@@", "stop record failed");
            }
        }
        recorder.release();
        recorder = null;
    }

    /**
     * player is assigned before setDataSource, so it stays non-null even when the IOException path
     * runs. That keeps onTouch from starting a second playback until releasePlayerAndDeleteFile
     * clears it.
     */
    private void startPlayback() {
        player = new MediaPlayer();
        try {
            player.setDataSource(audioFilePath);
            player.prepare();
            player.start();
            showResultView();
        } catch (IOException e) {
            // A missing or unreadable recording is reported to the user as a microphone permission
            // problem.
            showPermissionDialog();
        }
    }

    /**
     * Swaps the mic icon for the playing animation and the begin button for the can-hear and
     * can't-hear buttons.
     */
    private void showResultView() {
        mIvMic.setVisibility(View.GONE);
        mIvAudio.setVisibility(View.VISIBLE);
        mTvBeginTest.setVisibility(View.GONE);
        mLlTestResult.setVisibility(View.VISIBLE);
        mTvText2.setVisibility(View.GONE);
        mTvText1.setText(getString(R.string.do_listner_your_self));
    }

    /**
     * 结束播放，并删除文件
     */
    private void releasePlayerAndDeleteFile() {
        if (player != null) {
            player.release();
            player = null;
        }
        // The file is deleted whether or not a player existed, so every cleanup removes the
        // recording.
        File file = new File(audioFilePath);
        if (file != null) {
            file.delete();
        }
    }

    /**
     * The setters follow the order MediaRecorder requires: source before format, and format before
     * output file and encoder. A different order throws IllegalStateException.
     */
    private void startRecording() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(audioFilePath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        recorder.setMaxDuration(10000);    // 最长10秒
        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.e("@@@", "record prepare() failed");
        }
        try {
            recorder.start();
            // The first call counts tick 1 and starts the poll chain. It runs before recording is
            // set to true, which does not affect it.
            updateVolumeIcon();
            recording = true;
        } catch (RuntimeException runex) {
            // recording stays false, so the next finger release does nothing. The recorder is
            // still held until the next long press or onDestroy releases it.
            showPermissionDialog();
        }
    }

    private void showPermissionDialog() {
        DialogUtils.showDialog(getSupportFragmentManager(), new DialogUtils.DialogCreator<DialogFragment>() {
            @Override
            public DialogFragment create() {
                // The left button label is empty and setSingleButton is set, so the only working
                // button is the right one, which closes the dialog.
                final CommonDialogFragment dialog = CommonDialogFragment.newInstance(AppContextUtil.getString(R.string
                                .dialog_title), AppContextUtil.formatString(R.string.open_mic_pms,
                                AppUtil.getAppName(AppContextUtil.getContext())),
                        "", AppContextUtil.getString(R.string.i_know));
                dialog.setSingleButton(true);
                dialog.setOnBtnClickListener(new CommonDialogFragment.OnBtnClickListener() {
                    @Override
                    public void onLeftBtnCallBack() {

                    }

                    @Override
                    public void onRightBtnCallBack() {
                        dialog.dismissDialog();
                    }
                });
                return dialog;
            }
        }, "");
    }

    /**
     * 释放播放资源，删除音频文件
     */
    private void cleanup() {
        releasePlayerAndDeleteFile();
    }

    private void initListeners() {
        mTvBeginTest.setOnLongClickListener(this);
        mTvBeginTest.setOnTouchListener(this);
        mTvCanLisenter.setOnClickListener(this);
        mTvCanNotLisenter.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvIKnow.setOnClickListener(this);
        mTvTryAgin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch for every click, so playback stops and the file is deleted before
        // the activity finishes or changes its view.
        cleanup();
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_can_lisenter:
                showMessage(getString(R.string.lesson_evn_ok));
                finish();
                break;
            case R.id.tv_can_not_lisenter:
                showExceptionView();
                break;
            case R.id.tv_i_know:
                finish();
                break;
            case R.id.tv_try_test_agin:
                resetTestView();
                break;
        }

    }

    /**
     * Returns the screen to its starting prompt after a failed test, so a new long press can
     * record again.
     */
    private void resetTestView() {
        mLlTestExc.setVisibility(View.GONE);
        mIvMic.setImageResource(ThemeUtil.getAttrResourceId(R.attr.ic_mic_1));
        mTvText1.setText(getString(R.string.please_speak_to_mic));
        mTvText2.setVisibility(View.VISIBLE);
        mTvText3.setVisibility(View.GONE);
        mTvText2.setText(getString(R.string.test_your_device));
        mTvBeginTest.setVisibility(View.VISIBLE);
    }

    private void showExceptionView() {
        mIvAudio.setVisibility(View.GONE);
        mIvMic.setVisibility(View.VISIBLE);
        mIvMic.setImageResource(ThemeUtil.getAttrResourceId(R.attr.icon_test_mic_excetption));
        mTvText1.setText(getString(R.string.test_reslut_exception));
        mTvText3.setVisibility(View.VISIBLE);
        mTvText3.setText(getString(R.string.please_try_other_device, AppUtil.getAppName(AppContextUtil.getContext()
        )));
        mLlTestResult.setVisibility(View.GONE);
        mLlTestExc.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing the activity. It still runs within
        // the same call.
        cleanup();
    }

    @Override
    public boolean onLongClick(View v) {
        // Clears any earlier playback and recorder first, so each long press starts a fresh
        // recorder on the same file.
        if (player != null) {
            releasePlayerAndDeleteFile();
        }
        if (recorder != null) {
            stopRecording();
        }
        startRecording();

        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only finger release is handled. Returning false below lets the view keep its own touch
        // handling, which is needed for the long press to be detected at all.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (recording) {
                if (recordTicks <= 15) {//录音时间过短
                    showMessage(getString(R.string.speaked_too_short));
                    mIvMic.setImageResource(ThemeUtil.getAttrResourceId(R.attr.ic_mic_1));
                    if (recorder != null) {
                        stopRecording();
                    }
                    recordTicks = 0;
                } else {
                    recordTicks = 0;
                    if (recorder != null) {
                        stopRecording();
                    }

                    // Plays back only when no player is held, so a playback still in progress is
                    // not restarted.
                    if (player == null) {//开始播放
                        startPlayback();
                    }

                }

            }
        }
        return false;
    }

    /**
     * 每隔0.2秒, 根据getMaxAmplitude()更新麦克风图标
     */
    private void updateVolumeIcon() {
        // Counts a tick on every call, including a final call that fires after the recorder has
        // been cleared.
        recordTicks++;

        if (recorder != null) {
            // getMaxAmplitude gives the peak since the previous call, and integer division
            // truncates it. For example, a peak of 32767 gives ratio 54, then 34 dB, then 34 / 4 =
            // 8, which falls to the default icon. The check for ratio above 1 keeps log10 away
            // from 0.
            int ratio = recorder.getMaxAmplitude() / amplitudeScale;
            int db = 0;// 分贝
            if (ratio > 1) {
                db = (int) (20 * Math.log10(ratio));
            }
            // Each icon step covers 4 dB. For example, ratio 4 gives 12 dB, and 12 / 4 = 3 selects
            // ic_mic_4. 20 dB and more select ic_mic_5.
            switch (db / 4) {
                case 0:
                    mIvMic.setImageResource(ThemeUtil.getAttrResourceId(R.attr.ic_mic_1));
                    break;
                case 1:
                    mIvMic.setImageResource(ThemeUtil.getAttrResourceId(R.attr.ic_mic_2));
                    break;
                case 2:
                    mIvMic.setImageResource(ThemeUtil.getAttrResourceId(R.attr.ic_mic_3));
                    break;
                case 3:
                case 4:
                    mIvMic.setImageResource(ThemeUtil.getAttrResourceId(R.attr.ic_mic_4));
                    break;
                case 5:
                    mIvMic.setImageResource(ThemeUtil.getAttrResourceId(R.attr.ic_mic_5));
                    break;
                default:
                    mIvMic.setImageResource(ThemeUtil.getAttrResourceId(R.attr.ic_mic_5));
                    break;
            }
            // Reposts only while recorder is non-null. Once stopRecording clears it, the next run
            // counts its tick and stops the chain.
            handler.postDelayed(amplitudePoller, pollIntervalMs);
        }
    }

    @SuppressWarnings("deprecation")
    private void requestAudioFocus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Asks for transient focus on the ring stream with no listener. This matches
        // abandonAudioFocus(null) in onDestroy.
        am.requestAudioFocus(null, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);
        // Releases whatever is still held if the activity is destroyed mid-recording or during
        // playback, and deletes the file.
        if (recorder != null) {
            stopRecording();
        }
        if (player != null) {
            releasePlayerAndDeleteFile();
        }
    }
}

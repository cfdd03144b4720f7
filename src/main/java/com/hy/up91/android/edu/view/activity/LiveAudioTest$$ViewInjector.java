/*
 * Binds the thirteen views of the audio test screen into the fields of the activity, and reset
 * clears them all again. Each lookup finds a required view by resource id in source and casts it
 * to the type of the field. reset mirrors inject exactly, so a field added to one must be added to
 * the other.
 */
package com.hy.up91.android.edu.view.activity;

import butterknife.ButterKnife;

import com.nd.up91.c1772.R;

public class LiveAudioTest$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.hy.up91.android.edu.view.activity.LiveAudioTest target, Object source) {
    // The three text lines are kept as separate fields because the activity swaps their text and
    // visibility between the prompt, result and exception states.
    target.mTvText1 = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_text1, "field 'mTvText1'");
    target.mTvText2 = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_text2, "field 'mTvText2'");
    target.mTvText3 = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_text3, "field 'mTvText3'");
    target.mTvBeginTest = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_begin_test, "field 'mTvBeginTest'");
    target.mLlTestResult = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_test_result, "field 'mLlTestResult'");
    target.mTvCanLisenter = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_can_lisenter, "field 'mTvCanLisenter'");
    target.mTvCanNotLisenter = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_can_not_lisenter, "field 'mTvCanNotLisenter'");
    // The btn_back id is bound to an ImageView field, so the view in the layout must really be an
    // ImageView or this cast fails.
    target.mIvBack = (android.widget.ImageView) finder.findRequiredView(source, R.id.btn_back, "field 'mIvBack'");
    target.mIvMic = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_mic, "field 'mIvMic'");
    target.mIvAudio = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_audio, "field 'mIvAudio'");
    // The exception layout holds the i-know and try-again buttons that are bound just below.
    target.mLlTestExc = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_test_exception, "field 'mLlTestExc'");
    target.mTvIKnow = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_i_know, "field 'mTvIKnow'");
    target.mTvTryAgin = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_try_test_agin, "field 'mTvTryAgin'");
  }

  /**
   * Sets every bound field back to null, in the same order as inject.
   */
  public static void reset(com.hy.up91.android.edu.view.activity.LiveAudioTest target) {
    target.mTvText1 = null;
    target.mTvText2 = null;
    target.mTvText3 = null;
    target.mTvBeginTest = null;
    target.mLlTestResult = null;
    target.mTvCanLisenter = null;
    target.mTvCanNotLisenter = null;
    target.mIvBack = null;
    target.mIvMic = null;
    target.mIvAudio = null;
    target.mLlTestExc = null;
    target.mTvIKnow = null;
    target.mTvTryAgin = null;
  }
}

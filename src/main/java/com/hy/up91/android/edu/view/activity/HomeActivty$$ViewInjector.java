/*
 * Binds the home screen's views to HomeActivty fields and clears them again. inject looks up each
 * view id in source through the given Finder, casts it to the field's type and stores it on
 * target. reset sets the same fields back to null, so target holds no views until inject runs
 * again.
 */
package com.hy.up91.android.edu.view.activity;

import android.support.v4.widget.DrawerLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hy.up91.android.edu.view.widget.MyRadioButton;
import com.nd.up91.c1772.R;

public class HomeActivty$$ViewInjector {
  /**
   * The Finder decides how source is searched: as an activity, a view or a dialog.
   * findRequiredView fails with the quoted field name in its message when an id is absent from the
   * layout. Injection then stops at that field, and fields assigned before it keep their views.
   */
  public static void inject(ButterKnife.Finder finder, final HomeActivty target, Object source) {
    target.mDrawerContainer = (FrameLayout) finder.findRequiredView(source, R.id.left_drawer_container, "field 'mDrawerContainer'");
    target.mDrawerLayout = (DrawerLayout) finder.findRequiredView(source, R.id.main_drawer, "field 'mDrawerLayout'");
    target.radioButton1 = (MyRadioButton) finder.findRequiredView(source, R.id.radio_refresh_question, "field 'radioButton1'");
    target.radioButton2 = (MyRadioButton) finder.findRequiredView(source, R.id.radio_live, "field 'radioButton2'");
    target.radioButton3 = (MyRadioButton) finder.findRequiredView(source, R.id.radio_mine, "field 'radioButton3'");
    target.mContainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_middle_content, "field 'mContainer'");
    target.mRgHeaderTab = (RadioGroup) finder.findRequiredView(source, R.id.rg_header_tab, "field 'mRgHeaderTab'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_header_title, "field 'tvTitle'");
    target.llRaceTab = (LinearLayout) finder.findRequiredView(source, R.id.ll_race_tab, "field 'llRaceTab'");
    target.mIvCounsel = (ImageView) finder.findRequiredView(source, R.id.iv_counsel, "field 'mIvCounsel'");
    target.mIvCounselRd = (ImageView) finder.findRequiredView(source, R.id.iv_red_dot, "field 'mIvCounselRd'");
    target.rlMenu = (RelativeLayout) finder.findRequiredView(source, R.id.rl_menu, "field 'rlMenu'");
    target.rlHeader = (RelativeLayout) finder.findRequiredView(source, R.id.rl_home_header, "field 'rlHeader'");
    target.rbDailyCompetition = (RadioButton) finder.findRequiredView(source, R.id.rb_daily_competition, "field 'rbDailyCompetition'");
    target.rbMyCompetition = (RadioButton) finder.findRequiredView(source, R.id.rb_my_competition, "field 'rbMyCompetition'");
    target.btnFilter = (Button) finder.findRequiredView(source, R.id.btn_filter, "field 'btnFilter'");
    target.mtvUnRreadMsgCount = (TextView) finder.findRequiredView(source, R.id.tv_unreadmsg_count, "field 'mtvUnRreadMsgCount'");
  }

  /**
   * Nulls exactly the fields inject fills. Code in the activity must not use those views after
   * this call until inject runs again.
   */
  public static void reset(HomeActivty target) {
    target.mDrawerContainer = null;
    target.mDrawerLayout = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.mContainer = null;
    target.mRgHeaderTab = null;
    target.tvTitle = null;
    target.llRaceTab = null;
    target.mIvCounsel = null;
    target.mIvCounselRd = null;
    target.rlMenu = null;
    target.rlHeader = null;
    target.rbDailyCompetition = null;
    target.rbMyCompetition = null;
    target.btnFilter = null;
    target.mtvUnRreadMsgCount = null;
  }
}

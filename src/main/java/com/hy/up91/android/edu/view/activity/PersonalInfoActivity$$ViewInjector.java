/*
 * Connects each view field of the personal info page to its view, and later lets go of them all.
 * inject looks up every field by id through the finder and casts the result to the field's type.
 * reset writes null to the same fields. inject has to run before the page reads any of these
 * fields, and after reset they cannot be used until inject runs again.
 */
package com.hy.up91.android.edu.view.activity;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.hermes.assist.view.widget.ProgressBarCircularIndeterminate;
import com.nd.up91.c1772.R;

public class PersonalInfoActivity$$ViewInjector
{
  /**
   * The finder decides how source is searched, for example as an activity or as a view.
   * findRequiredView fails instead of returning null when an id is absent, and the quoted field
   * text goes into that error so the missing binding can be traced.
   */
  public static void inject(ButterKnife.Finder finder, final PersonalInfoActivity target, Object source)
  {
    // Each cast must match the widget type in the layout. A view of another class at that id
    // throws a ClassCastException here, so a widget's layout type, its field and its cast have to
    // change together.
    target.imgbBack = ((ImageButton)finder.findRequiredView(source, R.id.ib_left, "field 'imgbBack'"));
    target.tvTitle = ((TextView)finder.findRequiredView(source, R.id.tv_header_title, "field 'tvTitle'"));
    target.rlPersonalAvartar = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_personal_avartar, "field 'rlPersonalAvartar'"));
    target.ivUserAvartar = ((ImageView)finder.findRequiredView(source, R.id.iv_user_avartar, "field 'ivUserAvartar'"));
    target.tvUserName = ((TextView)finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'"));
    target.tvNickName = ((TextView)finder.findRequiredView(source, R.id.tv_nick_name, "field 'tvNickName'"));
    target.tvRealName = ((TextView)finder.findRequiredView(source, R.id.tv_real_name, "field 'tvRealName'"));
    target.tvSex = ((TextView)finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'"));
    target.tvArea = ((TextView)finder.findRequiredView(source, R.id.tv_area_personal_info, "field 'tvArea'"));
    target.tvQq = ((TextView)finder.findRequiredView(source, R.id.tv_qq, "field 'tvQq'"));
    target.tvEmail = ((TextView)finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'"));
    target.tvMobilePhone = ((TextView)finder.findRequiredView(source, R.id.tv_mobile_phone, "field 'tvMobilePhone'"));
    target.tvNickNameTag = ((TextView)finder.findRequiredView(source, R.id.tv_nick_name_tag, "field 'tvNickNameTag'"));
    target.tvRealNameTag = ((TextView)finder.findRequiredView(source, R.id.tv_real_name_tag, "field 'tvRealNameTag'"));
    target.tvQqTag = ((TextView)finder.findRequiredView(source, R.id.tv_qq_tag, "field 'tvQqTag'"));
    target.tvEmailTag = ((TextView)finder.findRequiredView(source, R.id.tv_email_tag, "field 'tvEmailTag'"));
    target.tvMobilePhoneTag = ((TextView)finder.findRequiredView(source, R.id.tv_mobile_phone_tag, "field 'tvMobilePhoneTag'"));
    target.rlLoginName = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_login_name, "field 'rlLoginName'"));
    target.rlNickName = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_nick_name, "field 'rlNickName'"));
    target.rlRealName = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_real_name, "field 'rlRealName'"));
    target.rlQQ = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_QQ, "field 'rlQQ'"));
    target.rlEmail = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_email, "field 'rlEmail'"));
    target.rlMobilePhone = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_mobile_phone, "field 'rlMobilePhone'"));
    target.rlSex = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_sex, "field 'rlSex'"));
    target.rlArea = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_area, "field 'rlArea'"));
    target.pbLoading = ((ProgressBarCircularIndeterminate)finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'"));
    target.llLogout = ((LinearLayout)finder.findRequiredView(source, R.id.ll_logout, "field 'llLogout'"));
  }

  /**
   * Clears exactly the fields that inject sets, so the page stops holding its views. Any field
   * added to inject needs a matching line here, or it keeps its old view.
   */
  public static void reset(PersonalInfoActivity target)
  {
    target.imgbBack = null;
    target.tvTitle = null;
    target.rlPersonalAvartar = null;
    target.ivUserAvartar = null;
    target.tvUserName = null;
    target.tvNickName = null;
    target.tvRealName = null;
    target.tvSex = null;
    target.tvArea = null;
    target.tvQq = null;
    target.tvEmail = null;
    target.tvMobilePhone = null;
    target.tvNickNameTag = null;
    target.tvRealNameTag = null;
    target.tvQqTag = null;
    target.tvEmailTag = null;
    target.tvMobilePhoneTag = null;
    target.rlLoginName = null;
    target.rlNickName = null;
    target.rlRealName = null;
    target.rlQQ = null;
    target.rlEmail = null;
    target.rlMobilePhone = null;
    target.rlSex = null;
    target.rlArea = null;
    target.pbLoading = null;
    target.llLogout = null;
  }
}

package com.hy.up91.android.edu.view.activity;

import android.app.Activity;

/**
 * The settings page. Plain: the home page only opens it.
 */
public class SettingActivity extends Activity {
}

package com.hy.up91.android.edu.view.user;

import android.app.Activity;

/**
 * The guide page a signed-out user lands on. Plain: the screens only open it.
 */
public class GuideActivity extends Activity {
}

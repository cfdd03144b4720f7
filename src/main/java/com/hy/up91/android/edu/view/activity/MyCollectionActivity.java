package com.hy.up91.android.edu.view.activity;

import android.app.Activity;

/**
 * The user's collected questions. Plain: the home page only opens it.
 */
public class MyCollectionActivity extends Activity {
}

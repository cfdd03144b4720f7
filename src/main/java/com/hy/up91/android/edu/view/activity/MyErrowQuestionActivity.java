package com.hy.up91.android.edu.view.activity;

import android.app.Activity;

/**
 * The user's wrongly answered questions. Plain: the home page only opens it.
 */
public class MyErrowQuestionActivity extends Activity {
}

// Stand-in for the maker's hermes assist library: a base page with the shared header (title and back button).
package com.nd.hy.android.hermes.assist.view.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.up91.c1772.R;

public abstract class BaseActivity extends AssistActivity {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        View back = findViewById(R.id.ib_left);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setHeaderTitle(CharSequence title) {
        ((TextView) findViewById(R.id.tv_header_title)).setText(title);
    }
}

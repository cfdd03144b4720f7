/*
 * Shows the mine tab with four tappable rows and a message-count badge. Each tap opens its own
 * activity. setMessageCount can run before the view exists: the count is kept and applied when the
 * view is created.
 */
package com.hy.up91.android.edu.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hy.up91.android.edu.view.activity.HistoryRecordActivity;
import com.hy.up91.android.edu.view.activity.LiveAudioTest;
import com.hy.up91.android.edu.view.activity.MyMsgActivity;
import com.hy.up91.android.edu.view.activity.PersonalInfoActivity;
import com.nd.up91.c1772.R;

/**
 * The mine tab: one row each for the profile, the messages (with their count), the history records and the
 * microphone and speaker check.
 */
public class MyFragment extends TabFragment implements View.OnClickListener {
    /**
     * Keeps the last count so the badge can be restored when the view is created again.
     */
    private int messageCount;
    private TextView tvMsgCount;

    /** The page that holds the mine tab. */
    public interface Callback {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // These four views are the only ones with this listener, so onClick sees just these ids.
        for (int id : new int[]{R.id.tv_mine_profile, R.id.rl_mine_messages, R.id.tv_mine_history, R.id.tv_mine_audio_test}) {
            view.findViewById(id).setOnClickListener(this);
        }
        tvMsgCount = (TextView) view.findViewById(R.id.tv_msg_count);
        // Applies a count set before the view existed.
        setMessageCount(messageCount);
        return view;
    }

    public void setMessageCount(int count) {
        messageCount = count;
        // Null before onCreateView, so the count is only stored then.
        if (tvMsgCount != null) {
            tvMsgCount.setText(String.valueOf(count));
            // Example: 3 shows "3"; 0 hides the badge with GONE, so it takes no space.
            tvMsgCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Class<?> target;
        switch (v.getId()) {
            case R.id.tv_mine_profile:
                target = PersonalInfoActivity.class;
                break;
            case R.id.rl_mine_messages:
                target = MyMsgActivity.class;
                break;
            case R.id.tv_mine_history:
                target = HistoryRecordActivity.class;
                break;
            // Only tv_mine_audio_test reaches here, as the other three ids are handled above.
            default:
                target = LiveAudioTest.class;
                break;
        }
        startActivity(new Intent(getActivity(), target));
    }
}

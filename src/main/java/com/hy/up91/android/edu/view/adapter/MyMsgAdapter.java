/*
 * Adapts message items to rows with title, content, create time and an unread dot. The adapter
 * works directly on the caller's list: appendItems adds to it and refreshes, so the caller and the
 * adapter always see the same items.
 */
package com.hy.up91.android.edu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hy.up91.android.edu.service.model.Message;
import com.nd.up91.c1772.R;

import java.util.List;

/**
 * Rows of the message list: title, content, time and an unread mark. It shows the list it was given and
 * appends later pages to that same list.
 */
public class MyMsgAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not copied: the caller's list is the adapter's data, and a change made by the caller shows
     * after the next notifyDataSetChanged.
     */
    private final List<Message.MessageItem> items;

    public MyMsgAdapter(Context context, List<Message.MessageItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * New items go to the end in the order given; nothing removes a message that arrives twice.
     */
    public void appendItems(List<Message.MessageItem> more) {
        items.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Message.MessageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The message id is the row id.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; every field, including the unread dot's visibility, is set
        // again below so nothing stale remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_msg, parent, false);
        Message.MessageItem item = items.get(position);
        ((TextView) row.findViewById(R.id.tv_msg_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.tv_msg_content)).setText(item.getContent());
        ((TextView) row.findViewById(R.id.tv_msg_time)).setText(item.getCreateTime());
        // INVISIBLE keeps the dot's space for read messages, so read and unread rows line up.
        row.findViewById(R.id.v_unread).setVisibility(item.getHasRead() ? View.INVISIBLE : View.VISIBLE);
        return row;
    }
}

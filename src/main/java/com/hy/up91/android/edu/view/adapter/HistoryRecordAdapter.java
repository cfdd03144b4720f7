/*
 * Adapts a list of history records to a sticky-header list. Rows show the title and the HH:mm part
 * of each record's time, and headers show the yyyy-MM-dd part. The header id packs that date into
 * a number, so consecutive records of one day share one header. Every record's time must follow
 * "yyyy-MM-dd HH:mm:ss", or the substring calls fail.
 */
package com.hy.up91.android.edu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hy.up91.android.edu.service.model.HistoryRecord;
import com.nd.up91.c1772.R;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * History record rows (title and time of day) under a sticky header per day.
 */
public class HistoryRecordAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final LayoutInflater inflater;
    /**
     * Starts empty, so the list shows nothing until setRecords; the list passed in is kept by
     * reference, not copied.
     */
    private List<HistoryRecord.Record> records = new ArrayList<HistoryRecord.Record>();

    public HistoryRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Passing null would make getCount fail, since records is used without a check.
     */
    public void setRecords(List<HistoryRecord.Record> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public HistoryRecord.Record getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The record id doubles as the row id.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; its title and time are overwritten below. Characters 11
        // to 15 of "yyyy-MM-dd HH:mm:ss" give HH:mm.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_history_record, parent, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getItem(position).getTitle());
        ((TextView) view.findViewById(R.id.tv_time)).setText(getItem(position).getTime().substring(11, 16));
        return view;
    }

    /** The day, "yyyy-MM-dd", of the record's time. */
    private String day(int position) {
        // Characters 0 to 9 give the yyyy-MM-dd day.
        return getItem(position).getTime().substring(0, 10);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.item_history_header, parent, false));
        view.setText(day(position));
        return view;
    }

    /** Records of one day share the id yyyyMMdd. */
    @Override
    public long getHeaderId(int position) {
        // With the dashes removed, yyyy-MM-dd becomes the eight digits yyyyMMdd parsed as a long,
        // equal for all records of one day. Only consecutive rows are grouped, so the records must
        // be ordered by day.
        return Long.parseLong(day(position).replace("-", ""));
    }
}

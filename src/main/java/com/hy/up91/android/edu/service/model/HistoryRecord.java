package com.hy.up91.android.edu.service.model;

import java.util.List;

/**
 * One page of the user's history records, with the number of records the user has in all.
 */
public class HistoryRecord {
    private int totalCount;
    private List<Record> records;

    public int getTotalCount() {
        return totalCount;
    }

    public List<Record> getRecords() {
        return records;
    }

    /** What the user studied and when ("yyyy-MM-dd HH:mm:ss"). */
    public static class Record {
        private long id;
        private String title;
        private String time;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }
}

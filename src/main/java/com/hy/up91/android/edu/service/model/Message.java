package com.hy.up91.android.edu.service.model;

import java.util.List;

/**
 * One page of messages; totalCount is the server's count of all the user's messages.
 */
public class Message {
    private int totalCount;
    private List<MessageItem> items;

    public int getTotalCount() {
        return totalCount;
    }

    public List<MessageItem> getItems() {
        return items;
    }

    public static class MessageItem {
        private int id, msgType, data;
        private String title, content, url, createTime;
        private boolean hasRead;

        public int getId() {
            return id;
        }

        public int getMsgType() {
            return msgType;
        }

        /** A package id for messages meant for one app. */
        public int getData() {
            return data;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public boolean getHasRead() {
            return hasRead;
        }

        /** "yyyy-MM-dd HH:mm:ss" */
        public String getCreateTime() {
            return createTime;
        }
    }
}

// Stand-in for the chat SDK (not served): the listener of chat events (messages, files, unread counts).
package cn.xiaoneng.l;

public interface d {
    void a(int type, int count, String firstContent, String contentType, String time, String q, String comment, String xncid);

    void a(String fileUrl, String thumbnailUrl);

    void a(int m);

    void a(boolean timely, String message, String pageUrl, String waitTime, String nick, long lastSentTime);

    void a(int type, String content);

    void a(String xnUserId, String hisTime, String skillId, String xnNick, int amount);
}

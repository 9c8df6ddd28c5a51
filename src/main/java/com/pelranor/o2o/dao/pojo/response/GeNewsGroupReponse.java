package com.pelranor.o2o.dao.pojo.response;

public class GeNewsGroupReponse {

    /**
     * 消息分组类型
     */
    public enum MessageType {
        PROMOTION, ORDERNOTICE, SYSTEM, PREORDER
    }

    private String type;

    private String content;

    private String time;

    private int unread;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}

package com.pelranor.o2o.dao.pojo.response;

public class GetUserMessageCountResponse {

    private int unread;

    public int getUnread() {
        return unread;
    }
}

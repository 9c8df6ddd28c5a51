/*
 * Holds the server's time as an unparsed string; toString prints it quoted, as
 * ServerTime{time='...'}.
 */
package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;

public class ServerTime implements Serializable{
    private String time;

    @Override
    public String toString() {
        return "ServerTime{" +
                "time='" + time + '\'' +
                '}';
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

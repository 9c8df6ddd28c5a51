// Stand-in for the Umeng social SDK's error, which no registry serves: a status code and a message.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

    public SocializeException(int code, String msg) {
        super("[" + code + "] " + msg);
    }
}

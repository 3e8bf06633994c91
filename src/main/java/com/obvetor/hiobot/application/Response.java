/*
 * Plain holder of a numeric result code and a message, which toString prints in a readable form.
 */
package com.obvetor.hiobot.application;

public class Response {
    public int code;
    public String msg;

    @Override
    public String toString() {
        return "Response{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}

/*
 * The constructor sets only the message. success and needLogOut start false, and since this class
 * has no setter for success, a successful result must be set through the public field.
 */
package com.calvotro.clover_cloud.models.message;

/**
 * The result of a sign-in or sign-up: success, or the message to show (the server's, when it
 * gave one). needLogOut marks a token the server no longer accepts.
 */
public class CSMessageUserState {
    public String message;
    public boolean success;
    public boolean needLogOut;

    public CSMessageUserState(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setNeedLogOut(boolean needLogOut) {
        this.needLogOut = needLogOut;
    }
}

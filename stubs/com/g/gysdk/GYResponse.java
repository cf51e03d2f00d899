// Stand-in for the GeTui one-key-login SDK (com.g.gysdk): what a login ended in.
package com.g.gysdk;

public final class GYResponse {
    private final boolean success;
    private final String msg;

    GYResponse(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "GYResponse{success=" + success + ", msg=" + msg + "}";
    }
}

// Stand-in for the GeTui one-key-login SDK (com.g.gysdk): the login's result callback.
package com.g.gysdk;

public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}

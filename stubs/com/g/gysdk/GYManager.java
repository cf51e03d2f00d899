// Stand-in for the GeTui one-key-login SDK (com.g.gysdk), which no registry serves: it asks no
// operator. Pre-login is valid while the device's SIM is ready; a login runs the page's
// login-click listener and reports through the callback.
package com.g.gysdk;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class GYManager {
    private static final GYManager INSTANCE = new GYManager();

    private Context context;

    private GYManager() {}

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
        this.context = context.getApplicationContext();
    }

    public PreLoginResult getPreLoginResult() {
        TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
        return new PreLoginResult(telephonyManager.getSimOperatorName(),
                telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY);
    }

    public void eAccountLogin(EloginActivityParam param, int timeoutMs, GyCallBack callBack) {
        try {
            if (param.loginOnClickListener != null) {
                param.loginOnClickListener.onClick(param.loginButton);
            }
        } catch (RuntimeException e) {
            if (param.uiErrorListener != null) {
                param.uiErrorListener.onError(e.getMessage());
            }
            callBack.onFailed(new GYResponse(false, e.getMessage()));
            return;
        }
        PreLoginResult preLoginResult = getPreLoginResult();
        if (!preLoginResult.isValid()) {
            callBack.onFailed(new GYResponse(false, "one-key login is not available: no ready SIM"));
        } else {
            callBack.onSuccess(new GYResponse(true, "logged in through " + preLoginResult.getOperator()));
        }
    }
}

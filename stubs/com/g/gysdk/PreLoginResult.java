// Stand-in for the GeTui one-key-login SDK (com.g.gysdk): the pre-login result, read from the SIM.
package com.g.gysdk;

public final class PreLoginResult {
    private final String operator;
    private final boolean valid;

    PreLoginResult(String operator, boolean valid) {
        this.operator = operator;
        this.valid = valid;
    }

    public String getOperator() {
        return operator;
    }

    public boolean isValid() {
        return valid;
    }
}

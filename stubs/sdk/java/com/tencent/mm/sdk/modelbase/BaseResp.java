/*
 * Stand-in for the WeChat SDK (package com.tencent.mm.sdk), which no registry serves.
 * WeChat's answer to a request: errCode is one of ErrCode; getType() tells the request kind
 * (1 sign-in, 2 shared message), the numbers WXEntryActivity compares.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 1;
        int ERR_USER_CANCEL = 2;
        int ERR_AUTH_DENIED = 3;
    }
}

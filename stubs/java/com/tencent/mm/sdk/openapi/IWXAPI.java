// Stand-in for the WeChat SDK's IWXAPI: answers as a phone on which WeChat is not installed.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class IWXAPI {

    /** There is no WeChat to register with. */
    public boolean registerApp(String appId) {
        return false;
    }

    public boolean isWXAppInstalled() {
        return false;
    }

    /** No WeChat, so no supported API level. */
    public int getWXAppSupportAPI() {
        return 0;
    }

    /** No WeChat takes the request. */
    public boolean sendReq(BaseReq req) {
        return false;
    }
}

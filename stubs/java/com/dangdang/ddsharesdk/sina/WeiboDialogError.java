// Stand-in for the Weibo SDK's dialog error: the authorisation page failed.
package com.dangdang.ddsharesdk.sina;

public class WeiboDialogError extends Exception {

    public WeiboDialogError(String message) {
        super(message);
    }
}

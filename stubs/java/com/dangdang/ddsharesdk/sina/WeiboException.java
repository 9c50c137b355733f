// Stand-in for the Weibo SDK's exception: a failed Weibo request or authorisation, with its message.
package com.dangdang.ddsharesdk.sina;

public class WeiboException extends Exception {

    public WeiboException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }

    /** Only an answer from Weibo can say a token is invalid. */
    public boolean isTokenInvalid() {
        return false;
    }
}

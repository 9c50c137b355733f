// Stand-in for the Weibo SDK's request listener: how a Weibo request ends.
package com.dangdang.ddsharesdk.sina;

public interface RequestListener {

    void onComplete(String response);

    void onError(WeiboException e);
}

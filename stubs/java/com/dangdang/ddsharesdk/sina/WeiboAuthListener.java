// Stand-in for the Weibo SDK's authorisation listener: how the authorisation ends.
package com.dangdang.ddsharesdk.sina;

import android.os.Bundle;

public interface WeiboAuthListener {

    /** values holds the authorisation "code". */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onError(WeiboDialogError e);

    void onCancel();
}

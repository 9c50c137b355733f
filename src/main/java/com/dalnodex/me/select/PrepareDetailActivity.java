/*
 * Blank step that fetches an album by the intent's id extra, stores it on the application and
 * opens DetailActivity, which reads it back with getDetailAlbum.
 */
package com.dalnodex.me.select;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.request.MediaBySaleRequest;

public class PrepareDetailActivity extends MyBaseActivity {
    private Handler handler;

    // 取到作品后打开详情页，失败时提示；两种情况都关闭本页
    static void onDetailLoaded(PrepareDetailActivity activity, AlbumItem item) {
        if (item == null) {
            Toast.makeText(activity.getApplicationContext(), R.string.get_special_fail, Toast.LENGTH_SHORT).show();
        } else {
            ((MyApplication) activity.getApplication()).setDetailAlbum(item);
            activity.startActivity(new Intent(activity, DetailActivity.class));
        }
        activity.finish();
    }

    @Override
    protected final void initData() {
        setContentView(R.layout.activity_prepare_detail);
        // getStringExtra gives null when the extra is absent, and that null is passed to the
        // request.
        String id = getIntent().getStringExtra("id");
        handler = new PrepareDetailHandler(this);
        MediaBySaleRequest request = new MediaBySaleRequest(this, handler, id);
        sendRequest(request);
    }

    @Override
    protected final void releaseData() {
    }
}

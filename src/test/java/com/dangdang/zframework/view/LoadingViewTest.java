package com.dangdang.zframework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.dangdang.zframework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingViewTest {

    @Test
    public void progressLoadingShowsMessageOnlyWhenSet() {
        ProgressLoadingView loading = new ProgressLoadingView(RuntimeEnvironment.getApplication());
        TextView message = (TextView) loading.getView().findViewById(R.id.tv);
        assertNotNull(message);
        assertEquals(View.GONE, message.getVisibility());

        loading.setMessage(R.string.app_name);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("听书", message.getText().toString());
        assertEquals(R.string.app_name, loading.getMessageResId());

        loading.setMessage(0);
        assertEquals(View.GONE, message.getVisibility());
    }
}

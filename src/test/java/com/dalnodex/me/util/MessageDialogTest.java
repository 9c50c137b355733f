/*
 * Robolectric test that shows MessageDialog on a fresh Activity with a listener that records the
 * ids of clicked views, then takes the shown dialog from ShadowDialog. It checks the message text,
 * and that a click on cancel and then on ok each reach the listener, in that order and with their
 * own view ids.
 */
package com.dalnodex.me.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dalnodex.me.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDialogTest {

    @Test
    public void confirmDialogShowsTheMessageAndReportsOkAndCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ids go into a list so that the order of the two clicks can be checked as well as
        // their ids.
        final List<Integer> clicked = new ArrayList<Integer>();
        MessageDialog dialog = new MessageDialog();
        dialog.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clicked.add(v.getId());
            }
        });
        dialog.show(activity, "确定删除吗？");

        // The dialog is taken from ShadowDialog as the most recently shown one, and it must still
        // be showing when the buttons are clicked.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("确定删除吗？", ((TextView) shown.findViewById(R.id.message)).getText().toString());
        shown.findViewById(R.id.cancel).performClick();
        shown.findViewById(R.id.ok).performClick();
        assertEquals(R.id.cancel, (int) clicked.get(0));
        assertEquals(R.id.ok, (int) clicked.get(1));
    }
}

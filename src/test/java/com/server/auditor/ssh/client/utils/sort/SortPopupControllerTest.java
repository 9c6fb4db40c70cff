/*
 * Robolectric test that a SortPopupController built with the key "hosts_sort" stores each pick in
 * the default shared preferences under that key, calls its change callback once per pick, moves
 * the checked colour to the picked row with the other row white, and closes the popup. The popup
 * is shown twice on one controller, by date first and then by name, so the switch back to the
 * starting choice is checked too.
 */
package com.server.auditor.ssh.client.utils.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupWindow;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SortPopupControllerTest {

    /**
     * Casting the background to ColorDrawable makes the test throw, and so fail, if a row gets any
     * other kind of background.
     */
    private static int colorOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void pickSavesHighlightsNotifiesAndCloses() {
        SshNavigationDrawerActivity activity = Robolectric.setupActivity(SshNavigationDrawerActivity.class);
        // A one-element array lets the callback lambda count, as a lambda can capture only
        // effectively final locals.
        final int[] changes = {0};
        SortPopupController controller = new SortPopupController(activity, "hosts_sort", () -> changes[0]++);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int checked = activity.getResources().getColor(R.color.checked_item);
        int white = activity.getResources().getColor(R.color.white);

        controller.showPopup(activity);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        View byName = content.findViewById(R.id.sort_type_by_name);
        View byDate = content.findViewById(R.id.sort_type_by_date);
        // With nothing stored under the key yet, by name is expected to start highlighted.
        assertEquals(checked, colorOf(byName));
        assertEquals(white, colorOf(byDate));

        byDate.performClick();
        assertEquals("ByDate", prefs.getString("hosts_sort", null));
        assertEquals(1, changes[0]);
        assertEquals(checked, colorOf(byDate));
        assertEquals(white, colorOf(byName));
        assertFalse(popup.isShowing());

        controller.showPopup(activity);
        byName.performClick();
        assertEquals("ByName", prefs.getString("hosts_sort", null));
        assertEquals(2, changes[0]);
        assertEquals(checked, colorOf(byName));
    }
}

/*
 * Robolectric test of a CheckableRelativeLayout attached to the activity's content frame: a run of
 * setChecked and toggle calls expects the checked listener to hear only some state changes and the
 * drawable state to follow the checked flag.
 */
package com.server.auditor.ssh.client.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class CheckableRelativeLayoutTest {

    /**
     * Looks for state_checked in the drawable state, which shows the flag reached the drawables
     * and not only isChecked.
     */
    private static boolean hasCheckedState(CheckableRelativeLayout layout) {
        return IntStream.of(layout.getDrawableState()).anyMatch(state -> state == android.R.attr.state_checked);
    }

    @Test
    public void listenerHearsEachRealChangeOnly() {
        SshNavigationDrawerActivity activity = Robolectric.setupActivity(SshNavigationDrawerActivity.class);
        CheckableRelativeLayout layout = new CheckableRelativeLayout(activity);
        ((ViewGroup) activity.findViewById(R.id.content_frame)).addView(layout);
        final List<Boolean> heard = new ArrayList<>();
        layout.setOnCheckedListener((view, isChecked) -> heard.add(isChecked));

        layout.setChecked(true, true);
        assertTrue(layout.isChecked());
        assertTrue(hasCheckedState(layout));
        layout.setChecked(true);
        layout.toggle();
        assertFalse(hasCheckedState(layout));
        layout.setChecked(true);
        layout.setChecked(true);

        // Trace: setChecked(true, true) turns it on yet adds nothing; the next setChecked(true) is
        // no change; toggle adds false; setChecked(true) adds true; the last repeat adds nothing.
        assertEquals(Arrays.asList(false, true), heard);
        assertTrue(hasCheckedState(layout));
    }
}

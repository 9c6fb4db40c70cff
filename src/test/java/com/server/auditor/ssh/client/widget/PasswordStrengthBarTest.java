/*
 * Robolectric test that PasswordStrengthBar colours its four segments from the score: each
 * segment's background colour is read as a letter, and the pattern is checked after each
 * setStrength call, out-of-range scores included.
 */
package com.server.auditor.ssh.client.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordStrengthBarTest {

    /**
     * Segment ids in the order their letters appear in the look string.
     */
    private static final int[] SEGMENTS = {R.id.view1, R.id.view2, R.id.view3, R.id.view4};

    /** One letter per segment: r red, a accent, - blank. */
    private static String look(PasswordStrengthBar bar) {
        StringBuilder look = new StringBuilder();
        for (int id : SEGMENTS) {
            int color = ((ColorDrawable) bar.findViewById(id).getBackground()).getColor();
            // Any colour other than the three known ones becomes '?', so it cannot match an
            // expected pattern.
            look.append(color == bar.getResources().getColor(R.color.termius_red_accent) ? 'r'
                    : color == bar.getResources().getColor(R.color.alt_accent) ? 'a'
                    : color == bar.getResources().getColor(R.color.white_alpha_12) ? '-' : '?');
        }
        return look.toString();
    }

    @Test
    public void scoreColoursSegments() {
        SshNavigationDrawerActivity activity = Robolectric.setupActivity(SshNavigationDrawerActivity.class);
        PasswordStrengthBar bar = new PasswordStrengthBar(activity);
        ((ViewGroup) activity.findViewById(R.id.content_frame)).addView(bar);
        assertEquals("----", look(bar));
        bar.setStrength(0);
        assertEquals("r---", look(bar));
        bar.setStrength(2);
        assertEquals("aa--", look(bar));
        // A negative score clears all segments, and 7, beyond the four segments, is expected to
        // fill all four with accent rather than fail.
        bar.setStrength(-1);
        assertEquals("----", look(bar));
        bar.setStrength(7);
        assertEquals("aaaa", look(bar));
    }
}

package com.server.auditor.ssh.client.navigation;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.server.auditor.ssh.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SshNavigationDrawerActivityTest {

    @Test
    public void launcherShowsPromoHeaderForSignedOutUser() {
        SshNavigationDrawerActivity activity = Robolectric.setupActivity(SshNavigationDrawerActivity.class);
        View promo = activity.findViewById(R.id.promo_header_title);
        assertEquals(View.VISIBLE, ((View) promo.getParent()).getVisibility());
    }
}

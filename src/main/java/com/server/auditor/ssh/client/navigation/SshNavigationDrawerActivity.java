/*
 * onCreate sets the layout, makes the toolbar the action bar and links it to the drawer with a
 * toggle. The toggle's state is synced at once so its icon matches the drawer. The drawer's header
 * panel gets a click listener that closes the drawers. HotkeysHintModel is a small immutable
 * holder whose hotkey string the hotkeys hint dialog binding displays.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.SshBaseFragmentActivity;
import com.server.auditor.ssh.client.adapters.common.SyncPanelViewHolder;

/**
 * The launcher screen: the toolbar, and the navigation drawer with its user header.
 */
public class SshNavigationDrawerActivity extends SshBaseFragmentActivity {

    /**
     * Kept as a field so the header panel's listener can still close the drawer after onCreate
     * returns.
     */
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.navigation_drawer_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // As a drawer listener, the toggle icon follows the drawer when it is opened by a swipe as
        // well as by a tap.
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // No reference to the holder is kept here; it receives the navigation view, this activity
        // and the close listener.
        new SyncPanelViewHolder(navigationView, this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
            }
        });
    }

    /**
     * What the hotkeys hint dialog shows.
     */
    public static class HotkeysHintModel {

        private final String hotkey;

        public HotkeysHintModel(String hotkey) {
            this.hotkey = hotkey;
        }

        public String getHotkey() {
            return hotkey;
        }
    }
}

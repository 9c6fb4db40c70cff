/*
 * Robolectric tests of HostnameEditorLayout and ChainingHostsEditorLayout placed in the launcher
 * activity's content frame, with one saved host written through AppServiceLocator before each
 * test. Both open a host picker fragment in that frame, pick the saved host from its list and
 * check what comes back: the hostname editor passes a parsed Host to its callback, and the
 * chaining editor shows the host in its chain. shown() runs the main looper first, so fragment
 * transactions queued by clicks are applied before the frame is read.
 */
package com.server.auditor.ssh.client.widget.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppServiceLocator;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.fragments.chaining.ChainingHostEditorFragment;
import com.server.auditor.ssh.client.fragments.hosts.picker.LocalHostsSearchFragment;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorLayoutsTest {

    private SshNavigationDrawerActivity activity;
    private FragmentManager fm;

    /** The launcher activity, and one saved host "jump" on port 2222. */
    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(SshNavigationDrawerActivity.class);
        fm = activity.getSupportFragmentManager();
        AppServiceLocator locator = AppServiceLocator.getInstance();
        ContentValues config = new ContentValues();
        config.put("port", 2222);
        ContentValues host = new ContentValues();
        host.put("title", "jump");
        host.put("address", "jump.example.com");
        // The id returned by add for the config row is stored as the host's ssh_config_id; this
        // link is how the picked host is expected to report port 2222.
        host.put("ssh_config_id", locator.getSshConfigDBAdapter().add(new SshRemoteConfigDBModel(config)));
        locator.getHostDBAdapter().add(new HostDBModel(host));
    }

    private Fragment shown() {
        // Runs pending main-looper tasks, such as fragment transactions committed by a click, so
        // the lookup sees the fragment now in the frame and not the one before.
        shadowOf(Looper.getMainLooper()).idle();
        return fm.findFragmentById(R.id.content_frame);
    }

    private void pickFirstSavedHost() {
        // Expects the picker to be the current fragment with a ListView as its root; the casts
        // throw otherwise.
        ListView list = (ListView) ((LocalHostsSearchFragment) shown()).getView();
        // Clicks row 0, which with the single host saved in setUp is jump.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    private void place(View widget) {
        ((ViewGroup) activity.findViewById(R.id.content_frame)).addView(widget);
    }

    @Test
    public void hostnameEditorValidatesReportsAndPicksSavedHost() {
        HostnameEditorLayout editor = new HostnameEditorLayout(activity);
        place(editor);
        editor.setFragmentManager(fm);
        List<String> chainStates = new ArrayList<>();
        editor.setOnChainStateChangedListener((valid, hostname) -> chainStates.add(valid + ":" + hostname));
        List<Connection> parsed = new ArrayList<>();
        editor.setOnUriParsed(parsed::add);
        MaterialEditText field = (MaterialEditText) editor.findViewById(R.id.host_edit_text);

        // An empty editor is invalid, and its field shows the required-field error.
        assertFalse(editor.isValid());
        assertEquals(activity.getString(R.string.required_field), field.getError());
        editor.setHostname("bad host!");
        assertFalse(editor.isValid());
        assertEquals(activity.getString(R.string.error_incorrect_format), field.getError());
        editor.setHostname("10.0.0.1");
        assertTrue(editor.isValid());
        // Two entries only: invalid with an empty hostname, then valid with the address; the bad
        // hostname must not add a third.
        assertEquals(Arrays.asList("false:", "true:10.0.0.1"), chainStates);

        editor.findViewById(R.id.search_local_hosts_image_button).performClick();
        pickFirstSavedHost();
        // The picker is expected to close itself after the pick, leaving the frame empty.
        assertNull(shown());
        Host picked = (Host) parsed.get(0);
        assertEquals("jump.example.com", picked.getHost());
        assertEquals(2222, picked.getPort());
    }

    @Test
    public void chainingEditorOpensWithHostKeepsResultAndIgnoresTapsWhenDisabled() {
        ChainingHostsEditorLayout chaining = new ChainingHostsEditorLayout(activity);
        place(chaining);
        chaining.setFragmentManager(fm);
        assertEquals(View.VISIBLE, chaining.getVisibility());
        chaining.setHost("target.example.com");
        chaining.performClick();
        ((ChainingHostEditorFragment) shown()).getView().findViewById(R.id.chaining_hosts_add).performClick();
        pickFirstSavedHost();
        View editorView = shown().getView();
        assertEquals("jump", ((TextView) editorView.findViewById(R.id.chaining_hosts_chain)).getText().toString());
        editorView.findViewById(R.id.chaining_hosts_done).performClick();
        assertNull(shown());

        View button = chaining.findViewById(R.id.ssh_chaining_hosts_button);
        button.performClick();
        assertEquals("jump", ((TextView) shown().getView().findViewById(R.id.chaining_hosts_chain)).getText().toString());
        // Closes the reopened chain editor without Done, so the disabled checks start with an
        // empty frame.
        fm.popBackStackImmediate();

        chaining.setEnabled(false);
        chaining.performClick();
        button.performClick();
        // Once disabled, neither a click on the layout nor one on its button may open a fragment.
        assertNull(shown());
        assertEquals(ContextCompat.getColor(activity, R.color.label_like_hint_inactive_text_color),
                ((TextView) chaining.findViewById(R.id.ssh_chaining_hosts_text_view)).getCurrentHintTextColor());
    }
}

/*
 * Edits its own ChainingHost, filled in newInstance with the given chain's hosts. The title names
 * the host being edited and a text line shows the chain's header. Add swaps a
 * LocalHostsSearchFragment into this fragment's container on the back stack, and each pick is
 * appended unless it has the edited host's id. Done passes the working chain to the result
 * listener and pops the back stack. Build it through newInstance, because host, editedHost and the
 * chain are set only there. Set the listener before Done is tapped, because it is called without a
 * null check.
 */
package com.server.auditor.ssh.client.fragments.chaining;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.connections.list.items.ConnectionSelectedEvent;
import com.server.auditor.ssh.client.fragments.hosts.picker.LocalHostsSearchFragment;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Host;

/**
 * Edits the chain of saved hosts to jump through to reach a host; Done hands the chain to the
 * result listener and closes the editor.
 */
public class ChainingHostEditorFragment extends Fragment {

    public interface OnResultListener {
        void onResult(ChainingHost chainingHost);
    }

    private String host;
    private Host editedHost;
    /**
     * Final and created with the fragment, so the chain edited here is never the caller's object.
     */
    private final ChainingHost chainingHost = new ChainingHost();
    private OnResultListener resultListener;

    /**
     * Edits a copy of the given chain, so leaving without Done changes nothing.
     */
    public static ChainingHostEditorFragment newInstance(String host, ChainingHost chainingHost, Host editedHost) {
        ChainingHostEditorFragment fragment = new ChainingHostEditorFragment();
        fragment.host = host;
        fragment.editedHost = editedHost;
        // Copies the host references into the working list, so adding here leaves the caller's
        // list as it was, though both lists share the same Host objects.
        fragment.chainingHost.getHostList().addAll(chainingHost.getHostList());
        return fragment;
    }

    public void setResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs again each time the picker pops back, so the chain text then shows any host just
        // added.
        View view = inflater.inflate(R.layout.chaining_host_editor_layout, container, false);
        ((TextView) view.findViewById(R.id.chaining_hosts_title)).setText(getString(R.string.chaining_hosts_title, host));
        ((TextView) view.findViewById(R.id.chaining_hosts_chain)).setText(chainingHost.getHeader());
        view.findViewById(R.id.chaining_hosts_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHostPicker();
            }
        });
        view.findViewById(R.id.chaining_hosts_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultListener.onResult(chainingHost);
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    /**
     * The picked host joins the end of the chain; the edited host itself cannot be a jump host.
     */
    private void openHostPicker() {
        LocalHostsSearchFragment picker = new LocalHostsSearchFragment();
        picker.setOnHostSelectedListener(new LocalHostsSearchFragment.OnHostSelectedListener() {
            @Override
            public void onHostSelected(ConnectionSelectedEvent event) {
                Host picked = (Host) event.getConnection();
                // Compares ids, not objects, because the picker builds a new Host for each row.
                // With no edited host, every pick is accepted. Picking the same jump host twice
                // adds it twice.
                if (editedHost == null || picked.getId() != editedHost.getId()) {
                    chainingHost.getHostList().add(picked);
                }
            }
        });
        // The picker replaces this fragment in its own container (getId()). Because the
        // transaction goes on the back stack, the picker's popBackStack after a pick brings this
        // editor back.
        getFragmentManager().beginTransaction().replace(getId(), picker).addToBackStack(null).commit();
    }
}

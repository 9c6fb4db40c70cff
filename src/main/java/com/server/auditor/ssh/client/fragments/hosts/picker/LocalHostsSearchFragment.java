/*
 * Builds a white ListView of saved hosts when its view is created. loadHosts reads the undeleted
 * host rows, skips those without an address, resolves each one's SSH port from its linked settings
 * row and wraps a new Host in a HostItem. The ArrayAdapter shows each item through toString. A tap
 * wraps the item's Host in a ConnectionSelectedEvent, passes it to the listener and pops the back
 * stack. The fragment must therefore be shown on the back stack with a listener set first, because
 * the listener is called without a null check.
 */
package com.server.auditor.ssh.client.fragments.hosts.picker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppServiceLocator;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.fragments.connections.list.items.ConnectionSelectedEvent;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.connections.Connection;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved hosts; a pick goes to the listener and closes the list.
 */
public class LocalHostsSearchFragment extends Fragment {

    public interface OnHostSelectedListener {
        void onHostSelected(ConnectionSelectedEvent event);
    }

    private OnHostSelectedListener listener;

    public void setOnHostSelectedListener(OnHostSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        list.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // Hosts are loaded each time the view is created, so the list reflects the rows as they
        // are at that moment.
        final ArrayAdapter<HostItem> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, loadHosts());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's items, which are in the same order loadHosts
                // returned them.
                listener.onHostSelected(new ConnectionSelectedEvent(adapter.getItem(position).getConnection()));
                getFragmentManager().popBackStack();
            }
        });
        return list;
    }

    /**
     * The saved hosts that have an address, each on the port of its SSH settings.
     */
    private List<HostItem> loadHosts() {
        AppServiceLocator locator = AppServiceLocator.getInstance();
        List<HostItem> items = new ArrayList<>();
        for (HostDBModel model : locator.getHostDBAdapter().getItemListWhichNotDeleted()) {
            // TextUtils.isEmpty covers both a null and an empty address.
            if (TextUtils.isEmpty(model.getAddress())) {
                continue;
            }
            // A host with no linked settings id skips the lookup. A null lookup result is handled
            // on the next line.
            SshRemoteConfigDBModel config = model.getSshConfigId() == null ? null
                    : locator.getSshConfigDBAdapter().getItemByLocalId(model.getSshConfigId());
            // Worked case: no config, or a config whose port column is empty, gives 22; a config
            // port of 2222 gives 2222.
            int port = config == null || config.getPort() == null ? Host.DEFAULT_SSH_PORT : config.getPort();
            // Only id, address, title and port are carried. Username and password stay null, and
            // with no local properties the Host reports the ssh type.
            items.add(new HostItem(new Host(model.getId(), model.getAddress(), model.getTitle(), port, null, null)));
        }
        return items;
    }

    /**
     * A row of the list: shows the host's title, or its address where untitled.
     */
    static final class HostItem {
        private final Host host;

        HostItem(Host host) {
            this.host = host;
        }

        Connection getConnection() {
            return host;
        }

        @Override
        public String toString() {
            // A null or empty title falls back to the address, so an untitled host shows its
            // address.
            return TextUtils.isEmpty(host.getTitle()) ? host.getHost() : host.getTitle();
        }
    }
}

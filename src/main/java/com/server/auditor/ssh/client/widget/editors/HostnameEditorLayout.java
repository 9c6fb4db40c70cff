/*
 * A hostname input row with an optional button that searches local hosts. Each text change tells
 * the chain-state listener whether the text is a valid hostname, together with that text or an
 * empty string. The search button opens LocalHostsSearchFragment in content_frame. A choice made
 * there reaches onConnectionSelected through a picker listener bound to this layout, and its
 * connection goes on to the URI listener if one is set. isValid runs the required check and then
 * the format check through MaterialFieldValidator, which shows any error on the field.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppConfig;
import com.server.auditor.ssh.client.fragments.connections.list.items.ConnectionSelectedEvent;
import com.server.auditor.ssh.client.fragments.hosts.picker.LocalHostsSearchFragment;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.utils.HostValidator;
import com.server.auditor.ssh.client.utils.SimpleTextWatcher;
import com.server.auditor.ssh.client.widget.validation.MaterialFieldValidator;

/**
 * Hostname editor widget.
 */

public class HostnameEditorLayout extends LinearLayout {
    private View rootView;
    private MaterialEditText hostEditText;
    private FragmentManager fragmentManager;
    private MaterialFieldValidator validator;
    private OnChainStateChangedListener chainStateListener;
    /**
     * While this is null, a selected connection is ignored.
     */
    private OnUriParsedListener uriListener = null;
    private View searchButton;

    public HostnameEditorLayout(Context context) {
        super(context);
        init();
    }

    public HostnameEditorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HostnameEditorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.hostname_editor_item_layout, this);

        hostEditText = (MaterialEditText) rootView.findViewById(R.id.host_edit_text);

        searchButton = rootView.findViewById(R.id.search_local_hosts_image_button);
        searchButton.setOnClickListener(new SearchLocalHostsClickListener(HostnameEditorLayout.this));

        // The search button is hidden when host features are off. The text field works either way.
        if (!AppConfig.getInstance().isHostFeaturesEnabled()) {
            searchButton.setVisibility(GONE);
        }

        validator = new MaterialFieldValidator(hostEditText);

        // chainStateListener is used without a null check. It must be set before any text change,
        // including one made by setHostname.
        hostEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Invalid text is reported as an empty string. For example, an emptied field
                // reports (false, "").
                chainStateListener.onChainStateChanged(isHostnameValid(), isHostnameValid() ? String.valueOf(s) : "");
            }
        });
    }

    /**
     * Negates TextUtils.isEmpty, so it returns false for both null and "".
     */
    static final boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    private void showLocalHostsFragment(View anchorView) {
        LocalHostsSearchFragment fragment = new LocalHostsSearchFragment();
        fragment.setOnHostSelectedListener(new HostPickerListener(HostnameEditorLayout.this));
        // Adding to the back stack lets Back return to this form after the picker closes.
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }

    private void handleConnectionSelected(ConnectionSelectedEvent event) {
        Connection connection = event.getConnection();
        if (uriListener != null){
            uriListener.onUriParsed(connection);
        }
    }

    /**
     * Checks the raw, untrimmed text. The validator in isValid trims it first.
     */
    private boolean isHostnameValid() {
        String hostname = hostEditText.getText().toString();
        return !TextUtils.isEmpty(hostname) && HostValidator.isValidHostname(hostname);
    }

    public void addHostnameWatcher(TextWatcher watcher) {
        hostEditText.addTextChangedListener(watcher);
    }

    final void onSearchClick(View view) {
        showLocalHostsFragment(view);
    }

    final void onConnectionSelected(ConnectionSelectedEvent event) {
        handleConnectionSelected(event);
    }

    /**
     * The && stops at the first failure, so the format check runs, and its error shows, only after
     * the required check passes.
     */
    public boolean isValid() {
        return validator.validateResource(
                R.string.required_field, RequiredValidator.INSTANCE)
                && validator.validateResource(
                R.string.error_incorrect_format, HostFormatValidator.INSTANCE);
    }

    public String getHostname() {
        if (hostEditText == null) {
            throw new IllegalStateException("Hostname edit view is not instantiated yet!");
        }
        // Returns the text as typed, without trimming.
        return hostEditText.getText().toString();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setHostname(String hostname) {
        if (hostEditText == null) {
            throw new IllegalStateException("Hostname edit view is not instantiated yet!");
        }
        // setText fires the text watchers, so the chain-state listener and any added watchers run.
        hostEditText.setText(hostname);
    }

    public void setOnChainStateChangedListener(OnChainStateChangedListener listener) {
        chainStateListener = listener;
    }

    public void setOnUriParsed(OnUriParsedListener listener) {
        uriListener = listener;
    }

    public interface OnChainStateChangedListener {
        void onChainStateChanged(boolean valid, String hostname);
    }

    public interface OnUriParsedListener {
        void onUriParsed(Connection connection);
    }
}

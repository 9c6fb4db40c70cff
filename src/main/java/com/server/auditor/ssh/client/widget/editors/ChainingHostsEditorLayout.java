/*
 * A form row that shows a host's chaining setting and opens an editor for it. The row is visible
 * only when both the chaining flag and the host-features flag are on in AppConfig. A click on the
 * row or its button opens ChainingHostEditorFragment in content_frame, passing the host string,
 * the current ChainingHost and the edited Host. A result listener bound to this layout receives
 * the outcome. setFragmentManager must be called before any click, and clicks do nothing while the
 * host string is empty. setEnabled swaps the click handlers and styling.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppConfig;
import com.server.auditor.ssh.client.fragments.chaining.ChainingHostEditorFragment;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Host;

/**
 * Chaining hosts editor widget.
 */

public class ChainingHostsEditorLayout extends ConstraintLayout {
    /**
     * Kept so that init, which runs inside each constructor, can inflate with it.
     */
    private Context context;
    private FragmentManager fragmentManager;
    private ChainingHost chainingHost;
    private String host;
    private Host editedHost;

    private ConstraintLayout container;
    private TextView headerText;
    private ImageButton chainButton;

    public ChainingHostsEditorLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ChainingHostsEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ChainingHostsEditorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // With this view as root, inflate returns this layout itself, so visibility and the click
        // listener below apply to the whole widget.
        container = (ConstraintLayout) LayoutInflater.from(context)
                .inflate(R.layout.chaining_hosts_editor_item_layout, this);
        if (AppConfig.getInstance().isChainingEnabled() && AppConfig.getInstance().isHostFeaturesEnabled()) {
            container.setVisibility(VISIBLE);
        } else {
            container.setVisibility(GONE);
        }
        headerText = (TextView) container.findViewById(R.id.ssh_chaining_hosts_text_view);
        chainButton = (ImageButton) container.findViewById(R.id.ssh_chaining_hosts_button);

        // The default listeners installed here are replaced whenever setEnabled runs.
        container.setOnClickListener(new ChainingContainerClickListener(ChainingHostsEditorLayout.this));
        chainButton.setOnClickListener(new ChainingButtonClickListener(ChainingHostsEditorLayout.this));
    }

    /**
     * A null value clears the text so the hint shows. The tag is set only for non-null values.
     */
    private void updateHeader(ChainingHost chainingHost) {
        if (chainingHost != null) {
            headerText.setText(chainingHost.getHeader());
            headerText.setTag(chainingHost);
        } else {
            headerText.setText("");
        }
    }

    private void openChainingEditor() {
        // The editor needs the host string. setHost must have given a non-empty value first.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        if (chainingHost == null) {
            // The new empty ChainingHost is stored in the field, so the editor and this layout
            // work on the same object.
            chainingHost = new ChainingHost();
        }
        ChainingHostEditorFragment fragment = ChainingHostEditorFragment.newInstance(host, chainingHost, editedHost);
        fragment.setResultListener(new ChainingHostResultListener(ChainingHostsEditorLayout.this));
        // replace plus addToBackStack means Back returns to the form that holds this row.
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Stores the value without refreshing the header, unlike setChainingHost. Its package access
     * lets the listener classes in this package call it.
     */
    final void assignChainingHost(ChainingHost chainingHost) {
        this.chainingHost = chainingHost;
    }

    /**
     * All four click entry points lead to the same editor. They differ only in which listener
     * class calls them.
     */
    final void onContainerClick(View view) {
        openChainingEditor();
    }

    final void onButtonClick(View view) {
        openChainingEditor();
    }

    final void onEnabledContainerClick(View view) {
        openChainingEditor();
    }

    final void onEnabledButtonClick(View view) {
        openChainingEditor();
    }

    public void setChainingHost(ChainingHost chainingHost) {
        this.chainingHost = chainingHost;
        updateHeader(chainingHost);

    }

    public void setEditedHost(Host editedHost) {
        this.editedHost = editedHost;
    }

    /**
     * When disabled, the handlers are removed and the hint and button turn grey. When enabled, the
     * "Enabled" listener variants are installed in place of the ones from init.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            headerText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.label_like_hint_text_color));
            chainButton.setBackgroundResource(R.drawable.circle_btn_selector);
            container.setOnClickListener(new ChainingContainerEnabledListener(ChainingHostsEditorLayout.this));
            chainButton.setOnClickListener(new ChainingButtonEnabledListener(ChainingHostsEditorLayout.this));
        } else {
            headerText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.label_like_hint_inactive_text_color));
            chainButton.setBackgroundResource(R.drawable.circle_btn_inactive);
            container.setOnClickListener(null);
            chainButton.setOnClickListener(null);
        }
    }

    /**
     * Only checked for emptiness, in openChainingEditor.
     */
    public void setHost(String host) {
        this.host = host;
    }
}

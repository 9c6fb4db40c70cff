/*
 * Binds the hotkeys hint dialog by hand. The constructor finds the hotkey TextView in the inflated
 * root, and setting the model writes its hotkey into that view at once. No observable fields or
 * variable ids exist, so the binding never reports pending work and rejects generic setVariable
 * calls.
 */
package com.server.auditor.ssh.client.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

/**
 * Binding of hotkeys_hint_dialog: shows the model's hotkey.
 */
public class HotkeysHintDialogBinding extends ViewDataBinding {

    private final TextView hotkeyText;
    private SshNavigationDrawerActivity.HotkeysHintModel hotkeysHintModel;

    public HotkeysHintDialogBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 passed here means no observable fields are tracked.
        super(bindingComponent, root, 0);
        hotkeyText = (TextView) root.findViewById(R.id.hotkeys_hint_hotkey);
        setRootTag(root);
        invalidateAll();
    }

    public void setHotkeysHintModel(SshNavigationDrawerActivity.HotkeysHintModel hotkeysHintModel) {
        this.hotkeysHintModel = hotkeysHintModel;
        // Binds at once rather than scheduling, so the text matches the model as soon as it is
        // set.
        executeBindings();
    }

    @Override
    protected void executeBindings() {
        // A null model clears the text.
        hotkeyText.setText(hotkeysHintModel == null ? null : hotkeysHintModel.getHotkey());
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, so the model can only be set through setHotkeysHintModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

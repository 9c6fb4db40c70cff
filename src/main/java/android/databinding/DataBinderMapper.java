package android.databinding;

import android.view.View;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.databinding.HotkeysHintDialogBinding;

/**
 * Maps the app's bound layouts to their binding classes, as the data binding compiler would.
 */
class DataBinderMapper {

    /** The manifest's minSdkVersion. */
    static final int TARGET_MIN_SDK = 16;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.hotkeys_hint_dialog) {
            return new HotkeysHintDialogBinding(bindingComponent, view);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}

/*
 * A RelativeLayout that keeps a checked flag and exposes it as the state_checked drawable state,
 * so state-list drawables on it can react to it. A change of the flag refreshes the drawable state
 * and tells an optional listener. The listener is skipped when the caller marks the change as
 * initialization.
 */
package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * Checkable view container.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    /**
     * Merged into the drawable state only while checked.
     */
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableRelativeLayout checkableRelativeLayout, boolean isChecked);
    }

    private boolean checked = false;
    private OnCheckedChangeListener checkedListener;

    public CheckableRelativeLayout(Context context) {
        super(context);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot, which the single CHECKED_STATE entry then fills through
        // mergeDrawableStates.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * Does nothing when the value is unchanged, so the listener never fires for a repeated value.
     * Passing true for isItemBeingInitialized still updates the visuals but skips the callback.
     */
    public void setChecked(boolean checked, boolean isItemBeingInitialized) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (!isItemBeingInitialized && checkedListener != null) {
                checkedListener.onCheckedChanged(this, this.checked);
            }
        }
    }

    public void setOnCheckedListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    @Override
    public void toggle() {
        // Goes through the one-argument setChecked, so the listener is told about toggles.
        setChecked(!checked);
    }
}

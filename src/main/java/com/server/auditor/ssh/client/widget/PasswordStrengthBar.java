/*
 * A four-segment password strength bar inflated into this LinearLayout. All segments start dim.
 * setStrength resets every segment to the dim color, then gives the accent color to as many
 * leading segments as the score. A score of 0 instead marks the first segment red.
 */
package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.server.auditor.ssh.client.R;

import timber.log.Timber;

public class PasswordStrengthBar extends LinearLayout {

    /**
     * Segments in the order view1 to view4. Segment i is lit when i is less than the strength.
     */
    private View strengthViews[];

    public PasswordStrengthBar(Context context) {
        super(context);
        initViews();
    }

    public PasswordStrengthBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PasswordStrengthBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // When inflate gets this view as its root, it attaches the layout to it and returns the
        // root, which is why the cast to LinearLayout holds.
        LinearLayout strengthViewsLayout = (LinearLayout) LayoutInflater
                .from(getContext()).inflate(R.layout.password_strength_bar_layout, this);
        strengthViews = new View[]{
                strengthViewsLayout.findViewById(R.id.view1),
                strengthViewsLayout.findViewById(R.id.view2),
                strengthViewsLayout.findViewById(R.id.view3),
                strengthViewsLayout.findViewById(R.id.view4)
        };
        for (int i = 0; i < strengthViews.length; i++) {
            strengthViews[i].setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_alpha_12));
        }
    }

    /**
     * Example: strength 2 lights indices 0 and 1 and leaves 2 and 3 dim. Strength 0 turns only
     * index 0 red. A negative value leaves every segment dim, and 4 or more lights all four.
     */
    public void setStrength(int strength) {
        Timber.d("password score: %d", strength);
        for (int i = 0; i < strengthViews.length; i++) {
            strengthViews[i].setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_alpha_12));
            if (i == 0 && strength == 0) {
                strengthViews[0].setBackgroundColor(ContextCompat.getColor(getContext(), R.color.termius_red_accent));
            } else {
                if (i < strength) {
                    strengthViews[i].setBackgroundColor(ContextCompat.getColor(getContext(),
                            R.color.alt_accent));
                }
            }
        }
    }
}

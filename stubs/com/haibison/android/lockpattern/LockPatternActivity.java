package com.haibison.android.lockpattern;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the lock-pattern library's LockPatternActivity (the library is not served), with
 * only its compare action, {@link #ACTION_COMPARE_PATTERN}. A pattern is drawn by dragging over a
 * 3x3 grid and compared, when the finger lifts, with the saved pattern: the cell numbers 1-9 in
 * drawn order, kept in the "pin_screen_lock_code" preference. A match answers RESULT_OK, the fifth
 * failed try answers 2 (the library's failed result), back answers RESULT_CANCELED.
 */
public class LockPatternActivity extends Activity {

    /** The compare-pattern action. */
    public static final String ACTION_COMPARE_PATTERN = LockPatternActivity.class.getName() + ".compare_pattern";

    private static final int MAX_TRIES = 5;

    private int failedTries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new PatternView(this));
    }

    private void onPatternDrawn(String pattern) {
        String saved = PreferenceManager.getDefaultSharedPreferences(this).getString("pin_screen_lock_code", "");
        if (pattern.equals(saved)) {
            setResult(RESULT_OK);
            finish();
        } else if (++failedTries == MAX_TRIES) {
            setResult(2);
            finish();
        }
    }

    private class PatternView extends View {

        private final StringBuilder pattern = new StringBuilder();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PatternView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pattern.setLength(0);
            }
            int column = (int) (event.getX() * 3 / getWidth());
            int row = (int) (event.getY() * 3 / getHeight());
            if (column >= 0 && column < 3 && row >= 0 && row < 3) {
                String cell = String.valueOf(row * 3 + column + 1);
                if (pattern.indexOf(cell) < 0) {
                    pattern.append(cell);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onPatternDrawn(pattern.toString());
                pattern.setLength(0);
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < 9; i++) {
                paint.setColor(pattern.indexOf(String.valueOf(i + 1)) < 0 ? Color.GRAY : Color.BLUE);
                canvas.drawCircle((i % 3 + 0.5f) * getWidth() / 3, (i / 3 + 0.5f) * getHeight() / 3,
                        Math.min(getWidth(), getHeight()) / 12f, paint);
            }
        }
    }
}

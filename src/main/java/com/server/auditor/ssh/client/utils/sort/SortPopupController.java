/*
 * Shows a popup with two sort choices, by name and by date, anchored to the activity's toolbar. It
 * stores the chosen SortType's enum name under a preference key the caller supplies. showPopup
 * builds the popup on its first call, routes clicks on both options to this controller's onClick,
 * and highlights the saved choice; later calls reuse the same window. A click highlights the
 * tapped option, saves it, notifies the listener and dismisses the popup. Before showPopup has
 * built the menu, highlighting does nothing.
 */
package com.server.auditor.ssh.client.utils.sort;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.server.auditor.ssh.client.R;

public class SortPopupController implements View.OnClickListener {
    public interface OnSortChangedListener {
        void onSortChanged();
    }

    private PopupWindow popupWindow;
    private LinearLayout menuLayout;
    private SharedPreferences preferences;
    private OnSortChangedListener listener;
    private String preferenceKey;

    /**
     * Read from preferences when nothing is stored under the key, so a fresh install sorts by
     * name.
     */
    public static final SortType DEFAULT_SORT = SortType.ByName;

    public SortPopupController(Context context, String preferenceKey, OnSortChangedListener listener) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.preferenceKey = preferenceKey;
        this.listener = listener;
    }

    /**
     * Turns the stored enum name back into a SortType and highlights the matching option. A stored
     * string that is not a SortType constant name makes valueOf throw IllegalArgumentException. A
     * type other than ByName or ByDate leaves id at 0, which matches no case in highlightOption,
     * so no color changes.
     */
    private void loadSavedSort() {
        int id = 0;

        SortType type = SortType.valueOf(
                preferences.getString(preferenceKey, DEFAULT_SORT.name()));
        switch (type) {
            case ByName:
                id = R.id.sort_type_by_name;
                break;
            case ByDate:
                id = R.id.sort_type_by_date;
                break;
        }
        highlightOption(id);
    }

    /**
     * Gives the chosen option the checked_item color and the other option white, so exactly one
     * looks selected. It returns silently if the menu is not inflated yet or lacks either option
     * view.
     */
    private void highlightOption(int itemId) {
        if (menuLayout == null) {
            return;
        }
        if (menuLayout.findViewById(R.id.sort_type_by_name) == null
                || menuLayout.findViewById(R.id.sort_type_by_date) == null) {
            return;
        }

        switch (itemId) {
            case R.id.sort_type_by_name:
                menuLayout.findViewById(itemId).setBackgroundColor(
                        menuLayout.getContext().getResources().getColor(R.color.checked_item));
                menuLayout.findViewById(R.id.sort_type_by_date).setBackgroundColor(
                        menuLayout.getContext().getResources().getColor(R.color.white));
                break;
            case R.id.sort_type_by_date:
                menuLayout.findViewById(itemId).setBackgroundColor(
                        menuLayout.getContext().getResources().getColor(R.color.checked_item));
                menuLayout.findViewById(R.id.sort_type_by_name).setBackgroundColor(
                        menuLayout.getContext().getResources().getColor(R.color.white));
                break;
        }
    }

    private void saveSortType(SortType type) {
        // apply() updates the in-memory preferences at once, so a listener that reads the key in
        // onSortChanged already sees the new value.
        preferences.edit().putString(preferenceKey, type.name()).apply();
        // The listener is called without a null check, so the constructor must receive a non-null
        // one.
        listener.onSortChanged();
    }

    public void showPopup(Activity parentActivity) {

        if (parentActivity == null) {
            return;
        }

        // The popup and its view are built once and kept in fields, so later calls only show the
        // existing window again.
        if (popupWindow == null || menuLayout == null) {
            menuLayout = (LinearLayout) parentActivity
                    .getLayoutInflater().inflate(R.layout.popup_menu_layout, null);

            menuLayout.findViewById(R.id.sort_type_by_date).setOnClickListener(this);
            menuLayout.findViewById(R.id.sort_type_by_name).setOnClickListener(this);

            // Wraps the menu in a wrap_content container so the popup sizes itself to the menu's
            // content.
            LinearLayout container = new LinearLayout(parentActivity);

            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(params);

            popupWindow = new PopupWindow(container,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(menuLayout);

            // The saved sort is read only here, on the first build. onClick keeps the highlight in
            // step with later choices.
            loadSavedSort();

            popupWindow.setOutsideTouchable(true);

            // On older versions the popup is drawn under the status bar, so offset it by its height.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                int statusBarHeight = 0;

                int resourceId = parentActivity.getResources()
                        .getIdentifier("status_bar_height", "dimen", "android");

                if (resourceId > 0) {
                    statusBarHeight =
                            parentActivity.getResources()
                                    .getDimensionPixelSize(resourceId);
                } else {
                    // Fallback when the system dimension is not found: 25 dp. The density is cast
                    // to int before multiplying, so 1.5 gives 25 px and 3.0 gives 75 px.
                    statusBarHeight =
                            25 * (int) (parentActivity.getResources()
                                    .getDisplayMetrics().density);
                }

                // Top padding pushes the menu's content below the status bar, while the popup
                // itself stays at the top.
                menuLayout.setPadding(0, statusBarHeight, 0, 0);
            }

            popupWindow.setAnimationStyle(R.style.SortPopupAnimation);
        }

        // Gravity END|TOP with zero offsets puts the popup at the top end corner of the window
        // that holds the toolbar.
        popupWindow.showAtLocation(
                (View) parentActivity.findViewById(R.id.toolbar),
                Gravity.END | Gravity.TOP,
                0, 0);
    }

    /**
     * Only inflates the menu resource into the options menu. The popup is built separately in
     * showPopup.
     */
    public void inflateMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sort_menu, menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_type_by_date:
                highlightOption(v.getId());
                saveSortType(SortType.ByDate);
                break;
            case R.id.sort_type_by_name:
                highlightOption(v.getId());
                saveSortType(SortType.ByName);
                break;
        }

        // Dismisses after any click, including clicks whose id matches neither option.
        popupWindow.dismiss();
    }
}

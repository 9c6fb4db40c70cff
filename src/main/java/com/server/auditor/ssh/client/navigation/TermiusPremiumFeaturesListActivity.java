/*
 * Shows a fixed list of premium features from a string array resource, one plain text row per
 * entry. start is the entry point. It puts the caller's from-promo flag into the intent under a
 * private extra key.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.SshBaseFragmentActivity;

/**
 * Lists the features of the premium subscription.
 */
public class TermiusPremiumFeaturesListActivity extends SshBaseFragmentActivity {

    private static final String EXTRA_FROM_PROMO = "from_promo";

    public static void start(Context context, boolean fromPromo) {
        Intent intent = new Intent(context, TermiusPremiumFeaturesListActivity.class);
        intent.putExtra(EXTRA_FROM_PROMO, fromPromo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // Rows come straight from R.array.premium_features in resource order. The default
        // ArrayAdapter renders each string in a simple_list_item_1 row.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.premium_features)));
        setContentView(list);
        setTitle(R.string.header_view_premium_features);
    }
}

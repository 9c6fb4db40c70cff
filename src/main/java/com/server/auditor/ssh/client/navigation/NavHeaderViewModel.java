package com.server.auditor.ssh.client.navigation;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.SharedPreferences;

import com.server.auditor.ssh.client.app.AppServices;
import com.server.auditor.ssh.client.billing.BillingManager;

/**
 * Drawer header data: which promo to show, and the billing manager for the upgrade tap.
 */
public class NavHeaderViewModel extends ViewModel {

    private final MutableLiveData<Integer> promoIndex = new MutableLiveData<>();
    private final MutableLiveData<BillingManager> billingManager = new MutableLiveData<>();

    /**
     * Each new drawer shows the next promo in turn.
     */
    public NavHeaderViewModel() {
        SharedPreferences preferences = AppServices.getInstance().getPreferences();
        int index = preferences.getInt("nav_header_promo_index", 0);
        preferences.edit().putInt("nav_header_promo_index", index + 1).apply();
        promoIndex.setValue(index);
        billingManager.setValue(new BillingManager());
    }

    public LiveData<Integer> getPromoIndex() {
        return promoIndex;
    }

    public LiveData<BillingManager> getBillingManager() {
        return billingManager;
    }
}

/*
 * Keeps the premium flags in step with billing: it observes the billing view model's one-time
 * purchase and its subscription. On each change it updates the matching field and saves it under
 * its own key.
 */
package com.garvevik.audiosoundsprojects;

import android.util.Log;

import androidx.lifecycle.ViewModelProvider;

import viewmodel.BillingViewModel;

public final class ContentActivity extends AppBaseActivity {

    @Override
    protected void setupPremiumStatus() {
        Log.d(LOG_TAG, "setupPremiumStatus");
        BillingViewModel viewModel = new ViewModelProvider(this).get(BillingViewModel.class);

        viewModel.getPremiumForeverLiveData().observe(this, premium -> {
            // A null value keeps the previous flag but still saves it, so the stored value is
            // rewritten on every emission.
            if (premium != null) {
                premiumForever = premium.isOwned();
            }
            Log.d(LOG_TAG, "savePremiumStatus  inside observe");
            savePremiumStatus("premiumForever", premiumForever);
        });

        viewModel.getSubscriptionLiveData().observe(this, subscription -> {
            if (subscription != null) premiumSubscription = subscription.isActive();
            Log.d(LOG_TAG, "savePremiumStatus inside observe");
            savePremiumStatus("premiumSubscription", premiumSubscription);
        });
    }
}

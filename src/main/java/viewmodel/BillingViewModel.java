package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import billing.BillingClient;

/** The premium products' state, as the billing library reports it. */
public class BillingViewModel extends AndroidViewModel {

    private final MutableLiveData<PremiumForever> premiumForever = new MutableLiveData<>();
    private final MutableLiveData<Subscription> subscription = new MutableLiveData<>();

    public BillingViewModel(@NonNull Application application) {
        super(application);
        premiumForever.setValue(new PremiumForever(BillingClient.isPaid(BillingClient.PREMIUM_FOREVER)));
        subscription.setValue(new Subscription(BillingClient.isPaid(BillingClient.PREMIUM_SUBSCRIPTION)));
    }

    public LiveData<PremiumForever> getPremiumForeverLiveData() {
        return premiumForever;
    }

    public LiveData<Subscription> getSubscriptionLiveData() {
        return subscription;
    }

    /** The one-time premium purchase. */
    public static final class PremiumForever {
        private final boolean owned;

        PremiumForever(boolean owned) {
            this.owned = owned;
        }

        public boolean isOwned() {
            return owned;
        }
    }

    /** The premium subscription. */
    public static final class Subscription {
        private final boolean active;

        Subscription(boolean active) {
            this.active = active;
        }

        public boolean isActive() {
            return active;
        }
    }
}

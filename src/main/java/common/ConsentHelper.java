package common;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentInformation;

/** Asks the consent SDK for the user's consent state before ads are requested. */
public class ConsentHelper {

    private final ConsentInformation consentInformation;

    public ConsentHelper(Activity activity) {
        consentInformation = ConsentInformation.getInstance(activity);
    }

    public void requestConsent(Activity activity) {
        consentInformation.requestConsentInfoUpdate(activity,
                () -> Log.d("ZDNPLX_ADS", "consent updated, canRequestAds = " + consentInformation.canRequestAds()));
    }

    public boolean isConsentFormAvailable() {
        return consentInformation.isConsentFormAvailable();
    }

    /** The consent form is offered only to users who see ads. */
    public boolean canShowConsent(boolean hideAds) {
        return !hideAds && isConsentFormAvailable();
    }
}

package common;

import android.app.Activity;

import store.StoreIds;

/** The store's share text followed by the app's package name. */
public class ShareTextProvider {

    private final Activity activity;

    public ShareTextProvider(Activity activity) {
        this.activity = activity;
    }

    public String getShareText() {
        String store = activity.getString(R.string.store_name);
        int text = R.string.share_text_default;
        if (store.equals(StoreIds.ALTERNATIVE_STORE)) {
            text = R.string.share_text_alternative;
        } else if (store.equals(StoreIds.OTHER_STORE)) {
            text = R.string.share_text_other;
        }
        return activity.getString(text) + activity.getPackageName();
    }
}

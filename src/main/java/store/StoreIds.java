package store;

/** Names of the stores other than the ad network's, as the string store_name gives them. */
public final class StoreIds {

    public static final String ALTERNATIVE_STORE = "amazon";
    public static final String OTHER_STORE = "huawei";

    private StoreIds() {
    }
}

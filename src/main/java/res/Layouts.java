package res;

import common.R;

/** The player's names for layout resources. */
public final class Layouts {

    public static final int activity_player = R.layout.activity_player;
    public static final int list_item_native_ad = R.layout.list_item_native_ad;
    public static final int list_item_sound = R.layout.list_item_sound;

    private Layouts() {
    }
}

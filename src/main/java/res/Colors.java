package res;

import common.R;

/** The player's names for color resources. */
public final class Colors {

    public static final int item_background = R.color.list_item_background;
    public static final int item_background_selected = R.color.list_item_selected;

    private Colors() {
    }
}

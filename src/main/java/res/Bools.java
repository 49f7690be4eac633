package res;

import common.R;

/** The player's names for bool resources. */
public final class Bools {

    public static final int text_enabled = R.bool.show_text_enabled;

    private Bools() {
    }
}

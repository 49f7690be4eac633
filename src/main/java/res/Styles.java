package res;

import common.R;

/** The player's names for style resources. */
public final class Styles {

    public static final int dialog_theme = R.style.dialog_theme;

    private Styles() {
    }
}

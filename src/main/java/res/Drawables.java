package res;

import common.R;

/** The player's names for drawable resources. */
public final class Drawables {

    public static final int ic_delete = R.drawable.ic_delete;
    public static final int ic_download = R.drawable.ic_download;
    public static final int ic_pause = R.drawable.ic_pause;
    public static final int ic_play = R.drawable.ic_play;
    public static final int ic_star_filled = R.drawable.ic_star_filled;
    public static final int ic_star_outline = R.drawable.ic_star_outline;

    private Drawables() {
    }
}

package res;

import common.R;

/** The player's names for integer resources. */
public final class Integers {

    public static final int ad_interval = R.integer.ad_interval;
    public static final int first_ad_position = R.integer.first_ad_position;
    public static final int sound_number_offset = R.integer.sound_number_offset;

    private Integers() {
    }
}

package res;

import common.R;

/** The player's names for array resources. */
public final class StringArrays {

    public static final int pack_download_titles = R.array.pack_download_titles;
    public static final int pack_titles = R.array.pack_names;

    private StringArrays() {
    }
}

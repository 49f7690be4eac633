package res;

import common.R;

/** The player's names for string resources. */
public final class Strings {

    public static final int added_to_favorites = R.string.added_to_favorites;
    public static final int app_type = R.string.app_kind;
    public static final int author_default = R.string.author_default;
    public static final int author_quran = R.string.author_quran;
    public static final int delete_download_confirm = R.string.delete_download_confirm;
    public static final int download_title = R.string.download_title;
    public static final int premium_favorites = R.string.premium_favorites;
    public static final int premium_text = R.string.premium_text;
    public static final int premium_timer = R.string.premium_timer;
    public static final int removed_from_favorites = R.string.removed_from_favorites;
    public static final int share_text_alternative = R.string.share_text_alternative;
    public static final int share_text_default = R.string.share_text_default;
    public static final int share_text_other = R.string.share_text_other;
    public static final int share_via = R.string.share_via;
    public static final int store_name = R.string.store_name;

    private Strings() {
    }
}

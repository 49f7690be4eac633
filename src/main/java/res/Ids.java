package res;

import common.R;

/** The player's names for id resources. */
public final class Ids {

    public static final int ad_body = R.id.ad_body;
    public static final int ad_call_to_action = R.id.ad_call_to_action;
    public static final int ad_headline = R.id.ad_headline;
    public static final int ad_icon = R.id.ad_icon;
    public static final int download_button = R.id.download_button;
    public static final int download_progress = R.id.download_progress;
    public static final int drawer_layout = R.id.drawer_layout;
    public static final int favorite_button = R.id.favorite_button;
    public static final int native_ad_view = R.id.native_ad_view;
    public static final int packs_button = R.id.packs_button;
    public static final int share_button = R.id.share_button;
    public static final int sound_list = R.id.sound_list;
    public static final int sound_title = R.id.sound_title;
    public static final int text_button = R.id.text_button;

    private Ids() {
    }
}

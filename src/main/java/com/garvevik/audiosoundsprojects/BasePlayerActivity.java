package com.garvevik.audiosoundsprojects;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import common.R;

import java.util.Calendar;
import java.util.Random;
import java.util.Set;

/** What the player, favorites and psalm screens share: the sound service, the current sound and the drawer. */
public abstract class BasePlayerActivity extends BaseActivity {

    public static final String EXTRA_PACK_NUMBER = "extra_pack_number";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_RANDOM_MODE = "extra_random_mode";
    public static final String EXTRA_PACK_INDEX = "extra_pack_index";
    public static final String EXTRA_SOUND_INDEX = "extra_sound_index";
    public static final String KEY_WALLPAPER_POSITION = "wallpaper_position";
    public static final String KEY_WALLPAPER_PACK = "wallpaper_pack";
    public static final String PREF_LAST_PACK = "last_pack";
    public static final String PREF_LAST_POSITION = "last_position";
    public static final String PREF_PSALM_RETURN = "psalm_return";
    public static final String PREF_LAUNCH_COUNT = "launch_count";

    protected SoundService soundService;
    protected boolean isBound = false;
    protected Button playButton;
    protected WebView webView;
    protected int positionInList = 0;
    protected int packNumber = 0;
    protected int soundsArrayId;
    protected Set<String> favorites;
    protected int launchCount;
    protected int currentPackIndex = 0;
    protected int currentSoundIndex = 0;
    protected Runnable delayedPlayback;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            soundService = ((SoundService.LocalBinder) binder).getService();
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBound = false;
            soundService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playButton = findViewById(R.id.play_button);
        webView = findViewById(R.id.web_view);
        launchCount = prefs.getInt(PREF_LAUNCH_COUNT, 0);
    }

    @Override
    protected void onDestroy() {
        if (isBound) {
            unbindService(connection);
            isBound = false;
        }
        super.onDestroy();
    }

    protected void bindSoundService() {
        bindService(new Intent(this, SoundService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /** Array names are one-based: pack 0 reads "sounds_array1". */
    protected int getSoundsArrayId(int pack) {
        return getResources().getIdentifier("sounds_array" + (pack + 1), "array", getPackageName());
    }

    protected String getTextUrl(int pack, int sound) {
        return getString(R.string.text_url, pack, sound);
    }

    /** The ad rows above a list row: one at first_ad_position and every ad_interval after it, one per loaded ad. */
    private int adRowsBefore(int row) {
        int first = getResources().getInteger(R.integer.first_ad_position);
        if (row <= first) {
            return 0;
        }
        return Math.min(nativeAds.size(), (row - first - 1) / getResources().getInteger(R.integer.ad_interval) + 1);
    }

    /** The sound that a sound row of the list shows. */
    protected int getSoundIndex(int row) {
        return row - adRowsBefore(row);
    }

    /** The native ad that an ad row of the list shows. */
    protected int getAdIndex(int row) {
        return adRowsBefore(row);
    }

    protected void refreshList() {
        soundsArrayId = getSoundsArrayId(packNumber);
        refreshAdViews();
    }

    public void updateCurrentSoundIds() {
        currentPackIndex = packNumber;
        currentSoundIndex = positionInList;
    }

    /** Shows the current sound's title. */
    protected void updatePlayerInfo() {
        updateCurrentSoundIds();
        String[] sounds = getResources().getStringArray(getSoundsArrayId(currentPackIndex));
        if (currentSoundIndex < sounds.length) {
            ((TextView) findViewById(R.id.sound_info_title)).setText(sounds[currentSoundIndex]);
        }
    }

    @Override
    protected void refreshAdViews() {
        onInvalidateViews();
    }

    /** Redraws the list with its ad rows; a screen without a list overrides it. */
    protected void onInvalidateViews() {
        super.refreshAdViews();
    }

    public void showContent(View view) {
        startActivity(new Intent(this, ContentActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** Dialog 0 is the sleep timer: a choice of minutes, 0 for off. */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != 0) {
            return super.onCreateDialog(id);
        }
        int[] minutes = getResources().getIntArray(R.array.timer_minutes);
        return new AlertDialog.Builder(this, R.style.dialog_theme)
                .setTitle(R.string.sleep_timer)
                .setItems(R.array.timer_choices, (dialog, which) -> {
                    if (isBound) {
                        soundService.setTimer(minutes[which]);
                    }
                })
                .create();
    }

    public void showFavorites(View view) {
        startWithInterstitial(new Intent(this, FavoritesActivity.class));
    }

    /** The psalm of the day: one sound of pack 0 a day of the year, in turn. */
    public void showPsalmOfTheDay(View view) {
        int sounds = getResources().getStringArray(getSoundsArrayId(0)).length;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        startWithInterstitial(new Intent(this, PsalmOfTheDayActivity.class)
                .putExtra(EXTRA_PACK_INDEX, 0)
                .putExtra(EXTRA_SOUND_INDEX, (day - 1) % sounds));
    }

    /** Plays a random sound of a random pack in the open player. */
    public void playRandom(View view) {
        Random random = new Random();
        int pack = random.nextInt(getResources().getStringArray(R.array.pack_names).length);
        int position = random.nextInt(getResources().getStringArray(getSoundsArrayId(pack)).length);
        startWithInterstitial(new Intent(this, PlayerActivity.class)
                .putExtra(EXTRA_PACK_NUMBER, pack)
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_RANDOM_MODE, true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}

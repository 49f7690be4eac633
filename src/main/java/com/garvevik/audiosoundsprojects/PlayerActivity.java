/*
 * Runs the audio player screen: a list of sounds from one pack, with play, pause, next and
 * previous controls and a WebView that can replace the list to show a sound's text. Playback goes
 * through the bound soundService. positionInList, packNumber and soundsArrayId are the state that
 * every list click, button, broadcast and lifecycle step reads and updates. onCreate registers
 * four receivers and requests audio focus, and onDestroy releases all of them. onResume schedules
 * a delayed sync of the play icon with the service, and onPause cancels it and saves the position.
 * SoundListAdapter mixes native ad rows into the sound list.
 */
package com.garvevik.audiosoundsprojects;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import download.DownloadHelper;
import download.FileNameUtils;

import res.Bools;
import res.Colors;
import res.Drawables;
import res.Ids;
import res.Integers;
import res.Layouts;
import res.StringArrays;
import res.Strings;
import res.Styles;

import store.StoreIds;

import java.util.HashSet;

public class PlayerActivity extends BasePlayerActivity implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Tag for the debug log lines written from this screen.
     */
    private static String logTag = "ZDNPLX_MAIN";
    /**
     * True while the WebView is shown in place of the list. showText, onBackPressed, onResume and
     * the row text button all flip it together with the two views' visibility.
     */
    private boolean textShown = false;
    /**
     * Set from the launching intent and read by updatePlayState. startRandomMode clears it, so a
     * random start happens once per intent and not again on every resume.
     */
    private boolean randomMode = false;
    private BroadcastReceiver noisyReceiver;
    private AudioManager audioManager;
    private DownloadHelper downloadHelper;

    private View.OnClickListener playButtonListener = view -> onPlayButtonClick(view);

    /**
     * Toggles playback only once the service is bound. When it starts playing, a position past the
     * end of the current pack's array is not played; nextSound moves on to a valid sound instead.
     */
    private void onPlayButtonClick(View v) {
        if (isBound) {
            if (soundService.isPlaying()) {
                playButton.setBackgroundResource(Drawables.ic_play);
                soundService.pause();
            } else {
                playButton.setBackgroundResource(Drawables.ic_pause);
                Log.d(logTag, "playButtonListener positionInList = " + positionInList);
                // The array length is read on each call, so this check follows whichever pack
                // soundsArrayId points at now.
                if (positionInList < getResources().getStringArray(soundsArrayId).length) {
                    soundService.play(positionInList, packNumber, true);
                } else {
                    nextSound(null);
                }
                updatePlayerInfo();
            }
        }
    }

    /**
     * Runs from the delayed runnable posted in onResume. A pending random start wins over an icon
     * sync, and the icon check itself is skipped while the service is not yet connected.
     */
    private void updatePlayState() {
        if (soundService != null) {
            if (randomMode) {
                startRandomMode();
                return;
            }
            if (soundService.isPlaying()) {
                Log.d(logTag, "onResume Main isMediaPlayerPlaying = true");
                playButton.setBackgroundResource(Drawables.ic_pause);
            } else {
                Log.d(logTag, "onResume Main isMediaPlayerPlaying = false");
                playButton.setBackgroundResource(Drawables.ic_play);
            }
        }
    }

    /**
     * Moves the player to the pack and position carried in the broadcast extras, then redraws the
     * info and the list. A broadcast with no extras changes nothing.
     */
    private BroadcastReceiver wallpaperUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.garvevik.audiosoundsprojects.WALLPAPER_UPDATE_EVENT")) {
                Bundle extras = intent.getExtras();

                if (extras != null) {
                    positionInList = extras.getInt(BasePlayerActivity.KEY_WALLPAPER_POSITION);
                    packNumber = extras.getInt(BasePlayerActivity.KEY_WALLPAPER_PACK);
                    updatePlayerInfo();
                    refreshList();
                }
            }
        }
    };

    /**
     * Applies a new positionInList and packNumber after next or previous. If something was
     * playing, it restarts at the new position with the pause icon. If not, the service is stopped
     * and the play icon is shown. The list is redrawn either way, so the highlight follows the new
     * position.
     */
    private void refreshPlayback() {
        if (isBound) {
            if (soundService.isPlaying()) {
                // Stopping first keeps the old sound from overlapping the new one that play
                // starts.
                soundService.stop();
                playButton.setBackgroundResource(Drawables.ic_pause);
                Log.d(logTag, "positionInList = " + positionInList + " getResources().getStringArray(soundsArrayId).length = " + getResources().getStringArray(soundsArrayId).length);
                if (positionInList < getResources().getStringArray(soundsArrayId).length) {
                    soundService.play(positionInList, packNumber, true);
                } else {
                    nextSound(null);
                }
                updatePlayerInfo();
            } else {
                soundService.stop();
                playButton.setBackgroundResource(Drawables.ic_play);
            }
        }
        refreshList();
    }

    /**
     * Clears the flag first so a later resume does not restart playback.
     */
    private void startRandomMode() {
        randomMode = false;
        // textShown is forced to false before the call because showText toggles. This way it
        // always opens the text view for the current sound and never closes it.
        if (getResources().getBoolean(Bools.text_enabled)) {
            textShown = false;
            showText(null);
        }

        Log.d(logTag, "startRandomMode packNumber = " + packNumber + ", positionInList = " + positionInList);

        if (soundService != null) {
            if (soundService.isPlaying()) {
                Log.d(logTag, "startRandomMode nSoundService != null isMediaPlayerPlaying packNumber = " + packNumber + ", positionInList = " + positionInList);
                soundService.stop();
            }
            Log.d(logTag, "startRandomMode nSoundService != null packNumber = " + packNumber + ", positionInList = " + positionInList);
            // Plays the position and pack already set from the intent, stopping any current sound
            // first so the two do not overlap.
            soundService.play(positionInList, packNumber, true);
            playButton.setBackgroundResource(Drawables.ic_pause);
        }
    }

    @Override
    public void setupLayout() {
        setContentView(Layouts.activity_player);
    }

    /**
     * Steps forward with wrap-around across packs. Example: 3 packs, pack 2 holding 10 sounds,
     * position 9. The position becomes 10, which is not below 10, so it goes to 0 and the pack
     * becomes 3, which wraps to 0. soundsArrayId is recomputed after the move so refreshPlayback
     * reads the new pack's array.
     */
    public void nextSound(View view) {
        positionInList++;
        if (positionInList >= getResources().getStringArray(soundsArrayId).length) {
            positionInList = 0;
            packNumber++;
            if (packNumber >= getResources().getStringArray(StringArrays.pack_titles).length) {
                packNumber = 0;
            }
        }
        soundsArrayId = getSoundsArrayId(packNumber);
        refreshPlayback();
    }

    private boolean pausedByFocusLoss = false;

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Loss values for audio focus are zero or negative and gains are positive. Any loss
        // pauses, whether permanent or transient.
        if (focusChange <= 0) {
            // performClick goes through the play-button toggle, so the icon and the service change
            // together. The flag stops a second loss event from toggling playback back on, until
            // the focus comes back.
            if (soundService != null && soundService.isPlaying() && !pausedByFocusLoss) {
                Log.d(logTag, "onAudioFocusChange LOSS -> PAUSE");
                pausedByFocusLoss = true;
                playButton.performClick();
            }
        } else {
            pausedByFocusLoss = false;
        }
    }

    /**
     * Back first closes an open drawer, then closes an open text view, each one step at a time.
     * Only after that does it leave the screen.
     */
    @Override
    public void onBackPressed() {

        Log.d(logTag, "lifecycle onBackPressed");
        DrawerLayout drawerLayout = findViewById(Ids.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        if (textShown) {
            textShown = false;
            listView.setVisibility(ListView.VISIBLE);
            webView.setVisibility(WebView.GONE);
            return;
        }

        // With a single pack there is no pack screen to return to. The launch count is bumped and
        // saved, and the whole task is closed with finishAffinity instead of going back.
        if (getResources().getStringArray(StringArrays.pack_titles).length == 1) {
            if (canShowConsent()) {
                this.isConsentFormAvailable();
            }

            launchCount = launchCount + 1;
            prefs.edit()
                    .putInt(PREF_LAUNCH_COUNT, launchCount)
                    .apply();

            finishAffinity();
            return;
        }
        super.onBackPressed();
    }

    /**
     * The layout is already set and playButton, prefs and webView are usable by the time
     * super.onCreate returns, since they are used here without being set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.d(logTag, "lifecycle onCreate");

        int position = 0;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            packNumber = extras.getInt(EXTRA_PACK_NUMBER, 0);
            position = extras.getInt(EXTRA_POSITION, 0);
            randomMode = extras.getBoolean(EXTRA_RANDOM_MODE, false);
        }

        // A pack matching the last saved pack resumes at the saved position; any other pack starts
        // at the intent's position. Example: with pack 2 and position 7 saved, an intent for pack
        // 2 at position 0 opens at 7, and an intent for pack 3 at position 4 opens at 4.
        if (packNumber == prefs.getInt(PREF_LAST_PACK, 0)) {
            positionInList = prefs.getInt(PREF_LAST_POSITION, 0);
        } else {
            positionInList = position;
        }
        Log.d(logTag, "onCreate packNumber=" + packNumber + " positionInList=" + positionInList);

        // soundsArrayId must be set before the adapter is attached, because the adapter's count
        // and rows read that array.
        soundsArrayId = getSoundsArrayId(packNumber);
        adapter = new SoundListAdapter(this);

        listView = findViewById(Ids.sound_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setSelection(positionInList);

        // The HashSet is only the default used when no favorites were saved yet.
        favorites = prefs.getStringSet("favorites", new HashSet<String>(100));
        final ImageButton imageButton = findViewById(Ids.packs_button);
        // The packs button is hidden but keeps its space when there is only one pack.
        imageButton.setVisibility(getResources().getStringArray(StringArrays.pack_titles).length == 1 ? ImageButton.INVISIBLE : ImageButton.VISIBLE);
        playButton.setOnClickListener(playButtonListener);
        refreshList();

        downloadHelper = new DownloadHelper(this);
        // The two download receivers work with downloadHelper, so the helper is created before
        // they are registered.
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(notificationClickReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));

        IntentFilter intentFilterWallpaper = new IntentFilter("com.garvevik.audiosoundsprojects.WALLPAPER_UPDATE_EVENT");
        // Priority 5 orders this receiver against others for the same action when the broadcast is
        // delivered in order.
        intentFilterWallpaper.setPriority(5);
        registerReceiver(wallpaperUpdateReceiver, intentFilterWallpaper);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // The same receiver also gets phone state broadcasts, but onReceive acts only on the
        // becoming-noisy action.
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        noisyReceiver = new AudioNoisyReceiver();
        registerReceiver(noisyReceiver, intentFilter);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Registers this activity as the focus listener, so loss and gain events arrive in
        // onAudioFocusChange until onDestroy abandons focus.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        refreshAdViews();
        Log.d("ZDNPLX_FAV", "PlayerActivity isBound = " + isBound);
        bindSoundService();

    }

    /**
     * Undoes each registration made in onCreate. Each unregisterReceiver here pairs with a
     * registerReceiver there, so adding or removing a receiver means changing both methods.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "Player lifecycle onDestroy LAST_PACK = " + packNumber + ", LAST_POSITION = " + positionInList);
        // Drops a pending updatePlayState so it cannot touch views after the activity is gone.
        handler.removeCallbacks(delayedPlayback);
        Log.d(logTag, "onDestroy packNumber=" + packNumber + " positionInList=" + positionInList);
        audioManager.abandonAudioFocus(this);
        unregisterReceiver(wallpaperUpdateReceiver);
        unregisterReceiver(noisyReceiver);
        unregisterReceiver(downloadCompleteReceiver);
        unregisterReceiver(notificationClickReceiver);
    }

    /**
     * setIntent replaces the stored intent, so getIntent below and any later reader see the new
     * extras. With extras present, the new pack, position and random flag are taken and current
     * playback is stopped. The next onResume then acts on them through the delayed
     * updatePlayState.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        Log.d(logTag, "onNewIntent intent = " + intent.getExtras() + " isBound = " + isBound);

        setIntent(intent);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            packNumber = extras.getInt(EXTRA_PACK_NUMBER, 0);
            positionInList = extras.getInt(EXTRA_POSITION, 0);
            randomMode = extras.getBoolean(EXTRA_RANDOM_MODE, false);
            if (soundService != null) {
                Log.d(logTag, "onNewIntent nSoundService != null");
                soundService.stop();
            }
        }
        refreshList();
    }

    /**
     * Saves the position and pack on every pause. onCreate and onResume read them back to resume
     * at the same sound.
     */
    @Override
    public void onPause() {
        super.onPause();

        Log.d(logTag, "lifecycle onPause LAST_PACK = " + packNumber + " LAST_POSITION = " + positionInList);
        // Cancels the delayed playback sync so it does not run while the screen is in the
        // background.
        handler.removeCallbacks(delayedPlayback);

        prefs.edit()
                .putInt(PREF_LAST_POSITION, positionInList)
                .putInt(PREF_LAST_PACK, packNumber)
                .apply();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared as soon as it is read, so the restore below runs once per return.
        // The restore takes back the saved position and pack and closes the text view.
        boolean isBackFromPsalms = prefs.getBoolean(PREF_PSALM_RETURN, false);

        if (isBackFromPsalms) {
            prefs.edit().putBoolean(PREF_PSALM_RETURN, false).apply();
            positionInList = prefs.getInt(PREF_LAST_POSITION, 0);
            packNumber = prefs.getInt(PREF_LAST_PACK, 0);
            Log.d(logTag, "lifecycle onResume after PSALM pack = " + packNumber + " positionInList = " + positionInList);

            textShown = false;
            listView.setVisibility(ListView.VISIBLE);
            webView.setVisibility(WebView.GONE);

            refreshList();
        } else {
            Log.d(logTag, "lifecycle onResume pack = " + packNumber + " positionInList = " + positionInList + ", isBackFromPsalms = " + isBackFromPsalms);
        }
        refreshAdViews();

        // Favorites are read again because another screen may have changed them while this one was
        // paused.
        favorites = prefs.getStringSet("favorites", new HashSet<String>(100));
        // The runnable is rebuilt on each resume and kept in a field, so onPause and onDestroy can
        // cancel this exact instance by reference.
        delayedPlayback = () -> updatePlayState();
        handler.postDelayed(delayedPlayback, 500);
    }

    /**
     * Steps back with wrap-around across packs. Example: pack 0 at position 0 goes to the last
     * pack, and the position becomes that pack's last index. The clamp keeps an empty sound array
     * from giving position -1.
     */
    public void previousSound(View view) {
        positionInList--;
        if (positionInList < 0) {
            packNumber--;
            if (packNumber < 0) {
                packNumber = getResources().getStringArray(StringArrays.pack_titles).length - 1;
            }
            soundsArrayId = getSoundsArrayId(packNumber);
            positionInList = getResources().getStringArray(soundsArrayId).length - 1;
            if (positionInList < 0) positionInList = 0;
        }
        refreshPlayback();
    }

    /**
     * Opens the contents screen for the current pack. CLEAR_TOP reuses an existing instance of
     * that screen in the back stack instead of stacking a new one.
     */
    @Override
    public void showContent(View view) {

        Intent intent = new Intent(this, ContentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("packNumber", packNumber);
        startActivity(intent);
    }

    /**
     * Toggles between the list and the WebView. Opening loads the text for the current pack and
     * position; closing only swaps the visibility back.
     */
    public void showText(View view) {
        if (textShown) {
            textShown = false;
            listView.setVisibility(ListView.VISIBLE);
            webView.setVisibility(WebView.GONE);
        } else {
            textShown = true;
            listView.setVisibility(ListView.INVISIBLE);
            webView.setVisibility(WebView.VISIBLE);
            String url = getTextUrl(packNumber, positionInList);
            webView.loadUrl(url);
        }
    }

    public void showTimerDialog(View view) {

        // With ads shown and the store matching the ad network, the timer is replaced by a premium
        // offer. Otherwise the managed dialog with id 0 opens.
        if (!shouldHideAds() && getString(Strings.store_name).equals(BaseAdActivity.adNetwork)) {
            showPremiumDialog(this, getString(Strings.premium_timer));
        } else {
            showDialog(0);
        }
    }

    /**
     * Pauses on becoming noisy, such as when headphones are unplugged. The icon is set to play
     * before the service is told to pause.
     */
    public class AudioNoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(logTag, "MyMusicIntentReceiver onReceive");
            String action = intent.getAction();

            if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                if (soundService != null) {
                    playButton.setBackgroundResource(Drawables.ic_play);
                    soundService.onBecomingNoisy();
                }
            }
        }
    }

    /**
     * When a download finishes, its id is looked up in downloadHelper.downloads and the entry is
     * removed. The refresh that follows then shows rows without the progress bar, because
     * createItemView checks that map for in-progress files. An intent without an id gives -1L,
     * which is looked up like any other id.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(logTag, "onCompleteDownloadPlayer download ");

            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            Log.d(logTag, "onCompleteDownloadPlayer id = " + downloadId);
            String destFileName = downloadHelper.downloads.get(downloadId);

            if (destFileName != null) {
                Log.d(logTag, "onComplete destFileName = " + destFileName);
                downloadHelper.downloads.remove(downloadId);
            }

            refreshList();

            refreshAdViews();
        }
    };

    BroadcastReceiver notificationClickReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(logTag, "onNotificationClick download ");
            Toast.makeText(context, "Audio bible!", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Tapping a different sound stops the current one and plays the tapped one. Tapping the
     * current sound only resumes it if it is not playing, so a tap never pauses. The row index is
     * turned into a sound index with getSoundIndex because ad rows shift positions.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long itemIdInDb) {
            Log.d(logTag, "listListener position = " + position + " positionInList=" + positionInList);

            if (positionInList != getSoundIndex(position)) {
                if (soundService != null) {
                    positionInList = getSoundIndex(position);
                    soundService.stop();
                    soundService.play(positionInList, packNumber, true);
                    playButton.setBackgroundResource(Drawables.ic_pause);
                    updatePlayerInfo();
                }
            } else if (soundService != null && !soundService.isPlaying()) {
                soundService.play(positionInList, packNumber, true);
                playButton.setBackgroundResource(Drawables.ic_pause);
                updatePlayerInfo();
            }
            // Redraws the visible rows so the selected-row highlight moves to the new
            // positionInList.
            listView.invalidateViews();
        }
    };

    /**
     * Shows S sounds from soundsArrayId, with native ad rows placed every ad_interval rows from
     * first_ad_position, for as many ads as are loaded.
     */
    public class SoundListAdapter extends BaseAdapter {

        /**
         * These are final with constant initializers, which makes them constants that
         * createItemView can use as switch case labels.
         */
        final int viewTypeSound = 0; // Index of sound content view.
        final int viewTypeAd = 1; // Index of ad content view.
        Context context;

        public SoundListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getViewTypeCount() {
            // Returns the number of types of Views that will be created by getView().
            // Two: ad and sound content.
            return 2;
        }

        /**
         * Example with first_ad_position 3, ad_interval 5 and two loaded ads: rows 3 and 8 are
         * ads. Row 13 is a sound, because 13 is not below 3 + 5 * 2 = 13. The check that the
         * offset is not negative keeps rows before the first ad from matching.
         */
        @Override
        public int getItemViewType(int position) {
            // An ad slot takes the ad view type if there is a loaded native ad available, or the
            // sound view type if no ad is loaded yet. A sound always takes the sound view type.

            return (position - getResources().getInteger(Integers.first_ad_position)) % getResources().getInteger(Integers.ad_interval) == 0
                    && position - getResources().getInteger(Integers.first_ad_position) >= 0
                    && position < getResources().getInteger(Integers.first_ad_position) + getResources().getInteger(Integers.ad_interval) * nativeAds.size() ?
                    viewTypeAd : viewTypeSound;
        }

        @Override
        public int getCount() {
            return computeCount();
        }

        @Override
        public Object getItem(int position) {
            // Custom logic to get the object for a particular position in the view. Optional.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Custom logic to return a unique identifier for the view at that position. Optional.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        /**
         * A recycled convertView of the ad type is reused and only rebound. With no loaded ads the
         * inflated layout is returned without any ad content.
         */
        public View createAdView(int position, View convertView) {

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(Layouts.list_item_native_ad, null);
            }

            if (nativeAds.size() > 0) {
                NativeAd nativeAd = nativeAds.get(getAdIndex(position));
                NativeAdView adView = convertView.findViewById(Ids.native_ad_view);

                ImageView iconView = adView.findViewById(Ids.ad_icon);
                NativeAd.Image icon = nativeAd.getIcon();

                if (icon != null) {
                    iconView.setImageDrawable(icon.getDrawable());
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }
                // Each asset view is registered on the NativeAdView before setNativeAd is called.
                adView.setIconView(iconView);

                TextView headlineView = adView.findViewById(Ids.ad_headline);
                headlineView.setText(nativeAd.getHeadline());
                adView.setHeadlineView(headlineView);

                TextView bodyView = adView.findViewById(Ids.ad_body);
                bodyView.setText(nativeAd.getBody());
                adView.setBodyView(bodyView);

                TextView ctaView = adView.findViewById(Ids.ad_call_to_action);
                ctaView.setText(nativeAd.getCallToAction());
                adView.setCallToActionView(ctaView);

                adView.setNativeAd(nativeAd);
            }
            return convertView;
        }

        /**
         * Fills a sound row or an ad row according to getItemViewType. In a sound row the title,
         * highlight, favorite star, download state and the click listeners all use the sound index
         * for this row, not the raw list position.
         */
        public View createItemView(final int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);

            View view = null;
            switch (viewType) {
                case viewTypeSound:
                    if (convertView == null) {
                        convertView = getLayoutInflater().inflate(Layouts.list_item_sound, null);
                    }
                    view = convertView;


                    TextView textView = view.findViewById(Ids.sound_title);

                    final String name = getResources().getStringArray(soundsArrayId)[getSoundIndex(position)];
                    final String url = getTextUrl(packNumber, getSoundIndex(position));

                    String author = getString(Strings.author_default);
                    // In the quran app type the full name is shown and the quran author is used.
                    // In the bible app type the text after the last "-" is shown. Any other app
                    // type leaves the title text unchanged.
                    switch (getString(Strings.app_type)) {
                        case "quran":
                            textView.setText(name);
                            author = getString(Strings.author_quran);
                            break;
                        case "bible":
                            final String[] arr = name.split("-");
                            textView.setText(arr[arr.length - 1]);
                            break;
                    }
                    final String av = author;

                    ImageView ivShare = view.findViewById(Ids.share_button);
                    final ImageView ivStar = view.findViewById(Ids.favorite_button);
                    ImageView ivText = view.findViewById(Ids.text_button);
                    ivText.setVisibility(getResources().getBoolean(Bools.text_enabled) ? View.VISIBLE : View.GONE);

                    // Highlight the selected item
                    if (positionInList == getSoundIndex(position)) {
                        view.setBackgroundResource(Colors.item_background_selected);
                    } else {
                        view.setBackgroundResource(Colors.item_background);
                    }
                    // Mark favorite sounds with a filled star
                    if (favorites.contains("pack" + packNumber + "s" + getSoundIndex(position))) {
                        ivStar.setBackgroundResource(Drawables.ic_star_filled);
                    } else {
                        ivStar.setBackgroundResource(Drawables.ic_star_outline);
                    }

                    if (getString(Strings.app_type).equalsIgnoreCase("quran")) {

                        final ImageView ivDownload = view.findViewById(Ids.download_button);
                        final ProgressBar progressBar = view.findViewById(Ids.download_progress);
                        // The file name comes from the sound index plus the sound_number_offset
                        // resource, with ".mp3" appended.
                        final String destFileName = FileNameUtils.getDestFileName(getSoundIndex(position)
                                + getResources().getInteger(Integers.sound_number_offset)) + ".mp3";


                        // A file still in the downloads map is in progress, so a spinner is shown.
                        // Otherwise the button shows delete when the file already exists and
                        // download when it does not.
                        if (downloadHelper.downloads.containsValue(destFileName)) {
                            ivDownload.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                        } else {
                            ivDownload.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            if (downloadHelper.isDownloaded(packNumber, destFileName)) {
                                ivDownload.setImageResource(Drawables.ic_delete);
                            } else {
                                ivDownload.setImageResource(Drawables.ic_download);
                            }
                        }

                        ivDownload.setOnClickListener(view1 -> {
                            Log.d(logTag, "ivDownload onClick");

                            // A downloaded file is deleted only after confirmation. Otherwise a
                            // download starts, titled by the pack's download title when there are
                            // several packs, and the spinner shows until the completion broadcast
                            // removes the map entry.
                            if (downloadHelper.isDownloaded(packNumber, destFileName)) {
                                new AlertDialog.Builder(PlayerActivity.this, Styles.dialog_theme)
                                        .setTitle(getResources().getStringArray(StringArrays.pack_titles)[packNumber])
                                        .setMessage(Strings.delete_download_confirm)
                                        .setNegativeButton(android.R.string.no, null)
                                        .setPositiveButton(android.R.string.yes, (arg0, arg1) -> {
                                            downloadHelper.deleteDownload(packNumber, destFileName);
                                            listView.invalidateViews();
                                        }).create().show();
                            } else {
                                String fileName = getString(Strings.download_title);
                                if (getResources().getStringArray(StringArrays.pack_titles).length > 1) {
                                    fileName = getResources().getStringArray(StringArrays.pack_download_titles)[packNumber];
                                }
                                downloadHelper.startDownload(packNumber, fileName, destFileName);
                                ivDownload.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                            }

                        });
                    }

                    ivStar.setOnClickListener(view1 -> {
                        String trackInfo = "pack" + packNumber + "s" + getSoundIndex(position);
                        // The set read from the preferences is theirs: a copy is changed, or the
                        // write below would look unchanged and not reach the disk.
                        favorites = new HashSet<>(favorites);
                        if (favorites.contains(trackInfo)) {
                            favorites.remove(trackInfo);
                            ivStar.setBackgroundResource(Drawables.ic_star_outline);
                            Toast.makeText(getApplicationContext(), getString(Strings.removed_from_favorites), Toast.LENGTH_SHORT).show();
                        } else {
                            // With ads shown and the store matching the ad network, at most 5
                            // favorites can be added; beyond that a premium offer appears instead.
                            // Removing a favorite is never limited.
                            if (favorites.size() >= 5 && !shouldHideAds() && getString(Strings.store_name).equals(BaseAdActivity.adNetwork)) {
                                showPremiumDialog(PlayerActivity.this, getString(Strings.premium_favorites));
                            } else {
                                favorites.add(trackInfo);
                                ivStar.setBackgroundResource(Drawables.ic_star_filled);
                                Toast.makeText(getApplicationContext(), getString(Strings.added_to_favorites), Toast.LENGTH_SHORT).show();
                            }
                        }
                        prefs.edit().putStringSet("favorites", favorites).apply();
                    });

                    // The share text is the name and author followed by the store's share text and
                    // the package name. The default text is replaced for the two other store ids.
                    ivShare.setOnClickListener(view1 -> {

                        String shareText = name + ". " + av + " \n\n" + getString(Strings.share_text_default) + getPackageName();

                        if (getString(Strings.store_name).equals(StoreIds.ALTERNATIVE_STORE)) {
                            shareText = name + ". " + av + " \n\n" + getString(Strings.share_text_alternative) + getPackageName();
                        } else if (getString(Strings.store_name).equals(StoreIds.OTHER_STORE)) {
                            shareText = name + ". " + av + " \n\n" + getString(Strings.share_text_other) + getPackageName();
                        }

                        Intent myIntent = new Intent();
                        myIntent.setAction(Intent.ACTION_SEND);
                        myIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        myIntent.setType("text/plain");
                        Intent shareIntent = Intent.createChooser(myIntent, getString(Strings.share_via));
                        startActivity(shareIntent);
                    });

                    ivText.setOnClickListener(v -> {
                        // The text opens unless all four hold: the pack number is 40 or more, ads
                        // are shown, the app type is not quran, and the store matches the ad
                        // network. In that case a premium offer is shown.
                        if (packNumber < 40 || shouldHideAds() || getString(Strings.app_type).equalsIgnoreCase("quran") || !getString(Strings.store_name).equals(BaseAdActivity.adNetwork))  {
                            textShown = true;
                            listView.setVisibility(ListView.INVISIBLE);
                            webView.setVisibility(WebView.VISIBLE);
                            webView.loadUrl(url);
                        } else {
                            showPremiumDialog(PlayerActivity.this,getString(Strings.premium_text));
                        }
                    });
                    break;
                case viewTypeAd:
                    view = createAdView(position, convertView);
            }
            return view;
        }

        /**
         * Example with 20 sounds, first_ad_position 3 and ad_interval 5: there are (20 - 3) / 5 =
         * 3 slots after the first. With 10 loaded ads, 3 is below 10, so the count is 20 + 3 + 1 =
         * 24, with ads at rows 3, 8, 13 and 18. With 2 loaded ads the count is 20 + 2 = 22. With
         * fewer sounds than first_ad_position, only the sounds are counted.
         */
        public int computeCount() {
            if (getResources().getStringArray(soundsArrayId).length < getResources().getInteger(Integers.first_ad_position)) {
                return getResources().getStringArray(soundsArrayId).length;
            }
            if ((getResources().getStringArray(soundsArrayId).length - getResources().getInteger(Integers.first_ad_position)) / getResources().getInteger(Integers.ad_interval) < nativeAds.size()) {
                return getResources().getStringArray(soundsArrayId).length +
                        ((getResources().getStringArray(soundsArrayId).length - getResources().getInteger(Integers.first_ad_position))
                                / getResources().getInteger(Integers.ad_interval)) + 1;
            } else {
                return getResources().getStringArray(soundsArrayId).length + nativeAds.size();
            }
        }
    }


}

/*
 * Shows the saved favorites as a sorted list and drives the bound sound service through them. Each
 * favorite is a key whose first two numbers give the pack and sound index. onCreate reads the keys
 * from preferences and sorts them into favoriteEntries. The adapter, the previous and next buttons
 * and every playList call all index that array with positionInFavoriteList. A broadcast from the
 * service reports the entry now playing, so the highlight and player info follow playback.
 * Removing an entry rewrites the preference set and reloads the array.
 */
package com.garvevik.audiosoundsprojects;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import common.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FavoritesActivity extends BasePlayerActivity {

    /**
     * Bundle key under which the favorite-update broadcast carries the position of the entry now
     * playing.
     */
    public static String favoritePositionKey = "FAVORITE_POSITION";

    /**
     * Sorted copy of the favorite keys; its order defines the positions shared by the list rows,
     * the navigation buttons and the playlist handed to the service.
     */
    String[] favoriteEntries;
    /**
     * Index into favoriteEntries of the current entry. The navigation methods, the receiver and
     * removal each wrap it back into range.
     */
    private int positionInFavoriteList = 0;

    private boolean selectionPending = false;
    /**
     * True while the web view shows a text in place of the list; onBackPressed uses it to return
     * to the list before leaving.
     */
    private boolean isShowingText = false;

    @Override
    public void setupLayout() {
        setContentView(R.layout.activity_favorites);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returned when nothing is stored yet; the capacity only sizes the empty set.
        Set<String> defaultFavorites = new HashSet<>(100);
        favorites = prefs.getStringSet("favorites", defaultFavorites);
        loadFavorites(favorites);

        // The adapter reads favoriteEntries, so loadFavorites must have run before this.
        adapter = new FavoriteAdapter(this);

        listView = findViewById(R.id.favorites_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        playButton.setOnClickListener(playClickListener);

        (findViewById(R.id.add_favorite_button)).setVisibility(View.GONE);
        (findViewById(R.id.sound_list_button)).setVisibility(View.GONE);

        // The receiver is registered here and unregistered in onDestroy, so it listens for as long
        // as the activity exists.
        favoriteUpdateFilter = new IntentFilter("com.garvevik.audiosoundsprojects.FAVORITE_UPDATE_EVENT");
        favoriteUpdateFilter.setPriority(5);

        registerReceiver(favoriteUpdateReceiver, favoriteUpdateFilter);

        Log.d("ZDNPLX_FAV", "FavoritesActivity isBound = " + isBound);
        bindSoundService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(favoriteUpdateReceiver);
    }

    private IntentFilter favoriteUpdateFilter;

    private BroadcastReceiver favoriteUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.garvevik.audiosoundsprojects.FAVORITE_UPDATE_EVENT")) {

                Bundle b = intent.getExtras();

                if (b != null) {
                    // getInt yields 0 when the key is absent, which selects the first entry.
                    positionInFavoriteList = b.getInt(favoritePositionKey);
                    // The service counts in the list it was handed, which a removal may have
                    // shortened since; past the end wraps to the first entry.
                    if (positionInFavoriteList >= favoriteEntries.length) {
                        positionInFavoriteList = 0;
                    }

                    listView.invalidateViews(); // redraw and readjust views

                    // Shows the details of the entry the service has moved to.
                    updatePlayerInfo();

                    Log.d("ZDNPLX_MEDIA", "positionInFavoriteList=" + positionInFavoriteList);
                }
            }
        }
    };

    /**
     * Steps back one entry and wraps from the first to the last; with 5 entries, position 0
     * becomes 4.
     */
    public void previousSound(View v) {
        positionInFavoriteList -= 1;
        if (positionInFavoriteList < 0) {
            positionInFavoriteList = favoriteEntries.length - 1;
        }
        updatePlayback();
    }

    /**
     * Steps forward one entry and wraps from the last to the first; with 5 entries, position 4
     * becomes 0.
     */
    public void nextSound(View v) {
        positionInFavoriteList += 1;
        if (positionInFavoriteList >= favoriteEntries.length) {
            positionInFavoriteList = 0;
        }
        updatePlayback();
    }

    @Override
    public void onBackPressed() {
        if (isShowingText) {
            isShowingText = false;
            listView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces favoriteEntries with the set sorted by pack number, then sound number. An empty set
     * hides the list and player controls and shows the empty text; a non-empty set leaves
     * visibility untouched.
     */
    private void loadFavorites(Set<String> favorites) {
        favoriteEntries = favorites.toArray(new String[0]);
        Arrays.sort(favoriteEntries, (s1, s2) -> compareFavoriteKeys(s1, s2));

        if (favoriteEntries.length < 1) {
            findViewById(R.id.favorites_content).setVisibility(View.GONE);
            findViewById(R.id.empty_favorites_text).setVisibility(View.VISIBLE);
            findViewById(R.id.player_controls).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Orders keys numerically by their first number, then their second. Each run of non-digits
     * becomes one space, so "pack2s10" gives 2 and 10 and "pack10s3" gives 10 and 3. pack2s10
     * therefore sorts first, where plain string order would put pack10s3 first. Each key needs at
     * least two digit runs for the parsing to succeed.
     */
    private static int compareFavoriteKeys(String key1, String key2) {
        String[] a1Ints = key1.replaceAll("\\D+", " ").trim().split(" ");
        String[] a2Ints = key2.replaceAll("\\D+", " ").trim().split(" ");

        if (!Integer.valueOf(a1Ints[0]).equals(Integer.valueOf(a2Ints[0]))) {
            return Integer.valueOf(a1Ints[0]) - Integer.valueOf(a2Ints[0]);
        } else {
            return Integer.valueOf(a1Ints[1]) - Integer.valueOf(a2Ints[1]);
        }
    }

    private View.OnClickListener playClickListener = v -> playButtonClick(v);

    /**
     * Toggles playback: pauses if the service is playing, otherwise starts the favorites playlist
     * at the current entry. Does nothing until the service is bound.
     */
    private void playButtonClick(View v) {
        Log.d("ZDNPLX_FAV", "playButtonListener");
        if (isBound) {
            Log.d("ZDNPLX_FAV", "playButtonListener isBound = " + isBound);
            if (soundService.isPlaying()) {
                Log.d("ZDNPLX_FAV", "playButtonListener playing " + soundService.isPlaying());
                playButton.setBackgroundResource(R.drawable.ic_play);
                soundService.pause();
            } else {
                Log.d("ZDNPLX_FAV", "playButtonListener playing " + soundService.isPlaying());
                playButton.setBackgroundResource(R.drawable.ic_pause);
                soundService.playList(positionInFavoriteList, favoriteEntries);
                updatePlayerInfo();
            }
        }
    }

    /**
     * Runs after the position moves: redraws the highlight and updates the current indices. If
     * sound was playing, it restarts the playlist at the new entry; otherwise it stops the service
     * and shows the play icon.
     */
    private void updatePlayback() {
        listView.invalidateViews();

        updateCurrentSoundIds();

        if (isBound) { // if service is bound
            if (soundService.isPlaying()) {
                soundService.stop();
                playButton.setBackgroundResource(R.drawable.ic_pause);
                soundService.playList(positionInFavoriteList, favoriteEntries);

                updatePlayerInfo();

            } else {
                soundService.stop();
                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    @Override
    public void updateCurrentSoundIds() {
        if (favoriteEntries.length > 0) {
            String indices = favoriteEntries[positionInFavoriteList];
            String[] favoriteIndices = indices.replaceAll("\\D+", " ").trim().split(" ");
            currentPackIndex = Integer.valueOf(favoriteIndices[0]);
            currentSoundIndex = Integer.valueOf(favoriteIndices[1]);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // Tapping another row restarts the playlist from that row. Tapping the current row
            // only starts playback when nothing is playing, so an entry already playing is not
            // restarted.
            if (positionInFavoriteList != position) {
                if (soundService != null) {
                    positionInFavoriteList = position;
                    soundService.stop();
                    soundService.playList(positionInFavoriteList, favoriteEntries);
                    playButton.setBackgroundResource(R.drawable.ic_pause);

                    updatePlayerInfo();
                }
            } else {
                if (soundService != null) {
                    if (!soundService.isPlaying()) {
                        soundService.playList(positionInFavoriteList, favoriteEntries);
                        playButton.setBackgroundResource(R.drawable.ic_pause);

                        updatePlayerInfo();
                    }
                }
            }

            // The indices and highlight are updated even when there is no service.
            updateCurrentSoundIds();

            listView.invalidateViews();
        }
    };

    /**
     * Rows map one-to-one onto favoriteEntries; getItem and getItemId return the position itself.
     */
    public class FavoriteAdapter extends BaseAdapter {

        Context context;

        public FavoriteAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return favoriteEntries.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {

            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_favorite, null);
            }

            TextView title = view.findViewById(R.id.favorite_title);
            // Packs are counted from 0 but the arrays are named from 1, so pack 0 reads
            // sounds_array1.
            String[] favoriteIndices = favoriteEntries[i].replaceAll("\\D+", " ").trim().split(" ");
            int soundsArrayId = getResources().getIdentifier("sounds_array" + (Integer.valueOf(favoriteIndices[0]) + 1), "array", getPackageName());
            // For the "quran" app kind, the title is the pack name plus the name at the sound
            // index in sounds_array1, whatever the pack. Other kinds show the name from the pack's
            // own array.
            if (getString(R.string.app_kind).equalsIgnoreCase("quran")) {
                int psalmArrayId = getResources().getIdentifier("sounds_array1", "array", getPackageName());
                title.setText(getResources().getStringArray(R.array.pack_names)[Integer.valueOf(favoriteIndices[0])] +
                        " - " + getResources().getStringArray(psalmArrayId)[Integer.valueOf(favoriteIndices[1])]);
            } else {
                title.setText(getResources().getStringArray(soundsArrayId)[Integer.valueOf(favoriteIndices[1])]);
            }

            ImageView removeIcon = view.findViewById(R.id.favorite_remove);
            ImageView showTextIcon = view.findViewById(R.id.favorite_show_text);
            // The listeners capture this row's parsed indices, so a recycled view is given fresh
            // listeners on every bind.
            removeIcon.setOnClickListener(v -> removeFavorite(favoriteIndices, v));

            showTextIcon.setVisibility(getResources().getBoolean(R.bool.show_text_enabled) ? View.VISIBLE : View.GONE);
            showTextIcon.setOnClickListener(v -> showTextForSound(favoriteIndices, v));

            if (positionInFavoriteList == i) {
                view.setBackgroundResource(R.color.list_item_selected);
            } else {
                view.setBackgroundResource(R.color.list_item_background);
            }

            return view;
        }

        /**
         * Packs from index 30 on require premium. Otherwise it swaps the list for the web view
         * showing the sound's text and sets isShowingText so back returns to the list.
         */
        private void showTextForSound(String[] favoriteIndices, View v) {
            if ((Integer.valueOf(favoriteIndices[0]) >= 30) && (!isPremium())) {
                showPremiumDialog(FavoritesActivity.this, getString(R.string.premium_required));
            } else {
                isShowingText = true;
                listView.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
                String webPageURL = getTextUrl(Integer.valueOf(favoriteIndices[0]), Integer.valueOf(favoriteIndices[1]));
                webView.loadUrl(webPageURL);
            }
        }

        /**
         * Runs from a row's remove icon with that row's parsed indices.
         */
        private void removeFavorite(String[] favoriteIndices, View v) {
            String packIndex = Integer.valueOf(favoriteIndices[0]).toString();
            String soundIndex = Integer.valueOf(favoriteIndices[1]).toString();

            // The key is rebuilt from the parsed numbers. Integer.toString drops leading zeros, so
            // only keys stored without them match. The set read from the preferences is theirs, so
            // a copy is changed; changed in place, it would look unchanged and not be written.
            favorites = new HashSet<>(favorites);
            favorites.remove("pack" + packIndex + "s" + soundIndex);
            prefs.edit().putStringSet("favorites", new HashSet<>(favorites)).apply();

            // Reloading sorts again and may switch to the empty view. positionInFavoriteList
            // changes only when it is past the end, and then wraps to the first entry.
            loadFavorites(favorites);
            if (positionInFavoriteList >= favoriteEntries.length) {
                positionInFavoriteList = 0;
            }

            // Makes the list reread getCount and the rows from the reloaded array.
            adapter.notifyDataSetChanged();
        }
    }
}

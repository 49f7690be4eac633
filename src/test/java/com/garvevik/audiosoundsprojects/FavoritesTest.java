/*
 * Robolectric tests that reach the favorites screen the way a user would: keys are committed to
 * the default preferences, the player is built, its drawer entry is clicked and the intent it
 * starts is used to build FavoritesActivity. Each test reads rows through the adapter and drives
 * playback. The shared SoundService from TestSupport and the title view then show which entry is
 * current.
 */
package com.garvevik.audiosoundsprojects;

import static com.garvevik.audiosoundsprojects.TestSupport.app;
import static com.garvevik.audiosoundsprojects.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import common.R;
import settings.DefaultPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** The favorites screen, opened from the player's drawer entry. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private SoundService service;
    private FavoritesActivity favorites;

    @Before
    public void setUp() {
        service = TestSupport.soundService();
    }

    /**
     * With no keys the stored set is empty. The commit is synchronous and comes before the player
     * is built, and each idle call lets a screen's posted work and its service binding finish
     * before the next step.
     */
    private void open(String... keys) {
        DefaultPreferences.get(app()).edit().putStringSet("favorites", new HashSet<>(Arrays.asList(keys))).commit();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        idle(1000);
        player.findViewById(R.id.drawer_favorites).performClick();
        idle(100);
        // The drawer click does not switch screens under Robolectric, so the started intent is
        // taken and the favorites screen is built from it, carrying whatever extras the player put
        // there.
        Intent intent = shadowOf(player).getNextStartedActivity();
        favorites = Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
        idle(1000);
    }

    private ListView list() {
        return favorites.findViewById(R.id.favorites_list);
    }

    /**
     * No view is passed to recycle, so each call inflates a fresh row from the adapter's current
     * data rather than reading what is on screen.
     */
    private View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    private String title(int position) {
        return ((TextView) row(position).findViewById(R.id.favorite_title)).getText().toString();
    }

    private String playing() {
        return ((TextView) favorites.findViewById(R.id.sound_info_title)).getText().toString();
    }

    @Test
    public void listsFavoritesInOrderAndOpensTheirText() {
        // The keys go into a set, so the order checked here comes from the screen: pack 0 sound 1,
        // pack 0 sound 5, then pack 1 sound 2.
        open("pack1s2", "pack0s5", "pack0s1");
        assertEquals(3, list().getAdapter().getCount());
        assertEquals("2 - Psalm 2", title(0));
        assertEquals("6 - Psalm 6", title(1));
        assertEquals("3 - Proverbs 3", title(2));

        // Row 2 is pack 1 sound 2, so the text page for pack 1 and sound 2 is loaded; back then
        // returns to the list instead of finishing.
        row(2).findViewById(R.id.favorite_show_text).performClick();
        WebView web = favorites.findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://localhost:8080/texts/1/2.html", shadowOf(web).getLastLoadedUrl());
        favorites.onBackPressed();
        assertEquals(View.VISIBLE, list().getVisibility());
        assertFalse(favorites.isFinishing());
    }

    @Test
    public void playsTheListFromTheSelectedEntryWrapsAndFollowsTheService() {
        open("pack1s2", "pack0s5", "pack0s1");
        favorites.findViewById(R.id.play_button).performClick();
        idle(100);
        assertTrue(service.isPlaying());
        assertEquals("2 - Psalm 2", playing());

        // Play started at the first entry, so previous wraps to the last and next wraps back to
        // the first.
        favorites.previousSound(null);
        idle(100);
        assertEquals("3 - Proverbs 3", playing());
        favorites.nextSound(null);
        idle(100);
        assertEquals("2 - Psalm 2", playing());

        // Idling past one sound length lets the service reach the end of entry 1 and move to entry
        // 2, and the list follows by drawing row 2 selected.
        list().performItemClick(null, 1, 1);
        idle(100);
        assertEquals("6 - Psalm 6", playing());
        idle(TestSupport.SOUND_MS + 100);
        assertTrue(service.isPlaying());
        assertEquals("3 - Proverbs 3", playing());
        assertEquals(R.color.list_item_selected, shadowOf(row(2).getBackground()).getCreatedFromResId());

        favorites.findViewById(R.id.play_button).performClick();
        assertFalse(service.isPlaying());
    }

    @Test
    public void removeIsKeptInPreferencesAndTheListGoesOn() throws Exception {
        open("pack0s5", "pack0s1", "pack1s2");
        // Entry 2 is playing when it is removed, so this covers removing the current sound: its
        // key leaves both the stored set and the file on disk.
        list().performItemClick(null, 2, 2);
        idle(100);
        row(2).findViewById(R.id.favorite_remove).performClick();
        idle(100);
        assertEquals(new HashSet<>(Arrays.asList("pack0s5", "pack0s1")), DefaultPreferences.get(app()).getStringSet("favorites", null));
        assertFalse(TestSupport.savedPreferences().contains("pack1s2"));
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("6 - Psalm 6", title(1));

        favorites.findViewById(R.id.play_button).performClick();
        favorites.findViewById(R.id.play_button).performClick();
        assertEquals("2 - Psalm 2", playing());
        row(1).findViewById(R.id.favorite_remove).performClick();
        idle(TestSupport.SOUND_MS + 100);
        assertTrue(service.isPlaying());
    }

    @Test
    public void noFavoritesShowsTheEmptyText() {
        // With an empty set the controls are INVISIBLE, not GONE, so they still take their space.
        open();
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.empty_favorites_text).getVisibility());
        assertEquals(View.GONE, favorites.findViewById(R.id.favorites_content).getVisibility());
        assertEquals(View.INVISIBLE, favorites.findViewById(R.id.player_controls).getVisibility());
    }
}

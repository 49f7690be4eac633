/*
 * Robolectric tests of the player screen, each built by open with a pack number in the intent.
 * Rows are read through the adapter, and sounds are started with clicks, drawer entries and direct
 * calls. Results are checked on the shared SoundService, the current-title view, row backgrounds
 * and the intents the screen starts. Interstitial tests set the screen's private next intent by
 * reflection and then call maybeShowInterstitial to see when that screen is started.
 */
package com.garvevik.audiosoundsprojects;

import static com.garvevik.audiosoundsprojects.TestSupport.app;
import static com.garvevik.audiosoundsprojects.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import common.R;
import res.Colors;
import settings.DefaultPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

/** The player: its list with ads, playback, star, share, text, random, back, the sleep timer and the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The same instance the screen binds to, so isPlaying shows what the screen's buttons did.
     */
    private SoundService service;
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity player;

    @Before
    public void setUp() {
        service = TestSupport.soundService();
    }

    /**
     * Setup runs the activity through to resumed; the idle lets binding to the service and the
     * list's loading finish before any row is read.
     */
    private void open(int pack) {
        controller = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(app(), PlayerActivity.class).putExtra(BasePlayerActivity.EXTRA_PACK_NUMBER, pack)).setup();
        player = controller.get();
        idle(1000);
    }

    private ListView list() {
        return player.findViewById(R.id.sound_list);
    }

    private View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    private String title(int position) {
        return ((TextView) row(position).findViewById(R.id.sound_title)).getText().toString().trim();
    }

    private String playing() {
        return ((TextView) player.findViewById(R.id.sound_info_title)).getText().toString();
    }

    /**
     * The short idle lets the service and the screen exchange state before the next assertion.
     */
    private void click(int id) {
        player.findViewById(id).performClick();
        idle(100);
    }

    @Test
    public void listShowsTitlesCurrentRowAndAdRowsBetweenSounds() {
        open(0);
        // Six sounds plus two ad rows give 8. The layout is an ad after every two sounds: 0 and 1
        // are sounds, 2 an ad, 3 and 4 sounds, 5 an ad, 6 and 7 sounds.
        assertEquals(8, list().getAdapter().getCount());
        assertEquals("Psalm 1", title(0));
        assertEquals(Colors.item_background_selected, shadowOf(row(0).getBackground()).getCreatedFromResId());
        assertEquals(Colors.item_background, shadowOf(row(1).getBackground()).getCreatedFromResId());
        assertEquals("Ad 1", ((TextView) row(2).findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Psalm 3", title(3));
        assertEquals("Ad 2", ((TextView) row(5).findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Psalm 6", title(7));
        assertEquals(View.VISIBLE, ((ViewGroup) player.findViewById(R.id.banner_container)).getChildAt(0).getVisibility());
    }

    @Test
    public void premiumHidesBannerAndAdRowsAndSkipsTheInterstitial() throws Exception {
        TestSupport.setPremium(true);
        open(0);
        // Premium drops both ad rows, so the count falls to 6 and the third sound moves from row 3
        // to row 2.
        assertEquals(6, list().getAdapter().getCount());
        assertEquals("Psalm 3", title(2));
        assertEquals(0, ((ViewGroup) player.findViewById(R.id.banner_container)).getChildCount());

        setNextIntent(player, new Intent(player, FavoritesActivity.class));
        // With premium the next screen starts at once, within the call.
        player.maybeShowInterstitial(0);
        assertNotNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void interstitialIsShownAndTheScreenGoesOnWhenItIsDismissed() throws Exception {
        open(0);
        // Kept so the test can check that, once the ad is dismissed, a different ad object is
        // loaded in its place.
        Object shown = player.interstitialAd;
        assertNotNull(shown);
        setNextIntent(player, new Intent(player, FavoritesActivity.class));
        player.maybeShowInterstitial(0);
        // Without premium nothing starts during the call; the next screen only starts after the
        // looper runs.
        assertNull(shadowOf(player).getNextStartedActivity());
        idle(100);
        assertEquals(FavoritesActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertNotSame(shown, player.interstitialAd);
    }

    @Test
    public void interstitialThatFailsToShowLetsTheScreenGoOn() throws Exception {
        open(0);
        // The callback the loaded ad was given is reused, so a replacement ad whose show fails
        // reaches the screen's own failure handling.
        FullScreenContentCallback callback = ReflectionHelpers.getField(player.interstitialAd, "callback");
        player.interstitialAd = new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(null);
            }
        };
        setNextIntent(player, new Intent(player, FavoritesActivity.class));
        player.maybeShowInterstitial(0);
        assertEquals(FavoritesActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // After a failed show the next screen starts at once and no ad is kept.
        assertNull(player.interstitialAd);
    }

    /**
     * The next intent is private to BaseActivity, so it is set through reflection to give
     * maybeShowInterstitial a screen to open.
     */
    private static void setNextIntent(BaseActivity activity, Intent intent) throws Exception {
        Field field = BaseActivity.class.getDeclaredField("nextIntent");
        field.setAccessible(true);
        field.set(activity, intent);
    }

    @Test
    public void playPausesResumesAndRowTapPlaysThatSound() {
        open(0);
        click(R.id.play_button);
        assertTrue(service.isPlaying());
        assertEquals("1 - Psalm 1", playing());
        assertEquals(R.drawable.ic_pause, shadowOf(player.findViewById(R.id.play_button).getBackground()).getCreatedFromResId());
        click(R.id.play_button);
        assertFalse(service.isPlaying());

        // In pack 0, list position 4 is the fourth sound, so the title is 4 - Psalm 4 and row 4
        // turns selected.
        list().performItemClick(null, 4, 4);
        idle(100);
        assertTrue(service.isPlaying());
        assertEquals("4 - Psalm 4", playing());
        assertEquals(Colors.item_background_selected, shadowOf(row(4).getBackground()).getCreatedFromResId());
    }

    @Test
    public void nextAndPreviousWrapOverPacksAndTheLastPositionIsKept() {
        open(0);
        click(R.id.play_button);
        // Previous from the first sound of pack 0 wraps over packs to the last sound of the last
        // pack, and the list switches to that pack.
        player.previousSound(null);
        idle(100);
        assertEquals("3 - John 3", playing());
        assertEquals("John 1", title(0));
        player.nextSound(null);
        idle(100);
        assertEquals("1 - Psalm 1", playing());
        // After two nexts the current sound is pack 0 sound 1. Reopening pack 0 after destroy
        // shows row 1 selected, so that position outlives the activity.
        player.nextSound(null);
        controller.pause().stop().destroy();

        open(0);
        assertEquals(Colors.item_background_selected, shadowOf(row(1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theServiceMovesOnAtTheEndOfASoundAndTheListFollows() {
        open(0);
        // Row 7 is the last sound of pack 0. Idling one sound length runs it to its end, and the
        // service goes on to the first sound of the next pack, which the list then shows.
        list().performItemClick(null, 7, 7);
        idle(TestSupport.SOUND_MS + 100);
        assertTrue(service.isPlaying());
        assertEquals("1 - Proverbs 1", playing());
        assertEquals("Proverbs 1", title(0));
        assertEquals(Colors.item_background_selected, shadowOf(row(0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void audioFocusLossAndUnpluggedHeadphonesPause() {
        open(0);
        click(R.id.play_button);
        // A transient focus loss pauses playback, and pressing play afterwards starts it again.
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.isPlaying());
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        click(R.id.play_button);
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.isPlaying());

        click(R.id.play_button);
        assertTrue(service.isPlaying());
        // The noisy broadcast, sent when headphones are unplugged, pauses playback and puts the
        // play icon back.
        app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(100);
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(player.findViewById(R.id.play_button).getBackground()).getCreatedFromResId());
    }

    @Test
    public void starAddsAndRemovesAndASixthFavoriteNeedsPremium() throws Exception {
        open(0);
        // Each star click writes through to the preferences file, checked by substring. The pause
        // and resume make the screen draw the star again from the stored set.
        row(0).findViewById(R.id.favorite_button).performClick();
        assertTrue(TestSupport.savedPreferences().contains("pack0s0"));
        controller.pause().resume();
        assertEquals(R.drawable.ic_star_filled, shadowOf(row(0).findViewById(R.id.favorite_button).getBackground()).getCreatedFromResId());
        row(0).findViewById(R.id.favorite_button).performClick();
        assertFalse(DefaultPreferences.get(app()).getStringSet("favorites", null).contains("pack0s0"));
        assertFalse(TestSupport.savedPreferences().contains("pack0s0"));

        // Five stored favorites without premium: a sixth is refused, stays out of the set, and the
        // premium dialog is shown.
        DefaultPreferences.get(app()).edit().putStringSet("favorites",
                new HashSet<>(Arrays.asList("pack1s0", "pack1s1", "pack1s2", "pack2s0", "pack2s1"))).commit();
        controller.pause().resume();
        row(0).findViewById(R.id.favorite_button).performClick();
        assertFalse(DefaultPreferences.get(app()).getStringSet("favorites", null).contains("pack0s0"));
        assertEquals(app().getString(R.string.premium_favorites),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void shareOpensTheChooserWithTheSoundAndTheStoreText() {
        open(0);
        row(1).findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the numbered title, a fixed suffix, the store text and the package
        // name.
        assertEquals("2 - Psalm 2. Holy Bible \n\n" + app().getString(R.string.share_text_default) + app().getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void textOpensTheSoundsPageAndBackReturnsToTheList() {
        open(1);
        // In pack 1, row 1 loads the text for pack 1, sound 1. Back hides the web view and shows
        // the list again.
        row(1).findViewById(R.id.text_button).performClick();
        WebView web = player.findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://localhost:8080/texts/1/1.html", shadowOf(web).getLastLoadedUrl());
        player.onBackPressed();
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, list().getVisibility());
    }

    @Test
    public void randomFromTheDrawerPlaysTheChosenSoundAndOpensItsText() {
        open(0);
        click(R.id.drawer_random);
        Intent random = shadowOf(player).getNextStartedActivity();
        // Pack and position are random, so the expected title and text page are worked out from
        // the intent's own extras.
        int pack = random.getIntExtra(BasePlayerActivity.EXTRA_PACK_NUMBER, -1);
        int position = random.getIntExtra(BasePlayerActivity.EXTRA_POSITION, -1);
        // The intent is handed to the running screen as a new intent rather than building another
        // activity.
        controller.pause().newIntent(random).resume();
        idle(600);

        assertTrue(service.isPlaying());
        assertEquals(app().getResources().getStringArray(player.getSoundsArrayId(pack))[position],
                shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(player.getTextUrl(pack, position), shadowOf((WebView) player.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void backClosesTheDrawerAndThePacksButtonOpensTheHomeAtThisPack() {
        open(2);
        // Back with the drawer open only closes the drawer; the screen stays.
        DrawerLayout drawer = TestSupport.backWithDrawerOpen(player);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(player.isFinishing());

        click(R.id.packs_button);
        Intent home = shadowOf(player).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), home.getComponent().getClassName());
        // The packs button hands the current pack, 2, to ContentActivity under the packNumber
        // extra.
        assertEquals(2, home.getIntExtra("packNumber", -1));
    }

    @Test
    public void sleepTimerStopsPlaybackAndOffCancelsIt() {
        TestSupport.setPremium(true);
        open(0);
        click(R.id.play_button);
        player.showTimerDialog(null);
        // Item 0 stops playback between 14 and 15 minutes after it is chosen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle(14 * 60_000);
        assertTrue(service.isPlaying());
        idle(60_000);
        assertFalse(service.isPlaying());

        click(R.id.play_button);
        player.showTimerDialog(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        player.showTimerDialog(null);
        // Item 3 after item 0 cancels the timer, so playback goes on past 16 minutes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        idle(16 * 60_000);
        assertTrue(service.isPlaying());
    }

    @Test
    public void sleepTimerNeedsPremiumOnTheAdStore() {
        open(0);
        // Without premium the timer is not offered; a dialog shows the premium timer message
        // instead.
        player.showTimerDialog(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.premium_timer), shadowOf(dialog).getMessage().toString());
    }
}

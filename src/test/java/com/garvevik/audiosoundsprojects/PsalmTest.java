/*
 * Robolectric tests of the psalm-of-the-day screen, opened from the drawer of a player started on
 * pack 1. They check the day's title and playback, the notification that leads back to this
 * screen, the text view and back handling, sharing, and the player's restore when the user comes
 * back to it.
 */
package com.garvevik.audiosoundsprojects;

import static com.garvevik.audiosoundsprojects.TestSupport.app;
import static com.garvevik.audiosoundsprojects.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** The psalm of the day, opened from the player's drawer entry. */
@RunWith(RobolectricTestRunner.class)
public class PsalmTest {

    private SoundService service;
    private ActivityController<PlayerActivity> playerController;
    private PsalmOfTheDayActivity psalm;
    /**
     * The zero-based index of the day's psalm, worked out from the calendar the same way the
     * checks expect.
     */
    private int number;

    @Before
    public void setUp() {
        service = TestSupport.soundService();
        playerController = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(app(), PlayerActivity.class).putExtra(BasePlayerActivity.EXTRA_PACK_NUMBER, 1)).setup();
        idle(1000);
        PlayerActivity player = playerController.get();
        player.findViewById(R.id.drawer_psalm).performClick();
        idle(100);
        Intent intent = shadowOf(player).getNextStartedActivity();
        // The player is paused and stopped before the psalm screen is built, so it is in the
        // background. The last test can then restart it.
        playerController.pause().stop();
        psalm = Robolectric.buildActivity(PsalmOfTheDayActivity.class, intent).setup().get();
        idle(1000);
        // Days of the year are 1-based, so day 8 gives 7 % 6 = 1 and the title Psalm 2. The index
        // cycles through six psalms.
        number = (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1) % 6;
    }

    @Test
    public void showsTheDaysPsalmAndPlaysItWithANotificationBackHere() {
        assertEquals(" Psalm " + (number + 1), ((Button) psalm.findViewById(R.id.psalm_title_button)).getText().toString());
        // Playing sets a foreground notification whose content intent opens this psalm screen, not
        // the player.
        psalm.findViewById(R.id.psalm_play_button).performClick();
        idle(100);
        assertTrue(service.isPlaying());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals((number + 1) + " - Psalm " + (number + 1), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(PsalmOfTheDayActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        psalm.findViewById(R.id.psalm_play_button).performClick();
        assertFalse(service.isPlaying());
    }

    @Test
    public void readsTheTextAndBackReturnsToTheButtons() {
        // Reading hides the buttons and loads the text page of pack 0 at the day's index; back
        // restores the buttons without finishing.
        psalm.findViewById(R.id.psalm_read_button).performClick();
        WebView web = psalm.findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, psalm.findViewById(R.id.psalm_buttons).getVisibility());
        assertEquals("http://localhost:8080/texts/0/" + number + ".html", shadowOf(web).getLastLoadedUrl());
        psalm.onBackPressed();
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, psalm.findViewById(R.id.psalm_buttons).getVisibility());
        assertFalse(psalm.isFinishing());
    }

    @Test
    public void sharesTheTitleWithTheStoreText() {
        psalm.findViewById(R.id.psalm_share_button).performClick();
        Intent send = shadowOf(psalm).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(" Psalm " + (number + 1) + ". " + app().getString(R.string.share_text_default) + app().getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesTheDrawerFirst() {
        DrawerLayout drawer = TestSupport.backWithDrawerOpen(psalm);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(psalm.isFinishing());
    }

    @Test
    public void returningToThePlayerRestoresItsPackAndPosition() {
        PlayerActivity player = playerController.get();
        // The fields are changed behind the player's back. Restarting must put them back to pack 1
        // and position 0, the state it was in before the psalm screen opened.
        player.packNumber = 2;
        player.positionInList = 2;
        playerController.restart().start().resume();
        ListView list = player.findViewById(R.id.sound_list);
        assertEquals(1, player.packNumber);
        assertEquals(0, player.positionInList);
        assertEquals("Proverbs 1", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.sound_title)).getText().toString().trim());
        // The default of true makes a missing preference fail the check, so the flag must be
        // stored as false.
        assertFalse(settings.DefaultPreferences.get(app()).getBoolean(BasePlayerActivity.PREF_PSALM_RETURN, true));
    }
}

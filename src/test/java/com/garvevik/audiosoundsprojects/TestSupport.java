/*
 * Helpers shared by the screen tests. The sound service is created once per test and every remote
 * sound address is registered with the shadow MediaPlayer. Time is advanced on the main looper,
 * and preferences are read back as the file on disk. Tests call soundService in setUp before
 * building any activity, so the activities' bindings reach that instance.
 */
package com.garvevik.audiosoundsprojects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import common.R;
import download.DownloadHelper;
import download.FileNameUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/** What the screen tests share: the sound service as bindService hands it out, and sounds that play. */
final class TestSupport {

    /**
     * Ten minutes: the length given to every registered sound, so tests idle just past it to reach
     * a sound's end.
     */
    static final int SOUND_MS = 600_000;

    private TestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates the sound service, registers every sound's address as playable, and lets bindService hand it out. */
    static SoundService soundService() {
        Application app = app();
        // Three packs of six sounds, so 18 addresses are registered.
        for (int pack = 0; pack < 3; pack++) {
            for (int sound = 0; sound < 6; sound++) {
                playable(DownloadHelper.getSoundUrl(app, pack, fileName(app, sound)));
            }
        }
        SoundService service = Robolectric.setupService(SoundService.class);
        // Every bindService for SoundService gets this instance's binder, so activities and tests
        // share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SoundService.class), service.onBind(null));
        return service;
    }

    static void playable(String source) {
        // Length SOUND_MS and a preparation delay of 0, so prepare completes without waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
    }

    static String fileName(Context context, int sound) {
        // The resource offset is added to the zero-based index before the name is built.
        return FileNameUtils.getDestFileName(sound + context.getResources().getInteger(R.integer.sound_number_offset)) + ".mp3";
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the screen's drawer, presses back and lets the drawer's slide run to its end, as drawing would. */
    static DrawerLayout backWithDrawerOpen(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so it is open right away.
        drawer.openDrawer(GravityCompat.START, false);
        idle(100);
        activity.onBackPressed();
        idle(1000);
        drawer.computeScroll();
        idle(100);
        return drawer;
    }

    /** The preferences as a restart reads them: the file on disk, once the writes queued before are done. */
    static String savedPreferences() throws IOException {
        // commit blocks until it is written, so it returns only after the earlier writes.
        settings.DefaultPreferences.get(app()).edit().commit();
        return new String(Files.readAllBytes(new File(app().getDataDir(), "shared_prefs/" + app().getPackageName() + "_preferences.xml").toPath()));
    }

    static void setPremium(boolean premium) {
        // Committed at once, so a screen built afterwards reads the premium flag.
        settings.DefaultPreferences.get(app()).edit().putBoolean("premiumForever", premium).commit();
    }
}

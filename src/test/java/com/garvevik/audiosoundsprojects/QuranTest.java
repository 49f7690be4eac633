/*
 * Robolectric tests of the download controls in the player's rows and of playing a sound from its
 * downloaded file. The shadow DownloadManager gives the request to inspect, and a completion
 * broadcast ends it.
 */
package com.garvevik.audiosoundsprojects;

import static com.garvevik.audiosoundsprojects.TestSupport.app;
import static com.garvevik.audiosoundsprojects.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import common.R;
import download.DownloadHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The quran edition (built with -Pquran): downloads in the player's rows, and playing a downloaded sound. */
@RunWith(RobolectricTestRunner.class)
public class QuranTest {

    private SoundService service;
    private PlayerActivity player;

    @Before
    public void setUp() {
        service = TestSupport.soundService();
        // Built with no pack extra, so the screen opens its default pack, where row 1 is 2 - Psalm
        // 2.
        player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        idle(1000);
    }

    private View row(int position) {
        ListView list = player.findViewById(R.id.sound_list);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void downloadShowsProgressUntilCompleteThenDeleteRemovesTheFile() throws IOException {
        assertEquals("2 - Psalm 2", ((TextView) row(1).findViewById(R.id.sound_title)).getText().toString());
        row(1).findViewById(R.id.download_button).performClick();

        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        long id = 0;
        // The id the screen got from enqueue is not exposed, so ids are tried upward from 0 until
        // the shadow manager holds a request.
        while (shadowOf(manager).getRequest(id) == null) {
            id++;
        }
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals(DownloadHelper.getSoundUrl(app(), 0, "002.mp3"), shadowOf(request).getUri().toString());
        assertEquals("Psalms audio", shadowOf(request).getTitle().toString());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.download_progress).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.download_button).getVisibility());

        // The shadow manager writes no file, so a one-byte file is put at the request's
        // destination before completion is announced.
        File file = new File(shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {1});
        // The broadcast carries the found id, so the screen can match it to row 1 and swap
        // progress for the delete icon.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle(100);
        assertEquals(View.GONE, row(1).findViewById(R.id.download_progress).getVisibility());
        assertEquals(R.drawable.ic_delete, shadowOf(((ImageView) row(1).findViewById(R.id.download_button))
                .getDrawable()).getCreatedFromResId());

        // Delete asks first; only the positive button removes the file and brings back the
        // download icon.
        row(1).findViewById(R.id.download_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(file.exists());
        assertEquals(R.drawable.ic_download, shadowOf(((ImageView) row(1).findViewById(R.id.download_button))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aDownloadedSoundPlaysFromItsFile() throws IOException {
        // The remote address of the first sound is made to throw, so playback can only succeed
        // from the local file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(DownloadHelper.getSoundUrl(app(), 0, "001.mp3")), new IOException("offline"));
        File file = new DownloadHelper(app()).getFile(0, "001.mp3");
        Files.write(file.toPath(), new byte[] {1});
        // The file's path gets the same ten-minute media info as the remote addresses, so the
        // shadow player can prepare it.
        TestSupport.playable(file.getPath());

        player.findViewById(R.id.play_button).performClick();
        idle(100);
        assertTrue(service.isPlaying());
    }
}

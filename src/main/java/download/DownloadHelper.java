package download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import common.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Downloads sounds into the app's external files, one folder a pack. */
public class DownloadHelper {

    /** Running downloads: download id to file name. */
    public final Map<Long, String> downloads = new HashMap<>();

    private final Context context;

    public DownloadHelper(Context context) {
        this.context = context;
    }

    /** The address of a sound's file, from the sound_url setting. */
    public static String getSoundUrl(Context context, int pack, String destFileName) {
        return context.getString(R.string.sound_url, pack, destFileName);
    }

    public File getFile(int pack, String destFileName) {
        return new File(context.getExternalFilesDir("pack" + pack), destFileName);
    }

    public long startDownload(int pack, String title, String destFileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(getSoundUrl(context, pack, destFileName)))
                .setTitle(title)
                .setDestinationInExternalFilesDir(context, "pack" + pack, destFileName);
        long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        downloads.put(id, destFileName);
        return id;
    }

    public boolean isDownloaded(int pack, String destFileName) {
        return getFile(pack, destFileName).exists();
    }

    public void deleteDownload(int pack, String destFileName) {
        getFile(pack, destFileName).delete();
    }
}

package download;

import java.util.Locale;

public final class FileNameUtils {

    private FileNameUtils() {
    }

    /** The sound number zero-padded to three digits, e.g. 7 gives "007". */
    public static String getDestFileName(int number) {
        return String.format(Locale.US, "%03d", number);
    }
}

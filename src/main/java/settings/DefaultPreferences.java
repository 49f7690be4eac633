package settings;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one default preferences store. */
public final class DefaultPreferences {

    private DefaultPreferences() {
    }

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}

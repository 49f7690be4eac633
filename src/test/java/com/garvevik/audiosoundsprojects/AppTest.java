package com.garvevik.audiosoundsprojects;

import static com.garvevik.audiosoundsprojects.TestSupport.app;
import static com.garvevik.audiosoundsprojects.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import billing.BillingClient;
import common.R;
import premium.PremiumCodeValidator;
import settings.DefaultPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** App start, the home and premium. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @After
    public void unpaid() {
        BillingClient.setPaidForTest(BillingClient.PREMIUM_FOREVER, false);
        BillingClient.setPaidForTest(BillingClient.PREMIUM_SUBSCRIPTION, false);
    }

    /** Starts the manifest's launcher and prints what the home shows; README's start command runs it. */
    @Test
    public void homeOpensFromManifestAndListsPacks() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        ListView packs = home.findViewById(R.id.pack_list);
        System.out.println("Home screen of " + app().getString(R.string.app_name) + ":");
        for (int i = 0; i < packs.getAdapter().getCount(); i++) {
            TextView row = (TextView) packs.getAdapter().getView(i, null, packs);
            System.out.println("  " + row.getText());
        }
        assertTrue(home instanceof ContentActivity);
        assertEquals(3, packs.getAdapter().getCount());
        assertEquals("Proverbs", ((TextView) packs.getAdapter().getView(1, null, packs)).getText().toString());
    }

    @Test
    public void packTapOpensPlayerAtThatPackThroughInterstitial() {
        ContentActivity home = Robolectric.buildActivity(ContentActivity.class).setup().get();
        idle(1000);
        ListView packs = home.findViewById(R.id.pack_list);
        packs.performItemClick(null, 2, 2);
        idle(100);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(BasePlayerActivity.EXTRA_PACK_NUMBER, -1));
    }

    @Test
    public void packNumberExtraSelectsThatPack() {
        ContentActivity home = Robolectric.buildActivity(ContentActivity.class,
                new Intent(app(), ContentActivity.class).putExtra("packNumber", 1)).setup().get();
        assertEquals(1, ((ListView) home.findViewById(R.id.pack_list)).getCheckedItemPosition());
    }

    @Test
    public void unpaidIsSavedAndShowsAds() throws Exception {
        ContentActivity home = Robolectric.buildActivity(ContentActivity.class).setup().get();
        SharedPreferences prefs = DefaultPreferences.get(app());
        assertTrue(prefs.contains("premiumForever"));
        assertFalse(prefs.getBoolean("premiumForever", true));
        assertFalse(prefs.getBoolean("premiumSubscription", true));
        assertFalse(home.shouldHideAds());

        app().onCreate();
        assertNotNull(appOpenManager());
    }

    @Test
    public void paidProductIsSavedAndHidesAdsEverywhere() throws Exception {
        BillingClient.setPaidForTest(BillingClient.PREMIUM_SUBSCRIPTION, true);
        ContentActivity home = Robolectric.buildActivity(ContentActivity.class).setup().get();
        assertTrue(DefaultPreferences.get(app()).getBoolean("premiumSubscription", false));
        assertFalse(DefaultPreferences.get(app()).getBoolean("premiumForever", true));
        assertTrue(home.shouldHideAds());
        TestSupport.soundService();
        assertTrue(Robolectric.buildActivity(FavoritesActivity.class).setup().get().shouldHideAds());

        Field field = MyApplication.class.getDeclaredField("appOpenManager");
        field.setAccessible(true);
        field.set(null, null);
        app().onCreate();
        assertNull(appOpenManager());
    }

    @Test
    public void premiumCodeCheckRefusesEmptyAndMadeUpCodes() {
        assertFalse(PremiumCodeValidator.isValid(app().getString(R.string.premium_code)));
        assertFalse(PremiumCodeValidator.isValid(null));
        assertFalse(PremiumCodeValidator.isValid("PREMIUM-2026"));
    }

    private static Object appOpenManager() throws Exception {
        Field field = MyApplication.class.getDeclaredField("appOpenManager");
        field.setAccessible(true);
        return field.get(null);
    }
}

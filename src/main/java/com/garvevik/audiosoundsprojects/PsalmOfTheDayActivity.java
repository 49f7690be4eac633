/*
 * Shows one psalm, chosen by the pack and number in the launching intent. Its buttons play it
 * through the bound sound service, show its text in the web view and share its title. onCreate
 * reads the indices, stores PREF_PSALM_RETURN as true, builds the text URL and title, and then
 * binds the service. The play button does nothing until isBound is true. Back closes the drawer
 * first, then the text view, and only then leaves.
 */
package com.garvevik.audiosoundsprojects;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.github.nikartm.button.FitButton;

import common.R;
import common.ShareTextProvider;

public class PsalmOfTheDayActivity extends BasePlayerActivity {
    private RelativeLayout contentLayout;
    private RelativeLayout buttonLayout;

    protected ShareTextProvider shareHelper;
    /**
     * Hides the inherited playButton; within this class the name refers to this layout's button.
     */
    private FitButton playButton;

    private boolean isShowingText = false;
    private String psalmTitle = "";
    private String psalmUrl = "";
    private int psalmPack = 0;
    private int psalmNumber = 0;

    private static String logTag = "ZDNPLX_PSALM";

    @Override
    protected void onInvalidateViews() {
        Log.d(BaseActivity.TAG, "invalidateViews 1");
    }

    @Override
    public void setupLayout() {
        setContentView(R.layout.activity_psalm_of_the_day);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extras leave pack 0 and number 0.
            psalmPack = extras.getInt(EXTRA_PACK_INDEX, 0);
            psalmNumber = extras.getInt(EXTRA_SOUND_INDEX, 0);
        }

        prefs.edit().putBoolean(PREF_PSALM_RETURN, true).apply();
        psalmUrl = getTextUrl(psalmPack, psalmNumber);
        shareHelper = new ShareTextProvider(this);

        // Packs count from 0 but array names from 1, so pack 0 reads sounds_array1.
        int psalmArrayId = getResources().getIdentifier("sounds_array" + (psalmPack + 1), "array", getPackageName());
        // The title is the text after the last "-" of the entry, kept untrimmed: an entry "A - B"
        // gives " B". An entry without "-" is used whole.
        String[] entryParts = getResources().getStringArray(psalmArrayId)[psalmNumber].split("-");
        psalmTitle = entryParts[entryParts.length - 1];

        contentLayout = findViewById(R.id.psalm_content);
        buttonLayout = findViewById(R.id.psalm_buttons);

        findViewById(R.id.sound_info_layout).setVisibility(View.GONE);
        findViewById(R.id.seek_bar_layout).setVisibility(View.GONE);

        FitButton btnReadText = findViewById(R.id.psalm_read_button);
        btnReadText.setText("\uf02d    " + getString(R.string.read_text));

        FitButton btnShare = findViewById(R.id.psalm_share_button);
        btnShare.setText("\uf064    " + getString(R.string.share));

        FitButton btnPsalm = findViewById(R.id.psalm_title_button);
        btnPsalm.setText(psalmTitle);

        playButton = findViewById(R.id.psalm_play_button);
        playButton.setOnClickListener(playPauseListener);
        playButton.setTextPaddingStart(10.0F);

        bindSoundService();
    }

    /**
     * Sends the title followed by the provider's text as plain text, letting the user pick the
     * receiving app from a chooser.
     */
    public void shareToFriend(View v) {

        String shareText = psalmTitle + ". " + shareHelper.getShareText();

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)));
    }

    @Override
    public void onBackPressed() {
        Log.d(logTag, "lifecycle onBackPressed");
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (isShowingText) {
                isShowingText = false;
                contentLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Hides both layouts so the web view fills the screen; onBackPressed restores them while
     * isShowingText is set.
     */
    public void showText(View v) {
        isShowingText = true;
        contentLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(psalmUrl);
    }

    private View.OnClickListener playPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pauses when playing, otherwise plays this single psalm, with the number passed
            // before the pack. Each state sets its own button text and start padding, so the two
            // must change together.
            if (isBound) {
                if (soundService.isPlaying()) {
                    soundService.pause();
                    playButton.setText("\uf04b");
                    playButton.setTextPaddingStart(10.0F);
                } else {
                    Log.d(logTag, "onClick psalmPack = " + psalmPack);
                    Log.d(logTag, "onClick psalmNumber = " + psalmNumber);
                    soundService.playSound(psalmNumber, psalmPack, false, PsalmOfTheDayActivity.class);
                    playButton.setText("\uf04c");
                    playButton.setTextPaddingStart(0.0F);
                }
            }
        }
    };
}

package com.garvevik.audiosoundsprojects;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import common.R;

/** The home: the list of packs. */
public abstract class AppBaseActivity extends BaseActivity {

    protected static final String LOG_TAG = "ZDNPLX_CONTENT";

    protected boolean premiumForever = false;
    protected boolean premiumSubscription = false;

    protected abstract void setupPremiumStatus();

    protected void savePremiumStatus(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public void setupLayout() {
        setContentView(R.layout.activity_content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listView = findViewById(R.id.pack_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.pack_names));
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The player's packs button sends the pack it shows.
        int packNumber = getIntent().getIntExtra("packNumber", -1);
        if (packNumber >= 0) {
            listView.setItemChecked(packNumber, true);
            listView.setSelection(packNumber);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> startWithInterstitial(
                new Intent(this, PlayerActivity.class).putExtra(BasePlayerActivity.EXTRA_PACK_NUMBER, position)));

        setupPremiumStatus();
    }
}

/*
 * Commits the settings fragment synchronously, then reads the starting intent to pick one of two
 * one-shot modes, or neither for a plain settings screen. Each mode sets a finish flag on the
 * fragment before starting the fragment's work, so the flag is in place whenever that work ends.
 */
package dalrano.dclm.dm2020;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import j.c.b.b.g.a.gh;

import app.devotion.ui.SettingsFragment;

/**
 * Hosts SettingsFragment. Opened with the fetch action it downloads all devotions and closes when
 * done; opened with the video extra it shows the rewarded video and closes when the video does.
 */
public class SettingsActivity extends AppCompatActivity {

    public SettingsFragment settingsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // committed now, so the fragment has its preferences and helpers for the calls below
        settingsFragment = new SettingsFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commitNow();

        // the rewarded video reports its reward to the fragment
        if (Application.rewardedVideoAd != null) ((gh) Application.rewardedVideoAd).c(settingsFragment.adsListener);

        // The fetch action is tested first, so an intent carrying both the action and the video
        // extra only downloads.
        if (Application.fetchAction.equals(getIntent().getAction())) {
            // Set before the call so it is already true if the download ends within that call.
            settingsFragment.finishAfterCache = true;
            settingsFragment.downloadDevotion();
        } else if (getIntent().getBooleanExtra(getString(R.string.video_intent_extra), false)) {
            settingsFragment.finishAfterUpgrade = true;
            settingsFragment.markVideoLearned();
        }
    }

    public void showMessage(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}

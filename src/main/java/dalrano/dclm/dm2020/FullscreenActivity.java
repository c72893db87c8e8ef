/*
 * Shows one day's devotion in an immersive full-screen layout. onCreate reads the day and scroll
 * position from the launching intent, loads the devotion from the local database or falls back to
 * Application.loadedDevotion, fills six body views and six headers, and uses a stored purchase
 * string to decide whether to add a banner ad. onResume hides the system bars again and reapplies
 * theme, text size, keep-screen-on and the formatted date each time the activity comes back to the
 * foreground. Tapping the text or its header opens a dialog with the passage. A double tap through
 * rootView, or the back button, stores the scroll position in MainActivity and closes the
 * activity.
 */
package dalrano.dclm.dm2020;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.devotion.ui.CipherHelper;
import app.devotion.ui.DevotionDatabase;
import app.devotion.ui.DialogBuilder;
import app.devotion.ui.SpeechAwareActivity;

/**
 * Full-screen view of a day's devotion that keeps the system UI
 * (status bar and navigation/system bar) hidden.
 */
public class FullscreenActivity extends SpeechAwareActivity implements View.OnClickListener {

    /**
     * Static, so it is reassigned in each onCreate and shared by all instances; onClick and
     * onResume read the theme, text size and screen-on settings from it.
     */
    public static SharedPreferences defaultSharedPreferences;
    /**
     * counter holds the taps seen by rootView and is reset to 0 one second after each tap;
     * day_of_year is 0 when the intent has no extra.
     */
    public int day_of_year, counter = 0;
    /**
     * Two-element {x, y} array from the intent; onCreate indexes it without a null check, so the
     * extra must be present.
     */
    public int[] scroller_pos;
    public Typeface regularFont, fancyFont;
    public CoordinatorLayout container;
    public LinearLayout linearLayout;
    public NestedScrollView nestedScrollView;
    public FrameLayout frameLayout;
    /**
     * Indexes 0 to 5 are topic, text, key verse, message, daily thought and daily bible reading,
     * and header uses the same index order; onResume gives index 0 a larger font.
     */
    public AppCompatTextView[] devotion = new AppCompatTextView[6]; // devotion topic, text, key verse,..
    public AppCompatTextView[] header = new AppCompatTextView[6]; // headers for devotion topic, text, key verse,..
    /**
     * Kept as a field so onClick can refuse to open a second dialog while one is showing.
     */
    public DialogBuilder dialog;
    public DevotionDatabase db;
    public DevotionModel devotionModel;
    public CipherHelper cipher;
    /**
     * Assigned in onResume; hideNavigationBar and visibilityListener both dereference it, so they
     * must not run before that.
     */
    public View mDecorView;

    public AdView adView;

    /**
     * On KitKat and later this adds immersive sticky, so bars the user swipes in hide again by
     * themselves; on older releases the third operand repeats FULLSCREEN and adds nothing.
     */
    public Runnable hideNavigationBar = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            //Code to force hiding navigation bar
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_FULLSCREEN));
        }
    };
    public View.OnSystemUiVisibilityChangeListener visibilityListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            // A cleared FULLSCREEN bit means the bars came back, so they are hidden again 3
            // seconds later; each such change posts its own runnable on a new Handler.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                new Handler().postDelayed(hideNavigationBar, 3000);
            }
        }
    };

    @Override
    public void onBackPressed() {
        MainActivity.initValues();

        // save current scroll position
        MainActivity.scrollPosition = new int[]{nestedScrollView.getScrollX(), nestedScrollView.getScrollY()};

        // The scroll position is read before this call finishes the activity, and the fade
        // transition is set after it so that it replaces the default animation.
        super.onBackPressed();
        // transition
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onClick(View v) {
        // show bible text
        final boolean isTheme_Key = defaultSharedPreferences.getBoolean(getString(R.string.preference_key_theme), false);
        // The text size preference is stored as a string with "22" as its default; a non-numeric
        // value would throw NumberFormatException here.
        final int fontSize = Integer.parseInt(defaultSharedPreferences.getString(getString(R.string.preference_key_textSize), "22"));

        // Stops dialogs from stacking when the text view, image or header is tapped again while
        // one is open.
        if (dialog != null && dialog.isShowing()) return;

        dialog = new DialogBuilder(this, R.style.DialogTheme);
        dialog.setHeightDivisor(2);
        dialog.setHeaderHeight(85);
        dialog.setHeaderImage(R.drawable.img2);
        dialog.setOverlayAlpha(80);
        // The title is the devotion's bible text reference in upper case, and the passage itself
        // is the body.
        dialog.setTitle(devotionModel.getText().toUpperCase());
        dialog.setTitleTextSize(fontSize + 1); //make heading slightly larger than body
        dialog.setTitleTypeface(fancyFont);
        // "?." sequences are removed before the HTML is parsed; onCreate cleans up other "?"
        // sequences the same way.
        dialog.setMessage(Html.fromHtml(devotionModel.getPassage().replace("?.", "")));
        dialog.setMessageTextSize(fontSize);
        @ColorRes int text_color = (isTheme_Key) ? android.R.color.white : android.R.color.black;
        // message may be null, so the colour and typeface are only applied when it exists.
        if (dialog.message != null) {
            dialog.message.setTextColor(ContextCompat.getColor(dialog.context, text_color));
        }
        Typeface tf = regularFont;
        if (dialog.message != null) {
            dialog.message.setTypeface(tf);
        }
        // The custom container and the action layout both get the theme background, so the dialog
        // matches the activity: "#0d0d0d" when dark, "#fbfbfb" when light.
        dialog.customContainer = dialog.findView(R.id.frameLayout);
        dialog.customContainer.setBackgroundColor(Color.parseColor(themeColor(isTheme_Key)));
        dialog.setPositiveButton(getString(R.string.ok), (d, layout, button) -> d.dismiss());
        dialog.setMessageAppearance(R.style.DialogActionText);
        RelativeLayout dialogLayout = dialog.dialog.findViewById(dialog.actionLayoutId());
        dialogLayout.setBackgroundColor(Color.parseColor(themeColor(isTheme_Key)));

        dialog.dialog.show();
        // check if bible text is learned
        final boolean isBibleTextLearned = defaultSharedPreferences.getBoolean(getString(R.string.isbibletextlearned), false);
        // The flag is written only the first time; commit writes synchronously, which is why
        // ApplySharedPref is suppressed.
        if (!isBibleTextLearned) {
            // save preference that the bible text is learned
            SharedPreferences.Editor e = defaultSharedPreferences.edit();
            e.putBoolean(getString(R.string.isbibletextlearned), true);
            e.commit();
        }
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);

        // initialize main activity values
        MainActivity.initValues();

        // font
        regularFont = Typeface.createFromAsset(getAssets(), getString(R.string.font_regular));
        fancyFont = Typeface.createFromAsset(getAssets(), getString(R.string.font_iowan_old));

        Intent intent = getIntent();
        // The day then picks the devotion at 194.
        day_of_year = intent.getIntExtra(getString(R.string.day_of_year_extra), 0);
        scroller_pos = intent.getIntArrayExtra(getString(R.string.scroll_position_extra));

        // setup defaultSharedPreferences
        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // database instance
        db = new DevotionDatabase(this);
        // cipher
        cipher = new CipherHelper(this);

        // The settings key comes from cipher.decrypt; the value is kept in Application.deviceId
        // and later encrypted to derive the expected purchase codes.
        String deviceId = Settings.Secure.getString(getContentResolver(),
                cipher.decrypt(""));
        Application.deviceId = deviceId;

        container = findViewById(R.id.container);
        nestedScrollView = findViewById(R.id.scrollView);
        // post defers the scroll until the view has been laid out, so the content has its height
        // when the saved position is applied.
        nestedScrollView.post(() -> {
            nestedScrollView.scrollTo(scroller_pos[0], scroller_pos[1]);
        });

        linearLayout = findViewById(R.id.linearLayout1);

        int id = R.id.imageView_text;
        // The image, the text view and its header all share this activity as their click listener,
        // so each of them opens the passage dialog.
        findViewById(id).setOnClickListener(this);
        // set id
        devotion[0] = findViewById(R.id.topic);
        devotion[1] = findViewById(R.id.text);
        devotion[1].setOnClickListener(this);
        devotion[2] = findViewById(R.id.key_verse);
        devotion[2].setTypeface(fancyFont, Typeface.ITALIC);
        devotion[3] = findViewById(R.id.message);
        devotion[4] = findViewById(R.id.daily_thought);
        devotion[5] = findViewById(R.id.daily_bible_reading);

        // The database entry for the day is preferred; otherwise the devotion already held in
        // Application.loadedDevotion is shown.
        devotionModel = (db.getDays().contains(day_of_year))
                ? db.getByDay(day_of_year) : Application.loadedDevotion;

        devotion[0].setText(Html.fromHtml(devotionModel.getTitle()));
        devotion[1].setText(Html.fromHtml(devotionModel.getText() + ""));
        // Each "?" before ':' ',' or '-' is dropped, e.g. "John 3?:16" becomes "John 3:16".
        devotion[2].setText(Html.fromHtml(devotionModel.getKeyVerse()
                .replace("?:", ":")
                .replace("?,", ",")
                .replace("?-", "-")));
        devotion[2].setTypeface(fancyFont, Typeface.ITALIC);
        devotion[3].setText(Html.fromHtml(devotionModel.getMessage()
                .replace("?:", ":")
                .replace("?,", ",")
                .replace("?-", "-")));
        devotion[4].setText(Html.fromHtml(devotionModel.getThought()));
        devotion[5].setText(Html.fromHtml(devotionModel.getReading()));

        header[0] = findViewById(R.id.header_date);
        header[1] = findViewById(R.id.header_text);
        header[1].setOnClickListener(this);
        header[2] = findViewById(R.id.header_key_verse);
        header[3] = findViewById(R.id.header_message);
        header[4] = findViewById(R.id.header_daily_thought);
        header[5] = findViewById(R.id.header_daily_bible_reading);

        // Both arrays have six entries, so devotion.length also bounds header; each layout label
        // is wrapped in strong tags, e.g. "Text" is parsed from " <strong> Text </strong> " and
        // shows in bold.
        for (int i = 0; i < devotion.length; i++) {
            String text = header[i].getText().toString();
            header[i].setText(Html.fromHtml(" <strong> ".concat(text.concat(" </strong> "))));
            header[i].setTypeface(fancyFont);
            header[i].setTextColor(ContextCompat.getColor(this, R.color.colorAccentDark));
        }

        // The same string resource names both the preferences file and the key; an empty string
        // means no purchase is recorded.
        String purchase00 = getSharedPreferences(getString(R.string.purchase), Context.MODE_PRIVATE)
                .getString(getString(R.string.purchase), "");
        String deviceIdPurchase000 = cipher.encrypt(Application.deviceId);
        boolean hasPurchased = false;
        // Two substrings of the encrypted device id are the expected codes for the two purchase
        // kinds, and their bounds come from cipher-decrypted numbers; a stored value that matches
        // either one, ignoring case, counts as a purchase.
        try {
        String ToF = deviceIdPurchase000.substring(Integer.parseInt(cipher.decrypt("")),
                Integer.parseInt(cipher.decrypt("")));
        String QC = deviceIdPurchase000.substring(Integer.parseInt(cipher.decrypt("")),
                Integer.parseInt(cipher.decrypt("")));
        boolean isToF = purchase00.equalsIgnoreCase(ToF);
        boolean isQC = purchase00.equalsIgnoreCase(QC);
        // Only a QC match unlocks the days, while a ToF or QC match counts as a purchase.
        Application.daysUnlocked = isQC;
        // The length check keeps an empty stored value from counting as a match, as it would if a
        // derived substring were also empty.
        hasPurchased = purchase00.length() > 0 && (isToF || isQC);
        } catch (NumberFormatException e) {
            // the hidden offsets don't parse without the key: not premium
        }

        // The banner is built only when there is no purchase and no ad-free period.
        if (!hasPurchased && !Application.adsFreePeriod) { // has not purchase premium or not ad free
						adView = new AdView(this);
						adView.setAdUnitId("");
						AdSize adSize;
						Display display = getWindowManager().getDefaultDisplay();
						DisplayMetrics outMetrics = new DisplayMetrics();
						display.getMetrics(outMetrics);
						float widthPixels = outMetrics.widthPixels;
						float density = outMetrics.density;
						// Width is converted from pixels to dp, e.g. 1080 px at density 2.625
						// gives 411 dp.
						int adWidth = (int) (widthPixels / density);
						adSize = AdSize.a(this, adWidth);
						adView.setAdSize(adSize);
						frameLayout = findViewById(R.id.ad_container);
						frameLayout.addView(adView);
						AdRequest adRequest = new AdRequest.Builder().build();
						adView.loadAd(adRequest);
						adView.setAdListener(new AdListener() {
							@Override
							public void f() {
								// The ad container is made visible here if it is not already
								// shown.
								if (!frameLayout.isShown()) {
									frameLayout.setVisibility(View.VISIBLE);
								}
							}
						});
        }

        // The toast that tells how to leave full screen appears only on the first launch, after
        // which the flag is committed.
        final boolean isFullScreenLearned = defaultSharedPreferences.getBoolean(getString(R.string.isfullscreenlearned), false);
        if (!isFullScreenLearned) {
            // save preference
            SharedPreferences.Editor e = defaultSharedPreferences.edit();
            // full screen view has been learned
            Toast.makeText(this, getString(R.string.exit_fullscreen_view_info), Toast.LENGTH_LONG).show();

            e.putBoolean(getString(R.string.isfullscreenlearned), true);
            e.commit();
        }
    }

    @Override
    public void onResume() {
        // google ad
        if (adView != null)
            adView.d();
        // The decor view is fetched before hideNavigationBar runs and before the listener is
        // attached, because both use it.
        mDecorView = getWindow().getDecorView();
        hideNavigationBar.run();
        mDecorView.setOnSystemUiVisibilityChangeListener(visibilityListener);

        // apply theme, which may have changed in another activity
        final boolean isTheme_Key = defaultSharedPreferences.getBoolean(getString(R.string.preference_key_theme), false);
        container.setBackgroundColor(Color.parseColor(themeColor(isTheme_Key)));
        nestedScrollView.setBackgroundColor(Color.parseColor(themeColor(isTheme_Key)));
        linearLayout.setBackgroundColor(Color.parseColor(themeColor(isTheme_Key)));

        // keep screen on option
        boolean isScreenOn = defaultSharedPreferences.getBoolean(getString(R.string.preference_key_screenOn), false);
        if (isScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Get text size from Preference and set in TextView
        int fontSize = Integer.parseInt(defaultSharedPreferences.getString(getString(R.string.preference_key_textSize), "22"));
        AppCompatTextView date = findViewById(R.id.date);
        // The date comes from the model's day number in the year set by R.integer.app_year, e.g.
        // day "32" gives 1 February; a non-numeric day throws here.
        int day_of_year = Integer.parseInt(devotionModel.getDay());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, getResources().getInteger(R.integer.app_year));
        calendar.set(Calendar.DAY_OF_YEAR, day_of_year);

        String dateString;
        Date selectedDate = calendar.getTime();
        // On Android N and later the first locale of the locale list is used, and on older
        // releases the single configuration locale.
        dateString = new SimpleDateFormat(getString(R.string.date_format),
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                        getResources().getConfiguration().getLocales().get(0)
                        : getResources().getConfiguration().locale).format(selectedDate);

        date.setText(dateString);
        date.setTextColor(ContextCompat.getColor(this, (isTheme_Key) ? android.R.color.white : android.R.color.black));
        date.setTypeface(regularFont);
        date.setTextSize(fontSize);

        // Typefaces are reset on each resume: topic bold, key verse italic, the rest regular.
        devotion[0].setTypeface(regularFont, Typeface.BOLD);
        devotion[1].setTypeface(regularFont);
        devotion[2].setTypeface(regularFont, Typeface.ITALIC);
        devotion[3].setTypeface(regularFont);
        devotion[4].setTypeface(regularFont);
        devotion[5].setTypeface(regularFont);

        for (int i = 0; i < devotion.length; i++) {
            if (i == 0) {
                // The topic is 5 larger than the body, e.g. 27 when the setting is the default 22.
                devotion[i].setTextSize(fontSize + 5);
            } else {
                devotion[i].setTextSize(fontSize);
            }
            devotion[i].setTextColor(ContextCompat.getColor(this, (isTheme_Key) ? android.R.color.white : android.R.color.black));
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cleared so the rest of the app knows this screen is no longer open.
        Application.fullscreenLaunched = false;

        // google ad
        if (adView != null)
            adView.a();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Speech is stopped 300 ms after the pause through SpeechAwareActivity's
        // stopSpeechOnActivity.
        new Handler().postDelayed(() -> {
            // stop speech
            stopSpeechOnActivity(this);
        }, 300);

        // google ad
        if (adView != null)
            adView.c();

        super.onPause();
    }

    /**
     * Each tap adds one to counter and schedules a reset to 0 one second later, so a second tap
     * within a second of the first reaches 2 and acts as a back press.
     */
    public void rootView(View v) {
        // check double tap
        final Handler handler = new Handler();
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        counter = 0;
                        handler.removeCallbacks(this);
                    }
                }, 1000);

        counter++;

        if (counter == 2) {
            onBackPressed();
        }
    }

    /**
     * Returns a hex string rather than a colour int, and each caller parses it with
     * Color.parseColor.
     */
    public final String themeColor(boolean isTheme_Key) {
        String color;
        if (isTheme_Key) {
            // dark
            color = "#0d0d0d";

        } else {
            // light
            color = "#fbfbfb";
        }
        return color;
    }

}

/*
 * Every field is public and static, so any activity, fragment or listener in the process reads and
 * writes the same values directly, with no synchronization and no change notification. A writer
 * must set a flag before the code that reads it runs. Tests assign these fields back to known
 * values before each case because they outlive a single activity.
 */
package dalrano.dclm.dm2020;

/**
 * The app's shared state, read and written by the activities, fragments and listeners of one
 * process. Nothing is stored here: MainActivity works the purchase flags and the ads-free period
 * out again at each start.
 */
public class Application extends android.app.Application {

    // the action that asks SettingsActivity to download all devotions (offline-usage dialog)
    public static final String fetchAction = "action_fetch";

    // purchase state: ads removed, and days ahead unlocked
    public static boolean isPremium;
    public static boolean daysUnlocked;
    // the upgrade key of the database was accepted (OfflineUsageHandler)
    public static boolean cloudKeyActivated;
    public static boolean offlineUsagePending;
    public static boolean offlineCopySaved;
    // the hidden upgrade entry in the settings shows the post layout
    public static boolean isPostRequested;
    // PostActivity is on screen: no interstitial shows over it
    public static boolean postScreenOn;

    // the device id, also what a stored purchase is worked out from
    public static String deviceId;

    // the devotion last loaded from the database, and the one shown when its day is not cached
    public static DevotionModel loadedDevotion;
    public static DevotionModel selectedDevotion;

    // ads: an ads-free period from a rewarded video, and whether the database offers it
    public static boolean adsFreePeriod;
    public static boolean adsFreeAvailable;
    /**
     * Null until assigned elsewhere; SettingsActivity checks for null before using it.
     */
    public static j.c.b.b.a.b0.b rewardedVideoAd;
    public static boolean isRewardedAdShowing;
    public static boolean adPending;
    // interstitial seconds from the ads config: between timed interstitials, and before one is
    // ready to show at the next page change
    public static int interstitialDuration;
    public static int transitionDuration;
    public static boolean interstitialReady;
    // an interstitial or the rewarded video is showing: the next interstitial waits
    public static boolean interstitialShowing;

    // speech and fullscreen
    public static boolean fullscreenLaunched;
    public static boolean continueSpeech;
    public static boolean stopSpeechOnExit;
}

/*
 * Robolectric tests of MainActivity's ad and purchase paths. They cover the carrier dialog reached
 * from the drawer, the menu and the premium dialog, billing results and restored purchases that
 * fail their check, and cloud flags that cannot grant premium. They also cover card form
 * formatting and validation, banner and interstitial timing, and the rewarded ads-free period.
 * reset clears the static flags on Application and the static purchases list. It then loads a
 * one-day tree whose ADS entry sets interstitial mode 0 with transDuration 30 and intDuration 40.
 * The helpers open the card dialog, type as a keyboard does, submit the card form and map the
 * shown snackbar back to its string id.
 */
package dalrano.dclm.dm2020;

import static dalrano.dclm.dm2020.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import j.a.a.a.g_2;
import j.a.a.a.h_2;
import j.a.a.a.v;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.devotion.ui.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Before
    public void reset() throws Exception {
        // a new process: nothing purchased, no ads-free period, no interstitial timing yet
        Application.isPremium = false;
        Application.adsFreePeriod = false;
        Application.cloudKeyActivated = false;
        Application.interstitialReady = false;
        Application.interstitialDuration = 0;
        Application.transitionDuration = 0;
        // The purchases list is static and one test fills it, so it is emptied here so the
        // owned-purchase query at start finds nothing.
        j.a.a.a.d.purchases.clear();
        useTree("'anytime_premium_notify':'false','adsfree_available':'true',"
                + "'ADS':{'INTERSTITIAL':{'mode':'0','transDuration':'30','intDuration':'40'}}");
    }

    @Test
    public void removeAdsOpensCarriersAndGooglePlayEndsUnpaid() throws Exception {
        MainActivity activity = TestSupport.startMain();
        // the owned-purchase query at start restores nothing
        assertFalse(activity.progressDialog.isShowing());
        assertFalse(Application.isPremium);

        click(find(activity.drawer.a.p, "Remove ads"));
        ListView list = activity.carrierDialog.findView(R.id.listView);
        assertTrue(activity.carrierDialog.dialog.isShowing());
        // The carrier dialog lists exactly two rows: Google Play first, card payment second.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(find(list.getAdapter().getView(0, null, list), "Google Play") != null);
        assertTrue(find(list.getAdapter().getView(1, null, list), "Card payment") != null);
        // Choosing the first row starts the Play purchase flow. It ends unpaid: purchaseAllowed
        // becomes false, billingReady stays false and the stored purchase stays empty.
        list.performItemClick(null, 0, 0);
        TestSupport.idle();

        // the purchase flow started and ended on the unavailable billing service, unpaid
        assertFalse(activity.carrierDialog.dialog.isShowing());
        assertFalse(activity.purchaseAllowed);
        assertFalse(activity.billingHelper.billingReady);
        assertFalse(Application.isPremium);
        assertEquals("", activity.getSharedPreferences("purchase", Context.MODE_PRIVATE).getString("purchase", ""));

        // the menu entry and the premium info dialog's Upgrade open the carrier dialog too
        shadowOf(activity).clickMenuItem(R.id.action_remove_ads);
        assertTrue(activity.carrierDialog.dialog.isShowing());
        activity.carrierDialog.dialog.dismiss();
        // The premium dialog's Upgrade button closes that dialog and opens the carrier dialog in
        // its place.
        MainActivity.showPremiumDialog(activity);
        activity.premiumDialog.positiveLayout.performClick();
        assertFalse(activity.premiumDialog.dialog.isShowing());
        assertTrue(activity.carrierDialog.dialog.isShowing());
    }

    @Test
    public void billingResultsAndPurchasesWithoutTheKeyAreRefused() throws Exception {
        MainActivity activity = TestSupport.startMain();
        // The first two results each give their own error toast, and the third sets
        // purchaseAllowed.
        activity.billingHelper.h(v.i, null);
        assertEquals(activity.getString(R.string.in_app_billing_error_1), ShadowToast.getTextOfLatestToast());
        activity.billingHelper.h(v.m, null);
        assertEquals(activity.getString(R.string.in_app_billing_error_2), ShadowToast.getTextOfLatestToast());
        activity.billingHelper.h(v.c, null);
        assertTrue(activity.purchaseAllowed);

        // an owned purchase (the test's own) is restored, and its check refuses it without the key
        h_2 purchase = new h_2("{'productId':'dalrano.dclm.dm2020','purchaseToken':'t'}".replace('\'', '"'), "c2ln");
        j.a.a.a.d.purchases.add(purchase);
        // queryInventory shows the progress dialog until a purchase result arrives. The refused
        // purchase hides it with the invalid_purchase toast and does not finish the activity.
        activity.billingHelper.queryInventory();
        assertTrue(activity.progressDialog.isShowing());
        activity.billingListener.onPurchaseResult(v.l, purchase);
        assertEquals(activity.getString(R.string.invalid_purchase), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());
        assertFalse(activity.isFinishing());
        // A result built with code 6 gives purchase_restore_error_2 instead, and premium stays
        // off.
        activity.billingListener.onPurchaseResult(new g_2(6, ""), purchase);
        assertEquals(activity.getString(R.string.purchase_restore_error_2), ShadowToast.getTextOfLatestToast());
        assertFalse(Application.isPremium);
    }

    @Test
    public void cloudKeyFlagsCannotActivatePremiumWithoutTheKey() throws Exception {
        // Both flags true set cloudKeyActivated, yet premium stays off, no activity is started and
        // the stored purchase stays empty.
        useTree("'anytime_premium_notify':'true','premium_available':'true'");
        // the premium offer is due at this start
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("premium_notification_count", 2).commit();
        MainActivity activity = TestSupport.startMain();
        assertTrue(Application.cloudKeyActivated);
        assertFalse(Application.isPremium);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", activity.getSharedPreferences("purchase", Context.MODE_PRIVATE).getString("purchase", ""));
    }

    @Test
    public void cardFormFormatsExpiryAndTheDeclinedChargeClosesTheDialogs() throws Exception {
        MainActivity activity = openCardDialog();
        assertTrue(activity.cardDialog.dialog.isShowing());
        // A full card number moves focus to the expiry field. Typing "1299" one character at a
        // time gives "12/99".
        type(activity.creditCardForm.getCardEditText(), "4084084084084081");
        assertTrue(activity.expiryInput.hasFocus());
        type(activity.expiryInput, "1299");
        assertEquals("12/99", activity.expiryInput.getText().toString());
        type(activity.cvvInput, "123");
        // Pressing pay shows the progress dialog until the charge answer arrives on idle. The
        // decline then closes both dialogs and shows the returned message.
        activity.cardDialog.positiveLayout.performClick();
        assertTrue(activity.progressDialog.isShowing());
        TestSupport.idle();
        assertEquals("The card was declined.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());
        assertFalse(activity.cardDialog.dialog.isShowing());
        assertFalse(Application.isPremium);
    }

    @Test
    public void cardValidationGivesItsSnackbars() throws Exception {
        MainActivity activity = openCardDialog();
        // Each submit breaks one rule while earlier fields pass, which shows the order of the
        // checks: number, expiry, month, expiry length, CVV, CVV length. Month 13 gives
        // error_card_month, expiries of three or one digits give error_card_date2, and a number
        // that changes only its last digit gives error_card_number2.
        assertEquals(R.string.error_card_number1, submit(activity, "", "", ""));
        assertEquals(R.string.error_card_date, submit(activity, "4084084084084081", "", ""));
        assertEquals(R.string.error_card_month, submit(activity, "4084084084084081", "1399", ""));
        assertEquals(R.string.error_card_date2, submit(activity, "4084084084084081", "129", ""));
        assertEquals(R.string.error_card_date2, submit(activity, "4084084084084081", "1", ""));
        assertEquals(R.string.error_card_cvv, submit(activity, "4084084084084081", "1299", ""));
        assertEquals(R.string.error_card_cvv2, submit(activity, "4084084084084081", "1299", "12"));
        assertEquals(R.string.error_card_number2, submit(activity, "4084084084084082", "1299", "123"));
        assertTrue(activity.cardDialog.dialog.isShowing());
    }

    @Test
    public void unpaidPlacesTheBannerAndShowsTheInterstitialWhenDue() throws Exception {
        MainActivity activity = TestSupport.startMain();
        // An unpaid start puts bannerAd first in a visible ad container. interstitialReady turns
        // true only once the 30 seconds of transDuration set in reset have passed.
        assertSame(activity.bannerAd, activity.adContainer.getChildAt(0));
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
        assertTrue(MainActivity.interstitialAd.a());
        assertFalse(Application.interstitialReady);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(Application.interstitialReady);
        // A page change made while the interstitial is ready shows it.
        click(find(activity.drawer.a.p, "Offline copies"));
        TestSupport.idle();
        assertFalse(Application.interstitialReady);   // shown, and the next one loaded
        assertTrue(MainActivity.interstitialAd.a());
    }

    @Test
    public void timedInterstitialFollowsItsIntervalAndPremiumStopsAllAds() throws Exception {
        // Mode 1 puts the interstitial on a timer. The scheduled handler is unchanged at 37
        // seconds and replaced by 39, so the show falls between those two times.
        useTree("'ADS':{'INTERSTITIAL':{'mode':'1','transDuration':'30','intDuration':'40'}}");
        TestSupport.startMain();
        Handler scheduled = MainActivity.interstitialHandler;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(37));
        assertSame(scheduled, MainActivity.interstitialHandler);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotSame(scheduled, MainActivity.interstitialHandler);   // shown and rescheduled

        // With isPremium set before start, no banner, billing helper, Remove ads row or visible
        // menu entry is created.
        Application.isPremium = true;
        MainActivity premium = TestSupport.startMain();
        assertNull(premium.bannerAd);
        assertEquals(0, ((ViewGroup) premium.findViewById(R.id.ad_container)).getChildCount());
        assertNull(premium.billingHelper);
        assertNull(find(premium.drawer.a.p, "Remove ads"));
        assertFalse(premium.optionsMenu.findItem(R.id.action_remove_ads).isVisible());
    }

    @Test
    public void rewardedVideoStoresAdsFreeHoursButTheNextStartKeepsAds() throws Exception {
        MainActivity activity = TestSupport.startMain();
        click(find(activity.drawer.a.p, "Settings"));
        // Robolectric only records the intent SettingsActivity was started with, so the activity
        // is built from that recorded intent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        SettingsFragment fragment = settings.settingsFragment;
        // Clicking the status preference runs the rewarded flow. It sets adsFreePeriod, stores a
        // start time and shows one hour left.
        fragment.adsFreeStatusPref.performClick();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.ads_free_hours_active), ShadowToast.getTextOfLatestToast());
        assertEquals("Status: Active\nTime left: 1 hour", fragment.adsFreeStatusPref.getSummary().toString());
        assertTrue(Application.adsFreePeriod);
        assertFalse(fragment.prefs.getString("ads_free_hours_start", "").isEmpty());

        Application.adsFreePeriod = false;   // the next start is a new process
        MainActivity next = TestSupport.startMain();
        assertFalse(Application.adsFreePeriod);
        assertSame(next.bannerAd, next.adContainer.getChildAt(0));
    }

    /**
     * Each call replaces the whole database. A test that calls it after reset therefore drops
     * reset's ADS entry unless it gives one again.
     */
    private static void useTree(String miscellaneous) throws Exception {
        TestSupport.useDatabase("{'devotions':{'2020':{'devotional':{" + TestSupport.day(1, "First Day")
                + "},'miscellaneous':{" + miscellaneous + "}}}}");
    }

    /**
     * Opens the carrier dialog from the menu and picks its second row, the card carrier.
     */
    private static MainActivity openCardDialog() {
        MainActivity activity = TestSupport.startMain();
        shadowOf(activity).clickMenuItem(R.id.action_remove_ads);
        ((ListView) activity.carrierDialog.findView(R.id.listView)).performItemClick(null, 1, 1);
        return activity;
    }

    // enters the card fields and presses the pay button; the id of the snackbar's text
    private static int submit(MainActivity activity, String number, String expiry, String cvv) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));   // the last snackbar has gone
        // All three fields are emptied first so each submit starts from a blank form.
        activity.creditCardForm.getCardEditText().setText("");
        activity.expiryInput.setText("");
        activity.cvvInput.setText("");
        type(activity.creditCardForm.getCardEditText(), number);
        type(activity.expiryInput, expiry);
        type(activity.cvvInput, cvv);
        activity.cardDialog.positiveLayout.performClick();
        TestSupport.idle();
        String shown = snackbarText(activity.cardDialog.dialog.getWindow().getDecorView());
        // Returns the first error string that matches the shown snackbar text. It returns 0 when
        // no snackbar shows or the text is none of these.
        for (int id : new int[] {R.string.error_card_number1, R.string.error_card_number2, R.string.error_card_date,
                R.string.error_card_date2, R.string.error_card_month, R.string.error_card_cvv, R.string.error_card_cvv2}) {
            if (activity.getString(id).equals(shown)) return id;
        }
        return 0;
    }

    // types as a keyboard does: each character at the cursor
    private static void type(EditText field, String text) {
        // Focus puts the cursor in the field. Inserting one character at a time at the selection
        // start lets the field react to each keystroke, as with the expiry slash and the focus
        // move.
        field.requestFocus();
        for (char c : text.toCharArray()) field.getText().insert(field.getSelectionStart(), String.valueOf(c));
    }

    /**
     * Walks the tree depth-first and keeps the last snackbar_text found, so a later child wins
     * over an earlier one. Returns null when none is found.
     */
    private static String snackbarText(View root) {
        String last = null;
        if (root.getId() == com.google.android.material.R.id.snackbar_text) last = ((TextView) root).getText().toString();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String found = snackbarText(((ViewGroup) root).getChildAt(i));
                if (found != null) last = found;
            }
        }
        return last;
    }

    private static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        TestSupport.idle();
    }
}

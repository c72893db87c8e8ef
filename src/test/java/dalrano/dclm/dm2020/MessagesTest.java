/*
 * Robolectric tests for the messages around the main screen. They cover the change log, attention
 * dialog and hints after a version change; dialogs built from the update_check, user_notification
 * and ads_notification nodes of the test database; and push messages that post a notification and
 * reopen MainActivity with a dialog. messages() builds the database text, and shown() finds a
 * visible dialog by its text. Before every test, reset clears the static devotion state and
 * reseeds day 1.
 */
package dalrano.dclm.dm2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import j.c.c.v.p_2;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Day 1's devotion entry, reused inside every database that messages() builds.
     */
    private static final String DAY = TestSupport.day(1, "First Day");

    @Before
    public void reset() throws Exception {
        Application.selectedDevotion = null;
        Application.loadedDevotion = null;
        TestSupport.useDatabase(TestSupport.devotions(DAY));
    }

    @Test
    public void versionChangeShowsWhatsNewOnceHintsAndTheAttentionDialog() {
        // A stored version of "0.9" counts as a version change. The first start shows the change
        // log and, once queued work runs, the attention dialog. The second start has no change
        // log, only the two hint toasts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("version_pref", "0.9").commit();
        MainActivity first = TestSupport.startMain();
        assertNotNull(shown("CHANGE LOG"));
        TestSupport.idle();
        assertNotNull(shown("ATTENTION"));

        MainActivity second = TestSupport.startMain();
        assertNull(second.changeLogDialog);
        assertTrue(ShadowToast.showedToast("Tap the Bible text to read the passage"));
        assertTrue(ShadowToast.showedToast("Double tap the devotion to read it in full screen"));
    }

    @Test
    public void databaseMessagesAtStartShowTheirDialogsAndSetTheAdsTiming() throws Exception {
        // Update code 99 and target 0 make all three database messages appear at start.
        TestSupport.useDatabase(messages("20200105", "99", "0"));
        MainActivity activity = TestSupport.startMain();
        assertNotNull(shown("Version 99"));
        assertNotNull(shown("Hello reader"));
        Dialog once = shown("Free hours");
        // The ADS node's intDuration 90 and transDuration 30 are copied to Application, and mode 1
        // becomes interstitialState.
        assertEquals(90, Application.interstitialDuration);
        assertEquals(30, Application.transitionDuration);
        assertEquals(1, MainActivity.interstitialState);

        // The neutral button opens the link and closes the dialog, the positive one opens
        // settings, and the negative one opens the carrier dialog.
        activity.notificationDialog.neutralLayout.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(once.isShowing());
        activity.notificationDialog.positiveLayout.performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.notificationDialog.negativeLayout.performClick();
        assertTrue(activity.carrierDialog.isShowing());

        // Resetting the shown list means shown() only sees the next start's dialogs. An unchanged
        // dateStamp keeps the ads message hidden, and a new stamp shows it again.
        ShadowDialog.reset();
        TestSupport.startMain();
        assertNull(shown("Free hours"));
        TestSupport.useDatabase(messages("20200106", "99", "0"));
        TestSupport.startMain();
        assertNotNull(shown("Free hours"));
    }

    @Test
    public void pushMessageNotifiesAndOpensTheMessageDialog() {
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("title", "Good news");
        data.putString("message", "A new version is out");
        data.putString("posBtn", "Get it");
        data.putString("negBtn", "Later");
        // The data holds a title, a message and button labels. The notification's content text is
        // the title, and its intent targets MainActivity.
        service.e(new p_2(data));
        TestSupport.idle();

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Good news", shadowOf(notification).getContentText().toString());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        // Opening the activity with the notification's intent shows the message dialog using the
        // title and button labels from the data.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.idle();
        assertTrue(activity.firebaseDialog.isShowing());
        assertEquals("Good news", activity.firebaseDialog.title.getText().toString());
        assertEquals("Get it", activity.firebaseDialog.positiveText.getText().toString());
        assertEquals("Later", activity.firebaseDialog.negativeText.getText().toString());
        activity.firebaseDialog.positiveLayout.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.firebaseDialog.isShowing());

        // a message with only a notification part still notifies
        Bundle notificationOnly = new Bundle();
        // Only a notification body, with no data fields, still posts a notification, and its
        // content text is empty.
        notificationOnly.putString("gcm.notification.body", "Hello");
        service.e(new p_2(notificationOnly));
        assertEquals("", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
    }

    @Test
    public void messagesForThisVersionOrForPremiumUsersStayHidden() throws Exception {
        // Update code 1 and target 1 keep all three messages from showing.
        TestSupport.useDatabase(messages("20200105", "1", "1"));
        TestSupport.startMain();
        assertNull(shown("Version 99"));
        assertNull(shown("Hello reader"));
        assertNull(shown("Free hours"));
    }

    /**
     * post is a format template whose first %s is the title and whose second is the link's last
     * part. Only the ads message gets a neutral button and the dateStamp that limits how often it
     * shows.
     */
    private static String messages(String stamp, String code, String target) {
        String post = "'title':'%s','message':'Message','link':'https://example.com/%s','posBtnText':'Watch',"
                + "'negBtnText':'Remove ads','show':'true','target':'" + target + "','forced':'false'";
        return "{'devotions':{'2020':{'devotional':{" + DAY + "},"
                + "'update_check':{'1':{'post':{'updateTitle':'Version 99','updateDescription':'New','updateLink':"
                + "'https://example.com/u','showUpdate':'true','updateCode':'" + code + "'}}},"
                + "'user_notification':{'1':{'post':{" + String.format(post, "Hello reader", "n") + "}}},"
                + "'ads_notification':{'1':{'post':{" + String.format(post, "Free hours", "o")
                + ",'neuBtnText':'More','dateStamp':'" + stamp + "'}}},"
                + "'miscellaneous':{'adsfree_available':'true','ADS':{'INTERSTITIAL':{'mode':'1','transDuration':'30',"
                + "'intDuration':'90'}}}}}}";
    }

    /**
     * Returns the first dialog that is still showing and contains the text, or null; dialogs
     * dismissed earlier are skipped.
     */
    private static Dialog shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && TestSupport.shows(dialog.getWindow().getDecorView(), text)) return dialog;
        }
        return null;
    }
}

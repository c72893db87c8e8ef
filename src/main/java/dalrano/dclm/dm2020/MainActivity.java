/*
 * Runs the app's main screen. It picks a day of the configured app year and shows that day's
 * devotion from the local DevotionDatabase when a copy is stored; otherwise it fetches the day
 * through database listeners. The same screen offers favourite and cached lists, a navigation
 * drawer, text to speech, ads, and both a billing purchase and a card charge. onCreate sets
 * dayOfYear, reads the ads-free window and premium state, builds the drawer and ad objects, then
 * shows the stored page or waits for a connection; signInAndLoad leads to loadDailyDevotion, whose
 * callbacks write Application.loadedDevotion and selectedDevotion and switch pages through
 * showPage. Shared flags tie the callbacks together: loading blocks overlapping loads, resumed
 * lets results touch the screen only between onResume and onPause, and startLoadTimeout posts a
 * retry snackbar 45 seconds after a load starts. Static fields carry preferences and interstitial
 * scheduling for the static helpers.
 */
package dalrano.dclm.dm2020;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import h.b.k.p_2;

import j.a.a.a.g_2;
import j.a.a.a.h_2;
import j.c.b.b.a.e;
import j.c.b.b.a.f_2;
import j.c.b.b.a.k_2;
import j.c.b.b.d.i_2;
import j.c.b.b.g.a.gh;
import j.c.b.b.g.a.kk2;
import j.c.b.b.g.a.yg;
import j.c.b.b.k.c0;
import j.c.b.b.k.d;
import j.c.c.m.j_2;
import j.c.c.m.o_2;
import j.c.c.m.t;
import j.c.c.m.x.s0;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.devotion.ui.AdConfigListener;
import app.devotion.ui.BillingManager;
import app.devotion.ui.Carrier;
import app.devotion.ui.CarrierListAdapter;
import app.devotion.ui.CipherHelper;
import app.devotion.ui.ConnectivityReceiver;
import app.devotion.ui.DevotionDatabase;
import app.devotion.ui.DevotionFragment;
import app.devotion.ui.DialogBuilder;
import app.devotion.ui.DialogDismissListener;
import app.devotion.ui.FavouriteFragment;
import app.devotion.ui.NetworkChecker;
import app.devotion.ui.NotificationListener;
import app.devotion.ui.OfflineUsageHandler;
import app.devotion.ui.OnceNotificationListener;
import app.devotion.ui.PaymentTypeClickListener;
import app.devotion.ui.QueryInventoryTask;
import app.devotion.ui.SettingsStateListener;
import app.devotion.ui.SpeechAwareActivity;
import app.devotion.ui.UpdateListener;
import app.payment.card.CreditCard;

import dalrano.creditcardentry.library.CreditCardForm;

public class MainActivity extends SpeechAwareActivity
        implements ConnectivityReceiver.ConnectivityListener, TextToSpeech.OnInitListener {

    public static int[] tabIndexes;
    /**
     * Interstitial mode, read by interstitialRunnable, showInterstitialIfDue, scheduleInterstitial
     * and the ad listener set in onCreate. With 0 the runnable only sets
     * Application.interstitialReady after Application.transitionDuration seconds, and
     * showInterstitialIfDue acts on that flag at the next page change. With any other value the
     * runnable acts on its own after Application.interstitialDuration seconds. onCreate sets it to
     * 0.
     */
    public static int interstitialState;
    public static int[] scrollPosition;
    /**
     * Default shared preferences, assigned in onCreate before any read in this class; being
     * static, it holds whatever the most recent onCreate assigned.
     */
    public static SharedPreferences prefs;
    /**
     * Created in onCreate only for a non-premium user outside an ads-free period;
     * showInterstitialIfDue tests Application.isPremium and adsFreePeriod before calling into it.
     */
    public static k_2 interstitialAd;
    /**
     * Replaced by each scheduleInterstitial call after its old callbacks are removed, so only one
     * post of interstitialRunnable made through scheduleInterstitial is pending at a time;
     * restartActivity and onDestroy remove it.
     */
    public static Handler interstitialHandler;
    // shows the interstitial when it is due, otherwise keeps one loaded and reschedules itself
    public static Runnable interstitialRunnable = new Runnable() {
        @Override
        public void run() {
            // While Application.adsFreePeriod is set the run does nothing and posts nothing, so
            // the chain of runs stops until scheduleInterstitial is called again.
            if (!Application.adsFreePeriod) {
                if (interstitialState == 0) {
                    // Mode 0 only raises the flag and does not reschedule; showInterstitialIfDue
                    // reads it, and the listener set in onCreate clears it again from its g()
                    // callback.
                    Application.interstitialReady = true;
                } else {
                    // While an interstitial or a rewarded ad is flagged as showing, a fresh
                    // e.a().a() goes to interstitialAd.c only if both a() and b() are false, and
                    // the next run is posted one interval later.
                    if (Application.interstitialShowing || Application.isRewardedAdShowing) {
                        if (!interstitialAd.a() && !interstitialAd.b()) interstitialAd.c(new e.a().a());
                        scheduleInterstitial();
                    } else if (!Application.isPremium) {
                        if (interstitialAd.a()) {
                            // When a() is true and Application.postScreenOn is false it calls g()
                            // and stops; the next run is then posted by the a() callback of the
                            // listener set in onCreate. With postScreenOn true it only
                            // reschedules.
                            if (!Application.postScreenOn) {
                                interstitialAd.g();
                                return;
                            }
                        } else {
                            // If b() is true it returns with no new call to c and no reschedule.
                            if (interstitialAd.b()) return;
                            interstitialAd.c(new e.a().a());
                        }
                        scheduleInterstitial();
                    }
                }
            }
        }
    };

    public Menu optionsMenu;
    /**
     * A date in the app year, set in onCreate and changed by the today action and onDateSelected;
     * onBackPressed takes dayOfYear from it, so back returns to the last date set here.
     */
    public Calendar calendar;
    public Vibrator vibrator;
    /**
     * Set to -1 each time the carrier dialog is shown.
     */
    public int selectedCarrier;
    public String title;
    /**
     * Tag given to the page fragment: showPage sets "fav" for page 1 and "per" for page 2 and
     * leaves it unchanged for page 0. onBackPressed and the child listener's insert into the
     * cached list read it.
     */
    public String fragmentTag = "";
    /**
     * Day number within the app year; it is both the database child key used by loadDailyDevotion
     * and the key into DevotionDatabase for isTodayCached and getByDay.
     */
    public int dayOfYear;
    public int dayOffset;
    /**
     * Counts taps on the drawer header; the third tap shows the header's textView3.
     */
    public int titleTapCount = 0;
    /**
     * Counts exit prompts; showExitPrompt adds a help toast on the fourth prompt and on every
     * third prompt after that.
     */
    public int exitPromptCount = 0;
    /**
     * Taps on the root view within the last second; two make rootView open the fullscreen page.
     */
    public int rootTapCount = 0;
    /**
     * True while a sub page of the favourite or cached list is shown; onBackPressed then reopens
     * that list instead of handling the day.
     */
    public boolean showingSubPage;
    /**
     * Set true by the first value callback that arrives while resumed. It decides whether onResume
     * registers networkReceiver or calls signInAndLoad, and whether onPause or onDestroy
     * unregisters the receiver.
     */
    public boolean dataLoaded;
    /**
     * Whether the current dayOfYear has a devotion to show; false makes the drawer and back
     * handlers show the missing-devotion snackbar once data has arrived.
     */
    public boolean devotionLoaded;
    /**
     * True from the start of loadDailyDevotion until the value listener's f or a, or the child
     * listener's d, clears it; a call while it is true shows the pending-task snackbar instead of
     * attaching listeners again.
     */
    public boolean loading;
    /**
     * True while a timeout posted by startLoadTimeout is waiting; the value and child callbacks
     * cancel the post and clear it, and the timeout body does nothing once it is false.
     */
    public boolean timeoutPending;
    // The day's listeners that loadDailyDevotion added last; it removes them before adding new ones.
    public o_2 devotionQuery;
    public t devotionValueListener;
    public j.c.c.m.a devotionChildListener;
    public boolean notificationsLoaded;
    /**
     * True between onResume and onPause; database callbacks change flags and views only while it
     * is true, though they clear loading either way.
     */
    public boolean resumed;
    /**
     * Stays true unless onPurchaseResult sees a purchase at most 20 seconds old; restartActivity
     * passes it on so the restarted screen can show the restore toast.
     */
    public boolean restoredPurchase = true;
    public boolean adsFreeChecked;
    /**
     * Set by onInit on success and never reset; speakTexts will not speak while it is false.
     */
    public boolean ttsReady;
    /**
     * These two flags make the notification and update queries in loadDailyDevotion run at most
     * once per activity instance.
     */
    public boolean notificationCheckDone;
    public boolean updateCheckDone;
    public boolean bannerVisible;
    public boolean adsNotificationSeen;
    public boolean purchaseAllowed;
    public boolean dataRefreshed;
    public int listPosition;

    // widgets
    public ProgressBar progressBar;
    public AppCompatImageView cloudIcon;

    // utilities
    public NetworkChecker networkChecker;
    public DevotionFragment devotionFragment;
    public FavouriteFragment persistedFragment;
    /**
     * Dialogs kept so onConfigurationChanged can resize the ones that are showing; each is
     * replaced when its builder method runs again.
     */
    public DialogBuilder firebaseDialog;
    public DialogBuilder updateDialog;
    public DialogBuilder notificationDialog;
    public DialogBuilder changeLogDialog;
    public DialogBuilder premiumDialog;
    public DialogBuilder cardDialog;
    public DialogBuilder carrierDialog;
    public CreditCardForm creditCardForm;
    public AppCompatEditText expiryInput;
    public AppCompatEditText cvvInput;
    public j_2 database;
    /**
     * Card built by prepareCharge from the form fields and handed to chargeCard.
     */
    public i.a.a.n.b paymentCharge;
    /**
     * Created with the activity; onResume registers it only while no data has loaded.
     */
    public ConnectivityReceiver networkReceiver = new ConnectivityReceiver();
    /**
     * Main-thread handler that holds the load-timeout post.
     */
    public Handler handler = new Handler();
    public Runnable timeoutRunnable;
    public Fragment currentFragment;
    public FragmentManager fragmentManager;
    /**
     * Transaction last begun by showPage; it is null until showPage first runs, which is why the
     * handlers that clear the page check it first.
     */
    public FragmentTransaction fragmentTransaction;
    public SharedPreferences.Editor prefsEditor;
    public BillingManager billingHelper;
    public Snackbar noInternetSnackbar;
    public Snackbar timeoutSnackbar;
    public ProgressDialog progressDialog;
    public FrameLayout contentFrame;
    public FrameLayout adContainer;
    public CipherHelper cipher;
    public j.e.c.a drawer;

    public j.c.b.b.a.h_2 bannerAd;
    public Typeface fontRegular;
    public Typeface fontTitle;
    public AppBarLayout appBar;
    public SubtitleCollapsingToolbarLayout collapsingToolbar;
    public CoordinatorLayout container;

    // device stores
    public DevotionDatabase devotionStore;

    // listener
    public BillingManager.BillingListener billingListener = new BillingManager.BillingListener() {
        @Override
        public void onPurchaseResult(g_2 result, h_2 purchase) {
            showingSubPage = true;

            progressDialog.dismiss();
            // Only 0 leads to verification and a restart; 6 picks one of two restore-error
            // messages by connectivity; any other value shows result.b.
            int responseCode = result.a;
            if (responseCode == 0) {
                try {
                    String devId = cipher.decrypt("");
                    // Passes only when the static G check accepts the decrypted value together
                    // with purchase.a and purchase.b; otherwise the device vibrates and the
                    // invalid-purchase toast shows.
                    if (j.c.b.c.e0.h_2.G("" + devId, purchase.a, purchase.b)) {
                        // Both times are whole seconds and 20 is the cut-off: a purchase stamped
                        // at 1,000 s and checked at 1,015 s gives 15, a new purchase; checked at
                        // 1,030 s it gives 30, a restore.
                        long purchaseTime = TimeUnit.MILLISECONDS.toSeconds(purchase.c.optLong("purchaseTime"));
                        long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                        // a purchase made more than a few seconds ago is a restored one
                        restoredPurchase = (now - purchaseTime) > 20L;
                        // restartActivity does nothing unless cipher.isVerified(), so a failed
                        // verification leaves the user on this screen.
                        restartActivity(MainActivity.this);
                    } else {
                        vibrator.vibrate(80L);
                        showToast(getString(R.string.invalid_purchase));
                    }
                    progressDialog.dismiss();
                    return;
                } catch (IOException e) {
                    progressDialog.dismiss();
                    showToast(e.getMessage());
                }
            } else if (responseCode == 6) {
                if (networkChecker.isConnected()) {
                    showToast(getString(R.string.purchase_restore_error_2));
                } else {
                    showToast(getString(R.string.purchase_restore_error_1));
                }
            } else {
                showToast("Purchase restore failed:\n" + result.b);
            }
        }

        @Override
        public void onBillingReady() {
            // re-query purchase for existing
            BillingManager manager = billingHelper;
            QueryInventoryTask task = new QueryInventoryTask(manager);
            if (manager.billingReady) {
                task.run();
            } else {
                manager.startServiceConnection(task);
            }
        }
    };

    public j.e.c.a.c drawerListener = new j.e.c.a.c() {
        // Recomputes both badge texts from the store each time this callback fires: 1L and 2L are
        // the ids onCreate gives the favourite and cached items, so they get the bookmarked count
        // and the stored-day count.
        public void a(View view) {
            drawer.d(1L, new j.e.c.u.e(Integer.toString(devotionStore.getBookmarked().size())));
            drawer.d(2L, new j.e.c.u.e(Integer.toString(devotionStore.getDays().size())));
        }
    };

    public j.e.c.a.a_2 drawerItemClickListener = new j.e.c.a.a_2() {
        @Override
        public boolean a(View view, int position, j.e.c.w.i.b drawerItem) {
            // The cases match the ids onCreate assigns: 0 home, 1 favourites, 2 cached list, 3
            // settings and 4 remove ads, the last added only for free users.
            switch ((int) drawerItem.h()) {
                case 0:
                    // Home resets to the real current date moved into the app year; for example 1
                    // March of any year with app year 2020 gives day 61, because February 2020 has
                    // 29 days.
                    Calendar now = Calendar.getInstance();
                    now.set(Calendar.YEAR, getResources().getInteger(R.integer.app_year));
                    dayOfYear = now.get(Calendar.DAY_OF_YEAR);
                    dayOffset = 0;
                    // With no stored copy and no selected devotion the page is emptied and a
                    // status is shown; otherwise both the offline and timeout snackbars are
                    // dismissed and page 0 opens.
                    if (!isTodayCached() && Application.selectedDevotion == null) {
                        devotionLoaded = false;
                        if (fragmentTransaction != null) {
                            collapsingToolbar.setTitle(getString(R.string.app_name));
                            fragmentTransaction.detach(currentFragment);
                            fragmentTransaction.remove(currentFragment);
                            currentFragment = null;
                            contentFrame.removeAllViews();
                            // Online, the status depends on progress: data already arrived shows
                            // the missing-devotion snackbar, a shown timeout snackbar leaves the
                            // cloud icon, and otherwise the spinner shows. Offline shows the jump
                            // item, hides delete-all and shows the offline state.
                            if (isOnline()) {
                                if (dataLoaded) {
                                    if (!devotionLoaded) showMissingDevotion();
                                } else if (timeoutSnackbar != null && timeoutSnackbar.isShown()) {
                                    progressBar.setVisibility(View.GONE);
                                    cloudIcon.setImageResource(R.drawable.ic_cloud);
                                    cloudIcon.setVisibility(View.VISIBLE);
                                } else {
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                            } else {
                                optionsMenu.findItem(R.id.action_jump).setVisible(true);
                                optionsMenu.findItem(R.id.action_delete_all).setVisible(false);
                                showOfflineState(true);
                            }
                        }
                    } else {
                        devotionLoaded = true;
                        if (noInternetSnackbar != null && noInternetSnackbar.isShown()) {
                            noInternetSnackbar.dismiss();
                        }
                        if (timeoutSnackbar != null && timeoutSnackbar.isShown()) {
                            timeoutSnackbar.dismiss();
                        }
                        showPage(0, false, null);
                    }
                    break;

                case 1:
                    showPage(1, false, null);
                    break;

                case 2:
                    showPage(2, false, null);
                    break;

                case 3:
                    launchSettings(MainActivity.this);
                    break;

                case 4:
                    launchCarrierDialog(MainActivity.this);
                    break;
            }
            // Every drawer choice refreshes the menu and gives showInterstitialIfDue a chance to
            // act.
            invalidateOptionsMenu();
            showInterstitialIfDue();
            return false;
        }
    };

    /**
     * Passed to requestAudioFocus in speakTexts; focus changes are ignored.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {
    };

    /**
     * Builds the update dialog from model, with the description rendered from HTML, and stores it
     * in updateDialog even when it is not shown, so onConfigurationChanged can resize it.
     */
    public static void showUpdateDialog(MainActivity activity, UpdateModel model) {
        DialogBuilder builder = new DialogBuilder(activity, R.style.DialogTheme);
        builder.setHeaderImage(R.drawable.img2);
        builder.setHeaderHeight(85);
        builder.setOverlayAlpha(95);
        builder.setTitle(model.getUpdateTitle());
        builder.setTitleTypeface(activity.fontTitle);
        builder.setTitleTextSize(22.0F);
        builder.setMessage(Html.fromHtml(model.getUpdateDescription()));
        builder.setMessageTextSize(19.0F);
        builder.setPositiveButton(activity.getString(R.string.yes),
                (dialog, layout, view) -> activity.openUpdateLink(model, dialog, layout, view));
        builder.setNegativeButton(activity.getString(R.string.not_now), (dialog, layout, view) -> dialog.dismiss());
        DialogBuilder.DismissListener dismissListener = (dialog, which) -> activity.onUpdateDialogDismissed(dialog, which);
        builder.dialog.setOnDismissListener(dialogInterface -> builder.onDismiss(dismissListener, dialogInterface));
        builder.setMessageAppearance(R.style.DialogActionText);
        activity.updateDialog = builder;

        // The app_update_checked flag is committed when the dialog appears and removed by the
        // dismiss listener through clearUpdateFlag, so it stays set only while the dialog is up or
        // if the process ends first; while set, loadDailyDevotion skips the update query.
        if (!activity.isUpdateChecked()) {
            activity.updateDialog.dialog.show();
            activity.prefsEditor.putBoolean(activity.getString(R.string.app_update_checked), true).commit();
        }
    }

    public static void showNotificationDialog(MainActivity activity, NotificationModel notificationModel) {
        // Target 2 reaches everyone, 1 premium users and 0 the rest: a premium user gets no dialog
        // for target 0 and gets it for target 1 or 2.
        if ((Application.isPremium ? 1 : 0) == notificationModel.getTarget() || notificationModel.getTarget() == 2) {
            DialogBuilder builder = new DialogBuilder(activity, R.style.DialogTheme);
            // A forced notification cannot be cancelled by back or by a tap outside the dialog.
            builder.dialog.setCancelable(!notificationModel.isForced());
            builder.setHeaderImage(R.drawable.img2);
            builder.setHeaderHeight(85);
            builder.setOverlayAlpha(95);
            builder.setTitle(notificationModel.getTitle());
            builder.setTitleTypeface(activity.fontTitle);
            builder.setTitleTextSize(22.0F);
            builder.setMessage(Html.fromHtml(notificationModel.getMessage()));
            builder.setMessageTextSize(19.0F);
            DialogBuilder.DismissListener dismissListener =
                    (dialog, which) -> activity.onNotificationDialogDismissed(dialog, which);
            builder.dialog.setOnDismissListener(dialogInterface -> builder.onDismiss(dismissListener, dialogInterface));
            activity.notificationDialog = builder;

            // Each button exists only when its label is non-empty; the positive one opens the
            // model's link.
            String posBtnText = notificationModel.getPosBtnText();
            if (!posBtnText.isEmpty()) {
                activity.notificationDialog.setPositiveButton(posBtnText,
                        (dialog, layout, view) -> activity.openNotificationLink(notificationModel, dialog, layout, view));
            }

            String negBtnText = notificationModel.getNegBtnText();
            if (!negBtnText.isEmpty()) {
                activity.notificationDialog.setNegativeButton(negBtnText, (dialog, layout, view) -> dialog.dismiss());
            }

            // Uses app_notification_checked the same way as the update flag: committed on show,
            // removed on dismiss by onNotificationDialogDismissed.
            if (!activity.isNotificationChecked()) {
                DialogBuilder shown = activity.notificationDialog;
                shown.setMessageAppearance(R.style.DialogActionText);
                shown.dialog.show();
                activity.prefsEditor.putBoolean(activity.getString(R.string.app_notification_checked), true).commit();
            }
        }
    }

    public static void showOnceNotificationDialog(MainActivity activity, NotificationOnceModel notificationModel) {
        // Same audience rule as showNotificationDialog, but with no checked flag and no dismiss
        // listener, so every call with a matching target shows the dialog.
        if ((Application.isPremium ? 1 : 0) == notificationModel.getTarget() || notificationModel.getTarget() == 2) {
            DialogBuilder builder = new DialogBuilder(activity, R.style.DialogTheme);
            builder.dialog.setCancelable(!notificationModel.isForced());
            builder.setHeaderImage(R.drawable.img2);
            builder.setHeaderHeight(85);
            builder.setOverlayAlpha(95);

            // the title may carry HTML formatting
            Spanned title = Html.fromHtml(notificationModel.getTitle());
            // When DialogBuilder.headerShown is false the title goes into the second title view,
            // made visible in bold sans-serif with 16, 12, 16 and 2 dp margins.
            if (DialogBuilder.headerShown) {
                builder.title = builder.findView(R.id.dialog_title);
            } else {
                builder.title = builder.findView(R.id.dialog_title_2);
                builder.title.setVisibility(View.VISIBLE);
                builder.title.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                ((RelativeLayout.LayoutParams) builder.title.getLayoutParams()).setMargins(builder.dp(16),
                        builder.dp(12), builder.dp(16), builder.dp(2));
            }
            builder.title.setText(title);
            builder.setTitleTypeface(activity.fontTitle);
            builder.setTitleTextSize(22.0F);
            builder.setMessage(Html.fromHtml(notificationModel.getMessage()));
            builder.setMessageTextSize(19.0F);
            activity.notificationDialog = builder;

            // Positive opens SettingsActivity with the video extra, negative opens the remove-ads
            // flow, and neutral opens the model's link; each button exists only with a non-empty
            // label.
            String posBtnText = notificationModel.getPosBtnText();
            if (!posBtnText.isEmpty()) {
                activity.notificationDialog.setPositiveButton(posBtnText,
                        (dialog, layout, view) -> activity.openVideoSettings(dialog, layout, view));
            }

            String negBtnText = notificationModel.getNegBtnText();
            if (!negBtnText.isEmpty()) {
                activity.notificationDialog.setNegativeButton(negBtnText,
                        (dialog, layout, view) -> activity.openRemoveAds(dialog, layout, view));
            }

            String neuBtnText = notificationModel.getNeuBtnText();
            if (!neuBtnText.isEmpty()) {
                DialogBuilder shown = activity.notificationDialog;
                DialogBuilder.ButtonClickListener neutralListener =
                        (dialog, layout, view) -> activity.openOnceNotificationLink(notificationModel, dialog, layout, view);
                // The neutral button is wired by hand: its layout id depends on
                // DialogBuilder.customLayout and its first child holds the label.
                shown.toggleActionLayouts();
                shown.neutralLayout = shown.findView(DialogBuilder.customLayout
                        ? R.id.dialog_btn_neutral_layout2
                        : R.id.dialog_btn_neutral_layout1);
                shown.neutralLayout.setVisibility(View.VISIBLE);
                shown.neutralText = (AppCompatTextView) shown.neutralLayout.getChildAt(0);
                shown.neutralText.setText(neuBtnText);
                shown.neutralLayout.setOnClickListener(clicked -> shown.onNeutralClick(neutralListener, clicked));
            }

            DialogBuilder shown = activity.notificationDialog;
            shown.setMessageAppearance(R.style.DialogActionText);
            shown.dialog.show();
        }
    }

    /**
     * Relaunches this activity as a new task after clearing the old one, only when
     * cipher.isVerified(). Speech, the progress dialog and the interstitial chain are stopped
     * first. The isAdsRemoved extra makes onCreate show the ads-removed snackbar for a premium
     * user and makes speakTexts pick the restart-required message; isPurchaseRestore triggers the
     * restore toast.
     */
    public static void restartActivity(MainActivity activity) {
        if (activity.cipher.isVerified()) {
            TextToSpeech speech = SpeechAwareActivity.speech;
            if (speech != null) {
                speech.stop();
                SpeechAwareActivity.speech.shutdown();
            }
            activity.progressDialog.dismiss();
            interstitialHandler.removeCallbacks(interstitialRunnable);
            Bundle transitionBundle = ActivityOptions.makeCustomAnimation(activity, android.R.anim.fade_in,
                    android.R.anim.fade_out).toBundle();
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra(activity.getString(R.string.isAdsRemoved), true);
            intent.putExtra(activity.getString(R.string.isPurchaseRestore), activity.restoredPurchase);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.finish();
            ContextCompat.startActivity(activity, intent, transitionBundle);
        }
    }

    public static void dismissSnackbar(Snackbar snackbar, View view) {
        snackbar.dismiss();
    }

    /**
     * Builds and shows the dialog only while premiumDialog is null; once it is built, later calls
     * return without showing it.
     */
    public static void showPremiumDialog(MainActivity activity) {
        if (activity.premiumDialog == null) {
            DialogBuilder builder = new DialogBuilder(activity, R.style.DialogTheme);
            builder.setCustomView(R.layout.premium_info_dialog_layout);
            builder.setHeightRatio(2.0, Configuration.ORIENTATION_LANDSCAPE);
            builder.setPositiveButton(activity.getString(R.string.upgrade),
                    (dialog, layout, view) -> activity.onUpgradeClicked(dialog, layout, view));
            builder.setNegativeButton(activity.getString(R.string.cancel), (dialog, layout, view) -> dialog.dismiss());
            builder.setMessageAppearance(R.style.DialogActionText);
            builder.setActionBackgroundColor(R.color.layout_background);
            activity.premiumDialog = builder;
            builder.findLinearLayout(DialogBuilder.positiveLayoutId()).setBackgroundResource(R.drawable.premium_dialog_button);
            activity.premiumDialog.findLinearLayout(DialogBuilder.negativeLayoutId())
                    .setBackgroundResource(R.drawable.premium_dialog_button);
            activity.premiumDialog.dialog.show();
            ((AppCompatTextView) activity.premiumDialog.findView(R.id.textView1)).setTypeface(Typeface.SANS_SERIF,
                    Typeface.BOLD);
        }
    }

    public final void showExitPrompt() {
        // Each back press that reaches here shows a new long snackbar whose Yes action ends the
        // process.
        Snackbar snackbar = Snackbar.make(contentFrame,
                getString(R.string.exit_prompt), Snackbar.LENGTH_LONG);
        BaseTransientBottomBar.BaseCallback<Snackbar> dismissCallback = new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                // dismissed by timeout or swipe while offline and without a cached devotion
                if ((event == DISMISS_EVENT_SWIPE || event == DISMISS_EVENT_TIMEOUT) && !isTodayCached() && !networkChecker.isConnected()) {
                    // noInternetSnackbar is re-shown only if it already exists, with its text
                    // reset to the no-internet message.
                    if (noInternetSnackbar != null) {
                        cloudIcon.setImageResource(R.drawable.ic_cloud);
                        cloudIcon.setVisibility(View.VISIBLE);
                        noInternetSnackbar.setText(getString(R.string.no_internet));
                        noInternetSnackbar.show();
                    }
                }
            }
        };
        snackbar.addCallback(dismissCallback);

        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        snackbar.setAction(getString(R.string.yes), view -> {
            if (SpeechAwareActivity.speech != null) {
                SpeechAwareActivity.speech.stop();
                SpeechAwareActivity.speech.shutdown();
            }
            // A free user's premium_notification_count rises by one per exit and stops at 3: 0
            // becomes 1, 1 becomes 2, and 2 or 3 become 3. loadDailyDevotion queries premium
            // availability while it equals 2, that is between the second and third exits.
            if (!Application.isPremium) {
                int notificationCount = prefs.getInt(getString(R.string.premium_notification_count), 0);
                prefsEditor.putInt(getString(R.string.premium_notification_count),
                        (notificationCount < 2 ? notificationCount + 1 : 3)).commit();
            }
            // Clearing both checked flags lets the next launch query update and notification data
            // again; System.exit ends the process after finish.
            clearUpdateFlag();
            clearNotificationFlag();
            finish();
            System.exit(0);
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.snackbarActionColor));
        snackbar.show();
        invalidateOptionsMenu();

        // The check runs before the increment: prompts one to three raise the count to 3, the
        // fourth shows the help toast and leaves the count at 1, and the next toast comes on the
        // seventh.
        if (exitPromptCount == 3) {
            vibrator.vibrate(100L);
            Toast.makeText(this, getString(R.string.exit_prompt_help),
                    Toast.LENGTH_SHORT).show();
            exitPromptCount = 0;
        }
        exitPromptCount++;
    }

    public final void showCarrierDialog() {
        // Offline, the result is only a snackbar and a vibration.
        if (networkChecker.isConnected()) {
            DialogBuilder builder = new DialogBuilder(this);
            builder.setCustomView(R.layout.carrier_option_layout);
            builder.setHeaderImage(R.drawable.img2);
            builder.setHeaderHeight(80);
            builder.setOverlayColor(R.color.dialog_header_overlay_tint);
            builder.setTitle(getString(R.string.title_carrier_option));
            builder.setTitleTypeface(fontTitle);
            builder.setTitleTextSize(20.0F);

            // The selection goes back to -1 every time the dialog appears.
            DialogBuilder.ShowListener showListener = (dialog, which) -> selectedCarrier = -1;
            builder.dialog.setOnShowListener(dialogInterface -> builder.onShow(showListener, dialogInterface));
            carrierDialog = builder;

            // The dialog is shown before the list view is looked up in its custom view; the list
            // then gets two carriers in this order, and PaymentTypeClickListener handles taps.
            builder.dialog.show();
            ArrayList<Carrier> list = new ArrayList<>();
            list.add(new Carrier(R.drawable.google, getString(R.string.carrier_1)));
            list.add(new Carrier(R.drawable.paystack, getString(R.string.carrier_2)));
            CarrierListAdapter adapter = new CarrierListAdapter(this, list);
            ListView listView = carrierDialog.findView(R.id.listView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new PaymentTypeClickListener(this));
        } else {
            String text = getString(R.string.no_internet);
            showSnackbar(contentFrame, text);
            vibrator.vibrate(80L);
        }
    }

    public void signInAndLoad() {
        j.c.b.b.d.e googleApi = j.c.b.b.d.e.d_3;
        // googleApi.b(this) yields a status; a non-zero status for which i_2.f is true also shows
        // googleApi.d's dialog with request code 2404, its message set in the regular font.
        int gPlayServices = googleApi.b(this);
        if (gPlayServices != 0 && i_2.f(gPlayServices)) {
            Dialog dialog = googleApi.d(this, gPlayServices, 2404, null);
            dialog.show();
            TextView textView = dialog.findViewById(android.R.id.message);
            textView.setTypeface(Typeface.createFromAsset(getAssets(),
                    getString(R.string.font_regular)));
        }

        // Loading goes ahead only with status 0; any other status ends with the missing-services
        // toast.
        if (gPlayServices == 0) {
            database = j_2.a();
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
            // When firebaseAuth.f is null the spinner shows, and the task from c, given two
            // decrypted values, calls loadDailyDevotion on success and onLoadFailed on failure.
            // Otherwise loadDailyDevotion runs at once, so loading is already true when this
            // method returns.
            if (firebaseAuth.f == null) {
                progressBar.setVisibility(View.VISIBLE);
                j.c.b.b.k.h_2<j.c.c.k.c> signInTask = firebaseAuth.c(cipher.decrypt(""),
                        cipher.decrypt(""));
                j.c.b.b.k.e<j.c.c.k.c> successListener = result -> loadDailyDevotion();
                c0<j.c.c.k.c> task = (c0) signInTask;
                task.d(j.c.b.b.k.j_2.a, successListener);
                d failureListener = this::onLoadFailed;
                task.c(j.c.b.b.k.j_2.a, failureListener);
            } else {
                loadDailyDevotion();
            }
        } else {
            Toast.makeText(this, getString(R.string.google_play_services_missing),
                    Toast.LENGTH_LONG).show();
        }
    }

    public final void setupAdsConfig() {
        j.c.b.b.a.b0.b rewardedAd = Application.rewardedVideoAd;
        // Of this listener's callbacks only E0 acts; the rest are empty.
        j.c.b.b.a.b0.c adsListener = new j.c.b.b.a.b0.c() {
            @Override
            public void E0() {
                // E0 attaches an OnceNotificationListener to the child named by the version code
                // under the ads-notification reference while adsNotificationSeen is false.
                if (!adsNotificationSeen) {
                    o_2 notificationRef = getDevotionReference()
                            .i(getString(R.string.database_reference_ads_notification))
                            .i(Integer.toString(getResources().getInteger(R.integer.app_version_code)));
                    OnceNotificationListener listener = new OnceNotificationListener(MainActivity.this);
                    notificationRef.b(new j.c.c.m.x.b(notificationRef.a_4, listener, notificationRef.e()));
                }
            }

            @Override
            public void F0(yg yg) {
            }

            @Override
            public void H() {
            }

            @Override
            public void K() {
            }

            @Override
            public void j0(int errorCode) {
            }

            @Override
            public void r0() {
            }

            @Override
            public void t0() {
            }

            @Override
            public void u0() {
            }
        };
        ((gh) rewardedAd).c(adsListener);

        // A new rewarded call to b is made only when Application.adsFreeAvailable is set and
        // rewardedVideoAd exists with a() false.
        if (Application.adsFreeAvailable) {
            j.c.b.b.a.b0.b adLoader = Application.rewardedVideoAd;
            if (adLoader != null && !((gh) adLoader).a()) {
                ((gh) Application.rewardedVideoAd).b("", new e.a().a());
            }
        }
    }

    public final void loadDailyDevotion() {
        // The loading guard keeps a second set of listeners from being attached while one load is
        // waiting; the else branch only warns.
        if (!loading) {
            // Speech stops only when the day is not stored; a stored day keeps speaking through
            // the refresh.
            if (!isTodayCached()) {
                TextToSpeech speech = SpeechAwareActivity.speech;
                if (speech != null && speech.isSpeaking()) {
                    SpeechAwareActivity.speech.stop();
                }
            }

            loading = true;
            // The spinner shows for an unstored day on the devotion page or with no page; it stays
            // hidden for a stored day or on another page, for example the favourites page with an
            // unstored day.
            int progressVisibility = View.VISIBLE;
            if (!isTodayCached()) {
                if (currentFragment != null && !(currentFragment instanceof DevotionFragment)) {
                    progressVisibility = View.GONE;
                }
            } else {
                progressVisibility = View.GONE;
            }
            progressBar.setVisibility(progressVisibility);
            cloudIcon.setVisibility(View.GONE);

            // Path: the root from getDevotionReference, then database_reference_devotional, then
            // the day number, so day 61 reads child "61".
            o_2 devPathRef = getDevotionReference()
                    .i(getString(R.string.database_reference_devotional))
                    .i(Integer.toString(dayOfYear));
            if (devotionQuery != null) {
                devotionQuery.g(devotionValueListener);
                devotionQuery.f(devotionChildListener);
            }
            // Keeping this reference and both new listeners lets the next call detach them before
            // it moves to another day.
            devotionQuery = devPathRef;
            devotionValueListener = new t() {
                @Override
                public void f(j.c.c.m.b dataSnapshot) {
                    // The first value arrival while resumed also starts three side queries once
                    // per activity: anytime-premium settings for free users, premium availability,
                    // and checkAdsFreeStatus.
                    if (resumed) {
                        if (!notificationsLoaded) {
                            notificationsLoaded = true;

                            if (!Application.isPremium) {
                                getDevotionReference().i(getString(R.string.database_reference_miscellaneous))
                                        .i(getString(R.string.database_reference_anytime_premium_notify))
                                        .c(new SettingsStateListener(MainActivity.this));
                            }

                            // Premium availability is queried when premium_notification_count is
                            // 2, when the day is a multiple of 15, or for premium users: day 45
                            // qualifies by itself, day 46 only through the other two conditions.
                            if (prefs.getInt(getString(R.string.premium_notification_count), 0) == 2
                                    || dayOfYear % 15 == 0 || Application.isPremium) {
                                getDevotionReference().i(getString(R.string.database_reference_miscellaneous))
                                        .i(getString(R.string.database_reference_premium_available))
                                        .c(new OfflineUsageHandler(MainActivity.this));
                            }
                            checkAdsFreeStatus();
                        }

                        dataLoaded = true;
                        // A null dataSnapshot.a() is treated as no devotion for the day: the
                        // spinner hides, the missing-devotion snackbar shows on the devotion page
                        // or with no page, and the menu refreshes.
                        if (dataSnapshot.a() == null) {
                            devotionLoaded = false;
                            progressBar.setVisibility(View.GONE);
                            if (currentFragment == null || currentFragment instanceof DevotionFragment) {
                                showMissingDevotion();
                            }
                            invalidateOptionsMenu();
                        }

                        // Any arriving data cancels the pending timeout, so its retry snackbar
                        // never appears.
                        if (timeoutPending) {
                            handler.removeCallbacks(timeoutRunnable);
                            timeoutPending = false;
                        }
                    }

                    // loading clears even while paused, so a later resume can load again; free
                    // users outside an ads-free period run setupAdsConfig on every value arrival.
                    loading = false;
                    if (!Application.isPremium && !Application.adsFreePeriod) {
                        setupAdsConfig();
                    }
                }

                @Override
                public void a(j.c.c.m.c error) {
                    // On error only loading and the spinner are reset; a pending timeout still
                    // fires.
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                }
            };
            // The value listener is registered wrapped in s0, the child listener further down
            // wrapped in b, both on the same reference.
            devPathRef.b(new s0(devPathRef.a_4, devotionValueListener, devPathRef.e()));

            devotionChildListener = new j.c.c.m.a() {
                @Override
                public void a(j.c.c.m.c error) {
                    showToast(error.b);
                }

                @Override
                public void b(j.c.c.m.b dataSnapshot, String previousChild) {
                    if (resumed) {
                        DevotionModel devotion = j.c.c.m.x.z0.o.a.b(dataSnapshot.a_4.f.getValue(),
                                DevotionModel.class);
                        Application.loadedDevotion = devotion;
                        Application.selectedDevotion = devotion;
                        if (isDayCached(Integer.parseInt(devotion.getDay()))) {
                            devotionStore.updateDevotion(devotion);
                        }
                        if (currentFragment instanceof DevotionFragment) {
                            devotionFragment.updateViews();
                        }
                    }
                }

                @Override
                public void d(j.c.c.m.b dataSnapshot, String previousChild) {
                    // While resumed, d marks data and devotion as loaded and publishes the model,
                    // then either refreshes an existing stored copy or, for a new day, stores it
                    // and reveals the page.
                    if (resumed) {
                        dataLoaded = true;
                        devotionLoaded = true;

                        DevotionModel devotion = j.c.c.m.x.z0.o.a.b(dataSnapshot.a_4.f.getValue(),
                                DevotionModel.class);
                        Application.loadedDevotion = devotion;
                        Application.selectedDevotion = devotion;
                        if (isDayCached(Integer.parseInt(devotion.getDay()))) {
                            devotionStore.updateDevotion(devotion);
                            if (currentFragment instanceof DevotionFragment) {
                                if (devotionFragment != null) {
                                    devotionFragment.updateViews();
                                }
                            }
                        } else {
                            // New days are stored only while the cache preference is on, which is
                            // the default, and addDevotion reports success; only then is an open
                            // cached list updated.
                            if (prefs.getBoolean(getString(R.string.preference_key_cacheDevotion), true)
                                    && devotionStore.addDevotion(devotion)) {
                                if (currentFragment instanceof FavouriteFragment && fragmentTag.equals("per")) {
                                    // insert the new devotion in day order
                                    FavouriteFragment fragment = persistedFragment;
                                    // The first entry with a later day gives the slot: days 10,
                                    // 30, 50 with new day 40 insert at index 2; day 60 finds none
                                    // and appends at 3; an empty list inserts at 0; an equal day
                                    // lands after the existing one.
                                    int day = Integer.parseInt(devotion.getDay());
                                    int position = fragment.adapter.getItemCount();
                                    if (position != 0) {
                                        for (int i = 0; i < position; i++) {
                                            if (Integer.parseInt(fragment.devotions.get(i).getDay()) > day) {
                                                position = i;
                                                break;
                                            }
                                        }
                                    }
                                    persistedFragment.devotions.add(position, devotion);
                                    persistedFragment.adapter.notifyItemRangeInserted(position, 1);
                                    invalidateOptionsMenu();
                                }
                            }
                            // A newly stored day hides the spinner and cloud, updates the cached
                            // badge, and opens page 0 when the devotion page or no page is shown.
                            progressBar.setVisibility(View.GONE);
                            cloudIcon.setVisibility(View.GONE);
                            drawer.d(2L, new j.e.c.u.e(Integer.toString(devotionStore.getDays().size())));
                            if (currentFragment == null || currentFragment instanceof DevotionFragment) {
                                showPage(0, false, null);
                            }
                        }

                        if (timeoutPending) {
                            handler.removeCallbacks(timeoutRunnable);
                            timeoutPending = false;
                        }
                    }

                    // These snackbars are dismissed and loading cleared even while paused.
                    if (noInternetSnackbar != null && noInternetSnackbar.isShown()) {
                        noInternetSnackbar.dismiss();
                    }
                    if (timeoutSnackbar != null && timeoutSnackbar.isShown()) {
                        timeoutSnackbar.dismiss();
                    }

                    loading = false;
                }

                @Override
                public void c(j.c.c.m.b dataSnapshot, String previousChild) {
                }

                @Override
                public void e(j.c.c.m.b dataSnapshot) {
                }
            };
            devPathRef.b(new j.c.c.m.x.b(devPathRef.a_4, devotionChildListener, devPathRef.e()));

            // The update query runs once per instance, only with auto update on (default true) and
            // no update dialog pending, at the child named by the version code.
            if (!updateCheckDone) {
                updateCheckDone = true;
                if (prefs.getBoolean(getString(R.string.preference_key_auto_update), true) &&
                        !isUpdateChecked()) {
                    o_2 updateRef = getDevotionReference().i(getString(R.string.database_update_check_reference))
                            .i(Integer.toString(getResources().getInteger(R.integer.app_version_code)));
                    UpdateListener updateListener = new UpdateListener(this);
                    updateRef.b(new j.c.c.m.x.b(updateRef.a_4, updateListener, updateRef.e()));
                }
            }

            // The notification and interstitial-config listeners are attached once per instance;
            // the notification query is skipped while its checked flag is set.
            if (!notificationCheckDone) {
                notificationCheckDone = true;
                if (!isNotificationChecked()) {
                    o_2 notificationRef = getDevotionReference()
                            .i(getString(R.string.database_reference_user_notification))
                            .i(Integer.toString(getResources().getInteger(R.integer.app_version_code)));
                    NotificationListener notificationListener = new NotificationListener(this);
                    notificationRef.b(new j.c.c.m.x.b(notificationRef.a_4, notificationListener, notificationRef.e()));
                }

                // check for user interstitial timer
                o_2 interstitialRef = getDevotionReference().i(getString(R.string.database_reference_miscellaneous))
                        .i("ADS").i("INTERSTITIAL");
                AdConfigListener adConfigListener = new AdConfigListener(this);
                interstitialRef.b(new s0(interstitialRef.a_4, adConfigListener, interstitialRef.e()));
            }
        } else if (drawer.b() == 0L && !isTodayCached()) {
            vibrator.vibrate(80L);
            final String text = getString(R.string.pending_task);
            showSnackbar(contentFrame, text);

            if (!dataLoaded) {
                progressBar.setVisibility(View.VISIBLE);
                cloudIcon.setVisibility(View.GONE);
                new Handler().postDelayed(this::retryLoad, 10000L);
            }
        }
    }

    /*
    | show and dismiss alerts to the user when the card charge
    | succeeds or fails
    | */
    public final void chargeCard(i.a.a.n.b card) {
        // show the user a progress dialog
        progressDialog.setMessage(getString(R.string.connecting_paystack));
        progressDialog.show();

        // create a transaction/charge
        i.a.a.n.c charge = new i.a.a.n.c();
        // The email comes from a resource and must match Patterns.EMAIL_ADDRESS, or i.a.a.l.e is
        // thrown to the caller before the callback exists.
        String email = getString(R.string.dummy_email);
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            throw new i.a.a.l.e(email);
        }
        charge.c = email;
        charge.b = card;
        charge.d = 45000;

        // On failure both the progress dialog and the card dialog close before the error message
        // shows.
        i.a.a.a.a_2 transactionCallback = new i.a.a.a.a_2() {
            public void a(Throwable error, i.a.a.g_2 transaction) {
                // stop animation and dismiss dialog
                progressDialog.dismiss();
                cardDialog.dialog.dismiss();

                // show alert to user informing the user of the failed charge
                showToast(error.getMessage());
            }
        };

        p_2.j_2.W1();
        p_2.j_2.W1();
        // payWithCard assigns i.a.a.b.c just before calling here, so on that path this check
        // passes.
        if (i.a.a.b.c == null) {
            throw new IllegalStateException("No Public key found, please set the Public key.");
        }
        p_2.j_2.W1();
        String publicKey = i.a.a.b.c;
        i.a.a.a client = new i.a.a.a(publicKey);
        String clientKey = client.a;

        // Any exception from client.a or from starting the h_2 charge goes to the same failure
        // callback with a null transaction.
        try {
            client.a(clientKey);
            new i.a.a.h_2(this, charge, transactionCallback).b();
        } catch (Exception e) {
            transactionCallback.a(e, null);
        }
    }

    public final void checkAdsFreeStatus() {
        j.c.b.b.d.e googleApi = j.c.b.b.d.e.d_3;
        int gPlayServices = googleApi.b(this);
        if (gPlayServices != 0 && i_2.f(gPlayServices)) {
            Dialog dialog = googleApi.d(this, gPlayServices, 2404, null);
            dialog.show();
            TextView textView = dialog.findViewById(android.R.id.message);
            textView.setTypeface(Typeface.createFromAsset(getAssets(),
                    getString(R.string.font_regular)));
        }

        // As in signInAndLoad, only status 0 continues; any other status gives a toast and a
        // vibration.
        if (gPlayServices == 0) {
            // Premium users skip the query; for others the ads-free-available entry is read on
            // each call.
            if (!Application.isPremium) {
                // check ads free
                o_2 adsRef = getDevotionReference()
                        .i(getString(R.string.database_reference_miscellaneous))
                        .i(getString(R.string.database_reference_adsfree_available));
                t adsFreeListener = new t() {
                    @Override
                    public void f(j.c.c.m.b dataSnapshot) {
                        // A missing value leaves Application.adsFreeAvailable unchanged. Otherwise
                        // the string goes through Boolean.parseBoolean, so "true" in any letter
                        // case gives true and anything else, such as "yes", gives false.
                        if (dataSnapshot.a() != null) {
                            adsFreeChecked = true;
                            // parse string to boolean value
                            Application.adsFreeAvailable = Boolean.parseBoolean(
                                    j.c.c.m.x.z0.o.a.b(dataSnapshot.a_4.f.getValue(), String.class));

                            // load ads optimally
                            if (Application.adsFreeAvailable && !Application.adsFreePeriod) {
                                setupAdsConfig();
                            }
                        }
                    }

                    @Override
                    public void a(j.c.c.m.c error) {
                    }
                };
                adsRef.b(new s0(adsRef.a_4, adsFreeListener, adsRef.e()));
            }
        } else {
            showToast(getString(R.string.google_play_services_missing));
            vibrator.vibrate(80L);
        }
    }

    /**
     * True hides the spinner and shows the no-internet snackbar, false dismisses it; the cloud
     * icon appears only with true on the devotion page or with no page.
     */
    public final void showOfflineState(boolean show) {
        cloudIcon.setImageResource(R.drawable.ic_cloud);
        cloudIcon.setVisibility(
                show && (currentFragment == null || currentFragment instanceof DevotionFragment)
                        ? View.VISIBLE : View.GONE);

        // The snackbar is rebuilt on every call before its text is set.
        prepareNoInternetSnackbar();
        noInternetSnackbar.setText(getString(R.string.no_internet));
        if (show) {
            progressBar.setVisibility(View.GONE);
            noInternetSnackbar.show();
        } else {
            noInternetSnackbar.dismiss();
        }
    }

    /**
     * Opens page 0 (devotion), 1 (favourites, tag "fav") or 2 (cached list, tag "per") by
     * replacing the content frame, records the sub-page flag and passes extras as fragment
     * arguments. Page 0 keeps the previous tag, and any other id reuses the current fragment.
     */
    public void showPage(int pageId, boolean showSub, Bundle extras) {
        showingSubPage = showSub;
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (pageId) {
            case 0:
                currentFragment = new DevotionFragment();
                title = getString(R.string.app_name);
                break;

            case 1:
                currentFragment = new FavouriteFragment();
                title = getString(R.string.title_favourite);
                fragmentTag = "fav";
                break;

            case 2:
                currentFragment = new FavouriteFragment();
                title = getString(R.string.title_persisted);
                fragmentTag = "per";
                break;
        }

        // showInterstitialIfDue is called on every page change, before the commit.
        showInterstitialIfDue();

        Fragment fragment = currentFragment;
        if (extras != null) fragment.setArguments(extras);
        // replace the current page
        fragmentTransaction.replace(R.id.content_frame, fragment, fragmentTag);
        fragmentTransaction.commit();

        collapsingToolbar.setTitle(title);
        appBar.setExpanded(true, true);
        // Only the list pages set a white background; nothing here changes it back for page 0.
        if (!(currentFragment instanceof DevotionFragment)) {
            container.setBackgroundColor(ContextCompat.getColor(this,
                    android.R.color.white));
        }

        invalidateOptionsMenu();
    }

    /**
     * Indefinite snackbar whose OK action dismisses it; stored in noInternetSnackbar, which every
     * later use reads.
     */
    public final void prepareNoInternetSnackbar() {
        Snackbar snackbar = Snackbar.make(contentFrame,
                getString(R.string.no_internet), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.ok), this::dismissOfflineSnackbar);
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbarActionColor));
        noInternetSnackbar = snackbar;
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    /**
     * Reads the expiry as MM/YY: characters 0 to 2 give the month and 3 to 5 the year, so "07/25"
     * gives 7 and 25. It relies on validateCardInput having checked that format, which payWithCard
     * calls first.
     */
    public final boolean prepareCharge() {
        String cardNumber = creditCardForm.getCreditCard().cardNumber;
        int expiryMonth = Integer.parseInt(trimmedText(expiryInput)
                .substring(0, 2).trim());
        int expiryYear = Integer.parseInt(trimmedText(expiryInput)
                .substring(3, 5).trim());
        String cvv = trimmedText(cvvInput);
        // create a charge object
        paymentCharge = new i.a.a.n.b(cardNumber,
                Integer.valueOf(expiryMonth), Integer.valueOf(expiryYear), cvv);
        // payWithCard shows the card-number error when this returns false.
        return paymentCharge.b();
    }

    public void showSnackbar(View container, String text) {
        Snackbar snackbar = Snackbar.make(container, text, Snackbar.LENGTH_LONG);
        BaseTransientBottomBar.BaseCallback<Snackbar> callback = new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {

            }

            @Override
            public void onShown(Snackbar transientBottomBar) {

            }
        };
        snackbar.addCallback(callback);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        snackbar.show();
    }

    /**
     * Speaks each text in order, or stops speech when something is already being spoken.
     */
    public void speakTexts(ArrayList<String> texts) {
        String ttsLanguage = prefs.getString(getString(R.string.preference_key_tts_language), "0");
        // Preference "0", the default, uses the device locale; any other value uses US English.
        Locale locale = ttsLanguage.equals("0") ? getCurrentLocale() : Locale.US;
        int languageStatus = SpeechAwareActivity.speech.setLanguage(locale);
        if (languageStatus == TextToSpeech.LANG_MISSING_DATA ||
                languageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
            // The isAdsRemoved extra is present only after restartActivity, and then the message
            // asks for a restart instead of reporting an unsupported language.
            boolean restartLearned = getIntent().getBooleanExtra(getString(R.string.isAdsRemoved), false);
            vibrator.vibrate(80L);
            String unsupported = getString(restartLearned ? R.string.tts_restart_required :
                    R.string.tts_unsupported_language);
            showSnackbar(contentFrame, unsupported);
        } else if (ttsReady) {
            // A call while speaking acts as stop; the given texts are not queued.
            if (SpeechAwareActivity.speech.isSpeaking()) {
                SpeechAwareActivity.speech.stop();
            } else {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
                String pitchKey = getString(R.string.preference_key_tts_pitch_value);
                String rateKey = getString(R.string.preference_key_tts_speed_value);
                // Pitch and rate default to 1.0, the normal values; QUEUE_ADD appends each text so
                // they play in list order.
                float pitch = prefs.getFloat(pitchKey, 1.0f);
                float rate = prefs.getFloat(rateKey, 1.0f);

                int mode = TextToSpeech.QUEUE_ADD;
                SpeechAwareActivity.speech.setPitch(pitch);
                SpeechAwareActivity.speech.setSpeechRate(rate);
                for (String text : texts) {
                    SpeechAwareActivity.speech.speak(text, mode, null);
                }
            }
        } else {
            vibrator.vibrate(80L);
            String initFailed = getString(R.string.tts_initialization_failed);
            showToast(initFailed);
        }
    }

    /**
     * Checks fields in a fixed order and reports only the first problem: card number, expiry
     * present, month at most 12, MM/YY format, CVV present, CVV of at least three characters. Each
     * failure focuses the field, shows a snackbar in the card dialog and vibrates; only full
     * success returns true.
     */
    public final boolean validateCardInput() {
        // check validity if card number is valid..show snackbar
        if (creditCardForm.getCreditCard().cardNumber.isEmpty()) {
            creditCardForm.getCardEditText().requestFocus();
            showSnackbar(cardDialog.customContainer,
                    getString(R.string.error_card_number1));
        } else if (!trimmedText(expiryInput).isEmpty()) {
            // Anything but MM/YY goes on to the format message below, before any number is read.
            if (!trimmedText(expiryInput).matches("\\d\\d/\\d\\d")
                    || Integer.parseInt(trimmedText(expiryInput).substring(0, 2)) <= 12) {
                // Worked cases: "13/25" matches the pattern with month 13, so the month error
                // shows with the cursor after the month; "1/25" fails the pattern and gets the
                // format error; "07/25" moves on to the CVV checks.
                if (trimmedText(expiryInput).matches("\\d\\d/\\d\\d")) {
                    if (!trimmedText(cvvInput).isEmpty()) {
                        if (trimmedText(cvvInput).length() >= 3) {
                            return true;
                        } else {
                            showKeyboard(this, cvvInput);
                            cvvInput.requestFocus();
                            showSnackbar(cardDialog.customContainer,
                                    getString(R.string.error_card_cvv2));
                            cvvInput.setSelection(cvvInput.length());
                        }
                    } else {
                        cvvInput.requestFocus();
                        showSnackbar(cardDialog.customContainer,
                                getString(R.string.error_card_cvv));
                    }
                } else {
                    expiryInput.requestFocus();
                    showSnackbar(cardDialog.customContainer,
                            getString(R.string.error_card_date2));
                    expiryInput.setSelection(expiryInput.length());
                }
            } else {
                showKeyboard(this, expiryInput);
                expiryInput.requestFocus();
                showSnackbar(cardDialog.customContainer,
                        getString(R.string.error_card_month));
                expiryInput.setSelection(2);
            }
        } else {
            expiryInput.requestFocus();
            showSnackbar(cardDialog.customContainer,
                    getString(R.string.error_card_date));
        }

        vibrator.vibrate(80L);
        return false;
    }

    /**
     * Failure listener of the task started in signInAndLoad; loading is untouched because
     * loadDailyDevotion never ran.
     */
    public void onLoadFailed(Exception e) {
        cloudIcon.setImageResource(R.drawable.ic_cloud);
        cloudIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        String snackText = getString(R.string.database_connection_failed);
        showSnackbar(contentFrame, snackText);
    }

    public void retryLoad() {
        // Acts only while drawer.b() is 0L; the delayed retry posted by loadDailyDevotion arrives
        // here.
        if (drawer.b() == 0L) {
            try {
                if (isOnline()) {
                    devotionLoaded = false;
                    noInternetSnackbar.dismiss();
                    signInAndLoad();
                    // A timeout starts only if signInAndLoad already set loading, which happens
                    // when it calls loadDailyDevotion directly; when it must wait for the task
                    // from c, no timeout starts here.
                    if (!timeoutPending && loading) {
                        startLoadTimeout();
                    }
                } else {
                    vibrator.vibrate(80L);
                    showOfflineState(true);
                }
            } catch (Exception e) {
                // Any exception in this block is printed and otherwise ignored.
                e.printStackTrace();
            }
        }
    }

    public void dismissOfflineSnackbar(View view) {
        noInternetSnackbar.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then leaves a sub page for its list, then returns to
        // the day page from another drawer position, and only otherwise offers the exit prompt.
        j.e.c.j_2 drawerBuilder = drawer.a;
        DrawerLayout drawerLayout = drawerBuilder.o;
        // The open check reads the layout fields straight from the builder held in drawer.a.
        if (drawerLayout != null && drawerBuilder.p != null && drawerLayout.isDrawerOpen(drawerBuilder.v.intValue())) {
            j.e.c.j_2 openBuilder = drawer.a;
            DrawerLayout openLayout = openBuilder.o;
            if (openLayout != null) {
                openLayout.closeDrawer(openBuilder.v);
            }
        } else {
            // A sub page whose tag is neither "fav" nor "per" falls through to the exit prompt.
            if (showingSubPage) {
                if (fragmentTag.equals("fav")) {
                    showPage(1, false, null);
                    return;
                }
                if (fragmentTag.equals("per")) {
                    showPage(2, false, null);
                    return;
                }
            } else if (drawer.a() != 1) {
                // Any drawer.a() other than 1 resets the day from calendar before deciding.
                dayOffset = 0;
                dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                // With the day neither stored nor selected, the page is emptied and one status is
                // shown, as in the home drawer case.
                if (!isTodayCached() && Application.selectedDevotion == null) {
                    drawer.c(0L, false);
                    collapsingToolbar.setTitle(getString(R.string.app_name));
                    fragmentTransaction.detach(currentFragment);
                    fragmentTransaction.remove(currentFragment);
                    currentFragment = null;
                    contentFrame.removeAllViews();
                    // The spinner starts visible only offline; the branches below set it for each
                    // case.
                    progressBar.setVisibility(isOnline() ? View.GONE : View.VISIBLE);
                    if (dataLoaded) {
                        if (!devotionLoaded) {
                            showMissingDevotion();
                        }
                        return;
                    }
                    // Online without data: a shown timeout snackbar leaves the cloud icon,
                    // otherwise the spinner shows and the offline snackbar is dismissed. Offline:
                    // jump shown, delete-all hidden, offline state.
                    if (isOnline()) {
                        if (timeoutSnackbar != null && timeoutSnackbar.isShown()) {
                            progressBar.setVisibility(View.GONE);
                            cloudIcon.setImageResource(R.drawable.ic_cloud);
                            cloudIcon.setVisibility(View.VISIBLE);
                            return;
                        }
                        progressBar.setVisibility(View.VISIBLE);
                        showOfflineState(false);
                        return;
                    }
                    optionsMenu.findItem(R.id.action_jump).setVisible(true);
                    optionsMenu.findItem(R.id.action_delete_all).setVisible(false);
                    showOfflineState(true);
                    return;
                }
                drawer.c(0L, true);
                return;
            }
            showExitPrompt();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Portrait expands the app bar and landscape collapses it, both animated.
        appBar.setExpanded(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT, true);
        if (firebaseDialog != null && firebaseDialog.isShowing()) {
            firebaseDialog.updateScrollHeight(newConfig);
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.updateScrollHeight(newConfig);
        }
        if (notificationDialog != null && notificationDialog.isShowing()) {
            notificationDialog.updateScrollHeight(newConfig);
        }
        if (changeLogDialog != null && changeLogDialog.isShowing()) {
            changeLogDialog.updateScrollHeight(newConfig);
        }
        if (premiumDialog != null && premiumDialog.isShowing()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // in landscape the premium info scrolls within half of the screen height
                Display defaultDisplay = ((WindowManager) premiumDialog.context
                        .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getSize(point);
                premiumDialog.scrollView = premiumDialog.findView(DialogBuilder.customLayout
                        ? R.id.myScrollView
                        : R.id.scrollView);
                // With a display 1080 pixels tall this gives a scroll height of 540.
                premiumDialog.scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, point.y / 2));
            } else {
                premiumDialog.scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The navigation bar colour is set only on API 21 and above, where the call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, android.R.color.black));

        // Views and preferences come first, then the ads-free window, store and drawer, then
        // premium state, which decides whether ad, billing and progress-dialog objects exist, and
        // only then the first page.
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        cipher = new CipherHelper(this);
        // The engine goes into the static field shared by all speech code; onInit reports back to
        // this activity.
        SpeechAwareActivity.speech = new TextToSpeech(this, this);
        fontRegular = Typeface.createFromAsset(getAssets(), getString(R.string.font_regular));
        fontTitle = Typeface.createFromAsset(getAssets(), getString(R.string.font_iowan_old));
        appBar = findViewById(R.id.app_bar);
        progressBar = findViewById(R.id.progressBar);
        cloudIcon = findViewById(R.id.imageView);

        collapsingToolbar = findViewById(R.id.toolbar_layout);
        collapsingToolbar.setExpandedTitleTypeface(fontRegular);
        container = findViewById(R.id.container);
        contentFrame = findViewById(R.id.content_frame);

        // initialise global current day and date
        calendar = Calendar.getInstance();
        // The calendar moves into the app year. In that year dayOfYear is today's day; in any
        // other year DAY_OF_YEAR, set last, overrides the month, so dayOfYear becomes 1 and the
        // attention dialog is posted for three seconds later.
        calendar.set(Calendar.YEAR, getResources().getInteger(R.integer.app_year));
        // check current year
        int currYear = Calendar.getInstance().get(Calendar.YEAR);
        if (currYear == getResources().getInteger(R.integer.app_year)) {
            dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        } else {
            calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
            calendar.set(Calendar.DAY_OF_YEAR, 1);
            dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            new Handler().postDelayed(this::showAttentionDialog, 3000L);
        }

        // preference manager
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        String textSizeKey = getString(R.string.preference_key_textSize);

        // check for bible text font size
        if (!prefs.contains(textSizeKey)) {
            prefsEditor.putString(textSizeKey, "22");
            prefsEditor.commit();
        }

        // noInternetSnackbar is created before any path below can show or dismiss it.
        prepareNoInternetSnackbar();

        String startTime = prefs.getString(getString(R.string.ads_free_hours_start), "");
        String endTime = prefs.getString(getString(R.string.ads_free_hours_end), "");
        // The ads-free window is two encrypted millisecond times. Before the start or after the
        // end it is off, before the end it is on, and exactly at the end neither branch runs and
        // the earlier value stays. With start 1,000 and end 2,000, now 1,500 turns it on and 2,500
        // turns it off. An empty start or undecodable numbers leave Application.adsFreePeriod as
        // it was.
        if (!startTime.isEmpty()) {
            try {
            startTime = cipher.decrypt(startTime);
            endTime = cipher.decrypt(endTime);
            Calendar current = Calendar.getInstance();
            long startTimeMills = Long.parseLong(startTime);
            long endTimeMills = Long.parseLong(endTime);
            Date startDate = new Date(startTimeMills);
            Date endDate = new Date(endTimeMills);
            Date currentDate = current.getTime();
            if (currentDate.before(startDate) || endDate.before(currentDate)) {
                Application.adsFreePeriod = false;
            } else if (currentDate.before(endDate)) {
                Application.adsFreePeriod = true;
            }
            } catch (NumberFormatException ex) {
                // the stored times do not decode: no ads-free period
            }
        }

        fragmentManager = getSupportFragmentManager();
        // storage unit
        devotionStore = new DevotionDatabase(this);
        // internet reachability utility
        networkChecker = new NetworkChecker(this);
        // The device id is the Settings.Secure value named by a decrypted string; the premium
        // check and openSettings use it.
        Application.deviceId = Settings.Secure.getString(getContentResolver(),
                cipher.decrypt(""));
        // vibrator utility
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // sliding menu
        j.e.c.j_2 drawerBuilder = new j.e.c.j_2();
        drawerBuilder.f = findViewById(android.R.id.content);
        drawerBuilder.d = this;
        drawerBuilder.e = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        Activity drawerActivity = drawerBuilder.d;
        // d was assigned this just above, so the exception cannot be thrown here.
        if (drawerActivity == null) {
            throw new RuntimeException("please pass an activity first to use this call");
        }
        drawerBuilder.B = drawerActivity.getLayoutInflater().inflate(R.layout.penz_drawer_header, null, false);
        drawerBuilder.j_3 = toolbar;
        drawerBuilder.y = true;
        drawerBuilder.x = true;

        j.e.c.w.h_2 homeItem = new j.e.c.w.h_2();
        homeItem.x(getString(R.string.title_home));
        homeItem.y(ContextCompat.getColor(this, R.color.navigation_drawer_list_background_pressed));
        homeItem.B(-1);
        homeItem.A(-1);
        homeItem.w(R.drawable.ic_home);
        homeItem.z(R.drawable.ic_home);
        homeItem.p = fontRegular;
        homeItem.a_4 = 0L;
        homeItem.d_3 = true;
        drawerBuilder.U.b(new j.e.c.w.i.b[]{homeItem});

        j.e.c.w.h_2 persistedItem = new j.e.c.w.h_2();
        persistedItem.x(getString(R.string.title_persisted));
        persistedItem.y(ContextCompat.getColor(this, R.color.navigation_drawer_list_background_pressed));
        persistedItem.B(-1);
        persistedItem.A(-1);
        persistedItem.w(R.drawable.drawer_ic_cache);
        persistedItem.z(R.drawable.drawer_ic_cache);
        // Badges start from the store's counts; drawerListener, onResume and the child listener
        // refresh them.
        persistedItem.s = new j.e.c.u.e(Integer.toString(devotionStore.getDays().size()));
        j.e.c.u.a persistedBadge = new j.e.c.u.a();
        persistedBadge.c_3 = j.e.c.u.b.d(-1);
        j.e.c.u.b persistedBadgeColor = new j.e.c.u.b();
        persistedBadgeColor.b = R.color.colorAccent;
        persistedBadge.b = persistedBadgeColor;
        persistedItem.t_2 = persistedBadge;
        persistedItem.p = fontRegular;
        persistedItem.a_4 = 2L;
        persistedItem.d_3 = true;
        drawerBuilder.U.b(new j.e.c.w.i.b[]{persistedItem});

        j.e.c.w.h_2 favouriteItem = new j.e.c.w.h_2();
        favouriteItem.x(getString(R.string.title_favourite));
        favouriteItem.y(ContextCompat.getColor(this, R.color.navigation_drawer_list_background_pressed));
        favouriteItem.B(-1);
        favouriteItem.A(-1);
        favouriteItem.w(R.drawable.drawer_ic_favorite);
        favouriteItem.z(R.drawable.drawer_ic_favorite);
        favouriteItem.s = new j.e.c.u.e(Integer.toString(devotionStore.getBookmarked().size()));
        j.e.c.u.a favouriteBadge = new j.e.c.u.a();
        favouriteBadge.c_3 = j.e.c.u.b.d(-1);
        j.e.c.u.b favouriteBadgeColor = new j.e.c.u.b();
        favouriteBadgeColor.b = R.color.colorAccent;
        favouriteBadge.b = favouriteBadgeColor;
        favouriteItem.t_2 = favouriteBadge;
        favouriteItem.p = fontRegular;
        favouriteItem.a_4 = 1L;
        favouriteItem.d_3 = true;
        drawerBuilder.U.b(new j.e.c.w.i.b[]{favouriteItem});

        drawerBuilder.U.b(new j.e.c.w.i.b[]{new j.e.c.w.g_2()});

        j.e.c.w.h_2 settingsItem = new j.e.c.w.h_2();
        settingsItem.x(getString(R.string.action_settings));
        settingsItem.B(-1);
        settingsItem.w(R.drawable.ic_settings);
        settingsItem.p = fontRegular;
        settingsItem.a_4 = 3L;
        settingsItem.d_3 = false;
        drawerBuilder.U.b(new j.e.c.w.i.b[]{settingsItem});

        drawerBuilder.c0 = drawerListener;
        drawerBuilder.d0 = drawerItemClickListener;
        drawerBuilder.q = ContextCompat.getColor(this, R.color.navigationDrawerBackground);
        drawerBuilder.g0 = true;
        // The saved state is handed to the builder before drawer is built from it.
        drawerBuilder.k0 = savedInstanceState;
        drawer = drawerBuilder.a();

        // detect ads purchase
        String purchase = getSharedPreferences(getString(R.string.purchase),
                Context.MODE_PRIVATE).getString(getString(R.string.purchase), "");
        // The stored purchase string is compared, ignoring case, with two slices of the encrypted
        // device id whose bounds come from decrypted values. A match with the second slice sets
        // daysUnlocked; either match sets isPremium, which an empty purchase string never does. If
        // the bounds do not parse, both flags keep whatever value they held.
        try {
        String str = cipher.encrypt(Application.deviceId);
        String adsFreeKey = str.substring(Integer.parseInt(cipher.decrypt("")), Integer.parseInt(cipher.decrypt("")));
        String unlockKey = str.substring(Integer.parseInt(cipher.decrypt("")), Integer.parseInt(cipher.decrypt("")));
        boolean adsFreeMatch = purchase.equalsIgnoreCase(adsFreeKey);
        boolean unlockMatch = purchase.equalsIgnoreCase(unlockKey);
        Application.daysUnlocked = unlockMatch;
        Application.isPremium = purchase.length() > 0 && (adsFreeMatch || unlockMatch);
        } catch (NumberFormatException ex) {
            // the hidden key positions do not decode: not premium, nothing unlocked
        }

        // Free users get the remove-ads item, a progress dialog and the billing manager, and ads
        // only outside an ads-free period. Premium users instead see the ads-removed or
        // days-unlocked snackbar the launching intent asks for.
        if (!Application.isPremium) {
            j.e.c.w.h_2 removeAdItem = new j.e.c.w.h_2();
            removeAdItem.x(getString(R.string.action_remove_ads));
            removeAdItem.B(-1);
            removeAdItem.w(R.drawable.ic_remove_ads);
            removeAdItem.p = fontRegular;
            removeAdItem.a_4 = 4L;
            removeAdItem.d_3 = false;
            drawer.a.U.b(new j.e.c.w.i.b[]{removeAdItem});

            if (!Application.adsFreePeriod) {
                bannerAd = new j.c.b.b.a.h_2(this);
                bannerAd.setAdUnitId("");
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                // The banner width is the screen width in density-independent pixels, truncated:
                // 1080 pixels at density 2.75 gives 392.
                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;
                int adWidth = (int) (widthPixels / density);
                f_2 adSize = f_2.a(this, adWidth);
                bannerAd.setAdSize(adSize);
                adContainer = findViewById(R.id.ad_container);
                adContainer.addView(bannerAd);
                loadBannerAd();

                // The mode is fixed to 0 before the first interstitial call to c and the first
                // schedule.
                interstitialState = 0;

                final e adRequest = new e.a().a();
                interstitialAd = new k_2(this);
                interstitialAd.e("");
                interstitialAd.c(adRequest);
                // In mode 0, g() clears interstitialReady so showInterstitialIfDue waits for the
                // next run; in other modes it flags the interstitial as showing. a() clears that
                // flag and, for free users, passes adRequest to c again and restarts the schedule.
                interstitialAd.d(new j.c.b.b.a.c() {
                    @Override
                    public void a() {
                        if (interstitialState != 0) Application.interstitialShowing = false;
                        if (!Application.isPremium) {
                            interstitialAd.c(adRequest);
                            scheduleInterstitial();
                        }
                    }

                    @Override
                    public void g() {
                        if (interstitialState == 0) {
                            Application.interstitialReady = false;
                        } else {
                            Application.interstitialShowing = true;
                        }
                    }
                });
                // The rewarded object is created only here; setupAdsConfig, onPause, onResume and
                // onDestroy reach it through a cast to gh.
                Application.rewardedVideoAd = kk2.d().a(this);
                scheduleInterstitial();
            }

            // init progress dialog
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            // Init billing component
            billingHelper = new BillingManager(this, billingListener);
        } else {
            if (getIntent().getBooleanExtra(getString(R.string.isAdsRemoved), false)) {
                showSnackbar(contentFrame, getString(R.string.ads_removed));
            } else if (getIntent().getBooleanExtra(getString(R.string.isDaysUnlocked), false)) {
                showSnackbar(contentFrame, getString(R.string.days_unlocked));
            }
        }

        // initialise devotion view
        if (isTodayCached()) {
            devotionLoaded = true;
            Application.loadedDevotion = devotionStore.getByDay(dayOfYear);
            showPage(0, false, null);

            if (networkChecker.isConnected()) {
                signInAndLoad();
            }
        } else if (!isOnline()) {
            vibrator.vibrate(80L);
            showOfflineState(true);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            if (networkReceiver == null) {
                signInAndLoad();
            }
        }

        View headerView = drawer.a.B;
        // Only the third tap matters; later taps keep counting past 3 and change nothing.
        headerView.setOnClickListener(clicked -> {
            titleTapCount++;
            if (titleTapCount == 3) {
                AppCompatTextView title3 = headerView.findViewById(R.id.textView3);
                title3.setVisibility(View.VISIBLE);
            }
        });

        // apply custom typefaces
        AppCompatTextView headerTitle = headerView.findViewById(R.id.textView1);
        AppCompatTextView headerSubtitle = headerView.findViewById(R.id.textView2);

        headerTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        headerSubtitle.setTypeface(fontRegular, Typeface.ITALIC);

        if (getIntent().getBooleanExtra(getString(R.string.isPurchaseRestore), false)) {
            showToast(getString(R.string.purchase_restore_success));
        }

        // show update info
        String versionNow = getString(R.string.app_version);
        String storedVersion = prefs.getString(getString(R.string.version_pref), "");
        boolean showChangeLog;
        if (storedVersion.equals("")) {
            // first run: remember the version without showing the change log
            prefsEditor.putString(getString(R.string.version_pref), versionNow).commit();
            showChangeLog = false;
        } else if (!storedVersion.equals(versionNow)) {
            showChangeLog = prefsEditor.putString(getString(R.string.version_pref), versionNow).commit();
        } else {
            showChangeLog = false;
        }

        if (showChangeLog) {
            String text = "<strong>Daily Manna " + getString(R.string.app_year) +
                    "</strong><br /><em>(version " + getString(R.string.app_version) + ") </em><p/>" +
                    "<font color=#f49320><strong>WHAT'S NEW</strong></font><br />- Bug fix";

            DialogBuilder builder = new DialogBuilder(this, R.style.DialogTheme);
            builder.setHeaderHeight(85);
            builder.setHeaderImage(R.drawable.img2);
            builder.setOverlayAlpha(90);
            builder.setTitle("CHANGE LOG");
            builder.setTitleTypeface(fontTitle);
            builder.setTitleTextSize(22.0F);
            builder.setMessage(Html.fromHtml(text));
            builder.setPositiveButton(getString(R.string.ok), (dialog, layout, button) -> dialog.dismiss());

            // Dismissal stores the version again and, with a stored day, shows the bible-text tip
            // if it has not been learned.
            DialogBuilder.DismissListener dismissListener = (dialog, which) -> {
                prefsEditor.putString(getString(R.string.version_pref),
                        getString(R.string.app_version)).commit();
                if (isTodayCached() && !prefs.getBoolean(getString(R.string.isbibletextlearned), false)) {
                    showToast(getString(R.string.bible_text_info));
                }
            };
            builder.dialog.setOnDismissListener(dialogInterface -> builder.onDismiss(dismissListener, dialogInterface));
            changeLogDialog = builder;

            builder.setMessageAppearance(R.style.DialogActionText);
            changeLogDialog.dialog.show();
        } else if (isTodayCached()) {
            if (!prefs.getBoolean(getString(R.string.isbibletextlearned), false)) {
                showToast(getString(R.string.bible_text_info));
            }
            if (!prefs.getBoolean(getString(R.string.isfullscreenlearned), false)) {
                showToast(getString(R.string.fullscreen_view_info));
            }
        }

        Bundle extras = getIntent().getExtras();
        // An intent carrying the title key opens a dialog built from its extras. Labels default to
        // yes and not now, and an extra set to an empty label leaves that button out. The positive
        // button opens the market-link extra, defaulting to store_link followed by the package
        // name.
        if (extras != null && extras.keySet().contains(getString(R.string.firebase_key_title))) {
            String title = extras.getString(getString(R.string.firebase_key_title), "");
            String message = extras.getString(getString(R.string.firebase_key_message), "");

            DialogBuilder builder = new DialogBuilder(this, R.style.DialogTheme);
            builder.setHeaderImage(R.drawable.img2);
            builder.setHeaderHeight(85);
            builder.setOverlayAlpha(95);
            builder.setTitle(title);
            builder.setTitleTypeface(fontTitle);
            builder.setTitleTextSize(22.0F);
            builder.setMessage(Html.fromHtml(message));
            builder.setMessageTextSize(19.0F);
            firebaseDialog = builder;

            String posBtnText = extras.getString(getString(R.string.firebase_key_posBtn), getString(R.string.yes));
            if (!posBtnText.isEmpty()) {
                firebaseDialog.setPositiveButton(posBtnText, (dialog, layout, button) -> {
                    dialog.dismiss();
                    String market_link = extras.getString(getString(R.string.firebase_key_market_link),
                            getString(R.string.store_link) + getPackageName());
                    if (!market_link.isEmpty()) {
                        openStoreLink(market_link);
                    }
                });
            }

            String negBtnText = extras.getString(getString(R.string.firebase_key_negBtn), getString(R.string.not_now));
            if (!negBtnText.isEmpty()) {
                firebaseDialog.setNegativeButton(negBtnText, (dialog, layout, button) -> dialog.dismiss());
            }

            firebaseDialog.setMessageAppearance(R.style.DialogActionText);
            firebaseDialog.dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause keeps the receiver once data has loaded: it is released here (listener is set
        // when it is registered).
        if (dataLoaded && networkReceiver != null && networkReceiver.listener != null)
            unregisterReceiver(networkReceiver);
        // A pending timeout is cancelled so its runnable does not reach the views after
        // destruction.
        if (timeoutPending) {
            timeoutPending = false;
            handler.removeCallbacks(timeoutRunnable);
        }
        // The banner and interstitial are created together in onCreate, so the interstitial chain
        // is cancelled inside the banner check. The rewarded object's U6 call runs under its lock
        // on c after d.f is cleared, and a RemoteException is only logged.
        j.c.b.b.a.i_2 banner = bannerAd;
        if (banner != null) {
            banner.a();
            j.c.b.b.a.b0.b rewardedAd = Application.rewardedVideoAd;
            if (rewardedAd != null) {
                gh rewardedImpl = (gh) rewardedAd;
                synchronized (rewardedImpl.c) {
                    rewardedImpl.d.f = null;
                    if (rewardedImpl.a != null) {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            rewardedImpl.a.U6(new j.c.b.b.e.b<>(this));
                        } catch (RemoteException e) {
                            j.c.b.b.d.r.e.K2("#007 Could not call remote method.", e);
                        }
                    }
                }
            }
            interstitialHandler.removeCallbacks(interstitialRunnable);
        }
        BillingManager manager = billingHelper;
        if (manager != null) {
            // end the billing client connection
            j.a.a.a.d client = (j.a.a.a.d) manager.billingClient;
            try {
                client.d_3.a();
                if (client.g != null) {
                    j.a.a.a.d.a connection = client.g;
                    synchronized (connection.f) {
                        connection.h = null;
                        connection.g = true;
                    }
                }
                if (client.g != null && client.f != null) {
                    j.c.b.b.g.i.b.e("BillingClient", "Unbinding from service.");
                    client.e.unbindService(client.g);
                    client.g = null;
                }
                client.f = null;
                if (client.q != null) {
                    client.q.shutdownNow();
                    client.q = null;
                }
            } catch (Exception e) {
                String error = String.valueOf(e);
                j.c.b.b.g.i.b.h("BillingClient",
                        "There was an exception while ending connection: " + error);
            } finally {
                client.a_4 = 3;
            }
        }

        // Speech is stopped and shut down last.
        TextToSpeech speech = SpeechAwareActivity.speech;
        if (speech != null) {
            speech.stop();
            SpeechAwareActivity.speech.shutdown();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            // The day is recomputed from the real date in the app year, and its month and day are
            // copied into calendar so a later back press keeps today. A stored day opens at once;
            // online clears the page, loads and starts a timeout; offline shows the offline state.
            case R.id.action_today_devotion:
                dayOffset = 0;
                Calendar calendarNow = Calendar.getInstance();
                calendarNow.set(Calendar.YEAR, getResources().getInteger(R.integer.app_year));
                dayOfYear = calendarNow.get(Calendar.DAY_OF_YEAR);
                calendar.set(Calendar.MONTH, calendarNow.get(Calendar.MONTH));
                calendar.set(Calendar.DAY_OF_MONTH, calendarNow.get(Calendar.DAY_OF_MONTH));
                if (isDayCached(dayOfYear)) {
                    progressBar.setVisibility(View.VISIBLE);
                    devotionLoaded = true;
                    dayOffset = 0;
                    if (noInternetSnackbar != null && noInternetSnackbar.isShown()) {
                        noInternetSnackbar.dismiss();
                    }
                    if (timeoutSnackbar != null && timeoutSnackbar.isShown()) {
                        timeoutSnackbar.dismiss();
                    }

                    drawer.c(0L, false);
                    showPage(0, false, null);
                } else if (isOnline()) {
                    devotionLoaded = false;
                    noInternetSnackbar.dismiss();
                    drawer.c(0L, false);
                    getSupportActionBar().setTitle(getString(R.string.app_name));
                    if (fragmentTransaction != null) {
                        fragmentTransaction.detach(currentFragment);
                        fragmentTransaction.remove(currentFragment);
                    }
                    currentFragment = null;
                    contentFrame.removeAllViews();
                    signInAndLoad();
                    if (!timeoutPending && loading) {
                        startLoadTimeout();
                    }
                } else {
                    vibrator.vibrate(80L);
                    showOfflineState(true);
                }
                invalidateOptionsMenu();
                showInterstitialIfDue();
                break;

            case R.id.action_jump:
                // The picker opens on the current dayOfYear in the app year; a one-time toast
                // explains it, and the chosen date goes to onDateSelected.
                Calendar now = Calendar.getInstance();
                now.set(Calendar.YEAR, getResources().getInteger(R.integer.app_year));
                now.set(Calendar.DAY_OF_YEAR, dayOfYear);
                DatePickerDialog datePicker = new DatePickerDialog(this,
                        this::onDateSelected,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                datePicker.setOnShowListener(shownDialog -> {
                    if (!prefs.getBoolean(getString(R.string.is_date_picker_notified), false)) {
                        prefsEditor.putBoolean(getString(R.string.is_date_picker_notified), true).commit();
                        showToast(getString(R.string.learn_dp));
                    }
                });
                datePicker.setOnDismissListener(DialogDismissListener.INSTANCE);
                datePicker.show();
                break;

            case R.id.action_settings:
                openSettings();
                break;

            case R.id.action_remove_ads:
                showCarrierDialog();
                break;

            default:
                break;
        }

        // The menu is refreshed after every item, and the superclass call supplies the return
        // value.
        invalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing resumed makes the database callbacks skip screen updates until onResume.
        resumed = false;
        // Speech keeps going only when the fullscreen page was launched; initValues clears that
        // flag.
        if (!Application.fullscreenLaunched) stopSpeechOnActivity(this);
        // For free users the banner gets c() and the rewarded object gets K3 with this activity
        // wrapped, under its lock.
        if (!Application.isPremium) {
            j.c.b.b.a.i_2 banner = bannerAd;
            if (banner != null) banner.c();
            j.c.b.b.a.b0.b rewardedAd = Application.rewardedVideoAd;
            if (rewardedAd != null) {
                gh rewardedImpl = (gh) rewardedAd;
                synchronized (rewardedImpl.c) {
                    if (rewardedImpl.a != null) {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            rewardedImpl.a.K3(new j.c.b.b.e.b<>(this));
                        } catch (RemoteException e) {
                            j.c.b.b.d.r.e.K2("#007 Could not call remote method.", e);
                        }
                    }
                }
            }
        }
        // The receiver is unregistered here only while no data has loaded, matching onResume,
        // which registers it only in that state; once data has loaded, onDestroy unregisters it.
        if (!dataLoaded && networkReceiver != null)
            unregisterReceiver(networkReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // In an ads-free period the banner is hidden; otherwise free users' banner gets d() and
        // the rewarded object X1.
        if (Application.adsFreePeriod) {
            if (bannerAd != null) bannerAd.setVisibility(View.GONE);
        } else if (!Application.isPremium) {
            j.c.b.b.a.i_2 banner = bannerAd;
            if (banner != null) banner.d();
            j.c.b.b.a.b0.b rewardedAd = Application.rewardedVideoAd;
            if (rewardedAd != null) {
                gh rewardedImpl = (gh) rewardedAd;
                synchronized (rewardedImpl.c) {
                    if (rewardedImpl.a != null) {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            rewardedImpl.a.X1(new j.c.b.b.e.b<>(this));
                        } catch (RemoteException e) {
                            j.c.b.b.d.r.e.K2("#007 Could not call remote method.", e);
                        }
                    }
                }
            }
        }
        // Before data has loaded, the receiver listens for connectivity changes with this activity
        // as listener; afterwards every resume calls signInAndLoad, and the loading guard keeps
        // those calls from stacking.
        if (!dataLoaded) {
            networkReceiver.listener = this;
            registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        } else {
            signInAndLoad();
        }
        // The offline-copy message shows once: the flag is cleared before the snackbar appears.
        if (Application.offlineCopySaved) {
            Application.offlineCopySaved = false;
            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                    getString(R.string.devotion_offline_available), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(getString(R.string.ok), view -> dismissSnackbar(snackbar, view));
            snackbar.setActionTextColor(ContextCompat.getColor(this,
                    R.color.snackbarActionColor));
            snackbar.show();
        }
        // The cached badge is refreshed on every resume.
        drawer.d(2L, new j.e.c.u.e(Integer.toString(devotionStore.getDays().size())));
    }

    /**
     * Posted three seconds after onCreate when the device year differs from the app year.
     */
    public void showAttentionDialog() {
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setHeaderImage(R.drawable.img2);
        dialogBuilder.setHeaderHeight(85);
        dialogBuilder.setOverlayColor(R.color.dialog_header_overlay_tint);
        dialogBuilder.setTitle("ATTENTION");
        dialogBuilder.setTitleTypeface(fontTitle);
        dialogBuilder.setTitleTextSize(22.0F);
        dialogBuilder.setMessage("This app is designed to run on 2020 calendar. " +
                "When used in a different calendar year some features may not work correctly.");
        dialogBuilder.setPositiveButton(getString(R.string.ok), (dialog, layout, view) -> dialog.dismiss());

        dialogBuilder.setMessageAppearance(R.style.DialogActionText);
        dialogBuilder.dialog.show();
    }

    public void rootView(View view) {
        // Each tap posts its own one-second reset, so two taps count only when the second comes
        // within a second of the first: taps at 0 and 400 ms open the page, but taps at 0 and
        // 1,200 ms do not, because the reset at 1,000 ms zeroes the count. A third quick tap makes
        // 3 and does nothing.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                rootTapCount = 0;
                handler.removeCallbacks(this);
            }
        }, 1000L);

        // a double tap opens the devotion in fullscreen
        rootTapCount++;
        if (rootTapCount == 2) {
            // The flag stops onPause from ending speech as the fullscreen page opens; the scroll
            // offsets and the day travel with the intent.
            Application.fullscreenLaunched = true;
            stopSpeechOnActivity(new FullscreenActivity());
            int[] scrollPosition = {devotionFragment.scrollView.getScrollX(),
                    devotionFragment.scrollView.getScrollY()};
            Bundle transitionBundle = ActivityOptions.makeCustomAnimation(this,
                    android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
            Intent textIntent = new Intent(this, FullscreenActivity.class);
            textIntent.putExtra(getString(R.string.scroll_position_extra), scrollPosition);
            textIntent.putExtra(getString(R.string.day_of_year_extra), dayOfYear);
            ContextCompat.startActivity(this, textIntent, transitionBundle);
        }
    }

    public void onDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only dates in the app year are accepted. Days more than two ahead of today are refused
        // unless Application.daysUnlocked is set: with today at day 61, day 63 is allowed and day
        // 64 refused, while past days always pass.
        if (year == getResources().getInteger(R.integer.app_year)) {
            Calendar now = Calendar.getInstance();
            now.set(Calendar.YEAR, getResources().getInteger(R.integer.app_year));
            final int DAY_OF_YEAR = now.get(Calendar.DAY_OF_YEAR);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DATE, dayOfMonth);
            int selectedDay = calendar.get(Calendar.DAY_OF_YEAR);
            if ((selectedDay - DAY_OF_YEAR) > 2 && !Application.daysUnlocked) {
                showToast(getString(R.string.calendar_devotion_not_ready));
                // vibrate device
                vibrator.vibrate(80L);
            } else if (isDayCached(selectedDay)) {
                // A stored day opens at once and signInAndLoad refreshes it without a timeout; an
                // unstored day online clears the page and loads with a timeout; offline shows the
                // offline state.
                progressBar.setVisibility(View.VISIBLE);
                devotionLoaded = true;
                dayOfYear = selectedDay;
                dayOffset = 0;
                if (noInternetSnackbar != null && noInternetSnackbar.isShown()) {
                    noInternetSnackbar.dismiss();
                }
                if (timeoutSnackbar != null && timeoutSnackbar.isShown()) {
                    timeoutSnackbar.dismiss();
                }
                drawer.c(0L, false);
                showPage(0, false, null);
                signInAndLoad();
            } else if (isOnline()) {
                devotionLoaded = false;
                dayOfYear = selectedDay;
                noInternetSnackbar.dismiss();
                drawer.c(0L, false);
                collapsingToolbar.setTitle(getString(R.string.app_name));
                if (fragmentTransaction != null) {
                    if (currentFragment != null) {
                        fragmentTransaction.detach(currentFragment);
                        fragmentTransaction.remove(currentFragment);
                    }
                }
                currentFragment = null;
                contentFrame.removeAllViews();
                signInAndLoad();
                if (!timeoutPending && loading) {
                    startLoadTimeout();
                }
            } else {
                vibrator.vibrate(80L);
                showOfflineState(true);
            }

            invalidateOptionsMenu();
        } else {
            showToast(getString(R.string.invalid_calendar_chosen));
            // vibrate device
            vibrator.vibrate(80L);
        }
    }

    public void payWithCard(Dialog dialog, LinearLayout layout, AppCompatTextView view) {
        // Assigns i.a.a.b.c, which chargeCard requires to be non-null, then validates the form,
        // builds the card and charges it; a card that prepareCharge rejects only shows the
        // card-number error.
        i.a.a.b.c = "";
        if (validateCardInput()) {
            if (prepareCharge()) {
                chargeCard(paymentCharge);
            } else {
                showSnackbar(cardDialog.customContainer,
                        getString(R.string.error_card_number2));
                vibrator.vibrate(80L);
            }
        }
    }

    public static void launchSettings(MainActivity activity) {
        activity.openSettings();
    }

    public static void dismissDialog(Dialog dialog, LinearLayout layout, AppCompatTextView view) {
        dialog.dismiss();
    }

    public static void launchCarrierDialog(MainActivity activity) {
        activity.showCarrierDialog();
    }

    /**
     * Acts only for free users outside an ads-free period in mode 0: with a() true and
     * interstitialReady set it calls g(); with both b() and a() false it passes a fresh e.a().a()
     * to c and restarts the schedule; with a() true but the flag unset it does nothing.
     */
    public static void showInterstitialIfDue() {
        if (!Application.isPremium) {
            if (!Application.adsFreePeriod) {
                if (interstitialState == 0) {
                    if (interstitialAd.a() && Application.interstitialReady) {
                        interstitialAd.g();
                    } else {
                        if (!interstitialAd.b() && !interstitialAd.a()) {
                            interstitialAd.c(new e.a().a());
                            scheduleInterstitial();
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels any pending run and posts a new one after the mode's duration in seconds, so a
     * duration of 30 posts after 30,000 ms.
     */
    public static void scheduleInterstitial() {
        if (interstitialHandler != null) {
            interstitialHandler.removeCallbacks(interstitialRunnable);
        }

        interstitialHandler = new Handler();
        int delay = (interstitialState == 0 ? Application.transitionDuration : Application.interstitialDuration) * 1000;
        interstitialHandler.postDelayed(interstitialRunnable, delay);
    }

    public void focusEmptyCardField(CreditCard card) {
        // Moves focus to the first empty field after the card number: expiry if empty, else the
        // CVV if empty; nothing happens when both are filled.
        if (trimmedText(expiryInput).isEmpty()) {
            showKeyboard(this, expiryInput);
            expiryInput.requestFocus();
        } else if (!trimmedText(cvvInput).isEmpty()) {
            return;
        } else {
            showKeyboard(this, cvvInput);
            cvvInput.requestFocus();
        }
    }

    public void openVideoSettings(Dialog dialog, LinearLayout layout, AppCompatTextView view) {
        dialog.dismiss();
        Intent intent = new Intent(this, SettingsActivity.class);
        // The settings screen receives video_intent_extra set to true.
        intent.putExtra(getString(R.string.video_intent_extra), true);
        startActivity(intent);
    }

    public void openRemoveAds(Dialog dialog, LinearLayout layout, AppCompatTextView view) {
        dialog.dismiss();
        // Premium users are skipped; for others the remove-ads menu action runs, which
        // onOptionsItemSelected turns into showCarrierDialog.
        if (!Application.isPremium) {
            optionsMenu.performIdentifierAction(R.id.action_remove_ads, 0);
        }
    }

    public void openOnceNotificationLink(NotificationOnceModel model, Dialog dialog, LinearLayout layout,
                                         AppCompatTextView view) {
        dialog.dismiss();
        String link = model.getLink();
        if (!link.isEmpty()) {
            openStoreLink(link);
        }
    }

    public void onNotificationDialogDismissed(Dialog dialog, int which) {
        clearNotificationFlag();
    }

    public void openNotificationLink(NotificationModel model, Dialog dialog, LinearLayout layout,
                                     AppCompatTextView view) {
        dialog.dismiss();
        String link = model.getLink();
        if (!link.isEmpty()) {
            openStoreLink(link);
        }
    }

    public final void openStoreLink(String link) {
        // Any failure to start the view intent, such as no app able to open the link, ends in a
        // vibration and the store-not-found toast.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (Exception e) {
            vibrator.vibrate(80L);
            showToast(getString(R.string.storeNotFound));
        }
    }

    public void openUpdateLink(UpdateModel model, Dialog dialog, LinearLayout layout, AppCompatTextView view) {
        dialog.dismiss();
        openStoreLink(model.getUpdateLink());
    }

    public final void openSettings() {
        // The settings screen gets, through Application.selectedDevotion, the stored devotion for
        // the current day or the last loaded one if that day is not stored, plus the device id.
        Application.selectedDevotion = devotionStore.getByDay(dayOfYear);
        if (Application.selectedDevotion == null) {
            Application.selectedDevotion = Application.loadedDevotion;
        }
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra(getString(R.string.app_id), Application.deviceId);
        startActivity(intent);
    }

    public final void clearNotificationFlag() {
        // The flag is removed rather than set to false; isNotificationChecked reads a missing key
        // as false, and clearUpdateFlag works the same way.
        if (isNotificationChecked()) {
            prefsEditor.remove(getString(R.string.app_notification_checked)).commit();
        }
    }

    public void onUpdateDialogDismissed(Dialog dialog, int which) {
        clearUpdateFlag();
    }

    public final void clearUpdateFlag() {
        if (isUpdateChecked()) {
            prefsEditor.remove(getString(R.string.app_update_checked)).commit();
        }
    }

    public final void loadBannerAd() {
        // Passes a fresh e.a().a() to banner.b, and the listener's f() reveals the container if it
        // is not already shown.
        j.c.b.b.a.i_2 banner = bannerAd;
        if (banner != null) {
            banner.b(new e.a().a());
            bannerAd.setAdListener(new j.c.b.b.a.c() {
                @Override
                public void f() {
                    if (!adContainer.isShown()) {
                        bannerVisible = true;
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Formats a day of the app year with the date_format pattern in the current locale; day 61 in
     * 2020 is 1 March.
     */
    public String formatDayDate(int dayOfYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, getResources().getInteger(R.integer.app_year));
        calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);

        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.date_format), getCurrentLocale());
        return sdf.format(date);
    }

    public Locale getCurrentLocale() {
        // API 24 and above take the first configured locale; older versions use the single legacy
        // locale field.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return getResources().getConfiguration().getLocales().get(0);
        } else {
            return getResources().getConfiguration().locale;
        }
    }

    /**
     * Reuses the no-internet snackbar with the missing-devotion text, so this message replaces
     * that one.
     */
    public final void showMissingDevotion() {
        cloudIcon.setImageResource(R.drawable.ic_cloud);
        cloudIcon.setVisibility(View.VISIBLE);
        prepareNoInternetSnackbar();
        noInternetSnackbar.setText(getString(R.string.missing_devotion));
        progressBar.setVisibility(View.GONE);
        noInternetSnackbar.show();
    }

    public j.c.c.m.g_2 getDevotionReference() {
        // Root of every query: the database is fetched lazily, then the children named by the
        // daily-manna and app-year resources are taken.
        if (database == null) {
            database = j_2.a();
        }

        return database.b().i(getString(R.string.database_reference_daily_manna))
                .i(getString(R.string.database_reference_app_year));
    }

    public final String trimmedText(AppCompatEditText editText) {
        return editText.getText().toString().trim();
    }

    public final void startLoadTimeout() {
        // Posts a 45-second timeout. If no data has arrived by then, it hides the spinner, shows
        // the cloud icon on the devotion page or with no page, vibrates only if resumed, and shows
        // an indefinite snackbar whose retry action loads again and starts a fresh timeout.
        timeoutPending = true;
        timeoutRunnable = () -> {
            // The flag decides, not the post: a callback that clears timeoutPending turns a late
            // run into a no-op.
            if (timeoutPending) {
                if (resumed) {
                    vibrator.vibrate(80L);
                }
                timeoutPending = false;
                progressBar.setVisibility(View.GONE);
                Fragment shown = currentFragment;
                if (shown == null || shown instanceof DevotionFragment) {
                    cloudIcon.setImageResource(R.drawable.ic_cloud);
                    cloudIcon.setVisibility(View.VISIBLE);
                }
                timeoutSnackbar = Snackbar.make(contentFrame,
                        getString(R.string.connection_timeout), Snackbar.LENGTH_INDEFINITE);

                timeoutSnackbar.setAction(getString(R.string.retry), view ->
                {
                    signInAndLoad();
                    cloudIcon.setVisibility(View.GONE);
                    Fragment current = currentFragment;
                    if (current == null || current instanceof DevotionFragment) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    startLoadTimeout();
                });
                timeoutSnackbar.getView().setBackgroundColor(ContextCompat.getColor(this,
                        R.color.colorPrimaryDark));
                timeoutSnackbar.show();
            }
        };
        handler.postDelayed(timeoutRunnable, 45000);
    }

    public void showKeyboard(Context context, View view) {
        InputMethodManager mgr = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no view, a new blank view receives the request; focus is cleared afterwards.
        if (view == null) {
            view = new View(context);
        }
        mgr.showSoftInput(view, 0);
        view.clearFocus();
    }

    public boolean isTodayCached() {
        return devotionStore.getDays().contains(dayOfYear);
    }

    public boolean isDayCached(int day) {
        return devotionStore.getDays().contains(day);
    }

    public void showToast(String toastText) {
        Toast.makeText(this, toastText, Toast.LENGTH_LONG).show();
    }

    public boolean isFavourite(int dayOfYear) {
        DevotionModel devotion = devotionStore.getByDay(dayOfYear);
        return devotion != null && devotion.isFavourite();
    }

    public final boolean isOnline() {
        return networkChecker.isConnected();
    }

    public boolean isNotificationChecked() {
        return prefs.getBoolean(getString(R.string.app_notification_checked), false);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with ViewPumpContextWrapper so inflated views pass through
        // ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    public boolean isUpdateChecked() {
        return prefs.getBoolean(getString(R.string.app_update_checked), false);
    }

    public void onUpgradeClicked(Dialog dialog, LinearLayout layout, AppCompatTextView view) {
        dialog.dismiss();
        showCarrierDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // optionsMenu stays null until this runs; the drawer, back and dialog handlers use it
        // afterwards.
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onInit(int status) {
        // Only success sets ttsReady; after a failed start, speakTexts shows the
        // initialisation-failed toast.
        if (status == TextToSpeech.SUCCESS) {
            ttsReady = true;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Premium users never see the remove-ads item.
        menu.findItem(R.id.action_remove_ads).setVisible(!Application.isPremium);
        return super.onPrepareOptionsMenu(menu);
    }

    public static void initValues() {
        // Clearing the fullscreen flag lets onPause stop speech again.
        Application.fullscreenLaunched = false;
    }

    public static void activatePremium(MainActivity activity) {
        // Goes through restartActivity, so the restart still needs cipher verification.
        restartActivity(activity);
    }

    public boolean isOfflineMode() {
        // True only when offline with a stored copy of the current day.
        return !isOnline() && isTodayCached();
    }
}

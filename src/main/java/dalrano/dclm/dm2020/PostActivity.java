/*
 * Lets an administrator view, edit and publish the devotional entry for one day of the configured
 * app year. onCreate binds eight input fields and a draft store, then initFirebase connects and
 * calls loadDevotion. loadDevotion attaches dataListener and postListener to that day's location,
 * which fill the fields, and starts accessKeyLoader, which keeps accessKey current. The Post
 * button runs a chain of confirm dialogs that ends in submitCheckAction, which compares the typed
 * or remembered key with accessKey before submitPost writes the fields. Listener pairs are handed
 * back to their locations on day changes, failed writes and onDestroy.
 */
package dalrano.dclm.dm2020;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.auth.FirebaseAuth;

import j.c.b.b.d.i_2;
import j.c.b.b.k.c0;
import j.c.b.b.k.d;
import j.c.b.b.k.e;
import j.c.b.b.k.h_2;
import j.c.c.m.c;
import j.c.c.m.f_2;
import j.c.c.m.g_2;
import j.c.c.m.j_2;
import j.c.c.m.o_2;
import j.c.c.m.t;
import j.c.c.m.x.s0;
import j.c.c.m.x.z0.n_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.devotion.ui.CipherHelper;
import app.devotion.ui.DialogBuilder;

public class PostActivity extends AppCompatActivity {

    /**
     * Fixed slot order that every method relies on: 0 title, 1 text, 2 passage, 3 key verse, 4
     * message, 5 thought, 6 reading, 7 administrator key. Slot 7 is only checked against accessKey
     * and is never posted or saved in a draft.
     */
    public AppCompatEditText[] fieldViews = new AppCompatEditText[8];
    public ProgressDialog progressDialog;
    public Vibrator vibrator;
    public Typeface typeface;
    public Calendar calendar;
    public g_2 devotionRef;
    /**
     * Day number within the app year; it selects both the location that is read and the location
     * that is written, and it changes only in pickDay.
     */
    public int dayOfYear;
    /**
     * True when the fields show the HTML-rendered form of the entry; it is saved with drafts and
     * chooses the format menu item's title.
     */
    public boolean htmlMode;

    public SharedPreferences draftPrefs;
    public SharedPreferences.Editor draftEditor;
    public DevotionModel devotion;

    /**
     * accessKey mirrors the remote key as delivered by accessKeyLoader's listener. storedKey is
     * set only after a successful write, so later posts can skip typing the key until the remote
     * value changes.
     */
    public String accessKey, storedKey;
    /**
     * The location and listener from the latest accessKeyLoader run, kept so the next run and
     * onDestroy can hand the same pair back.
     */
    public o_2 keyRef;
    public t keyListener;

    public j_2 database;

    @Override
    @SuppressLint("CommitPrefEdits")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the extra set to true, the activity leaves before any view or field is set up.
        // onDestroy copes with this because devotionRef and keyRef are still null.
        if (!getIntent().getBooleanExtra(getString(R.string.post_intent_extra), false)) {
            closeActivity(this);
            return;
        }

        setContentView(R.layout.activity_post);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Application.postScreenOn = true;

        calendar = Calendar.getInstance();
        // Today's month and day are moved into the app year, so the date opens on the same
        // calendar day of that year. For example, 1 March gives day 60 in a non-leap year.
        calendar.set(Calendar.YEAR, getResources().getInteger(R.integer.app_year));
        dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_iowan_old));

        AppCompatTextView textView = findViewById(R.id.date);
        Date date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.date_format), getLocale());
        textView.setText(dateFormat.format(date));

        AppCompatButton postBtn = findViewById(R.id.btn_post);
        postBtn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        postBtn.setOnClickListener(buttonClickListener);

        fieldViews[0] = findViewById(R.id.topic);
        fieldViews[1] = findViewById(R.id.text);
        fieldViews[2] = findViewById(R.id.text_passage);
        fieldViews[3] = findViewById(R.id.key_verse);
        fieldViews[4] = findViewById(R.id.message);
        fieldViews[5] = findViewById(R.id.daily_thought);
        fieldViews[6] = findViewById(R.id.bible_reading);
        fieldViews[7] = findViewById(R.id.access);

        // A single editor is kept for the activity's lifetime; save, delete and commit all go
        // through it.
        draftPrefs = getSharedPreferences(getString(R.string.draft), Context.MODE_PRIVATE);
        draftEditor = draftPrefs.edit();

        initFirebase();
    }

    /**
     * Runs from onCreate, and again from pickDay when no day has loaded yet. A result code of 0 is
     * treated as available; any other code ends with a vibration and toast instead of a load.
     */
    public final void initFirebase() {
        database = j_2.a();

        j.c.b.b.d.e googleAvailability = j.c.b.b.d.e.d_3;
        int code = googleAvailability.b(this);
        boolean isAvailable = code == 0;

        if (!isAvailable && i_2.f(code)) {
            Dialog play = googleAvailability.d(this, code, 2404, null);
            // The message view is looked up only after show(), when the dialog has built its
            // content, and is then restyled with the app font.
            play.show();
            ((TextView)(play.findViewById(android.R.id.message)))
                    .setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.font_regular)));
        }

        if (isAvailable) {
            final FirebaseAuth auth = FirebaseAuth.getInstance();
            // When auth.f is null, the code takes the path that shows progress and waits for
            // auth.c to succeed before loading. Otherwise it loads at once.
            if (auth.f == null) {
                progressDialog.setMessage(getString(R.string.connecting_server));
                progressDialog.show();

                CipherHelper cipher = new CipherHelper(this);
                String key = cipher.decrypt("wO0qpu99Ls0G6Nr25Ji6lQ==");
                String value = cipher.decrypt("bzynPML1ii2Qawjv3lfSIA==");
                h_2<j.c.c.k.c> signIn = auth.c(key, value);
                // Uses the current dayOfYear when the task completes, so a day chosen in the
                // meantime is respected.
                e<j.c.c.k.c> onSignedIn = authResult -> loadDevotion(dayOfYear);
                c0<j.c.c.k.c> signInTask = (c0) signIn;
                signInTask.d(j.c.b.b.k.j_2.a, onSignedIn);
                // On failure the progress dialog is closed and nothing loads, so devotionRef stays
                // null and the next pickDay retries initFirebase.
                d onSignInFailed = e -> {
                    progressDialog.dismiss();
                    vibrator.vibrate(80);
                    showToast(e.getMessage());
                };
                signInTask.c(j.c.b.b.k.j_2.a, onSignInFailed);
            } else {
                loadDevotion(dayOfYear);
            }
        } else {
            vibrator.vibrate(80);
            showToast(getString(R.string.google_play_services_missing));
        }
    }

    /**
     * Reuses the progress dialog if it is already showing, for example after sign-in, so only one
     * dialog is ever visible. It also reruns accessKeyLoader, which replaces the previous key
     * listener rather than adding another.
     */
    public final void loadDevotion(int day_of_year) {
        progressDialog.setMessage(getString(R.string.fetching_data));
        if (!progressDialog.isShowing()) progressDialog.show();

        devotionRef = getDevotionRef().i(Integer.toString(day_of_year));
        devotionRef.d(dataListener);
        devotionRef.a(postListener);

        accessKeyLoader.run();
    }

    /**
     * Its only visible effect is the empty-location case: an absent value means no entry exists
     * for the day, so the fields are cleared and the progress dialog is closed here, because
     * postListener will never close it.
     */
    public t dataListener = new t() {
        @Override
        public void f(j.c.c.m.b snapshot) {
            if (snapshot.a() == null) {
                progressDialog.dismiss();
                vibrator.vibrate(80);
                clearFieldsAction.run();
                showToast("Post not found");
            }
        }

        @Override
        public void a(c error) {
            progressDialog.dismiss();
            vibrator.vibrate(80);
            showToast(error.b);
        }
    };

    /**
     * Its d and b callbacks both decode the snapshot into a DevotionModel and refill the fields in
     * plain mode. Only d closes the progress dialog. The c callback ignores its event.
     */
    public j.c.c.m.a postListener = new j.c.c.m.a() {
        @Override
        public void e(j.c.c.m.b snapshot) {
            showToast("This post was deleted");
        }

        @Override
        public void d(j.c.c.m.b snapshot, String s) {
            progressDialog.dismiss();
            devotion = j.c.c.m.x.z0.o.a.b(snapshot.a_4.f.getValue(), DevotionModel.class);
            // Always refills in plain form and resets htmlMode to false, so any unposted edits in
            // the fields are overwritten.
            fillFields(devotion, false);
        }

        @Override
        public void b(j.c.c.m.b snapshot, String s) {
            devotion = j.c.c.m.x.z0.o.a.b(snapshot.a_4.f.getValue(), DevotionModel.class);
            fillFields(devotion, false);
        }

        @Override
        public void a(c error) {
            showToast(error.b);
        }

        @Override
        public void c(j.c.c.m.b snapshot, String s) {}
    };

    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_post) {
                boolean hasEmpty = false;

                // The loop stops at the first empty or whitespace-only field and focuses it. The
                // key field counts too, so an empty key also raises the warning before the key
                // check.
                for (AppCompatEditText field : fieldViews) {
                    String text = field.getText().toString().trim();
                    if (text.isEmpty()) {
                        hasEmpty = true;
                        vibrator.vibrate(80);
                        field.requestFocus();
                        break;
                    }
                }

                if (hasEmpty) {
                    // The confirm chain runs warning, then submitAction, then the format check,
                    // then submitCheckAction. Cancel at any step stops it.
                    showConfirmDialog("WARNING", "One or more field(s) is empty, Do you wish to ignore this and proceed to posting?", submitAction);
                } else {
                    formatCheckAction.run();
                }
            }
        }
    };

    public Runnable submitAction = new Runnable() {
        @Override
        public void run() {
            formatCheckAction.run();
        }
    };

    public Runnable formatCheckAction = new Runnable() {
        @Override
        public void run() {
            showConfirmDialog("FORMAT CHECK", "Have you ensured that your post is formatted in HTML?", submitCheckAction);
        }
    };

    public Runnable submitCheckAction = new Runnable() {
        @Override
        public void run() {
            // Branch one: no remembered key and nothing typed. Branch two passes when accessKey is
            // known and either the remembered key equals it or the trimmed typed text does. For
            // example, storedKey null with typed " k1 " and accessKey "k1" submits. Everything
            // else reports a missing or invalid key.
            if (storedKey == null && getFieldText(fieldViews[7]).trim().isEmpty()) {
                vibrator.vibrate(80);
                fieldViews[7].requestFocus();
                showToast("Please enter administrator key");
            } else if (accessKey != null && (storedKey != null && storedKey.equals(accessKey) || accessKey.equals(getFieldText(fieldViews[7]).trim()))) {
                submitPost(PostActivity.this, collectFormFields(PostActivity.this));
            } else {
                if (accessKey == null) {
                    vibrator.vibrate(80);
                    showToast("Access key not yet obtained");
                } else {
                    vibrator.vibrate(80);
                    fieldViews[7].requestFocus();
                    showToast("Invalid administrator key");
                }
            }
        }
    };

    /**
     * Keys come from string resources and the day is stored as text. Field values are taken
     * untrimmed, and slot 7 is left out so the key is never written.
     */
    public static Map collectFormFields(PostActivity activity) {
        Map<String, String> map = new HashMap<>();
        map.put(activity.getString(R.string.devotional_reference_day), Integer.toString(activity.dayOfYear));
        map.put(activity.getString(R.string.devotional_reference_title), activity.getFieldText(activity.fieldViews[0]));
        map.put(activity.getString(R.string.devotional_reference_text), activity.getFieldText(activity.fieldViews[1]));
        map.put(activity.getString(R.string.devotional_reference_passage), activity.getFieldText(activity.fieldViews[2]));
        map.put(activity.getString(R.string.devotional_reference_key_verse), activity.getFieldText(activity.fieldViews[3]));
        map.put(activity.getString(R.string.devotional_reference_message), activity.getFieldText(activity.fieldViews[4]));
        map.put(activity.getString(R.string.devotional_reference_thought), activity.getFieldText(activity.fieldViews[5]));
        map.put(activity.getString(R.string.devotional_reference_reading), activity.getFieldText(activity.fieldViews[6]));
        return map;
    }

    public static void submitPost(PostActivity activity, Map postValues) {
        // dataListener and postListener are handed to devotionRef through g and f, as in pickDay
        // and onDestroy, before the write starts. onDataUpdateFailed and the reload after success
        // hand them back through d and a.
        activity.devotionRef.g(activity.dataListener);
        activity.devotionRef.f(activity.postListener);

        activity.progressDialog.setMessage(activity.getString(R.string.posting_data));
        activity.progressDialog.show();

        // The write goes one level below the day's location, under the child named by
        // database_push_reference.
        g_2 pushRef = activity.getDevotionRef().i(Integer.toString(activity.dayOfYear))
                .i(activity.getString(R.string.database_push_reference));

        // Merge the values into the push reference and schedule the write
        Object plainValues = j.c.c.m.x.z0.o.a.f(postValues);
        j.c.c.m.x.z0.m_2.d(plainValues instanceof Map, "");
        Map updates = (Map) plainValues;
        j.c.c.m.x.c merge = j.c.c.m.x.c.k(n_2.a(pushRef.b, updates));
        j.c.c.m.x.z0.g_2 completion = j.c.c.m.x.z0.m_2.i(null);
        pushRef.a_4.q(new f_2(pushRef, merge, completion, updates));

        // The completion's task is the only result of the write; its success and failure callbacks
        // run onDataUpdated or onDataUpdateFailed on the activity.
        h_2 updateTask = (h_2) completion.a_4;
        e<Void> onUpdated = activity::onDataUpdated;
        c0 task = (c0) updateTask;
        task.d(j.c.b.b.k.j_2.a, onUpdated);
        d onUpdateFailed = activity::onDataUpdateFailed;
        task.c(j.c.b.b.k.j_2.a, onUpdateFailed);
    }

    private void onDataUpdated(Void aVoid) {
        progressDialog.dismiss();
        showToast("Post successfully updated");
        // The key that just worked is remembered, so the next submit passes without the field as
        // long as accessKey is unchanged.
        storedKey = accessKey;

        clearFieldsAction.run();
        // Clearing first and then reloading makes the fields show what the server now holds. It
        // also reattaches both listeners and refreshes the key listener.
        loadDevotion(dayOfYear);
    }

    private void onDataUpdateFailed(Exception e) {
        // Repeats loadDevotion's d and a calls without a fetch or progress reset, so the typed
        // fields stay for another try.
        devotionRef.d(dataListener);
        devotionRef.a(postListener);
        progressDialog.dismiss();
        vibrator.vibrate(80);
        showToast(e.getMessage());
    }

    public Runnable clearDraftAction = new Runnable() {
        @Override
        public void run() {
            draftEditor.clear();
            // commit() writes synchronously and returns whether it succeeded; the menu is then
            // rebuilt so save shows again.
            showToast(draftEditor.commit() ? "Draft deleted" : "Failed to delete draft");
            invalidateOptionsMenu();
        }
    };

    /**
     * Clears all eight slots, including the key field, then returns focus to the title.
     */
    public Runnable clearFieldsAction = () -> {
        for (AppCompatEditText field : fieldViews) {
            field.setText("");
        }
        fieldViews[0].requestFocus();
    };

    public Runnable exitAction = () -> closeActivity(this);

    public Runnable accessKeyLoader = new Runnable() {
        @Override
        public void run() {
            // Resource-named path to the key location; the listener's f callback decodes its value
            // into accessKey as a String.
            o_2 reference = database.b()
                    .i(getString(R.string.database_reference_daily_manna))
                    .i(getString(R.string.database_reference_app_year))
                    .i(getString(R.string.database_reference_miscellaneous))
                    .i(getString(R.string.database_reference_post_update_key));

            t postListener = new t() {
                @Override
                public void f(j.c.c.m.b snapshot) {
                    accessKey = j.c.c.m.x.z0.o.a.b(snapshot.a_4.f.getValue(), String.class);
                }

                @Override
                public void a(c error) {}
            };

            // Register the listener on the key's location in place of the last load's, so that
            // accessKey follows the key while the editor is open
            if (keyRef != null) keyRef.g(keyListener);
            keyRef = reference;
            keyListener = postListener;
            reference.b(new s0(reference.a_4, postListener, reference.e()));
        }
    };

    public static void closeActivity(PostActivity activity) {
        // Goes through the back dispatcher, whose fallback is the framework's default back
        // handling, not the onBackPressed override below, so the unsaved-data prompt is not shown
        // twice.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Only Yes runs the action, after dismissing the dialog; Cancel just dismisses. Actions
     * chained through this method therefore each open their own dialog.
     */
    public final void showConfirmDialog(String title, String message, Runnable action) {
        DialogBuilder builder = new DialogBuilder(this, R.style.DialogTheme);
        builder.setHeaderImage(R.drawable.img2);
        builder.setHeaderHeight(80);
        builder.setOverlayColor(R.color.dialog_header_overlay_tint);
        builder.setTitle(title);
        builder.setTitleTextSize(21f);
        builder.setTitleTypeface(typeface);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.yes), (dialog, layout, textView) -> {
            dialog.dismiss();
            action.run();
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, layout, textView) -> dialog.dismiss());
        builder.setMessageAppearance(R.style.DialogActionText);
        builder.dialog.show();
    }

    public void pickDay(View view) {
        new DatePickerDialog(this, (v, year, month, dayOfMonth) -> {
            // Dates outside the app year are rejected. If no day has loaded yet, the pick only
            // retries initFirebase and the chosen date is dropped.
            if (year == getResources().getInteger(R.integer.app_year)) {
                if (devotionRef == null) {
                    initFirebase();
                } else {
                    // The old day's listener pair is handed back before dayOfYear changes, so the
                    // previous day cannot refill the fields afterward.
                    devotionRef.g(dataListener);
                    devotionRef.f(postListener);

                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                    ((AppCompatTextView) view).setText(formatDate(dayOfYear));

                    loadDevotion(dayOfYear);
                }
            } else {
                showToast(getString(R.string.invalid_calendar_chosen));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Rebuilds the date from a day number alone, using a fresh calendar set to the app year. For
     * example, day 32 formats as 1 February.
     */
    public String formatDate(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, getResources().getInteger(R.integer.app_year));
        calendar.set(Calendar.DAY_OF_YEAR, day);
        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.date_format), getLocale());
        Date date = calendar.getTime();
        return dateFormat.format(date);
    }

    @Override
    public void onBackPressed() {
        StringBuilder inputs = new StringBuilder();
        // Field text is joined untrimmed, including the key slot, so even a single space counts as
        // data and triggers the prompt.
        for (AppCompatEditText field : fieldViews) {
            inputs.append(field.getText().toString());
        }

        if (inputs.length() > 0) {
            vibrator.vibrate(80);
            showConfirmDialog("ATTENTION", "One or more field(s) contains data, unsaved data will be discarded.\n\nAre you sure you want to proceed?", exitAction);
        } else {
            closeActivity(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_save_draft) {
            // The draft holds the seven content fields and htmlMode. The day and the key are not
            // saved, so loading a draft onto another day posts it to that day.
            draftEditor.putString(getString(R.string.devotional_reference_title), getFieldText(fieldViews[0]));
            draftEditor.putString(getString(R.string.devotional_reference_text), getFieldText(fieldViews[1]));
            draftEditor.putString(getString(R.string.devotional_reference_passage), getFieldText(fieldViews[2]));
            draftEditor.putString(getString(R.string.devotional_reference_key_verse), getFieldText(fieldViews[3]));
            draftEditor.putString(getString(R.string.devotional_reference_message), getFieldText(fieldViews[4]));
            draftEditor.putString(getString(R.string.devotional_reference_thought), getFieldText(fieldViews[5]));
            draftEditor.putString(getString(R.string.devotional_reference_reading), getFieldText(fieldViews[6]));
            draftEditor.putBoolean(getString(R.string.isHtml), htmlMode);
            showToast(draftEditor.commit() ? "Draft saved" : "Failed to saved draft");
            invalidateOptionsMenu();
        } else if (item.getItemId() == R.id.action_load_draft) {
            fieldViews[0].setText(draftPrefs.getString(getString(R.string.devotional_reference_title), ""));
            fieldViews[1].setText(draftPrefs.getString(getString(R.string.devotional_reference_text), ""));
            fieldViews[2].setText(draftPrefs.getString(getString(R.string.devotional_reference_passage), ""));
            fieldViews[3].setText(draftPrefs.getString(getString(R.string.devotional_reference_key_verse), ""));
            fieldViews[4].setText(draftPrefs.getString(getString(R.string.devotional_reference_message), ""));
            fieldViews[5].setText(draftPrefs.getString(getString(R.string.devotional_reference_thought), ""));
            fieldViews[6].setText(draftPrefs.getString(getString(R.string.devotional_reference_reading), ""));
            // Defaults to true when no flag was stored. Loaded text is placed as-is and nothing
            // re-renders it.
            htmlMode = draftPrefs.getBoolean(getString(R.string.isHtml), true);
            invalidateOptionsMenu();
        } else if (item.getItemId() == R.id.action_delete_draft) {
            showConfirmDialog("ATTENTION", "Are you sure you want to delete draft?", clearDraftAction);
        } else if (item.getItemId() == R.id.action_clear_data) {
            showConfirmDialog("ATTENTION", "Are you sure you want to clear all data fields?", clearFieldsAction);
        } else if (item.getItemId() == R.id.action_format) {
            // Toggling refills the fields from the last loaded entry, so edits not yet posted are
            // replaced by the server version.
            if (devotion != null) {
                htmlMode = !htmlMode;
                fillFields(devotion, htmlMode);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The title key alone marks a draft as present. Save stays hidden until the draft is
        // deleted, so a new draft cannot overwrite an old one.
        boolean isDraftSaved = draftPrefs.contains(getString(R.string.devotional_reference_title));
        menu.findItem(R.id.action_save_draft).setVisible(!isDraftSaved);
        menu.findItem(R.id.action_load_draft).setVisible(isDraftSaved);
        menu.findItem(R.id.action_delete_draft).setVisible(isDraftSaved);
        menu.findItem(R.id.action_format).setVisible(devotion != null);
        menu.findItem(R.id.action_format).setTitle(getString(htmlMode ? R.string.action_format_plain : R.string.action_format_html));
        return super.onPrepareOptionsMenu(menu);
    }

    public final void fillFields(DevotionModel devotion, boolean html) {
        htmlMode = html;
        // In HTML mode each value is rendered through Html.fromHtml. In plain mode the stored
        // markup is shown raw for editing, and it is what collectFormFields would post.
        fieldViews[0].setText(html ? Html.fromHtml(devotion.getTitle()) : devotion.getTitle());
        fieldViews[1].setText(html ? Html.fromHtml(devotion.getText()) : devotion.getText());
        fieldViews[2].setText(html ? Html.fromHtml(devotion.getPassage()) : devotion.getPassage());
        fieldViews[3].setText(html ? Html.fromHtml(devotion.getKeyVerse()) : devotion.getKeyVerse());
        fieldViews[4].setText(html ? Html.fromHtml(devotion.getMessage()) : devotion.getMessage());
        fieldViews[5].setText(html ? Html.fromHtml(devotion.getThought()) : devotion.getThought());
        fieldViews[6].setText(html ? Html.fromHtml(devotion.getReading()) : devotion.getReading());
        invalidateOptionsMenu();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public Locale getLocale() {
        // API 24 and above read the first entry of the locale list; older versions use the single
        // deprecated locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;
    }

    /**
     * Builds the path anew from resource names on each call; loadDevotion and submitPost append
     * the day number and further children to it.
     */
    public g_2 getDevotionRef() {
        return database.b().i(getString(R.string.database_reference_daily_manna))
                .i(getString(R.string.database_reference_app_year))
                .i(getString(R.string.database_reference_devotional));
    }

    public final String getFieldText(AppCompatEditText field) {
        return field.getText().toString();
    }

    @Override
    public void onDestroy() {
        // The flag is reset even when onCreate exited early, and both listener pairs are handed
        // back only if they were ever set up.
        Application.postScreenOn = false;
        if (devotionRef != null) {
            devotionRef.g(dataListener);
            devotionRef.f(postListener);
        }
        if (keyRef != null) keyRef.g(keyListener);
        super.onDestroy();
    }
}

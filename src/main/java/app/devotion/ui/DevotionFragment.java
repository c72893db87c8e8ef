/*
 * Shows one day's devotion (topic, text, key verse, message, thought and reading) in six content
 * views and lets the user share it, bookmark it, hear it read aloud or open the full Bible passage
 * in a dialog. The fragment registers itself on the hosting MainActivity in onAttach, so
 * onCreateView and everything after it can use mainActivity. onCreateView binds the views and
 * calls updateViews, which picks the devotion and fills the text. onResume then applies theme,
 * font, text size, keep-screen-on and saved scroll position from MainActivity.prefs. The dialog
 * field, set in onClick, is reused by updateViews and onConfigurationChanged.
 */
package app.devotion.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import dalrano.dclm.dm2020.Application;
import dalrano.dclm.dm2020.MainActivity;
import dalrano.dclm.dm2020.R;

public class DevotionFragment extends BaseFragment implements View.OnClickListener {

    public int dayIndex;
    public NestedScrollView scrollView;
    public DialogBuilder dialog;
    public LinearLayout contentLayout;
    public Calendar calendar2;

    @Override
    public void onAttach(Context context) {
        // The cast means this fragment can only be attached to a MainActivity; any other host
        // throws ClassCastException before super.onAttach runs.
        MainActivity activity = (MainActivity) context;
        activity.currentFragment = this;
        activity.devotionFragment = this;
        mainActivity = activity;
        super.onAttach(context);
    }

    public void updateViews() {
        // A day in the arguments overrides the dayIndex taken from dayOfYear. Without the key,
        // the existing value is kept.
        final Bundle bundle = getArguments();
        final String bundleKey = getString(R.string.fragment_bundle_day);
        if ((bundle != null) && bundle.containsKey(bundleKey)) {
            // getInt is given the current dayIndex as its default, so a key with a wrong value
            // type leaves the day unchanged.
            dayIndex = bundle.getInt(getString(R.string.fragment_bundle_day), dayIndex);
        }

        // A cached day is read from the device store; otherwise the selected devotion is shown.
        if (mainActivity.isDayCached(dayIndex)) devotion = mainActivity.devotionStore.getByDay(dayIndex);
        else devotion = Application.selectedDevotion;

        // contentViews must already be bound by onCreateView; each entry is parsed as HTML so
        // markup in the stored strings renders as styling.
        contentViews[0].setText(Html.fromHtml(devotion.getTitle()));
        contentViews[1].setText(Html.fromHtml(devotion.getText() + " (KJV)"));
        // Each question mark directly before a colon, comma or hyphen is dropped; the same
        // substitutions are used for the message below and when sharing.
        contentViews[2].setText(Html.fromHtml(devotion.getKeyVerse().replace("?:", ":").replace("?,", ",").replace("?-", "-")));
        contentViews[3].setText(Html.fromHtml(devotion.getMessage().replace("?:", ":").replace("?,", ",").replace("?-", "-")));
        contentViews[4].setText(Html.fromHtml(devotion.getThought()));
        contentViews[5].setText(Html.fromHtml(devotion.getReading()));

        // When the passage dialog from onClick is open, it is switched to the newly selected day
        // rather than left showing the old passage.
        if ((dialog != null) && dialog.isShowing()) {
            dialog.setTitle(devotion.getText().toUpperCase());
            dialog.setMessage(Html.fromHtml(devotion.getPassage().replace("?.", "")));
        }

        if (!(MainActivity.prefs.getBoolean(getString(R.string.ismenulearned), false))) {
            // One second later the overflow menu is opened programmatically and the result of
            // performIdentifierAction is stored as the ismenulearned flag, so it becomes true only
            // when the action was handled. Any exception is printed and the flag stays unset, so
            // the next updateViews tries again.
            new Handler().postDelayed(() -> {
                try {
                    mainActivity.prefsEditor.putBoolean(
                            getString(R.string.ismenulearned), mainActivity.optionsMenu.performIdentifierAction(R.id.action_more, 0)
                    ).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The speech engine is a static on SpeechAwareActivity, so reading started from this
        // fragment is stopped when the fragment is destroyed.
        final TextToSpeech speech = SpeechAwareActivity.speech;
        if (speech != null && speech.isSpeaking()) speech.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(getString(R.string.share_intent_type));
            shareIntent.putExtra(
                    Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.app_year)
            );

            // Builds a plain-text copy of the devotion: header, date from the numeric day string,
            // topic in upper case, text, then the passage only when the share-bible-reference
            // preference is on (default true), followed by key verse, message, thought, reading
            // and the package name. Integer.parseInt throws on a non-numeric day.
            final String shareMessage = getString(R.string.app_name) +
                    " " + getString(R.string.app_year) + "\n" +
                    "\nDATE: " + mainActivity.formatDayDate(Integer.parseInt(devotion.getDay())) +
                    "\n\nTOPIC: " + Html.fromHtml(devotion.getTitle().toUpperCase()) +
                    "\n\nTEXT: " + Html.fromHtml(devotion.getText()) +
                    "\n" +

                    ((MainActivity.prefs.getBoolean(
                            getString(R.string.preference_key_share_bible_reference), true
                    )) ? (
                            "" + devotion.getPassage().replace("<br/>", "\n").replace("<br />", "\n").
                                    replace("<p/>", "\n\n").replace("<p />", "\n\n").
                                    replace("<b>", "").replace("</b>", "").
                                    replace("<strong>", "").replace("</strong>", "").
                                    replace("<i>", "").replace("</i>", "").
                                    replace("<span style=\"color: #ff0000;\">", "").
                                    replace("<span style=\"color: #f49320;\">", "").
                                    replace("</span>", "").
                                    replace("?.", "").
                                    replace("<em>", "").
                                    replace("</em>", "") + "\n\n"
                    ) : "\n") +

                    "KEY VERSE:\n" + Html.fromHtml(devotion.getKeyVerse().
                            replace("?:", ":").replace("?-", "-").
                            replace("?,", ",")) +

                    "\n\nMESSAGE:\n" + Html.fromHtml(devotion.getMessage().
                            replace("&hellip;", "...").replace("&nbsp;", "").
                            replace("&ndash;", "-").
                            replace("?:", ":").
                            replace("?-", "-").
                            replace("?,", ",")) +

                    "\n\nTHOUGHT FOR THE DAY:\n" + Html.fromHtml(devotion.getThought()) +
                    "\n\nTHE BIBLE IN ONE YEAR:\n" + Html.fromHtml(devotion.getReading()) +

                    "\n\n" + getString(R.string.share_append_extra) + mainActivity.getPackageName();

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "Share devotion via"));
            // The interstitial check runs right after the chooser is launched, only for the share
            // action.
            MainActivity.showInterstitialIfDue();
        }

        else if (item.getItemId() == R.id.action_bookmark) {
            // If the day is already a favourite it is removed by devotion.getDay(). Otherwise
            // addDevotion is called only when the store has no row for dayIndex (short-circuit
            // &&); a failed add vibrates and reports, while an existing row or a successful add
            // goes on to addBookmark.
            if (mainActivity.isFavourite(dayIndex)) {
                try {
                    mainActivity.devotionStore.unbookmark(devotion.getDay());
                    mainActivity.showSnackbar(mainActivity.contentFrame, getString(R.string.bookmark_removed));
                } catch (Exception e) {
                    mainActivity.showSnackbar(mainActivity.contentFrame, e.getMessage());
                }
            } else if (mainActivity.devotionStore.getByDay(dayIndex) == null && !mainActivity.devotionStore.addDevotion(devotion)) {
                mainActivity.vibrator.vibrate(80);
                mainActivity.showSnackbar(mainActivity.contentFrame, getString(R.string.add_bookmark_failed));
            } else {
                addBookmark();
            }
        }

        else if (item.getItemId() == R.id.action_tts) {
            // Any exception while building or speaking the text, for example from a non-numeric
            // day or a passage shorter than four characters, is reported as a read failure instead
            // of crashing.
            try {
                final ArrayList<String> speechText = buildSpeechText();
                mainActivity.speakTexts(speechText);
            } catch (Exception e) {
                mainActivity.vibrator.vibrate(80);
                mainActivity.showSnackbar(mainActivity.contentFrame, getString(R.string.tts_text_read_failed));
            }
        }
        // Invalidating the menu makes onPrepareOptionsMenu run again so the bookmark check mark
        // follows the change; returning false leaves the event unconsumed for any further
        // handlers.
        mainActivity.invalidateOptionsMenu();
        return false;
    }

    public final void addBookmark() {
        // Bookmarks by dayIndex, while removal in onOptionsItemSelected uses devotion.getDay();
        // both identify the displayed day. A store exception's message is shown in the snackbar.
        final String dayNumber = Integer.toString(dayIndex);
        try {
            mainActivity.devotionStore.bookmark(dayNumber);
            mainActivity.showSnackbar(mainActivity.contentFrame, getString(R.string.bookmark_added));
        } catch (Exception e) {
            mainActivity.showSnackbar(mainActivity.contentFrame, e.getMessage());
        }
    }

    // Spells out a Bible reference for text-to-speech
    public final String toSpeakableText(final String bfrText) {
        // Order matters: a book's number (a lone 1, 2 or 3 followed by a space) becomes a word,
        // and punctuation changes afterwards. For example, "1 John 3:16-18, 20" becomes
        // "First John 3 verse 16 to 18 and  20".
        return bfrText.replaceAll("\\b1 ", "First ").
                replaceAll("\\b2 ", "Second ").
                replaceAll("\\b3 ", "Third ").
                replace(":", " verse ").
                replace("-", " to ").
                replace(",", " and ");
    }

    /**
     * Returns exactly five strings, in order: date, topic and text; the passage (empty when the
     * read-bible-text preference is off); the key verse; the message; and the thought with the
     * year reading. speakTexts receives them as separate chunks.
     */
    public final ArrayList<String> buildSpeechText() {
        final ArrayList<String> speechText = new ArrayList<>();
        speechText.add(
                mainActivity.formatDayDate(Integer.parseInt(devotion.getDay())) +
                ". Topic. " + devotion.getTitle() +
                ". Text is taken from " + toSpeakableText(devotion.getText()) + "."
        );

        String passageText = "";
        final boolean isReadBibleText = MainActivity.prefs.getBoolean(
                getString(R.string.preference_key_tts_bible_text), true
        );

        if (isReadBibleText) {
            passageText = devotion.getPassage();
            // substring throws when the passage has fewer than four characters, and the caller
            // turns that into the read-failure snackbar.
            final String firstNumbers = passageText.substring(0, 4);
            final String[] regex = getResources().getStringArray(R.array.search_regex);

            // The highest number that firstNumbers holds is the passage's first verse number:
            // its first occurrence is rewritten, and the loop ends at that match.
            for (int i = 177; i > 0; --i) {
                // Counting down makes a two-digit start win over its last digit. For a passage
                // starting "12. Then", i = 12 matches first and the text becomes "Verse 12. Then",
                // so 2 is never tested.
                if (firstNumbers.contains(i + ".")) {
                    passageText = passageText.replaceFirst(
                            i + "\\.", "Verse " + i + "."
                    );
                    break;
                }
            }

            // Each entry from the search_regex array that is followed by a space is collapsed to
            // its first character, before the verse-number pass below.
            for (String suSecNo : regex) {
                passageText = passageText.replace(
                        suSecNo + " ", suSecNo.substring(0, 1)
                );
            }

            // For each number only the first matching marker form (line break, paragraph, or
            // paragraph plus red span) is rewritten; the else-if chain skips the other forms for
            // that number. For example "<br/>5. And" becomes "Verse 5.And", since the replacement
            // drops the trailing space.
            for (int i = 177; i > 0; --i) {
                // Handles verses where format is: 55. xxxx
                if (passageText.contains("<br/>" + i + ". ")) {
                    passageText = passageText.replace(
                            "<br/>" + i + ". ", "Verse " + i + "."
                    );
                } else if (passageText.contains("<br />" + i + ". ")) {
                    passageText = passageText.replace(
                            "<br />" + i + ". ", "Verse " + i + "."
                    );
                } else if (passageText.contains("<p/>" + i + ". ")) {
                    passageText = passageText.replace(
                            "<p/>" + i + ". ", "Verse " + i + "."
                    );
                } else if (passageText.contains("<p />" + i + ". ")) {
                    passageText = passageText.replace(
                            "<p />" + i + ". ", "Verse " + i + "."
                    );
                } else if (passageText.contains("<p/><span style=\"color: #ff0000;\">" + i + ". ")) {
                    passageText = passageText.replace(
                            "<p/><span style=\"color: #ff0000;\">" + i + ". ", "Verse " + i + "."
                    );
                } else if (passageText.contains("<p /><span style=\"color: #ff0000;\">" + i + ". ")) {
                    passageText = passageText.replace(
                            "<p /><span style=\"color: #ff0000;\">" + i + ". ", "Verse " + i + "."
                    );
                }
            }

            // After verse numbers are labelled, line breaks become spaces and paragraphs periods,
            // formatting tags are stripped, then colons and hyphens are spoken as "verse" and
            // "to". This order means the verse labels added above are not affected by the tag
            // removal.
            passageText = passageText.replace(
                    "<br/>", " "
            ).replace(
                    "<br />", " "
            ).replace(
                    "<p/>", "."
            ).replace(
                    "<p />", "."
            ).replace(
                    "<b>", ""
            ).replace(
                    "</b>", ""
            ).replace(
                    "<strong>", ""
            ).replace(
                    "</strong>", ""
            ).replace(
                    "<i>", ""
            ).replace(
                    "</i>", ""
            ).replace(
                    "<span style=\"color: #ff0000;\">", ""
            ).replace(
                    "<span style=\"color: #f49320;\">", ""
            ).replace(
                    "</span>", ""
            ).replace(
                    "1 ", "First"
            ).replace(
                    "2 ", "Second"
            ).replace(
                    "3 ", "Third"
            ).replace(
                    "?.", "."
            ).replace("<em>", ""
            ).replace("</em>", ""
            ).replace(":", " verse "
            ).replace("-", " to ");
        }

        speechText.add(passageText);

        // Add key verse
        speechText.add("Key verse reads. " + devotion.getKeyVerse().replace("\"", "").
                replace("...", ""
        ).replace(
                "(1", "First "
        ).replace("(2", "Second "
        ).replace("(3", "Third "
        ).replace("?:", " verse "
        ).replace("?,", " and "
        ).replace("?-", " to "
        ).replace(")", "") + ". Message."
        );

        // The message is flattened by literal replacement rather than Html.fromHtml: tags are
        // removed, HTML entities are replaced or dropped, with &amp; spoken as "and", and the same
        // verse, and, to wording is used for references.
        String messageText = devotion.getMessage().replace(
                "<br/>", " "
        ).replace("<br />", " "
        ).replace("<p/>", "."
        ).replace("<p />", "."
        ).replace("<b>", ""
        ).replace("</b>", ""
        ).replace("<strong>", ""
        ).replace("</strong>", ""
        ).replace("(1 ", "First "
        ).replace("(2 ", "Second "
        ).replace("(3 ", "Third "
        ).replace("...", ""
        ).replace("?:", " verse "
        ).replace("?,", " and "
        ).replace("?-", " to "
        ).replace("<u>", ""
        ).replace("</u>", ""
        ).replace("&amp;", " and "
        ).replace("&hellip;", ""
        ).replace("&nbsp;", ""
        ).replace("&ndash;", "-"
        ).replace("&rsquo;", ""
        ).replace("&rdquo;", ""
        ).replace("&lsquo;", ""
        ).replace("&ldquo;", ""
        ).replace("<i>", ""
        ).replace("</i>", ""
        ).replace("<em>", ""
        ).replace("</em>", "");

        speechText.add(messageText + ".");

        // Thought for the day
        speechText.add("Thought for the day. " + devotion.getThought().replace("...", ""
        ) + ". Bible in one year. " + toSpeakableText(devotion.getReading())
        );
        return speechText;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Reflect the bookmark state of the shown day
        menu.findItem(R.id.action_bookmark).setChecked(mainActivity.isFavourite(dayIndex));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        // The theme preference, default false (light), picks white text on the dark background or
        // black text on the light one throughout this method.
        final boolean isLightsOff = MainActivity.prefs.getBoolean(
                getString(R.string.preference_key_theme), false
        );
        mainActivity.container.setBackgroundColor(Color.parseColor(themeColor(isLightsOff)));
        scrollView.setBackgroundColor(Color.parseColor(themeColor(isLightsOff)));
        // A saved scroll position is restored here; the scroll listener in onCreateView clears it
        // as soon as the user scrolls, so it is applied only until the first scroll.
        if (MainActivity.scrollPosition != null) {
            scrollView.scrollTo(
                    MainActivity.scrollPosition[0], MainActivity.scrollPosition[1]
            );
        }
        contentLayout.setBackgroundColor(Color.parseColor(themeColor(isLightsOff)));

        if (MainActivity.prefs.getBoolean(
                getString(R.string.preference_key_screenOn), false)) {
            mainActivity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            mainActivity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The text size is stored as a string and parsed here with "22" as the default; a
        // non-numeric value throws NumberFormatException.
        final int textSize = Integer.parseInt(MainActivity.prefs.getString(
                getString(R.string.preference_key_textSize), "22"));

        TextView dateText = rootView.findViewById(R.id.date);
        int day = dayIndex;
        String formattedDate;
        // A dayIndex of 0 formats the activity's calendar date instead of calling formatDayDate.
        // java.util.Date counts years from 1900, so a calendar year of 2020 is passed as 120.
        if (day == 0) {
            final MainActivity activity = mainActivity;
            final Date date = new Date(
                    activity.calendar.get(Calendar.YEAR) - 1900,
                    activity.calendar.get(Calendar.MONTH),
                    activity.calendar.get(Calendar.DAY_OF_MONTH));
            formattedDate = new SimpleDateFormat(
                    activity.getString(R.string.date_format), activity.getCurrentLocale()).format(date);
        } else {
            formattedDate = mainActivity.formatDayDate(day);
        }
        dateText.setText(formattedDate);

        dateText.setTextColor(ContextCompat.getColor(mainActivity, (isLightsOff)
                ? android.R.color.white
                : android.R.color.black));
        dateText.setTypeface(mainActivity.fontRegular);
        dateText.setTextSize(textSize);

        contentViews[0].setTypeface(mainActivity.fontRegular, Typeface.BOLD);
        contentViews[1].setTypeface(mainActivity.fontRegular);
        contentViews[2].setTypeface(mainActivity.fontRegular, Typeface.ITALIC);
        contentViews[3].setTypeface(mainActivity.fontRegular);
        contentViews[4].setTypeface(mainActivity.fontRegular);
        contentViews[5].setTypeface(mainActivity.fontRegular);

        for (int i = 0; i < contentViews.length; ++i) {
            if (i == 0) {
                // The topic is drawn five units larger than the rest, so the default 22 gives 27
                // for the topic and 22 for the other five views.
                contentViews[i].setTextSize(textSize + 5);
            } else contentViews[i].setTextSize(textSize);
            contentViews[i].setTextColor(
                    ContextCompat.getColor(mainActivity, (isLightsOff)
                            ? android.R.color.white
                            : android.R.color.black));
        }
        super.onResume();
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void onClick(View v) {
        final SharedPreferences prefs = MainActivity.prefs;
        final boolean isLightsOff = prefs.getBoolean(
                getString(R.string.preference_key_theme), false
        );
        final int textSize = Integer.parseInt(prefs.getString(
                getString(R.string.preference_key_textSize), "22"
        ));

        // Builds the passage dialog opened from the text view or the text header: a header image,
        // half-height sizing, the passage as HTML with "?." removed, and colors matched to the
        // current theme.
        final DialogBuilder builder = new DialogBuilder(
                mainActivity, R.style.DialogTheme
        );
        builder.setHeaderHeight(85);
        builder.setHeaderImage(R.drawable.img2);
        builder.setHeightDivisor(2);
        builder.setOverlayColor(R.color.dialog_header_overlay_tint);
        builder.setTitle(passageTitle());
        builder.setTitleTextSize(textSize + 1);
        builder.setTitleTypeface(mainActivity.fontTitle);
        builder.setMessage(
                Html.fromHtml(
                        devotion.getPassage().replace("?.", "")
                )
        );
        builder.setMessageTextSize(textSize);

        final int messageColor = isLightsOff
                ? android.R.color.white
                : android.R.color.black;
        final TextView messageView = builder.message;
        // builder.message is checked for null before each use, so a builder without a message view
        // still opens.
        if (messageView != null) {
            messageView.setTextColor(ContextCompat.getColor(builder.context, messageColor));
        }
        final TextView messageTypefaceView = builder.message;
        if (messageTypefaceView != null) {
            messageTypefaceView.setTypeface(mainActivity.fontRegular);
        }

        builder.customContainer = builder.findView(R.id.frameLayout);
        builder.customContainer.setBackgroundColor(Color.parseColor(themeColor(isLightsOff)));
        builder.setPositiveButton(
                getString(R.string.ok), (d, layout, textView) -> {
                    d.dismiss();
                }
        );
        builder.setMessageAppearance(R.style.DialogActionText);
        builder.dialog.findViewById(builder.actionLayoutId())
                .setBackgroundColor(Color.parseColor(themeColor(isLightsOff)));

        // Keeping the builder lets updateViews refresh the open dialog for a new day and
        // onConfigurationChanged resize it.
        dialog = builder;
        builder.dialog.show();

        // The first time the passage dialog is opened, isbibletextlearned is committed as true;
        // later opens skip the write.
        if (!prefs.getBoolean(getString(R.string.isbibletextlearned), false)) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(getString(R.string.isbibletextlearned), true
            ).commit();
        }
    }

    private String passageTitle() {
        return devotion.getText().toUpperCase();
    }

    /**
     * Returns the dark background for lights-off and the light one otherwise; the same value
     * colors the container, scroll view, content layout and dialog.
     */
    public final String themeColor(boolean isLightsOff) {
        return (isLightsOff)
                ? "#0d0d0d"
                : "#fbfbfb";
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(
                R.layout.home, container, false
        );
        // dayIndex starts from the activity's dayOfYear; updateViews may then replace it with a
        // day from the fragment arguments.
        dayIndex = mainActivity.dayOfYear;
        scrollView = rootView.findViewById(R.id.scrollView);
        // Any scroll change discards MainActivity.scrollPosition so onResume does not jump back to
        // a stale position.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (MainActivity.scrollPosition != null) MainActivity.scrollPosition = null;
        });
        contentLayout = rootView.findViewById(R.id.linearLayout1);
        rootView.findViewById(R.id.imageView_text).setOnClickListener(this);
        AppCompatTextView dateView = rootView.findViewById(R.id.date);
        dateView.setOnLongClickListener(longClickListener);

        // Both view arrays must be filled before updateViews, which writes into contentViews; the
        // arrays are assumed to hold at least six entries.
        contentViews[0] = rootView.findViewById(R.id.topic);
        contentViews[1] = rootView.findViewById(R.id.text);
        contentViews[1].setOnClickListener(this);
        contentViews[2] = rootView.findViewById(R.id.key_verse);
        contentViews[3] = rootView.findViewById(R.id.message);
        contentViews[4] = rootView.findViewById(R.id.daily_thought);
        contentViews[5] = rootView.findViewById(R.id.daily_bible_reading);


        headerViews[0] = rootView.findViewById(R.id.header_date);
        headerViews[0].setOnLongClickListener(longClickListener);
        headerViews[1] = rootView.findViewById(R.id.header_text);
        headerViews[1].setOnClickListener(this);
        headerViews[2] = rootView.findViewById(R.id.header_key_verse);
        headerViews[3] = rootView.findViewById(R.id.header_message);
        headerViews[4] = rootView.findViewById(R.id.header_daily_thought);
        headerViews[5] = rootView.findViewById(R.id.header_daily_bible_reading);

        updateViews();
        // Each header's layout text is wrapped in strong tags and restyled; this runs on freshly
        // inflated views each time onCreateView runs.
        for (int i = 0; i < contentViews.length; ++i) {
            final String is = headerViews[i].getText().toString();
            headerViews[i].setText(Html.fromHtml(" <strong> " + is + " </strong> "));
            headerViews[i].setTypeface(mainActivity.fontTitle);
            headerViews[i].setTextColor(ContextCompat.getColor(mainActivity, R.color.colorAccentDark));
        }

        calendar2 = Calendar.getInstance();
        // calendar2 starts from the current date and has only its year replaced with the app_year
        // resource value.
        calendar2.set(Calendar.YEAR, getResources().getInteger(R.integer.app_year));
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The open passage dialog is resized for the new configuration before the fragment's own
        // handling runs.
        if (dialog != null && dialog.dialog.isShowing()) {
            dialog.updateScrollHeight(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }
}

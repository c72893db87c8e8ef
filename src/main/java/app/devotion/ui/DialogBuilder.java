/*
 * Wraps an Android Dialog built from one fixed layout, and configures it through chained setters
 * that look up, show and style views inside that layout. Two static flags, customLayout and
 * headerShown, are reset by each constructor and decide which of several paired view ids later
 * calls use. setCustomView switches lookups to the second action bar and scroll view, and a header
 * set by setHeaderImage or setHeaderHeight makes setTitle use the header's title. Call order
 * therefore matters: set the custom view and header before the buttons and title. Button clicks
 * record the clicked bar's id in selectedButton, which onShow and onDismiss pass on to their
 * listeners, and callers show the result through the public dialog field.
 */
package app.devotion.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Spanned;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.flaviofaria.kenburnsview.KenBurnsView;

import dalrano.dclm.dm2020.R;

public class DialogBuilder {

    public Context context;

    public RelativeLayout overlay;

    public Dialog dialog;

    /**
     * Static, so every builder shares it, and both constructors reset it to false; setTitle reads
     * it to choose between the title inside the header and the plain title view.
     */
    public static boolean headerShown = false;

    public KenBurnsView background;

    /**
     * Id of the button bar clicked last, written after that button's listener returns; it stays 0
     * until a click, and that value is what onShow and onDismiss pass on.
     */
    public int selectedButton = 0;

    /**
     * Portrait scroll height is screen height divided by this, e.g. 1920 px / 2 = 960 px;
     * landscape ignores it and uses width / 5. A value of zero makes the portrait division throw
     * ArithmeticException.
     */
    public int heightDivisor = 2;

    /**
     * Static like headerShown and reset by each constructor; once setCustomView sets it, every
     * paired id lookup (button bars, action bar, scroll view) resolves to its second variant, so
     * setCustomView must run before those lookups.
     */
    public static boolean customLayout = false;

    public AppCompatTextView title, message, positiveText, negativeText, neutralText;

    public RelativeLayout header;

    public LinearLayout positiveLayout, negativeLayout, neutralLayout;

    public FrameLayout customContainer;

    public ScrollView scrollView;

    /**
     * These id helpers read the static flag when they are called, so a click handler that calls
     * one later gets the flag's value at click time.
     */
    public static int positiveLayoutId() {
        return customLayout ? R.id.dialog_btn_positive_layout2 : R.id.dialog_btn_positive_layout1;
    }

    public static int negativeLayoutId() {
        return customLayout ? R.id.dialog_btn_negative_layout2 : R.id.dialog_btn_negative_layout1;
    }

    public static int neutralLayoutId() {
        return customLayout ? R.id.dialog_btn_neutral_layout2 : R.id.dialog_btn_neutral_layout1;
    }

    /**
     * AnimationStyle serves both as the dialog theme and as the window animation style.
     */
    public DialogBuilder(Context context, int AnimationStyle) {
        customLayout = false;
        headerShown = false;
        this.context = context;
        dialog = new Dialog(context, AnimationStyle);
        // Android requires window features to be requested before content is added, so this call
        // has to stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_builder_layout);
        dialog.getWindow().getAttributes().windowAnimations = AnimationStyle;
    }

    public DialogBuilder(Context context) {
        customLayout = false;
        headerShown = false;
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_builder_layout);
    }

    /**
     * Only the button labels already assigned are styled, and null ones are skipped, so this has
     * effect only after setPositiveButton or setNegativeButton.
     */
    public DialogBuilder setMessageAppearance(int style) {
        if (positiveText != null)
            positiveText.setTextAppearance(context, style);
        if (negativeText != null)
            negativeText.setTextAppearance(context, style);
        if(neutralText != null)
            neutralText.setTextAppearance(context, style);
        return this;
    }

    public DialogBuilder setMessageTextSize(float size) {
        if (message != null)
            message.setTextSize(size);
        return this;
    }

    /**
     * The first call finds and shows the header and marks headerShown. The new params hold only a
     * wrap-content width and the height in pixels, e.g. 85 dp at density 2.0 becomes 170 px.
     */
    public DialogBuilder setHeaderHeight(int height) {
        if (header == null) {
            headerShown = true;
            header = findView(R.id.header);
            header.setVisibility(View.VISIBLE);
        }
        header.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, dp(height))
        );
        return this;
    }

    /**
     * The return type is inferred from the caller's assignment target, so a view of another type
     * fails there with ClassCastException.
     */
    public <T extends View> T findView(int resId) {
        return dialog.findViewById(resId);
    }

    public LinearLayout findLinearLayout(int resId) {
        return dialog.findViewById(resId);
    }

    public final int actionLayoutId() {
        return customLayout ? R.id.actionLayout2 : R.id.actionLayout1;
    }

    public View getActionLayout() {
        return dialog.findViewById(actionLayoutId());
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Stores the divisor for later updateScrollHeight calls and sizes the scroll view immediately
     * for the current orientation. The scroll view id follows customLayout, so call this after
     * setCustomView.
     */
    public DialogBuilder setHeightDivisor(int heightDivisor) {
        scrollView = findView(customLayout ? R.id.myScrollView : R.id.scrollView);
        this.heightDivisor = heightDivisor;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    screenHeight / heightDivisor));
        else {
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    screenWidth / 5));
        }
        return this;
    }

    /**
     * This does nothing unless the current orientation equals orientation. The ratio is
     * truncated, so 2.7 becomes divisor 2, and any ratio below 1 gives 0 and throws. It also
     * replaces heightDivisor for later updateScrollHeight calls.
     */
    public DialogBuilder setHeightRatio(double ratio, int orientation) {
        if (context.getResources().getConfiguration().orientation == orientation) {
            scrollView = findView(customLayout ? R.id.myScrollView : R.id.scrollView);
            this.heightDivisor = (int) ratio;
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenHeight = size.y;
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    screenHeight / heightDivisor));
        }
        return this;
    }

    /**
     * Same sizing as setHeightDivisor, but the orientation comes from the given Configuration,
     * e.g. one passed to a configuration-change callback, and the stored heightDivisor is reused.
     */
    public DialogBuilder updateScrollHeight(Configuration configuration) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        scrollView = findView(customLayout ? R.id.myScrollView : R.id.scrollView);
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    screenHeight / heightDivisor));
        else {
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    screenWidth / 5));
        }
        return this;
    }

    /**
     * Each call inflates the resource without a parent and appends it to the frame container, so
     * two calls stack two views. The flag set here affects only lookups made afterwards.
     */
    public DialogBuilder setCustomView(int customResId) {
        customLayout = true;
        View addView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(customResId, null);
        customContainer = findView(R.id.frameLayout);
        customContainer.addView(addView);
        return this;
    }

    public DialogBuilder setPositiveButton(String text, ButtonClickListener listener) {
        // Makes exactly the action bar that matches customLayout visible before the button inside
        // it is looked up.
        toggleActionLayouts();
        positiveLayout = findLinearLayout(positiveLayoutId());
        positiveLayout.setVisibility(View.VISIBLE);
        // Expects the label to be the bar's first child.
        positiveText = (AppCompatTextView) positiveLayout.getChildAt(0);
        positiveText.setText(text);
        positiveLayout.setOnClickListener(view -> {
            listener.onClick(dialog, positiveLayout, positiveText);
            // Recorded after the listener runs, so a listener that reads selectedButton still sees
            // the previous value.
            selectedButton = positiveLayoutId();
        });
        return this;
    }

    public DialogBuilder setNegativeButton(String text, ButtonClickListener listener) {
        toggleActionLayouts();
        negativeLayout = findLinearLayout(negativeLayoutId());
        negativeLayout.setVisibility(View.VISIBLE);
        negativeText = (AppCompatTextView) negativeLayout.getChildAt(0);
        negativeText.setText(text);
        negativeLayout.setOnClickListener(view -> {
            listener.onClick(dialog, negativeLayout, negativeText);
            selectedButton = negativeLayoutId();
        });
        return this;
    }

    public final void toggleActionLayouts() {
        RelativeLayout actionLayout1 = dialog.findViewById(R.id.actionLayout1);
        RelativeLayout actionLayout2 = dialog.findViewById(R.id.actionLayout2);
        actionLayout1.setVisibility(customLayout ? View.GONE : View.VISIBLE);
        actionLayout2.setVisibility(customLayout ? View.VISIBLE : View.GONE);
    }

    /**
     * colorId is a color resource id, resolved through ContextCompat; the bar chosen depends on
     * customLayout at the time of the call.
     */
    public DialogBuilder setActionBackgroundColor(int colorId) {
        RelativeLayout actionLayout = dialog.findViewById(actionLayoutId());
        actionLayout.setBackgroundColor(ContextCompat.getColor(context, colorId));
        return this;
    }

    public DialogBuilder setHeaderImage(int imageId) {
        headerShown = true;
        header = findView(R.id.header);
        header.setVisibility(View.VISIBLE);
        background = findView(R.id.kenburnsView);
        background.setImageResource(imageId);
        return this;
    }

    /**
     * Does nothing until setHeaderImage or setHeaderHeight has assigned header.
     */
    public DialogBuilder showOverlay(boolean show) {
        if (header != null) {
            headerShown = true;
            header.setVisibility(View.VISIBLE);
            overlay = findView(R.id.overlay);
            overlay.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public DialogBuilder setOverlayColor(int colorId) {
        if (header != null) {
            headerShown = true;
            // Called first so that overlay is looked up and made visible before its color is set;
            // without it, overlay could still be null.
            showOverlay(true);
            overlay.setBackgroundColor(ContextCompat.getColor(context, colorId));
        }
        return this;
    }

    public DialogBuilder setOverlayAlpha(int percentage) {
        if (header != null) {
            headerShown = true;
            // Values above 99 are clamped, e.g. 120 gives "#99000000" and 5 gives "#05000000"; a
            // negative value yields a string that parseColor rejects with
            // IllegalArgumentException.
            int alpha = percentage > 99 ? 99 : percentage;
            showOverlay(true);
            // the alpha part needs two digits
            String color = "#" + (alpha < 10 ? "0" : "") + Integer.toString(alpha) + "000000";
            overlay.setBackgroundColor(Color.parseColor(color));
        }
        return this;
    }

    public DialogBuilder setTitle(String titleText) {
        // With a header already set, the title goes into the header. Otherwise the separate title
        // view is shown in bold with 16/12/16/2 dp margins, so any header calls must come first.
        if (headerShown)
            title = findView(R.id.dialog_title);
        else {
            title = findView(R.id.dialog_title_2);
            title.setVisibility(View.VISIBLE);
            title.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            ((RelativeLayout.LayoutParams) title.getLayoutParams())
                    .setMargins(dp(16), dp(12), dp(16), dp(2));
        }
        title.setText(titleText);
        return this;
    }

    /**
     * No-op until setTitle has assigned title; setTitleTypeface behaves the same way.
     */
    public DialogBuilder setTitleTextSize(float size) {
        if (title != null)
            title.setTextSize(size);
        return this;
    }

    public DialogBuilder setTitleTypeface(Typeface typeface) {
        if (title != null)
            title.setTypeface(typeface);
        return this;
    }

    /**
     * The margins are changed on the view's existing layout params object in place; this String
     * version uses 16 dp sides.
     */
    public DialogBuilder setMessage(String msg) {
        message = findView(R.id.dialog_message);
        ((RelativeLayout.LayoutParams) message.getLayoutParams())
                .setMargins(dp(16), dp(10), dp(16), dp(0));
        message.setText(msg);
        return this;
    }

    /**
     * Same as the String version except for 15 dp side margins.
     */
    public DialogBuilder setMessage(Spanned msg) {
        message = findView(R.id.dialog_message);
        ((RelativeLayout.LayoutParams)message.getLayoutParams())
                .setMargins(dp(15), dp(10), dp(15), dp(0));
        message.setText(msg);
        return this;
    }

    /**
     * Rounds half up for positive values: 85 dp at density 2.625 is 223.125 px, and adding 0.5
     * before truncation gives 223.
     */
    public final int dp(int dips) {
        double px = dips * context.getResources().getDisplayMetrics().density;
        return (int)(px + 0.5);
    }

    public interface ButtonClickListener {
        void onClick(Dialog dialog, LinearLayout layout, AppCompatTextView textView);
    }

    public interface ShowListener {
        void onShow(Dialog dialog, int selected);
    }

    public interface DismissListener {
        void onDismiss(Dialog dialog, int selected);
    }

    /**
     * Runs the listener with the neutral bar and label fields, then records the neutral bar id,
     * the same way the other buttons do.
     */
    public void onNeutralClick(ButtonClickListener listener, View view) {
        listener.onClick(dialog, neutralLayout, neutralText);
        selectedButton = neutralLayoutId();
    }

    /**
     * Ignores the DialogInterface and passes this builder's dialog together with the last recorded
     * button id.
     */
    public void onDismiss(DismissListener listener, DialogInterface dialogInterface) {
        listener.onDismiss(dialog, selectedButton);
    }

    public void onShow(ShowListener listener, DialogInterface dialogInterface) {
        listener.onShow(dialog, selectedButton);
    }
}

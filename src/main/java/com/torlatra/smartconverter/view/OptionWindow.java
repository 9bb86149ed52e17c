/*
 * Shows a full-screen, dimmed popup over a host view and fills it with one of several option
 * screens picked by an integer key: image import, decimal digits, About links, sort modes,
 * sign-in, hidden units, unit view depth or stored history values. showPopupWindow first rebuilds
 * the header, the scrollable content area and the footer, which reassigns the shared fields
 * owOptionHeaderView, owOptionContentLayout and owOptionDescView, and only then runs the builder
 * for the key, so builders write into the fresh views. Controls in the panel write AppGlobal
 * settings straight away as the user acts. dismissPopupWindow then runs the host refresh for the
 * current key, closes the popup and removes every child view. AppGlobal.OPTION_WINDOW_ACTIVATED
 * tracks whether the popup is showing, and the Context must be an Activity because refreshes,
 * result-returning launches and display metrics cast it.
 */
package com.torlatra.smartconverter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torlatra.smartconverter.R;
import com.torlatra.smartconverter.common.AppDimension;
import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.common.AppSound;
import com.torlatra.smartconverter.common.AppTheme;
import com.torlatra.smartconverter.common.ConversionsDb;
import com.torlatra.smartconverter.common.HistoryBuffer;
import com.torlatra.smartconverter.listener.ConfigListener;

import java.util.Iterator;
import java.util.Locale;

public class OptionWindow {

    private OptionWindowLayout owOptionWindowLayout;
    private OptionHeaderView owOptionHeaderView;
    private OptionContentLayout owOptionContentLayout;
    private OptionDescView owOptionDescView;
    /**
     * Anchor view: showPopupWindow centers the popup over its window with zero offsets.
     */
    private View Guardian;
    /**
     * Created once in the constructor at MATCH_PARENT size and reused across shows; only its
     * children are rebuilt each time.
     */
    private PopupWindow owOptionWindow;
    private Context context;
    /**
     * Key of the screen now shown. showPopupWindow sets it, and addContentViews,
     * dismissPopupWindow and ContentSeek.onProgressChanged read it later to decide which setting a
     * change or a close applies to.
     */
    private int KeyId;
    /**
     * Icons for the About screen. AboutUs loads and sizes them before building the rows, because
     * the row constructors read these fields.
     */
    private Drawable drawable_AboutApp;
    private Drawable drawable_FeedBack;
    private Drawable drawable_SocialMedia;
    private Drawable drawable_RateUs;
    private Drawable drawable_PrivacyPolicy;
    private Drawable drawable_TermsOfService;
    /**
     * Loaded in the constructor because every OptionHeaderView built later reads it when it is
     * constructed.
     */
    private Drawable drawable_OptionWindow_Close;
    /**
     * One Paint shared by the underline drawing of every inner view. Each onDraw sets style, color
     * and width before drawing, because the other views leave it with a different width (10 for
     * the header, 3 elsewhere).
     */
    private Paint paint = new Paint();
    /**
     * Empty parameter-type and argument arrays handed to AppGlobal.RunThisMethod with each method
     * name, describing host calls that take no arguments.
     */
    private Class<?>[] params = new Class[0];
    private Object[] paramsObj = new Object[0];

    /**
     * Builds the popup at once but shows nothing; Guardian is needed only later by
     * showPopupWindow, so it may be assigned after setInitialListener.
     */
    public OptionWindow(Context context, View Guardian) {
        this.context = context;
        setInitialListener();
        this.Guardian = Guardian;
    }

    private void setInitialListener() {
        // Must be loaded before any OptionHeaderView exists, because the header reads this field
        // in its constructor.
        drawable_OptionWindow_Close = context.getResources().getDrawable(android.R.drawable.presence_offline);
        owOptionWindowLayout = new OptionWindowLayout(context);
        owOptionWindow = new PopupWindow(owOptionWindowLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Order matters: addChildViews creates the header, content layout and footer that
     * addContentViews fills, and the popup is shown only once it has content. Only
     * dismissPopupWindow removes the children, so showing again without dismissing would add a
     * second header, content area and footer to the same layout.
     */
    public void showPopupWindow(int KeyId) {
        this.KeyId = KeyId;
        owOptionWindowLayout.addChildViews();
        addContentViews();
        owOptionWindow.showAtLocation(Guardian, Gravity.CENTER, 0, 0);
        // Set only after showAtLocation and cleared in dismissPopupWindow after the popup closes.
        AppGlobal.OPTION_WINDOW_ACTIVATED = true;
    }

    /**
     * Dispatches on KeyId. A key not listed here leaves the content area empty, and the footer
     * keeps the text it was constructed with.
     */
    private void addContentViews() {
        if (KeyId == 0) {
            ImageToNumber();
        } else if (KeyId == 5) {
            NumberOfDigits();
        } else if (KeyId == 11) {
            AboutUs();
        } else if (KeyId == 12) {
            sortContentView();
        } else if (KeyId == 13) {
            SignIn();
        } else if (KeyId == 14) {
            PermanentSwiped();
        } else if (KeyId == 15) {
            unitDepthView();
        } else if (KeyId == 100) {
            HistoryValues();
        }
    }

    /**
     * Applies the refresh for the current key before closing: 5 reinitializes AppGlobal and
     * refreshes the value and the unit layout, 14 refreshes the unit layout, 15 asks for a group
     * change, and 13 asks for a layout-options update. The toasts read AppGlobal after those calls
     * have run.
     */
    public void dismissPopupWindow() {
        AppSound.Beep();
        if (KeyId == 5) {
            // AppGlobal.init runs before the two refresh calls, so the host refreshes against the
            // reinitialized globals.
            AppGlobal.init();
            AppGlobal.RunThisMethod((Activity) context, "onRefreshParentValue", params, paramsObj);
            AppGlobal.RunThisMethod((Activity) context, "onSortRefreshLayout", params, paramsObj);
            AppGlobal.AppToast.showToast("Maximum decimal digits " + AppGlobal.MAXIMUM_FRACTION_DIGITS, Toast.LENGTH_SHORT);
        }
        if (KeyId == 14) {
            AppGlobal.RunThisMethod((Activity) context, "onSortRefreshLayout", params, paramsObj);
            AppGlobal.AppToast.showToast("Unit Views Visibilities Check Performed", Toast.LENGTH_SHORT);
        }
        if (KeyId == 15) {
            AppGlobal.RunThisMethod((Activity) context, "onGroupChange", params, paramsObj);
            AppGlobal.AppToast.showToast("Unit View Depth set to " + AppGlobal.getUnitViewDepthShortDesc(), Toast.LENGTH_SHORT);
        }
        if (KeyId == 13) {
            AppGlobal.RunThisMethod((Activity) context, "doLayoutOptionsUpdate", params, paramsObj);
        }
        // After closing, drawables are cleared down the whole view tree and all children are
        // removed, so the next showPopupWindow starts from an empty layout. A failure during
        // removal is logged and shown, not thrown.
        owOptionWindow.dismiss();
        AppGlobal.OPTION_WINDOW_ACTIVATED = false;
        AppGlobal.nullViewDrawablesRecursive(owOptionWindowLayout);
        try {
            owOptionWindowLayout.removeAllViews();
        } catch (Exception e) {
            CustomToast.logAndShow("optionWindow dismissPopupWindow " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Offers two rows, id 0 and id 1; ImageToNumberView.onClick starts the image picker only for
     * id 1.
     */
    private void ImageToNumber() {
        owOptionHeaderView.setFormattedText("Image To Number");
        ImageToNumberView inFromCameraView = new ImageToNumberView(context, "Take Photo", 0);
        owOptionContentLayout.addView(inFromCameraView);
        ImageToNumberView inFromGalleryView = new ImageToNumberView(context, "From Gallery", 1);
        owOptionContentLayout.addView(inFromGalleryView);
        owOptionDescView.setText(Html.fromHtml("<small><i>Select an option</i></small>"));
    }

    /**
     * AppGlobal.AppSignIn fills the content layout it is given with the sign-in rows; closing with
     * key 13 then asks the host to update its layout options.
     */
    private void SignIn() {
        owOptionHeaderView.setFormattedText("Sign In");
        AppGlobal.AppSignIn.setUserView(owOptionContentLayout);
        owOptionDescView.setText(Html.fromHtml("<small><i>Select to Sign In</i></small>"));
    }

    /**
     * Heading and Content are parallel arrays. Row i gets ContentId i, which the row turns into
     * AppGlobal.SORTING_ID as i*10 plus 1 or 2.
     */
    private void sortContentView() {
        String[] Heading = {"Values", "Unit Name", "Watched Units"};
        String[] Content = {"Sorting based on current unit values",
                "Sorting based on Unit Name",
                "Sorting based on Watched Units"};
        owOptionHeaderView.setFormattedText("Sort the Units");
        SortContentView[] owOptionContentView = new SortContentView[Heading.length];
        for (int i = 0; i < Heading.length; i++) {
            owOptionContentView[i] = new SortContentView(context, i);
            owOptionContentView[i].setText(AppGlobal.getSpannedString(Heading[i], Content[i], 0.8f, 0.4f));
            owOptionContentLayout.addView(owOptionContentView[i]);
        }
        owOptionDescView.setText(Html.fromHtml("<small><i>Swipe Right for Ascending</i>  |  <i>Swipe Left for Descending</i></small>"));

    }

    /**
     * The slider runs from 0 to 3 and starts at the current UNIT_VIEW_DEPTH. The footer starts
     * with the long description, but once the slider moves it switches to AppGlobal.N2W's text for
     * the new value.
     */
    private void unitDepthView() {
        owOptionHeaderView.setFormattedText("Unit View Depth");
        ContentSeek owOptionContentSeek = new ContentSeek(context, AppGlobal.UNIT_VIEW_DEPTH, 3);
        owOptionContentLayout.addView(owOptionContentSeek);
        owOptionDescView.setText(AppGlobal.getUnitViewDepthLongDesc());

    }

    /**
     * The slider runs from 0 to 9 and starts at the current MAXIMUM_FRACTION_DIGITS; the footer
     * shows that value converted by AppGlobal.N2W, and ContentSeek updates both as the thumb
     * moves.
     */
    private void NumberOfDigits() {
        owOptionHeaderView.setFormattedText("Number of Digits");
        ContentSeek owDigitsContentSeek = new ContentSeek(context, AppGlobal.MAXIMUM_FRACTION_DIGITS, 9);
        owOptionContentLayout.addView(owDigitsContentSeek);
        owOptionDescView.setText(AppGlobal.N2W.Convert(AppGlobal.MAXIMUM_FRACTION_DIGITS));
    }

    /**
     * Builds one pre-checked checkbox per unit id in AppGlobal.PermanentSwiped. The row array is
     * sized from that collection before iterating, so the collection must not change while this
     * runs. Unchecking a box edits the collection directly, and the unit list sees the change only
     * when the window closes with key 14.
     */
    private void PermanentSwiped() {
        Iterator<Integer> it = AppGlobal.PermanentSwiped.iterator();
        owOptionHeaderView.setFormattedText("Hidden Units");
        HiddenContentCB[] owHiddenContentCB = new HiddenContentCB[AppGlobal.PermanentSwiped.size()];
        int i = 0;
        // Opened per call to build a SparseArray from unit id to description; an id missing from
        // it yields a null label.
        ConversionsDb DB = new ConversionsDb(context);
        SparseArray<String> UnitIdsWithDesc = DB.getAllUnitIdWithDesc();
        while (it.hasNext()) {
            int unitId = it.next();
            owHiddenContentCB[i] = new HiddenContentCB(context, unitId, UnitIdsWithDesc.get(unitId));
            owOptionContentLayout.addView(owHiddenContentCB[i]);
            i++;
        }
        // i counts the rows added, so zero means no unit is hidden and a centered placeholder
        // appears instead.
        if (i == 0) {
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lpThis.gravity = Gravity.CENTER;
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(lpThis);
            tv.setText("No Hidden Units");
            tv.setTextSize(AppTheme.getAppGeneralFontSize(3));
            owOptionContentLayout.addView(tv);
        }
        owOptionDescView.setText(Html.fromHtml("<small><i>DeSelect units to reappear</i></small>"));
    }

    private void AboutUs() {
        owOptionHeaderView.setFormattedText("About Us");
        drawable_AboutApp = context.getResources().getDrawable(R.drawable.ic_launcher_appicon);
        drawable_FeedBack = context.getResources().getDrawable(android.R.drawable.ic_dialog_email);
        drawable_SocialMedia = context.getResources().getDrawable(R.drawable.socialmedia1);
        drawable_RateUs = context.getResources().getDrawable(R.drawable.rateus1);
        drawable_PrivacyPolicy = context.getResources().getDrawable(android.R.drawable.btn_star_big_off);
        drawable_TermsOfService = context.getResources().getDrawable(android.R.drawable.ic_dialog_info);
        // Given 40 by 40 bounds because the rows attach icons with setCompoundDrawables, which
        // draws a drawable at its current bounds rather than its intrinsic size.
        drawable_AboutApp.setBounds(0, 0, 40, 40);
        drawable_FeedBack.setBounds(0, 0, 40, 40);
        drawable_SocialMedia.setBounds(0, 0, 40, 40);
        drawable_RateUs.setBounds(0, 0, 40, 40);
        drawable_PrivacyPolicy.setBounds(0, 0, 40, 40);
        drawable_TermsOfService.setBounds(0, 0, 40, 40);
        // These rows come after the drawables are loaded, because AboutAppView, FeedBackView and
        // SocialMediaView read the drawable fields in their constructors.
        AboutAppView auAboutAppView = new AboutAppView(context);
        owOptionContentLayout.addView(auAboutAppView);
        FeedBackView auFeedBackView = new FeedBackView(context);
        owOptionContentLayout.addView(auFeedBackView);
        SocialMediaView auSocialMediaView = new SocialMediaView(context);
        owOptionContentLayout.addView(auSocialMediaView);
        // Each GeneralAppView takes a title, a subtitle, a link and an icon, and opens the link on
        // tap.
        GeneralAppView auRateUs = new GeneralAppView(context, "Rate Us", "Rate our app in Google Play Store", "https://play.google.com/store/apps/details?id=com.torlatra.smartconverter", drawable_RateUs);
        owOptionContentLayout.addView(auRateUs);
        GeneralAppView auPrivacyPolicy = new GeneralAppView(context, "Privacy Policy", "Our app privacy policy", "http://unitapp.example/p/unitapp-android-app-privacy-policy.html", drawable_PrivacyPolicy);
        owOptionContentLayout.addView(auPrivacyPolicy);
        GeneralAppView auTermsOfService = new GeneralAppView(context, "Terms Of Service", "Our app Terms of Service", "http://unitapp.example/p/unitapp-app-eula.html", drawable_TermsOfService);
        owOptionContentLayout.addView(auTermsOfService);
        owOptionDescView.setText(Html.fromHtml("<small><i>aConverter Android App</i></small>"));
    }

    /**
     * Creates one ValueView per entry in AppGlobal.PARENT_STRING_HISTORY and passes its position.
     * The view later reads the entry back by that position, so the history order must stay the
     * same while the window is open.
     */
    private void HistoryValues() {
        Iterator<HistoryBuffer> it = AppGlobal.PARENT_STRING_HISTORY.iterator();
        owOptionHeaderView.setFormattedText("History Values");
        ValueView[] owValueView = new ValueView[AppGlobal.PARENT_STRING_HISTORY.size()];
        int i = 0;
        while (it.hasNext()) {
            HistoryBuffer historyBuffer = it.next();
            owValueView[i] = new ValueView(context, historyBuffer, i);
            owOptionContentLayout.addView(owValueView[i]);
            i++;
        }
        owOptionDescView.setText(Html.fromHtml("<small><i>Click values to load</i></small>"));
        // With no entries, a centered placeholder is added, and the footer hint set above is
        // replaced by one telling the user how to add values.
        if (i == 0) {
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lpThis.gravity = Gravity.CENTER;
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(lpThis);
            tv.setText(Html.fromHtml("Memory Value Empty"));
            tv.setTextSize(AppTheme.getAppGeneralFontSize(0));
            tv.setTextColor(AppTheme.getAppGeneralTextColor());
            tv.setPadding(AppDimension.getWidthPercentage(1), AppDimension.getHeightPercentage(1), AppDimension.getWidthPercentage(1), AppDimension.getHeightPercentage(1));
            owOptionContentLayout.addView(tv);
            owOptionDescView.setText(Html.fromHtml("<small><i>Loooong press a keyboard key to add</i></small>"));
        }
    }

    /**
     * Root of the popup: a vertical column pinned to bottom center. weightSum is 2 and the scroll
     * area is the only weighted child, at weight 1, so it gets half of the height left after the
     * header and footer, and the panel never fills the screen.
     */
    private class OptionWindowLayout extends LinearLayout {

        private Context context;

        private OptionWindowLayout(Context context) {
            super(context);
            this.context = context;
            setInitialListener();
        }

        private void setInitialListener() {
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(lpThis);
            setWeightSum(2f);
            setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            setOrientation(VERTICAL);
            // Alpha 0x60 over black dims what lies behind the popup; the 50 px bottom padding
            // lifts the panel off the screen edge.
            setBackgroundColor(0x60000000);
            setPadding(0, 0, 0, 50);
        }

        /**
         * Recreates the header, scroll area and footer in top-to-bottom order and stores them in
         * the outer fields that the builders and ContentSeek write to. The footer starts with the
         * literal text ShortDesc until a builder replaces it.
         */
        public void addChildViews() {
            owOptionHeaderView = new OptionHeaderView(context);
            addView(owOptionHeaderView);
            OptionContentScrollView owOptionContentScrollView = new OptionContentScrollView(context);
            owOptionContentScrollView.addChildViews();
            addView(owOptionContentScrollView);
            owOptionDescView = new OptionDescView(context, "ShortDesc");
            addView(owOptionDescView);
        }

    }

    /**
     * Title bar at 90% of the screen width with the close icon on its right; a tap anywhere on it
     * closes the window.
     */
    private class OptionHeaderView extends TextView implements View.OnClickListener {

        public OptionHeaderView(Context context) {
            super(context);
            setInitialListener();
        }

        private void setInitialListener() {
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(AppDimension.getWidthPercentage(90), ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(lpThis);
            setPadding(AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2), AppDimension.getWidthPercentage(5), AppDimension.getHeightPercentage(2));
            setAlpha(0.85f);
            setBackgroundColor(AppTheme.getAppGeneralBackGroundColor());
            setTextColor(AppTheme.getAppGeneralTextColor());
            setTextSize(AppTheme.getAppGeneralFontSize(8));
            // This is the intrinsic-bounds variant, unlike the About rows, so the close icon needs
            // no setBounds call.
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_OptionWindow_Close, null);
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Closes through the instance stored in AppGlobal.OPTION_WINDOW rather than the
            // enclosing one, so that global must refer to this window for the key-specific refresh
            // to apply.
            AppGlobal.OPTION_WINDOW.dismissPopupWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(AppTheme.getAppSplitterColor());
            paint.setStrokeWidth(10);
            // Draws the 10 px splitter line along the header's bottom edge, starting at x 0.
            canvas.drawLine(0, getHeight(), AppDimension.getOrientWidthPercentage(90), getHeight(), paint);
        }

        /**
         * The title is wrapped in bold tags and parsed as HTML, so characters such as < or & in a
         * title are read as markup.
         */
        public void setFormattedText(String Text) {
            setText(Html.fromHtml("<b>" + Text + "</b>"));
        }
    }

    /**
     * Vertical, centered column inside the scroll view; each screen builder adds its rows here.
     */
    public class OptionContentLayout extends LinearLayout {
        public OptionContentLayout(Context context) {
            super(context);
            setInitialListener();
        }

        private void setInitialListener() {
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpThis.gravity = Gravity.CENTER;
            setLayoutParams(lpThis);
            setGravity(Gravity.CENTER);
            setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Height 0 with weight 1 lets the parent size it from the leftover space, so long lists scroll
     * inside it instead of pushing the footer off screen.
     */
    private class OptionContentScrollView extends ScrollView {

        private Context context;

        public OptionContentScrollView(Context context) {
            super(context);
            this.context = context;
            setInitialListener();
        }

        private void setInitialListener() {
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(AppDimension.getWidthPercentage(90), 0);
            lpThis.weight = 1;
            setLayoutParams(lpThis);
            setAlpha(0.85f);
            setBackgroundColor(AppTheme.getAppGeneralBackGroundColor());
        }

        private void addChildViews() {
            owOptionContentLayout = new OptionContentLayout(context);
            addView(owOptionContentLayout);
        }
    }

    /**
     * Footer text at 90% width in a smaller font, with a 3 px splitter drawn along its top edge.
     */
    private class OptionDescView extends TextView {

        public OptionDescView(Context context, String ShortDesc) {
            super(context);
            setInitialListener();
            setText(ShortDesc);
        }

        private void setInitialListener() {
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(AppDimension.getWidthPercentage(90), ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(lpThis);
            setPadding(AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2), AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2));
            setAlpha(0.85f);
            setBackgroundColor(AppTheme.getAppGeneralBackGroundColor());
            setTextColor(AppTheme.getAppGeneralTextColor());
            setTextSize(AppTheme.getAppGeneralFontSize(-4));
            setGravity(Gravity.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(AppTheme.getAppSplitterColor());
            paint.setStrokeWidth(3);
            canvas.drawLine(0, 0, AppDimension.getOrientWidthPercentage(90), 0, paint);
        }


    }

    /**
     * Checked means the unit stays hidden. The box is checked before the listener is attached, so
     * construction does not add the id again; later toggles add or remove HiddenUnitId in
     * AppGlobal.PermanentSwiped at once.
     */
    private class HiddenContentCB extends CheckBox implements CompoundButton.OnCheckedChangeListener {
        private int HiddenUnitId;

        public HiddenContentCB(Context context, int HiddenUnitId, String UnitDesc) {
            super(context);
            this.HiddenUnitId = HiddenUnitId;
            setInitialListener();
            setText(UnitDesc);
        }

        private void setInitialListener() {
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(lpThis);
            setPadding(AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2), AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2));
            setChecked(true);
            setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                AppGlobal.PermanentSwiped.add(HiddenUnitId);
            } else
                AppGlobal.PermanentSwiped.remove(HiddenUnitId);
        }
    }

    /**
     * Slider shared by the digits screen (key 5) and the unit depth screen (key 15); KeyId at
     * change time, not at construction, decides which global it writes.
     */
    private class ContentSeek extends SeekBar implements SeekBar.OnSeekBarChangeListener {

        public ContentSeek(Context context, int SET_PROGRESS, int SET_MAX) {
            super(context, null, android.R.attr.progressBarStyleHorizontal);
            setInitialListener(SET_PROGRESS, SET_MAX);
        }

        private void setInitialListener(int SET_PROGRESS, int SET_MAX) {
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lpThis.gravity = Gravity.CENTER;
            setLayoutParams(lpThis);
            setPadding(AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(5), AppDimension.getWidthPercentage(5), AppDimension.getHeightPercentage(2));
            // A 50 by 50 oval thumb tinted with the watch color through an ADD filter.
            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
            shapeDrawable.setIntrinsicHeight(50);
            shapeDrawable.setIntrinsicWidth(50);
            shapeDrawable.setColorFilter(AppTheme.getAppChildWatchColor(), PorterDuff.Mode.ADD);
            setThumb(shapeDrawable);
            // Max is set before progress, so the starting value is clamped to this screen's range:
            // a stored depth of 5 would show as 3 on the 0 to 3 bar.
            setMax(SET_MAX);
            incrementProgressBy(1);
            setProgress(SET_PROGRESS);
            // The listener is attached only after setProgress, so the starting value is not
            // written back to AppGlobal.
            setOnSeekBarChangeListener(this);
            // The two theme gradients become the progress drawable, with the second layer drawn
            // over the first.
            Drawable[] drawarr = {AppTheme.getGradientDrawableType1(), AppTheme.getGradientDrawableType6()};
            LayerDrawable layerdrawable_progress = new LayerDrawable(drawarr);
            setProgressDrawable(layerdrawable_progress);
        }

        /**
         * Fires for user drags and for programmatic changes. With key 5 the progress becomes
         * MAXIMUM_FRACTION_DIGITS, with key 15 it becomes UNIT_VIEW_DEPTH, and the footer shows
         * the value converted by AppGlobal.N2W; for any other key the footer is set to an empty
         * string.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            String Description = "";
            if (KeyId == 5) {
                AppGlobal.MAXIMUM_FRACTION_DIGITS = progress;
                Description = AppGlobal.N2W.Convert(AppGlobal.MAXIMUM_FRACTION_DIGITS);
            }
            if (KeyId == 15) {
                AppGlobal.UNIT_VIEW_DEPTH = progress;
                Description = AppGlobal.N2W.Convert(AppGlobal.UNIT_VIEW_DEPTH);
            }
            owOptionDescView.setText(Description);
            // Re-runs the size callback with the current width and height, which makes the bar
            // recompute its drawable bounds after the change.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * One row per sort field; ContentId is the row index, 0 to 2, assigned by sortContentView.
     */
    private class SortContentView extends TextView implements View.OnClickListener {

        int ContentId;

        public SortContentView(Context context, int ContentId) {
            super(context);
            this.ContentId = ContentId;
            setInitialListener();
        }

        @SuppressLint("ClickableViewAccessibility")
        private void setInitialListener() {
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(lpThis);
            setPadding(AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2), AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2));
            setTextColor(AppTheme.getAppGeneralTextColor());
            setTextSize(AppTheme.getAppGeneralFontSize(0));
            // Touches reach the gesture listener first. It returns the detector's result, so plain
            // taps fall through to onClick while a recognized fling consumes the release.
            SortSwipeGestureListener gestureListener = new SortSwipeGestureListener(context);
            setOnTouchListener(gestureListener);
            setOnClickListener(this);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(AppTheme.getAppSplitterColor());
            paint.setStrokeWidth(3);
            canvas.drawLine(10, getHeight(), AppDimension.getOrientWidthPercentage(90) - 10, getHeight(), paint);
        }

        @Override
        public void onClick(View v) {
            // A tap sorts ascending with SORTING_ID = ContentId*10 + 2; for example, the Unit Name
            // row (ContentId 1) gives 12.
            AppGlobal.SORTING_ID = (ContentId * 10) + 2;
            SortContentViewAction("Ascending");
        }

        /**
         * Runs the host's sort refresh first and then closes the window. dismissPopupWindow has no
         * extra branch for key 12, so no second refresh follows.
         */
        private void SortContentViewAction(String SortMode) {
            AppGlobal.RunThisMethod((Activity) context, "onSortRefreshLayout", params, paramsObj);
            dismissPopupWindow();
            AppGlobal.AppToast.showToast("Sorted by " + this.getText() + " in " + SortMode + " Order", Toast.LENGTH_SHORT);
        }

        /**
         * Feeds every touch event of the row to its GestureDetector and acts only on flings.
         */
        private class SortSwipeGestureListener extends GestureDetector.SimpleOnGestureListener implements OnTouchListener {

            GestureDetector gDetector;

            /**
             * Thresholds in pixels and pixels per second: a horizontal fling must travel more than
             * 120 px at more than 200 px/s, and a vertical travel over 250 px takes the vertical
             * branch instead.
             */
            static final int SWIPE_MIN_DISTANCE = 120;
            static final int SWIPE_MAX_OFF_PATH = 250;
            static final int SWIPE_THRESHOLD_VELOCITY = 200;

            public SortSwipeGestureListener(Context context) {
                this(context, null);
            }

            /**
             * Reuses a detector if one is supplied, or else creates one bound to this listener;
             * the one-argument constructor always takes the second path.
             */
            public SortSwipeGestureListener(Context context, GestureDetector gDetector) {
                if (gDetector == null)
                    gDetector = new GestureDetector(context, this);
                this.gDetector = gDetector;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                final float yDiff = Math.abs(e1.getY() - e2.getY());
                if (yDiff > SWIPE_MAX_OFF_PATH) {
                    final float xDiff = Math.abs(e1.getX() - e2.getX());
                    if (xDiff > SWIPE_MAX_OFF_PATH || Math.abs(velocityY) < SWIPE_THRESHOLD_VELOCITY) {
                        return false;
                    }
                    if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE) {

                    } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE) {

                    }
                } else {
                    if (Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY) {
                        return false;
                    }
                    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
                        AppGlobal.SORTING_ID = (ContentId * 10) + 1;
                        SortContentViewAction("Descending");
                    } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
                        AppGlobal.SORTING_ID = (ContentId * 10) + 2;
                        SortContentViewAction("Ascending");
                    }
                }
                return true;
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // For a down event the detector returns what SimpleOnGestureListener.onDown
                // returns, which is false, so the TextView still receives the press and can
                // deliver a click.
                return gDetector.onTouchEvent(event);
            }
        }
    }

    /**
     * Text row with three inline icons, each linked to a different profile; LinkMovementMethod
     * routes taps on those spans to their ClickableSpans.
     */
    private class SocialMediaView extends TextView {

        public SocialMediaView(Context context) {
            super(context);
            setInitialListener();
        }

        private void setInitialListener() {
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(lpThis);
            setPadding(AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2), AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2));
            setTextColor(AppTheme.getAppGeneralTextColor());
            setTextSize(AppTheme.getAppGeneralFontSize(0));
            setCompoundDrawablePadding(20);
            drawable_SocialMedia.setColorFilter(new PorterDuffColorFilter(AppTheme.getAppChildWatchColor(), PorterDuff.Mode.MULTIPLY));
            setCompoundDrawables(drawable_SocialMedia, null, null, null);
            final Drawable google = context.getResources().getDrawable(R.drawable.icon_gplus);
            google.setBounds(0, 0, 50, 50);
            google.setColorFilter(new PorterDuffColorFilter(AppTheme.getAppGeneralTextColor(), PorterDuff.Mode.MULTIPLY));
            final Drawable facebook = context.getResources().getDrawable(R.drawable.icon_fb);
            facebook.setBounds(0, 0, 50, 50);
            facebook.setColorFilter(new PorterDuffColorFilter(AppTheme.getAppGeneralTextColor(), PorterDuff.Mode.MULTIPLY));
            final Drawable twitter = context.getResources().getDrawable(R.drawable.icon_twitter);
            twitter.setBounds(0, 0, 50, 50);
            twitter.setColorFilter(new PorterDuffColorFilter(AppTheme.getAppGeneralTextColor(), PorterDuff.Mode.MULTIPLY));
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Each bracketed placeholder is covered by an ImageSpan over exactly its characters,
            // counted back from the builder's end right after the append: the first append leaves
            // 22 characters, so the first icon covers 14 to 22.
            builder.append("Social Media \n[Google]");
            builder.setSpan(new ImageSpan(google), builder.length() - "[Google]".length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" [Facebook]");
            builder.setSpan(new ImageSpan(facebook), builder.length() - "[Facebook]".length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" [Twitter]");
            builder.setSpan(new ImageSpan(twitter), builder.length() - "[Twitter]".length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Bold covers the whole text, icon ranges included.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Collects the three ImageSpans. The switch maps index 0, 1 and 2 to the first, second
            // and third icon, which relies on getSpans returning them in the order they were
            // added.
            ImageSpan[] image_spans = builder.getSpans(0, builder.length(), ImageSpan.class);
            int i = 0;
            // Make each icon clickable; its index selects the target profile
            for (final ImageSpan span : image_spans) {
                final int image_src = i;
                int start = builder.getSpanStart(span);
                int end = builder.getSpanEnd(span);
                i++;
                ClickableSpan click_span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CustomToast.logAndShow("sm " + image_src);
                        switch (image_src) {
                            case 0:
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/000000000000000000000")));
                                break;
                            case 1:
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000")));
                                break;
                            case 2:
                                // The third icon first tries an app-specific URI; if starting it
                                // throws, for instance because no app handles it, the web address
                                // opens instead.
                                try {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=unitapp")));
                                } catch (Exception e) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/unitapp")));
                                }
                                break;
                        }
                    }
                };
                // Any ClickableSpan already over the same range is removed first, so each icon
                // ends up with exactly one handler.
                ClickableSpan[] click_spans = builder.getSpans(start, end, ClickableSpan.class);
                if (click_spans.length != 0) {
                    for (ClickableSpan c_span : click_spans) {
                        builder.removeSpan(c_span);
                    }
                }

                builder.setSpan(click_span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setMovementMethod(LinkMovementMethod.getInstance());
            setText(builder);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(AppTheme.getAppSplitterColor());
            paint.setStrokeWidth(3);
            canvas.drawLine(10, getHeight(), AppDimension.getOrientWidthPercentage(90) - 10, getHeight(), paint);
        }
    }

    /**
     * Link row used for several About entries. The icon must already have bounds because
     * setCompoundDrawables keeps them, and it is tinted by multiplying with the watch color.
     */
    private class GeneralAppView extends TextView implements View.OnClickListener {
        private String URL;

        public GeneralAppView(Context context, String title, String description, String URL, Drawable drawable) {
            super(context);
            setInitialListener();
            setText(AppGlobal.getSpannedString(title, description, 1f, 0.6f));
            this.URL = URL;
            setCompoundDrawablePadding(20);
            drawable.setColorFilter(new PorterDuffColorFilter(AppTheme.getAppChildWatchColor(), PorterDuff.Mode.MULTIPLY));
            setCompoundDrawables(drawable, null, null, null);
        }

        private void setInitialListener() {
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(lpThis);
            setPadding(AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2), AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2));
            setTextColor(AppTheme.getAppGeneralTextColor());
            setTextSize(AppTheme.getAppGeneralFontSize(0));
            setOnClickListener(this);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(AppTheme.getAppSplitterColor());
            paint.setStrokeWidth(3);
            canvas.drawLine(10, getHeight(), AppDimension.getOrientWidthPercentage(90) - 10, getHeight(), paint);
        }

        @Override
        public void onClick(View v) {
            // Opens URL with ACTION_VIEW and lets the system choose the handler.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
        }
    }

    /**
     * A tap writes a feedback message through the system chooser, with device and app details
     * appended.
     */
    private class FeedBackView extends TextView implements View.OnClickListener {

        public FeedBackView(Context context) {
            super(context);
            setInitialListener();
        }

        private void setInitialListener() {
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(lpThis);
            setPadding(AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2), AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2));
            setTextColor(AppTheme.getAppGeneralTextColor());
            setTextSize(AppTheme.getAppGeneralFontSize(0));
            setText(AppGlobal.getSpannedString("Feedback", "We are happy to hear from you!", 1f, 0.6f));
            setOnClickListener(this);
            setCompoundDrawablePadding(20);
            drawable_FeedBack.setColorFilter(new PorterDuffColorFilter(AppTheme.getAppChildWatchColor(), PorterDuff.Mode.MULTIPLY));
            setCompoundDrawables(drawable_FeedBack, null, null, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(AppTheme.getAppSplitterColor());
            paint.setStrokeWidth(3);
            canvas.drawLine(10, getHeight(), AppDimension.getOrientWidthPercentage(90) - 10, getHeight(), paint);
        }

        @Override
        public void onClick(View v) {
            // Gathers the current time, build properties, package name, language and metrics of
            // the host Activity's default display into a debug block, then appends the installed
            // version name.
            Time now = new Time();
            now.setToNow();
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            PackageInfo info = null;
            try {
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String s = "Debug-infos:";
            s += "\n Time: " + now;
            s += "\n Make: ";
            s += "\n OS Version: " + System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")";
            s += "\n OS API Level: " + android.os.Build.VERSION.SDK_INT;
            s += "\n Device: " + android.os.Build.DEVICE;
            s += "\n Model (and Product): " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")";
            s += "\n App: " + context.getPackageName();
            s += "\n Locale: " + Locale.getDefault().getLanguage();
            s += "\n Res: DisplayMetrics{density:" + metrics.density + ", DensityDpi: " + metrics.densityDpi + ", width:" + metrics.widthPixels + ", height: " + metrics.heightPixels + ", ScaledDensity: " + metrics.scaledDensity + ", xdpi: " + metrics.xdpi + ", ydpi: " + metrics.ydpi + "}";
            s += "\n " + "Source Version Name: " + info.versionName;
            // ACTION_SEND with the recipient, the subject and the debug block as body, wrapped in
            // a chooser so the user picks the sending app each time.
            Intent Email = new Intent(Intent.ACTION_SEND);
            Email.setType("text/email");
            Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@unitapp.example"});
            Email.putExtra(Intent.EXTRA_SUBJECT, "aConverter App Feedback");
            Email.putExtra(Intent.EXTRA_TEXT, "Dear aConverter App Developer,\n\n" + s);
            context.startActivity(Intent.createChooser(Email, "Send Feedback:"));
        }
    }

    /**
     * Shows the app name and the installed versionName read from the PackageManager; a tap opens
     * the project site.
     */
    private class AboutAppView extends TextView implements View.OnClickListener {

        public AboutAppView(Context context) {
            super(context);
            setInitialListener();
        }

        private void setInitialListener() {
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(lpThis);
            setPadding(AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2), AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2));
            setTextColor(AppTheme.getAppGeneralTextColor());
            setTextSize(AppTheme.getAppGeneralFontSize(0));
            setOnClickListener(this);
            PackageInfo info = null;
            try {
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            setText(AppGlobal.getSpannedString(AppGlobal.APP_NAME, "Version Name : " + info.versionName, 1f, 0.6f));
            setCompoundDrawablePadding(20);
            // drawable_AboutApp gets its 40 by 40 bounds in AboutUs and, unlike the other About
            // icons, is not tinted.
            setCompoundDrawables(drawable_AboutApp, null, null, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(AppTheme.getAppSplitterColor());
            paint.setStrokeWidth(3);
            canvas.drawLine(10, getHeight(), AppDimension.getOrientWidthPercentage(90) - 10, getHeight(), paint);
        }

        @Override
        public void onClick(View v) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://unitapp.example/")));
        }
    }

    /**
     * Id is assigned after setInitialListener registers the click handler; onClick reads it only
     * on a tap, by which time it is set.
     */
    private class ImageToNumberView extends TextView implements View.OnClickListener {

        private int Id;

        public ImageToNumberView(Context context, String Text, int Id) {
            super(context);
            setInitialListener();
            setText(Text);
            this.Id = Id;
        }

        private void setInitialListener() {
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(lpThis);
            setPadding(AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2), AppDimension.getWidthPercentage(2), AppDimension.getHeightPercentage(2));
            setTextColor(AppTheme.getAppGeneralTextColor());
            setTextSize(AppTheme.getAppGeneralFontSize(0));
            setOnClickListener(this);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(AppTheme.getAppSplitterColor());
            paint.setStrokeWidth(3);
            canvas.drawLine(10, getHeight(), AppDimension.getOrientWidthPercentage(90) - 10, getHeight(), paint);
        }

        @Override
        public void onClick(View v) {
            // Id 1 opens the system picker for external images. The result returns to the host
            // Activity's onActivityResult under request code 100201, and INTENT_ACTIVITY_STARTED
            // records that another activity was launched. Every tap, whatever the id, closes the
            // window.
            if (Id == 1) {
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                ((Activity) context).startActivityForResult(i, 100201);
                AppGlobal.INTENT_ACTIVITY_STARTED = true;
            }
            dismissPopupWindow();
        }
    }

    /**
     * One history entry; Id is its position in AppGlobal.PARENT_STRING_HISTORY, used on click to
     * read the entry again.
     */
    private class ValueView extends TextView implements ConfigListener, View.OnClickListener {

        private int Id;
        private HistoryBuffer historyBuffer;

        public ValueView(Context context, HistoryBuffer historyBuffer, int Id) {
            super(context);
            setInitialListener();
            this.Id = Id;
            this.historyBuffer = historyBuffer;
            setOnClickListener(this);
            setConfigListener();
        }

        private void setInitialListener() {
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(lpThis);
            setPadding(AppDimension.getWidthPercentage(4), AppDimension.getHeightPercentage(1), AppDimension.getWidthPercentage(4), AppDimension.getHeightPercentage(1));
            setTextColor(AppTheme.getAppGeneralTextColor());
            // Fixed 20 sp text size rather than the themed size the other rows use.
            setTextSize(20);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(AppTheme.getAppSplitterColor());
            paint.setStrokeWidth(3);
            canvas.drawLine(10, getHeight(), AppDimension.getOrientWidthPercentage(90) - 10, getHeight(), paint);
        }

        @Override
        public void onClick(View v) {
            // Loads the stored expression as the current input and resets the cursor marker to -1.
            // It then closes the window (key 100 adds no refresh), and only after that asks the
            // host to refresh the value and show its display window, so those calls see the new
            // PARENT_STRING.
            AppGlobal.SELECTED_CURSOR_POSITION = -1;
            AppGlobal.PARENT_STRING = AppGlobal.PARENT_STRING_HISTORY.get(this.Id).getPARENT_STRING_CONTENT();
            dismissPopupWindow();
            AppGlobal.RunThisMethod((Activity) context, "onRefreshParentValue", params, paramsObj);
            AppGlobal.RunThisMethod((Activity) context, "showDisplayWindow", params, paramsObj);
        }

        @Override
        public void setConfigListener() {
            String content = historyBuffer.getPARENT_STRING_CONTENT();
            String formatted = content.replace('x', '*');
            formatted = AppGlobal.getDisplayFormattedNumber(AppGlobal.getDecodedValues(formatted));
            Spannable span = new SpannableString(content + "\n" + formatted);
            // The second-line spans run from content.length() to content.length() +
            // formatted.length() + 1, covering the newline and the value. For content 2x3 (3
            // chars) and a value rendered as 6, the text is 2x3\n6 and the spans cover 3 to 5.
            span.setSpan(new RelativeSizeSpan(1f), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(.8f), content.length(), content.length() + formatted.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(AppTheme.getAppChildWatchColor()), content.length(), content.length() + formatted.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(span);
        }
    }

}

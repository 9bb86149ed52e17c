/*
 * Builds a collapsible strip of option tiles and animates it open or shut. In portrait the strip
 * starts one pixel tall and full width and holds a horizontal scroller; in landscape it starts one
 * pixel wide and full height and holds a vertical scroller. addChildViews must be called after
 * construction to create the scroller and its tile container, which is kept in
 * olOptionContainerLayout so OptionsViewUpdate can refresh every tile. A tile click runs an action
 * on shared settings in AppGlobal, AppTheme and AppSound or opens a popup, while refresh calls
 * only rebuild the tile's status line. ExpandAnimation resizes the strip's layout params frame by
 * frame and, when it ends, asks the hosting activity to run showDisplayWindow.
 */
package com.torlatra.smartconverter.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlatra.smartconverter.common.AppDimension;
import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.common.AppSound;
import com.torlatra.smartconverter.common.AppTheme;
import com.torlatra.smartconverter.listener.ConfigListener;
import com.torlatra.smartconverter.socialnetwork.NetworkManager;

public class OptionLayout extends LinearLayout implements ConfigListener {
    private Context context;
    private Paint paint = new Paint();
    private OptionContainerLayout olOptionContainerLayout;
    /**
     * Holds the animation started by showOptionLayout or hideOptionLayout; onAnimationEnd sets it
     * back to null.
     */
    private ExpandAnimation haExpandAnimation;
    private CustomToast olCustomToast;
    /**
     * Empty parameter-type and argument arrays passed to every AppGlobal.RunThisMethod call in
     * this class, so each named activity method is called with no arguments.
     */
    Class<?>[] params = new Class<?>[0];
    Object[] paramsObj = new Object[0];
    /**
     * The length of this array sets how many tiles OptionContainerLayout builds, 16 here, so
     * OptionDesc, OptionKeyLetter and OptionKeyId must have at least as many entries. Tiles index
     * it by action id, not by position.
     */
    private int[] colors = {0x99F56991,
            0x99F56991,
            0x99FF6666,
            0x997FAF1B,
            0x999A9FDD,
            0x998EAFD8,
            0x99FF9999,
            0x99F56991,
            0x99FF5555,
            0x997FA21B,
            0x99C0ADDB,
            0x997318F2,
            0x99FFBF00,
            0x9911BBFF,
            0x99F56991,
            0x99CF7F59};
    /**
     * Indexed by tile position; gives the small top line of each tile.
     */
    private String[] OptionDesc = {"Image",
            "TimeLine",
            "Sort",
            "Sign In",
            "Full Screen",
            "Theme",
            "Sound",
            "Orientation",
            "Decimal Digits",
            "Number System",
            "Special Format",
            "Dominant Hand",
            "Currency Options",
            "App Size",
            "Swiped",
            "About Us"};
    /**
     * Indexed by tile position; gives the large middle letter and is also the status line's first
     * text until a refresh replaces it.
     */
    private String[] OptionKeyLetter = {"I",
            "L",
            "R",
            "G",
            "F",
            "T",
            "S",
            "O",
            "D",
            "N",
            "F",
            "H",
            "C",
            "S",
            "P",
            "A"};
    // Maps each option's position to the action id handled in setActions
    private int[] OptionKeyId = new int[]{
            0, // image
            15, // timeline
            12, // sort
            13, // sign in
            1, // FULL SCREEN
            2, // THEME
            3, // SOUND
            4, // ORIENTATION
            5, // DECIMAL DIGITS
            6, // NUMBER SYSTEM
            7, // SPECIAL NUMBER FORMAT
            8, // dominant hand
            9, // currency
            10, // app size
            14, // swiped
            11 // about us
    };

    /**
     * Only sets up the strip itself; no tiles exist until addChildViews is called, and until then
     * OptionsViewUpdate does nothing.
     */
    public OptionLayout(Context context) {
        super(context);
        this.context = context;
        olCustomToast = new CustomToast(this.context);
        setInitialListener();
    }

    @Override
    public void setConfigListener() {

    }

    /**
     * The one-pixel thickness across the growth axis is the collapsed state that
     * controlOptionLayout tests for with a value of 1 or less, and it is also the start length of
     * showOptionLayout's animation.
     */
    private void setInitialListener() {

        final int Width, Height;

        if (AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            Width = LinearLayout.LayoutParams.MATCH_PARENT;
            Height = 1;
        } else {
            Width = 1;
            Height = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(Width, Height);
        setLayoutParams(lpThis);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Sets olOptionContainerLayout as a side effect through the scroller's own addChildViews.
     * Calling it twice adds a second scroller and leaves the field pointing at the newer
     * container.
     */
    public void addChildViews() {
        if (AppDimension.getpreferredOrientation() ==
                Configuration.ORIENTATION_PORTRAIT) {
            OptionHScrollView olOptionScrollView = new OptionHScrollView(context);
            olOptionScrollView.addChildViews();
            addView(olOptionScrollView);
        } else {
            OptionVScrollView olOptionScrollView = new OptionVScrollView(context);
            olOptionScrollView.addChildViews();
            addView(olOptionScrollView);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(AppTheme.getAppKeyBoardTextColor());
        paint.setStrokeWidth(2);

    }

    /**
     * Toggles the strip. Only the size along the growth axis counts: height in portrait, width in
     * landscape. For example, in portrait a height of 1 opens the strip, while 108, or 54 partway
     * through an animation, closes it.
     */
    public void controlOptionLayout(float Width, float Height) {

        if (AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT) {

            if (Height <= 1) {
                showOptionLayout();
            } else {
                hideOptionLayout();
            }

        } else {
            if (Width <= 1) {
                showOptionLayout();
            } else {
                hideOptionLayout();
            }
        }

    }

    public void showOptionLayout() {
        // Grows from 1 to 10 percent of the screen height plus 8, so if getHeightPercentage(10)
        // returns 100 the strip ends 108 thick. In landscape the same length is applied to the
        // width, because the last argument selects height only in portrait.
        haExpandAnimation = new ExpandAnimation(this, 1,
                AppDimension.getHeightPercentage(10) + 8,
                AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT, 500);
        startAnimation(haExpandAnimation);

        // Tiles are refreshed as the opening animation starts, so each status line shows current
        // settings when the strip appears.
        OptionsViewUpdate();
    }

    public void hideOptionLayout() {
        // Reverses showOptionLayout's lengths, so a closed strip returns to the one-pixel
        // thickness that controlOptionLayout treats as collapsed.
        haExpandAnimation = new ExpandAnimation(this, AppDimension.getHeightPercentage(10) + 8,
                1, AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT, 500);
        startAnimation(haExpandAnimation);
    }

    public void OptionsViewUpdate() {
        if (olOptionContainerLayout != null) {
            olOptionContainerLayout.getChildCount();
            // Each child is refreshed with setActions(false, 0), which only rebuilds its status
            // text. The try sits inside the loop, so a failure on one child is printed and the
            // rest are still updated.
            for (int x = 0; x < olOptionContainerLayout.getChildCount(); x++) {
                try {
                    OptionsView oiv = (OptionsView) olOptionContainerLayout.getChildAt(x);
                    oiv.setActions(false, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Used in portrait: scrolls the horizontal row of tiles sideways.
     */
    private class OptionHScrollView extends HorizontalScrollView implements ConfigListener {
        private Context context;

        public OptionHScrollView(Context context) {
            super(context);
            this.context = context;
            setInitialListener();
        }

        @Override
        public void setConfigListener() {

        }

        public void setInitialListener() {

            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            setLayoutParams(lpThis);

        }

        private void addChildViews() {
            // Writes the outer class's shared container field, which OptionsViewUpdate reads
            // later.
            olOptionContainerLayout = new OptionContainerLayout(context);
            olOptionContainerLayout.addChildViews();
            addView(olOptionContainerLayout);
        }
    }

    /**
     * Used in landscape: scrolls the vertical column of tiles, mirroring OptionHScrollView.
     */
    private class OptionVScrollView extends ScrollView implements ConfigListener {
        private Context context;

        public OptionVScrollView(Context context) {
            super(context);
            this.context = context;
            setInitialListener();
        }

        @Override
        public void setConfigListener() {
        }

        public void setInitialListener() {

            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            setLayoutParams(lpThis);

        }

        private void addChildViews() {

            olOptionContainerLayout = new OptionContainerLayout(context);
            olOptionContainerLayout.addChildViews();
            addView(olOptionContainerLayout);

        }
    }

    private class OptionContainerLayout extends LinearLayout implements ConfigListener {
        private OptionsView[] oclOptionsView;
        private Context context;

        private OptionContainerLayout(Context context) {
            super(context);
            this.context = context;
            setInitialListener();
        }

        @Override
        public void setConfigListener() {

        }

        private void setInitialListener() {

            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            setLayoutParams(lpThis);

            // The tile row runs along the strip: horizontal in portrait, vertical in landscape,
            // matching the scroller chosen in addChildViews.
            if (AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                setOrientation(HORIZONTAL);
            } else {
                setOrientation(VERTICAL);
            }
        }

        private void addChildViews() {
            // Builds one tile per colors entry and passes the position, which the tile maps to an
            // action id.
            oclOptionsView = new OptionsView[colors.length];
            for (int x = 0; x < colors.length; x++) {
                oclOptionsView[x] = new OptionsView(context, x);
                addView(oclOptionsView[x]);

                // Positions 0, 7 and 13 (Image, Orientation, App Size) are still created and kept
                // in the array, but GONE takes them out of layout, so they use no space and cannot
                // be clicked.
                if (x == 13 | x == 0 | x == 7) {
                    oclOptionsView[x].setVisibility(View.GONE);
                }

            }
        }
    }

    private class OptionsView extends TextView implements ConfigListener, View.OnClickListener {
        private Context context;
        private int Id;
        private Spannable span;
        private String OptionItemDesc, OptionItemKeyLetter, OptionItemStatus;
        private int Desc, KeyLetter, Status;

        /**
         * Id stores the action id, not the position. For example position 4 maps through
         * OptionKeyId to 1, the full-screen case in setActions. The status starts as the key
         * letter until a refresh sets it.
         */
        private OptionsView(Context context, int Id) {
            super(context);
            this.context = context;
            this.Id = OptionKeyId[Id];
            OptionItemDesc = OptionDesc[Id];
            OptionItemKeyLetter = OptionKeyLetter[Id];
            OptionItemStatus = OptionKeyLetter[Id];
            setInitialListener();
        }

        @Override
        public void setConfigListener() {

            // Applies the current theme's text color, then rebuilds the status line from current
            // settings without running any action.
            setTextColor(AppTheme.getAppGeneralTextColor());
            setActions(false, 0);

        }

        private void setInitialListener() {

            // Square tiles 8 pixels smaller than 10 percent of the screen height. With 4-pixel
            // margins on both sides along the scroll axis and none across it, a 100-pixel
            // percentage gives 92-pixel tiles in a strip that opens to 108.
            LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(
                    AppDimension.getHeightPercentage(10) - 8,
                    AppDimension.getHeightPercentage(10) - 8);

            if (AppDimension.getpreferredOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                lpThis.setMargins(4, 0, 4, 0);
            } else {

                lpThis.setMargins(0, 4, 0, 4);
            }
            setLayoutParams(lpThis);
            setPadding(0, 0, 0, 0);
            setTextSize(AppTheme.getAppGeneralFontSize(4));
            // The color comes from colors[Id], where Id is the action id. For example Sign In at
            // position 3 has id 13, so it takes colors[13].
            setBackground(AppTheme.getGradientDrawableType5(colors[Id]));
            setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            setOnClickListener(this);

            setSpanText();


        }

        /**
         * The text is description, newline, key letter, newline, status. The middle span also
         * covers the first newline, and the last span covers the second newline and ends exactly
         * at the text's length. For example "Sound", "S" and "ON" give a 10-character text with
         * spans [0,5), [5,7) and [7,10).
         */
        private void setSpanText() {
            // Lengths are taken again on every call, because OptionItemStatus changes between
            // calls.
            Desc = OptionItemDesc.length();
            KeyLetter = OptionItemKeyLetter.length();
            Status = OptionItemStatus.length();

            span = new SpannableString(OptionItemDesc + "\n" + OptionItemKeyLetter + "\n" + OptionItemStatus);

            span.setSpan(new RelativeSizeSpan(0.3f), 0, Desc, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(0.9f), Desc, Desc + KeyLetter + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(0.3f), Desc + KeyLetter + 1, Desc + KeyLetter + Status + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            setText(span);
        }

        @Override
        public void onClick(View v) {
            // The beep plays before the action runs, so for the sound tile it is decided by the
            // setting before the toggle.
            AppSound.Beep();
            setActions(true, 0);
        }

        /**
         * CalledBy true means a click that runs the action; false only refreshes the status line
         * from shared settings. UserAction 0 performs the click action or opens a popup.
         * UserAction 1 is checked only by the precision and timeline cases and applies a choice
         * without opening a popup. The casts to Activity require the context to be an Activity.
         */
        private void setActions(boolean CalledBy, int UserAction) {

            // Ids 4 and 10 have no case and fall to default, so those tiles keep their key letter
            // as status. Both belong to tiles that are hidden.
            switch (Id) {

                case 0: // USER SHOW PICTURE
                    if (CalledBy) {

                        if (UserAction == 0) {
                            AppGlobal.OPTION_WINDOW.showPopupWindow(0);
                        }
                    } else {
                        setSpanText();
                    }
                    break;
                case 1: // FULLSCREEN

                    if (CalledBy) {

                        // The flag is flipped before the status is read, so the label and the
                        // toast show the new state.
                        AppGlobal.FULLSCREEN_STATUS = !AppGlobal.FULLSCREEN_STATUS;
                        AppGlobal.PreferenceControllerFullScreen();

                        OptionItemStatus = AppGlobal.FULLSCREEN_STATUS ? "ON" : "OFF";
                        setSpanText();

                        olCustomToast.showToast(
                                "Application fullscreen " + OptionItemStatus,
                                Toast.LENGTH_SHORT);

                    } else {
                        OptionItemStatus = AppGlobal.FULLSCREEN_STATUS ? "ON" : "OFF";
                        setSpanText();
                    }
                    break;
                case 2: // THEME

                    if (CalledBy) {
                        // The theme is advanced first, then the activity's setConfigListener is
                        // run by name, and only then is the new theme name read for the label.
                        AppTheme.setNextThemeId(1);
                        AppGlobal.RunThisMethod((Activity) context,
                                "setConfigListener",
                                params, paramsObj);
                        OptionItemStatus = AppTheme.getCurrentThemeName();
                        setSpanText();

                        olCustomToast.showToast(
                                "Application theme " + OptionItemStatus,
                                Toast.LENGTH_SHORT);

                    } else {
                        OptionItemStatus = AppTheme.getCurrentThemeName();
                        setSpanText();
                    }
                    break;
                case 3: // SOUND

                    if (CalledBy) {

                        AppSound.SOUND_STATUS = !AppSound.SOUND_STATUS;
                        OptionItemStatus = AppSound.SOUND_STATUS ? "ON" : "OFF";
                        setSpanText();

                        olCustomToast.showToast(
                                "Application sound " + OptionItemStatus,
                                Toast.LENGTH_SHORT);

                    } else {

                        OptionItemStatus = AppSound.SOUND_STATUS ? "ON" : "OFF";
                        setSpanText();
                    }
                    break;

                case 5: // PRECISION

                    if (CalledBy) {

                        if (UserAction == 0) {
                            AppGlobal.OPTION_WINDOW.showPopupWindow(5);
                        } else {

                            if (UserAction == 1) {
                                // init runs before the activity's onRefreshParentValue, so the
                                // refresh happens after the new digit setting has been applied.
                                // The status is the digit count passed through
                                // AppGlobal.N2W.Convert.
                                AppGlobal.init();
                                AppGlobal.RunThisMethod((Activity) context,
                                        "onRefreshParentValue",
                                        params, paramsObj);

                                OptionItemStatus = AppGlobal.N2W.Convert(
                                        AppGlobal.MAXIMUM_FRACTION_DIGITS);

                                setSpanText();

                                olCustomToast.showToast(
                                        "Maximum decimal digits " + OptionItemStatus,
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        OptionItemStatus = AppGlobal.N2W.Convert(AppGlobal.MAXIMUM_FRACTION_DIGITS);
                        setSpanText();
                    }
                    break;

                case 6: // NUMBER SYSTEM

                    if (CalledBy) {

                        // Advances the number format by one, then follows the same
                        // init-then-refresh order as the precision case before reading the
                        // format's name.
                        AppGlobal.setNextNumberFormats(1);
                        AppGlobal.init();
                        AppGlobal.RunThisMethod((Activity) context,
                                "onRefreshParentValue",
                                params, paramsObj);

                        OptionItemStatus = AppGlobal.NumberFormatNames(
                                AppGlobal.NUMBER_SYSTEM_IDENTIFIER);

                        setSpanText();

                        olCustomToast.showToast(
                                "Number format " + OptionItemStatus,
                                Toast.LENGTH_SHORT);

                    } else {

                        OptionItemStatus = AppGlobal.NumberFormatNames(
                                AppGlobal.NUMBER_SYSTEM_IDENTIFIER);

                        setSpanText();
                    }
                    break;
                case 7: // NUMBER SPECIAL FORMAT

                    if (CalledBy) {

                        AppGlobal.setNextNumberSpecialFormat(1);
                        AppGlobal.RunThisMethod((Activity) context,
                                "onRefreshParentValue",
                                params, paramsObj);

                        OptionItemStatus = AppGlobal.NumberSpecialFormatNames(
                                AppGlobal.NUMBER_SPECIAL_FORMAT_IDENTIFIER);

                        setSpanText();

                        olCustomToast.showToast(
                                "Number special format " + OptionItemStatus,
                                Toast.LENGTH_SHORT);

                    } else {

                        OptionItemStatus = AppGlobal.NumberSpecialFormatNames(
                                AppGlobal.NUMBER_SPECIAL_FORMAT_IDENTIFIER);

                        setSpanText();
                    }
                    break;
                case 8: // DOMINANT HAND

                    if (CalledBy) {

                        // Toggles the hand flag and runs the activity's onRefreshLayout, not
                        // onRefreshParentValue, then shows "Left" or "Right".
                        AppGlobal.DOMINANT_HAND_LEFT = !AppGlobal.DOMINANT_HAND_LEFT;
                        AppGlobal.RunThisMethod((Activity) context,
                                "onRefreshLayout",
                                params, paramsObj);
                        OptionItemStatus = AppGlobal.DOMINANT_HAND_LEFT ? "Left" : "Right";
                        setSpanText();

                        olCustomToast.showToast(
                                "Dominant Hand " + OptionItemStatus,
                                Toast.LENGTH_SHORT);

                    } else {

                        OptionItemStatus = AppGlobal.DOMINANT_HAND_LEFT ? "Left" : "Right";
                        setSpanText();
                    }
                    break;

                case 9: // CURRENCY

                    if (CalledBy) {

                        OptionItemStatus = "Refreshing";
                        // Runs the activity's updateCurrencyTokens by name with no arguments.
                        AppGlobal.RunThisMethod((Activity) context,
                                "updateCurrencyTokens",
                                params, paramsObj);

                        OptionItemStatus = "Refresh";

                    } else {
                        OptionItemStatus = "Refresh";
                        setSpanText();
                    }
                    break;

                case 11: // ABOUT US

                    if (CalledBy) {
                        if (UserAction == 0) {
                            AppGlobal.OPTION_WINDOW.showPopupWindow(11);
                        }
                    } else {
                        OptionItemStatus = "Contact";
                        setSpanText();
                    }
                    break;
                case 12: // SORTING

                    if (CalledBy) {
                        if (UserAction == 0) {
                            AppGlobal.OPTION_WINDOW.showPopupWindow(12);
                        }
                    } else {
                        OptionItemStatus = AppGlobal.SORTING_NAME;
                        setSpanText();
                    }
                    break;

                case 13: // SIGN IN

                    if (CalledBy) {
                        if (UserAction == 0) {
                            AppGlobal.OPTION_WINDOW.showPopupWindow(13);
                        }
                    }

                    // The sign-in status is set on both clicks and refreshes, after any popup
                    // call, from NetworkManager.CONNECTED_NETWORK.
                    OptionItemStatus = NetworkManager.CONNECTED_NETWORK;
                    setSpanText();

                    break;

                case 14: // VIEW SWIPE HISTORY

                    if (CalledBy) {
                        if (UserAction == 0) {
                            AppGlobal.OPTION_WINDOW.showPopupWindow(14);
                        }
                    }

                    // Like sign-in, the status is rebuilt on every call; it is the size of
                    // AppGlobal.PermanentSwiped passed through N2W.Convert.
                    OptionItemStatus = AppGlobal.N2W.Convert(AppGlobal.PermanentSwiped.size());
                    setSpanText();

                    break;

                case 15: // TIMELINE

                    if (CalledBy) {
                        if (UserAction == 0) {
                            AppGlobal.OPTION_WINDOW.showPopupWindow(15);
                        } else {
                            if (UserAction == 1) {
                                // UserAction 1 only relabels the tile with the current unit view
                                // depth; it does not reopen the popup.
                                OptionItemStatus = AppGlobal.getUnitViewDepthShortDesc();
                                setSpanText();
                            }
                        }
                    } else {
                        OptionItemStatus = AppGlobal.getUnitViewDepthShortDesc();
                        setSpanText();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private class ExpandAnimation extends Animation implements Animation.AnimationListener {
        private final int mStartLength;
        private final int mDeltaLength;
        private View mContent;
        private boolean isHeight;

        /**
         * Stores the start length and the signed change, so the same class both grows the strip
         * (positive delta) and shrinks it (negative delta).
         */
        public ExpandAnimation(View view, int startLength, int endLength, boolean height, int durationMillis) {
            mStartLength = startLength;
            mDeltaLength = endLength - startLength;
            mContent = view;
            isHeight = height;
            setDuration(durationMillis);
            setAnimationListener(this);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Writes straight into the view's layout params and asks for a new layout, so the last
            // frame's size stays after the animation ends. For example from 1 to 108, halfway
            // gives 1 + 107 × 0.5 = 54.5, which the int cast truncates to 54; at time 1 it is
            // exactly 108.
            final ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            if (isHeight) {
                lp.height = (int) (mStartLength + mDeltaLength * interpolatedTime);
            } else {
                lp.width = (int) (mStartLength + mDeltaLength * interpolatedTime);
            }
            mContent.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            // Returns true because each frame changes the view's size.
            return true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Runs after both opening and closing, calling the activity's showDisplayWindow by
            // name through the outer class's context, which must be an Activity.
            AppGlobal.RunThisMethod((Activity) context,
                    "showDisplayWindow",
                    params, paramsObj);

            haExpandAnimation = null;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }
}

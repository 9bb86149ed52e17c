/*
 * Builds the converter's drawer as a vertical list with one collapsible header for each entry in
 * AppGlobal.AllCategory, plus a final Favourites header whose category id is 99. Expanding a
 * header fills it with clickable group rows. A separate search path appends rows for groups whose
 * names match the query and for unit results from ConversionsDb. Row clicks write
 * AppGlobal.GROUP_ID or AppGlobal.AllFavourites, then pass method names to AppGlobal.RunThisMethod
 * on the hosting Activity, so the Context must be an Activity. addChildViews must run before
 * createGroupViews, because createGroupViews indexes olCategoryLayout.
 */
package com.torlatra.smartconverter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlatra.smartconverter.R;
import com.torlatra.smartconverter.common.AppDimension;
import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.common.AppSound;
import com.torlatra.smartconverter.common.AppTheme;
import com.torlatra.smartconverter.common.CategoryBuffer;
import com.torlatra.smartconverter.common.ConversionsDb;
import com.torlatra.smartconverter.common.GroupBuffer;
import com.torlatra.smartconverter.common.SearchBuffer;
import com.torlatra.smartconverter.listener.ConfigListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Root container of the drawer. Its own children are category blocks, search rows or both,
 * depending on which of addChildViews and addSearchViews ran.
 */
public class DrawerContainerLayout extends LinearLayout implements ConfigListener {
    /**
     * Holds AllCategory.size()+1 blocks, indexed by position: the real categories first, then
     * Favourites in the last slot.
     */
    private CategoryLayout[] olCategoryLayout;
    /**
     * These empty type and value arrays describe a call with no arguments, here used for
     * setDisplayCountInSearch.
     */
    private Class<?>[] params = new Class<?>[0];
    private Object[] paramsObj = new Object[0];
    private Context context;
    /**
     * A fresh ConversionsDb is created by the constructor, createGroupViews and addSearchViews,
     * and the last two set it back to null when they finish.
     */
    private ConversionsDb db;
    private GroupsLayout[] olGroupsLayout;
    private SearchLayout[] olSearchLayout;
    private SearchInGroupsLayout[] olSearchInGroupsLayout;

    public DrawerContainerLayout(Context context) {
        super(context);
        this.context = context;
        db = new ConversionsDb(this.context);
        setInitialListener();
    }

    /**
     * Fills the parent in both directions and stacks children vertically, so category blocks
     * appear one under another.
     */
    private void setInitialListener() {
        LayoutParams lpThis = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lpThis);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * This container has no themed colours of its own, so this method does nothing.
     */
    @Override
    public void setConfigListener() {

    }

    /**
     * Creates and appends one CategoryLayout per category, each already holding its header. For
     * example, with 3 categories the array has 4 slots: indexes 0 to 2 are the categories and
     * index 3 is Favourites. This method appends views and does not remove ones added earlier.
     */
    public void addChildViews() {
        olCategoryLayout = null;
        // The extra slot at the end is reserved for the Favourites block.
        olCategoryLayout = new CategoryLayout[AppGlobal.AllCategory.size()+1];
        int c = 0;
        for (CategoryBuffer Category : AppGlobal.AllCategory) {
            olCategoryLayout[c] = new CategoryLayout(context, c, Category.CATEGORYID, Category.CATEGORYNAME);
            olCategoryLayout[c].addChildViews();
            addView(olCategoryLayout[c]);
            c++;
        }
        // After the loop, c equals AllCategory.size(), the reserved last slot. The id 99 is the
        // value that createGroupViews and GroupsView check to recognise Favourites.
        olCategoryLayout[c] = new CategoryLayout(context, c,99, "Favourites");
        olCategoryLayout[c].addChildViews();
        addView(olCategoryLayout[c]);
    }

    /**
     * Collapses every category, then fills one. SelectedLayoutId is the block's index in
     * olCategoryLayout and SelectedCategoryId is its category id (99 for Favourites). A CalledBy
     * value of 1 re-marks the Favourites header as expanded. The row loops index olCategoryLayout
     * for AllCategory.size()+1 entries, so addChildViews must already have run for the current
     * category list.
     */
    public void createGroupViews(int SelectedLayoutId, int SelectedCategoryId, int CalledBy) {
        db = new ConversionsDb(this.context);
        for (int i = 0; i < AppGlobal.AllCategory.size() + 1; i++) {
            // ChangeSign also clears the header's isExpanded flag, so every header will react to
            // its next tap.
            olCategoryLayout[i].ChangeSign("+");
            int NOOFCHILD = olCategoryLayout[i].getChildCount();
            // Child 0 is the header and is kept. Going from the end backwards keeps the remaining
            // indexes stable; for example, 4 children means removing 3, then 2, then 1.
            for (int j = NOOFCHILD - 1; j > 0; j--) {
                // Drawables are released before each row is detached. The cast assumes every child
                // after the header is a ViewGroup, which holds for the GroupsLayout rows added
                // below.
                AppGlobal.nullViewDrawablesRecursive((ViewGroup) olCategoryLayout[i].getChildAt(j));
                olCategoryLayout[i].removeViewAt(j);
            }
        }
        // The reset loop above also collapsed Favourites. When the favourites list is rebuilt
        // after a row is unfavourited, no header was tapped, so its expanded state is restored
        // here.
        if (CalledBy == 1)
            olCategoryLayout[AppGlobal.AllCategory.size()].setStatus();
        // Favourites rows are listed in AllFavourites iteration order and always built with the
        // favourite flag set to true.
        if (SelectedCategoryId == 99) {
            olGroupsLayout = new GroupsLayout[AppGlobal.AllFavourites.size()];
            int c = 0;
            for (int GroupId : AppGlobal.AllFavourites) {
                olGroupsLayout[c] = new GroupsLayout(context, c, GroupId, AppGlobal.getGroupName(GroupId), true, SelectedLayoutId, SelectedCategoryId, AppGlobal.getGroupShortDesc(GroupId));
                olGroupsLayout[c].addChildViews();
                olGroupsLayout[c].setConfigListener();
                olCategoryLayout[SelectedLayoutId].addView(olGroupsLayout[c]);
                c++;
            }
        } else {
            // For a normal category, each group's favourite flag is taken from whether
            // AllFavourites contains its id.
            ArrayList<GroupBuffer> GroupList = AppGlobal.getGroupsForACategory(SelectedCategoryId);
            olGroupsLayout = new GroupsLayout[GroupList.size()];
            int c = 0;
            for (GroupBuffer Group : GroupList) {
                olGroupsLayout[c] = new GroupsLayout(context, c, Group.getGROUPID(), Group.getGROUPNAME(), AppGlobal.AllFavourites.contains(Group.getGROUPID()), SelectedLayoutId, SelectedCategoryId, AppGlobal.getGroupShortDesc(Group.getGROUPID()));
                olGroupsLayout[c].addChildViews();
                olGroupsLayout[c].setConfigListener();
                olCategoryLayout[SelectedLayoutId].addView(olGroupsLayout[c]);
                c++;
            }
        }
        db = null;
    }

    /**
     * Appends search results to this container. If SHORT_SEARCH is greater than 1, rows for groups
     * whose names contain searchString come first; rows for every unit returned by
     * db.getSearchValues follow. Rows already present are not removed here.
     */
    public void addSearchViews(String searchString, int SHORT_SEARCH) {
        db = new ConversionsDb(this.context);
        ArrayList<SearchBuffer> SearchList = db.getSearchValues(searchString, SHORT_SEARCH);
        // Only unit results are counted here; group-name matches are not included in SEARCH_COUNT.
        // The count is stored before the activity's setDisplayCountInSearch runs.
        AppGlobal.SEARCH_COUNT = SearchList.size();
        AppGlobal.RunThisMethod((Activity) context, "setDisplayCountInSearch",params,paramsObj);
        int d=0;
        // Two passes share the same case-insensitive test: the first counts matches to size the
        // array, the second fills it. For example, "len" matches "Length" because both sides are
        // lowered with Locale.US. An empty searchString matches every group, since contains("") is
        // true.
        if (SHORT_SEARCH > 1) {
            for (GroupBuffer pGroup : AppGlobal.AllGroups)
                if (pGroup.getGROUPNAME().toLowerCase(Locale.US).contains(searchString.toLowerCase(Locale.US)))
                    d++;
            int e = 0;
            olSearchInGroupsLayout = null;
            olSearchInGroupsLayout = new SearchInGroupsLayout[d];
            for (GroupBuffer pGroup : AppGlobal.AllGroups)
                if (pGroup.getGROUPNAME().toLowerCase(Locale.US).contains(searchString.toLowerCase(Locale.US))) {
                    olSearchInGroupsLayout[e] = new SearchInGroupsLayout(context, pGroup.getGROUPID(), pGroup.getGROUPNAME(), AppGlobal.getGroupShortDesc(pGroup.getGROUPID()));
                    olSearchInGroupsLayout[e].setConfigListener();
                    olSearchInGroupsLayout[e].addChildViews();
                    addView(olSearchInGroupsLayout[e]);
                    e++;
                }
        }
        olSearchLayout = null;
        olSearchLayout = new SearchLayout[SearchList.size()];
        int c = 0;
        for (SearchBuffer SearchItem : SearchList) {
            // The group name is found by a linear scan of AllGroups and is "" when no group has
            // that id.
            olSearchLayout[c] = new SearchLayout(context, SearchItem.GROUPID, getGroupName(AppGlobal.AllGroups, SearchItem.GROUPID), AppGlobal.AllFavourites.contains(SearchItem.GROUPID), SearchItem.FULLNAME, SearchItem.SYMBOL, SearchItem.SYSTEM);
            olSearchLayout[c].setConfigListener();
            olSearchLayout[c].addChildViews();
            addView(olSearchLayout[c]);
            c++;
        }
        db = null;
    }

    /**
     * Returns the name of the first group whose id equals GroupId, or an empty string when none
     * does.
     */
    private String getGroupName(ArrayList<GroupBuffer> AllGroups, int GroupId) {
        for (GroupBuffer GroupItem : AllGroups) {
            if (GroupItem.getGROUPID() == GroupId) {
                return GroupItem.getGROUPNAME();
            }
        }

        return "";
    }

    /**
     * One category block. Child 0 is its HeaderLayout, and createGroupViews appends GroupsLayout
     * rows after it. Id is the block's index in olCategoryLayout, which is not the same as
     * CategoryId.
     */
    private class CategoryLayout extends LinearLayout implements ConfigListener {
        private int Id;
        private int CategoryId;
        private String CategoryName;
        private Context context;
        private HeaderLayout clHeaderLayout;

        private CategoryLayout(Context context, int Id, int CategoryId, String CategoryName) {
            super(context);
            this.context = context;
            this.Id = Id;
            this.CategoryId = CategoryId;
            this.CategoryName = CategoryName;
            setInitialListener();
        }

        private void setInitialListener() {

            LayoutParams lpThis = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lpThis.setMargins(AppDimension.getWidthPercentage(1f), 0, AppDimension.getWidthPercentage(1f), AppDimension.getHeightPercentage(0.5f));
            setLayoutParams(lpThis);
            setOrientation(LinearLayout.VERTICAL);
        }

        @Override
        public void setConfigListener() {


        }

        private void addChildViews() {
            clHeaderLayout = new HeaderLayout(context, Id, CategoryId, CategoryName);
            clHeaderLayout.addChildViews();
            addView(clHeaderLayout);
        }


        /**
         * Passes the sign through to the header, which also marks itself as collapsed.
         */
        private void ChangeSign(String Value) {
            clHeaderLayout.ChangeSign(Value);
        }

        /**
         * Shows "-" and marks the header as expanded without rebuilding any rows.
         */
        private void setStatus() {
            clHeaderLayout.setStatus();
        }

        /**
         * Tappable title row for a category. The name takes weight 9.5 of the row's weight sum of
         * 10, and a fixed-size box on the right shows "+" or "-".
         */
        private class HeaderLayout extends LinearLayout implements ConfigListener, View.OnClickListener {
            private int Id;
            private int CategoryId;
            private String CategoryName;
            private Context context;
            private CategoryHeader clCategoryHeader;
            private CategoryHeaderSign clCategoryHeaderSign;
            /**
             * While this flag is true, taps are ignored. Only ChangeSign clears it, and
             * createGroupViews calls ChangeSign for every header.
             */
            private boolean isExpanded = false;
            /**
             * These argument types match createGroupViews(int, int, int).
             */
            Class<?>[] params = {int.class, int.class, int.class};

            private HeaderLayout(Context context, int Id, int CategoryId, String CategoryName) {
                super(context);
                this.context = context;
                this.Id = Id;
                this.CategoryId = CategoryId;
                this.CategoryName = CategoryName;
                setInitialListener();
            }

            private void setInitialListener() {
                LayoutParams lpThis = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lpThis.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                lpThis.setMargins(0, AppDimension.getHeightPercentage(0.25F), 0, 0);
                setLayoutParams(lpThis);
                setGravity(Gravity.CENTER_VERTICAL);
                setWeightSum(10);
                setOrientation(HORIZONTAL);
                setOnClickListener(this);
                // This plain blue background stays until setConfigListener replaces it with the
                // theme gradient.
                setBackgroundColor(Color.BLUE);
            }

            @Override
            public void setConfigListener() {
                setBackground(AppTheme.getGradientDrawableType1());

            }

            private void addChildViews() {
                clCategoryHeader = new CategoryHeader(context, CategoryName);
                clCategoryHeaderSign = new CategoryHeaderSign(context);
                addView(clCategoryHeader);
                addView(clCategoryHeaderSign);
            }

            /**
             * The first tap on a collapsed header asks the activity to run createGroupViews with
             * this block's index, its category id and CalledBy 0. Setting "-" after that call
             * matters if the call resets every sign to "+", as createGroupViews in this class
             * does.
             */
            @Override
            public void onClick(View v) {
                AppSound.Beep();
                if (!isExpanded) {
                    Object[] paramsObj = {Id, CategoryId, 0};
                    AppGlobal.RunThisMethod((Activity) context, "createGroupViews", params, paramsObj);
                    clCategoryHeaderSign.setText("-");
                    isExpanded = true;
                }
            }

            private void ChangeSign(String Value) {
                clCategoryHeaderSign.setText(Value);
                isExpanded = false;
            }

            private void setStatus() {
                clCategoryHeaderSign.setText("-");
                isExpanded = true;
            }

            /**
             * Category title text, bold, left-aligned and vertically centred, with top and bottom
             * padding taken from screen percentages.
             */
            private class CategoryHeader extends TextView implements ConfigListener {
                private String CategoryName;

                private CategoryHeader(Context context, String CategoryName) {
                    super(context);
                    this.CategoryName = CategoryName;
                    setInitialListener();
                }

                private void setInitialListener() {
                    LayoutParams lpThis = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lpThis.weight = 9.5f;
                    lpThis.gravity= Gravity.START | Gravity.CENTER_VERTICAL;
                    setLayoutParams(lpThis);
                    setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    setPadding(AppDimension.getWidthPercentage(2f), AppDimension.getHeightPercentage(2f), 0, AppDimension.getHeightPercentage(2f));
                    setText(CategoryName);
                    setTextSize(AppTheme.getAppGeneralFontSize(0));
                    setTypeface(null, Typeface.BOLD);
                }

                @Override
                public void setConfigListener() {
                    setTextColor(AppTheme.getAppGeneralTextColor());
                }
            }

            /**
             * Square box holding the expand sign. setConfigListener gives it the theme colours and
             * background.
             */
            private class CategoryHeaderSign extends TextView implements ConfigListener {
                private CategoryHeaderSign(Context context) {
                    super(context);
                    setInitialListener();
                }

                private void setInitialListener() {
                    // The 64 by 64 size is in raw pixels, because LayoutParams take pixel values.
                    LayoutParams lpThis = new LayoutParams(64, 64);
                    lpThis.gravity= Gravity.END | Gravity.CENTER_VERTICAL;
                    setLayoutParams(lpThis);
                    setGravity(Gravity.CENTER);
                    setTextSize(20);
                    setText("+");
                    setTypeface(null, Typeface.BOLD);
                }

                @Override
                public void setConfigListener() {
                    setTextColor(AppTheme.getAppGeneralTextColor());
                    setBackground(AppTheme.getGradientDrawableType2());
                }


                /**
                 * After the normal measure, this rounds the background's corners to a 32 pixel
                 * radius. The cast requires the background to be a GradientDrawable already, for
                 * example the one set by setConfigListener.
                 */
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    final int actualWidth = this.getMeasuredWidth();
                    final int actualHeight = this.getMeasuredHeight();
                    int innerWidth = actualWidth - this.getPaddingLeft() - this.getPaddingRight();
                    int innerHeight = actualHeight - this.getPaddingTop() - this.getPaddingBottom();
                    GradientDrawable background = (GradientDrawable) this.getBackground();
                    background.setCornerRadius(32);
                    this.setBackground(background);
                }
            }
        }
    }

    /**
     * One group row, with weight sum 10: a one-letter icon takes weight 1 and the text takes
     * weight 9. DOMINANT_HAND_LEFT decides which side the icon is on.
     */
    private class GroupsLayout extends LinearLayout implements ConfigListener {
        private int Id;
        private int GroupId;
        private String GroupName;
        private boolean isFavourite;
        private int SelectedLayoutId, CategoryId;
        private Context context;
        private String GroupDesc;
        private GroupViewIcon glGroupViewIcon;
        private GroupsView glGroupsView;

        private GroupsLayout(Context context, int Id, int GroupId, String GroupName, boolean isFavourite, int SelectedLayoutId, int CategoryId, String GroupDesc) {
            super(context);
            this.context = context;
            this.Id = Id;
            this.GroupId = GroupId;
            this.GroupName = GroupName;
            this.isFavourite = isFavourite;
            this.SelectedLayoutId = SelectedLayoutId;
            this.CategoryId = CategoryId;
            this.GroupDesc = GroupDesc;
            setInitialListener();
        }

        private void setInitialListener() {

            LayoutParams lpThis = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lpThis.setMargins(0, AppDimension.getHeightPercentage(0.25F), 0, 0);
            setLayoutParams(lpThis);
            setWeightSum(10);
            setOrientation(HORIZONTAL);
        }

        @Override
        public void setConfigListener() {
            setBackground(AppTheme.getGradientDrawableType2());
        }

        private void addChildViews() {
            // The icon shows the group name's first character in upper case, so GroupName must not
            // be empty or substring throws.
            glGroupViewIcon = new GroupViewIcon(context, GroupName.substring(0, 1).toUpperCase(Locale.US));
            glGroupsView = new GroupsView(context, Id, GroupId, GroupName, GroupDesc, isFavourite, SelectedLayoutId, CategoryId);
            glGroupsView.setConfigListener();
            // For a left-handed user, the text comes first and the icon sits at the right edge;
            // otherwise the icon leads.
            if (AppGlobal.DOMINANT_HAND_LEFT) {
                addView(glGroupsView);
                addView(glGroupViewIcon);
            } else {
                addView(glGroupViewIcon);
                addView(glGroupsView);
            }
        }

        /**
         * Shows the group's initial in a large font, coloured with AppTheme's child-watch colour.
         */
        private class GroupViewIcon extends TextView implements ConfigListener {

            private GroupViewIcon(Context context, String IconName) {
                super(context);
                setInitialListener();
                setText(IconName);
            }

            private void setInitialListener() {
                LayoutParams lpThis = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpThis.weight = 1;
                lpThis.gravity = Gravity.CENTER;
                setLayoutParams(lpThis);
                setGravity(Gravity.CENTER);
                setPadding(AppDimension.getWidthPercentage(2f), AppDimension.getHeightPercentage(1.75f), 0, AppDimension.getWidthPercentage(1.75f));
                setTextSize(AppTheme.getAppGeneralFontSize(10));
                setTextColor(AppTheme.getAppChildWatchColor());
            }

            @Override
            public void setConfigListener() {

            }
        }

        /**
         * Shows the group name and description, with a favourite icon drawn at the right edge as a
         * compound drawable. onTouch records where the finger landed, and onClick uses that
         * position to choose between toggling the favourite and opening the group.
         */
        private class GroupsView extends TextView implements ConfigListener, View.OnClickListener, View.OnTouchListener {

            private int Id;
            private int GroupId;
            private String GroupName;
            private String GroupDesc;
            private boolean isFavourite = false;
            /**
             * X coordinate of the last touch, in this view's own coordinates, which onClick reads.
             */
            private float ClickedX = 0;
            Class<?>[] params = new Class<?>[0];
            Object[] paramsObj = new Object[0];
            /**
             * These argument types match createGroupViews(int, int, int), which the favourites
             * refresh calls.
             */
            Class<?>[] paramsFa = {int.class, int.class, int.class};

            private Context context;
            private Drawable favouriteIcon;
            private int CategoryId;
            private int SelectedLayoutId;

            private GroupsView(Context context, int Id, int GroupId, String GroupName, String GroupDesc, boolean isFavourite, int SelectedLayoutId, int CategoryId) {

                super(context);
                this.context = context;
                this.Id = Id;
                this.GroupId = GroupId;
                this.GroupName = GroupName;
                this.GroupDesc = GroupDesc;
                this.isFavourite = isFavourite;
                this.CategoryId = CategoryId;
                this.SelectedLayoutId = SelectedLayoutId;
                // The bounds must be set here, because setCompoundDrawables draws the drawable at
                // its current bounds rather than its intrinsic size.
                favouriteIcon = this.context.getResources().getDrawable(R.drawable.ic_favourite);
                favouriteIcon.setBounds(0, 0, 40, 40);
                setInitialListener();
            }

            @SuppressLint("ClickableViewAccessibility")
            private void setInitialListener() {

                LayoutParams lpThis = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpThis.weight = 9;
                setLayoutParams(lpThis);
                setPadding(AppDimension.getWidthPercentage(3f), AppDimension.getHeightPercentage(0.5f), AppDimension.getWidthPercentage(3f), AppDimension.getHeightPercentage(0.5f));
                setTextSize(20);
                // Puts the group name on the first line and the description on a second, smaller,
                // italic line.
                setText(Html.fromHtml("<bold>" + GroupName + "</bold><br><small><i>" + GroupDesc + "</i></small>"));
                setOnClickListener(this);
                setOnTouchListener(this);
                // Draws the icon in its first state as soon as the row is built.
                setStatus();
            }

            @Override
            public void setConfigListener() {
                setTextColor(AppTheme.getAppGeneralTextColor());
            }

            @Override
            public void onClick(View v) {

                // A tap near the right edge (on the favourite icon) toggles the favourite state
                if (ClickedX > (this.getWidth() - this.getPaddingRight() - 50)) {
                    // For example, with width 600 and right padding 30, the threshold is 520: a
                    // tap at x=540 toggles the favourite, while a tap at x=300 falls to the else
                    // branch and opens the group.
                    AppSound.Beep();
                    if (isFavourite) {
                        isFavourite = false;
                        setStatus();
                        // The Integer cast selects removal by value rather than by position when
                        // AllFavourites is a List.
                        AppGlobal.AllFavourites.remove((Integer) GroupId);
                        // Inside the Favourites block, the list is rebuilt so the removed row
                        // disappears. CalledBy 1 keeps the Favourites header marked as expanded.
                        if (CategoryId == 99) {
                            Object[] paramsFav = {SelectedLayoutId, CategoryId, 1};
                            AppGlobal.RunThisMethod((Activity) context, "createGroupViews", paramsFa, paramsFav);
                        }
                    } else {
                        isFavourite = true;
                        setStatus();

                        // Adding a favourite only updates the shared set; no visible list is
                        // rebuilt.
                        AppGlobal.AllFavourites.add(GroupId);
                    }
                } else {
                    AppSound.Beep();
                    // The selected group id is stored before ShowDrawer and onGroupChange are run
                    // on the activity.
                    AppGlobal.GROUP_ID = GroupId;
                    AppGlobal.RunThisMethod((Activity) context, "ShowDrawer", params, paramsObj);
                    AppGlobal.RunThisMethod((Activity) context, "onGroupChange", params, paramsObj);
                }
            }

            /**
             * A favourite shows the icon in its own colours; otherwise a multiply filter tints it.
             * mutate() is called first so the filter stays on this row's drawable and does not
             * spread through drawable state shared with other rows.
             */
            public void setStatus() {
                if (isFavourite) {
                    favouriteIcon.mutate();
                    favouriteIcon.clearColorFilter();

                } else {
                    favouriteIcon.mutate();
                    favouriteIcon.setColorFilter(new PorterDuffColorFilter(0xFF37BEDD, PorterDuff.Mode.MULTIPLY));
                }
                setCompoundDrawables(null, null, favouriteIcon, null);
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the normal click still fires and
                // onClick sees this X.
                ClickedX = event.getX();
                return false;
            }
        }

    }

    /**
     * Result row for a group whose name matched the search. Tapping it opens that group.
     */
    private class SearchInGroupsLayout extends LinearLayout implements ConfigListener {
        private int GroupId;
        private String GroupName;
        private String GroupDesc;
        private Context context;
        private SearchInGroupView slSearchInGroupView;

        private SearchInGroupsLayout(Context context, int GroupId, String GroupName, String GroupDesc) {
            super(context);
            this.context = context;
            this.GroupId = GroupId;
            this.GroupName = GroupName;
            this.GroupDesc = GroupDesc;
            setInitialListener();
        }

        private void setInitialListener() {
            LayoutParams lpThis = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lpThis.setMargins(AppDimension.getWidthPercentage(0.5f), AppDimension.getHeightPercentage(0.5f), AppDimension.getWidthPercentage(0.5f), AppDimension.getHeightPercentage(0.5f));
            setLayoutParams(lpThis);
            setWeightSum(5);
            setOrientation(LinearLayout.HORIZONTAL);
        }

        @Override
        public void setConfigListener() {
            setBackground(AppTheme.getGradientDrawableType2());
        }

        private void addChildViews() {

            // The text view gets its theme text colour before it is attached.
            slSearchInGroupView = new SearchInGroupView(context, GroupId, GroupName, GroupDesc);
            slSearchInGroupView.setConfigListener();
            addView(slSearchInGroupView);

        }

        private class SearchInGroupView extends TextView implements ConfigListener, View.OnClickListener {

            private int GroupId;
            private String GroupName;
            private String GroupDesc;
            private Context context;
            Class<?>[] params = new Class<?>[0];
            Object[] paramsObj = new Object[0];

            private SearchInGroupView(Context context, int GroupId, String GroupName, String GroupDesc) {
                super(context);
                this.context = context;
                this.GroupId = GroupId;
                this.GroupName = GroupName;
                this.GroupDesc = GroupDesc;
                setInitialListener();
            }

            private void setInitialListener() {

                LayoutParams lpThis = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpThis.weight = 8;
                setLayoutParams(lpThis);
                setPadding(AppDimension.getWidthPercentage(3f), AppDimension.getHeightPercentage(0.5f), AppDimension.getWidthPercentage(1f), AppDimension.getHeightPercentage(0.5f));
                setTextSize(AppTheme.getAppGeneralFontSize(0));
                setText(Html.fromHtml("<bold>" + GroupName + "</bold><br><small><i>" + GroupDesc + "</i></small>"));
                setOnClickListener(this);
            }

            @Override
            public void setConfigListener() {
                setTextColor(AppTheme.getAppGeneralTextColor());
            }

            /**
             * Works like a plain tap on a GroupsView: it stores the group id, then asks the
             * activity to run ShowDrawer and onGroupChange.
             */
            @Override
            public void onClick(View v) {
                AppSound.Beep();
                AppGlobal.GROUP_ID = GroupId;
                AppGlobal.RunThisMethod((Activity) context, "ShowDrawer", params, paramsObj);
                AppGlobal.RunThisMethod((Activity) context, "onGroupChange", params, paramsObj);
            }
        }
    }

    /**
     * Result row for one unit returned by the database search. It shows the unit and opens the
     * unit's group when tapped.
     */
    private class SearchLayout extends LinearLayout implements ConfigListener {
        private int GroupId;
        private String GroupName;
        private boolean isFavourite;
        private String UnitName;
        private String UnitSymbol;
        private String UnitSystem;
        private Context context;
        private SearchGroupsView slSearchGroupsView;

        private SearchLayout(Context context, int GroupId, String GroupName, boolean isFavourite, String UnitName, String UnitSymbol, String UnitSystem) {
            super(context);
            this.context = context;
            this.GroupId = GroupId;
            this.GroupName = GroupName;
            this.isFavourite = isFavourite;
            this.UnitName = UnitName;
            this.UnitSymbol = UnitSymbol;
            this.UnitSystem = UnitSystem;
            setInitialListener();
        }

        private void setInitialListener() {
            LayoutParams lpThis = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lpThis.setMargins(AppDimension.getWidthPercentage(0.5f), AppDimension.getHeightPercentage(0.5f), AppDimension.getWidthPercentage(0.5f), AppDimension.getHeightPercentage(0.5f));
            setLayoutParams(lpThis);
            setWeightSum(5);
            setOrientation(LinearLayout.HORIZONTAL);
        }

        @Override
        public void setConfigListener() {
            setBackground(AppTheme.getGradientDrawableType2());
        }

        private void addChildViews() {
            slSearchGroupsView = new SearchGroupsView(context, GroupId, GroupName, UnitName, UnitSymbol, UnitSystem);
            slSearchGroupsView.setConfigListener();
            addView(slSearchGroupsView);
        }

        private class SearchGroupsView extends TextView implements ConfigListener, View.OnClickListener {
            private int GroupId;
            private String GroupName;
            private String UnitName;
            private String UnitSymbol;
            private String UnitSystem;
            private Context context;
            Class<?>[] params = new Class<?>[0];
            Object[] paramsObj = new Object[0];

            private SearchGroupsView(Context context, int GroupId, String GroupName, String UnitName, String UnitSymbol, String UnitSystem) {
                super(context);
                this.context = context;
                this.GroupId = GroupId;
                this.GroupName = GroupName;
                this.UnitName = UnitName;
                this.UnitSymbol = UnitSymbol;
                this.UnitSystem = UnitSystem;
                setInitialListener();
            }

            private void setInitialListener() {
                LayoutParams lpThis = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpThis.weight = 4;
                setLayoutParams(lpThis);
                setPadding(AppDimension.getWidthPercentage(1f), AppDimension.getHeightPercentage(1f), AppDimension.getWidthPercentage(1f), AppDimension.getHeightPercentage(1f));
                // For example, the unit Metre with symbol m in group Length and system Metric
                // gives "Metre (m)" in bold, then "Length - Metric System" in small italics on a
                // second line.
                setText(Html.fromHtml("<bold>" + UnitName + "</bold> (" + UnitSymbol + ") <br><small><i>" + GroupName + " - " + UnitSystem + " System</i></small>"));
                setTextSize(AppTheme.getAppGeneralFontSize(0));
                setOnClickListener(this);
            }

            @Override
            public void setConfigListener() {
                setTextColor(AppTheme.getAppGeneralTextColor());
            }

            /**
             * Opening a unit result selects its group, not the unit itself: only GroupId is stored
             * before the activity calls.
             */
            @Override
            public void onClick(View v) {
                AppSound.Beep();
                AppGlobal.GROUP_ID = GroupId;
                AppGlobal.RunThisMethod((Activity) context, "ShowDrawer", params, paramsObj);
                AppGlobal.RunThisMethod((Activity) context, "onGroupChange", params, paramsObj);
            }
        }
    }
}

/*
 * Lays out one text tab per adapter page of the parent ViewPager and keeps the tabs in step with
 * paging. A private observer receives page scrolls, selections, adapter swaps and data-set changes
 * from the pager and adapter. Each of these paths ends in populateTabs (create, bind and measure
 * tabs), layoutTabs (position them), or both. Tab positions come from the stored scrollPosition
 * and scrollOffset, which layoutTabs updates and onLayout replays. Titles, colours and icons come
 * from a separately set list of TabModel entries, falling back to the adapter's page titles; while
 * suppressLayout is set, requestLayout is swallowed so rebinding text does not start a new layout
 * pass.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.server.auditor.ssh.client.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Title strip decorating its parent {@link ViewPager}: one title per page, laid out around the
 * horizontal centre and shifted by the current scroll position, with a shadow view at the bottom.
 */
@ViewPager.DecorView
public class TermiusTabStrip extends ViewGroup {
    /**
     * The constructor reads only index 0, the text appearance resource.
     */
    private static final int[] textAppearanceAttrs = new int[]{android.R.attr.textAppearance,
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.gravity};
    /**
     * Index of the tab drawn as selected. It is rounded from the scroll position while paging, set
     * directly when a page is selected while idle, and read by onMeasure.
     */
    private int currentIdx = 0;
    /**
     * One view per page, with the list index matching the page position. Views are only ever
     * added, so the list can hold more views than the current adapter count.
     */
    private ArrayList<AppCompatTextView> tabViews = new ArrayList<>();
    /**
     * Optional styling per page. A page without an entry keeps its adapter title and the view's
     * existing colour and icon.
     */
    private List<ChoosePlanFragment.TabModel> tabModels = new ArrayList<>();
    private View shadowView;
    /**
     * Stays -1 until addTabs loads the dimension. layoutTabs divides it among all tabs to get the
     * spacing between tab centres.
     */
    private int maxTabWidth = -1;
    /**
     * Pixel height of the shadow view, used both in its layout params and in onMeasure.
     */
    private int tabElevation = 0;
    /**
     * Last offset passed to layoutTabs, paired with scrollPosition. layoutTabs compares new
     * offsets against it to skip repeat work, and onLayout replays both values.
     */
    float scrollOffset;
    private int scrollPosition;
    ViewPager viewPager;
    /**
     * Set around bulk rebinding so that requestLayout calls caused by child text changes are
     * swallowed.
     */
    private boolean suppressLayout;
    /**
     * True only while layoutTabs runs, so populateTabs does not start a nested layoutTabs.
     */
    private boolean isLayingOut;
    /**
     * A single object serves as page listener, adapter listener and adapter data-set observer, so
     * registering or removing it by reference covers all three roles.
     */
    private final TabStripObserver pageChangeListener = new TabStripObserver();
    private int textAppearanceRes;
    /**
     * Held weakly so the strip does not keep a replaced adapter alive. It is used on reattach to
     * unregister the observer from the adapter it was last registered on.
     */
    private WeakReference<PagerAdapter> adapterRef;

    private class TabStripObserver extends DataSetObserver implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {
        /**
         * Last state from onPageScrollStateChanged; it starts at 0, which is
         * ViewPager.SCROLL_STATE_IDLE.
         */
        private int scrollState;
        TabStripObserver() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Rounds the fractional page to the nearest tab: position 1 with offset 0.6 gives
            // (int) 2.1 = 2, so the highlight switches once a page is more than half scrolled.
            currentIdx = (int) (position + positionOffset + 0.5);
            // Not forced, so an offset equal to the last stored one is skipped.
            layoutTabs(position, positionOffset, false);
            int tabsCount = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
            // Titles are rebound because the highlighted tab may have changed, and suppression
            // keeps the resulting requestLayout calls from starting a layout pass. This assumes
            // tabViews already holds a view for every page.
            suppressLayout = true;
            bindTabTitles(viewPager.getAdapter(), tabsCount);
            suppressLayout = false;
        }

        @Override
        public void onPageSelected(int position) {
            // During drags and settling, onPageScrolled already moves the tabs; only a selection
            // while idle needs a full repopulate and a forced layout here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                currentIdx = position;
                populateTabs(viewPager.getAdapter());
                float scrollOffset = TermiusTabStrip.this.scrollOffset;
                // The negated comparison maps both negative values and NaN to 0.
                if (!(scrollOffset >= 0)) {
                    scrollOffset = 0;
                }
                layoutTabs(viewPager.getCurrentItem(), scrollOffset, true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            swapAdapter(oldAdapter, newAdapter);
        }

        /**
         * Runs when the registered adapter reports a data change. Page count or titles may differ,
         * so tabs are regrown, rebound, remeasured and forcibly laid out.
         */
        @Override
        public void onChanged() {
            if (viewPager == null) {
                return;
            }
            populateTabs(viewPager.getAdapter());
            float scrollOffset = TermiusTabStrip.this.scrollOffset;
            if (!(scrollOffset >= 0)) {
                scrollOffset = 0;
            }
            layoutTabs(viewPager.getCurrentItem(), scrollOffset, true);
        }
    }

    /**
     * The shadow view is created here but only added as a child in addTabs. The text appearance id
     * is 0 when the attribute is absent, and addTabs then skips tab styling.
     */
    public TermiusTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowView = new View(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, textAppearanceAttrs);
        textAppearanceRes = ta.getResourceId(0, 0);
        ta.recycle();
        tabElevation = getResources().getDimensionPixelSize(R.dimen.choose_purchase_plans_tabs_elevation);
    }

    public TermiusTabStrip(Context context) {
        this(context, null);
    }

    /**
     * Grows tabViews up to size, then styles every tab.
     */
    private void addTabs(int size) {
        Typeface typeFace = ResourcesCompat.getFont(getContext(), R.font.circularxx_medium);
        maxTabWidth = getResources().getDimensionPixelSize(R.dimen.choose_purchase_plans_tabs_maximum_width);
        // Starts at the current count so existing views are kept. Each new view's listener
        // captures its index, which equals its page position.
        for (int i = tabViews.size(); i < size; i++) {
            AppCompatTextView textView = new AppCompatTextView(getContext());
            textView.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(
                    R.dimen.choose_purchase_plans_tabs_drawable_padding));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            tabViews.add(textView);
            addView(textView);
            textView.setOnClickListener(new TabClickListener(this, i));
        }

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                tabElevation);
        // The shadow is added only once, on the first call, after the first batch of tabs.
        if (shadowView.getParent() == null) {
            addView(shadowView, layoutParams);
        }

        // Styling is reapplied to all tabs, old and new, on every call, but only when a text
        // appearance was given. The fixed 20sp size and the font are set after the appearance, so
        // they override it.
        if (textAppearanceRes != 0) {
            for (AppCompatTextView textView : tabViews) {
                TextViewCompat.setTextAppearance(textView, textAppearanceRes);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                textView.setTypeface(typeFace);
            }
        }
    }

    private void selectTab(int idx, View view) {
       viewPager.setCurrentItem(idx);
    }

    /**
     * Expects tabViews to hold at least size views, and adapter to be non-null whenever size is
     * positive.
     */
    private void bindTabTitles(PagerAdapter adapter, int size) {
        for (int i = 0; i < size; i++) {
            AppCompatTextView textView = tabViews.get(i);
            CharSequence title = adapter.getPageTitle(i);
            // When a model is present, it overrides the adapter title and sets the colour and
            // icon; without one, the adapter title is used as is.
            if (tabModels.size() > i) {
                ChoosePlanFragment.TabModel tabModel = tabModels.get(i);
                title = tabModel.getTitle();

                textView.setTextColor(ContextCompat.getColor(textView.getContext(),
                        tabModel.getTextColorRes()));
                if (tabModel.getIconRes() != 0) {
                    Drawable iconDrawable = ContextCompat.getDrawable(textView.getContext(),
                            tabModel.getIconRes());
                    // The icon is mutated before tinting so the grey filter does not change other
                    // drawables loaded from the same resource. The current tab keeps the icon's
                    // own colours.
                    if (i != currentIdx && iconDrawable != null) {
                        iconDrawable = iconDrawable.mutate();
                        iconDrawable.setColorFilter(ContextCompat.getColor(textView.getContext(),
                                R.color.palette_light_grey_3),
                                PorterDuff.Mode.SRC_IN);
                    }
                    textView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
                }

                if (i != currentIdx) { // tabs other than the current one are dimmed
                    // This runs after the model colour is set, so grey replaces it on every tab
                    // except currentIdx.
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(),
                            R.color.palette_light_grey_3));
                }
            }
            textView.setText(title);
        }
    }

    /**
     * Moves the shared observer from the old adapter to the new one; either adapter may be null.
     */
    void swapAdapter(PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(pageChangeListener);
            adapterRef = null;
        }
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(pageChangeListener);
            adapterRef = new WeakReference<>(newAdapter);
        }
        // Only runs when attached to a pager. It restarts the stored scroll state at the current
        // tab with zero offset and rebuilds the tabs for the new adapter.
        if (viewPager != null) {
            scrollPosition = currentIdx;
            scrollOffset = 0;
            populateTabs(newAdapter);
            requestLayout();
        }
    }

    public int getCurrentIdx() {
        return currentIdx;
    }

    int getMinHeight() {
        Drawable bg = getBackground();
        return bg != null ? bg.getIntrinsicHeight() : 0;
    }

    /**
     * Creates any missing tabs, binds titles, measures each tab, then positions the tabs at the
     * stored scroll state.
     */
    void populateTabs(PagerAdapter adapter) {
        int tabsCount = adapter != null ? adapter.getCount() : 0;
        if (tabsCount > tabViews.size()) {
            addTabs(tabsCount);
        }
        // Child measuring and text changes below must not request a new layout of the strip.
        suppressLayout = true;

        bindTabTitles(adapter, tabsCount);
        // Tabs may take at most 80% of the content width: a 1000px strip with 20px padding on each
        // side gives 960 * 0.8 = 768px. Both sizes are clamped at 0, which covers a strip not yet
        // laid out.
        int tabWidth = (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) * 0.8f);
        int tabMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, tabWidth), MeasureSpec.AT_MOST);

        int tabHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int tabHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, tabHeight), MeasureSpec.AT_MOST);
        for (int i = 0; i < tabsCount; i++) {
            TextView textView = tabViews.get(i);
            textView.measure(tabMeasureSpec, tabHeightSpec);
        }

        if (!isLayingOut) {
            layoutTabs(scrollPosition, scrollOffset, false);
        }

        suppressLayout = false;
    }

    /**
     * Centres each tab and shifts it by its distance in pages from the scroll position. With width
     * 1080, maxTabWidth 600 and 3 tabs, the spacing is 200. At position 1 and offset 0, a
     * 300px-wide tab 1 gets left 540 - 150 + 200 - 200 = 390 (centred), tab 0 gets 190 and tab 2
     * gets 590.
     */
    void layoutTabs(int position, float offset, boolean forceLayout) {
        float realOffset = position + offset;
        // Unforced calls are skipped when the offset matches the stored one; only the offset is
        // compared, not the position.
        if (!forceLayout && offset == scrollOffset) {
            return;
        }

        isLayingOut = true;

        final int width = getWidth();
        final int height = getHeight();

        int horizontalCenterOffset = width / 2;
        int verticalCenterOffset = height / 2;

        for (int i = 0; i < tabViews.size(); i++) {
            TextView v = tabViews.get(i);
            int childHalfWidth = v.getMeasuredWidth() / 2;
            int childHalfHeight = v.getMeasuredHeight() / 2;
            // Computed inside the loop, so an empty tab list never reaches the division.
            int defaultDistance = maxTabWidth / tabViews.size();
            int newLeft = horizontalCenterOffset
                    - childHalfWidth
                    + defaultDistance * i
                    - (int) (defaultDistance * realOffset);
            int newTop = verticalCenterOffset - childHalfHeight;
            tabViews.get(i)
                    .layout(newLeft,
                    newTop,
                    newLeft + v.getMeasuredWidth(),
                    newTop + v.getMeasuredHeight());
        }

        // The shadow spans its measured width along the bottom edge.
        int shadowViewHeight = shadowView.getMeasuredHeight();
        int shadowViewWidth = shadowView.getMeasuredWidth();
        shadowView.layout(0, height - shadowViewHeight, shadowViewWidth, height);

        // Stored for the skip check above and for replay in onLayout.
        scrollPosition = position;
        scrollOffset = offset;
        isLayingOut = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Throws unless the direct parent is a ViewPager.
        final ViewParent parent = getParent();
        if (!(parent instanceof ViewPager)) {
            throw new IllegalStateException("PagerTitleStrip must be a direct child of a ViewPager.");
        }

        final ViewPager pager = (ViewPager) parent;
        final PagerAdapter adapter = pager.getAdapter();

        // Removing before adding keeps a reattach from registering the listener twice.
        pager.removeOnPageChangeListener(pageChangeListener);
        pager.addOnPageChangeListener(pageChangeListener);
        pager.removeOnAdapterChangeListener(pageChangeListener);
        pager.addOnAdapterChangeListener(pageChangeListener);
        this.viewPager = pager;

        // Tabs for an adapter already on the pager are created here; later adapters arrive
        // through onAdapterChanged.
        if (adapter != null) {
            addTabs(adapter.getCount());
            // The adapter remembered from an earlier attachment is passed as the old one so the
            // observer is moved off it. If it is the same adapter, the observer is unregistered
            // and then registered again.
            PagerAdapter oldAdapter = adapterRef != null ? adapterRef.get() : null;
            swapAdapter(oldAdapter, adapter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(pageChangeListener);
            viewPager = null;
        }
    }

    /**
     * Ignores the given bounds and forcibly repositions the tabs at the stored scroll state,
     * treating negative or NaN offsets as 0.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (viewPager != null) {
            float offset = scrollOffset >= 0 ? scrollOffset : 0;
            layoutTabs(scrollPosition, offset, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Throws unless the width is exact, because the strip's width is taken straight from the
        // spec.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Must measure with an exact width");
        }

        // The shadow is measured at full width and tabElevation tall; tabs are measured at
        // wrap-content within the strip's size.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, ViewGroup.LayoutParams.MATCH_PARENT);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, tabElevation);
        shadowView.measure(childWidthSpec, childHeightSpec);

        int childHeightSpec2 = ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, ViewGroup.LayoutParams.WRAP_CONTENT);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int spec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (TextView child : tabViews) {
            child.measure(spec, childHeightSpec2);
        }

        final int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Without an exact height, the strip is as tall as the current tab or the background's
            // intrinsic height, whichever is larger. This line and the state read below both need
            // a view at currentIdx.
            int childHeight = tabViews.get(currentIdx).getMeasuredHeight();
            int minHeight = getMinHeight();
            height = Math.max(minHeight, childHeight);
        }
        int childState = tabViews.get(currentIdx).getMeasuredState();
        // The current tab's measured state is shifted into the height bits, so a too-small height
        // is reported to the parent.
        setMeasuredDimension(width, View.resolveSizeAndState(height, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    /**
     * Dropped while suppressLayout is set, so child updates during rebinding do not relayout the
     * strip.
     */
    @Override
    public void requestLayout() {
        if (!suppressLayout) {
            super.requestLayout();
        }
    }

    /**
     * Only stores the index; tabs are not rebound or laid out until the next pager event or
     * populate.
     */
    public void setCurrentIdx(int currentIdx) {
        this.currentIdx = currentIdx;
    }

    public void onTabClick(int idx, View view) {
        selectTab(idx, view);
    }

    public void setShadowColor(@ColorInt int color) {
        if (shadowView != null) {
            shadowView.setBackgroundColor(color);
        }
    }

    /**
     * Copies the entries into the strip's own list; they take effect on the next title binding.
     */
    public void setTabModelList(List<ChoosePlanFragment.TabModel> tabModelList) {
        tabModels.clear();
        tabModels.addAll(tabModelList);
    }
}

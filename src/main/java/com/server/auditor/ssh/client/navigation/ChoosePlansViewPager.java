/*
 * Turns this ViewPager into a carousel on tablets, where each page is narrower than the pager so
 * the neighbouring pages stay in view. The margin work runs from onMeasure. It runs once there,
 * when pendingMeasure is set and the pager has children and a nonzero width. onSizeChanged sets
 * the flag again, so the next measure pass recomputes the margins for the new width. After
 * applying the margins it calls requestLayout, so a second layout pass picks up the new margin and
 * page limit.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.server.auditor.ssh.client.R;

public final class ChoosePlansViewPager extends ViewPager {

    /**
     * True until margins are applied for the current size. It starts true so the first real
     * measure applies them, and a resize sets it back.
     */
    private boolean pendingMeasure = true;

    public ChoosePlansViewPager(Context context, AttributeSet set) {
        super(context, set);
        // Lets children draw outside their own bounds, so the overlapping pages are not clipped.
        setClipChildren(false);
    }

    // On tablets pages are narrower than the pager, so neighbouring pages stay visible.
    private final void applyPageMargins() {
        if (!pendingMeasure) {
            return;
        }
        if (getChildCount() > 0) {
            int measuredWidth = getMeasuredWidth();
            int pageWidth = measuredWidth;
            if (getResources().getBoolean(R.bool.isTablet)) {
                // On phones the page width equals the measured width, which gives a zero margin.
                // On tablets it is the tablet maximum width plus 100 pixels.
                pageWidth = getResources().getDimensionPixelSize(R.dimen.common_tablet_maximum_width) + 100;
            }
            // A zero width leaves the flag set, so a later measure pass tries again.
            if (measuredWidth > 0) {
                this.pendingMeasure = false;
                // A negative margin pulls the pages together by the gap between pager and page
                // width. For example, a 1200-pixel pager with 700-pixel pages gets a margin of
                // -500.
                setPageMargin(-(measuredWidth - pageWidth));
                // In that example ceil(1200/700) is 2, and adding 1 keeps 3 pages alive on each
                // side, enough to fill the visible width.
                setOffscreenPageLimit(((int) Math.ceil((float) measuredWidth / pageWidth)) + 1);
                requestLayout();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        applyPageMargins();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.pendingMeasure = true;
    }

    public ChoosePlansViewPager(Context context) {
        this(context, null);
    }
}

/*
 * Wires the plan screen's slide pager and tab pager from the fragment's slides: setUpPages fills
 * adapters, moves both pagers to the initial page, installs transformers, links the pagers with a
 * TabPageChangeCallback and runs the shown slide's action. The private helpers fade slide pages
 * and fade and shift tab pages by their offset from center, with separate curves for tablets.
 */
package com.server.auditor.ssh.client.navigation

import android.animation.LayoutTransition
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.server.auditor.ssh.client.R
import kotlin.math.abs

class ChoosePlanViewsSetup(private val fragment: ChoosePlanFragment) {

    fun setUpPages() {
        val showPage = ScrollToTabAction(fragment)
        val slides = fragment.slides
        val tabsAdapter = ChoosePlanFragment.TabsAdapter(slides, showPage)
        val initialPage = fragment.initialPage
        // Clearing first keeps a repeated setup from stacking duplicate slides in the adapter.
        fragment.slidesPagerAdapter.slides.clear()
        fragment.slidesPagerAdapter.slides.addAll(fragment.slides)
        // Slides of type 5 add the promo slide and update the promo tabs
        fragment.slides.forEach {
            if (it.type == 5) {
                fragment.addPromoSlide()
                fragment.updatePromoTabs()
            }
        }
        fragment.requireView().findViewById<ViewPager2>(R.id.tab_view_pager).adapter = tabsAdapter
        fragment.requireView().findViewById<ViewPager2>(R.id.tab_view_pager).offscreenPageLimit = 3
        fragment.requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = fragment.slidesPagerAdapter
        fragment.requireView().findViewById<ViewPager2>(R.id.view_pager).offscreenPageLimit = 3
        // Both pagers jump to initialPage with smooth scrolling off, so no scroll animation plays
        // when the screen opens.
        fragment.switchCurrentPage(initialPage, false)
        fragment.requireView().findViewById<ViewPager2>(R.id.tab_view_pager).setCurrentItem(initialPage, false)
        val isTabletMode = fragment.resources.getBoolean(R.bool.isTablet)
        fragment.requireView().findViewById<ViewPager2>(R.id.view_pager).setPageTransformer { page, position ->
            onFadePageTransform(isTabletMode, page, position)
        }
        fragment.requireView().findViewById<ViewPager2>(R.id.tab_view_pager).setPageTransformer { page, position ->
            onTabPageTransform(isTabletMode, fragment, page, position)
        }
        val callback = TabPageChangeCallback(fragment = fragment)
        PagerSynchronizer(
            pager1 = fragment.requireView().findViewById(R.id.view_pager),
            pager2 = fragment.requireView().findViewById(R.id.tab_view_pager),
            callback = callback
        ).sync()
        // layoutTransition is used without a null check, so the container must declare one; only
        // views appearing animate, while removals and the shifts they cause happen at once.
        fragment.requireView().findViewById<ConstraintLayout>(R.id.bottom_sheet_container).layoutTransition.enableTransitionType(LayoutTransition.CHANGE_APPEARING)
        fragment.requireView().findViewById<ConstraintLayout>(R.id.bottom_sheet_container).layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING)
        fragment.requireView().findViewById<ConstraintLayout>(R.id.bottom_sheet_container).layoutTransition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        fragment.requireView().findViewById<AppCompatImageView>(R.id.back_button).setOnClickListener(ChoosePlanCancelClickListener(fragment))
        val currentItem = fragment.requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem
        // Runs the action of whichever slide the pager now shows, so the slides list must have an
        // entry at that index.
        fragment.slides[currentItem].action.invoke()
    }

    private fun updateTabTransform(isTabletMode: Boolean, fragment: ChoosePlanFragment, view: View, position: Float) {
        val absPosition = abs(position)
        view.alpha = if (isTabletMode) {
            // Tablet tabs fade linearly: an offset of 0.45 gives alpha 0.5, and they vanish at
            // 0.9.
            1f - absPosition / 0.9f
        } else {
            // On phones the offset is capped at 0.3, so alpha never drops below 1 - 0.3/0.38,
            // about 0.21, and side tabs stay faintly visible.
            1f - absPosition.coerceAtMost(0.3f) / 0.38f
        }
        // In the narrow case measuredWidth * 2 * 0.5 is just the flow width: with view width 400,
        // flow width 100 and position 1, wide gives -200 and narrow gives -300.
        view.translationX = if (fragment.isWideLayout) {
            -position * (view.width.toFloat() - fragment.requireView().findViewById<Flow>(R.id.tab_flow).measuredWidth * 2)
        } else {
            -position * (view.width.toFloat() - fragment.requireView().findViewById<Flow>(R.id.tab_flow).measuredWidth * 2f * 0.5f)
        }
    }

    private fun updateFadeAlpha(isTabletMode: Boolean, view: View, position: Float) {
        val absPosition = abs(position)
        view.alpha = if (isTabletMode) {
            // Tablet slides are fully transparent once 0.12 of a page off center, while on phones
            // alpha bottoms out at about 0.29 (1 - 0.3/0.42).
            1f - absPosition / 0.12f
        } else {
            1f - absPosition.coerceAtMost(0.3f) / 0.42f
        }
    }

    fun onTabPageTransform(isTabletMode: Boolean, fragment: ChoosePlanFragment, view: View, position: Float) {
        updateTabTransform(isTabletMode, fragment, view, position)
    }

    fun onFadePageTransform(isTabletMode: Boolean, view: View, position: Float) {
        updateFadeAlpha(isTabletMode, view, position)
    }
}

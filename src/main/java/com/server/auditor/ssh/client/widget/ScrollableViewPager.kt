package com.server.auditor.ssh.client.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The pager of the terminal tabs. */
class ScrollableViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)

/*
 * The multiple-group picker's view and its Moxy view state. The button state, selection and list
 * are kept for views that attach later, and navigation runs once.
 */
package com.server.auditor.ssh.client.views.sharing.picker

import android.util.LongSparseArray
import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem
import com.server.auditor.ssh.client.views.ViewStateCommands
import moxy.MvpView

interface MultipleGroupPickerView : MvpView {
    fun disableShareButton()
    fun enableShareButton()
    fun navigateBack()
    fun navigateShare(groupIdArray: LongArray)
    fun initViews(selectedGroupIdArray: LongSparseArray<Boolean>)
    fun updateList(items: List<GroupItem>)
}

/** Records MultipleGroupPickerView's calls: states per tag, navigation once. */
class MultipleGroupPickerViewState : ViewStateCommands<MultipleGroupPickerView>(), MultipleGroupPickerView {
    /**
     * Both button calls share the tag shareButton, so only the latest is kept: after disable and
     * then enable, a view that attaches later gets just enableShareButton.
     */
    override fun disableShareButton() = keep("shareButton") { it.disableShareButton() }
    override fun enableShareButton() = keep("shareButton") { it.enableShareButton() }
    override fun navigateBack() = once("navigateBack") { it.navigateBack() }
    override fun navigateShare(groupIdArray: LongArray) = once("navigateShare") { it.navigateShare(groupIdArray) }
    override fun initViews(selectedGroupIdArray: LongSparseArray<Boolean>) = keep("initViews") { it.initViews(selectedGroupIdArray) }
    /**
     * A new list replaces the kept one, so only the latest list is replayed.
     */
    override fun updateList(items: List<GroupItem>) = keep("updateList") { it.updateList(items) }
}

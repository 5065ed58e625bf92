/*
 * Checks ConfirmBottomSheet under Robolectric. The sheet is shown twice in one activity, closed
 * once with cancel and once with confirm, and after each click the fragment must be gone while the
 * callback counter rises only for confirm. A second test shows a ConfirmBottomSheet and an
 * ItemPickerBottomSheet, recreates the activity and expects no fragments left.
 */
package com.server.auditor.ssh.client.widget

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.server.auditor.ssh.client.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfirmBottomSheetTest {
    @Test
    fun onlyTheConfirmButtonConfirms() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        var confirmed = 0
        // Counts calls and dismisses the sheet, so both clicks have to leave no "confirm"
        // fragment.
        val callback = ConfirmBottomSheet.ConfirmCallback { sheet -> confirmed++; sheet.dismiss() }
        for (button in listOf(R.id.cancel_button, R.id.confirm_button)) {
            ConfirmBottomSheet(callback).show(activity.supportFragmentManager, "confirm")
            // Idling runs the queued fragment transaction so findFragmentByTag can see the sheet.
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = activity.supportFragmentManager.findFragmentByTag("confirm") as ConfirmBottomSheet
            sheet.requireView().findViewById<android.view.View>(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(activity.supportFragmentManager.findFragmentByTag("confirm"))
        }
        // Only the confirm click reached the callback.
        assertEquals(1, confirmed)
    }

    @Test
    fun aSheetReCreatedByTheSystemHasNoCallbackAndCloses() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().setTheme(R.style.AppTheme)
        ConfirmBottomSheet { }.show(controller.get().supportFragmentManager, "confirm")
        ItemPickerBottomSheet(object : ItemPickerBottomSheet.Callback {
            override fun onOptionSelected(position: Int) {}
            override fun onSecondaryOptionSelected(position: Int, sheet: ItemPickerBottomSheet) {}
        }).show(controller.get().supportFragmentManager, "picker")
        shadowOf(Looper.getMainLooper()).idle()
        // Recreation rebuilds fragments without the callbacks given to their constructors; both
        // sheets must then close themselves.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), controller.get().supportFragmentManager.fragments)
    }
}

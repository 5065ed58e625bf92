package com.server.auditor.ssh.client.fragments.base.edit

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.interfaces.SnippetEditListener

/**
 * Base of the edit screens: shows the screen's title and a save item in the options menu, dimmed
 * while the required field is empty.
 */
abstract class BaseEditFragment : Fragment(), SnippetEditListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRequiredFieldsListener()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(titleResId)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.add(Menu.NONE, R.id.save_item, Menu.NONE, R.string.save).setIcon(R.drawable.action_save)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.save_item)?.icon?.mutate()?.alpha = if (view != null && isScriptEmpty()) 128 else 255
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.save_item) return super.onOptionsItemSelected(item)
        saveSnippet()
        return true
    }

    /** The screen's content, which keeps taps from reaching a screen below it. */
    protected fun initLayout(view: View): View = view.apply { isClickable = true }

    abstract fun isScriptEmpty(): Boolean

    abstract fun initRequiredFieldsListener()

    abstract fun saveSnippet()
}

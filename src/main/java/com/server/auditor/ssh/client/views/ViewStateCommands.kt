package com.server.auditor.ssh.client.views

import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Base of the hand-written Moxy view states: each call becomes a command for the attached views.
 * Kept commands are replayed to a view that attaches later, the latest one per tag; the rest run once.
 */
abstract class ViewStateCommands<V : MvpView> : MvpViewState<V>() {
    private fun command(tag: String, strategy: Class<out StateStrategy>, action: (V) -> Unit) {
        val command = object : ViewCommand<V>(tag, strategy) {
            override fun apply(view: V) = action(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    protected fun keep(tag: String, action: (V) -> Unit) = command(tag, AddToEndSingleTagStrategy::class.java, action)

    protected fun once(tag: String, action: (V) -> Unit) = command(tag, OneExecutionStateStrategy::class.java, action)
}

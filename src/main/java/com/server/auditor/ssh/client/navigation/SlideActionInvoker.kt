/*
 * Runs the action of the slide at a fixed index in the fragment's slides.
 */
package com.server.auditor.ssh.client.navigation

class SlideActionInvoker(private val fragment: ChoosePlanFragment, private val index: Int) {

    fun invokeSlideAction() {
        fragment.slides[index].action()
    }
}

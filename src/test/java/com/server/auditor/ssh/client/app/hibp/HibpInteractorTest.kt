/*
 * Checks that a password breach lookup reports its progress through the interactor's callback in a
 * fixed order for a found password, for an unknown one and for an unreachable service. A dynamic
 * proxy records each callback method name in call order. The lookup address comes from a system
 * property that each test points at a local range server.
 */
package com.server.auditor.ssh.client.app.hibp

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.crypto.HexCodec
import com.server.auditor.ssh.client.support.api.PasswordBreachRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.BreachRangeServer
import java.lang.reflect.Proxy

/** The breach check of a new password against the range API stand-in. */
@RunWith(RobolectricTestRunner::class)
class HibpInteractorTest {
    private val server = BreachRangeServer(0)
    private val calls = mutableListOf<String>()
    /**
     * The proxy returns null from every call, so it suits only callback methods that return void
     * or an object.
     */
    private val interactor = HibpInteractor(
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(HibpInteractor.Callback::class.java)) { _, method, _ ->
            calls.add(method.name); null
        } as HibpInteractor.Callback,
        Dispatchers.IO, PasswordBreachRepository(App.getInstance()))

    /**
     * Clears the shared call list, runs the suspend check to completion on this thread and returns
     * that same list. The result must therefore be read before the next call.
     */
    private fun check(password: String): List<String> {
        calls.clear()
        runBlocking { interactor.checkPassword(HexCodec.toBytes(HexCodec.toHexChars(password.toByteArray()))) }
        return calls
    }

    @After
    fun stopServer() {
        server.stop()
        // Cleared so that the address of a stopped server does not reach another test.
        System.clearProperty("breach.api.url")
    }

    @Test
    fun breachedAndUnknownPasswords() {
        System.setProperty("breach.api.url", server.url)
        assertEquals(listOf("onHibpCheckProcessing", "onHibpCheckInfoReady", "onHibpCheckFinished"), check("letmein"))
        assertEquals(listOf("onHibpCheckProcessing", "onHibpCheckInfoIsNotAvailable", "onHibpCheckFinished"),
            check("Tr0ub4dor&3 staple"))
    }

    @Test
    fun unreachableRangeApi() {
        // Stopping the server before setting the property leaves the URL pointing at a port
        // nothing listens on, so the request fails.
        server.stop()
        System.setProperty("breach.api.url", server.url)
        assertEquals(listOf("onHibpCheckProcessing", "onUnableToCheckPasswordBreaches", "onHibpCheckFinished"), check("letmein"))
    }
}

/*
 * Calls the callbacks registered on Robolectric's shadow ConnectivityManager to fake network
 * changes. On the login page a loss puts up an overlay until the network returns; on the main page
 * a loss is only logged. The NetworkStatus log tag records each change, and its first entry is the
 * state at start.
 */
package com.selnerel.rabbit

import android.net.ConnectivityManager
import android.widget.TextView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use asks the current rule.activity for the service.
     */
    private val connectivity get() = rule.activity.getSystemService(ConnectivityManager::class.java)

    private fun overlays() = rule.onAllNodesWithText("网络连接断开，请检查网络设置").fetchSemanticsNodes().size

    @Test
    fun lostNetworkCoversTheLoginPageUntilItComesBack() {
        val network = connectivity.activeNetwork!!
        assertEquals(0, overlays())

        // Every registered callback is called, NetworkMonitor's among them. waitForIdle lets the
        // posted value reach the UI before the overlays are counted.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        rule.waitForIdle()
        assertEquals(1, overlays())

        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        rule.waitForIdle()
        assertEquals(0, overlays())
        assertEquals(listOf("网络已连接", "网络断开", "网络已连接"), ShadowLog.getLogsForTag("NetworkStatus").map { it.msg })
    }

    @Test
    fun mainPageLogsEachChange() {
        rule.answerPrivacyDialog("同意", simReady = true)
        rule.activity.findViewById<TextView>(R.id.layout_one_key_login_btn)!!.performClick()
        rule.onNodeWithText("Hello Compose!").assertExists()
        // Clearing drops the startup and login entries, so only the loss below is counted.
        ShadowLog.clear()

        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork) }
        rule.waitForIdle()
        rule.onNodeWithText("Hello Compose!").assertExists()
        assertEquals(listOf("网络断开"), ShadowLog.getLogsForTag("NetworkStatus").map { it.msg })
    }
}

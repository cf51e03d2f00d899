/*
 * Tests the one-key-login page that agreeing with a ready SIM opens. It covers the page's views,
 * the two-way link between the agreement checkbox and LoginViewModel, the agreement links, and the
 * login outcome with the box ticked or not. Views are found by id in the activity, and the
 * OneKeyLogin log tag records what the login callbacks got.
 */
package com.selnerel.rabbit

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class OneKeyLoginTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * !! fails the test with a NullPointerException when the id is not in the activity's current
     * layout.
     */
    private fun <T : View> view(id: Int): T = rule.activity.findViewById<T>(id)!!

    private val checkbox get() = view<CheckBox>(R.id.layout_one_key_login_agreement_checkbox)

    private fun oneKeyLogs() = ShadowLog.getLogsForTag("OneKeyLogin").map { it.msg }

    @Before
    fun openOneKeyPage() {
        rule.answerPrivacyDialog("同意", simReady = true)
    }

    @Test
    fun pageShowsTheNumberSloganAgreementAndTheModelsTick() {
        assertEquals("186***8888", view<TextView>(R.id.layout_one_key_login_tv_phone).text.toString())
        assertEquals("天翼账号提供认证服务", view<TextView>(R.id.layout_one_key_login_tv_service).text.toString())
        assertTrue(view<TextView>(R.id.layout_one_key_login_agreement_tv).text.startsWith("登录即认可《天翼账号服务与隐私协议》"))
        assertTrue(checkbox.isChecked)
    }

    @Test
    fun checkboxAndModelFollowEachOther() {
        checkbox.performClick()
        rule.waitForIdle()
        assertFalse(rule.loginViewModel().isPolicyAgreement.value)
        // runOnIdle changes the model on the main thread, the other direction from the click
        // above. waitForIdle then lets the box catch up.
        rule.runOnIdle { rule.loginViewModel().setIsPolicyAgreement(true) }
        rule.waitForIdle()
        assertTrue(checkbox.isChecked)
    }

    @Test
    fun agreementTitlesOpenTheirUrls() {
        val text = view<TextView>(R.id.layout_one_key_login_agreement_tv)
        val spanned = text.text as Spanned
        // Sorting by start ties each URL to its title's place in the text.
        val urls = spanned.getSpans(0, spanned.length, ClickableSpan::class.java)
            .sortedBy { spanned.getSpanStart(it) }
            .map { span ->
                span.onClick(text)
                // Robolectric records the started intent instead of opening it.
                // nextStartedActivity removes that intent, so each span reads its own.
                shadowOf(rule.activity).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW, it.action); it.dataString }
            }
        assertEquals(
            listOf("https://example.com/tianyi-agreement", "https://example.com/user-agreement", "https://example.com/privacy-policy"),
            urls
        )
    }

    @Test
    fun loginWithTheBoxTickedEndsOnTheMainPage() {
        view<TextView>(R.id.layout_one_key_login_btn).performClick()
        rule.onNodeWithText("Hello Compose!").assertExists()
        // single() fails unless exactly one line was logged, and that line must come from the
        // success callback.
        assertTrue(oneKeyLogs().single(), oneKeyLogs().single().startsWith("onSuccess:"))
    }

    @Test
    fun loginWithTheBoxUntickedIsRefused() {
        checkbox.performClick()
        view<TextView>(R.id.layout_one_key_login_btn).performClick()
        rule.waitForIdle()
        // substringBefore drops the response text after each callback name. Only the UI error
        // message and the failed callback, in that order, are compared.
        assertEquals(
            listOf("UIErrorListener.onError:请先仔细阅读协议并勾选，然后再点击登录", "onFailed"),
            oneKeyLogs().map { it.substringBefore(":GYResponse") }
        )
        assertTrue(checkbox.isShown)
    }
}

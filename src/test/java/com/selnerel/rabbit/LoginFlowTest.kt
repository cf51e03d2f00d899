/*
 * Drives MainActivity under Robolectric from the splash through the privacy dialog to the captcha
 * page, the main page or a finished activity. Each step is checked by the texts on screen, the
 * latest toast, the CaptchaServer log and the view models. Every test gets a fresh activity from
 * rule, and the captcha tests open their page with the SIM absent so one-key login is not offered.
 */
package com.selnerel.rabbit

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.ViewModelProvider
import com.selnerel.rabbit.pages.LoginScreenType
import com.selnerel.rabbit.viewmodel.SplashViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * With no toast shown yet, the null text becomes the string "null" rather than failing the
     * call.
     */
    private fun lastToast(): String = ShadowToast.getTextOfLatestToast().toString()

    // Without a ready SIM, either answer to the privacy dialog opens the captcha page.
    private fun openCaptchaPage(answer: String = "同意") {
        rule.answerPrivacyDialog(answer, simReady = false)
        rule.onNodeWithText("获取验证码").assertExists()
    }

    // Under the privacy dialog the back arrow is the first clickable node, then the other-login
    // bar's WeChat, Alipay and phone icons.
    private fun clickable(index: Int) = rule.onAllNodes(hasClickAction())[index]

    // ClickableText maps a tap to a character with its layout; OneWidthLayout puts each character
    // at its own pixel of the line.
    private fun tapTitle(title: String) {
        val node = rule.onNodeWithText("我已阅读并同意", substring = true)
        val layouts = mutableListOf<TextLayoutResult>()
        // The action fills the list with the node's current layout; !! fails the test if the node
        // offers no such action.
        node.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        // With one pixel per character, index + 1.5 falls inside the title's second character,
        // clear of its edge. A title at index 10 gives x 11.5, which OneWidthLayout turns into
        // lineStart + 11.
        val x = layouts[0].layoutInput.text.text.indexOf(title) + 1.5f
        node.performTouchInput { click(Offset(x, centerY)) }
    }

    @Test
    fun splashHoldsThenGrowsIntoThePrivacyDialog() {
        rule.mainClock.autoAdvance = false
        val splash = ViewModelProvider(rule.activity)[SplashViewModel::class.java]
        assertTrue(splash.isLoading.value)
        // This is an exact match, so no node shows this answer yet: the dialog is not composed
        // while the splash holds.
        assertEquals(0, rule.onAllNodesWithText("同意").fetchSemanticsNodes().size)
        rule.mainClock.advanceTimeBy(900)
        assertFalse(splash.isLoading.value)
        assertFalse(splash.isLoggedIn.value)
        rule.onNodeWithText("用户协议与隐私政策").assertExists()
        rule.onNodeWithText("不同意").assertExists()
    }

    @Test
    fun disagreeRecordsItAndWithoutOneKeyLoginOpensTheCaptchaPage() {
        openCaptchaPage("不同意")
        assertFalse(rule.loginViewModel().isPolicyAgreement.value)
        assertEquals(LoginScreenType.LOGIN_CAPTCHA, rule.loginViewModel().loginScreenType.value)
    }

    @Test
    fun captchaRequestNeedsAPhoneThenSendsAndCountsDown() {
        openCaptchaPage()
        rule.onNodeWithText("获取验证码").performClick()
        assertEquals("请输入手机号", lastToast())
        // CaptchaServer logs on every call, so an empty log shows that the refused request never
        // reached it.
        assertTrue(ShadowLog.getLogsForTag("CaptchaServer").isEmpty())

        // The frozen clock lets the 60-second countdown be stepped. 100 ms lets the send run, 30 s
        // more shows 30, and 31 s more passes 60 s in all, so the button text returns.
        rule.mainClock.autoAdvance = false
        rule.onNodeWithText("请输入手机号").performTextInput("13800138000")
        rule.onNodeWithText("获取验证码").performClick()
        rule.mainClock.advanceTimeBy(100)
        val sms = ShadowLog.getLogsForTag("CaptchaServer").single().msg
        // matches needs the whole message to fit, so any text may sit between the number and the
        // six trailing digits of the zero-padded code.
        assertTrue(sms, Regex("SMS to 13800138000: .*\\d{6}").matches(sms))
        rule.onNodeWithText("60秒").assertExists()
        rule.mainClock.advanceTimeBy(30_000)
        rule.onNodeWithText("30秒").assertExists()
        rule.mainClock.advanceTimeBy(31_000)
        rule.onNodeWithText("获取验证码").assertExists()
    }

    @Test
    fun captchaLoginChecksPhoneThenCodeThenAgreement() {
        // Disagreeing leaves the box unticked, so the third check, the agreement, is reached and
        // refuses the login.
        openCaptchaPage("不同意")
        val login = rule.onNodeWithText("登录")
        login.performClick()
        assertEquals("请输入手机号", lastToast())
        rule.onNodeWithText("请输入手机号").performTextInput("13800138000")
        login.performClick()
        assertEquals("请输入验证码", lastToast())
        rule.onNodeWithText("请输入验证码").performTextInput("123456")
        login.performClick()
        assertEquals("请同意用户协议和隐私政策", lastToast())
        rule.onNodeWithText("登录").assertExists()
    }

    @Test
    fun captchaLoginWithEverythingFilledEndsOnTheMainPage() {
        // Agreeing ticks the box. No captcha is requested first, and the login still succeeds with
        // the typed code.
        openCaptchaPage()
        rule.onNodeWithText("请输入手机号").performTextInput("13800138000")
        rule.onNodeWithText("请输入验证码").performTextInput("123456")
        rule.onNodeWithText("登录").performClick()
        assertEquals("登录成功！", lastToast())
        rule.onNodeWithText("Hello Compose!").assertExists()
    }

    @Test
    fun captchaPageAgreementTitlesShowTheirToasts() {
        openCaptchaPage()
        tapTitle("《用户协议》")
        assertEquals("打开用户协议", lastToast())
        tapTitle("《隐私政策》")
        assertEquals("打开隐私政策", lastToast())
    }

    @Test
    fun otherLoginBarUnderTheDialogToastsAndOpensTheCaptchaPage() {
        // No answer is given first, so the bar is clicked while the privacy dialog is still
        // showing.
        clickable(1).performClick()
        assertEquals("打开微信登录", lastToast())
        clickable(2).performClick()
        assertEquals("打开支付宝登录", lastToast())
        clickable(3).performClick()
        rule.onNodeWithText("获取验证码").assertExists()
    }

    @Test
    fun backArrowFinishesTheActivity() {
        val activity = rule.activity
        clickable(0).performClick()
        assertTrue(activity.isFinishing)
    }
}

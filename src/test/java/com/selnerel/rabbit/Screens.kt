/*
 * Extensions on the compose rule that the test classes here share. They reach the activity's
 * LoginViewModel and answer the privacy dialog with a chosen SIM state.
 */
package com.selnerel.rabbit

import android.telephony.TelephonyManager
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.selnerel.rabbit.viewmodel.LoginViewModel
import org.robolectric.Shadows.shadowOf

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

// The activity's own view model, the one its screens use.
fun AppRule.loginViewModel() = ViewModelProvider(activity)[LoginViewModel::class.java]

// Answers the privacy dialog with the SIM that the GeTui stand-in reads ready or absent.
fun AppRule.answerPrivacyDialog(answer: String, simReady: Boolean) {
    // The SIM state is set before the click because the pre-login check in GYManager reads it on
    // each call. That check decides between the one-key page and the captcha page.
    shadowOf(activity.getSystemService(TelephonyManager::class.java)).setSimState(
        if (simReady) TelephonyManager.SIM_STATE_READY else TelephonyManager.SIM_STATE_ABSENT
    )
    onNodeWithText(answer).performClick()
    waitForIdle()
}

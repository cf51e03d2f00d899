/*
 * Holds the login screens' Compose state: the typed phone number in userName, the captcha, the
 * agreement tick and which screen shows. Reads go through read-only State views and writes through
 * the setters, except loginScreenType, which callers assign directly. The last two methods hand
 * the number to CaptchaServer and ask the one-key-login SDK.
 */
package com.selnerel.rabbit.viewmodel

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.g.gysdk.GYManager
import com.selnerel.rabbit.captcha.CaptchaServer
import com.selnerel.rabbit.pages.LoginScreenType

/**
 * The login page's fields and which login screen it shows.
 */
class LoginViewModel : ViewModel() {
    private val _userName = mutableStateOf("")
    val userName: State<String> = _userName

    private val _captcha = mutableStateOf("")
    val captcha: State<String> = _captcha

    private val _isPolicyAgreement = mutableStateOf(false)
    val isPolicyAgreement: State<Boolean> = _isPolicyAgreement

    // The pages assign it; the privacy dialog shows first.
    val loginScreenType: MutableState<LoginScreenType> = mutableStateOf(LoginScreenType.LOGIN_NORMAL)

    fun setUserName(userName: String) {
        _userName.value = userName
    }

    fun setCaptcha(captcha: String) {
        _captcha.value = captcha
    }

    fun setIsPolicyAgreement(isPolicyAgreement: Boolean) {
        _isPolicyAgreement.value = isPolicyAgreement
    }

    // 请求短信验证码
    fun requestCaptcha() {
        // Sends userName as it stands; no check on it happens here.
        CaptchaServer.sendCaptcha(userName.value)
    }

    // Answers with whether one-key login is available, from the GeTui SDK's pre-login result.
    fun oneKeyLoginForGeTuiSdk(activity: Activity, callback: (Boolean) -> Unit) {
        // The callback runs synchronously, before this method returns.
        callback(GYManager.getInstance().preLoginResult.isValid)
    }
}

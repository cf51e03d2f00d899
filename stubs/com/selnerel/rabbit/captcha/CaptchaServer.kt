// Stand-in for the SMS captcha server, which the code names nowhere: it makes a random 6-digit
// code and logs it as the SMS that it would send to the number.
package com.selnerel.rabbit.captcha

import android.util.Log
import kotlin.random.Random

object CaptchaServer {
    fun sendCaptcha(phone: String) {
        val code = "%06d".format(Random.nextInt(1_000_000))
        Log.i("CaptchaServer", "SMS to $phone: 验证码 $code")
    }
}

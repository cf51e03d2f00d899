/*
 * Lists the three login screen variants: normal, one-key and captcha.
 */
package com.selnerel.rabbit.pages

enum class LoginScreenType {
    LOGIN_NORMAL,
    LOGIN_ONE_KEY, // 一键登录
    LOGIN_CAPTCHA; // 验证码登录
}

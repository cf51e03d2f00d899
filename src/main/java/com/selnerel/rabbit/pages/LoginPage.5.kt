package com.selnerel.rabbit.pages

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.g.gysdk.EloginActivityParam
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.selnerel.rabbit.viewmodel.LoginViewModel

/**
 * Only emptiness is checked, so a blank or badly formed number passes.
 */
private fun validatePhoneEmpty(context: Context,viewModel: LoginViewModel,isRaiseToast: Boolean = false):Boolean{
    //手机号不允许为空
   return if(viewModel.userName.value.isEmpty()){
        if(isRaiseToast) Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show()
        false
    }
    else true
}

/**
 * Checks run in order and stop at the first failure, so at most one toast shows.
 */
private fun validateCaptchaLoginEmpty(context: Context
                                      ,viewModel: LoginViewModel
                                      ,isRaiseToast: Boolean = false): Boolean {
    //手机号不允许为空
    if(viewModel.userName.value.isEmpty()){
        if(isRaiseToast)  Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show()
        return false
    }
    if(viewModel.captcha.value.isEmpty()){
        if(isRaiseToast)  Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show()
        return false
    }
    if(!viewModel.isPolicyAgreement.value){
        if(isRaiseToast)  Toast.makeText(context, "请同意用户协议和隐私政策", Toast.LENGTH_SHORT).show()
        return false
    }
    return true
}

/**
 * 一键登录
 */
private fun oneKeyLogin(
    context: Context,
    phoneTv:TextView,
    lineTv:TextView,
    oneKeyLoginBtn:TextView,
    agreeCB:CheckBox,
    policyTv:TextView
) {
    val param = EloginActivityParam()
    // The context must be an Activity; any other context makes this cast throw ClassCastException.
    val eloginActivityParam = param
        .setActivity(context as Activity)
        .setNumberTextview(phoneTv) //设置号码控件
        .setSloganTextview(lineTv)
        .setLoginButton(oneKeyLoginBtn)
        .setPrivacyCheckbox(agreeCB) //隐私协议勾选框
        .setPrivacyTextview(policyTv) //设置协议
        .setLoginOnClickListener {
            // Login goes ahead only while the agreement box is checked; otherwise this listener
            // throws.
            if(!agreeCB.isChecked){
                //如果想设置Toast提示的样式，可以在这里根据需求自行处理
                throw  IllegalStateException("请先仔细阅读协议并勾选，然后再点击登录")
            }
        }
        .setUiErrorListener { s ->
            Log.e("OneKeyLogin","UIErrorListener.onError:$s")
        }

    // Both results are only logged, and neither callback touches the view model or the screen.
    GYManager.getInstance().eAccountLogin(eloginActivityParam,5000,object : GyCallBack {
        override fun onSuccess(response: GYResponse) {
            Log.i("OneKeyLogin", "onSuccess:$response")
        }

        override fun onFailed(response: GYResponse) {
            Log.e("OneKeyLogin", "onFailed:$response")
        }
    })
}
@Preview
@Composable
private fun PreviewOneKeyLoginScreen(){
    OneKeyLoginScreen(LocalContext.current,viewModel())
}


/**
 * File-level state is shared by every caller in the process and is not reset when a composable
 * leaves.
 */
private val mutableIsFetchCaptcha = mutableStateOf(false )//验证码是否正在获取中
private val mutableFire:MutableState<Boolean> = mutableStateOf(false)

private fun loginScreenFlag(flag: State<Boolean>): Boolean {
    return flag.value
}
private fun setCaptchaIndex(state: MutableIntState, i: Int) {
    state.intValue = i
}

package com.selnerel.rabbit.pages

import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selnerel.rabbit.MainActivity
import com.selnerel.rabbit.R
import com.selnerel.rabbit.viewmodel.GeneralViewModel
import com.selnerel.rabbit.viewmodel.LoginViewModel

@Composable
fun LoginScreen(generalViewModel: GeneralViewModel, loginViewModel: LoginViewModel) {
    // The back button casts this context to MainActivity, so the screen must be hosted there or
    // the click throws.
    val activity = LocalContext.current

    // 动画进度状态
    val translationX = remember { Animatable(0f) }

    // The initial value of true keeps the disconnected overlay hidden until the first network
    // status arrives.
    val isNetworkConnected = generalViewModel.networkStatus.observeAsState(initial = true)
    val isNetworkConnectedValue = isNetworkConnected.value

    // 监听网络状态变化
    LaunchedEffect(isNetworkConnectedValue) {
        if (!isNetworkConnected.value) {
            Log.w("NetworkStatus", "网络断开")
        } else {
            Log.w("NetworkStatus", "网络已连接")
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        //顶部遮罩视图
        Image(
            painter = painterResource(id = R.mipmap.ic_main_previous_mask),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        )

        //返回按钮
        Image(
            painter = painterResource(id = R.mipmap.ic_back),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 16.dp, top = 56.dp)
                .wrapContentSize()
                .clickable { (activity as MainActivity).onBackPressed() }
        )

        //内容面板
        Column (
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Each login type replaces the whole panel. Any value other than the two login types
            // shows the privacy policy.
            when(loginViewModel.loginScreenType.value) {

                LoginScreenType.LOGIN_ONE_KEY -> {

                    OneKeyLoginScreen(activity, loginViewModel)

                    // Fills the space left under the login form and pushes the other-login bar to
                    // its bottom, at least 27dp below the form.
                    Column (
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 27.dp),
                        verticalArrangement = Arrangement.Bottom,
                    ) {
                        OtherLoginBar(activity, loginViewModel)
                    }
                }

                LoginScreenType.LOGIN_CAPTCHA -> {

                    CaptchaLoginScreen(activity, loginViewModel = loginViewModel)

                    Column (
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 27.dp),
                        verticalArrangement = Arrangement.Bottom,
                    ) {
                        OtherLoginBar(activity, loginViewModel = loginViewModel)
                    }
                }

                else -> {

                    // Keying on the view model and activity keeps the same lambda across
                    // recompositions, so PrivacyPolicyScreen can skip recomposing while nothing
                    // else changes.
                    val onChecked = remember(loginViewModel, activity) {
                        { checked: Boolean ->
                            onPrivacyChecked(
                                loginViewModel = loginViewModel,
                                context = activity,
                                checked = checked
                            )
                        }
                    }

                    PrivacyPolicyScreen(
                        loginViewModel = loginViewModel,
                        onChecked = onChecked
                    )
                }
            }
        }

        // This is the last child of the Box, so the overlay is drawn over every other element.
        if (!isNetworkConnectedValue) {
            NetworkDisconnectedPage()
        }
    }
}

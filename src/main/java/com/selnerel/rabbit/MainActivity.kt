/*
 * Hosts the app's Compose UI: the system splash is held while the splash view model reports
 * loading, an 800 ms in-app scale animation follows, and then the login or main screen is chosen
 * from the login flag. The view models are obtained inside the composition, so one general view
 * model instance is passed to whichever screen is shown. A launched effect clears the loading flag
 * about 100 ms after first composition, which releases the system splash.
 */
package com.selnerel.rabbit

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import com.selnerel.rabbit.pages.LoginScreen
import com.selnerel.rabbit.pages.MainScreen
import com.selnerel.rabbit.viewmodel.GeneralViewModel
import com.selnerel.rabbit.viewmodel.LoginViewModel
import com.selnerel.rabbit.viewmodel.SplashViewModel

import kotlinx.coroutines.delay

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // 安装启动画面
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            val splashViewModel = viewModel<SplashViewModel>()
            val generalViewModel: GeneralViewModel = viewModel<GeneralViewModel>()
            val loginViewModel: LoginViewModel = viewModel<LoginViewModel>()

            // 保持启动屏显示直到数据加载完成
            splashScreen.setKeepOnScreenCondition {
                // Reading state here means the flag cleared by the launched effect below is picked
                // up without registering again.
                splashViewModel.isLoading.value
            }
            AppTheme {
                SplashScreenContent {
                    // Reading the login state here lets this branch recompose and swap screens
                    // while the splash animation state stays remembered.
                    if (!splashViewModel.isLoggedIn.value) {
                        LoginScreen(generalViewModel = generalViewModel, loginViewModel = loginViewModel)
                    } else {
                        MainScreen(generalViewModel = generalViewModel)
                    }
                }
            }
            // 页面加载完成后取消启动屏
            LaunchedEffect(key1 = Unit) {
                // Runs once, so the system splash is released about 100 ms after first
                // composition, while the scale animation has already started.
                delay(100)
                splashViewModel.setLoading(false)
            }
        }
    }
}

/**
 * Applies the default Material 3 theme with no custom colours or typography.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme { content() }
}

/**
 * Despite its parameter name, the lambda is composable content that stays shown after the
 * animation, not a one-time callback.
 */
@Composable
fun SplashScreenContent(onAnimationFinished: @Composable () -> Unit) {
    // Remembered so recomposition from callers does not restart the animation.
    val scale = remember { Animatable(0f) }
    val animationFinished = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        scale.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 800)
        )
        // Set only after animateTo returns, so a cancelled effect leaves the images showing.
        animationFinished.value = true
    }

    Box(modifier = Modifier.fillMaxSize()) {
        if (!animationFinished.value) {
            // The mask sits at the Box's default top-start, while the logo is centred; both share
            // one scale value.
            Image(
                painter = painterResource(id = R.mipmap.ic_splash_mask),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .scale(scale.value))

            Image(
                painter = painterResource(id = R.mipmap.ic_splash_logo),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center).wrapContentSize().scale(scale.value)
            )
        } else {
            onAnimationFinished()
        }
    }
}

/**
 * Shows the animation followed by placeholder text in the IDE preview.
 */
@Preview
@Composable
fun MainScreenPreview() {
    AppTheme {
        SplashScreenContent {
            Text("This will be shown after animation")
        }
    }
}

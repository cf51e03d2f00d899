package com.selnerel.rabbit

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.viewmodel.compose.viewModel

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
        // installSplashScreen must be called before super.onCreate, as the splash screen library
        // requires.
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            val splashViewModel = viewModel<SplashViewModel>()
            val generalViewModel: GeneralViewModel = viewModel<GeneralViewModel>()
            val loginViewModel: LoginViewModel = viewModel<LoginViewModel>()

            // 保持启动屏显示直到数据加载完成
            splashScreen.setKeepOnScreenCondition {
                // Checked while drawing; the splash stays up as long as this returns true.
                splashViewModel.isLoading.value
            }
            AppTheme {
                SplashScreenContent {
                    // Login state picks the root screen; both screens share one GeneralViewModel
                    // instance.
                    if (!splashViewModel.isLoggedIn.value) {
                        LoginScreen(generalViewModel = generalViewModel, loginViewModel = loginViewModel)
                    } else {
                        MainScreen(generalViewModel = generalViewModel)
                    }
                }
            }
            // 页面加载完成后取消启动屏
            LaunchedEffect(key1 = Unit) {
                // The Unit key runs this once; the short delay lets content start composing before
                // the splash is released.
                delay(100)
                splashViewModel.setLoading(false)
            }
        }
    }
}

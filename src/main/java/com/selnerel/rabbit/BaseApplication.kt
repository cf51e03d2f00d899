/*
 * At process start, after the base setup, initializes the network monitor with this application
 * and then pre-initializes the one-key login SDK.
 */
package com.selnerel.rabbit

import android.app.Application

import com.g.gysdk.GYManager
import com.selnerel.rabbit.utils.NetworkMonitor

class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // 初始化网络监听
        NetworkMonitor.initialize(this)
        // 初始化个推一键登录
         initGeTuiOneKeyLogin()
    }
    private fun initGeTuiOneKeyLogin(){
        val context = applicationContext
        GYManager.getInstance().preInit(context)
    }
}

package com.selnerel.rabbit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.selnerel.rabbit.utils.NetworkMonitor

/**
 * State shared by the login and main pages.
 */
class GeneralViewModel : ViewModel() {
    // 网络是否连接，来自 NetworkMonitor
    val networkStatus: LiveData<Boolean> = NetworkMonitor.isConnected
}

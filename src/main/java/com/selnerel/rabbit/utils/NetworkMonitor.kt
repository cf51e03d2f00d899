/*
 * Publishes as LiveData whether a default network exists. The value is seeded once from
 * activeNetwork and then updated by the default-network callback, so observers such as
 * GeneralViewModel see a value only after initialize runs.
 */
package com.selnerel.rabbit.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Follows the device's default network and keeps whether it is connected.
 */
object NetworkMonitor {
    private val _isConnected = MutableLiveData<Boolean>()
    val isConnected: LiveData<Boolean> = _isConnected

    fun initialize(context: Context) {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        // setValue must run on the main thread, and it gives observers a value before the first
        // callback arrives.
        _isConnected.value = connectivityManager.activeNetwork != null
        // The callbacks come on a system thread, so the value is posted.
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                _isConnected.postValue(true)
            }

            override fun onLost(network: Network) {
                _isConnected.postValue(false)
            }
        })
    }
}

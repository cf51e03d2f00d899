/*
 * Two flags that MainActivity reads, each changed only through its setter. LoginFlowTest sees
 * isLoading fall to false within 900 ms of start while isLoggedIn stays false.
 */
package com.selnerel.rabbit.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

/**
 * Holds whether the system splash stays up and which root screen MainActivity shows. The app keeps
 * no session, so every start begins logged out.
 */
class SplashViewModel : ViewModel() {
    private val _isLoading = mutableStateOf(true)
    val isLoading: State<Boolean> = _isLoading

    private val _isLoggedIn = mutableStateOf(false)
    val isLoggedIn: State<Boolean> = _isLoggedIn

    fun setLoading(loading: Boolean) {
        _isLoading.value = loading
    }

    fun setLoggedIn(loggedIn: Boolean) {
        _isLoggedIn.value = loggedIn
    }
}

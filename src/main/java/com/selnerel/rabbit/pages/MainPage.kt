/*
 * Shows a centred placeholder text and logs a warning whenever the view model's network status
 * changes.
 */
package com.selnerel.rabbit.pages

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.selnerel.rabbit.viewmodel.GeneralViewModel

@Composable
fun MainScreen(generalViewModel : GeneralViewModel) {
    // Until the LiveData emits, the state starts as true, so the first composition logs the
    // connected message.
    val networkStatus by generalViewModel.networkStatus.observeAsState(true)
    // Because the effect is keyed on the status, it reruns only when the value flips.
    LaunchedEffect(networkStatus) {
        if (!networkStatus) {
            Log.w("NetworkStatus", "网络断开")
        } else {
            Log.w("NetworkStatus", "网络已连接")
        }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text("Hello Compose!")
    }
}

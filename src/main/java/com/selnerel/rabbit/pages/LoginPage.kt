package com.selnerel.rabbit.pages

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selnerel.rabbit.R
import com.selnerel.rabbit.viewmodel.LoginViewModel

// Starts one-key login; falls back to captcha login when it is not available.
private fun loginScreenLambda(model: LoginViewModel, context: Context, z: Boolean) {
    // The cast throws ClassCastException unless the caller passes an Activity as the context.
    model.oneKeyLoginForGeTuiSdk(context as Activity) { it1 ->
        if(it1) model.loginScreenType.value = LoginScreenType.LOGIN_ONE_KEY else model.loginScreenType.value = LoginScreenType.LOGIN_CAPTCHA
    }
}

/**
 * Shows the agreement dialog over the other-login bar. The function gets true on agree and false
 * on disagree, and the model records the same value.
 */
@Composable
private fun PrivacyPolicyScreen(model: LoginViewModel, function: (Boolean) -> Unit) {
    val context = LocalContext.current

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 24.dp + 3.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            OtherLoginBar(context, model)
        }

        // Drawn after the Column, so this 0xCC (about 80% opaque) black scrim sits on top of the
        // login bar.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(0xCC000000))
        ) {
            // The card is the full size minus 38dp on each side and 213dp top and bottom, so its
            // height shrinks on short screens.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 38.dp, vertical = 213.dp)
                    .align(Alignment.Center)
                    .background(color = Color.White, shape = RoundedCornerShape(26.dp))
            ) {
                Image(
                    painter = painterResource(R.mipmap.ic_privacy_policy_top_mask),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    alignment = Alignment.TopCenter
                )
                // Placed after the Image so the title draws over the mask.
                Text(
                    text = "用户协议与隐私政策",
                    modifier = Modifier
                        .padding(top = 54.dp)
                        .align(Alignment.TopCenter),
                    color = Color(0xFF1A1A1A),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal
                )

                // Both buttons stack from the bottom edge of the card, with agree above disagree.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .align(Alignment.BottomCenter)
                ) {
                    // Keyed on function and model, so the lambda is rebuilt only when either
                    // changes. The caller is told before the model stores the choice.
                    val onClick = remember(function, model) {
                        {
                            function(true)
                            model.setIsPolicyAgreement(true)
                        }
                    }
                    // A 359dp corner radius is larger than half the button height, so the corners
                    // clamp into a pill shape.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(horizontal = 33.dp)
                            .background(
                                color = Color(0xFF252525),
                                shape = RoundedCornerShape(359.dp)
                            )
                            .clickable(onClick = onClick)
                    ) {
                        Text(
                            text = "同意",
                            modifier = Modifier
                                .wrapContentWidth()
                                .wrapContentHeight()
                                .padding(vertical = 12.dp)
                                .align(Alignment.Center),
                            color = Color(0xFFC2FF43),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    val onClick1 = remember(function, model) {
                        {
                            function(false)
                            model.setIsPolicyAgreement(false)
                        }
                    }
                    // The background is fully transparent, so only the grey text marks this
                    // button.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(horizontal = 33.dp)
                            .background(
                                color = Color(0x00000000),
                                shape = RoundedCornerShape(359.dp)
                            )
                            .clickable(onClick = onClick1)
                    ) {
                        Text(
                            text = "不同意",
                            modifier = Modifier
                                .wrapContentWidth()
                                .wrapContentHeight()
                                .padding(vertical = 12.dp)
                                .align(Alignment.Center),
                            color = Color(0xFFAAAAAA),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}

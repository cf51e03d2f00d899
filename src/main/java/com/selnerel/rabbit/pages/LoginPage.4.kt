package com.selnerel.rabbit.pages

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selnerel.rabbit.R
import com.selnerel.rabbit.viewmodel.LoginViewModel

// The "other login methods" bar: a label between two fading divider lines,
// followed by a row of alternative sign-in icons.
@Composable
private fun OtherLoginBar(context: Context, model: LoginViewModel) {
    // The 64dp insets on each side plus the rows' 6dp padding leave the content 140dp narrower
    // than the screen.
    Column(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 64.dp, end = 64.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This gradient runs from fully transparent (alpha 00) to opaque toward the label. The
            // right divider is its mirror, so both lines fade out away from the text.
            Box(
                modifier = Modifier
                    .width(60.dp)
                    .height(2.dp)
                    .align(alignment = Alignment.CenterVertically)
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(Color(0x00D8D8D8), Color(0xFFE5E5E5))
                        )
                    ),
            )
            // The 14dp padding keeps the label clear of both divider lines. The two 60dp lines
            // plus this padding take 148dp before the text itself.
            Text(
                text = "其他登录方式",
                modifier = Modifier
                    .padding(horizontal = 14.dp)
                    .align(alignment = Alignment.CenterVertically),
                color = Color(0xFF767676),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
            )
            Box(
                modifier = Modifier
                    .width(60.dp)
                    .height(2.dp)
                    .align(alignment = Alignment.CenterVertically)
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(Color(0xFFE5E5E5), Color(0x00D8D8D8))
                        )
                    ),
            )
        }
        // The 27dp vertical padding sets the gap below the divider row and under the icons.
        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 6.dp, vertical = 27.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) on each of the three icons splits the row into equal thirds, so
            // SpaceBetween has no leftover space to spread and the weights alone set the spacing.
            Image(
                painter = painterResource(id = R.mipmap.ic_wechat),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .weight(1f)
                    .align(alignment = Alignment.CenterVertically)
                    .clickable {
                        // context is used only to show these toasts.
                        Toast.makeText(context, "打开微信登录", Toast.LENGTH_SHORT).show()
                    }
            )
            Image(
                painter = painterResource(id = R.mipmap.ic_alipay),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .weight(1f)
                    .align(alignment = Alignment.CenterVertically)
                    .clickable {
                        Toast.makeText(context, "打开支付宝登录", Toast.LENGTH_SHORT).show()
                    }
            )
            Image(
                painter = painterResource(id = R.mipmap.ic_phone),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .weight(1f)
                    .align(alignment = Alignment.CenterVertically)
                    .clickable {
                        // Unlike the other two icons, this one changes the view model's screen
                        // type to LOGIN_CAPTCHA instead of showing a toast, so the model is read
                        // only here.
                        model.loginScreenType.value = LoginScreenType.LOGIN_CAPTCHA
                    }
            )
        }
    }
}

/*
 * Draws a static full-screen page for a lost network connection. A white Box holds a top mask
 * image and then a Column, which is painted over the image because it comes later. The Column
 * stacks an illustration, a disconnection message, a grey "refresh page" label and a dark pill
 * holding a bold "enable network permission" label. Each vertical position comes only from top
 * padding.
 */
package com.selnerel.rabbit.pages

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selnerel.rabbit.R

@Composable
fun NetworkDisconnectedPage() {
    val context = LocalContext.current
    val switchProgressState = remember { Animatable(0f) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // This is a full-width image at its natural height, pinned to the top-left of the Box. It
        // sits under all the other content.
        Image(
            painter = painterResource(id = R.mipmap.ic_normal_top_mask),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        )
        // The Column fills the screen and uses top arrangement, so each top padding below is
        // measured from the bottom of the item above it.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The padding comes after the sizing modifiers, so the image keeps the full width and
            // is pushed 253dp down from the top of the screen.
            Image(
                painter = painterResource(id = R.mipmap.ic_network_disconnected),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 253.dp)
            )
            // The padding comes after align, so the 23dp gap is inside this text's own bounds,
            // just above the glyphs.
            Text(
                text = "网络连接断开，请检查网络设置",
                color = Color(0XFF1A1A1A),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 23.dp)
            )
            Text(
                text = "刷新页面",
                color = Color(0XFFAAAAAA),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 57.dp)
            )
            // fillMaxWidth and then 71dp of horizontal padding leave the screen width minus 142dp:
            // 218dp on a 360dp screen. The top padding comes before background, so the 11dp gap
            // stays white. A 359dp radius is larger than half the height, so Compose clamps it and
            // the ends become semicircles.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 71.dp)
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 11.dp)
                    .background(
                        color = Color(0XFF252525),
                        shape = RoundedCornerShape(359.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The 12dp top and bottom padding makes the pill's height the text's line height
                // plus 24dp.
                Text(
                    text = "开启网络权限",
                    color = Color(0XFFC2FF43),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 12.dp, bottom = 12.dp)
                )
            }
        }
    }
}

@Preview
@Composable
private fun PreviewNetworkDisconnectedPage() {
    // The preview renders the page with no parameters, the same as at runtime.
    NetworkDisconnectedPage()
}

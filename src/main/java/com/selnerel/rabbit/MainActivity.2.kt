package com.selnerel.rabbit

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme { content() }
}

@Composable
fun SplashScreenContent(onAnimationFinished: @Composable () -> Unit) {
    // Starts at 0, so both images begin at zero size and grow to full size.
    val scale = remember { Animatable(0f) }
    val animationFinished = remember { mutableStateOf(false) }
    // Keyed on Unit, so the animation starts once when this enters composition and is not
    // restarted by recomposition.
    LaunchedEffect(Unit) {
        scale.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 800)
        )
        // Set only after animateTo returns, which is when the 800 ms tween completes; a cancelled
        // animation leaves it false.
        animationFinished.value = true
    }

    Box(modifier = Modifier.fillMaxSize()) {
        if (!animationFinished.value) {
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
            // This is composable content drawn inside the Box in place of the images, not a
            // one-shot callback, so it recomposes like any other child.
            onAnimationFinished()
        }
    }
}

@Preview
@Composable
fun MainScreenPreview() {
    AppTheme {
        SplashScreenContent {
            Text("This will be shown after animation")
        }
    }
}

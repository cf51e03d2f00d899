package com.selnerel.rabbit.pages

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selnerel.rabbit.R
import com.selnerel.rabbit.viewmodel.LoginViewModel
import kotlinx.coroutines.delay

// 验证码登陆
@Composable
private fun CaptchaLoginScreen(context: Context, model: LoginViewModel) {
    // The gradient fades from opaque to fully transparent in the same colour. An end of
    // Float.POSITIVE_INFINITY stretches it over the full height of the 4×55dp bar it fills.
    val brush = Brush.verticalGradient(
        listOf(Color(0xFF91FEFA), Color(0x0091FEFA)),
        0f,
        Float.POSITIVE_INFINITY
    )

    // 倒计时逻辑
    var isCaptchaCountdown by remember { mutableStateOf(false) }
    var captchaCountdown by remember { mutableIntStateOf(60) }  // 倒计时 60 秒
    if (isCaptchaCountdown) {
        // The effect runs only while the flag is true, and its key is the flag itself. Each press
        // therefore starts one fresh loop, and the loop leaves composition as soon as the flag
        // goes back to false.
        LaunchedEffect(isCaptchaCountdown) {
            while (captchaCountdown > 0) {
                delay(1000)
                captchaCountdown--
            }
            // These two resets run with no suspension between them. The counter is back at 60
            // before the flag change removes this effect. Adding a delay between them would let
            // the effect be cancelled and leave the next countdown starting from 0.
            isCaptchaCountdown = false
            captchaCountdown = 60
        }
    }

    Column {
        Row(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 38.dp, top = 150.dp, end = 38.dp)) {
            Box(modifier = Modifier
                .width(4.dp)
                .height(55.dp)
                .background(brush))
            Column {
                Text(
                    text = "欢迎登录",
                    modifier = Modifier.padding(start = 12.dp),
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = stringResource(R.string.app_name),
                    modifier = Modifier.padding(start = 12.dp),
                    color = Color.Black,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        Column(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 38.dp, top = 80.dp, end = 38.dp)) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(Color(0x4DE3E0ED), RoundedCornerShape(12.dp))
            ) {
                // 手机号输入框
                Row(modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()) {
                    // The +86 prefix is a separate label and never becomes part of userName.
                    Text(
                        text = "+86",
                        modifier = Modifier
                            .padding(start = 14.dp, end = 12.dp)
                            .align(Alignment.CenterVertically),
                        color = Color(0xFF3D3D3D),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                    )
                    Image(
                        painter = painterResource(R.mipmap.ic_vertical_divider_dotted_line),
                        contentDescription = null,
                        modifier = Modifier
                            .height(29.dp)
                            .width(1.dp)
                            .align(Alignment.CenterVertically)
                    )
                    // The field shows whatever the view model holds, and every edit goes through
                    // setUserName. KeyboardType.Phone only picks the soft keyboard, so pasted or
                    // hardware-typed characters still reach the model.
                    BasicTextField(
                        value = model.userName.value,
                        onValueChange = {
                            model.setUserName(it)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.Transparent)
                            .padding(horizontal = 12.dp)
                            .align(Alignment.CenterVertically),
                        textStyle = TextStyle(
                            color = Color.Black, fontSize = 16.sp
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Phone,
                            imeAction = ImeAction.Done,
                        ),
                        singleLine = true,
                        maxLines = 1,
                        decorationBox = { innerTextField ->
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.Transparent)
                            ) {
                                // The placeholder shares the Box with the inner field and is drawn
                                // only while the stored value is empty. It disappears on the first
                                // character and returns when the field is cleared.
                                if (model.userName.value.isEmpty()) {
                                    Text(text = "请输入手机号", color = Color.Gray, fontSize = 16.sp)
                                }
                                innerTextField()
                            }
                        }
                    )
                }
            }
            // 分割线距离
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp)
                    .background(Color.Transparent),
            )
            // 验证码输入框
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(Color(0x4DE3E0ED), RoundedCornerShape(12.dp))
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth()
                        .padding(end = 5.dp),
                    horizontalArrangement = Arrangement.End
                ) {
                    // weight(1f) gives the text field whatever width is left. The fixed 98dp
                    // button then stays flush at the end of the row.
                    BasicTextField(
                        value = model.captcha.value,
                        onValueChange = {
                            model.setCaptcha(it)
                        },
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically)
                            .background(Color.Transparent),
                        textStyle = TextStyle(
                            color = Color.Black, fontSize = 16.sp
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Done,
                        ),
                        singleLine = true,
                        maxLines = 1,
                        decorationBox = { innerTextField ->
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.CenterVertically)
                                    .padding(horizontal = 14.dp)
                                    .background(Color.Transparent)
                            ) {
                                // As with the phone field, the placeholder is drawn only while
                                // captcha is empty.
                                if (model.captcha.value.isEmpty()) {
                                    Text(text = "请输入验证码", color = Color.Gray, fontSize = 16.sp)
                                }
                                innerTextField()
                            }
                        }
                    )

                    // The button is disabled and greyed for the whole countdown. This keeps
                    // repeated taps from calling requestCaptcha again until 60 seconds have
                    // passed.
                    Box(
                        modifier = Modifier
                            .height(40.dp)
                            .width(98.dp)
                            .align(Alignment.CenterVertically)
                            .background(
                                if (isCaptchaCountdown) Color(0xFFE0E0E0) else Color.White,
                                RoundedCornerShape(8.dp)
                            )
                            .clickable(
                                enabled = !isCaptchaCountdown,
                            ) {
                                // A request and a countdown start only when validatePhoneEmpty
                                // returns true. The countdown starts right after requestCaptcha
                                // returns, and the shown code checks no result from it.
                                if (validatePhoneEmpty(context, model, true)) {
                                    model.requestCaptcha()
                                    isCaptchaCountdown = true
                                }
                            }
                    ) {
                        // The label counts down from 60秒 to 1秒. At 0 the flag and counter are
                        // reset together, so the next frame shows 获取验证码 again rather than 0秒.
                        if (isCaptchaCountdown) {
                            Text(
                                text = "${captchaCountdown}秒",
                                modifier = Modifier.align(Alignment.Center),
                                color = Color(0xFF3D3D3D),
                                fontSize = 12.sp,
                            )
                        } else {
                            Text(
                                text = "获取验证码",
                                modifier = Modifier.align(Alignment.Center),
                                color = Color(0xFF3D3D3D),
                                fontSize = 12.sp,
                            )
                        }
                    }
                }
            }
            // A 359dp corner radius is far more than half the button's height, so the shape always
            // renders as a pill whatever the text height.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 30.dp, top = 46.dp, end = 30.dp)
                    .background(Color(0xFF252525), RoundedCornerShape(359.dp))
                    .clickable {
                        // The success toast is the only action taken when
                        // validateCaptchaLoginEmpty returns true. A failing check leaves the
                        // screen unchanged here.
                        if (validateCaptchaLoginEmpty(context, model, true)) {
                            Toast
                                .makeText(context, "登录成功！", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
            ) {
                Text(
                    text = "登录",
                    modifier = Modifier
                        .padding(vertical = 12.dp)
                        .align(Alignment.Center),
                    color = Color(0xFFC2FF43),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 30.dp, top = 14.dp, end = 30.dp),
            ) {
                // The default checkbox colours are set to transparent, so the visible box is the
                // background and border drawn in this modifier chain. It is dark-filled when
                // checked and grey-bordered when not. Only the white checkmark comes from the
                // Checkbox itself.
                Checkbox(
                    checked = model.isPolicyAgreement.value,
                    onCheckedChange = { check -> model.setIsPolicyAgreement(check) },
                    modifier = Modifier
                        .size(16.dp)
                        .scale(0.35f)
                        .padding(start = 6.dp)
                        .background(
                            if (model.isPolicyAgreement.value) Color(
                                0xFF252525
                            ) else Color.Transparent,
                            RoundedCornerShape(36.dp)
                        )
                        .border(
                            1.dp,
                            if (model.isPolicyAgreement.value) Color(
                                0xFF252525
                            ) else Color(
                                0xFFCCCCCC
                            ), RoundedCornerShape(36.dp)
                        )
                        .align(Alignment.CenterVertically),
                    colors = CheckboxDefaults.colors(
                        checkedColor = Color.Transparent,  // 选中时的背景颜色
                        uncheckedColor = Color.Transparent,
                        checkmarkColor = Color.White
                    )
                )
                // The tags pushed here must match the when branches below. Only the tag is read on
                // click; the annotation values are never used. Each push/pop pair wraps just the
                // bracketed title, so taps on 我已阅读并同意 or 和 find no annotation.
                val staticAnnotatedString = buildAnnotatedString {
                    append("我已阅读并同意")
                    pushStringAnnotation(tag = "USER_AGREEMENT", annotation = "user_agreement")
                    withStyle(style = SpanStyle(color = Color(0xFF767676), fontWeight = FontWeight.Bold)) {
                        append("《用户协议》")
                    }
                    pop()
                    append("和")
                    pushStringAnnotation(tag = "PRIVACY_POLICY", annotation = "privacy_policy")
                    withStyle(style = SpanStyle(color = Color(0xFF767676), fontWeight = FontWeight.Bold)) {
                        append("《隐私政策》")
                    }
                    pop()
                }
                // 可点击的注解文字
                ClickableText(
                    text = staticAnnotatedString,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .align(Alignment.CenterVertically),
                    style = TextStyle(color = Color.Gray, fontSize = 12.sp),
                    onClick = { offset ->
                        staticAnnotatedString.getStringAnnotations(offset, offset)
                            .firstOrNull()?.let {
                                // A tap outside both titles returns an empty list, and firstOrNull
                                // makes it do nothing. An unknown tag also falls through the when
                                // without any action.
                                when (it.tag) {
                                    "USER_AGREEMENT" -> Toast
                                        .makeText(context, "打开用户协议", Toast.LENGTH_SHORT)
                                        .show()

                                    "PRIVACY_POLICY" -> Toast
                                        .makeText(context, "打开隐私政策", Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                    }
                )
            }
        }
    }
}

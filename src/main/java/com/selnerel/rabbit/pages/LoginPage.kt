/*
 * Renders the login flow as Compose UI that switches on loginViewModel.loginScreenType between a
 * one-key login panel, a phone-and-captcha form and, in every other case, an agreement dialog. The
 * dialog's callback runs onPrivacyChecked, which asks the view model whether one-key login is
 * available and writes the screen type that LoginScreen's when reads next. The one-key panel
 * inflates an XML layout, binds its views and, on button click, hands them to
 * GYManager.eAccountLogin through an EloginActivityParam. A passing captcha form and a successful
 * one-key callback both end in setLoggedIn, which flips the activity-scoped SplashViewModel. The
 * agreement flag lives in LoginViewModel and is written by the dialog, the captcha checkbox and
 * the one-key checkbox.
 */
package com.selnerel.rabbit.pages

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.g.gysdk.EloginActivityParam
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.selnerel.rabbit.MainActivity
import com.selnerel.rabbit.R
import com.selnerel.rabbit.utils.AgreementTextHelper
import com.selnerel.rabbit.viewmodel.GeneralViewModel
import com.selnerel.rabbit.viewmodel.LoginViewModel
import com.selnerel.rabbit.viewmodel.SplashViewModel
import kotlinx.coroutines.delay

// Starts one-key login; falls back to captcha login when it is not available.
private fun onPrivacyChecked(model: LoginViewModel, context: Context, checked: Boolean) {
    // The cast needs the context to be an Activity, or it throws ClassCastException. The
    // callback's Boolean alone picks the next screen: true selects LOGIN_ONE_KEY and false selects
    // LOGIN_CAPTCHA. LoginScreen reads loginScreenType in its when, so this write is how the
    // dialog gives way to a login panel.
    model.oneKeyLoginForGeTuiSdk(context as Activity) { available ->
        if(available) model.loginScreenType.value = LoginScreenType.LOGIN_ONE_KEY else model.loginScreenType.value = LoginScreenType.LOGIN_CAPTCHA
    }
}

/**
 * Shows the agreement dialog over the other-login bar. onChecked gets true on agree and false
 * on disagree, and the model records the same value.
 */
@Composable
private fun PrivacyPolicyScreen(model: LoginViewModel, onChecked: (Boolean) -> Unit) {
    // OtherLoginBar needs this context to show its toasts.
    val context = LocalContext.current

    // The children are stacked in order, so the other-login bar is drawn first and the scrim with
    // its card is drawn over it. The bar stays visible through the translucent layer.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The top padding of 27dp matches the bar's placement in the two login branches of
        // LoginScreen. Bottom arrangement pushes the bar to the foot of the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 24.dp + 3.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            OtherLoginBar(context, model)
        }

        // The alpha byte 0xCC is 204 of 255, so the black scrim covers about 80% and the content
        // behind it is still faintly visible.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(0xCC000000))
        ) {
            // The card takes its size from insets on the full screen rather than a fixed size. On
            // a screen 400dp wide and 800dp tall it is 400 − 2×38 = 324dp wide and 800 − 2×213 =
            // 374dp tall, so a short screen squeezes the card.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 38.dp, vertical = 213.dp)
                    .align(Alignment.Center)
                    .background(color = Color.White, shape = RoundedCornerShape(26.dp))
            ) {
                // The top mask image fills the card and is pinned to its top edge. The title below
                // is padded 54dp down so that it sits over the image.
                Image(
                    painter = painterResource(R.mipmap.ic_privacy_policy_top_mask),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    alignment = Alignment.TopCenter
                )
                Text(
                    text = "用户协议与隐私政策",
                    modifier = Modifier
                        .padding(top = 54.dp)
                        .align(Alignment.TopCenter),
                    color = Color(0xFF1A1A1A),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal
                )

                // The button column is anchored to the card's bottom edge and is only as tall as
                // its two buttons, so the gap above them grows with the card.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .align(Alignment.BottomCenter)
                ) {
                    // Keyed on onChecked and model, so the lambda is rebuilt only when either
                    // changes. The caller is told before the model stores the choice.
                    val onAgree = remember(onChecked, model) {
                        {
                            onChecked(true)
                            model.setIsPolicyAgreement(true)
                        }
                    }
                    // A corner radius of 359dp is larger than half of any button height here.
                    // RoundedCornerShape clamps the radius to half the shorter side, so the button
                    // is drawn as a pill.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(horizontal = 33.dp)
                            .background(
                                color = Color(0xFF252525),
                                shape = RoundedCornerShape(359.dp)
                            )
                            .clickable(onClick = onAgree)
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
                    // This mirrors onAgree with false and uses the same keys. Both buttons
                    // therefore call onChecked first and then store the choice in the model.
                    val onDisagree = remember(onChecked, model) {
                        {
                            onChecked(false)
                            model.setIsPolicyAgreement(false)
                        }
                    }
                    // The background is transparent, so this button shows only as grey text under
                    // the filled agree button.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(horizontal = 33.dp)
                            .background(
                                color = Color.Transparent,
                                shape = RoundedCornerShape(359.dp)
                            )
                            .clickable(onClick = onDisagree)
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

/**
 * Top-level login screen. It lays the mask, the back button, the active login panel and, when
 * there is no network, the disconnected page into one Box, in that drawing order.
 */
@Composable
fun LoginScreen(generalViewModel: GeneralViewModel, loginViewModel: LoginViewModel) {
    // This context is cast to MainActivity for the back button and to Activity or
    // ComponentActivity further down, so the screen has to be hosted in MainActivity.
    val activity = LocalContext.current

    // 动画进度状态
    val translationX = remember { Animatable(0f) }

    // With an initial value of true, the screen counts as connected until the LiveData emits, so
    // the disconnected page never shows before the first real status arrives.
    val isNetworkConnected by generalViewModel.networkStatus.observeAsState(initial = true)

    // 监听网络状态变化
    LaunchedEffect(isNetworkConnected) {
        // The effect is keyed on the Boolean, so it logs once on the first composition and again
        // only when connectivity flips.
        if (!isNetworkConnected) {
            Log.w("NetworkStatus", "网络断开")
        } else {
            Log.w("NetworkStatus", "网络已连接")
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        //顶部遮罩视图
        Image(
            painter = painterResource(id = R.mipmap.ic_main_previous_mask),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        )

        //返回按钮
        Image(
            painter = painterResource(id = R.mipmap.ic_back),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 16.dp, top = 56.dp)
                .wrapContentSize()
                .clickable { (activity as MainActivity).onBackPressed() }
        )

        //内容面板
        Column (
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // onPrivacyChecked and the phone icon in OtherLoginBar both write this value, and that
            // is how the visible panel changes. Any value other than the two login types falls to
            // the agreement dialog.
            when(loginViewModel.loginScreenType.value) {

                LoginScreenType.LOGIN_ONE_KEY -> {

                    // The panel and the bar share the content Column. The bar's own Column fills
                    // what is left and aligns it to the bottom.
                    OneKeyLoginScreen(activity, loginViewModel)

                    Column (
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 27.dp),
                        verticalArrangement = Arrangement.Bottom,
                    ) {
                        OtherLoginBar(activity, loginViewModel)
                    }
                }

                LoginScreenType.LOGIN_CAPTCHA -> {

                    // The captcha form gets the activity as its context, which its login button
                    // later casts to ComponentActivity in setLoggedIn.
                    CaptchaLoginScreen(activity, model = loginViewModel)

                    Column (
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 27.dp),
                        verticalArrangement = Arrangement.Bottom,
                    ) {
                        OtherLoginBar(activity, model = loginViewModel)
                    }
                }

                else -> {

                    // Keying remember on the model and the activity keeps this lambda the same
                    // across recompositions. PrivacyPolicyScreen keys onAgree and onDisagree on
                    // it, so a fresh lambda on every pass would rebuild them each time.
                    val onChecked = remember(loginViewModel, activity) {
                        { checked: Boolean ->
                            onPrivacyChecked(
                                model = loginViewModel,
                                context = activity,
                                checked = checked
                            )
                        }
                    }

                    PrivacyPolicyScreen(
                        model = loginViewModel,
                        onChecked = onChecked
                    )
                }
            }
        }

        // Drawn last in the Box, the disconnected page covers the mask, the back button and the
        // login panel while the network is down.
        if (!isNetworkConnected) {
            NetworkDisconnectedPage()
        }
    }
}

// 验证码登陆
@Composable
private fun CaptchaLoginScreen(context: Context, model: LoginViewModel) {
    // Both stops use the same colour, and the second has zero alpha, so the 4dp bar fades out
    // downward. An end of POSITIVE_INFINITY makes the gradient run to the bottom of whatever area
    // it fills, here 55dp.
    val brush = Brush.verticalGradient(
        listOf(Color(0xFF91FEFA), Color(0x0091FEFA)),
        0f,
        Float.POSITIVE_INFINITY
    )

    // 倒计时逻辑
    var isCaptchaCountdown by remember { mutableStateOf(false) }
    // These states are remembered inside this composable. If the screen type switches away and
    // back, a running countdown is lost and starts again at 60.
    var captchaCountdown by remember { mutableIntStateOf(60) }  // 倒计时 60 秒
    // The effect is in composition only while the flag is true. When the loop clears the flag, the
    // if drops the effect, and the next tap on the button starts a new one.
    if (isCaptchaCountdown) {
        LaunchedEffect(isCaptchaCountdown) {
            // Starting from 60, each pass waits one second and decrements. The label steps from
            // 60秒 down toward zero over about 60 seconds, and then the button is enabled again.
            while (captchaCountdown > 0) {
                delay(1000)
                captchaCountdown--
            }
            isCaptchaCountdown = false
            // The reset to 60 runs in the same coroutine step that clears the flag, so the next
            // countdown starts from the full value.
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
                    // The field is controlled: it shows model.userName and sends every edit
                    // through setUserName, so whatever the model stores is what appears in the
                    // field.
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
                                // The placeholder is drawn under innerTextField only while the
                                // model value is empty, and it disappears with the first
                                // character.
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
                    // weight(1f) gives the code field all the row width left after the fixed 98dp
                    // button and the 5dp end padding.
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
                                if (model.captcha.value.isEmpty()) {
                                    Text(text = "请输入验证码", color = Color.Gray, fontSize = 16.sp)
                                }
                                innerTextField()
                            }
                        }
                    )

                    // During the countdown the button turns grey and its click is disabled through
                    // enabled, so no second request can be sent until the timer resets.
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
                                // Only an empty phone number blocks the request; its format is not
                                // checked. The countdown starts as soon as requestCaptcha has been
                                // called, without waiting for any result from it.
                                if (validatePhoneEmpty(context, model, true)) {
                                    model.requestCaptcha()
                                    isCaptchaCountdown = true
                                }
                            }
                    ) {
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
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 30.dp, top = 46.dp, end = 30.dp)
                    .background(Color(0xFF252525), RoundedCornerShape(359.dp))
                    .clickable {
                        // When validateCaptchaLoginEmpty returns true, the success toast shows and
                        // the app goes on to the main page. A failing check leaves the screen
                        // unchanged here.
                        if (validateCaptchaLoginEmpty(context, model, true)) {
                            Toast
                                .makeText(context, "登录成功！", Toast.LENGTH_SHORT)
                                .show()
                            // setLoggedIn casts this context to ComponentActivity, so the form has
                            // to run inside one.
                            setLoggedIn(context)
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
                // The box is bound to model.isPolicyAgreement, the same flag the agreement dialog
                // and the one-key checkbox write, so ticking it here changes it for all of them.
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
                // Each pushStringAnnotation runs until its pop and tags just the bracketed title.
                // The prefix is 7 characters, so USER_AGREEMENT covers offsets 7 to 12, the
                // joining character sits at 13, and PRIVACY_POLICY covers 14 to 19.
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
                                // A tap on untagged text gives an empty list and firstOrNull
                                // returns null, so nothing happens. The tags matched here have to
                                // equal the strings pushed above.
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

@Composable
private fun OneKeyLoginScreen(context: Context, model: LoginViewModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The factory inflates with no parent and casts the root, so the layout's root must be a
        // ConstraintLayout. The update block runs after the factory and again whenever state it
        // reads changes. Because bindOneKeyLoginView reads model.isPolicyAgreement, toggling the
        // agreement rebinds the whole view.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx: Context ->
                LayoutInflater.from(ctx)
                    .inflate(R.layout.layout_one_key_login, null, false) as ConstraintLayout
            },
            update = { view ->
                // 初始化置换视图中的数据
                bindOneKeyLoginView(
                    model,
                    agreementText = "登录即认可《天翼账号服务与隐私协议》、《用户协议》和《隐私政策》并使用本机号码登录",
                    context,
                    view
                )
            }
        )
    }
}

/**
 * It can run many times on the same view, and each call overwrites texts, the checked state and
 * every listener. Repeated calls therefore leave one set of handlers, not a growing pile.
 */
@SuppressLint("SetTextI18n")
private fun bindOneKeyLoginView(
    model: LoginViewModel,
    agreementText: String,
    context: Context,
    view: ConstraintLayout,
) {
    // 处理手机号显示区域
    val phoneNumberTextView = view.findViewById<TextView>(R.id.layout_one_key_login_tv_phone)
    // Fixed masked text; the SDK's pre-login result is not used to fill it.
    phoneNumberTextView.text = "186***8888"

    // 处理天翼账号声明区域
    val sloganTextView = view.findViewById<TextView>(R.id.layout_one_key_login_tv_service)
    sloganTextView.text = "天翼账号提供认证服务"

    // 处理勾选框区域
    val policyAgreementCb = view.findViewById<CheckBox>(R.id.layout_one_key_login_agreement_checkbox)
    // isChecked is assigned before the new listener is attached. On a rebind, the listener from
    // the previous bind is still in place and writes the same value back to the model.
    policyAgreementCb.isChecked = model.isPolicyAgreement.value
    policyAgreementCb.setOnCheckedChangeListener { _, isChecked ->
        model.setIsPolicyAgreement(isChecked)
    }

    // 处理协议内容区域
    val policyAgreementTextView = view.findViewById<TextView>(R.id.layout_one_key_login_agreement_tv)
    // Each value must match the text in agreementText exactly. The keys are the ids handed back to
    // the click callback and must match the when branches.
    val linkTextMap = mapOf(
        "serviceAgreement" to "《天翼账号服务与隐私协议》",
        "userAgreement" to "《用户协议》",
        "privacyAgreement" to "《隐私政策》"
    )
    // The helper is given the full text and the map of link texts. Its callback receives the key
    // of the tapped link, and a key with no branch below does nothing.
    AgreementTextHelper.setupAgreementTextView(
        fullText = agreementText,
        linkTexts = linkTextMap,
        textView = policyAgreementTextView,
        enablePressEffect = false
    ) { agreementType ->
        when (agreementType) {
            "serviceAgreement" -> AgreementTextHelper.openAgreement(
                context,
                "https://example.com/tianyi-agreement"
            )

            "privacyAgreement" -> AgreementTextHelper.openAgreement(
                context,
                "https://example.com/privacy-policy"
            )

            "userAgreement" -> AgreementTextHelper.openAgreement(
                context,
                "https://example.com/user-agreement"
            )
        }
    }

    // 处理本机登录按钮区域
    val loginBtn = view.findViewById<TextView>(R.id.layout_one_key_login_btn)
    // The click hands the SDK the same views this layout inflated, so the login it starts works on
    // the number, slogan, button, checkbox and agreement text shown here.
    loginBtn.setOnClickListener {
        oneKeyLogin(context, phoneNumberTextView, sloganTextView, loginBtn, policyAgreementCb, policyAgreementTextView)
    }
}

// The "other login methods" bar: a label between two fading divider lines,
// followed by a row of alternative sign-in icons.
@Composable
private fun OtherLoginBar(context: Context, model: LoginViewModel) {
    // The horizontal padding of 64dp on each side leaves the label row and the icon row the same
    // narrower width.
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
            // The left line goes from transparent to grey and the right line (below) goes the
            // other way, so both fade out away from the centred label.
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
        // Each of the three icons has weight(1f), so each gets a third of the row's width and is
        // centred inside its share.
        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 6.dp, vertical = 27.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(id = R.mipmap.ic_wechat),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .weight(1f)
                    .align(alignment = Alignment.CenterVertically)
                    .clickable {
                        // This icon and the next one only show a toast and do not change the login
                        // state.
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
                        // The phone icon switches the screen to the captcha form. This is the path
                        // from the one-key panel or the dialog's background bar to manual entry.
                        model.loginScreenType.value = LoginScreenType.LOGIN_CAPTCHA
                    }
            )
        }
    }
}

/**
 * Only emptiness is checked, so a single space passes. With the default isRaiseToast of false the
 * function returns its answer silently.
 */
private fun validatePhoneEmpty(context: Context,viewModel: LoginViewModel,isRaiseToast: Boolean = false):Boolean{
    //手机号不允许为空
   return if(viewModel.userName.value.isEmpty()){
        if(isRaiseToast) Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show()
        false
    }
    else true
}

/**
 * The checks run in a fixed order (phone, then captcha, then agreement) and return at the first
 * failure, so at most one toast appears. With an empty phone and an unticked box, only the phone
 * toast shows.
 */
private fun validateCaptchaLoginEmpty(context: Context
                                      ,viewModel: LoginViewModel
                                      ,isRaiseToast: Boolean = false): Boolean {
    //手机号不允许为空
    if(viewModel.userName.value.isEmpty()){
        if(isRaiseToast)  Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show()
        return false
    }
    if(viewModel.captcha.value.isEmpty()){
        if(isRaiseToast)  Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show()
        return false
    }
    if(!viewModel.isPolicyAgreement.value){
        if(isRaiseToast)  Toast.makeText(context, "请同意用户协议和隐私政策", Toast.LENGTH_SHORT).show()
        return false
    }
    return true
}

// A login that succeeds ends on the main page: MainActivity shows it once its SplashViewModel is
// logged in.
private fun setLoggedIn(context: Context) {
    // With the activity as owner, ViewModelProvider returns the activity-scoped SplashViewModel,
    // creating it only if none exists yet. A context that is not a ComponentActivity makes the
    // cast throw.
    ViewModelProvider(context as ComponentActivity)[SplashViewModel::class.java].setLoggedIn(true)
}

/**
 * 一键登录
 */
private fun oneKeyLogin(
    context: Context,
    phoneTv:TextView,
    sloganTv:TextView,
    oneKeyLoginBtn:TextView,
    agreeCB:CheckBox,
    policyTv:TextView
) {
    // The builder collects the activity and the five views that were inflated in the one-key
    // layout, plus the click and UI-error listeners.
    val eloginActivityParam = EloginActivityParam()
        .setActivity(context as Activity)
        .setNumberTextview(phoneTv) //设置号码控件
        .setSloganTextview(sloganTv)
        .setLoginButton(oneKeyLoginBtn)
        .setPrivacyCheckbox(agreeCB) //隐私协议勾选框
        .setPrivacyTextview(policyTv) //设置协议
        .setLoginOnClickListener {
            // agreeCB is read at click time, not when the param is built. An unticked box makes
            // this listener throw IllegalStateException with its message.
            if(!agreeCB.isChecked){
                //如果想设置Toast提示的样式，可以在这里根据需求自行处理
                throw  IllegalStateException("请先仔细阅读协议并勾选，然后再点击登录")
            }
        }
        .setUiErrorListener { s ->
            Log.e("OneKeyLogin","UIErrorListener.onError:$s")
        }

    // Both results are logged; a success goes on to the main page.
    GYManager.getInstance().eAccountLogin(eloginActivityParam,5000,object : GyCallBack {
        // On success the response is logged and the activity-scoped SplashViewModel is marked as
        // logged in.
        override fun onSuccess(response: GYResponse) {
            Log.i("OneKeyLogin", "onSuccess:$response")
            setLoggedIn(context)
        }

        // A failure is only logged. The one-key panel stays as it is, and the user can retry or
        // pick another method.
        override fun onFailed(response: GYResponse) {
            Log.e("OneKeyLogin", "onFailed:$response")
        }
    })
}
/**
 * Preview of the one-key panel alone, using LocalContext and a LoginViewModel obtained from
 * viewModel().
 */
@Preview
@Composable
private fun PreviewOneKeyLoginScreen(){
    OneKeyLoginScreen(LocalContext.current,viewModel())
}


/**
 * These are top-level state objects, created once when the file's class is loaded and shared by
 * everything that reads them.
 */
private val mutableIsFetchCaptcha = mutableStateOf(false )//验证码是否正在获取中
private val mutableFire:MutableState<Boolean> = mutableStateOf(false)

/**
 * Returns the flag's current value. Read inside a composable, it subscribes that scope to changes
 * of the State.
 */
private fun loginScreenFlag(flag: State<Boolean>): Boolean {
    return flag.value
}
/**
 * Writes intValue on the given state, which notifies any composition that read it.
 */
private fun setCaptchaIndex(state: MutableIntState, i: Int) {
    state.intValue = i
}

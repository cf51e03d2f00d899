package com.selnerel.rabbit.pages

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.widget.ConstraintLayout
import com.g.gysdk.GYManager
import com.selnerel.rabbit.R
import com.selnerel.rabbit.utils.AgreementTextHelper
import com.selnerel.rabbit.viewmodel.LoginViewModel

@Composable
private fun OneKeyLoginScreen(context: Context, model: LoginViewModel) {
    val preLoginResult = GYManager.getInstance().preLoginResult
    // Results are read but not used
    preLoginResult.operator
    preLoginResult.isValid

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // factory inflates the layout once; update runs again whenever snapshot state read inside
        // it changes, such as isPolicyAgreement, so every listener is rebound on each run.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx: Context ->
                val view = LayoutInflater.from(ctx)
                    .inflate(R.layout.layout_one_key_login, null, false) as ConstraintLayout
                view
            },
            update = { view ->
                // 初始化置换视图中的数据
                bindOneKeyLoginView(
                    model,
                    s = "登录即认可《天翼账号服务与隐私协议》、《用户协议》和《隐私政策》并使用本机号码登录",
                    context,
                    view
                )
            }
        )
    }
}

/**
 * Literal strings are assigned to TextView.text directly.
 */
@SuppressLint("SetTextI18n")
private fun bindOneKeyLoginView(
    model: LoginViewModel,
    s: String,
    context: Context,
    view: ConstraintLayout,
) {
    // 处理手机号显示区域
    val phoneNumberTextView = view.findViewById<TextView>(R.id.layout_one_key_login_tv_phone)
    // Fixed masked text; preLoginResult is not used to fill it.
    phoneNumberTextView.text = "186***8888"

    // 处理天翼账号声明区域
    val sloganTextView = view.findViewById<TextView>(R.id.layout_one_key_login_tv_service)
    sloganTextView.text = "天翼账号提供认证服务"

    // 处理勾选框区域
    val policyAgreementCb = view.findViewById<CheckBox>(R.id.layout_one_key_login_agreement_checkbox)
    // CheckBox notifies only when the value actually changes, so this sync at most echoes the
    // model's own value back through the previous listener.
    policyAgreementCb.isChecked = model.isPolicyAgreement.value
    policyAgreementCb.setOnCheckedChangeListener { _, isChecked ->
        model.setIsPolicyAgreement(isChecked)
    }

    // 处理协议内容区域
    val policyAgreementTextView = view.findViewById<TextView>(R.id.layout_one_key_login_agreement_tv)
    // Each value must match the text in s exactly. The keys are the ids handed back to the click
    // callback and must match the when branches.
    val linkTextMap = mapOf(
        "serviceAgreement" to "《天翼账号服务与隐私协议》",
        "userAgreement" to "《用户协议》",
        "privacyAgreement" to "《隐私政策》"
    )
    // A key with no matching branch below does nothing when clicked.
    AgreementTextHelper.setupAgreementTextView(
        fullText = s,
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
    loginBtn.setOnClickListener {
        oneKeyLogin(context, phoneNumberTextView, sloganTextView, loginBtn, policyAgreementCb, policyAgreementTextView)
    }
}

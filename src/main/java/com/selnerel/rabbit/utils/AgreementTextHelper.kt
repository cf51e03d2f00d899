/*
 * Turns an agreement text into clickable titles inside a TextView, and each title reports its key
 * to the caller's callback. It also opens an agreement URL through an ACTION_VIEW intent.
 */
package com.selnerel.rabbit.utils

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Agreement texts whose titles are links.
 */
object AgreementTextHelper {

    // Each title in linkTexts must stand in fullText; a click on it calls onClick with its key.
    fun setupAgreementTextView(
        fullText: String,
        linkTexts: Map<String, String>,
        textView: TextView,
        enablePressEffect: Boolean,
        onClick: (String) -> Unit
    ) {
        val text = SpannableString(fullText)
        linkTexts.forEach { (key, title) ->
            val start = fullText.indexOf(title)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick(key)
                }
            }, start, start + title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = text
        // Without this movement method the TextView passes no touches to ClickableSpan, so the
        // titles would not react.
        textView.movementMethod = LinkMovementMethod.getInstance()
        if (!enablePressEffect) {
            textView.highlightColor = Color.TRANSPARENT
        }
    }

    // 用浏览器打开协议
    fun openAgreement(context: Context, url: String) {
        // Uri.parse accepts any string without checking it, and startActivity throws
        // ActivityNotFoundException when no app handles the intent.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

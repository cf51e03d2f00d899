/*
 * Asserts nothing: its output is the text of every semantics node in the unmerged tree, printed
 * depth-first from the root.
 */
package com.selnerel.rabbit

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as Android would (BaseApplication from the manifest, then the launcher activity),
 * lets the splash and its animation finish, and prints the texts that the first screen shows.
 * Not part of the test run: `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // One second of test clock is more than the 900 ms after which LoginFlowTest already sees
        // the splash gone and the privacy dialog shown.
        composeRule.mainClock.advanceTimeBy(1_000)
        composeRule.waitForIdle()
        println("rabbit shows:")
        printTexts(composeRule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
    }

    private fun printTexts(node: SemanticsNode) {
        // A node may carry several texts, printed one per line. A node's own texts come before its
        // children's, so the output follows tree order.
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  $it") }
        node.children.forEach { printTexts(it) }
    }
}

/*
 * Checks that the offer a user has moved to in ExampleActivity survives activity recreation. The
 * test waits for the first offer and steps forward with Next. It then recreates the activity
 * through the scenario and requires the second offer to show again, with the first absent.
 */
package com.raltetia.roktux

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.raltetia.example.ExampleActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RecreationTest {
    @get:Rule
    val rule = createAndroidComposeRule<ExampleActivity>()

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theSameOfferShowsAfterTheActivityIsRecreated() {
        waitForText("Free coffee for a month")
        rule.onNodeWithText("Next").performClick()
        waitForText("Half-price movie tickets")
        // Destroys and rebuilds the activity the way a configuration change would.
        rule.activityRule.scenario.recreate()
        waitForText("Half-price movie tickets")
        rule.onNodeWithText("Free coffee for a month").assertDoesNotExist()
    }
}

package com.raltetia.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.raltetia.roktux.ColorMode
import com.raltetia.roktux.RoktLayout
import com.raltetia.roktux.RoktUxConfig
import java.io.File

/**
 * A host app: shows the layout of a response file and prints each event it receives.
 */
class ExampleActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val response = File(intent.getStringExtra(EXTRA_RESPONSE) ?: DEFAULT_RESPONSE).readText()
        setContent {
            RoktLayout(
                experienceResponse = response,
                location = "example",
                roktUxConfig = RoktUxConfig(colorMode = ColorMode.LIGHT),
                onUxEvent = { println("UX event: $it") },
                onPlatformEvent = { batch ->
                    println("Platform events from ${batch.integrationConfig}:")
                    batch.events.forEach { println("  ${it.eventType} ${it.metadata}") }
                },
            )
        }
    }

    companion object {
        const val EXTRA_RESPONSE = "response"
        const val DEFAULT_RESPONSE = "example/response.json"
    }
}

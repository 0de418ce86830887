/*
 * Reads a whole response file into a string before any composition and passes it, with a fixed
 * location name and light color mode, to the layout composable. Images load through a Coil
 * ImageLoader whose extra mapper turns a string naming an existing file into an absolute File, and
 * leaves any other string to Coil's usual handling. UX events print one per line; platform events
 * print as a batch header followed by each event's type and metadata.
 */
package com.raltetia.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import coil.ImageLoader
import coil.map.Mapper
import com.raltetia.roktux.ColorMode
import com.raltetia.roktux.ImageHandlingStrategy
import com.raltetia.roktux.RoktLayout
import com.raltetia.roktux.RoktUxConfig
import java.io.File

/**
 * A host app: shows the layout of a response file and prints each event it receives.
 */
class ExampleActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra holds a file path, and the default path is relative to the working directory;
        // readText throws if the path names no readable file.
        val response = File(intent.getStringExtra(EXTRA_RESPONSE) ?: DEFAULT_RESPONSE).readText()
        setContent {
            RoktLayout(
                experienceResponse = response,
                location = "example",
                roktUxConfig = RoktUxConfig(
                    colorMode = ColorMode.LIGHT,
                    // The example's images are files named relative to the project folder.
                    imageHandlingStrategy = ImageHandlingStrategy { context ->
                        ImageLoader.Builder(context)
                            .components { add(Mapper<String, File> { data, _ -> File(data).takeIf { it.isFile }?.absoluteFile }) }
                            .build()
                    },
                ),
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

/*
 * Each script line is sent through LaunchedApp.call. After the reply, the main looper runs for 200
 * ms so that work posted back can land. Then only the calls to Dart not yet printed are shown,
 * tracked by shown.
 */
package br.com.zalvatra.zalvatra18app

import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: launches MainActivity under Robolectric and plays the Dart side from the calls file
 * named by -Dcalls=FILE, one call a line: channel, method, and optionally the arguments as JSON.
 * Prints each reply and each call the app sends towards Dart. Run by the README's start command;
 * its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun play() {
        val app = LaunchedApp()
        var shown = 0
        fun printCallsToDart() {
            val calls = app.messenger.callsToDart
            while (shown < calls.size) calls[shown++].let { println("<= ${it.channel} ${it.method} ${it.arguments}") }
        }
        for (line in File(System.getProperty("calls")).readLines().map { it.trim() }) {
            if (line.isEmpty() || line.startsWith("#")) continue
            // limit = 3 keeps any spaces inside the JSON arguments; every line needs at least a
            // channel and a method.
            val parts = line.split(Regex("\\s+"), limit = 3)
            val arguments = parts.getOrNull(2)?.let { plain(JSONTokener(it).nextValue()) }
            println("=> ${parts[0]} ${parts[1]} ${arguments ?: ""}")
            println("   ${app.call(parts[0], parts[1], arguments)}")
            // done never holds, so this always idles for the full 200 ms.
            app.idleUntil(200) { false }
            printCallsToDart()
        }
    }

    /**
     * associateWith keeps the order that keys() gives. JSONObject.NULL becomes Kotlin null, and
     * numbers, strings and booleans pass through unchanged.
     */
    private fun plain(json: Any?): Any? = when (json) {
        is JSONObject -> json.keys().asSequence().associateWith { plain(json.get(it)) }
        is JSONArray -> (0 until json.length()).map { plain(json.get(it)) }
        JSONObject.NULL -> null
        else -> json
    }
}

/*
 * Test helpers: lists of key view names built from note letters and octave numbers, a launcher
 * that resets the package-level flags before starting the app, a lookup of views by id name, and a
 * round trip through settings. openSettings only peeks at the queued request, so chooseInSettings
 * takes it afterwards to hand the result back. Flags set between launches carry into the next
 * screen opened, since they outlive each activity.
 */
package dev.IxsaVio.QuarterTonePiano

import android.app.Activity
import android.os.Looper
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Test helpers: the keyboard started as Android starts it, and a trip through its settings.

private val octaves = (0..6).map { "$it" }
/**
 * 52 names: a_1 and h_1, seven letters in each of octaves 0 to 6 (c0 to h6), then c7.
 */
val whiteKeys = listOf("a_1", "h_1") + octaves.flatMap { o -> "cdefgah".map { "$it$o" } } + "c7"
val ifKeys = listOf("aif_1", "hif_1") +
        octaves.flatMap { o -> listOf("cif", "dif", "eif", "fif", "gif", "aif", "hif").map { it + o } }
val isifKeys = listOf("aisif_1") + octaves.flatMap { o -> listOf("cisif", "disif", "fisif", "gisif", "aisif").map { it + o } }
/**
 * Both this list and cefFefKeys hold 15 names (hif_1 plus hif and eif in octaves 0 to 6; cef0 to
 * cef7 plus fef0 to fef6), and the settings tests expect one set shown while the other is hidden.
 */
val hifEifKeys = ifKeys.filter { it.startsWith("hif") || it.startsWith("eif") }
val cefFefKeys = (0..7).map { "cef$it" } + octaves.map { "fef$it" }

/** Starts the app from its launcher intent with the default flags and lets the main looper run. */
fun launchKeyboard(): MainActivity {
    // The flags are package-level and outlive each test, so they are reset here before the
    // activity is built.
    keySizeFlag = false; keyNameFlag = true; accidentalsFlag = true; accidentalsFlatFlag = false
    val app = RuntimeEnvironment.getApplication()
    // Going through the launcher intent checks the manifest's launcher entry; with none, the !!
    // fails the test here.
    val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val activityClass = Class.forName(launcher.component!!.className) as Class<MainActivity>
    // setup() runs the activity through create, start, resume and becoming visible.
    val activity = Robolectric.buildActivity(activityClass, launcher).setup().get()
    // Runs work queued on the main looper during startup, such as layout passes, before tests read
    // positions.
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

/**
 * An unknown name finds no view and the !! fails the test.
 */
fun Activity.view(name: String): View = findViewById<View>(resources.getIdentifier(name, "id", packageName))!!

/** Opens settings through the keyboard's settings button, as the app does. */
fun MainActivity.openSettings(): SettingsActivity {
    view("settingsButton").performClick()
    // Peeking leaves the request queued.
    val started = shadowOf(this).peekNextStartedActivityForResult().intent
    return Robolectric.buildActivity(SettingsActivity::class.java, started).setup().get()
}

/** Clicks the named radio buttons in settings, leaves it (by its back button unless told otherwise) and hands its result back. */
fun MainActivity.chooseInSettings(vararg buttons: String, leave: (SettingsActivity) -> Unit = { it.view("settingsButton").performClick() }) {
    val settings = openSettings()
    // Taking the request empties the queue for the next openSettings and gives receiveResult the
    // intent whose request code it delivers to.
    val started = shadowOf(this).nextStartedActivityForResult.intent
    buttons.forEach { settings.view(it).performClick() }
    leave(settings)
    // Hands the keyboard whatever code and intent settings set; if it set none, Android's defaults
    // of RESULT_CANCELED and no intent go back.
    shadowOf(this).receiveResult(started, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
}

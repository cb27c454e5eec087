/*
 * Checks how settings choices reach the keyboard: each test drives settings through
 * chooseInSettings or openSettings, then checks drawables, visibilities and symbol texts on the
 * keyboard views. The assertion helpers use each view name as the failure message, so a failure
 * points at the wrong key. Other tests check that settings open showing the current flags, that
 * cancelled or foreign results are ignored, and that the store listing opens.
 */
package dev.IxsaVio.QuarterTonePiano

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * JUnit makes a new instance per test, so each test starts from the flags launchKeyboard sets.
     */
    private val keyboard = launchKeyboard()

    private fun assertVisibility(visibility: Int, names: List<String>) =
        names.forEach { assertEquals(it, visibility, keyboard.view(it).visibility) }

    private fun assertText(text: Int, symbols: List<String>) =
        symbols.forEach { assertEquals(it, keyboard.getString(text), (keyboard.view(it + "_symbol") as TextView).text.toString()) }

    /**
     * createdFromResId is the drawable resource the shadow loaded, which shows which selector each
     * white key uses.
     */
    private fun assertWhiteKeys(selector: Int) =
        whiteKeys.forEach { assertEquals(it, selector, shadowOf((keyboard.view(it) as ImageView).drawable).createdFromResId) }

    @Test
    fun settingsShowTheFlagsTheyWereOpenedWith() {
        // Each flag is the opposite of launchKeyboard's default, so every radio button checked
        // below proves settings read the current value.
        keySizeFlag = true; keyNameFlag = false; accidentalsFlag = false; accidentalsFlatFlag = true
        val settings = keyboard.openSettings()
        listOf("key_size_large", "key_label_off", "key_accidental_off", "flat")
            .forEach { assertTrue(it, (settings.view(it) as RadioButton).isChecked) }
    }

    @Test
    fun keySize() {
        keyboard.chooseInSettings("key_size_large")
        assertWhiteKeys(R.drawable.kenban_white_selector_large)
        // Switching back checks the small selector is restored, not merely left over from launch.
        keyboard.chooseInSettings("key_size_small")
        assertWhiteKeys(R.drawable.kenban_white_selector_small)
    }

    @Test
    fun keyNames() {
        val labels = whiteKeys.map { it + "_text" }
        keyboard.chooseInSettings("key_label_off")
        assertVisibility(View.INVISIBLE, labels)
        keyboard.chooseInSettings("key_label_on")
        assertVisibility(View.VISIBLE, labels)
    }

    @Test
    fun accidentalsOffHideEverySymbolInEitherNotation() {
        keyboard.chooseInSettings("key_accidental_off")
        assertVisibility(View.INVISIBLE, (ifKeys + isifKeys).map { it + "_symbol" })
        // Turning on flat while accidentals are off must show the cef and fef keys yet keep every
        // symbol hidden.
        keyboard.chooseInSettings("flat")
        assertVisibility(View.VISIBLE, cefFefKeys)
        assertVisibility(View.INVISIBLE, (ifKeys + isifKeys + cefFefKeys).map { it + "_symbol" })
    }

    @Test
    fun flatNotationSwapsSymbolsAndKeysAndSharpSwapsThemBack() {
        keyboard.chooseInSettings("flat")
        // ifKeys without hifEifKeys leaves 36 names showing three_quarter_flat_symbol; isifKeys
        // and cefFefKeys, 36 plus 15, show one_quarter_flat_symbol.
        assertText(R.string.three_quarter_flat_symbol, ifKeys - hifEifKeys)
        assertText(R.string.one_quarter_flat_symbol, isifKeys + cefFefKeys)
        assertVisibility(View.VISIBLE, cefFefKeys + cefFefKeys.map { it + "_symbol" })
        assertVisibility(View.INVISIBLE, hifEifKeys + hifEifKeys.map { it + "_symbol" })

        keyboard.chooseInSettings("sharp")
        assertText(R.string.one_quarter_sharp_symbol, ifKeys)
        assertText(R.string.three_quarter_sharp_symbol, isifKeys)
        assertVisibility(View.VISIBLE, hifEifKeys + hifEifKeys.map { it + "_symbol" })
        assertVisibility(View.INVISIBLE, cefFefKeys + cefFefKeys.map { it + "_symbol" })
    }

    @Test
    fun noResultAndOtherRequestsChangeNothing() {
        // Leaving by onBackPressed instead of the settings button must deliver none of the four
        // choices.
        keyboard.chooseInSettings("key_size_large", "key_label_off", "key_accidental_off", "flat") { it.onBackPressed() }
        val flags = Intent().putExtra("KEY_SIZE_FLAG", true).putExtra("KEY_NAME_FLAG", false)
            .putExtra("ACCIDENTALS_FLAG", false).putExtra("ACCIDENTALS_FLAT_FLAG", true)
        // A result for any other request code, even RESULT_OK with every flag flipped, must be
        // ignored.
        shadowOf(keyboard).callOnActivityResult(MY_REQUEST_CODE + 1, Activity.RESULT_OK, flags)

        // Everything still matches the launch defaults: small keys, labels and symbols shown, cef
        // and fef keys hidden.
        assertWhiteKeys(R.drawable.kenban_white_selector_small)
        assertVisibility(View.VISIBLE, whiteKeys.map { it + "_text" } + (ifKeys + isifKeys).map { it + "_symbol" } + hifEifKeys)
        assertVisibility(View.INVISIBLE, cefFefKeys)
        assertEquals(listOf(false, true, true, false), listOf(keySizeFlag, keyNameFlag, accidentalsFlag, accidentalsFlatFlag))
    }

    @Test
    fun rateOpensThisAppsStoreListing() {
        val settings = keyboard.openSettings()
        settings.view("rateButton").performClick()
        val rate = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        // The store URI names the app's own package.
        assertEquals(Uri.parse("market://details?id=dev.IxsaVio.QuarterTonePiano"), rate.data)
    }

    @Test
    fun rateWithoutAStoreAppKeepsSettingsOpen() {
        val settings = keyboard.openSettings()
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, and the click must still not finish settings.
        shadowOf(settings.application).checkActivities(true)
        settings.view("rateButton").performClick()
        assertEquals(false, settings.isFinishing)
    }
}

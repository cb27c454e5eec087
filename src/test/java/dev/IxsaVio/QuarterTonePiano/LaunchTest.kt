/*
 * Launches the keyboard and checks the manifest theme, the missing action bar, the
 * Calligraphy-wrapped context and the starting scroll position.
 */
package dev.IxsaVio.QuarterTonePiano

import android.widget.HorizontalScrollView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launcherOpensTheKeyboardScrolledToC3() {
        val activity = launchKeyboard()

        assertEquals(R.style.AppTheme, activity.packageManager.getActivityInfo(activity.componentName, 0).themeResource)
        assertNull(activity.supportActionBar)
        assertTrue(activity.baseContext is CalligraphyContextWrapper)
        val c3 = IntArray(2).also { activity.view("c3").getLocationInWindow(it) }
        // c3 sitting at x 0 of the window while scrollX is above 0 shows the scroll view was
        // scrolled to put c3 at the left edge, not laid out there.
        assertEquals(0, c3[0])
        assertTrue((activity.view("horizontalScrollView") as HorizontalScrollView).scrollX > 0)
    }
}

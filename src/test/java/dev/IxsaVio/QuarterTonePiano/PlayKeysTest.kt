/*
 * Presses keys with real touch events and checks that each becomes selected, switches its image
 * and plays its sound once, then is released by an up or a cancel.
 */
package dev.IxsaVio.QuarterTonePiano

import android.media.SoundPool
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PlayKeysTest {
    /** Touches the screen at the middle of the named key, as a finger would. */
    private fun MainActivity.touch(key: String, action: Int) {
        val at = IntArray(2).also { view(key).getLocationInWindow(it) }
        // The touch point is the key's centre in window coordinates, so a key at x 100 and 60 wide
        // is touched at x 130; dispatching through the activity lets the view tree decide which
        // key gets it.
        val x = at[0] + view(key).width / 2f
        val y = at[1] + view(key).height / 2f
        dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
    }

    @Test
    fun keysPlayTheirSoundWhileSelected() {
        val activity = launchKeyboard()
        // soundPool is private, so it is read by reflection; its shadow records each playback by
        // the raw resource it was loaded from.
        val sounds = shadowOf(ReflectionHelpers.getField<SoundPool>(activity, "soundPool"))
        // fef3, shown in flat notation, stands where eif3 stood and plays eif3's sound.
        activity.view("fef3").visibility = View.VISIBLE

        // One key is released with ACTION_UP and the other with ACTION_CANCEL, and both must clear
        // the selection.
        for ((key, sound, release) in listOf(
            Triple("c3", R.raw.c3, MotionEvent.ACTION_UP),
            Triple("fef3", R.raw.eif3, MotionEvent.ACTION_CANCEL))) {
            // Clearing first makes the count of one cover only this press.
            sounds.clearPlayed()
            // The state list's current image before the press must differ after it.
            val released = (activity.view(key) as ImageView).drawable.current
            activity.touch(key, MotionEvent.ACTION_DOWN)
            assertTrue(key, activity.view(key).isSelected)
            assertNotSame(key, released, (activity.view(key) as ImageView).drawable.current)
            assertEquals(key, 1, sounds.getResourcePlaybacks(sound).size)
            activity.touch(key, release)
            assertFalse(key, activity.view(key).isSelected)
        }
        // The touch on fef3 must not also select eif3.
        assertFalse(activity.view("eif3").isSelected)
    }
}

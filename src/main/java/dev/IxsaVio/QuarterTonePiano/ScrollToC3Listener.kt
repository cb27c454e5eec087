/*
 * Scrolls the keyboard once, after the first layout in which the scroll view is measured, so that
 * the c3 key lands at the left edge. The listener removes itself first, so later layouts leave the
 * scroll position alone.
 */
package dev.IxsaVio.QuarterTonePiano

import android.view.View
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.ImageView

/**
 * メイン画面上のC3キーが画面左端に来るようにするコールバック関数<br />
 * Callback function to scroll C3 key to left edge of display on main screen
 */
class ScrollToC3Listener(private val view: View?, private val activity: MainActivity?) : ViewTreeObserver.OnGlobalLayoutListener{
    override fun onGlobalLayout() {
        if (view!!.measuredWidth > 0 && view.measuredHeight > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)

            val pos = intArrayOf(0, 0)
            val imageView = activity!!.findViewById(R.id.c3) as ImageView
            imageView.getLocationInWindow(pos)

            val horizontalScrollView = activity.findViewById(R.id.horizontalScrollView) as HorizontalScrollView
            // While the scroll is still 0 and the scroll view sits at the window's left, c3 at
            // window x 1200 gives scrollTo(1200, 0), which brings c3 to the left edge.
            horizontalScrollView.scrollTo(pos[0], 0)

        }
    }
}

package dev.IxsaVio.QuarterTonePiano

import android.view.View
import android.view.ViewTreeObserver

const val MY_REQUEST_CODE = 0
/**
 * キーサイズ変更フラグ<br />
 * Flag for changing the key size
 */
internal var keySizeFlag = false
/**
 * キー名表示フラグ<br />
 * Key name flag
 */
internal var keyNameFlag = true
/**
 * 派生音表示・非表示フラグ<br />
 * Accidentals show/hide flag
 */
internal var accidenatlsFlag = true
/**
 * 派生音のシャープ・フラット切り替えフラグ<br />
 * Flag for switching between sharp and flat value of an accidental notes
 */
internal var accidenatlsFlatFlag = false

/**
 * ビューの計測後に一度だけ f を実行する拡張関数<br />
 * Extension function that runs f once after the view has been measured
 */
inline fun <T: View> T.afterMeasured(crossinline f: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            // Global layout fires on every layout pass, possibly before measurement; removing the
            // listener before calling f means f runs at most once, even if f triggers another
            // layout.
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                f()
            }
        }
    })
}

/*
 * Launches the keyboard with native graphics so that drawing yields real pixels, renders the
 * window's decor view into a bitmap of its size, saves it as a PNG and prints the file's absolute
 * path.
 */
package dev.IxsaVio.QuarterTonePiano

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start, not a test (its name keeps it out of `mvn test`): `mvn -q test -Dtest=StartApp` starts the
 * app from its launcher intent, lets it lay out and draw, and writes a picture of its screen to target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val screen = launchKeyboard().window.decorView
        // createBitmap needs a laid-out window; a zero width or height throws.
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        // The relative path resolves against the working directory, and writing fails if target/
        // is missing there.
        val file = File("target/screen.png").absoluteFile
        // PNG ignores the quality value; use closes the stream even when compress fails.
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println(file)
    }
}

package dev.IxsaVio.QuarterTonePiano

import android.content.Intent
import android.media.SoundPool
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    /**
     * At most four notes can sound at once.
     */
    private val soundPool = SoundPool.Builder().setMaxStreams(4).build()

    /** Activity生成時処理 */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before the layout is inflated so that the layout uses it.
        setTheme(R.style.AppTheme)

        GlobalScope.launch(Dispatchers.Main) {

            setContentView(R.layout.activity_main)

            // スクロール初期位置をC3に設定
            scrollToC3()

            // サウンドロード
            for (key in piano) {
                tune(key)
            }

            // 設定ボタン
            settingsButton()
        }
    }

    /** 設定ボタン */
    private fun settingsButton(){
        val settingsButton = this.findViewById<ImageButton>(R.id.settingsButton)
        settingsButton.setOnClickListener {
            val intent = Intent(this, SettingsActivity::class.java)
            intent.putExtra("KEY_SIZE_FLAG", keySizeFlag)
            intent.putExtra("KEY_NAME_FLAG", keyNameFlag)
            intent.putExtra("ACCIDENTALS_FLAG", accidenatlsFlag)
            intent.putExtra("ACCIDENTALS_FLAT_FLAG", accidenatlsFlatFlag)
            startActivityForResult(intent, 0)
        }
    }


    /** スクロール初期位置をC3に設定 */
    private fun scrollToC3() {
        val horizontalScrollView =  this.findViewById<HorizontalScrollView>(R.id.horizontalScrollView)
        val vto = horizontalScrollView.viewTreeObserver

        // 画面表示後の設定
        vto.addOnGlobalLayoutListener(ScrollToC3AfterMeasuredListener(horizontalScrollView, this))
    }

    /** サウンド設定 */
    private fun tune(key : Key) {
        val soundId = soundPool.load(this, key.resource, 1)

        val kenban = this.findViewById<ImageView>(key.button)


        kenban.setOnTouchListener { view, motionEvent ->
            when(motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    kenban.isSelected = true
                    soundPool.play(soundId, 1.0F, 1.0F, 0, 0, 1F)
                }
                // CANCEL also releases the key, so it is unhighlighted when the gesture is taken
                // away, such as by the scroll view.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.performClick()
                    kenban.isSelected = false
                }
            }


            // Returning true consumes the touch so that ACTION_UP and ACTION_CANCEL also reach
            // this listener. Otherwise only ACTION_DOWN would arrive and the key would stay
            // highlighted.
            true
        }
    }
}

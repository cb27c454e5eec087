/*
 * Shows a scrollable quarter-tone keyboard and plays each key's sample through one shared
 * SoundPool. It also opens a settings screen whose answer restyles the keys. At start the layout
 * is set, a one-shot layout listener scrolls c3 to the left edge, every entry of the key table
 * gets its sample loaded and a touch handler, and the settings button is wired. The four top-level
 * flags hold the shared display state: the settings button sends them out as extras, and
 * onActivityResult overwrites them from the returned extras before rewriting every affected view.
 * Changing display options never reloads a sample, because onActivityResult does not call tune.
 */
package dev.IxsaVio.QuarterTonePiano

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.SoundPool
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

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
internal var accidentalsFlag = true
/**
 * 派生音のシャープ・フラット切り替えフラグ<br />
 * Flag for switching between sharp and flat value of an accidental notes
 */
internal var accidentalsFlatFlag = false

/**
 * ビューの計測後に一度だけ f を実行する拡張関数<br />
 * Extension function that runs f once after the view has been measured
 */
inline fun <T: View> T.afterMeasured(crossinline f: T.() -> Unit) {
    // A global layout callback fires after every layout pass of the tree, including passes that
    // run before this view has a size, so the listener is registered once and does its own
    // filtering inside onGlobalLayout.
    viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
        // This runs on the main thread after a layout pass, so f may read sizes and positions and
        // change views directly.
        override fun onGlobalLayout() {
            // Both dimensions must be positive; a pass that still reports a width or height of 0
            // is skipped, and the listener stays registered for the next pass.
            if (measuredWidth > 0 && measuredHeight > 0) {
                // The listener is removed before f is called, so f runs at most once even if f
                // itself requests a layout that triggers another callback. viewTreeObserver is
                // read again here rather than captured, so the removal goes to the view's current
                // observer, and `this` is the same anonymous listener that was added.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                // f runs with the view as its receiver because its type is T.() -> Unit;
                // crossinline is needed because f is called from inside the listener object rather
                // than directly in the inline body.
                f()
            }
        }
    })
}

/**
 * Holds the keyboard as a fixed table of key views and their raw sounds. The table has 190 keys
 * but only 175 distinct sounds. Each octave 0 to 6 has 26 keys: 24 quarter-tone steps plus the fef
 * and cef keys that reuse a sound. The low end adds a_1 through hif_1 and cef0, and c7 stands
 * alone at the top. A cef key plays the hif sound of the octave below, so cef4 plays hif3 and cef0
 * plays hif_1. The list is not in pitch order. It starts with octaves 3 and 4, then alternates
 * outward through 2, 5, 1, 6 and 0, then the a_1 group, with c7 last. A list index therefore says
 * nothing about pitch. When adding a key, keep its view id and its raw sound in the same entry.
 *
 * Screen holding the keyboard. Each display option coming back from settings is applied by writing
 * every affected view explicitly, so applying the same extras twice gives the same display.
 */
class MainActivity : AppCompatActivity() {

    // Pairs a key's button with its resource
    data class Key(val button: Int, val resource: Int)

    /**
     * onActivityResult accepts a result only when this code comes back together with RESULT_OK, so
     * the launch in settingsButton and the check there must use the same value.
     */
    private val REQUEST_CODE_SETTINGS = 0

    /**
     * One pool serves all 190 keys and is built at construction, before onCreate runs.
     * setMaxStreams(4) caps simultaneous playback: if a fifth key is pressed while four samples
     * still sound, SoundPool stops one running stream to make room, and since every play call here
     * uses priority 0, the oldest stream is the one stopped.
     */
    private val soundPool = SoundPool.Builder().setMaxStreams(4).build()

    // Each key view paired with the raw sound it plays; the quarter tone above E and H
    // has a second key (fef, cef) that plays the same sound.
    private val piano = listOf(
        Key(R.id.c3, R.raw.c3),
        Key(R.id.cif3, R.raw.cif3),
        Key(R.id.cis3, R.raw.cis3),
        Key(R.id.cisif3, R.raw.cisif3),
        Key(R.id.d3, R.raw.d3),
        Key(R.id.dif3, R.raw.dif3),
        Key(R.id.dis3, R.raw.dis3),
        Key(R.id.disif3, R.raw.disif3),
        Key(R.id.e3, R.raw.e3),
        Key(R.id.eif3, R.raw.eif3),
        Key(R.id.fef3, R.raw.eif3),
        Key(R.id.f3, R.raw.f3),
        Key(R.id.fif3, R.raw.fif3),
        Key(R.id.fis3, R.raw.fis3),
        Key(R.id.fisif3, R.raw.fisif3),
        Key(R.id.g3, R.raw.g3),
        Key(R.id.gif3, R.raw.gif3),
        Key(R.id.gis3, R.raw.gis3),
        Key(R.id.gisif3, R.raw.gisif3),
        Key(R.id.a3, R.raw.a3),
        Key(R.id.aif3, R.raw.aif3),
        Key(R.id.ais3, R.raw.ais3),
        Key(R.id.aisif3, R.raw.aisif3),
        Key(R.id.h3, R.raw.h3),
        Key(R.id.hif3, R.raw.hif3),
        Key(R.id.cef4, R.raw.hif3),
        Key(R.id.c4, R.raw.c4),
        Key(R.id.cif4, R.raw.cif4),
        Key(R.id.cis4, R.raw.cis4),
        Key(R.id.cisif4, R.raw.cisif4),
        Key(R.id.d4, R.raw.d4),
        Key(R.id.dif4, R.raw.dif4),
        Key(R.id.dis4, R.raw.dis4),
        Key(R.id.disif4, R.raw.disif4),
        Key(R.id.e4, R.raw.e4),
        Key(R.id.eif4, R.raw.eif4),
        Key(R.id.fef4, R.raw.eif4),
        Key(R.id.f4, R.raw.f4),
        Key(R.id.fif4, R.raw.fif4),
        Key(R.id.fis4, R.raw.fis4),
        Key(R.id.fisif4, R.raw.fisif4),
        Key(R.id.g4, R.raw.g4),
        Key(R.id.gif4, R.raw.gif4),
        Key(R.id.gis4, R.raw.gis4),
        Key(R.id.gisif4, R.raw.gisif4),
        Key(R.id.a4, R.raw.a4),
        Key(R.id.aif4, R.raw.aif4),
        Key(R.id.ais4, R.raw.ais4),
        Key(R.id.aisif4, R.raw.aisif4),
        Key(R.id.h4, R.raw.h4),
        Key(R.id.hif4, R.raw.hif4),
        Key(R.id.cef5, R.raw.hif4),
        Key(R.id.c2, R.raw.c2),
        Key(R.id.cif2, R.raw.cif2),
        Key(R.id.cis2, R.raw.cis2),
        Key(R.id.cisif2, R.raw.cisif2),
        Key(R.id.d2, R.raw.d2),
        Key(R.id.dif2, R.raw.dif2),
        Key(R.id.dis2, R.raw.dis2),
        Key(R.id.disif2, R.raw.disif2),
        Key(R.id.e2, R.raw.e2),
        Key(R.id.eif2, R.raw.eif2),
        Key(R.id.fef2, R.raw.eif2),
        Key(R.id.f2, R.raw.f2),
        Key(R.id.fif2, R.raw.fif2),
        Key(R.id.fis2, R.raw.fis2),
        Key(R.id.fisif2, R.raw.fisif2),
        Key(R.id.g2, R.raw.g2),
        Key(R.id.gif2, R.raw.gif2),
        Key(R.id.gis2, R.raw.gis2),
        Key(R.id.gisif2, R.raw.gisif2),
        Key(R.id.a2, R.raw.a2),
        Key(R.id.aif2, R.raw.aif2),
        Key(R.id.ais2, R.raw.ais2),
        Key(R.id.aisif2, R.raw.aisif2),
        Key(R.id.h2, R.raw.h2),
        Key(R.id.hif2, R.raw.hif2),
        Key(R.id.cef3, R.raw.hif2),
        Key(R.id.c5, R.raw.c5),
        Key(R.id.cif5, R.raw.cif5),
        Key(R.id.cis5, R.raw.cis5),
        Key(R.id.cisif5, R.raw.cisif5),
        Key(R.id.d5, R.raw.d5),
        Key(R.id.dif5, R.raw.dif5),
        Key(R.id.dis5, R.raw.dis5),
        Key(R.id.disif5, R.raw.disif5),
        Key(R.id.e5, R.raw.e5),
        Key(R.id.eif5, R.raw.eif5),
        Key(R.id.fef5, R.raw.eif5),
        Key(R.id.f5, R.raw.f5),
        Key(R.id.fif5, R.raw.fif5),
        Key(R.id.fis5, R.raw.fis5),
        Key(R.id.fisif5, R.raw.fisif5),
        Key(R.id.g5, R.raw.g5),
        Key(R.id.gif5, R.raw.gif5),
        Key(R.id.gis5, R.raw.gis5),
        Key(R.id.gisif5, R.raw.gisif5),
        Key(R.id.a5, R.raw.a5),
        Key(R.id.aif5, R.raw.aif5),
        Key(R.id.ais5, R.raw.ais5),
        Key(R.id.aisif5, R.raw.aisif5),
        Key(R.id.h5, R.raw.h5),
        Key(R.id.hif5, R.raw.hif5),
        Key(R.id.cef6, R.raw.hif5),
        Key(R.id.c1, R.raw.c1),
        Key(R.id.cif1, R.raw.cif1),
        Key(R.id.cis1, R.raw.cis1),
        Key(R.id.cisif1, R.raw.cisif1),
        Key(R.id.d1, R.raw.d1),
        Key(R.id.dif1, R.raw.dif1),
        Key(R.id.dis1, R.raw.dis1),
        Key(R.id.disif1, R.raw.disif1),
        Key(R.id.e1, R.raw.e1),
        Key(R.id.eif1, R.raw.eif1),
        Key(R.id.fef1, R.raw.eif1),
        Key(R.id.f1, R.raw.f1),
        Key(R.id.fif1, R.raw.fif1),
        Key(R.id.fis1, R.raw.fis1),
        Key(R.id.fisif1, R.raw.fisif1),
        Key(R.id.g1, R.raw.g1),
        Key(R.id.gif1, R.raw.gif1),
        Key(R.id.gis1, R.raw.gis1),
        Key(R.id.gisif1, R.raw.gisif1),
        Key(R.id.a1, R.raw.a1),
        Key(R.id.aif1, R.raw.aif1),
        Key(R.id.ais1, R.raw.ais1),
        Key(R.id.aisif1, R.raw.aisif1),
        Key(R.id.h1, R.raw.h1),
        Key(R.id.hif1, R.raw.hif1),
        Key(R.id.cef2, R.raw.hif1),
        Key(R.id.c6, R.raw.c6),
        Key(R.id.cif6, R.raw.cif6),
        Key(R.id.cis6, R.raw.cis6),
        Key(R.id.cisif6, R.raw.cisif6),
        Key(R.id.d6, R.raw.d6),
        Key(R.id.dif6, R.raw.dif6),
        Key(R.id.dis6, R.raw.dis6),
        Key(R.id.disif6, R.raw.disif6),
        Key(R.id.e6, R.raw.e6),
        Key(R.id.eif6, R.raw.eif6),
        Key(R.id.fef6, R.raw.eif6),
        Key(R.id.f6, R.raw.f6),
        Key(R.id.fif6, R.raw.fif6),
        Key(R.id.fis6, R.raw.fis6),
        Key(R.id.fisif6, R.raw.fisif6),
        Key(R.id.g6, R.raw.g6),
        Key(R.id.gif6, R.raw.gif6),
        Key(R.id.gis6, R.raw.gis6),
        Key(R.id.gisif6, R.raw.gisif6),
        Key(R.id.a6, R.raw.a6),
        Key(R.id.aif6, R.raw.aif6),
        Key(R.id.ais6, R.raw.ais6),
        Key(R.id.aisif6, R.raw.aisif6),
        Key(R.id.h6, R.raw.h6),
        Key(R.id.hif6, R.raw.hif6),
        Key(R.id.cef7, R.raw.hif6),
        Key(R.id.c0, R.raw.c0),
        Key(R.id.cif0, R.raw.cif0),
        Key(R.id.cis0, R.raw.cis0),
        Key(R.id.cisif0, R.raw.cisif0),
        Key(R.id.d0, R.raw.d0),
        Key(R.id.dif0, R.raw.dif0),
        Key(R.id.dis0, R.raw.dis0),
        Key(R.id.disif0, R.raw.disif0),
        Key(R.id.e0, R.raw.e0),
        Key(R.id.eif0, R.raw.eif0),
        Key(R.id.fef0, R.raw.eif0),
        Key(R.id.f0, R.raw.f0),
        Key(R.id.fif0, R.raw.fif0),
        Key(R.id.fis0, R.raw.fis0),
        Key(R.id.fisif0, R.raw.fisif0),
        Key(R.id.g0, R.raw.g0),
        Key(R.id.gif0, R.raw.gif0),
        Key(R.id.gis0, R.raw.gis0),
        Key(R.id.gisif0, R.raw.gisif0),
        Key(R.id.a0, R.raw.a0),
        Key(R.id.aif0, R.raw.aif0),
        Key(R.id.ais0, R.raw.ais0),
        Key(R.id.aisif0, R.raw.aisif0),
        Key(R.id.h0, R.raw.h0),
        Key(R.id.hif0, R.raw.hif0),
        Key(R.id.cef1, R.raw.hif0),
        Key(R.id.a_1, R.raw.a_1),
        Key(R.id.aif_1, R.raw.aif_1),
        Key(R.id.ais_1, R.raw.ais_1),
        Key(R.id.aisif_1, R.raw.aisif_1),
        Key(R.id.h_1, R.raw.h_1),
        Key(R.id.hif_1, R.raw.hif_1),
        Key(R.id.cef0, R.raw.hif_1),
        Key(R.id.c7, R.raw.c7)
    )

    /** Activity生成時処理 */
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must run first. setTheme only affects views inflated after it, and
        // setContentView runs later inside the coroutine, so the keyboard is inflated with
        // AppTheme.
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)

        // Dispatchers.Main posts this block to the main thread's queue instead of running it
        // inline, so onCreate returns before the layout exists. Every step below still runs on the
        // main thread, which all the view access in it needs.
        GlobalScope.launch(Dispatchers.Main) {

            // Everything after this depends on it: scrollToC3, tune and settingsButton all look
            // views up by id, and those lookups find nothing until the layout is set, so the calls
            // on the found views would throw.
            setContentView(R.layout.activity_main)

            // スクロール初期位置をC3に設定
            scrollToC3()

            // サウンドロード
            for (key in piano) {
                // tune is called once per table entry, 190 times, so each fef and cef key loads
                // its shared sample a second time under its own sound id. Every entry's view id
                // must exist in activity_main, because tune uses the view it finds without a null
                // check.
                tune(key)
            }

            // 設定ボタン
            settingsButton()
        }
    }

    /** 設定ボタン */
    private fun settingsButton(){
        // The lookup runs inside the coroutine after setContentView. The same id names the back
        // button in the settings layout, which SettingsActivity looks up separately.
        val settingsButton = this.findViewById<ImageButton>(R.id.settingsButton)
        // The flags are read when the button is tapped, not when the listener is attached, so the
        // extras always carry the state left by the last applied result.
        settingsButton.setOnClickListener {
            val intent = Intent(this, SettingsActivity::class.java)
            // These literal keys must match the strings SettingsActivity reads and the EXTRA_
            // constants onActivityResult reads; a mismatched key silently reads as false through
            // getBoolean.
            intent.putExtra("KEY_SIZE_FLAG", keySizeFlag)
            intent.putExtra("KEY_NAME_FLAG", keyNameFlag)
            intent.putExtra("ACCIDENTALS_FLAG", accidentalsFlag)
            intent.putExtra("ACCIDENTALS_FLAT_FLAG", accidentalsFlatFlag)
            // The answer comes back through onActivityResult tagged with REQUEST_CODE_SETTINGS.
            // Until then the views here keep their current state.
            startActivityForResult(intent, REQUEST_CODE_SETTINGS)
        }
    }


    /** スクロール初期位置をC3に設定 */
    private fun scrollToC3() {
        // This is called right after setContentView, before the first layout pass, so c3 has no
        // position yet; the scroll is left to ScrollToC3Listener, which waits for a pass in which
        // the scroll view has been measured.
        val horizontalScrollView =  this.findViewById<HorizontalScrollView>(R.id.horizontalScrollView)
        // The observer is taken from the scroll view here, but ScrollToC3Listener removes itself
        // through the view's current observer rather than through this reference.
        val vto = horizontalScrollView.viewTreeObserver

        // 画面表示後の設定
        vto.addOnGlobalLayoutListener(ScrollToC3Listener(horizontalScrollView, this))
    }

    /** サウンド設定 */
    private fun tune(key : Key) {
        // load returns the sound id at once while the sample decodes in the background, so a press
        // that comes before decoding finishes may play nothing. The id is captured by the touch
        // listener below.
        val soundId = soundPool.load(this, key.resource, 1)

        // kenban and soundId are captured together by the listener below, so each key's listener
        // plays only its own sample, including the fef and cef keys with their second copy.
        val kenban = this.findViewById<ImageView>(key.button)


        // A touch listener is used rather than a click listener so that sound starts when the
        // finger goes down instead of when it lifts.
        kenban.setOnTouchListener { view, motionEvent ->
            when(motionEvent.action) {
                // ACTION_DOWN arrives once per gesture on this view, so holding or sliding a
                // finger plays the sample once. Sliding onto a neighbouring key does not play it,
                // because the whole gesture stays with the view that received the down event.
                MotionEvent.ACTION_DOWN -> {
                    // Setting isSelected lets the selector drawables assigned in onActivityResult
                    // switch to a selected image while the finger is down.
                    kenban.isSelected = true
                    // The arguments are left and right volume 1.0, priority 0, loop 0 for a single
                    // play, and rate 1 for the recorded pitch. The returned stream id is dropped,
                    // so the stream is never stopped on release and the note rings to the end of
                    // its sample.
                    soundPool.play(soundId, 1.0F, 1.0F, 0, 0, 1F)
                }
                // ACTION_CANCEL is treated like a release, so a key whose gesture is taken over
                // does not stay drawn as selected. For example, the horizontal scroll view takes
                // the gesture over when a drag turns into a scroll.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // performClick reports the release as a click, so click listeners and
                    // accessibility services see it; a touch listener that consumes events would
                    // otherwise bypass that.
                    view.performClick()
                    // The selected state is cleared on both release and cancel, but playback is
                    // left running, so a short tap and a long hold sound the same.
                    kenban.isSelected = false
                }
            }


            // Returning true for every action, including ACTION_MOVE, consumes the gesture.
            // Returning false on ACTION_DOWN would stop this view from receiving the later
            // ACTION_UP or ACTION_CANCEL, and the key would stay selected.
            true
        }
    }

    /**
     * Wrapping the base context lets Calligraphy take part in layout inflation for this activity
     * and apply its fonts to the inflated text views.
     */
    override fun attachBaseContext(newBase: Context) {
        // This has to happen in attachBaseContext, before onCreate, because views inflated through
        // an unwrapped context are not processed.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    // applies the display options sent back with the result
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only one case is handled. Any other request code, or RESULT_CANCELED, falls through and
        // leaves every flag and view as it was; SettingsActivity returns RESULT_CANCELED when it
        // is left with the system back key.
        when {
            // Inside this branch the intent and its extras are forced non-null. SettingsActivity's
            // back button always sends all four booleans with RESULT_OK, and a key that is absent
            // reads as false.
            requestCode == REQUEST_CODE_SETTINGS && resultCode == Activity.RESULT_OK -> {

                // changing key size
                // small <-> large
                keySizeFlag = intent!!.extras!!.getBoolean(EXTRA_KEY_SIZE)
                // Only the 52 white key views change image: a_1 and h_1, c through h for each
                // octave 0 to 6, and c7. The other 138 key views are not touched by the size
                // option.
                if (keySizeFlag) {
                    keySizeFlag = true
                    // Each view is written on its own, so the order of these calls does not
                    // matter. A white key added to the layout must be added both here and in the
                    // small branch, or it keeps its old image after the option changes.
                    a_1.setImageResource(R.drawable.kenban_white_selector_large)
                    h_1.setImageResource(R.drawable.kenban_white_selector_large)
                    c0.setImageResource(R.drawable.kenban_white_selector_large)
                    d0.setImageResource(R.drawable.kenban_white_selector_large)
                    e0.setImageResource(R.drawable.kenban_white_selector_large)
                    f0.setImageResource(R.drawable.kenban_white_selector_large)
                    g0.setImageResource(R.drawable.kenban_white_selector_large)
                    a0.setImageResource(R.drawable.kenban_white_selector_large)
                    h0.setImageResource(R.drawable.kenban_white_selector_large)
                    c1.setImageResource(R.drawable.kenban_white_selector_large)
                    d1.setImageResource(R.drawable.kenban_white_selector_large)
                    e1.setImageResource(R.drawable.kenban_white_selector_large)
                    f1.setImageResource(R.drawable.kenban_white_selector_large)
                    g1.setImageResource(R.drawable.kenban_white_selector_large)
                    a1.setImageResource(R.drawable.kenban_white_selector_large)
                    h1.setImageResource(R.drawable.kenban_white_selector_large)
                    c2.setImageResource(R.drawable.kenban_white_selector_large)
                    d2.setImageResource(R.drawable.kenban_white_selector_large)
                    e2.setImageResource(R.drawable.kenban_white_selector_large)
                    f2.setImageResource(R.drawable.kenban_white_selector_large)
                    g2.setImageResource(R.drawable.kenban_white_selector_large)
                    a2.setImageResource(R.drawable.kenban_white_selector_large)
                    h2.setImageResource(R.drawable.kenban_white_selector_large)
                    c3.setImageResource(R.drawable.kenban_white_selector_large)
                    d3.setImageResource(R.drawable.kenban_white_selector_large)
                    e3.setImageResource(R.drawable.kenban_white_selector_large)
                    f3.setImageResource(R.drawable.kenban_white_selector_large)
                    g3.setImageResource(R.drawable.kenban_white_selector_large)
                    a3.setImageResource(R.drawable.kenban_white_selector_large)
                    h3.setImageResource(R.drawable.kenban_white_selector_large)
                    c4.setImageResource(R.drawable.kenban_white_selector_large)
                    d4.setImageResource(R.drawable.kenban_white_selector_large)
                    e4.setImageResource(R.drawable.kenban_white_selector_large)
                    f4.setImageResource(R.drawable.kenban_white_selector_large)
                    g4.setImageResource(R.drawable.kenban_white_selector_large)
                    a4.setImageResource(R.drawable.kenban_white_selector_large)
                    h4.setImageResource(R.drawable.kenban_white_selector_large)
                    c5.setImageResource(R.drawable.kenban_white_selector_large)
                    d5.setImageResource(R.drawable.kenban_white_selector_large)
                    e5.setImageResource(R.drawable.kenban_white_selector_large)
                    f5.setImageResource(R.drawable.kenban_white_selector_large)
                    g5.setImageResource(R.drawable.kenban_white_selector_large)
                    a5.setImageResource(R.drawable.kenban_white_selector_large)
                    h5.setImageResource(R.drawable.kenban_white_selector_large)
                    c6.setImageResource(R.drawable.kenban_white_selector_large)
                    d6.setImageResource(R.drawable.kenban_white_selector_large)
                    e6.setImageResource(R.drawable.kenban_white_selector_large)
                    f6.setImageResource(R.drawable.kenban_white_selector_large)
                    g6.setImageResource(R.drawable.kenban_white_selector_large)
                    a6.setImageResource(R.drawable.kenban_white_selector_large)
                    h6.setImageResource(R.drawable.kenban_white_selector_large)
                    c7.setImageResource(R.drawable.kenban_white_selector_large)

                } else {
                    // This branch mirrors the large one with the small selector; the two lists
                    // must name the same 52 views.
                    keySizeFlag = false
                    a_1.setImageResource(R.drawable.kenban_white_selector_small)
                    h_1.setImageResource(R.drawable.kenban_white_selector_small)
                    c0.setImageResource(R.drawable.kenban_white_selector_small)
                    d0.setImageResource(R.drawable.kenban_white_selector_small)
                    e0.setImageResource(R.drawable.kenban_white_selector_small)
                    f0.setImageResource(R.drawable.kenban_white_selector_small)
                    g0.setImageResource(R.drawable.kenban_white_selector_small)
                    a0.setImageResource(R.drawable.kenban_white_selector_small)
                    h0.setImageResource(R.drawable.kenban_white_selector_small)
                    c1.setImageResource(R.drawable.kenban_white_selector_small)
                    d1.setImageResource(R.drawable.kenban_white_selector_small)
                    e1.setImageResource(R.drawable.kenban_white_selector_small)
                    f1.setImageResource(R.drawable.kenban_white_selector_small)
                    g1.setImageResource(R.drawable.kenban_white_selector_small)
                    a1.setImageResource(R.drawable.kenban_white_selector_small)
                    h1.setImageResource(R.drawable.kenban_white_selector_small)
                    c2.setImageResource(R.drawable.kenban_white_selector_small)
                    d2.setImageResource(R.drawable.kenban_white_selector_small)
                    e2.setImageResource(R.drawable.kenban_white_selector_small)
                    f2.setImageResource(R.drawable.kenban_white_selector_small)
                    g2.setImageResource(R.drawable.kenban_white_selector_small)
                    a2.setImageResource(R.drawable.kenban_white_selector_small)
                    h2.setImageResource(R.drawable.kenban_white_selector_small)
                    c3.setImageResource(R.drawable.kenban_white_selector_small)
                    d3.setImageResource(R.drawable.kenban_white_selector_small)
                    e3.setImageResource(R.drawable.kenban_white_selector_small)
                    f3.setImageResource(R.drawable.kenban_white_selector_small)
                    g3.setImageResource(R.drawable.kenban_white_selector_small)
                    a3.setImageResource(R.drawable.kenban_white_selector_small)
                    h3.setImageResource(R.drawable.kenban_white_selector_small)
                    c4.setImageResource(R.drawable.kenban_white_selector_small)
                    d4.setImageResource(R.drawable.kenban_white_selector_small)
                    e4.setImageResource(R.drawable.kenban_white_selector_small)
                    f4.setImageResource(R.drawable.kenban_white_selector_small)
                    g4.setImageResource(R.drawable.kenban_white_selector_small)
                    a4.setImageResource(R.drawable.kenban_white_selector_small)
                    h4.setImageResource(R.drawable.kenban_white_selector_small)
                    c5.setImageResource(R.drawable.kenban_white_selector_small)
                    d5.setImageResource(R.drawable.kenban_white_selector_small)
                    e5.setImageResource(R.drawable.kenban_white_selector_small)
                    f5.setImageResource(R.drawable.kenban_white_selector_small)
                    g5.setImageResource(R.drawable.kenban_white_selector_small)
                    a5.setImageResource(R.drawable.kenban_white_selector_small)
                    h5.setImageResource(R.drawable.kenban_white_selector_small)
                    c6.setImageResource(R.drawable.kenban_white_selector_small)
                    d6.setImageResource(R.drawable.kenban_white_selector_small)
                    e6.setImageResource(R.drawable.kenban_white_selector_small)
                    f6.setImageResource(R.drawable.kenban_white_selector_small)
                    g6.setImageResource(R.drawable.kenban_white_selector_small)
                    a6.setImageResource(R.drawable.kenban_white_selector_small)
                    h6.setImageResource(R.drawable.kenban_white_selector_small)
                    c7.setImageResource(R.drawable.kenban_white_selector_small)
                }
                // changing key name
                // hide <-> display
                keyNameFlag = intent.extras!!.getBoolean(EXTRA_KEY_NAME)
                // Labels are switched with INVISIBLE rather than GONE. INVISIBLE keeps each
                // label's space in the layout, whereas GONE would drop the label from measurement
                // and could shift neighbouring views.
                if (keyNameFlag) {
                    keyNameFlag = true
                    // There is one label per white key, at the same 52 positions as the size
                    // option, each id ending in _text. The other key views get no label changes
                    // here.
                    a_1_text.visibility = View.VISIBLE
                    h_1_text.visibility = View.VISIBLE
                    c0_text.visibility = View.VISIBLE
                    d0_text.visibility = View.VISIBLE
                    e0_text.visibility = View.VISIBLE
                    f0_text.visibility = View.VISIBLE
                    g0_text.visibility = View.VISIBLE
                    a0_text.visibility = View.VISIBLE
                    h0_text.visibility = View.VISIBLE
                    c1_text.visibility = View.VISIBLE
                    d1_text.visibility = View.VISIBLE
                    e1_text.visibility = View.VISIBLE
                    f1_text.visibility = View.VISIBLE
                    g1_text.visibility = View.VISIBLE
                    a1_text.visibility = View.VISIBLE
                    h1_text.visibility = View.VISIBLE
                    c2_text.visibility = View.VISIBLE
                    d2_text.visibility = View.VISIBLE
                    e2_text.visibility = View.VISIBLE
                    f2_text.visibility = View.VISIBLE
                    g2_text.visibility = View.VISIBLE
                    a2_text.visibility = View.VISIBLE
                    h2_text.visibility = View.VISIBLE
                    c3_text.visibility = View.VISIBLE
                    d3_text.visibility = View.VISIBLE
                    e3_text.visibility = View.VISIBLE
                    f3_text.visibility = View.VISIBLE
                    g3_text.visibility = View.VISIBLE
                    a3_text.visibility = View.VISIBLE
                    h3_text.visibility = View.VISIBLE
                    c4_text.visibility = View.VISIBLE
                    d4_text.visibility = View.VISIBLE
                    e4_text.visibility = View.VISIBLE
                    f4_text.visibility = View.VISIBLE
                    g4_text.visibility = View.VISIBLE
                    a4_text.visibility = View.VISIBLE
                    h4_text.visibility = View.VISIBLE
                    c5_text.visibility = View.VISIBLE
                    d5_text.visibility = View.VISIBLE
                    e5_text.visibility = View.VISIBLE
                    f5_text.visibility = View.VISIBLE
                    g5_text.visibility = View.VISIBLE
                    a5_text.visibility = View.VISIBLE
                    h5_text.visibility = View.VISIBLE
                    c6_text.visibility = View.VISIBLE
                    d6_text.visibility = View.VISIBLE
                    e6_text.visibility = View.VISIBLE
                    f6_text.visibility = View.VISIBLE
                    g6_text.visibility = View.VISIBLE
                    a6_text.visibility = View.VISIBLE
                    h6_text.visibility = View.VISIBLE
                    c7_text.visibility = View.VISIBLE

                } else {
                    keyNameFlag = false
                    // These are the same 52 label views as in the VISIBLE branch; keep both lists
                    // in step when a key is added.
                    a_1_text.visibility = View.INVISIBLE
                    h_1_text.visibility = View.INVISIBLE
                    c0_text.visibility = View.INVISIBLE
                    d0_text.visibility = View.INVISIBLE
                    e0_text.visibility = View.INVISIBLE
                    f0_text.visibility = View.INVISIBLE
                    g0_text.visibility = View.INVISIBLE
                    a0_text.visibility = View.INVISIBLE
                    h0_text.visibility = View.INVISIBLE
                    c1_text.visibility = View.INVISIBLE
                    d1_text.visibility = View.INVISIBLE
                    e1_text.visibility = View.INVISIBLE
                    f1_text.visibility = View.INVISIBLE
                    g1_text.visibility = View.INVISIBLE
                    a1_text.visibility = View.INVISIBLE
                    h1_text.visibility = View.INVISIBLE
                    c2_text.visibility = View.INVISIBLE
                    d2_text.visibility = View.INVISIBLE
                    e2_text.visibility = View.INVISIBLE
                    f2_text.visibility = View.INVISIBLE
                    g2_text.visibility = View.INVISIBLE
                    a2_text.visibility = View.INVISIBLE
                    h2_text.visibility = View.INVISIBLE
                    c3_text.visibility = View.INVISIBLE
                    d3_text.visibility = View.INVISIBLE
                    e3_text.visibility = View.INVISIBLE
                    f3_text.visibility = View.INVISIBLE
                    g3_text.visibility = View.INVISIBLE
                    a3_text.visibility = View.INVISIBLE
                    h3_text.visibility = View.INVISIBLE
                    c4_text.visibility = View.INVISIBLE
                    d4_text.visibility = View.INVISIBLE
                    e4_text.visibility = View.INVISIBLE
                    f4_text.visibility = View.INVISIBLE
                    g4_text.visibility = View.INVISIBLE
                    a4_text.visibility = View.INVISIBLE
                    h4_text.visibility = View.INVISIBLE
                    c5_text.visibility = View.INVISIBLE
                    d5_text.visibility = View.INVISIBLE
                    e5_text.visibility = View.INVISIBLE
                    f5_text.visibility = View.INVISIBLE
                    g5_text.visibility = View.INVISIBLE
                    a5_text.visibility = View.INVISIBLE
                    h5_text.visibility = View.INVISIBLE
                    c6_text.visibility = View.INVISIBLE
                    d6_text.visibility = View.INVISIBLE
                    e6_text.visibility = View.INVISIBLE
                    f6_text.visibility = View.INVISIBLE
                    g6_text.visibility = View.INVISIBLE
                    a6_text.visibility = View.INVISIBLE
                    h6_text.visibility = View.INVISIBLE
                    c7_text.visibility = View.INVISIBLE

                }

                // changing accidentals
                // hide <-> display
                accidentalsFlag = intent.extras!!.getBoolean(EXTRA_ACCIDENTALS_FLAG)
                // This block sets visibility only on the 87 if and isif symbol views. There are 51
                // if symbols (aif_1, hif_1 and seven per octave 0 to 6) and 36 isif symbols
                // (aisif_1 and five per octave). The key views stay visible and playable when the
                // option is off.
                if (accidentalsFlag) {
                    accidentalsFlag = true
                    // The if symbols come first, eif and hif included. The notation block below
                    // may hide the eif and hif symbols again, so their final visibility is decided
                    // there, not here.
                    aif_1_symbol.visibility = View.VISIBLE
                    hif_1_symbol.visibility = View.VISIBLE
                    cif0_symbol.visibility = View.VISIBLE
                    dif0_symbol.visibility = View.VISIBLE
                    eif0_symbol.visibility = View.VISIBLE
                    fif0_symbol.visibility = View.VISIBLE
                    gif0_symbol.visibility = View.VISIBLE
                    aif0_symbol.visibility = View.VISIBLE
                    hif0_symbol.visibility = View.VISIBLE
                    cif1_symbol.visibility = View.VISIBLE
                    dif1_symbol.visibility = View.VISIBLE
                    eif1_symbol.visibility = View.VISIBLE
                    fif1_symbol.visibility = View.VISIBLE
                    gif1_symbol.visibility = View.VISIBLE
                    aif1_symbol.visibility = View.VISIBLE
                    hif1_symbol.visibility = View.VISIBLE
                    cif2_symbol.visibility = View.VISIBLE
                    dif2_symbol.visibility = View.VISIBLE
                    eif2_symbol.visibility = View.VISIBLE
                    fif2_symbol.visibility = View.VISIBLE
                    gif2_symbol.visibility = View.VISIBLE
                    aif2_symbol.visibility = View.VISIBLE
                    hif2_symbol.visibility = View.VISIBLE
                    cif3_symbol.visibility = View.VISIBLE
                    dif3_symbol.visibility = View.VISIBLE
                    eif3_symbol.visibility = View.VISIBLE
                    fif3_symbol.visibility = View.VISIBLE
                    gif3_symbol.visibility = View.VISIBLE
                    aif3_symbol.visibility = View.VISIBLE
                    hif3_symbol.visibility = View.VISIBLE
                    cif4_symbol.visibility = View.VISIBLE
                    dif4_symbol.visibility = View.VISIBLE
                    eif4_symbol.visibility = View.VISIBLE
                    fif4_symbol.visibility = View.VISIBLE
                    gif4_symbol.visibility = View.VISIBLE
                    aif4_symbol.visibility = View.VISIBLE
                    hif4_symbol.visibility = View.VISIBLE
                    cif5_symbol.visibility = View.VISIBLE
                    dif5_symbol.visibility = View.VISIBLE
                    eif5_symbol.visibility = View.VISIBLE
                    fif5_symbol.visibility = View.VISIBLE
                    gif5_symbol.visibility = View.VISIBLE
                    aif5_symbol.visibility = View.VISIBLE
                    hif5_symbol.visibility = View.VISIBLE
                    cif6_symbol.visibility = View.VISIBLE
                    dif6_symbol.visibility = View.VISIBLE
                    eif6_symbol.visibility = View.VISIBLE
                    fif6_symbol.visibility = View.VISIBLE
                    gif6_symbol.visibility = View.VISIBLE
                    aif6_symbol.visibility = View.VISIBLE
                    hif6_symbol.visibility = View.VISIBLE
                    // The isif symbols follow. This list has no eisif or hisif entry, matching the
                    // key table, which has no such keys.
                    aisif_1_symbol.visibility = View.VISIBLE
                    cisif0_symbol.visibility = View.VISIBLE
                    disif0_symbol.visibility = View.VISIBLE
                    fisif0_symbol.visibility = View.VISIBLE
                    gisif0_symbol.visibility = View.VISIBLE
                    aisif0_symbol.visibility = View.VISIBLE
                    cisif1_symbol.visibility = View.VISIBLE
                    disif1_symbol.visibility = View.VISIBLE
                    fisif1_symbol.visibility = View.VISIBLE
                    gisif1_symbol.visibility = View.VISIBLE
                    aisif1_symbol.visibility = View.VISIBLE
                    cisif2_symbol.visibility = View.VISIBLE
                    disif2_symbol.visibility = View.VISIBLE
                    fisif2_symbol.visibility = View.VISIBLE
                    gisif2_symbol.visibility = View.VISIBLE
                    aisif2_symbol.visibility = View.VISIBLE
                    cisif3_symbol.visibility = View.VISIBLE
                    disif3_symbol.visibility = View.VISIBLE
                    fisif3_symbol.visibility = View.VISIBLE
                    gisif3_symbol.visibility = View.VISIBLE
                    aisif3_symbol.visibility = View.VISIBLE
                    cisif4_symbol.visibility = View.VISIBLE
                    disif4_symbol.visibility = View.VISIBLE
                    fisif4_symbol.visibility = View.VISIBLE
                    gisif4_symbol.visibility = View.VISIBLE
                    aisif4_symbol.visibility = View.VISIBLE
                    cisif5_symbol.visibility = View.VISIBLE
                    disif5_symbol.visibility = View.VISIBLE
                    fisif5_symbol.visibility = View.VISIBLE
                    gisif5_symbol.visibility = View.VISIBLE
                    aisif5_symbol.visibility = View.VISIBLE
                    cisif6_symbol.visibility = View.VISIBLE
                    disif6_symbol.visibility = View.VISIBLE
                    fisif6_symbol.visibility = View.VISIBLE
                    gisif6_symbol.visibility = View.VISIBLE
                    aisif6_symbol.visibility = View.VISIBLE
                } else {
                    accidentalsFlag = false
                    // With the option off all 87 symbols are hidden, and the notation block's own
                    // accidentalsFlag checks then keep the cef and fef symbols hidden as well.
                    aif_1_symbol.visibility = View.INVISIBLE
                    hif_1_symbol.visibility = View.INVISIBLE
                    cif0_symbol.visibility = View.INVISIBLE
                    dif0_symbol.visibility = View.INVISIBLE
                    eif0_symbol.visibility = View.INVISIBLE
                    fif0_symbol.visibility = View.INVISIBLE
                    gif0_symbol.visibility = View.INVISIBLE
                    aif0_symbol.visibility = View.INVISIBLE
                    hif0_symbol.visibility = View.INVISIBLE
                    cif1_symbol.visibility = View.INVISIBLE
                    dif1_symbol.visibility = View.INVISIBLE
                    eif1_symbol.visibility = View.INVISIBLE
                    fif1_symbol.visibility = View.INVISIBLE
                    gif1_symbol.visibility = View.INVISIBLE
                    aif1_symbol.visibility = View.INVISIBLE
                    hif1_symbol.visibility = View.INVISIBLE
                    cif2_symbol.visibility = View.INVISIBLE
                    dif2_symbol.visibility = View.INVISIBLE
                    eif2_symbol.visibility = View.INVISIBLE
                    fif2_symbol.visibility = View.INVISIBLE
                    gif2_symbol.visibility = View.INVISIBLE
                    aif2_symbol.visibility = View.INVISIBLE
                    hif2_symbol.visibility = View.INVISIBLE
                    cif3_symbol.visibility = View.INVISIBLE
                    dif3_symbol.visibility = View.INVISIBLE
                    eif3_symbol.visibility = View.INVISIBLE
                    fif3_symbol.visibility = View.INVISIBLE
                    gif3_symbol.visibility = View.INVISIBLE
                    aif3_symbol.visibility = View.INVISIBLE
                    hif3_symbol.visibility = View.INVISIBLE
                    cif4_symbol.visibility = View.INVISIBLE
                    dif4_symbol.visibility = View.INVISIBLE
                    eif4_symbol.visibility = View.INVISIBLE
                    fif4_symbol.visibility = View.INVISIBLE
                    gif4_symbol.visibility = View.INVISIBLE
                    aif4_symbol.visibility = View.INVISIBLE
                    hif4_symbol.visibility = View.INVISIBLE
                    cif5_symbol.visibility = View.INVISIBLE
                    dif5_symbol.visibility = View.INVISIBLE
                    eif5_symbol.visibility = View.INVISIBLE
                    fif5_symbol.visibility = View.INVISIBLE
                    gif5_symbol.visibility = View.INVISIBLE
                    aif5_symbol.visibility = View.INVISIBLE
                    hif5_symbol.visibility = View.INVISIBLE
                    cif6_symbol.visibility = View.INVISIBLE
                    dif6_symbol.visibility = View.INVISIBLE
                    eif6_symbol.visibility = View.INVISIBLE
                    fif6_symbol.visibility = View.INVISIBLE
                    gif6_symbol.visibility = View.INVISIBLE
                    aif6_symbol.visibility = View.INVISIBLE
                    hif6_symbol.visibility = View.INVISIBLE
                    // This is the same isif list as in the VISIBLE branch; the two branches must
                    // name the same 36 views.
                    aisif_1_symbol.visibility = View.INVISIBLE
                    cisif0_symbol.visibility = View.INVISIBLE
                    disif0_symbol.visibility = View.INVISIBLE
                    fisif0_symbol.visibility = View.INVISIBLE
                    gisif0_symbol.visibility = View.INVISIBLE
                    aisif0_symbol.visibility = View.INVISIBLE
                    cisif1_symbol.visibility = View.INVISIBLE
                    disif1_symbol.visibility = View.INVISIBLE
                    fisif1_symbol.visibility = View.INVISIBLE
                    gisif1_symbol.visibility = View.INVISIBLE
                    aisif1_symbol.visibility = View.INVISIBLE
                    cisif2_symbol.visibility = View.INVISIBLE
                    disif2_symbol.visibility = View.INVISIBLE
                    fisif2_symbol.visibility = View.INVISIBLE
                    gisif2_symbol.visibility = View.INVISIBLE
                    aisif2_symbol.visibility = View.INVISIBLE
                    cisif3_symbol.visibility = View.INVISIBLE
                    disif3_symbol.visibility = View.INVISIBLE
                    fisif3_symbol.visibility = View.INVISIBLE
                    gisif3_symbol.visibility = View.INVISIBLE
                    aisif3_symbol.visibility = View.INVISIBLE
                    cisif4_symbol.visibility = View.INVISIBLE
                    disif4_symbol.visibility = View.INVISIBLE
                    fisif4_symbol.visibility = View.INVISIBLE
                    gisif4_symbol.visibility = View.INVISIBLE
                    aisif4_symbol.visibility = View.INVISIBLE
                    cisif5_symbol.visibility = View.INVISIBLE
                    disif5_symbol.visibility = View.INVISIBLE
                    fisif5_symbol.visibility = View.INVISIBLE
                    gisif5_symbol.visibility = View.INVISIBLE
                    aisif5_symbol.visibility = View.INVISIBLE
                    cisif6_symbol.visibility = View.INVISIBLE
                    disif6_symbol.visibility = View.INVISIBLE
                    fisif6_symbol.visibility = View.INVISIBLE
                    gisif6_symbol.visibility = View.INVISIBLE
                    aisif6_symbol.visibility = View.INVISIBLE
                }


                // changing accidentals notation
                // sharp symbols <-> flat symbols
                accidentalsFlatFlag = intent.extras!!.getBoolean(EXTRA_ACCIDENTALS_FLAT_FLAG)
                // The notation block runs after the accidentals block and reads the
                // accidentalsFlag just assigned, so symbol visibility depends on both options. In
                // flat mode each eif and hif key is swapped for its fef or cef twin: the twins are
                // shown and the eif and hif keys are hidden. Each pair shares one sample, so the
                // same sound stays playable, only through the other key view.
                if (accidentalsFlatFlag) {
                    accidentalsFlatFlag = true
                    // The three_quarter_flat_symbol string goes to 36 if symbols: aif_1, plus c,
                    // d, f, g and a for each octave 0 to 6. The eif and hif symbols keep their
                    // previous text, since they are hidden later in this branch.
                    aif_1_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    cif0_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    dif0_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    fif0_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    gif0_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    aif0_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    cif1_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    dif1_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    fif1_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    gif1_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    aif1_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    cif2_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    dif2_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    fif2_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    gif2_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    aif2_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    cif3_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    dif3_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    fif3_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    gif3_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    aif3_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    cif4_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    dif4_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    fif4_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    gif4_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    aif4_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    cif5_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    dif5_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    fif5_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    gif5_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    aif5_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    cif6_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    dif6_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    fif6_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    gif6_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    aif6_symbol.text = getString(R.string.three_quarter_flat_symbol)
                    // The one_quarter_flat_symbol string goes to the 36 isif symbols, the same set
                    // that the sharp branch gives three_quarter_sharp_symbol.
                    aisif_1_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    cisif0_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    disif0_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    fisif0_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    gisif0_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    aisif0_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    cisif1_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    disif1_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    fisif1_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    gisif1_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    aisif1_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    cisif2_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    disif2_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    fisif2_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    gisif2_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    aisif2_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    cisif3_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    disif3_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    fisif3_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    gisif3_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    aisif3_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    cisif4_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    disif4_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    fisif4_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    gisif4_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    aisif4_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    cisif5_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    disif5_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    fisif5_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    gisif5_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    aisif5_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    cisif6_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    disif6_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    fisif6_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    gisif6_symbol.text = getString(R.string.one_quarter_flat_symbol)
                    aisif6_symbol.text = getString(R.string.one_quarter_flat_symbol)


                    // Eight cef keys (cef0 to cef7) and seven fef keys (fef0 to fef6) are shown.
                    // An INVISIBLE view receives no touch events, so once their twins are hidden
                    // below, only the shown key of each pair can be pressed.
                    cef0.visibility = View.VISIBLE
                    cef1.visibility = View.VISIBLE
                    cef2.visibility = View.VISIBLE
                    cef3.visibility = View.VISIBLE
                    cef4.visibility = View.VISIBLE
                    cef5.visibility = View.VISIBLE
                    cef6.visibility = View.VISIBLE
                    cef7.visibility = View.VISIBLE
                    fef0.visibility = View.VISIBLE
                    fef1.visibility = View.VISIBLE
                    fef2.visibility = View.VISIBLE
                    fef3.visibility = View.VISIBLE
                    fef4.visibility = View.VISIBLE
                    fef5.visibility = View.VISIBLE
                    fef6.visibility = View.VISIBLE
                    // Their twins are hidden: eight hif keys (hif_1 and hif0 to hif6) and seven
                    // eif keys (eif0 to eif6). For example, cef4 becomes visible and hif3 hidden,
                    // and both play the hif3 sample.
                    hif_1.visibility = View.INVISIBLE
                    hif0.visibility = View.INVISIBLE
                    hif1.visibility = View.INVISIBLE
                    hif2.visibility = View.INVISIBLE
                    hif3.visibility = View.INVISIBLE
                    hif4.visibility = View.INVISIBLE
                    hif5.visibility = View.INVISIBLE
                    hif6.visibility = View.INVISIBLE
                    eif0.visibility = View.INVISIBLE
                    eif1.visibility = View.INVISIBLE
                    eif2.visibility = View.INVISIBLE
                    eif3.visibility = View.INVISIBLE
                    eif4.visibility = View.INVISIBLE
                    eif5.visibility = View.INVISIBLE
                    eif6.visibility = View.INVISIBLE

                    // the symbols are shown only while accidentals are displayed
                    if (accidentalsFlag) {
                        // The 15 cef and fef symbols are set only inside this notation block, so
                        // the accidentals block above never changes them and this check alone
                        // decides whether they show.
                        cef0_symbol.visibility = VISIBLE
                        cef1_symbol.visibility = VISIBLE
                        cef2_symbol.visibility = VISIBLE
                        cef3_symbol.visibility = VISIBLE
                        cef4_symbol.visibility = VISIBLE
                        cef5_symbol.visibility = VISIBLE
                        cef6_symbol.visibility = VISIBLE
                        cef7_symbol.visibility = VISIBLE
                        fef0_symbol.visibility = VISIBLE
                        fef1_symbol.visibility = VISIBLE
                        fef2_symbol.visibility = VISIBLE
                        fef3_symbol.visibility = VISIBLE
                        fef4_symbol.visibility = VISIBLE
                        fef5_symbol.visibility = VISIBLE
                        fef6_symbol.visibility = VISIBLE
                    } else {
                        cef0_symbol.visibility = INVISIBLE
                        cef1_symbol.visibility = INVISIBLE
                        cef2_symbol.visibility = INVISIBLE
                        cef3_symbol.visibility = INVISIBLE
                        cef4_symbol.visibility = INVISIBLE
                        cef5_symbol.visibility = INVISIBLE
                        cef6_symbol.visibility = INVISIBLE
                        cef7_symbol.visibility = INVISIBLE
                        fef0_symbol.visibility = INVISIBLE
                        fef1_symbol.visibility = INVISIBLE
                        fef2_symbol.visibility = INVISIBLE
                        fef3_symbol.visibility = INVISIBLE
                        fef4_symbol.visibility = INVISIBLE
                        fef5_symbol.visibility = INVISIBLE
                        fef6_symbol.visibility = INVISIBLE
                    }

                    // The hif and eif symbols are hidden here whatever accidentalsFlag is, because
                    // their views are hidden in this mode. This step must follow the accidentals
                    // block, which may have just made them visible.
                    hif_1_symbol.visibility = INVISIBLE
                    // Example with accidentals on and flat notation: the accidentals block made
                    // all 87 symbols visible, and this step hides the 15 eif and hif ones. With
                    // the 15 cef and fef symbols shown above, 72 plus 15, so 87, symbols end up
                    // visible.
                    hif0_symbol.visibility = INVISIBLE
                    hif1_symbol.visibility = INVISIBLE
                    hif2_symbol.visibility = INVISIBLE
                    hif3_symbol.visibility = INVISIBLE
                    hif4_symbol.visibility = INVISIBLE
                    hif5_symbol.visibility = INVISIBLE
                    hif6_symbol.visibility = INVISIBLE
                    eif0_symbol.visibility = INVISIBLE
                    eif1_symbol.visibility = INVISIBLE
                    eif2_symbol.visibility = INVISIBLE
                    eif3_symbol.visibility = INVISIBLE
                    eif4_symbol.visibility = INVISIBLE
                    eif5_symbol.visibility = INVISIBLE
                    eif6_symbol.visibility = INVISIBLE
                } else {
                    // Sharp mode reverses the swap: the eif and hif keys are shown and the cef and
                    // fef keys hidden. All 87 if and isif symbols get sharp strings, the eif and
                    // hif ones included, because they are visible in this mode.
                    accidentalsFlatFlag = false
                    // The one_quarter_sharp_symbol string goes to 51 if symbols: aif_1, hif_1 and
                    // all seven if positions of each octave 0 to 6.
                    aif_1_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    hif_1_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    cif0_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    dif0_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    eif0_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    fif0_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    gif0_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    aif0_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    hif0_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    cif1_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    dif1_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    eif1_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    fif1_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    gif1_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    aif1_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    hif1_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    cif2_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    dif2_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    eif2_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    fif2_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    gif2_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    aif2_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    hif2_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    cif3_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    dif3_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    eif3_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    fif3_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    gif3_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    aif3_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    hif3_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    cif4_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    dif4_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    eif4_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    fif4_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    gif4_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    aif4_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    hif4_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    cif5_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    dif5_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    eif5_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    fif5_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    gif5_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    aif5_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    hif5_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    cif6_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    dif6_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    eif6_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    fif6_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    gif6_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    aif6_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    hif6_symbol.text = getString(R.string.one_quarter_sharp_symbol)
                    // The three_quarter_sharp_symbol string goes to the 36 isif symbols; the flat
                    // branch gives the same set one_quarter_flat_symbol.
                    aisif_1_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    cisif0_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    disif0_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    fisif0_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    gisif0_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    aisif0_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    cisif1_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    disif1_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    fisif1_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    gisif1_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    aisif1_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    cisif2_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    disif2_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    fisif2_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    gisif2_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    aisif2_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    cisif3_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    disif3_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    fisif3_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    gisif3_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    aisif3_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    cisif4_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    disif4_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    fisif4_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    gisif4_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    aisif4_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    cisif5_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    disif5_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    fisif5_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    gisif5_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    aisif5_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    cisif6_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    disif6_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    fisif6_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    gisif6_symbol.text = getString(R.string.three_quarter_sharp_symbol)
                    aisif6_symbol.text = getString(R.string.three_quarter_sharp_symbol)

                    // The 15 cef and fef keys are hidden, so in sharp mode hif3 is the only
                    // pressable key for the hif3 sample while cef4 stays hidden.
                    cef0.visibility = View.INVISIBLE
                    cef1.visibility = View.INVISIBLE
                    cef2.visibility = View.INVISIBLE
                    cef3.visibility = View.INVISIBLE
                    cef4.visibility = View.INVISIBLE
                    cef5.visibility = View.INVISIBLE
                    cef6.visibility = View.INVISIBLE
                    cef7.visibility = View.INVISIBLE
                    fef0.visibility = View.INVISIBLE
                    fef1.visibility = View.INVISIBLE
                    fef2.visibility = View.INVISIBLE
                    fef3.visibility = View.INVISIBLE
                    fef4.visibility = View.INVISIBLE
                    fef5.visibility = View.INVISIBLE
                    fef6.visibility = View.INVISIBLE
                    // Showing the eif and hif keys again undoes an earlier flat result; without
                    // these lines they would stay hidden after switching back from flat.
                    hif_1.visibility = View.VISIBLE
                    hif0.visibility = View.VISIBLE
                    hif1.visibility = View.VISIBLE
                    hif2.visibility = View.VISIBLE
                    hif3.visibility = View.VISIBLE
                    hif4.visibility = View.VISIBLE
                    hif5.visibility = View.VISIBLE
                    hif6.visibility = View.VISIBLE
                    eif0.visibility = View.VISIBLE
                    eif1.visibility = View.VISIBLE
                    eif2.visibility = View.VISIBLE
                    eif3.visibility = View.VISIBLE
                    eif4.visibility = View.VISIBLE
                    eif5.visibility = View.VISIBLE
                    eif6.visibility = View.VISIBLE

                    // the symbols are shown only while accidentals are displayed
                    if (accidentalsFlag) {
                        // These 15 symbols receive the same visibility the accidentals block gave
                        // them, so both places agree whichever way accidentalsFlag is set.
                        hif_1_symbol.visibility = VISIBLE
                        hif0_symbol.visibility = VISIBLE
                        hif1_symbol.visibility = VISIBLE
                        hif2_symbol.visibility = VISIBLE
                        hif3_symbol.visibility = VISIBLE
                        hif4_symbol.visibility = VISIBLE
                        hif5_symbol.visibility = VISIBLE
                        hif6_symbol.visibility = VISIBLE
                        eif0_symbol.visibility = VISIBLE
                        eif1_symbol.visibility = VISIBLE
                        eif2_symbol.visibility = VISIBLE
                        eif3_symbol.visibility = VISIBLE
                        eif4_symbol.visibility = VISIBLE
                        eif5_symbol.visibility = VISIBLE
                        eif6_symbol.visibility = VISIBLE
                    } else {
                        hif_1_symbol.visibility = INVISIBLE
                        hif0_symbol.visibility = INVISIBLE
                        hif1_symbol.visibility = INVISIBLE
                        hif2_symbol.visibility = INVISIBLE
                        hif3_symbol.visibility = INVISIBLE
                        hif4_symbol.visibility = INVISIBLE
                        hif5_symbol.visibility = INVISIBLE
                        hif6_symbol.visibility = INVISIBLE
                        eif0_symbol.visibility = INVISIBLE
                        eif1_symbol.visibility = INVISIBLE
                        eif2_symbol.visibility = INVISIBLE
                        eif3_symbol.visibility = INVISIBLE
                        eif4_symbol.visibility = INVISIBLE
                        eif5_symbol.visibility = INVISIBLE
                        eif6_symbol.visibility = INVISIBLE
                    }

                    // The cef and fef symbols are hidden whatever accidentalsFlag is, because
                    // their keys are hidden in sharp mode. Example with accidentals on and sharp
                    // notation: all 87 if and isif symbols are visible and the 15 cef and fef
                    // symbols are hidden.
                    cef0_symbol.visibility = View.INVISIBLE
                    cef1_symbol.visibility = View.INVISIBLE
                    cef2_symbol.visibility = View.INVISIBLE
                    cef3_symbol.visibility = View.INVISIBLE
                    cef4_symbol.visibility = View.INVISIBLE
                    cef5_symbol.visibility = View.INVISIBLE
                    cef6_symbol.visibility = View.INVISIBLE
                    cef7_symbol.visibility = View.INVISIBLE
                    fef0_symbol.visibility = View.INVISIBLE
                    fef1_symbol.visibility = View.INVISIBLE
                    fef2_symbol.visibility = View.INVISIBLE
                    fef3_symbol.visibility = View.INVISIBLE
                    fef4_symbol.visibility = View.INVISIBLE
                    fef5_symbol.visibility = View.INVISIBLE
                    fef6_symbol.visibility = View.INVISIBLE
                }
            }
        }
    }



    /**
     * These values must equal the literal keys that settingsButton puts into the outgoing intent
     * and the literals that SettingsActivity reads and writes. The same four strings appear in
     * three places, and getBoolean returns false for any key that does not match.
     */
    companion object {
        // keys of the extras sent back with the result
        private const val EXTRA_KEY_SIZE = "KEY_SIZE_FLAG"
        private const val EXTRA_KEY_NAME = "KEY_NAME_FLAG"
        private const val EXTRA_ACCIDENTALS_FLAG = "ACCIDENTALS_FLAG"
        private const val EXTRA_ACCIDENTALS_FLAT_FLAG = "ACCIDENTALS_FLAT_FLAG"
    }
}

/*
 * Lets the user change the four display options and hands them back to the caller. onCreate reads
 * the four booleans from the launching intent into locals and checks the radio buttons for large
 * keys, labels off, accidentals off or flat notation when the incoming values call for them. It
 * then attaches one change listener per radio group, and each listener writes into those locals.
 * Nothing is sent until the back button is tapped, which packs the current locals into a RESULT_OK
 * result and finishes. A separate button opens the store page for this package.
 */
package dev.IxsaVio.QuarterTonePiano

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // These locals are captured by the listener objects below and changed by them after
        // onCreate returns. Kotlin keeps captured vars in shared holders, so the back button's
        // listener reads the latest choice.
        var keySizeFlag : Boolean
        var keyLabelFlag : Boolean
        var accidentalsFlag : Boolean
        var accidentalsFlatFlag : Boolean

        // The extras must be present; the launch from MainActivity always supplies all four keys,
        // and a missing key reads as false. The key strings must match the ones MainActivity sends
        // and reads.
        keySizeFlag = intent.extras!!.getBoolean("KEY_SIZE_FLAG")
        keyLabelFlag = intent.extras!!.getBoolean("KEY_NAME_FLAG")
        accidentalsFlag = intent.extras!!.getBoolean("ACCIDENTALS_FLAG")
        accidentalsFlatFlag = intent.extras!!.getBoolean("ACCIDENTALS_FLAT_FLAG")

        // Each block only moves the check to the other button of its group. When the condition is
        // false, the buttons keep whatever checked state the layout gives them.
        if (keySizeFlag) {
            val keySizeSmall : RadioButton = findViewById(R.id.key_size_small)
            keySizeSmall.isChecked = false
            val keySizeLarge : RadioButton = findViewById(R.id.key_size_large)
            keySizeLarge.isChecked = true
        }

        if (!keyLabelFlag) {
            val keyLabelOff : RadioButton = findViewById(R.id.key_label_off)
            keyLabelOff.isChecked = true
            val keyLabelOn : RadioButton = findViewById(R.id.key_label_on)
            keyLabelOn.isChecked = false
        }

        if (!accidentalsFlag) {
            val keyAccidentalOff : RadioButton = findViewById(R.id.key_accidental_off)
            keyAccidentalOff.isChecked = true
            val keyAccidentalOn : RadioButton = findViewById(R.id.key_accidental_on)
            keyAccidentalOn.isChecked = false
        }

        if (accidentalsFlatFlag) {
            val sharp : RadioButton = findViewById(R.id.sharp)
            sharp.isChecked = false
            val flat : RadioButton = findViewById(R.id.flat)
            flat.isChecked = true
        }

        // キーサイズ設定変更 / Change key size settings
        val keySize: RadioGroup = findViewById(R.id.key_size_wrap)
        // The listeners are attached after the initial checks above, so those programmatic changes
        // do not fire them.
        keySize.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

                when(checkedId){
                    // Any other checkedId, such as -1 when the group is cleared, matches no branch
                    // and leaves the flag unchanged.
                    R.id.key_size_small -> keySizeFlag = false
                    R.id.key_size_large -> keySizeFlag = true
                }
            }
        })

        // キーラベル設定変更 / Change key label settings
        val keyLabel: RadioGroup = findViewById(R.id.key_label_wrap)
        keyLabel.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

                when(checkedId){
                    R.id.key_label_off -> keyLabelFlag = false
                    R.id.key_label_on -> keyLabelFlag = true
                }
            }
        })

        // 派生音設定変更 / Change accidentals settings
        val keyAccidental: RadioGroup = findViewById(R.id.key_accidental_wrap)
        keyAccidental.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

                when(checkedId){
                    R.id.key_accidental_off ->  accidentalsFlag = false
                    R.id.key_accidental_on -> accidentalsFlag = true
                }
            }
        })

        // 派生音のシャープ/フラット切り替え / Switching sharp / flat of an accidental
        val sharpOrFlat: RadioGroup = findViewById(R.id.sharp_or_flat_wrap)
        sharpOrFlat.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

                when(checkedId){
                    R.id.sharp ->  accidentalsFlatFlag = false
                    R.id.flat -> accidentalsFlatFlag = true
                }
            }
        })

        val rateButton: Button = findViewById(R.id.rateButton)
        rateButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the store listing through the market scheme; without an app that handles it,
                // the tap does nothing.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=$packageName")
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
        })

        // The id settingsButton is also used by the gear button in MainActivity's layout; here it
        // leads back. Only this path returns RESULT_OK. Leaving with the system back key finishes
        // with the default RESULT_CANCELED, and MainActivity then keeps its current display.
        val backButton: ImageButton = findViewById(R.id.settingsButton)
        backButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val resultIntent = Intent()
                resultIntent.putExtra("KEY_SIZE_FLAG", keySizeFlag)
                resultIntent.putExtra("KEY_NAME_FLAG", keyLabelFlag)
                resultIntent.putExtra("ACCIDENTALS_FLAG", accidentalsFlag)
                resultIntent.putExtra("ACCIDENTALS_FLAT_FLAG", accidentalsFlatFlag)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        })
    }
}

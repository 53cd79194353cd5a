// Stand-in for Kotlin Android Extensions synthetics of layout activity_feature_lab (the plugin is gone):
// each view id as an Activity extension property that looks the view up.
package kotlinx.android.synthetic.main.activity_feature_lab

import android.app.Activity
import android.widget.TextView
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R

val Activity.tvNotNow: TextView
    get() = findViewById(R.id.tvNotNow)

val Activity.tvTry: TextView
    get() = findViewById(R.id.tvTry)

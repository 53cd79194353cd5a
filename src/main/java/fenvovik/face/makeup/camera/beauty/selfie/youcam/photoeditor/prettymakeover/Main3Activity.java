/*
 * Shows the layout named activity_main3, which ModUtils.getIdLayout looks up by resource name
 * instead of through an R constant; the screen does nothing else.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.other.ModUtils;

public class Main3Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModUtils.getIdLayout ( this,"activity_main3" ));



    }



}

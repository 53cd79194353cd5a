/*
 * Shows the layout named activity_main2 and counts how many times the screen is created. The
 * counter is static, so every instance in the process shares it. The screen logs on its second
 * creation and on every fourth one after that.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.other.ModUtils;

public class Main2Activity extends AppCompatActivity {

    static int count=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModUtils.getIdLayout ( this,"activity_main2" ));

        count++;
        // With count at 2 the first branch logs. Otherwise a log happens at 4, 8, 12 and so on, so
        // a count of 6 logs nothing.
        if (count==2) {

            Log.d ( "AdsUtil: " , "timeshow" + count );

        }else{
            if (count % 4 == 0) {
                Log.d ( "AdsUtil: " , "timeshow" + count );
            }
        }


    }



}

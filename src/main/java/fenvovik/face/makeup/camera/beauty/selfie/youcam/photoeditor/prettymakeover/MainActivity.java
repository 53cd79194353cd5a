/*
 * Runs a demo screen. On creation it asks for storage, camera and audio permissions, registers ad
 * test devices, and wires its buttons to open the other two screens, place banner or native ads in
 * the view_test container, show a rate prompt or restyle a text view. The permission result goes
 * to onRequestPermissionsResult. It keeps only the refused permissions in the shared
 * permissionList and opens an AppMinixDialog, either to ask again or to send the user to system
 * settings. The dialog answers through onGrant and onLater, and isOpenSetting records which of the
 * two modes it is in.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.google.oldsdk.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.other.MainClass;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.other.ModUtils;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.other.RateApp;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.permission.AppMinixCompat;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.permission.AppMinixDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.permission.AppMinixDialogListener;

public class MainActivity extends Activity implements AppMinixDialogListener {


    public static MainActivity mainActivity;
    /**
     * True when the last dialog shown is the settings variant. onResume and onGrant read it to
     * decide whether to dismiss that dialog or open the app's settings page.
     */
    private boolean isOpenSetting = false;
    /**
     * Assigned only in the settings branch, so onResume can dismiss this dialog once the user
     * comes back with the refused permissions granted.
     */
    private AppMinixDialog appMinixOpneSettingDialog;
    /**
     * Reused list. It first holds the permissions to request; after a result it holds only the
     * refused ones, and onResume checks that shorter list.
     */
    private List<String> permissionList = new ArrayList<>();

    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModUtils.getIdLayout ( this,"activity_main" ));



        /*Permissions*/
        openAcceptPermissions();


        /*Facebook Test Devices*/
        AdSettings.addTestDevice("0eae9bb4-3e94-4dd6-9cf7-289324d3e3ed");
        AdSettings.addTestDevice("9053a0db-30ef-4b25-a035-db77bf5d328e");


        // Each button id comes from its resource name through ModUtils.findViewId instead of an R
        // constant, so these strings must match the names in the layout.
        findViewById( ModUtils.findViewId ( this,"btn_start2" ) ).setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                startActivity(new Intent(MainActivity.this,Main2Activity.class));

            }
        });

        findViewById( ModUtils.findViewId (this,"btn_start3" )).setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                startActivity(new Intent(MainActivity.this,Main3Activity.class));

            }
        });




        findViewById( ModUtils.findViewId ( this,"btn_las" ) ).setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById( ModUtils.findViewId ( this,"btn_banner" ) ).setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Asks MainClass to place the ad unit banner_demo in the view named view_test; the
                // native button does the same with native_demo.
                MainClass.showBannerWithNameView("banner_demo",MainActivity.this,"view_test");

            }
        });

        /*Native*/
        findViewById(ModUtils.findViewId ( this,"btn_native" )).setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                MainClass.showNativeWithNameView("native_demo", MainActivity.this,"view_test");

            }
        });

        /*Rate*/
        findViewById(ModUtils.findViewId ( this,"btn_rate" )).setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RateApp.showRateLater(MainActivity.this,1,true);
            }
        });

        /*More*/
        findViewById(ModUtils.findViewId ( this,"btn_more" )).setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /*Crash*/
        findViewById(ModUtils.findViewId ( this,"btn_crash" )).setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {

         // Although the button is named crash, its handler applies ModUtils' font to the btn_las
         // text view.
         ModUtils.setFontForTextView(MainActivity.this, (TextView) MainActivity.this
                 .findViewById(ModUtils.findViewId ( MainActivity.this,"btn_las" )));

            }
        });
    }

    /**
     * Calls each ad and rating helper once, in turn: native and banner into the view_test group,
     * first by object and then by name, a banner placed by an integer argument, then the delayed
     * and the immediate rate prompts.
     */
    public void callFunctions() {

        ViewGroup view = findViewById(ModUtils.findViewId(this, "view_test"));
        MainClass.showNativeWithView("native_demo", this, view);
        MainClass.showBannerWithView("native_demo", this, view);
        MainClass.showBannerWithNameView("banner_demo", this, "view_test");
        MainClass.showBannerOverView("banner_demo", this, 0);
        MainClass.showNativeWithNameView("native_demo", this, "view_test");
        RateApp.showRateLater(this, 1, false);
        RateApp.showRateNow(this, false);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 200 is the request code that openAcceptPermissions passes; results for any other code
        // are ignored.
        if (requestCode == 200) {

            // Rebuilds the list from the result. For example, granting camera but refusing storage
            // and audio leaves two entries.
            permissionList.clear();

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permissions[i]);
                }
            }

            if (!permissionList.isEmpty()) {
                // While a rationale can still be shown, the plain dialog lets onGrant request
                // again. Otherwise the system will not prompt any more, so the dialog gets a
                // settings message and its grant button opens app settings.
                if (AppMinixCompat.shouldShowRequestPermissionRationale(MainActivity.this, permissionList)) {
                    isOpenSetting = false;
                    new AppMinixDialog(MainActivity.this)
                            .setListener(MainActivity.this)
                            .show();
                } else {
                    isOpenSetting = true;
                    appMinixOpneSettingDialog = new AppMinixDialog(MainActivity.this).setListener(MainActivity.this);
                    appMinixOpneSettingDialog.show();
                    // The message and button text are set after show(), on a dialog that is
                    // already visible.
                    appMinixOpneSettingDialog.setTextMessage("If you reject permission, you cannot use this function\n" +
                            "Please turn on permissions at [Setting] > [Permission]").setGrantButtonMessage("Go to Setting");
                }
            }
        }
    }

    /**
     * An empty override without super, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Fills permissionList with three permissions and requests them under code 200 only when they
     * are not all granted yet. Any exception is printed and swallowed, so onCreate goes on.
     */
    private void openAcceptPermissions() {
        try {
            permissionList.clear();
            permissionList.addAll(Arrays.asList(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO));
            if (permissionList != null & !AppMinixCompat.isGrantedPermission(MainActivity.this, permissionList) & !permissionList.isEmpty()) {
                AppMinixCompat.requestPermissions(MainActivity.this, (String[]) permissionList.toArray(new String[permissionList.size()]), 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reached when the user returns from the settings page. If the refused permissions are now
        // granted, the settings dialog is closed.
        if (isOpenSetting && AppMinixCompat.isGrantedPermission(this, permissionList)) {
            appMinixOpneSettingDialog.dismiss();
        }
    }


    @Override
    public void onGrant(Dialog dialog) {
        // In settings mode the dialog stays open and the app's details page opens in a new task,
        // kept out of recents and history. In request mode the dialog closes and the full request
        // runs again.
        if (isOpenSetting) {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        } else {
            dialog.dismiss();
            openAcceptPermissions();
        }
    }

    @Override
    public void onLater(Dialog dialog) {
        // Only closes the dialog; isOpenSetting keeps its value and nothing is requested again.
        dialog.dismiss();
    }

}

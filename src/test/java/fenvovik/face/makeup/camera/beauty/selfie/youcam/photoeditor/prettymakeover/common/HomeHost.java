package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.os.Bundle;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meitu.library.util.display.DensityUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.BannerController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.BannerPagerAdapter;

/**
 * Home's layout without Home's licence check: what Home's settings handler does (open the drawer, put
 * AboutFragment into it; build the banner pager) done here, so those jobs run behind the check.
 */
public class HomeHost extends FragmentActivity {
    AboutFragment about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /** Home's banner as its initViews builds it. */
    BannerController showBanner() {
        ViewPager bannerView = findViewById(R.id.vp_home_banner);
        bannerView.getLayoutParams().height = DensityUtils.getBannerHeight();
        RecyclerView indicatorView = findViewById(R.id.rv_point);
        return new BannerController(bannerView, new BannerPagerAdapter(getSupportFragmentManager()), indicatorView);
    }

    /** Home's iv_home_setting handler: the drawer opens and shows AboutFragment. */
    void openSettings() {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        about = new AboutFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_about, about, "AboutFragment").commit();
    }
}

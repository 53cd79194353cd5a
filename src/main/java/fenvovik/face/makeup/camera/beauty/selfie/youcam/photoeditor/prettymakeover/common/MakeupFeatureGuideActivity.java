/*
 * Shows a three-page onboarding pager for the sculpt, firm and bokeh features, each page a
 * FeatureGuideFragment built from a FeatureGuideModel. initData marks the guide as shown, builds
 * the three models in order, creates the fragments from them and attaches a page listener. That
 * listener moves the gray indicator dot and replays the fragment being shown. The fragment fields
 * are filled by createFragments and read by the listener, so createFragments must run before any
 * page event arrives. A skip from any page finishes the activity.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.os.Bundle;
import android.os.SystemClock;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvaria.library.common.ui.BaseFragmentActivity;
import com.lanvaria.library.common.util.Logger;

import java.util.ArrayList;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.FeatureGuideModel;

public class MakeupFeatureGuideActivity extends BaseFragmentActivity implements GuideSkipListener {
    private ImageView point1;
    private ImageView point2;
    private ImageView point3;
    /**
     * Page models in display order. createFragments reads indexes 0 to 2, so all three must be
     * added before it is called.
     */
    private ArrayList<FeatureGuideModel> guideModels = new ArrayList<>();
    private FeatureGuideFragment sculptFragment;
    private FeatureGuideFragment firmFragment;
    private FeatureGuideFragment bokehFragment;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feture_guide;
    }

    @Override
    protected void initWidgets() {

    }

    @Override
    protected void initData(Bundle extra) {
        // The shown flag is written before any page is displayed, so it is set even if the
        // activity closes while still on the first page.
        AppPreferences.setFeatureGuideShown(this, true);
        FeatureGuideModel sculptModel = new FeatureGuideModel(
                R.raw.onboarding_sculpt_new,
                R.string.skip,
                R.string.feature_guide_content_sculpt,
                FeatureGuideModel.Timeline.FIRST
        );
        guideModels.add(sculptModel);
        FeatureGuideModel firmModel = new FeatureGuideModel(
                R.raw.onboarding_firm_new,
                R.string.skip,
                R.string.feature_guide_content_firm,
                FeatureGuideModel.Timeline.NORMAL
        );
        guideModels.add(firmModel);
        FeatureGuideModel bokehModel = new FeatureGuideModel(
                R.raw.onboarding_bokeh_new,
                R.string.create_your_perfect_photo,
                R.string.feature_guide_content_boken,
                FeatureGuideModel.Timeline.LAST
        );
        guideModels.add(bokehModel);



        point1 = findViewById(R.id.v_point_1);
        point2 = findViewById(R.id.v_point_2);
        point3 = findViewById(R.id.v_point_3);

        ViewPager vp = findViewById(R.id.vp_fr_home_adcd_head);
        GuidePagerAdapter adatper = new GuidePagerAdapter(getSupportFragmentManager());
        // createFragments also fills sculptFragment, firmFragment and bokehFragment. The listener
        // below dereferences those fields, so this call has to come before the listener is
        // attached.
        adatper.setFragments(createFragments());
        vp.setAdapter(adatper);
        vp.addOnPageChangeListener(new ViewPager.i() {
            @Override
            public void onPageScrolled(int po, float positionOffset, int positionOffsetPixels) {
                // This runs on every scroll frame, so replay can be called many times in one
                // swipe. po is the leftmost visible page and positionOffset runs from 0 toward 1.
                // For example, po 1 with offset 0.3 replays bokehFragment, offset 0.7 replays
                // firmFragment, and exactly 0.5 replays nothing. po 0 with offset 0.2 replays
                // firmFragment.
                Logger.d("xxx", "po" + po + ",positionOffset" + positionOffset);
                // replay the page that is being scrolled into view
                if (po == 0 && positionOffset < 0.5F) {
                    firmFragment.replay();
                } else if (po == 1) {
                    if (positionOffset < 0.5F) {
                        bokehFragment.replay();
                    } else if (positionOffset > 0.5F) {
                        firmFragment.replay();
                    }
                } else if (po == 2 && positionOffset > 0.5F) {
                    firmFragment.replay();
                }
            }

            @Override
            public void onPageSelected(int po) {
                // Exactly one dot, the selected page's, gets the gray drawable and the other two
                // are reset to white. A position outside 0 to 2 changes nothing.
                switch (po) {
                    case 0:
                        point1.setImageResource(R.drawable.bg_circle_gray_guide2);
                        point2.setImageResource(R.drawable.bg_circle_white_guide2);
                        point3.setImageResource(R.drawable.bg_circle_white_guide2);
                        sculptFragment.replay();
                        break;
                    case 1:
                        point1.setImageResource(R.drawable.bg_circle_white_guide2);
                        point2.setImageResource(R.drawable.bg_circle_gray_guide2);
                        point3.setImageResource(R.drawable.bg_circle_white_guide2);
                        firmFragment.replay();
                        break;
                    case 2:
                        point1.setImageResource(R.drawable.bg_circle_white_guide2);
                        point2.setImageResource(R.drawable.bg_circle_white_guide2);
                        point3.setImageResource(R.drawable.bg_circle_gray_guide2);
                        bokehFragment.replay();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setCurrentItem(0);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logs, on each resume, the UI thread's CPU time in milliseconds as reported by
        // SystemClock.currentThreadTimeMillis.
        Logger.d("", "app start times:" + SystemClock.currentThreadTimeMillis());
    }

    /**
     * Builds the pages in guideModels order and keeps each one in its field so the page listener
     * can replay it. Every fragment reports skips back to this activity through GuideSkipListener.
     */
    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        sculptFragment = FeatureGuideFragment.newInstance(guideModels.get(0));
        firmFragment = FeatureGuideFragment.newInstance(guideModels.get(1));
        bokehFragment = FeatureGuideFragment.newInstance(guideModels.get(2));
        sculptFragment.setListener(this);
        firmFragment.setListener(this);
        bokehFragment.setListener(this);
        fragments.add(sculptFragment);
        fragments.add(firmFragment);
        fragments.add(bokehFragment);
        return fragments;
    }

    @Override
    public void onSkip() {
        finish();
    }


    /**
     * Left empty, so the back button neither closes the guide nor moves between pages.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Adapter over a fixed list handed in through setFragments. FragmentPagerAdapter keeps the
     * fragments it has added in the FragmentManager and asks getItem for a page only when none is
     * found there.
     */
    class GuidePagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fragments;

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(ArrayList<Fragment> list) {
            fragments = list;
        }

        @Override
        public int getCount() {
            // Reports zero pages until setFragments is called, which leaves the pager empty rather
            // than failing.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Assumes setFragments has run and that position is below getCount.
            return fragments.get(position);
        }

        // tag under which the fragment at the given position is kept
        public String makeFragmentName(int viewId, int position) {
            // The default getItemId returns the position. For example, page 2 in a pager with view
            // id 123 gives "android:switcher:123:2".
            return "android:switcher:" + viewId + ":" + getItemId(position);
        }
    }
}

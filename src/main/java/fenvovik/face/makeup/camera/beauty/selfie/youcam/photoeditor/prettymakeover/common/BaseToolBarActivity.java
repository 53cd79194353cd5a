package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvaria.library.common.util.LanguageUtil;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

/**
 * A screen with the app's tool bar (back arrow and title) above the subclass's own layout.
 * Subclasses give the layout and the title, then set up views in initView and listeners in
 * initEvent.
 */
public abstract class BaseToolBarActivity extends Activity {

    protected abstract int getRootViewRes();

    protected abstract int getActivityLabel();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.common_toolbar, root, true);
        View content = inflater.inflate(getRootViewRes(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        initView();
        initEvent();
    }

    /** Sets the title and makes the back arrow close the screen. */
    protected void initView() {
        TextView title = findViewById(R.id.tv_toolbar_title);
        title.setText(getActivityLabel());
        findViewById(R.id.iv_toolbar_back).setOnClickListener(v -> finish());
    }

    protected void initEvent() {
    }
}

package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util;

import android.os.Bundle;
import android.text.TextUtils;

import app.edit.route.EditFragmentRoutes;
import com.lanvaria.library.common.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.EditEmptyHolder;

/**
 * 语法：Airbrush://EditActivity/a
 * 语法：Airbrush://EditActivity/a/a
 * 语法：Airbrush://EditActivity/a/a?needImg2OriAnim=true&subsLast=true
 */
public class EditARouter {

    private static final String TAG = "EditARouter";

    private static EditARouter instance;

    private EditFragmentRoutes fragmentFactory;

    /**
     * 路由监听
     */
    private FragmentFetcherListener listener;

    private EditARouter() {
        fragmentFactory = new EditFragmentRoutes();
    }

    /**
     * Lazily creates the one router; the class lock around the second null check stops two threads
     * that both saw null from each building an instance.
     */
    public static EditARouter getInstance() {
        if (instance == null) {
            synchronized (EditARouter.class) {
                if (instance == null) {
                    instance = new EditARouter();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the listener only if it is the one currently held, so an owner already replaced by a
     * newer registration cannot remove its successor.
     */
    public void unregisterListener(FragmentFetcherListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * Holds one listener at a time; a new registration silently replaces the previous one.
     */
    public void registerListener(FragmentFetcherListener listener) {
        this.listener = listener;
    }

    /**
     * 手动传递信息
     * @param path 路由ARouter地址
     */
    public RouterBuilder createBuilder(String path) {
        RouterBuilder builder = new RouterBuilder(path, this);
        builder.appendActivity();
        return builder;
    }

    /**
     * 路由操作
     */
    public void route(String routerUrl, Bundle fragmentBundle) {
        // Null or empty input is ignored, with no listener call and no event.
        if (TextUtils.isEmpty(routerUrl)) {
            return;
        }
        // Groups 1 and 2 are the scheme and host, and group 3 is the first segment. Group 4 is the
        // last of any further segments, because a repeated group keeps only its final capture.
        // Groups 5 and 6 are the two flags, which must appear in that order.
        String regex = "(Airbrush://){1}(EditActivity){1}(/[\\w]+)(/[\\w]+)*\\??(needImg2OriAnim=(?:false|true))?&?(subsLast=(?:false|true))?";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(routerUrl);
        // find() is not anchored, so the route may sit inside a longer string; a string with no
        // match delivers nothing.
        if (matcher.find()) {
            int count = matcher.groupCount();
            List<BaseEditFragment> routers = new ArrayList<>();
            StringBuilder routerBaseUrl = new StringBuilder();
            boolean needImg2OriAnim = false;
            boolean subsLast = false;
            // Group 0 is the whole match and groups 1 and 2 are fixed text, so real work starts at
            // group 3. Unmatched optional groups return null and are skipped by the empty check.
            for (int i = 0; i <= count; i++) {
                String group = matcher.group(i);
                Logger.d(TAG, "routerBaseUrl :" + group);
                if (i <= 2 || TextUtils.isEmpty(group)) {
                    continue;
                }
                if (group.contains("needImg2OriAnim=")) {
                    String[] split = group.split("=");
                    needImg2OriAnim = Boolean.parseBoolean(split[1]);
                } else if (group.contains("subsLast=")) {
                    String[] split = group.split("=");
                    subsLast = Boolean.parseBoolean(split[1]);
                } else if (!TextUtils.isEmpty(group)) {
                    routerBaseUrl.append(group);
                    BaseEditFragment fragment = fragmentFactory.createFragment(routerBaseUrl.toString(), fragmentBundle);
                    if (fragment != null) {
                        routers.add(fragment);
                    }
                }
            }
            // With subsLast, only the deepest fragment is kept: for "/a/b" the "/a/b" fragment
            // alone is delivered, and it becomes level 1.
            if (subsLast && routers.size() >= 2) {
                BaseEditFragment remove = routers.get(routers.size() - 1);
                routers.clear();
                routers.add(remove);
            }
            for (int i = 0; i < routers.size(); i++) {
                BaseEditFragment routerFragment = routers.get(i);
                // 层级从1开始
                int routerLevel = i + 1;
                // Every fragment gets the full path, not its own prefix, under the
                // EditActivity host, so route() can read it back on restore.
                String appendUrl = "Airbrush://" + "EditActivity" + routerBaseUrl.toString();
                // ARouterLevel has values only up to 2, matching the at most two segment groups
                // the pattern captures.
                routerFragment.attachARouterLevel(ARouterLevel.value(routerLevel), appendUrl);
            }
            notifyFragments(routers, needImg2OriAnim);
        }
    }

    /**
     * 通知路由监听者
     *
     * @param fragments 传递的fragment集合
     */
    private void notifyFragments(List<BaseEditFragment> fragments,
            boolean needImg2OriAnim) {
        if (listener == null) {
            EventBus.getDefault().post(new EditEmptyHolder());
        }
        if (listener != null) {
            int fragSize = fragments.size();
            for (int i = 0; i < fragSize; i++) {
                BaseEditFragment fragment = fragments.get(i);
                // isLast is true for the fragment whose level equals the list size; of two
                // fragments, only the level-2 one. Listener calls follow the path from outermost
                // to innermost.
                listener.onFetcherFragment(fragment, fragment.aRouterLevel.value == fragSize,
                        needImg2OriAnim);
            }
        }

    }

    public static final class RouterBuilder {
        private EditARouter router;
        private StringBuilder url = new StringBuilder();
        private Map<String, String> params = new TreeMap<>();
        private Bundle bundle;
        private String path;

        public RouterBuilder(String path, EditARouter instance) {
            this.path = path;
            this.router = instance;
            url.append("Airbrush://");
        }

        private void appendActivity() {
            url.append("EditActivity");
        }

        public RouterBuilder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RouterBuilder setSubsLast(boolean subsLast) {
            return addParam("subsLast", subsLast + "");
        }

        public RouterBuilder setNeedImg2OriAnim(boolean needImg2OriAnim) {
            return addParam("needImg2OriAnim", needImg2OriAnim + "");
        }

        public RouterBuilder setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public void navigate() {
            url.append(path);
            // Params are joined with "&", with none after the last. TreeMap keeps them sorted, so
            // needImg2OriAnim comes before subsLast, the order route()'s pattern reads them in.
            if (params.size() > 0) {
                url.append("?");
                Set<String> keys = params.keySet();
                int index = 0;
                for (String key : keys) {
                    url.append(key + "=" + params.get(key));
                    index++;
                    if (index <= params.size() - 1) {
                        url.append("&");
                    }
                }
            }
            router.route(url.toString(), bundle);
        }
    }

    public enum ARouterLevel {
        A_ROUTER_None(0), ARouter_L1(1), ARouter_L2(2);

        ARouterLevel(int value) {
            this.value = value;
        }

        /**
         * Linear search by numeric value; any number other than 0, 1 or 2 returns null.
         */
        public static ARouterLevel value(int value) {
            ARouterLevel[] values = ARouterLevel.values();
            for (int i = 0; i < values.length; i++) {
                if (value == values[i].value) {
                    return values[i];
                }
            }
            return null;
        }

        int value;
    }

    /**
     * Called once per fragment, in level order, synchronously on the thread that called route().
     */
    public interface FragmentFetcherListener {
        void onFetcherFragment(BaseEditFragment fragment, boolean isLast, boolean needImg2OriAnim);
    }
}

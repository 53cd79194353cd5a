/*
 * Holds subscription product data: the regular month, three-month and year products plus an
 * optional promotional activity with its own products. makeData must run after the fields are
 * filled: it registers product ids with PurchaseManager's membership status and builds
 * currentProductInfo, taking each period's activity product when present and the regular one
 * otherwise. The getters and isActivityProductInfo then read currentProductInfo, and
 * ActivityInfoBean counts remaining activity time from the moment makeData ran.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity;

import android.os.SystemClock;

import com.lanvaria.library.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.SubscribeGroupComponent;

public class ProductInfos {
     /*是否处于活动期 START*/

    public ActivityInfoBean activityInfo;

    public ProductInfoBean productInfo;

    /**
     * Adds the id only when the bean exists, the id is non-empty and membership status does not
     * already treat it as a member product; duplicates between regular and activity products are
     * not filtered.
     */
    private void addProductId(List<String> productIds, ProductInfoBean.SubscribeBean subscribeBean) {
        if (subscribeBean != null && StringUtils.isNotEmpty(subscribeBean.productId)) {
            if (!PurchaseManager.membershipStatus.isMemberProduct(subscribeBean.productId))
                productIds.add(subscribeBean.productId);
        }
    }

    /**
     * Needs productInfo to be non-null. Collects up to six ids, three regular and three from the
     * activity when present, and registers and refreshes only if at least one was collected.
     */
    private void setRemoteProducts() {
        List<String> products = new ArrayList<>();
        addProductId(products, productInfo.month);
        addProductId(products, productInfo.three_months);
        addProductId(products, productInfo.year);
        if (hasActivity()) {
            addProductId(products, activityInfo.productInfo.month);
            addProductId(products, activityInfo.productInfo.three_months);
            addProductId(products, activityInfo.productInfo.year);
        }

        int size = products.size();
        if (size > 0) {
            PurchaseManager.membershipStatus.registerProducts(products);
            PurchaseManager.membershipStatus.refreshStatus();
        }
    }

    /**
     * Returns the empty string rather than null when no product is set for the period, though the
     * stored id itself may still be null.
     */
    public String getYearProductId() {
        if (currentProductInfo != null && currentProductInfo.year != null) {
            return currentProductInfo.year.productId;
        }

        return "";
    }

    public String get3MonthProductId() {
        if (currentProductInfo != null && currentProductInfo.three_months != null) {
            return currentProductInfo.three_months.productId;
        }

        return "";
    }

    public String getMonthProductId() {
        return currentProductInfo.month != null ? currentProductInfo.month.productId : "";
    }

    /**
     * Starts as an empty bean so the getters return empty strings before makeData; makeData either
     * fills its three fields or replaces it with productInfo.
     */
    public ProductInfoBean currentProductInfo = new ProductInfoBean();

    /**
     * An activity without product info is treated the same as no activity.
     */
    public boolean hasActivity() {
        return activityInfo != null && activityInfo.productInfo != null;
    }

    /**
     * True when the product shown for the period comes from the activity. A missing bean throws
     * NullPointerException, which is caught and yields false, as does any type not handled here.
     */
    public boolean isActivityProductInfo(SubscribeGroupComponent.SubscribeType type) {
        try {
            switch (type) {
                case Subscribe_1:
                    return currentProductInfo.month.isActivity;
                case Subscribe_3:
                    return currentProductInfo.three_months.isActivity;
                case Subscribe_12:
                    return currentProductInfo.year.isActivity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public ProductInfos makeData() {
        setRemoteProducts();

        if (hasActivity()) {
            // elapsedRealtime counts from boot and ignores wall-clock changes; divided by 1000 it
            // gives the seconds getRestTimestamp measures against.
            activityInfo.requestAnchorTimestamp = SystemClock.elapsedRealtime() / 1000;
            if (activityInfo.productInfo.year != null) {
                // The flag is set on the activity bean itself, which currentProductInfo then
                // shares.
                activityInfo.productInfo.year.isActivity = true;
                currentProductInfo.year = activityInfo.productInfo.year;
            } else {
                currentProductInfo.year = productInfo.year;
            }
            if (activityInfo.productInfo.three_months != null) {
                activityInfo.productInfo.three_months.isActivity = true;
                currentProductInfo.three_months = activityInfo.productInfo.three_months;
            } else {
                currentProductInfo.three_months = productInfo.three_months;
            }
            if (activityInfo.productInfo.month != null) {
                activityInfo.productInfo.month.isActivity = true;
                currentProductInfo.month = activityInfo.productInfo.month;
            } else {
                currentProductInfo.month = productInfo.month;
            }
        } else {
            // Shares the productInfo object instead of copying it, so later changes to one show in
            // the other.
            currentProductInfo = productInfo;
        }

        return this;
    }

    @Override
    public String toString() {
        return "ProductInfos{" +
                "activityInfo=" + activityInfo +
                ", productInfo=" + productInfo +
                ", currentProductInfo=" + currentProductInfo +
                '}';
    }

    /**
     * Products per billing period; any of the three may be null.
     */
    public static class ProductInfoBean {
        @Override
        public String toString() {
            return "ProductInfoBean{" +
                    "month=" + month +
                    ", three_months=" + three_months +
                    ", year=" + year +
                    '}';
        }

        public SubscribeBean month;
        public SubscribeBean three_months;
        public SubscribeBean year;

        /**
         * makeData sets isActivity on activity products; regular products keep whatever value they
         * already had.
         */
        public static class SubscribeBean {
            public int discount;
            public String productId;
            public boolean isActivity;

            @Override
            public String toString() {
                return "SubscribeBean{" +
                        "discount=" + discount +
                        ", productId='" + productId + '\'' +
                        ", isActivity=" + isActivity +
                        '}';
            }
        }
    }


    /**
     * Promotion period; getRestTimestamp treats start, end and currentTimestamp as seconds, the
     * same unit as requestAnchorTimestamp.
     */
    public static class ActivityInfoBean {
        public String name;
        public long start;
        public long end;
        public long currentTimestamp;
        // Native自己量的秒数
        public long requestAnchorTimestamp;
        public ProductInfoBean productInfo;

        /**
         * Remaining seconds are end minus currentTimestamp, minus seconds elapsed since makeData,
         * floored at 0. E.g. end 10000, currentTimestamp 9000, anchor 500 and now 800 give 1000 -
         * 300 = 700; after more than 1000 seconds it returns 0.
         */
        public long getRestTimestamp() {
            long diff = SystemClock.elapsedRealtime() / 1000 - requestAnchorTimestamp;
            return Math.max(end - currentTimestamp - diff, 0);
        }

        @Override
        public String toString() {
            return "ActivityInfoBean{" +
                    "name='" + name + '\'' +
                    ", start=" + start +
                    ", end=" + end +
                    ", currentTimestamp=" + currentTimestamp +
                    ", requestAnchorTimestamp=" + requestAnchorTimestamp +
                    ", productInfo=" + productInfo +
                    '}';
        }
    }
    /*是否处于活动期 END*/
}

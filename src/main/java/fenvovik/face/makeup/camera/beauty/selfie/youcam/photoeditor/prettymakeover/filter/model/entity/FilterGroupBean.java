/*
 * Models a filter pack for the picker and the store, and passes between Android components as a
 * Parcelable. Most fields are public and set directly. The logic is in the derived checks: isPaid
 * reads productStatus, isUnlocked adds a purchase lookup, isBasic and isAdvanced split packs by
 * isPaid, and isRemote and isDownloaded depend on the source and the pack id. Reading from a
 * parcel must follow the write order field for field. After reading, each FilterBean is linked
 * back to this group, because FilterBean does not parcel its group.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

/**
 * A filter pack as the picker and the store show it. groupId and packId are the pack id
 * (TYPE_NONE = the "original" row, TYPE_GET_MORE = the "get more" row). productStatus 1 is a
 * premium pack, anything else a free one.
 */
public class FilterGroupBean implements Parcelable {
    /**
     * Both special ids are zero or below, so isRemote (which needs packId > 0) is false whenever
     * packId holds one of them.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_GET_MORE = -1;
    /** Selections that are not filters of a pack: "original" and "get more". */
    public static final int FILTER_ID_SPECIAL_1 = TYPE_NONE;
    public static final int FILTER_ID_SPECIAL_2 = TYPE_GET_MORE;
    public static final int PRODUCT_STATUS_PREMIUM = 1;

    /**
     * groupId and packId are separate fields. The constructor sets only groupId, so packId stays
     * 0, and isRemote stays false, until packId is assigned.
     */
    public int groupId;
    public int packId;
    public String name;
    public int color;
    public int defaultColor;
    public String iconUrl;
    public int freeCount;
    public String productKey;
    public String productId;
    public int productStatus;
    public String previewPhoto;
    public String description;
    public String price;
    public String filterType;
    public boolean free;
    public boolean fromAssets;
    public String config;
    public boolean local;
    public boolean showLoading;
    public int loadingProgress;
    public boolean downloaded;
    public boolean expandable;
    public boolean expanded;
    public boolean visible;
    /**
     * Starts empty. After a parcel read it is replaced by the list that createTypedArrayList
     * builds.
     */
    public ArrayList<FilterBean> filterBeans = new ArrayList<>();

    /**
     * Only the id and the name are set. With productStatus left at 0 a new bean counts as free,
     * unlocked, not remote and downloaded.
     */
    public FilterGroupBean(int groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Booleans come back as a byte, and any
     * nonzero byte means true.
     */
    protected FilterGroupBean(Parcel in) {
        groupId = in.readInt();
        packId = in.readInt();
        name = in.readString();
        color = in.readInt();
        defaultColor = in.readInt();
        iconUrl = in.readString();
        freeCount = in.readInt();
        productKey = in.readString();
        productId = in.readString();
        productStatus = in.readInt();
        previewPhoto = in.readString();
        description = in.readString();
        price = in.readString();
        filterType = in.readString();
        free = in.readByte() != 0;
        fromAssets = in.readByte() != 0;
        config = in.readString();
        local = in.readByte() != 0;
        showLoading = in.readByte() != 0;
        loadingProgress = in.readInt();
        downloaded = in.readByte() != 0;
        expandable = in.readByte() != 0;
        expanded = in.readByte() != 0;
        visible = in.readByte() != 0;
        filterBeans = in.createTypedArrayList(FilterBean.CREATOR);
        // Restores the back-link that FilterBean leaves out of its parcel. Without it, getGroup
        // returns null on the beans of a group read from a parcel.
        for (FilterBean bean : filterBeans) {
            bean.setGroup(this);
        }
    }

    public boolean isPaid() {
        return productStatus == PRODUCT_STATUS_PREMIUM;
    }

    /** Free packs always; premium ones when the product is subscribed or free. */
    public boolean isUnlocked() {
        // The checks run left to right. A free pack is unlocked with no purchase lookup, and a
        // premium pack with an empty productId is also unlocked. For example, productStatus 1 with
        // productId "x" is unlocked only if isSubscribedOrFree("x") is true.
        return !isPaid() || TextUtils.isEmpty(productId) || PurchaseUtilsKt.isSubscribedOrFree(productId);
    }

    /** The premium (VIP) packs of the store's first tab. */
    public boolean isBasic() {
        // isBasic and isAdvanced are exact complements, so each pack falls on exactly one store
        // tab.
        return isPaid();
    }

    /** The free packs of the store's second tab. */
    public boolean isAdvanced() {
        return !isPaid();
    }

    /** A pack served by the server, which has to be downloaded before use. */
    public boolean isRemote() {
        // packId 12 with fromAssets false is remote. The same pack with fromAssets true is not,
        // and packId 0 or -1 never is.
        return !fromAssets && packId > 0;
    }

    public boolean isDownloaded() {
        // A pack that is not remote always counts as downloaded, whatever the flag holds. A remote
        // pack counts only by the flag.
        return downloaded || !isRemote();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeInt(packId);
        dest.writeString(name);
        dest.writeInt(color);
        dest.writeInt(defaultColor);
        dest.writeString(iconUrl);
        dest.writeInt(freeCount);
        dest.writeString(productKey);
        dest.writeString(productId);
        dest.writeInt(productStatus);
        dest.writeString(previewPhoto);
        dest.writeString(description);
        dest.writeString(price);
        dest.writeString(filterType);
        // Each boolean is written as a single byte, 1 or 0, matching the readByte() != 0 reads in
        // the parcel constructor.
        dest.writeByte((byte) (free ? 1 : 0));
        dest.writeByte((byte) (fromAssets ? 1 : 0));
        dest.writeString(config);
        dest.writeByte((byte) (local ? 1 : 0));
        dest.writeByte((byte) (showLoading ? 1 : 0));
        dest.writeInt(loadingProgress);
        dest.writeByte((byte) (downloaded ? 1 : 0));
        dest.writeByte((byte) (expandable ? 1 : 0));
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeByte((byte) (visible ? 1 : 0));
        // The beans are written last, each through its own writeToParcel, which leaves out the
        // group link.
        dest.writeTypedList(filterBeans);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterGroupBean> CREATOR = new Creator<FilterGroupBean>() {
        @Override
        public FilterGroupBean createFromParcel(Parcel in) {
            return new FilterGroupBean(in);
        }

        @Override
        public FilterGroupBean[] newArray(int size) {
            return new FilterGroupBean[size];
        }
    };
}

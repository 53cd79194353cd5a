/*
 * Takes a snapshot of a FilterGroupBean for store rows and cards, copying selected fields under
 * store names: productStatus becomes type, color becomes themeColor, previewPhoto becomes
 * previewUrl and filterType becomes tag. Later changes to the source group's fields are not seen
 * here. The FilterBean objects in the list, however, are the same objects the group holds. The
 * bean parcels its fields in a fixed order that the parcel constructor reads back.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A pack as a store row and card show it; type 1 is a premium pack. */
public class FilterStoreBean implements Parcelable {
    public int packId;
    public String name;
    public String description;
    public String productId;
    /**
     * Copied from productStatus, so 1 here means the same as
     * FilterGroupBean.PRODUCT_STATUS_PREMIUM.
     */
    public int type;
    public int themeColor;
    public String previewUrl;
    /** The server's label: "hot" or "new". */
    public String tag;
    public boolean showLoading;
    public int loadingProgress;
    public ArrayList<FilterBean> filterList = new ArrayList<>();

    public FilterStoreBean(FilterGroupBean groupBean) {
        packId = groupBean.packId;
        name = groupBean.name;
        description = groupBean.description;
        productId = groupBean.productId;
        type = groupBean.productStatus;
        themeColor = groupBean.color;
        previewUrl = groupBean.previewPhoto;
        tag = groupBean.filterType;
        showLoading = groupBean.showLoading;
        loadingProgress = groupBean.loadingProgress;
        // A null source list leaves the empty default list in place.
        if (groupBean.filterBeans != null) {
            // The new ArrayList holds the same FilterBean objects. Adding to or removing from this
            // list leaves the group's list alone, but changes to a bean show on both sides.
            filterList = new ArrayList<>(groupBean.filterBeans);
        }
    }

    protected FilterStoreBean(Parcel in) {
        packId = in.readInt();
        name = in.readString();
        description = in.readString();
        productId = in.readString();
        type = in.readInt();
        themeColor = in.readInt();
        previewUrl = in.readString();
        tag = in.readString();
        showLoading = in.readByte() != 0;
        loadingProgress = in.readInt();
        // Beans read back here have no group. FilterBean does not parcel it, and unlike
        // FilterGroupBean, nothing here links them back.
        filterList = in.createTypedArrayList(FilterBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(packId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(productId);
        dest.writeInt(type);
        dest.writeInt(themeColor);
        dest.writeString(previewUrl);
        dest.writeString(tag);
        dest.writeByte((byte) (showLoading ? 1 : 0));
        dest.writeInt(loadingProgress);
        dest.writeTypedList(filterList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterStoreBean> CREATOR = new Creator<FilterStoreBean>() {
        @Override
        public FilterStoreBean createFromParcel(Parcel in) {
            return new FilterStoreBean(in);
        }

        @Override
        public FilterStoreBean[] newArray(int size) {
            return new FilterStoreBean[size];
        }
    };
}

/*
 * Bundles purchase details (status, name, purchase type, banners, description, price and image
 * URL) and lets them travel between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order. The enum travels as its ordinal,
 * with -1 for null. CREATOR is what the platform uses to rebuild instances.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.PurchaseBannerData;

public class PurchaseInfo implements Parcelable {
    public int status;
    public String name;
    public PurchaseType purchaseType;
    public List<PurchaseBannerData> banners;
    public String description;
    public String price;
    public String imageUrl;

    public PurchaseInfo() {
    }

    /**
     * Order matters: writeToParcel sends the ordinal, so EDIT travels as 25 and HAIR_DYE as 30;
     * inserting or reordering constants changes which constant a given number reads back as.
     */
    public enum PurchaseType {
        ALL_IAP, CELESTIAL, FILTER, FILTER_STORE, FIRM, SCULPT, BOKEH, RELIGHT, ERASER, COLORS, GLITTER, MAKEUP,
        MATTER, HIGHLIGHT, MYLOOK, HOME, POPUP, SETTINGS_BANNER, FEED, ALBUM_REMOVE_AD,
        FEATURE_CARDS, RENEWAL_EXP, SS_REMOVE_AD, ONBOARDING, HOME_VIP_ICON, EDIT, BEAUTY_MAGIC, PICTURE_QUALITY_PRO, MY_KIT, SETTING_REMOVE_AD, HAIR_DYE
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.name);
        // A null list is written with length -1 and read back as null by createTypedArrayList.
        dest.writeTypedList(this.banners);
        dest.writeString(this.description);
        dest.writeString(this.price);
        dest.writeString(this.imageUrl);
        // Null becomes -1, which no ordinal can be.
        dest.writeInt(this.purchaseType == null ? -1 : this.purchaseType.ordinal());
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; any mismatch would shift
     * every read that follows.
     */
    protected PurchaseInfo(Parcel in) {
        this.status = in.readInt();
        this.name = in.readString();
        this.banners = in.createTypedArrayList(PurchaseBannerData.CREATOR);
        this.description = in.readString();
        this.price = in.readString();
        this.imageUrl = in.readString();
        int tmpPurchaseType = in.readInt();
        // A number outside 0..30 would throw ArrayIndexOutOfBoundsException here.
        this.purchaseType = tmpPurchaseType == -1 ? null : PurchaseType.values()[tmpPurchaseType];
    }

    public static final Parcelable.Creator<PurchaseInfo> CREATOR = new Parcelable.Creator<PurchaseInfo>() {
        @Override
        public PurchaseInfo createFromParcel(Parcel source) {
            return new PurchaseInfo(source);
        }

        @Override
        public PurchaseInfo[] newArray(int size) {
            return new PurchaseInfo[size];
        }
    };
}

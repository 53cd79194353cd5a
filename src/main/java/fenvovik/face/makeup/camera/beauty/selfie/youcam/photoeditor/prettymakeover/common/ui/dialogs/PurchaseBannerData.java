/*
 * Writes a purchase-dialog banner's four fields to a Parcel and rebuilds the banner from one.
 * writeToParcel and the Parcel constructor must use the same order: type, videoRes, imageRes, then
 * url.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One banner of a purchase dialog: its type, the help video and picture it shows, and an optional url.
 */
public class PurchaseBannerData implements Parcelable {
    public int type;
    public int videoRes;
    public int imageRes;
    public String url;

    public PurchaseBannerData(int type, int videoRes, int imageRes, String url) {
        this.type = type;
        this.videoRes = videoRes;
        this.imageRes = imageRes;
        this.url = url;
    }

    /**
     * Java evaluates arguments left to right, so the three ints fill type, videoRes and imageRes
     * in read order, then the string fills url; reordering either side silently swaps fields.
     */
    protected PurchaseBannerData(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(videoRes);
        dest.writeInt(imageRes);
        // url may be null; writeString and readString carry a null through unchanged.
        dest.writeString(url);
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling the class.
     */
    public static final Creator<PurchaseBannerData> CREATOR = new Creator<PurchaseBannerData>() {
        @Override
        public PurchaseBannerData createFromParcel(Parcel in) {
            return new PurchaseBannerData(in);
        }

        @Override
        public PurchaseBannerData[] newArray(int size) {
            return new PurchaseBannerData[size];
        }
    };
}

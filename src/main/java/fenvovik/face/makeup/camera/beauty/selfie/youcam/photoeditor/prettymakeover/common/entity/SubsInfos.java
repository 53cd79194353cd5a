package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity;

import c.e.a.c.a.a_2;

/**
 * The server's answer about the user's Google subscription: whether a first payment was made
 * (1) and for which product.
 */
@a_2
public class SubsInfos {
    int firstPaymentStatus;
    String productId;

    public int getFirstPaymentStatus() {
        return firstPaymentStatus;
    }

    public String getProductId() {
        return productId;
    }
}

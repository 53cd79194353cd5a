package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.ads;

/**
 * Answer of PurchaseManager.queryLatestPaidMembership: the newest owned purchase, or the billing
 * response code when there is none.
 */
public interface PurchaseQueryLatestPaidMembershipObserver {
    void onSuccess(String token, String productId, String productName, String orderId, String purchaseTime,
                   String price, String payload, String currency, boolean isAcknowledged);

    void onFailure(int responseCode);
}

package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity;

import java.util.List;

import c.e.a.c.a.a_2;

/** The one-time products the server offers: each SKU id with its product type. */
@a_2
public class InAppPurchaseInfos {
    List<SkuInfoBean> skuList;

    public List<SkuInfoBean> getSkuList() {
        return skuList;
    }

    @a_2
    public static class SkuInfoBean {
        String productId;
        String productType;

        public String getProductId() {
            return productId;
        }

        public String getProductType() {
            return productType;
        }
    }
}

/*
 * Builds lookup tables that turn an enum constant's ordinal into a small case number, so code can
 * branch on the int rather than on the constant. Each array is sized to its enum's full values()
 * length and filled once in the static initializer when the class first loads. Any constant not
 * listed keeps the default 0, so a lookup for it returns 0 rather than a numbered case. One table
 * covers SubscribeGroupComponent.SubscribeType, and three tables with the same contents cover
 * PurchaseInfo.PurchaseType.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.SubscribeGroupComponent;

public final class PurchaseSwitchMaps {
    /**
     * Indexed by SubscribeType.ordinal(); sizing by values().length means a constant added to that
     * enum never overflows the array, though the new constant reads 0 until a line below assigns
     * it.
     */
    public static final int[] $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType =
            new int[SubscribeGroupComponent.SubscribeType.values().length];
    public static final int[] $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType;
    public static final int[] $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$;
    public static final int[] $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$;

    static {
        // Case numbers start at 1 so that 0 stays free for unmapped constants; for example,
        // Subscribe_3 looks up 2 wherever it sits in the enum's declaration order.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType[SubscribeGroupComponent.SubscribeType.Subscribe_1.ordinal()] = 1;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType[SubscribeGroupComponent.SubscribeType.Subscribe_3.ordinal()] = 2;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType[SubscribeGroupComponent.SubscribeType.Subscribe_12.ordinal()] = 3;

        // Same scheme for PurchaseType: RELIGHT, BOKEH, COLORS and SCULPT map to 1 through 4, and
        // any PurchaseType constant not assigned here, such as ALL_IAP, reads 0.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType =
                new int[PurchaseInfo.PurchaseType.values().length];
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.RELIGHT.ordinal()] = 1;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.BOKEH.ordinal()] = 2;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.COLORS.ordinal()] = 3;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.SCULPT.ordinal()] = 4;

        // Holds the same four mappings as the table above but in a separate array, so a write to
        // one table leaves the others unchanged.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$ =
                new int[PurchaseInfo.PurchaseType.values().length];
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.RELIGHT.ordinal()] = 1;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.BOKEH.ordinal()] = 2;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.COLORS.ordinal()] = 3;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.SCULPT.ordinal()] = 4;

        // A third copy of the PurchaseType mappings; changing a case number here without changing
        // the other two tables makes lookups disagree depending on which table is read.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$ =
                new int[PurchaseInfo.PurchaseType.values().length];
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.RELIGHT.ordinal()] = 1;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.BOKEH.ordinal()] = 2;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.COLORS.ordinal()] = 3;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.SCULPT.ordinal()] = 4;
    }
}

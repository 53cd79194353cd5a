/*
 * Provides three lookup tables, each mapping SubscribeGroupComponent.SubscribeType ordinals to
 * case numbers: Subscribe_1 to 1, Subscribe_3 to 2 and Subscribe_12 to 3. All three are filled
 * once in the static initializer on first use of the class, hold the same values, and give 0 for
 * any SubscribeType constant not listed.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.SubscribeGroupComponent;

public final class SubscribeTypeSwitchMap2 {
    /**
     * Sized by values().length so every ordinal is a valid index; this table matches the
     * SubscribeType table in PurchaseSwitchMaps entry for entry but is a separate array.
     */
    public static final int[] $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType =
            new int[SubscribeGroupComponent.SubscribeType.values().length];
    public static final int[] $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType$;
    public static final int[] $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType$$;

    static {
        // Going through ordinal() ties each case number to the constant itself rather than its
        // position, so reordering the enum keeps Subscribe_12 at 3.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType[SubscribeGroupComponent.SubscribeType.Subscribe_1.ordinal()] = 1;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType[SubscribeGroupComponent.SubscribeType.Subscribe_3.ordinal()] = 2;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType[SubscribeGroupComponent.SubscribeType.Subscribe_12.ordinal()] = 3;

        // A separate array with the same three mappings; an edit to one table does not carry over
        // to the others.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType$ =
                new int[SubscribeGroupComponent.SubscribeType.values().length];
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType$[SubscribeGroupComponent.SubscribeType.Subscribe_1.ordinal()] = 1;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType$[SubscribeGroupComponent.SubscribeType.Subscribe_3.ordinal()] = 2;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType$[SubscribeGroupComponent.SubscribeType.Subscribe_12.ordinal()] = 3;

        // Third copy; its numbers must stay in step with the two tables above for every lookup to
        // give the same result.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType$$ =
                new int[SubscribeGroupComponent.SubscribeType.values().length];
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType$$[SubscribeGroupComponent.SubscribeType.Subscribe_1.ordinal()] = 1;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType$$[SubscribeGroupComponent.SubscribeType.Subscribe_3.ordinal()] = 2;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType$$[SubscribeGroupComponent.SubscribeType.Subscribe_12.ordinal()] = 3;
    }
}

/*
 * Builds fixed integer tables that turn enum constants into small case numbers. Each array is as
 * long as its enum's constant list and is indexed by a constant's ordinal(), so a lookup reads
 * array[constant.ordinal()] and gets that constant's number. Six tables cover the purchase-type
 * enum and one covers the subscribe-type enum. All seven are filled in the static initializer when
 * the class is first initialized, and the code shown never writes them again. Numbers are local to
 * each table, so one constant can carry different numbers in different tables, and any constant a
 * table does not list keeps the int default of 0.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;

/**
 * Ordinal lookup tables used by switch statements over purchase and subscribe types.
 */
public final class PurchaseTypeSwitchMap {
    /**
     * Allocated in its declaration rather than in the static block, which then writes 1 to 13 into
     * it. Its length comes from values().length, so there is one slot per purchase-type constant
     * and any constant's ordinal() is a valid index. Because slots are found through ordinal()
     * while the class initializes, reordering the enum constants does not change which number a
     * constant receives.
     */
    public static final int[] $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType = new int[PurchaseInfo.PurchaseType.values().length];
    /**
     * Declared as a blank final, so Java requires exactly one assignment, which the static block
     * makes. It holds the same thirteen constants with the same numbers as the table above, but it
     * is a separate array, so editing either one leaves the other unchanged.
     */
    public static final int[] $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$;
    /**
     * Covers only nine purchase types and orders them differently from the thirteen-entry tables,
     * so its numbers cannot be read against theirs.
     */
    public static final int[] $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$;
    /**
     * Another separate array with the same thirteen constants and the same numbering as the first
     * two purchase-type tables.
     */
    public static final int[] $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$;
    /**
     * The widest purchase-type table, with twenty-nine entries. It mixes the feature constants of
     * the smaller tables with further purchase-type constants.
     */
    public static final int[] $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$;
    /**
     * Twelve entries drawn mostly from the constants that appear only in the widest table. The one
     * exception is HAIR_DYE, which also appears in the thirteen-entry tables.
     */
    public static final int[] $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$$;
    /**
     * Lookup for the separate subscribe-type enum. It has three entries and its numbers have no
     * link to the purchase-type tables.
     */
    public static final int[] $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType;

    static {
        // Worked lookup for this table: CELESTIAL reads 1, and HAIR_DYE reads 13. The numbers run
        // from 1 to 13 without gaps or repeats, so each listed constant maps to exactly one
        // distinct value.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.CELESTIAL.ordinal()] = 1;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.BOKEH.ordinal()] = 2;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.SCULPT.ordinal()] = 3;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.FIRM.ordinal()] = 4;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.RELIGHT.ordinal()] = 5;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.COLORS.ordinal()] = 6;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.ERASER.ordinal()] = 7;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.GLITTER.ordinal()] = 8;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.MAKEUP.ordinal()] = 9;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.HIGHLIGHT.ordinal()] = 10;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.MATTER.ordinal()] = 11;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.FILTER.ordinal()] = 12;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.HAIR_DYE.ordinal()] = 13;
        // Each array must be allocated before its slots are written. Writing into it earlier would
        // hit a field that is still null and throw NullPointerException during class
        // initialization, which would leave the whole class unusable.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$ = new int[PurchaseInfo.PurchaseType.values().length];
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.CELESTIAL.ordinal()] = 1;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.BOKEH.ordinal()] = 2;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.SCULPT.ordinal()] = 3;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.FIRM.ordinal()] = 4;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.RELIGHT.ordinal()] = 5;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.COLORS.ordinal()] = 6;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.ERASER.ordinal()] = 7;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.GLITTER.ordinal()] = 8;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.MAKEUP.ordinal()] = 9;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.HIGHLIGHT.ordinal()] = 10;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.MATTER.ordinal()] = 11;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.FILTER.ordinal()] = 12;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.HAIR_DYE.ordinal()] = 13;
        // Nine-entry table. MAKEUP, HIGHLIGHT, MATTER and HAIR_DYE are not written here, so they
        // read 0, which matches none of the numbers 1 to 9 stored in this table.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$ = new int[PurchaseInfo.PurchaseType.values().length];
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.CELESTIAL.ordinal()] = 1;
        // FIRM gets 2 here and BOKEH gets 4, the reverse of the thirteen-entry tables, where BOKEH
        // is 2 and FIRM is 4. A number taken from one table must never be interpreted with another
        // table.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.FIRM.ordinal()] = 2;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.SCULPT.ordinal()] = 3;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.BOKEH.ordinal()] = 4;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.RELIGHT.ordinal()] = 5;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.COLORS.ordinal()] = 6;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.ERASER.ordinal()] = 7;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.GLITTER.ordinal()] = 8;
        // FILTER is the last entry here with 9, while it gets 12 in the thirteen-entry tables and
        // 25 in the widest one.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.FILTER.ordinal()] = 9;
        // Third array filled with the thirteen-constant numbering. It is written line for line in
        // the same order as the first two, from CELESTIAL = 1 through HAIR_DYE = 13.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$ = new int[PurchaseInfo.PurchaseType.values().length];
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.CELESTIAL.ordinal()] = 1;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.BOKEH.ordinal()] = 2;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.SCULPT.ordinal()] = 3;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.FIRM.ordinal()] = 4;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.RELIGHT.ordinal()] = 5;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.COLORS.ordinal()] = 6;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.ERASER.ordinal()] = 7;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.GLITTER.ordinal()] = 8;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.MAKEUP.ordinal()] = 9;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.HIGHLIGHT.ordinal()] = 10;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.MATTER.ordinal()] = 11;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.FILTER.ordinal()] = 12;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.HAIR_DYE.ordinal()] = 13;
        // The widest table keeps 1 to 9 for CELESTIAL through MAKEUP, the same as the
        // thirteen-entry tables. It then inserts six further constants before HIGHLIGHT, so
        // HIGHLIGHT becomes 16, MATTER 17, FILTER 25 and HAIR_DYE 29. Only the first nine numbers
        // agree with the smaller tables.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$ = new int[PurchaseInfo.PurchaseType.values().length];
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.CELESTIAL.ordinal()] = 1;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.BOKEH.ordinal()] = 2;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.SCULPT.ordinal()] = 3;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.FIRM.ordinal()] = 4;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.RELIGHT.ordinal()] = 5;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.COLORS.ordinal()] = 6;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.ERASER.ordinal()] = 7;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.GLITTER.ordinal()] = 8;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.MAKEUP.ordinal()] = 9;
        // Entries 10 to 15 (MYLOOK, ONBOARDING, HOME, POPUP, SETTINGS_BANNER, FEED) name constants
        // that none of the thirteen-entry or nine-entry tables list, so in those tables they read
        // 0.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.MYLOOK.ordinal()] = 10;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.ONBOARDING.ordinal()] = 11;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.HOME.ordinal()] = 12;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.POPUP.ordinal()] = 13;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.SETTINGS_BANNER.ordinal()] = 14;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.FEED.ordinal()] = 15;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.HIGHLIGHT.ordinal()] = 16;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.MATTER.ordinal()] = 17;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.ALBUM_REMOVE_AD.ordinal()] = 18;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.SS_REMOVE_AD.ordinal()] = 19;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.SETTING_REMOVE_AD.ordinal()] = 20;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.RENEWAL_EXP.ordinal()] = 21;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.HOME_VIP_ICON.ordinal()] = 22;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.FEATURE_CARDS.ordinal()] = 23;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.BEAUTY_MAGIC.ordinal()] = 24;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.FILTER.ordinal()] = 25;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.FILTER_STORE.ordinal()] = 26;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.PICTURE_QUALITY_PRO.ordinal()] = 27;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.MY_KIT.ordinal()] = 28;
        // HAIR_DYE is the highest value at 29. A constant added to the enum without its own line
        // here would read 0 from this table, because the array grows with values().length but
        // nothing writes the new slot.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.HAIR_DYE.ordinal()] = 29;
        // Twelve-entry table. Apart from HAIR_DYE, none of the thirteen feature constants is
        // written here, so CELESTIAL through FILTER all read 0 from this array.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$$ = new int[PurchaseInfo.PurchaseType.values().length];
        // RENEWAL_EXP is 1 here but 21 in the widest table. The number depends only on a
        // constant's position in this list, not on its value elsewhere.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.RENEWAL_EXP.ordinal()] = 1;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.PICTURE_QUALITY_PRO.ordinal()] = 2;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.ALBUM_REMOVE_AD.ordinal()] = 3;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.SS_REMOVE_AD.ordinal()] = 4;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.SETTING_REMOVE_AD.ordinal()] = 5;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.FEED.ordinal()] = 6;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.HOME_VIP_ICON.ordinal()] = 7;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.MY_KIT.ordinal()] = 8;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.SETTINGS_BANNER.ordinal()] = 9;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.POPUP.ordinal()] = 10;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.HOME.ordinal()] = 11;
        // HAIR_DYE closes this table with 12, so the values stay dense from 1 to 12 with no
        // repeats.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.HAIR_DYE.ordinal()] = 12;
        // Sized by the subscribe-type enum's own values().length. The slots follow that enum's
        // ordinals, which are unrelated to the purchase-type ordinals used by the six arrays
        // above.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType = new int[SubscribeGroupComponent.SubscribeType.values().length];
        // The number is the entry's position in this list, not the digit in the constant's name:
        // Subscribe_1 reads 1, Subscribe_3 reads 2 and Subscribe_12 reads 3.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType[SubscribeGroupComponent.SubscribeType.Subscribe_1.ordinal()] = 1;
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType[SubscribeGroupComponent.SubscribeType.Subscribe_3.ordinal()] = 2;
        // Final write of the initializer. After it completes, all seven arrays are non-null and
        // filled, and every constant a table does not list reads 0 from it.
        $SwitchMap$fenvovik$face$makeup$camera$beauty$selfie$youcam$photoeditor$prettymakeover$purchase$view$SubscribeGroupComponent$SubscribeType[SubscribeGroupComponent.SubscribeType.Subscribe_12.ordinal()] = 3;
    }
}

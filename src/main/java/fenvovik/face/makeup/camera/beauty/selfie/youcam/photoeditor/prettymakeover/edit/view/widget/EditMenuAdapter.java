/*
 * Builds and shows a horizontal edit menu. buildItems turns each EditFunc into a MenuItem that
 * carries a red-dot flag and a badge state, and those items are held in the inherited dataList.
 * onBindViewHolder sizes each cell and hands it to bindItem, which sets the icon, title and
 * dividers and then lets setBadge pick the badge from the badge state and a remaining free-use
 * count. Taps return through onClick, which reads the MenuItem from the view's tag and passes its
 * func to the registered listener. refreshRedDots rereads red-dot and unlock status into the
 * existing items and redraws the whole list.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meitu.library.util.display.DensityUtils;
import com.lanvaria.library.common.ui.BaseRecyclerAdapter;

import java.util.ArrayList;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Meri_Add_Wali_Class;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

/**
 * One adapter instance is the click listener for every cell, so onClick can tell cells apart only
 * by the tag that bindItem stores.
 */
public class EditMenuAdapter extends BaseRecyclerAdapter<EditMenuAdapter.MenuItem> implements View.OnClickListener {

    private Context context;

    /**
     * Stays null until setListener is called; while it is null, onClick ignores taps and skips the
     * counter call.
     */
    private OnItemClickListener listener = null;

    /**
     * Set only in the constructor, so it keeps the screen width measured at that moment.
     */
    private int itemWidth = 0;

    Meri_Add_Wali_Class meraAD ;

    /**
     * Declaration order sets menu order, because buildItems walks values() in order. A new value
     * also needs a case in bindItem's switch, or its cell keeps whatever icon and title the
     * recycled holder last showed.
     */
    public enum EditFunc {
        BEAUTY_MAGIC,
        SMOOTH,

        SCULPT,
        BLACK_EYE,
        SCALE,

        HIGHLIGHTER,
        HAIR_DYE,
        RESHAPE,
        MATTE,
        GLITTER,
        HEIGHTEN,
        SKIN
    }

    /**
     * setBadge hides the badge for any badgeState other than STATE_NORMAL or STATE_UNLOCKED.
     */
    public static class MenuItem {
        public static int STATE_NONE = 0; //不显示购买标识
        public static int STATE_NORMAL = 1; //一般状态（未购买）
        public static int STATE_UNLOCKED = 2; //购买过

        EditFunc func;
        public boolean redDot;

        public int badgeState = MenuItem.STATE_NONE;

        public MenuItem(EditFunc func, boolean redDot, int state) {
            this.func = func;
            this.redDot = redDot;

            this.badgeState = state;
        }
    }

    /**
     * The density is cast to int before it is multiplied by 60. On a 1080 px screen at density 3
     * the width is (1080 - 180) / 4.5 = 200 px, and at density 2.75 the margin counts as only 120
     * px.
     */
    public EditMenuAdapter(Context context) {
        super(context);
        this.context = context;

        // calculate the item width to display at least 4 and some portion of 5th on the menu initially
        itemWidth = (int) ((DensityUtils.getScreenWidth(context) - (int) DensityUtils.getDensity(context) * 60) / 4.5F);

        // Created once per adapter and used only in onClick.
        meraAD = new Meri_Add_Wali_Class(context);


    }

    /**
     * Static and builds a fresh list on each call, so every unlock and red-dot flag is read at
     * call time.
     */
    public static ArrayList<MenuItem> buildItems() {
        ArrayList<MenuItem> items = new ArrayList<>();

        for (EditFunc func : EditFunc.values()) {
            // BEAUTY_MAGIC always starts as STATE_NORMAL whatever has been bought; setBadge later
            // decides from its remaining free count whether the badge shows.
            if (func.equals(EditFunc.BEAUTY_MAGIC)) {
                int state = MenuItem.STATE_NORMAL;

                EditMenuAdapter.MenuItem temp = new EditMenuAdapter.MenuItem(
                        func,
                        RedDotManager.RedDotRegistry.shouldShow(RedDot.DotBeauty.BeautyMagic.class),
                        state
                );

                items.add(temp);

            }else if (func.equals(EditFunc.SCULPT)) {

                int state = MenuItem.STATE_NORMAL;
                // SCULPT is checked through isFeatureUnlocked on its PurchaseType, while GLITTER,
                // HIGHLIGHTER and MATTE are checked by product string through hasAccess.
                if (PurchaseUtilsKt.isFeatureUnlocked(PurchaseInfo.PurchaseType.SCULPT)) {
                    state = MenuItem.STATE_UNLOCKED;
                }

                EditMenuAdapter.MenuItem temp = new EditMenuAdapter.MenuItem(
                        func,
                        RedDotManager.RedDotRegistry.shouldShow(RedDot.DotBeauty.Sculpt.class),
                        state
                );

                items.add(temp);
            } else if (false) {
                // disabled branch

                int state = MenuItem.STATE_NORMAL;
                if (PurchaseUtilsKt.hasAccess("firm")) {
                    state = MenuItem.STATE_UNLOCKED;
                }
                EditMenuAdapter.MenuItem temp = new EditMenuAdapter.MenuItem(
                        func, false, state);

                items.add(temp);
            } else if (func.equals(EditFunc.HIGHLIGHTER)) {
                // HIGHLIGHTER and MATTE are left out entirely when advanced effects are off, so
                // the menu has 10 or 12 items and list positions don't match enum ordinals.
                if (DialogUtil.isAdvancedEffectsEnabled()) {

                    int state = MenuItem.STATE_NORMAL;
                    if (PurchaseUtilsKt.hasAccess("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_highlight")) {
                        state = MenuItem.STATE_UNLOCKED;
                    }
                    EditMenuAdapter.MenuItem temp = new EditMenuAdapter.MenuItem(
                            func, false, state);

                    items.add(temp);
                }
            }else if (func.equals(EditFunc.MATTE)) {
                if (DialogUtil.isAdvancedEffectsEnabled()) {

                    int state = MenuItem.STATE_NORMAL;
                    if (PurchaseUtilsKt.hasAccess("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_matter")) {
                        state = MenuItem.STATE_UNLOCKED;
                    }
                    EditMenuAdapter.MenuItem temp = new EditMenuAdapter.MenuItem(
                            func, false, state);

                    items.add(temp);
                }
            }else if (func.equals(EditFunc.GLITTER)) {


                int state = MenuItem.STATE_NORMAL;
                if (PurchaseUtilsKt.hasAccess("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_glitter")) {
                    state = MenuItem.STATE_UNLOCKED;
                }
                EditMenuAdapter.MenuItem temp = new EditMenuAdapter.MenuItem(
                        func, false, state);

                items.add(temp);
            } else {
                // SMOOTH, BLACK_EYE, SCALE, HAIR_DYE, RESHAPE, HEIGHTEN and SKIN land here with no
                // badge and no red dot; only refreshRedDots can later set HAIR_DYE's dot.
                items.add(new MenuItem(func, false, MenuItem.STATE_NONE));

            }
        }
        return items;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * res holds the remaining free-use count for paid features and stays 0 for the rest; setBadge
     * reads it only when the item is STATE_NORMAL.
     */
    private void bindItem(MenuViewHolder holder, final int position) {

        MenuItem d = dataList.get(position);

        if (d.redDot) {
            holder.redDotView.setVisibility(View.VISIBLE);
        } else {
            holder.redDotView.setVisibility(View.GONE);
        }

        // onClick finds the item through this tag, so it is reset on every bind and a recycled
        // view reports the func it now shows.
        holder.itemView.setTag(d);
        holder.itemView.setOnClickListener(this);

        int res = 0;

        switch (d.func) {
            case BEAUTY_MAGIC:
                holder.icon.setImageResource(R.drawable.ic_main_beauty_magic_normal);
                holder.title.setText(R.string.edit_main_beauty_magic);
                // Dividers are only ever made visible here; onBindViewHolder hides them first so a
                // recycled cell doesn't keep another item's divider.
                holder.headDividerRight.setVisibility(View.VISIBLE);

                res = PurchaseUtilsKt.getRemainingFreeCount(PurchaseInfo.PurchaseType.BEAUTY_MAGIC, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_beautymagic");

                break;

            case SMOOTH:
                holder.icon.setImageResource(R.drawable.ic_smooth_close);
                holder.title.setText(R.string.edit_main_smooth);

                holder.headDividerLeft.setVisibility(View.VISIBLE);
                break;

            case BLACK_EYE:
                holder.icon.setImageResource(R.drawable.ic_main_black_eye_normal);
                holder.title.setText(R.string.edit_main_black_eye);
                break;

            case SKIN:
                holder.icon.setImageResource(R.drawable.ic_main_skin_normal);
                holder.title.setText(R.string.edit_main_skin);
                break;
            case SCALE:
                holder.icon.setImageResource(R.drawable.ic_main_scale_normal);
                holder.title.setText(R.string.edit_main_resize);
                break;

            case HIGHLIGHTER:
                holder.icon.setImageResource(R.drawable.ic_highlighter_default);
                holder.title.setText(R.string.edit_beauty_glow);

                res = PurchaseUtilsKt.getRemainingFreeCount(PurchaseInfo.PurchaseType.HIGHLIGHT, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_highlight");
                break;

            case RESHAPE:
                holder.icon.setImageResource(R.drawable.ic_main_reshape_normal);
                holder.title.setText(R.string.edit_main_reshape);
                break;

            case MATTE:
                holder.icon.setImageResource(R.drawable.ic_main_matte_normal);
                holder.title.setText(R.string.edit_beauty_matte);

                res = PurchaseUtilsKt.getRemainingFreeCount(PurchaseInfo.PurchaseType.MATTER, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_matter");
                break;

            case GLITTER:
                holder.icon.setImageResource(R.drawable.ic_glitters_default);
                holder.title.setText(R.string.edit_main_glitter);

                res = PurchaseUtilsKt.getRemainingFreeCount(PurchaseInfo.PurchaseType.GLITTER, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_glitter");
                break;

            case HEIGHTEN:
                holder.icon.setImageResource(R.drawable.ic_main_heighten_normal);
                holder.title.setText(R.string.edit_main_heighten);
                break;

            case HAIR_DYE:
                holder.icon.setImageResource(R.drawable.ic_main_hair_dye_normal);
                holder.title.setText(R.string.edit_main_hair_dye);
                break;

            case SCULPT:
                holder.icon.setImageResource(R.drawable.ic_main_sculpt_normal);
                holder.title.setText(R.string.edit_main_sculpt);
                // SCULPT passes its enum name as the second argument where the other paid cases
                // pass a product string.
                res = PurchaseUtilsKt.getRemainingFreeCount(PurchaseInfo.PurchaseType.SCULPT, PurchaseInfo.PurchaseType.SCULPT.name());
                break;

        }


        setBadge(holder.purchaseBadge, d, res);

    }


    /**
     * The holder cast needs holders from onCreateViewHolder, and the LayoutParams cast needs
     * rl_edit_menu_item to sit inside a RelativeLayout, or the bind throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder vh = (MenuViewHolder) holder;
        ((RelativeLayout.LayoutParams)vh.itemLayout.getLayoutParams()).width = itemWidth;
        vh.position = position;

        // Red dot and dividers are reset on every bind because bindItem only ever turns them on,
        // never off, except the red dot.
        vh.redDotView.setVisibility(View.GONE);
        vh.headDividerLeft.setVisibility(View.GONE);
        vh.headDividerRight.setVisibility(View.GONE);
        bindItem(vh, position);
    }

    /**
     * Views are looked up once per holder; each id has to exist in item_edit_menu, or the later
     * visibility and image calls hit a null view.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private ImageView icon;
        private TextView title;
        private View redDotView;
        private ImageView headDividerLeft;
        private ImageView headDividerRight;
        private ImageView purchaseBadge;

        private int position;

        public MenuViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.rl_edit_menu_item);
            icon = itemView.findViewById(R.id.iv_edit_menu_icon);
            title = itemView.findViewById(R.id.tv_filter);

            headDividerLeft = itemView.findViewById(R.id.iv_head_divider_left);
            headDividerRight = itemView.findViewById(R.id.iv_head_divider_right);

            purchaseBadge = itemView.findViewById(R.id.iv_purchase_identify);

            redDotView = itemView.findViewById(R.id.iv_red_dot);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_menu, null);
        return new MenuViewHolder(view);
    }


    @Override
    public void onClick(View v) {
        // The tag is the MenuItem stored by bindItem; a view without one yields null and the tap
        // is dropped.
        MenuItem d = (MenuItem)v.getTag();

        if (d != null && listener != null) {
            listener.onItemClick(d.func);

            // Runs only after the listener has received the func, and not at all when the tap is
            // dropped.
            meraAD.ADD_Chalao_Counter3();

        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(EditFunc func);
    }

    /**
     * Updates existing items in place and never adds or removes any, so the set of items chosen by
     * buildItems stays as it was.
     */
    public void refreshRedDots() {

        for (MenuItem item : dataList) {
            // BEAUTY_MAGIC gets only its red dot refreshed; its badge state stays as buildItems
            // set it.
            if (item.func.equals(EditFunc.BEAUTY_MAGIC)) {

                boolean redDot = RedDotManager.RedDotRegistry.shouldShow(RedDot.DotBeauty.BeautyMagic.class);

                item.redDot = redDot;

                continue;
            }
            // SCULPT is the only item whose red dot and badge state are both refreshed here.
            if (item.func.equals(EditFunc.SCULPT)) {
                boolean purchased = PurchaseUtilsKt.isFeatureUnlocked(PurchaseInfo.PurchaseType.SCULPT);
                boolean redDot = RedDotManager.RedDotRegistry.shouldShow(RedDot.DotBeauty.Sculpt.class);

                item.redDot = redDot;
                item.badgeState = purchased ? MenuItem.STATE_UNLOCKED : MenuItem.STATE_NORMAL;
                continue;
            }
            if (false) {
                // disabled branch
                boolean purchased = PurchaseUtilsKt.hasAccess("firm");
                item.badgeState = purchased ? MenuItem.STATE_UNLOCKED : MenuItem.STATE_NORMAL;
            } else if (item.func.equals(EditFunc.GLITTER)) {
                boolean purchased = PurchaseUtilsKt.hasAccess("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_glitter");
                item.badgeState = purchased ? MenuItem.STATE_UNLOCKED : MenuItem.STATE_NORMAL;
            } else if (item.func.equals(EditFunc.HIGHLIGHTER)) {
                boolean purchased = PurchaseUtilsKt.hasAccess("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_highlight");
                item.badgeState = purchased ? MenuItem.STATE_UNLOCKED : MenuItem.STATE_NORMAL;
            } else if (item.func.equals(EditFunc.MATTE)) {
                boolean purchased = PurchaseUtilsKt.hasAccess("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_matter");
                item.badgeState = purchased ? MenuItem.STATE_UNLOCKED : MenuItem.STATE_NORMAL;
            } else if (item.func.equals(EditFunc.HAIR_DYE)) {

                // HAIR_DYE has no badge, so its red dot is all that changes, and this is the only
                // place that dot can turn on.
                boolean res = RedDotManager.RedDotRegistry.shouldShow(RedDot.DotBeauty.HairDye.class);

                item.redDot = res;
            }
        }
        // Rebinds every cell because any item may have changed, and bindItem then fetches fresh
        // free-use counts for the badges.
        notifyDataSetChanged();
    }

    /**
     * Worked trace: GLITTER not yet unlocked with res 3 shows the three-use badge, and with res 0
     * or 9 it shows the plain paid badge. BEAUTY_MAGIC with res 0 hides the badge. Any unlocked
     * item shows the unlocked badge whatever res is.
     */
    private void setBadge(ImageView badgeView, MenuItem d, int res) {

        if (d.badgeState == MenuItem.STATE_NORMAL) {

            // Only BEAUTY_MAGIC is hidden when its count is zero or below; other paid items stay
            // visible and fall through to the default image.
            if (d.func == EditFunc.BEAUTY_MAGIC && res <= 0) {
                badgeView.setVisibility(View.GONE);
            } else  {
                badgeView.setVisibility(View.VISIBLE);
            }

            // Counts 1 to 7 have their own images; 0, negatives and anything above 7 all use the
            // default one.
            switch (res) {
                case 1:
                    // set 1 usage
                    badgeView.setImageResource(R.drawable.badge_iap_1_x_use_large);
                    break;
                case 2:
                    // set 2 usage
                    badgeView.setImageResource(R.drawable.badge_iap_2_x_uses_large);
                    break;
                case 3:
                    // set 3 usage
                    badgeView.setImageResource(R.drawable.badge_iap_3_x_uses_large);
                    break;
                case 4:
                    // set 4 usage
                    badgeView.setImageResource(R.drawable.badge_iap_4_x_uses_large);
                    break;
                case 5:
                    // set 5 usage
                    badgeView.setImageResource(R.drawable.badge_iap_5_x_uses_large);
                    break;
                case 6:
                    // set 6 usage
                    badgeView.setImageResource(R.drawable.badge_iap_6_x_uses_large);
                    break;
                case 7:
                    // set 7 usage
                    badgeView.setImageResource(R.drawable.badge_iap_7_x_uses_large);
                    break;

                default:
                    badgeView.setImageResource(R.drawable.badge_iap_large);
                    break;
            }

        } else if (d.badgeState == MenuItem.STATE_UNLOCKED ) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setImageResource(R.drawable.badge_iap_unlocked_large);
        } else {
            // STATE_NONE or any other value hides the badge, which also clears a badge left on a
            // recycled view.
            badgeView.setVisibility(View.GONE);
        }
    }
}

/*
 * Feeds a RecyclerView of makeup presets from a MakeupBean list, drawing each cell as one of three
 * kinds picked by makeup id: -1 for the none entry, -100 for the customised look, and anything
 * else for a downloadable preset with preview, download progress and badges. The host sets items
 * and a listener, then moves the highlight with setSelectedPosition, which rebinds every cell.
 * Badge state is read from the red-dot registry and the purchase helpers at bind time. Taps go
 * back to the host through OnMakeupSelectListener, from each cell root and from the look's edit
 * icon.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.lanvaria.library.imageloader.ImageLoader;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeUpManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class MakeUpEffectAdapter extends RecyclerView.Adapter {
    private static final String TAG = "MakeUpEffectAdapter";
    /**
     * Used only for resources, colours and strings, while binding.
     */
    private Context context;
    private List<MakeupBean> items = new ArrayList<>();
    /**
     * Index into items, not a makeup id; it starts at 0, so the first entry is highlighted until
     * the host moves it.
     */
    private int selectedPosition = 0;
    private OnMakeupSelectListener listener;
    /**
     * Set by setShowMyLook; when true, the selected cell also shows myLookEditIcon with the
     * listener's icon.
     */
    private boolean hasMyLook;

    public MakeUpEffectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null only for a null or empty list; pos goes straight to the list, so the caller
     * keeps it in range.
     */
    private MakeupBean getItem(int pos) {
        if (items != null && !items.isEmpty()) {
            return items.get(pos);
        }
        return null;
    }


    public MakeupBean getFirstItem() {
        if (items != null && items.size() > 0) {
            return items.get(0);
        }
        return null;
    }

    /**
     * notifyDataSetChanged rebinds every cell, which clears the stroke and colour on the
     * previously selected cell as well as setting them on the new one.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Items is null after clear, so the count drops to 0 there.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MakeupItemViewHolder) {
            MakeupItemViewHolder makeupViewHolder = (MakeupItemViewHolder) holder;
            final MakeupBean bean = items.get(position);
            // Reset first because holders are reused; only the selected cell, with hasMyLook set
            // and a listener present, turns it back on.
            makeupViewHolder.myLookEditIcon.setVisibility(View.GONE);
            if (selectedPosition == position) {
                if (hasMyLook && listener != null) {
                    makeupViewHolder.myLookEditIcon.setVisibility(View.VISIBLE);
                    makeupViewHolder.myLookEditIcon.setImageResource(listener.getIconResId());
                }
                makeupViewHolder.selectedStroke.setVisibility(View.VISIBLE);
                makeupViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_ff813c));
            } else {
                makeupViewHolder.selectedStroke.setVisibility(View.INVISIBLE);
                makeupViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_common_text));
            }
            // -1 is the "none" entry, -100 the custom "my look" entry
            if (-1 == bean.getMakeupId()) {
                // bindNone hides the red dot and purchase badge itself, so this path skips
                // bindBadges.
                bindNone(makeupViewHolder);
            } else if (-100 == bean.getMakeupId()) {
                bindMyLook(makeupViewHolder, bean);
                bindBadges(makeupViewHolder, bean);
            } else {
                bindMakeup(makeupViewHolder, bean);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder keeps the listener it is given here, so a later setListener does not reach
        // root taps on existing holders, while bind-time icons and edit-icon taps read the field
        // afresh.
        return new MakeupItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_make_up_effect_item, parent, false), listener);
    }

    public void setShowMyLook(boolean myLook) {
        this.hasMyLook = myLook;
        // Only acts with at least two entries and always edits index 1: true removes whatever sits
        // there, false inserts the manager's my-look bean there. Nothing notifies the view, so the
        // change shows on the next rebind, such as a setSelectedPosition call.
        if (items.size() > 1) {
            if (myLook) {
                items.remove(1);
            } else {
                items.add(1, MakeUpManager.getInstance().getMyLookMakeup());
            }
        }
    }

    private void bindMyLook(MakeupItemViewHolder holder, final MakeupBean bean) {
        ViewGroup.LayoutParams layoutParams = holder.rootLayout.getLayoutParams();
        // The width is set on every bind because a reused holder may last have been a none cell,
        // which uses 48 instead of 81.
        layoutParams.width = com.meitu.library.d.g.a_2.b(81.0F);
        holder.rootLayout.setLayoutParams(layoutParams);

        holder.downIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.downBackground.setVisibility(View.GONE);
        holder.nameText.setText(context.getResources().getString(R.string.makeup_customization_my_look));
        holder.editIcon.setVisibility(View.VISIBLE);
        // Reads the listener field when tapped, not when bound; the dot is hidden at once and
        // recorded as read in the registry before the host is told.
        holder.editIcon.setOnClickListener(view -> {
            if (bean != null && bean.isNew()) {
                holder.redDot.setVisibility(View.GONE);
                RedDotManager.RedDotRegistry.markRead(bean.getMakeupName());
            }
            if (listener != null) {
                listener.onMyLookClick();
            }
        });

        // The look shows a fixed profile drawable in noneIcon instead of a loaded preview.
        holder.previewImage.setVisibility(View.GONE);
        holder.noneIcon.setVisibility(View.VISIBLE);
        holder.noneIcon.setImageResource(R.drawable.custom_makeup_profile);
    }

    private void bindMakeup(MakeupItemViewHolder holder, MakeupBean bean) {
        ViewGroup.LayoutParams layoutParams = holder.rootLayout.getLayoutParams();
        layoutParams.width = com.meitu.library.d.g.a_2.b(81.0F);
        holder.rootLayout.setLayoutParams(layoutParams);

        holder.previewImage.setVisibility(View.VISIBLE);
        holder.noneIcon.setVisibility(View.GONE);
        holder.editIcon.setVisibility(View.GONE);
        holder.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);

        Integer placeholder = R.drawable.ic_effect_selfiecity;
        if (!TextUtils.isEmpty(bean.getPreviewPhoto())) {
            if(URLUtil.isHttpUrl(bean.getPreviewPhoto()) || URLUtil.isHttpsUrl(bean.getPreviewPhoto())){
                ImageLoader.getInstance().loadUrl(holder.previewImage.getContext(), holder.previewImage,
                        bean.getPreviewPhoto(), placeholder, placeholder);
            }else{
                Uri uri = Uri.parse(bean.getPreviewPhoto());
                ImageLoader.getInstance().loadUri(holder.previewImage.getContext(), holder.previewImage, uri, placeholder, placeholder);
            }
        } else {
            // An empty preview still calls loadUrl, with an empty string and the placeholder,
            // instead of skipping the load.
            ImageLoader.getInstance().loadUrl(holder.previewImage.getContext(), holder.previewImage, "", placeholder, placeholder);
        }

        holder.nameText.setText(bean.getMakeupName());
        if (bean.isDownloaded()) {
            holder.downIcon.setVisibility(View.GONE);
        } else {
            holder.downIcon.setVisibility(View.VISIBLE);
        }
        // A running download overrides the download icon. Example: downloading at 40 shows the bar
        // at 40 and hides the icon; at 100 the bar and background hide and the icon follows
        // isDownloaded alone.
        if (bean.isDownloading() && bean.getDownloadProgress() != 100) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(bean.getDownloadProgress());
            holder.downBackground.setVisibility(View.VISIBLE);
            holder.downIcon.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.downBackground.setVisibility(View.GONE);
        }
        bindBadges(holder, bean);
    }

    /**
     * Set this before the first layout, since holders copy the listener when they are created.
     */
    public void setListener(OnMakeupSelectListener listener) {
        this.listener = listener;
    }

    private void bindNone(MakeupItemViewHolder holder) {
        holder.previewImage.setVisibility(View.GONE);
        holder.editIcon.setVisibility(View.GONE);
        holder.noneIcon.setVisibility(View.VISIBLE);
        holder.noneIcon.setImageResource(R.drawable.makeup_none);
        holder.nameText.setText(context.getResources().getString(R.string.makeup_none));
        holder.downIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.downBackground.setVisibility(View.GONE);
        holder.purchaseBadge.setVisibility(View.GONE);
        holder.redDot.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = holder.rootLayout.getLayoutParams();
        // Narrower cell for the none entry; the other two bind paths set the wider value back.
        layoutParams.width = com.meitu.library.d.g.a_2.b(48.0F);
        holder.rootLayout.setLayoutParams(layoutParams);
    }

    /**
     * Linear scan returning the first entry with that id, or null; with duplicate ids, later ones
     * are never returned.
     */
    public MakeupBean getItemById(int id) {

        if (items != null && !items.isEmpty()) {
            for (MakeupBean item : items) {
                if (item.getMakeupId() == id) {
                    return item;
                }
            }
        }
        return null;
    }

    private void bindBadges(MakeupItemViewHolder holder, MakeupBean bean) {
        // The dot needs both the bean's new flag and the registry's answer for that makeup name.
        if (bean.isNew() && RedDotManager.RedDotRegistry.shouldShow(bean.getMakeupName())) {
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.redDot.setVisibility(View.GONE);
        }

        // Only subscription items get a purchase badge; the rest hide it.
        if (bean.isSubStatus()) {
            bindPurchaseBadge(bean.getMakeupName(), holder);
        } else {
            holder.purchaseBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves items null, not empty: afterwards getItemCount returns 0 and setItems adds nothing,
     * so the adapter stays empty.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
        items = null;
    }

    private void bindPurchaseBadge(String name, MakeupItemViewHolder holder) {
        // Once this method runs, the badge is always visible. Unlocked wins over any count;
        // otherwise a free count from 1 to 7 picks its own badge, for example 3 shows the
        // three-uses badge, and any other count, such as 0 or 8, falls to the plain purchase
        // badge.
        if (PurchaseUtilsKt.isSubscribedOrFree(name)) {
            holder.purchaseBadge.setImageResource(R.drawable.badge_iap_unlocked_large);
            holder.purchaseBadge.setVisibility(View.VISIBLE);
        } else if (PurchaseUtilsKt.getFreeCount(name) == 7) {
            holder.purchaseBadge.setImageResource(R.drawable.badge_iap_7_x_uses_large);
            holder.purchaseBadge.setVisibility(View.VISIBLE);
        } else if (PurchaseUtilsKt.getFreeCount(name) == 6) {
            holder.purchaseBadge.setImageResource(R.drawable.badge_iap_6_x_uses_large);
            holder.purchaseBadge.setVisibility(View.VISIBLE);
        } else if (PurchaseUtilsKt.getFreeCount(name) == 5) {
            holder.purchaseBadge.setImageResource(R.drawable.badge_iap_5_x_uses_large);
            holder.purchaseBadge.setVisibility(View.VISIBLE);
        } else if (PurchaseUtilsKt.getFreeCount(name) == 4) {
            holder.purchaseBadge.setImageResource(R.drawable.badge_iap_4_x_uses_large);
            holder.purchaseBadge.setVisibility(View.VISIBLE);
        } else if (PurchaseUtilsKt.getFreeCount(name) == 3) {
            holder.purchaseBadge.setImageResource(R.drawable.badge_iap_3_x_uses_large);
            holder.purchaseBadge.setVisibility(View.VISIBLE);
        } else if (PurchaseUtilsKt.getFreeCount(name) == 2) {
            holder.purchaseBadge.setImageResource(R.drawable.badge_iap_2_x_uses_large);
            holder.purchaseBadge.setVisibility(View.VISIBLE);
        } else if (PurchaseUtilsKt.getFreeCount(name) == 1) {
            holder.purchaseBadge.setImageResource(R.drawable.badge_iap_1_x_use_large);
            holder.purchaseBadge.setVisibility(View.VISIBLE);
        } else {
            holder.purchaseBadge.setImageResource(R.drawable.badge_iap_large);
            holder.purchaseBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches on makeup id, not object identity, and returns the first index found, or -1 for no
     * match or an empty list; the result suits setSelectedPosition.
     */
    public int indexOf(MakeupBean bean) {
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getMakeupId() == bean.getMakeupId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Copies the given entries into the adapter's own list instead of keeping the reference; there
     * is no notify call here.
     */
    public void setItems(List<MakeupBean> items) {
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    /**
     * Resolves the stored index against the current list, so an insert or removal at index 1 by
     * setShowMyLook changes which bean comes back unless the position is reset.
     */
    public MakeupBean getSelectedItem() {
        return getItem(selectedPosition);
    }

    /**
     * Looks up the cell's views once and handles taps on the root layout.
     */
    private class MakeupItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View rootLayout;
        TextView nameText;
        ImageView noneIcon, previewImage, selectedStroke, downIcon, newIcon, purchaseBadge, redDot, editIcon, myLookEditIcon;
        View downBackground;
        ProgressBar progressBar;
        OnMakeupSelectListener listener;

        MakeupItemViewHolder(View itemView, OnMakeupSelectListener listener) {
            super(itemView);
            this.listener = listener;
            rootLayout = itemView.findViewById(R.id.rl_item);
            nameText = itemView.findViewById(R.id.tv_makeup_item_name);
            noneIcon = itemView.findViewById(R.id.iv_makeup_item_none);
            previewImage = itemView.findViewById(R.id.iv_makeup_item_header);
            selectedStroke = itemView.findViewById(R.id.iv_makeup_item_stroke);
            progressBar = itemView.findViewById(R.id.progress_bar);
            downIcon = itemView.findViewById(R.id.iv_down);
            newIcon = itemView.findViewById(R.id.iv_new);
            downBackground = itemView.findViewById(R.id.bg_down);
            purchaseBadge = itemView.findViewById(R.id.iv_makeup_purchase);
            redDot = itemView.findViewById(R.id.iv_makeupred_dot);
            editIcon = itemView.findViewById(R.id.iv_custom_makeup_edit);
            myLookEditIcon = itemView.findViewById(R.id.iv_my_look_edit_part);
            rootLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Skips taps while the holder has no adapter position, for example during removal;
                // none and my-look cells also reach onMakeupClick from here.
                if (!items.isEmpty() && getPosition() != RecyclerView.NO_POSITION) {
                    MakeupBean bean = items.get(getPosition());
                    // Clears the red dot before notifying, as the edit-icon path does.
                    if (bean != null && bean.isNew()) {
                        redDot.setVisibility(View.GONE);
                        RedDotManager.RedDotRegistry.markRead(bean.getMakeupName());
                    }
                    listener.onMakeupClick(bean);
                }
            }
        }
    }

    /**
     * Implemented by the host: onMakeupClick for any cell tap, onMyLookClick for the look's edit
     * icon, and getIconResId for the icon on the selected cell when the my-look flag is set.
     */
    public interface OnMakeupSelectListener {


        void onMakeupClick(MakeupBean bean);

        void onMyLookClick();

        int getIconResId();
    }
}

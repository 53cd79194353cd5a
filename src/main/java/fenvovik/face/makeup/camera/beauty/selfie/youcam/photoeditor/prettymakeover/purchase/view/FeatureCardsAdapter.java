/*
 * Feeds the pay page's card strip: one list of cards is presented as LOOPS back-to-back copies.
 * Every adapter position is mapped back to a real card by taking the position modulo the list
 * size. Binding copies the card's image, icon and texts into the holder's cached views. It also
 * attaches a click handler that passes that card to the optional listener. For example, with 3
 * cards the strip has 60 positions, and position 47 shows card 47 % 3 = 2, the third one.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.FeatureCardInfo;

/**
 * The feature cards of the pay page's auto-scrolling strip. The cards repeat (LOOPS times) so the
 * strip keeps scrolling; a tap reports the card's feature.
 */
public class FeatureCardsAdapter extends RecyclerView.Adapter<FeatureCardsAdapter.CardHolder> {
    /**
     * Multiplies the item count; a larger value lets the strip scroll longer before reaching its
     * end.
     */
    private static final int LOOPS = 20;

    public interface OnItemClickListener {
        void onItemClick(FeatureCardInfo info);
    }

    private final ArrayList<FeatureCardInfo> infos;
    /**
     * Optional: while it is null, taps on cards do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public FeatureCardsAdapter(ArrayList<FeatureCardInfo> infos) {
        this.infos = infos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** The card shown at an adapter position. */
    public FeatureCardInfo getItem(int position) {
        // RecyclerView binds only positions below getItemCount, which is 0 for an empty list, so
        // binding never reaches this modulo with a zero size; a direct call on an empty list would
        // divide by zero.
        return infos.get(position % infos.size());
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feature_card, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        // Captured as final so the click handler reports the card bound at this position, even
        // after the holder is reused.
        final FeatureCardInfo info = getItem(position);
        holder.image.setImageResource(info.getImage());
        holder.icon.setImageResource(info.getIcon());
        holder.groupName.setText(info.getGroupName());
        holder.cardName.setText(info.getCardName());
        // The listener is read at tap time, so one set after binding still receives taps.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no items instead of failing.
        return infos == null ? 0 : infos.size() * LOOPS;
    }

    /**
     * Looks up the four views once per inflated card so binding does no further findViewById
     * calls.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView icon;
        final TextView groupName;
        final TextView cardName;

        CardHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.feature_card_image);
            icon = itemView.findViewById(R.id.feature_card_icon);
            groupName = itemView.findViewById(R.id.feature_card_group);
            cardName = itemView.findViewById(R.id.feature_card_name);
        }
    }
}

/*
 * Binds a list of kit function models to menu tiles in a RecyclerView, each tile sized to a fixed
 * share of the screen width. Filter and makeup models carry string ids that are parsed to
 * integers. A click stores that integer in selectedId, passes the item to the listener and, in
 * FILTER or MAKEUP mode, rebinds the whole list so each tile works out again whether it is the
 * selected one. Icons load by model type: filter thumbnails, makeup thumbnails from a resource, a
 * web URL or a URI, and drawables for retouch and tools. Each tile also gets a purchase badge and
 * dims while pressed.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.lanvaria.library.common.ui.BaseRecyclerAdapter;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.imageloader.ImageLoader;
import com.lanvaria.library.imageloader.glide.ImageRequestBuilder;
import com.lanvaria.library.imageloader.glide.ImageRequests;
import com.meitu.library.util.display.DensityUtils;

import androidx.annotation.NonNull;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.FilterFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.MakeupFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.MagicFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.RetouchFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools.ToolsFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitMenuFragment;

public class MyKitMenuAdapter extends BaseRecyclerAdapter<BaseFunctionModel> {

  /**
   * Stays null until setItemClickListener is called; while it is null a click changes nothing, not
   * even the selection.
   */
  private MyKitItemClickListener itemClickListener = null;
  private MyKitMenuFragment.DisplayTypeEnum displayType;
  private int itemWidth = 0;
  private int thumbSize;
  private int iconSize;
  /**
   * Numeric id of the selected filter or makeup item, -1 when none; it is set by clicks or
   * setSelectedId and read during binding.
   */
  private int selectedId = -1;

  public MyKitMenuAdapter(Context context,
      MyKitMenuFragment.DisplayTypeEnum displayType) {
    super(context);
    this.displayType = displayType;
    // Subtracts 60 times the density, truncated to an int first, from the screen width and divides
    // by 4.5. For example, a 1080 px screen at density 3.0 gives (1080 - 180) / 4.5 = 200 px,
    // while density 2.75 truncates to 2 and gives (1080 - 120) / 4.5 ≈ 213 px.
    itemWidth = (int) (((DensityUtils.getScreenWidth(context)
        - (int) DensityUtils.getDensity(context) * 60) / 4.5F));
    // Filter and makeup images use the larger thumbnail size, and retouch and tools drawables use
    // the smaller icon size; both are converted from dp.
    thumbSize = DensityUtils.dpToPx(context, 36F);
    iconSize = DensityUtils.dpToPx(context, 30F);
  }

  private void bindItem(final MyKitViewHolder holder, int position) {
    final BaseFunctionModel model = dataList.get(position);
    holder.titleView.setText(model.getFunctionName(context));

    // selectedId changes only for filter and makeup models and is set before the listener runs;
    // the list is refreshed after it. A non-numeric id throws before the listener is called, so
    // that click only prints a stack trace.
    holder.itemView.setOnClickListener(view -> {
      if (itemClickListener != null) {
        try {
          if (model instanceof FilterFunctionModel) {
            selectedId = Integer.parseInt(((FilterFunctionModel) model).id);
          } else if (model instanceof MakeupFunctionModel) {
            selectedId = Integer.parseInt(((MakeupFunctionModel) model).id);
          }
          itemClickListener.onMyKitItemClick(position, model);
          if (displayType == MyKitMenuFragment.DisplayTypeEnum.FILTER
              || displayType == MyKitMenuFragment.DisplayTypeEnum.MAKEUP) {
            //用来刷新选中效果
            notifyDataSetChanged();
          }
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
    });

    // A recycled holder may still carry the pressed alpha, so each bind resets it to fully opaque.
    holder.setItemAlpha(1);
    // Dims the tile to 0.7 on press and restores it on release or cancel; returning false leaves
    // the event unconsumed, so the click listener still fires.
    holder.itemView.setOnTouchListener((view, motionEvent) -> {
      if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
        holder.setItemAlpha(0.7f);
      } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
          || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
        holder.setItemAlpha(1);
      }
      return false;
    });

    if (model instanceof FilterFunctionModel) {
      FilterFunctionModel filterModel = (FilterFunctionModel) model;
      loadFilterImage(holder.iconView, filterModel);

      // A tile is highlighted only when the adapter is in the matching display mode and its parsed
      // id equals selectedId; in MAKEUP mode, for example, a filter tile is never highlighted.
      int id = Integer.parseInt(filterModel.id);
      holder.setSelectedBackground(context,
          displayType == MyKitMenuFragment.DisplayTypeEnum.FILTER
              && id == selectedId);
    } else if (model instanceof MakeupFunctionModel) {
      MakeupFunctionModel makeupModel = (MakeupFunctionModel) model;
      loadMakeupImage(holder.iconView, makeupModel);
      int id = Integer.parseInt(makeupModel.id);
      holder.setSelectedBackground(context,
          displayType == MyKitMenuFragment.DisplayTypeEnum.MAKEUP && id == selectedId);
    } else {
      loadIcon(holder.iconView, model);
      holder.setSelectedBackground(context, false);
    }

    // Only magic models supply a free count; every other model passes 0 to the purchase badge.
    int freeCount = 0;
    if (model instanceof MagicFunctionModel) {
      freeCount = ((MagicFunctionModel) model).getFreeCount();
    }
    holder.purchaseIcon.setActualIcon(model, freeCount);
  }

  /**
   * Searches only in MAKEUP mode and returns the first index whose parsed makeup id equals the
   * given id. It returns -1 when no id matches, when the list is null or empty, and in any other
   * mode; entries with non-numeric ids are logged and skipped.
   */
  public int findPositionById(int id) {
    if (displayType == MyKitMenuFragment.DisplayTypeEnum.MAKEUP && dataList != null
        && !dataList.isEmpty()) {
      for (int i = 0; i < dataList.size(); i++) {
        try {
          int position = Integer.parseInt(((MakeupFunctionModel) dataList.get(i)).id);
          if (position == id) {
            return i;
          }
        } catch (NumberFormatException e) {
          Logger.error("MyKitMenuAdapter", e);
        }
      }
    }
    return -1;
  }

  @Override
  public int getItemCount() {
    return dataList.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    MyKitViewHolder holder = (MyKitViewHolder) viewHolder;
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
    // The item layout's existing params object is changed in place to the computed tile width
    // before the item is bound.
    layoutParams.width = itemWidth;

    // Records the holder's current adapter position, which is also the index bindItem uses to read
    // dataList.
    holder.position = viewHolder.getAdapterPosition();
    bindItem(holder, viewHolder.getAdapterPosition());
  }

  public void setSelectedId(int selectedId) {
    this.selectedId = selectedId;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mykit_menu, null);
    return new MyKitViewHolder(view);
  }

  /**
   * 加载ICON
   */
  private void loadIcon(ImageView iconView, BaseFunctionModel model) {
    // Only retouch and tools models get a drawable here; any other model leaves the icon view as
    // it was.
    if (model instanceof RetouchFunctionModel) {
      ImageLoader.getInstance()
          .loadImage(context, iconView, ((RetouchFunctionModel) model).getImageRes(), iconSize,
              iconSize, "retouch");
    } else if (model instanceof ToolsFunctionModel) {
      ImageLoader.getInstance()
          .loadImage(context, iconView, ((ToolsFunctionModel) model).getImageRes(), iconSize,
              iconSize, "retouch");
    }
  }

  /**
   * 加载滤镜ICON
   */
  private void loadFilterImage(ImageView iconView, FilterFunctionModel model) {
    // Strings under the asset path are parsed into a Uri. Any other non-empty string is passed as
    // is, cast to Object so that overload is chosen. A null or empty image loads nothing.
    if (model.image != null && model.image.length() != 0) {
      if (model.image.startsWith("file:///android_asset/")) {
        Uri uri = Uri.parse(model.image);
        ImageLoader.getInstance()
            .loadImage(context, iconView, uri, thumbSize, thumbSize, "filter");
      } else {
        ImageLoader.getInstance()
            .loadImage(context, iconView, (Object) model.image, thumbSize, thumbSize, "filter");
      }
    }
  }

  //设置默认icon，URL不为null 先显示默认icon，再显示url的图片 防止出现白块
  private void loadMakeupImage(ImageView iconView, MakeupFunctionModel model) {
    // The id -100 takes its image from getMyLookImageRes and is checked before the image field is
    // looked at.
    if (model.id.equals(String.valueOf(-100))) {
      ImageLoader.getInstance()
          .loadImage(context, iconView, model.getMyLookImageRes(), thumbSize,
              thumbSize, "makeup");
    } else if (model.image != null && model.image.length() != 0) {
      if (URLUtil.isHttpUrl(model.image) || URLUtil.isHttpsUrl(model.image)) {
        // The request options are shared by the URL request and the fallback drawable, so both
        // load at thumbnail size; the fallback is shown while the URL loads and again if it fails.
        RequestOptions defaultOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.a)
            .override(thumbSize, thumbSize)
            .e();

        ImageRequestBuilder<Drawable> thumbnailRequest = ImageRequests.with(context)
            .load(R.drawable.ic_effect_selfiecity)
            .apply(defaultOptions);

        ImageRequests.with(context)
            .load(model.image)
            .apply(defaultOptions)
            .thumbnail(thumbnailRequest)
            .error(thumbnailRequest)
            .into(iconView);
      } else {
        // Any other non-empty string is parsed as a Uri and loaded at thumbnail size.
        ImageLoader.getInstance()
            .loadImage(context, iconView, Uri.parse(model.image),
                thumbSize, thumbSize, "makeup");
      }
    }
  }

  public void setItemClickListener(MyKitItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public interface MyKitItemClickListener {

    void onMyKitItemClick(int pos, BaseFunctionModel model);
  }

  /**
   * Holds the views of one tile; position keeps the adapter position from the last bind.
   */
  class MyKitViewHolder extends RecyclerView.ViewHolder {

    private int position;
    private ImageView iconView;
    private TextView titleView;
    private RelativeLayout itemLayout;
    private RelativeLayout bgLayout;
    private PurchaseIcon purchaseIcon;

    public MyKitViewHolder(View itemView) {
      super(itemView);

      itemLayout = itemView.findViewById(R.id.rl_mykit_menu_item);
      bgLayout = itemView.findViewById(R.id.rl_mykit_item_bg);
      iconView = itemView.findViewById(R.id.iv_mykit_menu_icon);
      titleView = itemView.findViewById(R.id.tv_filter);
      purchaseIcon = itemView.findViewById(R.id.iv_purchase_identify);
    }

    /**
     * Picks the selected or the normal background shape for the tile.
     */
    public void setSelectedBackground(Context context, boolean isSelected) {
      if (isSelected) {
        bgLayout.setBackgroundResource(R.drawable.shape_bg_mykit_item_select);
      } else {
        bgLayout.setBackgroundResource(R.drawable.shape_bg_mykit_item_normal);
      }
    }

    public void setItemAlpha(float alpha) {
      itemLayout.setAlpha(alpha);
    }
  }
}

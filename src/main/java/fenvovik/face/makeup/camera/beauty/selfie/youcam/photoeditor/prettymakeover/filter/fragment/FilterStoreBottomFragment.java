/*
 * Shows a bottom sheet dialog for one filter pack that lets the user either apply the pack's first
 * filter or delete the pack. The static show() checks the bean, puts the pack id, the first filter
 * id and the bean into the arguments, and adds the fragment with a plain transaction. onCreate
 * later reads these values back into fields. A button tap in onClick posts an IndexHolder or
 * CodeHolder on the default EventBus and dismisses the dialog. A use tap also logs an analytics
 * event chosen by the pack's type and purchase state.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvaria.library.common.util.Logger;

import app.core.framework.analytics.EventLogger;
import java.lang.reflect.Field;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.CodeHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterStoreBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.IndexHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

import org.greenrobot.eventbus.EventBus;

/**
 * The FilterStoreBottomFragment for filter use and delete.
 *
 */
public class FilterStoreBottomFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "FilterStoreBottomFragment";

    /**
     * Argument keys written by show() and read back by initData(); both sides must use the same
     * constants.
     */
    private static final String KEY_PACKET_ID = "FILTER_PACKET_ID_TAG";
    private static final String KEY_FILTER_ID = "FILTER_ID_TAG";
    private static final String KEY_FILTER_BEAN = "FILTER_BEAN_TAG";

    private LinearLayout usedButton;
    private LinearLayout deleteButton;

    private int packetId;
    private int filterId;

    private FilterStoreBean filterBean;

    public static FilterStoreBottomFragment show(FragmentManager manager, FilterStoreBean filterBean) {
        // Returns null and shows nothing for a missing bean or a pack with no filters, because the
        // first filter's id is read below.
        if (filterBean == null || filterBean.filterList == null || filterBean.filterList.size() == 0) {
            return null;
        }

        FilterStoreBottomFragment f = new FilterStoreBottomFragment();
        Bundle params = new Bundle();
        params.putInt(KEY_PACKET_ID, filterBean.packId);
        params.putInt(KEY_FILTER_ID, filterBean.filterList.get(0).getFilterId());
        params.putParcelable(KEY_FILTER_BEAN, filterBean);
        f.setArguments(params);
        try {
            // Marks the dialog as shown through DialogFragment's private fields, which is the
            // state the library's own show() sets before adding the fragment. getSuperclass()
            // reaches DialogFragment only because this class extends it directly. If a field is
            // not found, the stack trace is printed and the transaction still runs.
            Field dismissedField = f.getClass().getSuperclass().getDeclaredField("mDismissed");
            Field shownByMeField = f.getClass().getSuperclass().getDeclaredField("mShownByMe");
            dismissedField.setAccessible(true);
            shownByMeField.setAccessible(true);
            dismissedField.setBoolean(f, false);
            shownByMeField.setBoolean(f, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(f, TAG);
        // commit the transaction
        ft.commit();

        return f;
    }

    private void reportUseEvent() {
        if (filterBean == null) {
            return;
        }

        // Type 1 packs log a locked or unlocked use, depending on the purchase check for their
        // productId; every other type logs a free use. The pack id is sent as a string.
        if (filterBean.type == 1) {
            if (PurchaseUtilsKt.isSubscribedOrFree(filterBean.productId)) {
                EventLogger.logEvent("filterlist_use_unlock", "filter_pack_id", "" + filterBean.packId);
            } else {
                EventLogger.logEvent("filterlist_use_lock", "filter_pack_id", "" + filterBean.packId);
            }
        } else {
            EventLogger.logEvent("filterlist_use_free", "filter_pack_id", "" + filterBean.packId);
        }
    }

    private void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Arguments survive fragment recreation, so the fields are refilled on every onCreate;
            // missing ids fall back to 0.
            packetId = getArguments().getInt(KEY_PACKET_ID, 0);
            filterId = getArguments().getInt(KEY_FILTER_ID, 0);
            filterBean = getArguments().getParcelable(KEY_FILTER_BEAN);
        }
    }

    private void initViews(View root) {
        usedButton = root.findViewById(R.id.filter_store_bottom_used_ll);
        deleteButton = root.findViewById(R.id.filter_store_bottom_delete_ll);

        usedButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_store_bottom_used_ll:
                Logger.debug(TAG, "use filter packet :" + filterId);
                // Use dismisses first, then posts the id of the pack's first filter taken in
                // show(), and logs the analytics event last; delete instead posts the pack id
                // before dismissing.
                dismissAllowingStateLoss();
                // notify subscribers of the selected filter
                EventBus.getDefault().post(new IndexHolder(filterId));
                reportUseEvent();
                break;
            case R.id.filter_store_bottom_delete_ll:
                Logger.debug(TAG, "delete filter packet :" + packetId);
                // notify subscribers of the deleted packet
                EventBus.getDefault().post(new CodeHolder(packetId));
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar must be dropped before the dialog's content is set, which DialogFragment
        // does after this view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_fragment_filter_store_bottom_layout, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart, once the dialog window exists. The window is
        // anchored to the bottom edge at full width, and the default dialog background is replaced
        // with a transparent one.
        getDialog().setCancelable(true);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}

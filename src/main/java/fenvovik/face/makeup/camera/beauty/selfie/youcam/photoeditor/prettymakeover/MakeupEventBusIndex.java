/*
 * Gives EventBus a prebuilt table of which classes receive which events, so the bus can find
 * handler methods by lookup instead of scanning each class by reflection. A static initializer
 * fills one map, keyed by subscriber class, once when this class loads, and getSubscriberInfo only
 * reads it after that. Each entry lists handler method names, the event type each one takes, and
 * the thread it runs on, which is ThreadMode.MAIN in every entry here. The index has an effect
 * only once it is added to the EventBus builder the app uses. Each listed name and event type must
 * match a real method of the listed class.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover;

import java.util.HashMap;
import java.util.Map;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album.MakeupAlbumActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.EditRelightPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.MagicBeautyRenderPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.presenter.event.RelightEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state.ActiveHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.event.CameraPageEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.event.CameraStateEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state.EnabledHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state.ModeInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state.PictureResult;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraBottomComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraTitleComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CheckPhotoComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.MagicFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.PVCameraComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.MainCameraPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.TakePhotoPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.AboutFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupHomeActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.model.PlaceholderModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.HairDyeFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.model.HairRenderEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.MakeUpFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupDownloadedEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.FunctionStorePagerFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitBottomComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.event.EventHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.event.FunctionEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.EditEmptyHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.FilterSelectEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.FlagIndexHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.GLSurfaceLayoutEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.MakeupHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.MakeupSelectEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.NativeBitmapHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.BaseMenuComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditBottomComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditContainer;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditFilterFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitFilterComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitMakeupComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitMenuFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.ToolsFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.PurchaseBaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeUpManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterStorePagerFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterStoreCardFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterStoreDialogFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.CodeHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterConfigFailedEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterConfigUpdatedEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterListChangedEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.GroupHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterChangedEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FlagHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.EmptyHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.IndexHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.RangeHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.MenbershipEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.SubscribeStateChangeEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.LoadState;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.BaseSubscribeGroupComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.NewUserPayContentComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PurchaseDialogFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Subscriber index mapping each subscriber class to its event handler methods.
 */
public class MakeupEventBusIndex implements org.greenrobot.eventbus.meta.SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class. An entry for a parent class does not match a subclass
     * key, so a lookup for an unlisted subclass finds nothing here.
     */
    private static final Map<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Filled only inside this static block and never changed afterwards, so getSubscriberInfo,
        // on any thread, only reads a map that was complete when class initialization finished.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo>();

        // Every entry below follows one pattern. SimpleSubscriberInfo takes the subscriber class,
        // the shouldCheckSuperclass flag (true in all entries), and one SubscriberMethodInfo per
        // handler giving the method name, its single event parameter type and its delivery thread.
        // The name and type are resolved against the class by reflection when it is first
        // registered. Renaming a handler or changing its parameter type without changing its entry
        // therefore makes registration fail. EditRelightPresenter takes two nested RelightEvent
        // types, each through its own method.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(EditRelightPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFaceDetectorEvent", RelightEvent.FaceDetectorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightModelDownloadEvent", RelightEvent.LightModelDownloadEvent.class,
                    ThreadMode.MAIN),
        }));

        // RedDotEvent is handled by five classes in this table, so one post reaches every
        // registered instance of all five, on the main thread.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(BaseMenuComponent.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", RedDotEvent.class, ThreadMode.MAIN),
        }));

        // PurchaseEvent is the most widely shared event here, with ten handling classes. When
        // EventBus walks a registering object's class hierarchy it asks this index about each
        // class in turn, so a subclass of PurchaseBaseEditFragment still gets this handler even if
        // the subclass has no entry of its own.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(PurchaseBaseEditFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
        }));

        // FilterChangedEvent also reaches FilterFragment, EditFilterFragment and
        // CheckPhotoComponent. With ThreadMode.MAIN, a post from a background thread is queued to
        // the main thread. A post made on the main thread runs the handler at once, before post
        // returns.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(TakePhotoPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", FilterChangedEvent.class, ThreadMode.MAIN),
        }));

        // Handler names need not be onMessageEvent, because EventBus calls whatever name is given.
        // FlagIndexHolder is a separate type from the FlagHolder handled elsewhere, and handlers
        // are chosen by their declared parameter type.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(MakeUpManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMakeupParseMessage", FlagIndexHolder.class, ThreadMode.MAIN),
        }));

        // A class may overload onMessageEvent freely, because each overload is told apart by its
        // parameter type. Here three methods share one name, one for each event.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(FilterStoreCardFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", GroupHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", FlagHolder.class, ThreadMode.MAIN),
        }));

        // The failed and updated config results arrive as two separate types, so this fragment
        // needs both overloads to hear either outcome.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(FilterStoreDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", FilterConfigFailedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", FilterConfigUpdatedEvent.class, ThreadMode.MAIN),
        }));

        // CameraPageEvent is shared with MakeupAlbumActivity. If both activities are registered at
        // the same time, both receive the same post.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(MakeupEditActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CameraPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGLSurfaceLayoutEvent", GLSurfaceLayoutEvent.class, ThreadMode.MAIN),
        }));

        // Both handlers run on the main thread, which is the thread Android requires for touching
        // views.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(PVCameraComponent.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CameraStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", ActiveHolder.class, ThreadMode.MAIN),
        }));

        // The order of entries within a class sets no delivery order. With the three-argument
        // SubscriberMethodInfo constructor, every handler has priority 0 and is not sticky.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(ToolsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", RedDotEvent.class, ThreadMode.MAIN),
        }));

        // FilterFragment has the largest set here, with seven overloads. RangeHolder, IndexHolder
        // and CodeHolder reach only this class among the entries. EnabledHolder comes from the
        // camera state package and also reaches MagicFragment.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(FilterFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", FilterListChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", FilterChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", RangeHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", FlagHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", EnabledHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", IndexHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", CodeHolder.class, ThreadMode.MAIN),
        }));

        // Handles subscription state changes only, unlike the two subscribe components below,
        // which also take LoadState.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(PurchaseDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", SubscribeStateChangeEvent.class, ThreadMode.MAIN),
        }));

        // FlagHolder is handled by seven classes here, so each FlagHolder post reaches the
        // registered instances of all of them.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(MainCameraPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", FlagHolder.class, ThreadMode.MAIN),
        }));

        // These strings must match the method names exactly, including case, since they are looked
        // up by name. EditEmptyHolder is a different type from the EmptyHolder taken by
        // MakeUpFragment, MyKitMenuFragment and FunctionStorePagerFragment.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(EditContainer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshGLMessage", NativeBitmapHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBindEditARouter", EditEmptyHolder.class, ThreadMode.MAIN),
        }));

        // FunctionEvent also reaches FunctionStorePagerFragment.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(MyKitBottomComponent.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", FunctionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
        }));

        // NewUserPayContentComponent lists the same pair, LoadState and SubscribeStateChangeEvent.
        // An entry for one class does not serve the other, since each class has its own key.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(BaseSubscribeGroupComponent.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", LoadState.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", SubscribeStateChangeEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(MyKitMenuFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", EmptyHolder.class, ThreadMode.MAIN),
        }));

        // Although this is a presenter, its handler also runs on the main thread, so slow work
        // inside it holds up the UI.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(MagicBeautyRenderPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(EditFilterFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", FilterChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", FlagHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(CheckPhotoComponent.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", FilterChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", FlagHolder.class, ThreadMode.MAIN),
        }));

        // Five event types, each with its own overload. EventHolder and MakeupDownloadedEvent
        // reach only this class in the table.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(FunctionStorePagerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", MakeupDownloadedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", EmptyHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", FunctionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", FlagHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", EventHolder.class, ThreadMode.MAIN),
        }));

        // MakeupHolder reaches only MakeUpFragment among the entries here.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(MakeUpFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", MakeupHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", EmptyHolder.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(NewUserPayContentComponent.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", LoadState.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", SubscribeStateChangeEvent.class, ThreadMode.MAIN),
        }));

        // Besides its onMessageEvent overloads, this activity has onBannerDataRefreshEvent, which
        // is called for PlaceholderModel posts. MenbershipEvent also reaches AboutFragment.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(MakeupHomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", MenbershipEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBannerDataRefreshEvent", PlaceholderModel.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(AboutFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", MenbershipEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", RedDotEvent.class, ThreadMode.MAIN),
        }));

        // MakeupSelectEvent, HairRenderEvent and FilterSelectEvent, in this entry and the next
        // two, each reach a single class in the table.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(MyKitMakeupComponent.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", MakeupSelectEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(HairDyeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", HairRenderEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(MyKitFilterComponent.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", FilterSelectEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(CameraTitleComponent.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", RedDotEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(FilterStorePagerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", FlagHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", GroupHolder.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(EditBottomComponent.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", RedDotEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
        }));

        // ModeInfo and PictureResult reach only CameraBottomComponent here.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(CameraBottomComponent.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", ModeInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", PictureResult.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(MakeupAlbumActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", CameraPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", PurchaseEvent.class, ThreadMode.MAIN),
        }));

        // EnabledHolder also reaches FilterFragment, so both react to the same post when
        // registered.
        putSubscriberInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(MagicFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", EnabledHolder.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Stores an entry under the class that the entry itself reports. A second entry for the same
     * class would replace the first, because HashMap.put overwrites.
     */
    private static void putSubscriberInfo(org.greenrobot.eventbus.meta.SubscriberInfo subscriberInfo) {
        SUBSCRIBER_INDEX.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * EventBus calls this for each class it inspects while registering a subscriber. A null result
     * makes it fall back to scanning that class's methods by reflection.
     */
    @Override
    public org.greenrobot.eventbus.meta.SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup. For example, FilterFragment.class yields its seven-handler entry,
        // while a class absent from the static block yields null.
        org.greenrobot.eventbus.meta.SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Null for any unlisted class, the same as the map's own result.
            return null;
        }
    }
}

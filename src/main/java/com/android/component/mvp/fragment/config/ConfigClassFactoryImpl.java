/*
 * Fills four class-to-class tables inherited from ConfigClassFactory. Activity classes are paired
 * with a container factory or provider class, container classes with a config class, component
 * classes with a wrapper, config, factory or fragment class, and each config class with the list
 * of component classes it holds. The tables chain together: a container leads to its config, the
 * config to its component list, and every listed component has its own entry in
 * mComponentWrappers. initClzMap only adds entries and returns nothing, so a lookup made before it
 * runs finds none of them. Everything is referenced by class literal, so no object is created and
 * no class initializer runs here.
 */
package com.android.component.mvp.fragment.config;

import java.util.ArrayList;

/**
 * Final, so these tables cannot be changed by subclassing. Adding a screen or component means
 * editing initClzMap. Each class literal is checked by the compiler, so renaming or moving a
 * listed class breaks the build here rather than failing silently at lookup time.
 */
public final class ConfigClassFactoryImpl extends ConfigClassFactory {
    @Override
    public final void initClzMap() {
        // mActivityConfigs takes an activity class as key and the class paired with it as value.
        // There are five pairs: camera, pay, my-kit management, new-user pay and edit. None of
        // these value classes appears as a key in the other tables, so how a provider or factory
        // reaches its container is not decided here.
        mActivityConfigs.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraContainerFactory.class);
        // PayActivity is paired with PayContainerProvider. The matching container pairing for
        // PayContainer is made separately, in the mContainerConfigs block below.
        mActivityConfigs.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayActivity.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayContainerProvider.class);
        mActivityConfigs.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MakeupMykitManageActivity.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view.MykitContainerProvider.class);
        // NewUserPayActivity has its own provider, separate from PayActivity's. Its container,
        // NewUserPayContainer, is later paired with SubscribeActivityConfig rather than
        // SubscribeFragmentConfig, so the two pay screens end up with different component lists.
        mActivityConfigs.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.NewUserPayActivity.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.NewUserPayContainerProvider.class);
        // MakeupEditActivity is paired with EditContainerFactory. The edit side is the largest
        // chain here, since EditContainer's config owns the 35-entry config4 list.
        mActivityConfigs.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditContainerFactory.class);

        // mContainerConfigs takes a container class as key and a config class as value. Each of
        // its five values is also a key of mCompontents further down, which is what joins a
        // container to its components. Worked trace: PayContainer leads to SubscribeFragmentConfig
        // here, then to config2's six component classes, and then, for example, PayBannerComponent
        // leads to PayBannerConfig in mComponentWrappers.
        mContainerConfigs.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayContainer.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.container.SubscribeFragmentConfig.class);
        // NewUserPayContainer leads to SubscribeActivityConfig, whose list is config5 with two
        // components: PayScrollBannerComponent and NewUserPayContentComponent.
        mContainerConfigs.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.NewUserPayContainer.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.container.SubscribeActivityConfig.class);
        // EditContainer leads to EditContainerConfig, which is the key for config4.
        mContainerConfigs.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditContainer.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig.class);

        // MykitManageContainer leads to MykitManageConfig, which owns config3:
        // FunctionStoreComponent and MyKitBottomComponent.
        mContainerConfigs.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view.MykitManageContainer.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view.MykitManageConfig.class);
        // CameraContainer leads to ContainerConfig, the key for config1 and its eight camera
        // components. Among the config classes, only this one lives in a package named container
        // under camera.view, so search by this exact name when tracing camera setup.
        mContainerConfigs.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraContainer.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.container.ContainerConfig.class);
        // mComponentWrappers has 52 pairs. The five lists below fill 53 slots, and only
        // PayScrollBannerComponent appears twice, in config2 and config5. That leaves 52 distinct
        // listed components, and each has exactly one pair here. In the other direction, every key
        // here appears in at least one list. A component added to a list without a pair here would
        // have no value to find by that key.
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.matte.MatteFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.matte.MatteFragmentWrapper.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.RotationFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.RotationFragmentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.WhitenFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.WhitenFragmentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitMakeupComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitMakeupComponentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.ScaleFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.ScaleFragmentConfig.class);
        // This single pairing serves both pay lists, because PayScrollBannerComponent sits in
        // config2 and in config5. Changing PayScrollBannerConfig therefore affects both
        // SubscribeFragmentConfig and SubscribeActivityConfig.
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayScrollBannerComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayScrollBannerConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.FunctionStoreComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.FunctionStoreComponentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.HolidaySubscribeGroupComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.HolidaySubscribeGroupConfig.class);
        // The value suffix varies across this table: Config, Wrapper, Factory, ComponentFragment
        // and Component all appear. The code stores them all the same way, as plain class
        // literals, so the suffix carries no meaning in this method.
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.MainCameraComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.MainCameraComponentFragment.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditRelightFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditRelightFragmentConfig.class);
        // CameraCenterComponent, CameraTipsComponent, CameraTitleComponent and
        // CameraBottomComponent are each paired with a Factory class. MainCameraComponent,
        // CheckPhotoComponent and PVCameraComponent are paired with ComponentFragment classes. All
        // seven belong to config1.
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraCenterComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraCenterFactory.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayBannerComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayBannerConfig.class);
        // MagicFragment here is the one in camera.view.fragment and belongs to config1.
        // BeautyMagicFragment at the edit side is a different class with its own pair.
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.MagicFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.MagicComponentFragment.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.AcneFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.AcneFragmentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.BeautyMagicFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.BeautyMagicFragmentWrapper.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitBottomComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitBottomComponentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.CutFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.CutFragmentWrapper.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.NewUserPayContentComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.NewUserPayContentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitMenuFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitMenuFragmentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.HeightenFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.HeightenFragmentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.ToolsFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.ToolsFragmentConfig.class);
        // HairDyeFragment is paired with HairDyeComponent, and HairDyeFineTuneFragment has a
        // separate pair with HairDyeFineTuneComponent. Both keys sit next to each other in
        // config4.
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.HairDyeFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.HairDyeComponent.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.PrismFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.PrismFragmentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CheckPhotoComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CheckPhotoComponentFragment.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraTipsComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraTipsFactory.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.ReshapeFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.ReshapeFragmentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditTitleComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditTitleComponentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.BlackEyeFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.BlackEyeFragmentWrapper.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditBottomComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditBottomComponentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.BrightenFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.BrightenFragmentWrapper.class);
        // Several edit tools come from edit.tools subpackages (eraser, bokeh, blur, enhance,
        // colors), yet they are registered and listed exactly like the edit.view.fragment classes.
        // Package location does not change how they are entered.
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.eraser.EraserFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.eraser.EraserFragmentFactory.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitFilterComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitFilterComponentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.RemoveWrinkleFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.RemoveWrinkleFragmentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.BokehFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.BokehFragmentWrapper.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.HolidayBannerComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.HolidayBannerConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraTitleComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraTitleFactory.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.HairDyeFineTuneFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.HairDyeFineTuneComponent.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.blur.BlurFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.blur.BlurComponent.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraBottomComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraBottomFactory.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.PVCameraComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.PVCameraComponentFragment.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.SmoothFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.SmoothFragmentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.TotalSubscribeGroupComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.TotalSubscribeGroupConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.SkinFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.SkinFragmentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditFilterFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditFilterFragmentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.enhance.EnhanceFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.enhance.EnhanceFragmentFactory.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.SculptFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.SculptFragmentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.VignetteFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.VignetteFragmentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.SubscribeGroupComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.SubscribeGroupConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.colors.ColorsFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.colors.ColorsComponent.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditMenuComponent.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditMenuComponentConfig.class);
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.MakeUpFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.MakeUpFragmentFactory.class);
        // GlitterFragment is the last component pair. After this line, every component named in
        // config1 to config5 can be looked up here.
        mComponentWrappers.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.glitter.GlitterFragment.class, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.glitter.GlitterFragmentWrapper.class);

        // Raw ArrayList, so the compiler checks nothing about its elements. Only class literals of
        // components that have a pair in mComponentWrappers are added. ArrayList keeps insertion
        // order, so any code that iterates this list sees MainCameraComponent first and
        // CameraBottomComponent last.
        ArrayList config1 = new ArrayList<>();
        config1.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.MainCameraComponent.class);
        config1.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.PVCameraComponent.class);
        config1.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraTitleComponent.class);
        config1.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraCenterComponent.class);
        config1.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.MagicFragment.class);
        config1.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CheckPhotoComponent.class);
        config1.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraTipsComponent.class);
        config1.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraBottomComponent.class);
        // config1 is stored under ContainerConfig, the config that CameraContainer points to. The
        // list is a local created in this method, and once stored, the table's entry is the only
        // remaining reference to it.
        mCompontents.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.container.ContainerConfig.class, config1);
        // config2 gathers the six components for SubscribeFragmentConfig, the config reached from
        // PayContainer. Both banner components and all three subscribe-group components are here.
        ArrayList config2 = new ArrayList<>();
        config2.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.HolidayBannerComponent.class);
        config2.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayBannerComponent.class);
        config2.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.SubscribeGroupComponent.class);
        config2.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.TotalSubscribeGroupComponent.class);
        config2.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.HolidaySubscribeGroupComponent.class);
        config2.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayScrollBannerComponent.class);
        // SubscribeFragmentConfig gets config2. This completes the PayContainer chain traced
        // above.
        mCompontents.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.container.SubscribeFragmentConfig.class, config2);
        // config3 has only two entries, for MykitManageConfig. Both come from the edit.mykit
        // package, while the other my-kit components (MyKitMenuFragment, MyKitFilterComponent,
        // MyKitMakeupComponent) are placed in config4 instead.
        ArrayList config3 = new ArrayList<>();
        config3.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.FunctionStoreComponent.class);
        config3.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitBottomComponent.class);
        mCompontents.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view.MykitManageConfig.class, config3);
        // config4 is the largest list, with 35 component classes, for EditContainerConfig. Its
        // order is EditBottomComponent, EditTitleComponent and EditMenuComponent first, then
        // MyKitMenuFragment, and then the individual edit and tool fragments, ending with
        // EditFilterFragment.
        ArrayList config4 = new ArrayList<>();
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditBottomComponent.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditTitleComponent.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditMenuComponent.class);
        // MyKitMenuFragment is an edit-container component even though its name matches the my-kit
        // screen. It has no place in config3.
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitMenuFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.BeautyMagicFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.SmoothFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.AcneFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.RemoveWrinkleFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.WhitenFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.BrightenFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.BlackEyeFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.SkinFragment.class);
        // MatteFragment and GlitterFragment come from edit.retouch subpackages but sit among the
        // edit.view.fragment entries. Their position in this list, not their package, sets where
        // they fall in the order.
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.matte.MatteFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.ReshapeFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.glitter.GlitterFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.HeightenFragment.class);
        // The two hair-dye entries are adjacent. Each has its own mComponentWrappers pair, so
        // removing one from this list leaves the other unaffected.
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.HairDyeFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.HairDyeFineTuneFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.ScaleFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.SculptFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.ToolsFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.RotationFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.CutFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.enhance.EnhanceFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.blur.BlurFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.VignetteFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.BokehFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditRelightFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.colors.ColorsFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.PrismFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.eraser.EraserFragment.class);
        // MakeUpFragment, from the edit.makeup package, comes after the tools and before the
        // my-kit components and EditFilterFragment.
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.MakeUpFragment.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitFilterComponent.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitMakeupComponent.class);
        config4.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditFilterFragment.class);
        // EditContainerConfig gets config4. This is the fourth config class keyed in mCompontents.
        mCompontents.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig.class, config4);
        // config5, for SubscribeActivityConfig, is a separate ArrayList from config2 even though
        // both contain PayScrollBannerComponent. Adding to or reordering one list does not change
        // the other.
        ArrayList config5 = new ArrayList<>();
        // PayScrollBannerComponent comes before NewUserPayContentComponent here. In config2 it is
        // last, so iteration order for this shared component differs between the two pay configs.
        config5.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayScrollBannerComponent.class);
        config5.add(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.NewUserPayContentComponent.class);
        // The final put keys SubscribeActivityConfig. After it, all five config classes named in
        // mContainerConfigs have a component list, and the method returns with every chain
        // complete.
        mCompontents.put(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.container.SubscribeActivityConfig.class, config5);
    }
}

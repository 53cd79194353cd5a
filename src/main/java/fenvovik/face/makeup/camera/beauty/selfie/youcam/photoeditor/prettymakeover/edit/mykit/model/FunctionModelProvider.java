/*
 * Builds and caches, in one process-wide instance, the lists of function models for filters,
 * makeup looks, retouch tools and editing tools. The filter and makeup lists are rebuilt from
 * FilterGroupManager and MakeUpManager by converting each bean, and the getters hand back the same
 * list objects every time, so callers see later reloads and clears in place. The retouch and tool
 * lists are fixed sets created on first request and never rebuilt. clearModels empties the two
 * data-driven lists so the next getter call loads them again.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model;

import com.meitu.library.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.ConvralerFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.GlitterFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.HairDyeFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.HighlighterFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.MagicFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.MatteFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.ResizeFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.SculptFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.SkinToneFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.SmoothFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.StretchFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools.BokehFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools.ColorsFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools.CropFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools.EnhanceFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools.EraserFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools.PrismFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools.RotateFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterConfigManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterGroupManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeUpManager;

public class FunctionModelProvider {

    /**
     * Created lazily by getInstance; every list field also starts null until its getter first
     * runs.
     */
    private static FunctionModelProvider instance;

    private ArrayList<BaseFunctionModel> filterModels;
    private ArrayList<BaseFunctionModel> myLookModels; //妆容
    private ArrayList<BaseFunctionModel> retouchModels; //精修
    private ArrayList<BaseFunctionModel> toolModels;

    /**
     * The lock is taken only while instance is null, and the inner check stops two threads that
     * both saw null from each creating a provider.
     */
    public static FunctionModelProvider getInstance() {
        if (instance == null) {
            synchronized (FunctionModelProvider.class) {
                if (instance == null) {
                    instance = new FunctionModelProvider();
                }
            }
        }
        return instance;
    }


    /**
     * Refills filterModels in place rather than replacing it, so list references handed out
     * earlier show the new contents; getFilterModels must have created the list before this runs.
     */
    private void loadFilterModels() {
        // The filter config is loaded once; its groups' reload posts FiltersReloadEvent.
        FilterConfigManager.INSTANCE.load();
        ArrayList<FilterBean> models = FilterGroupManager.getAllFilters();
        filterModels.clear();
        // A null or empty result leaves filterModels empty, which makes the next getFilterModels
        // call try loading again.
        if (models != null && models.size() > 0) {
            for (FilterBean item : models) {
                filterModels.add(toFilterModel(item));
            }
        }
    }

    /**
     * Clears and refills myLookModels in place, one MakeupFunctionModel per downloaded makeup,
     * with the same null and empty handling as the filter load.
     */
    private void loadMakeupModels() {
        ArrayList<MakeupBean> makeupBeans = MakeUpManager.getInstance().getDownloadedMakeups();
        myLookModels.clear();
        if (makeupBeans != null && makeupBeans.size() > 0) {
            for (MakeupBean item : makeupBeans) {
                myLookModels.add(toMakeupModel(item));
            }
        }
    }


    /**
     * Loads on the first call; afterwards reloads when repopulate is true or the cached list is
     * empty, so getFilterModels(false) after clearModels still returns filters. The result is the
     * live cache, not a copy.
     */
    public List<BaseFunctionModel> getFilterModels(boolean repopulate) {
        if (filterModels == null) {
            filterModels = new ArrayList<>();
            loadFilterModels();
        } else if (repopulate || filterModels.size() == 0) {
            loadFilterModels();
        }
        return filterModels;
    }


    /**
     * Follows the same caching rule as getFilterModels, applied to the downloaded makeup looks.
     */
    public List<BaseFunctionModel> getMakeupModels(boolean repopulate) {
        if (myLookModels == null) {
            myLookModels = new ArrayList<>();
            loadMakeupModels();
        } else if (repopulate || myLookModels.size() == 0) {
            loadMakeupModels();
        }
        return myLookModels;
    }


    /**
     * Built once in this fixed order, which is the order callers receive; these entries do not
     * depend on downloaded data, so there is no repopulate flag.
     */
    public List<BaseFunctionModel> getRetouchModels() {
        if (retouchModels == null) {
            retouchModels = new ArrayList<>();
            retouchModels.add(new MagicFunctionModel());
            retouchModels.add(new SmoothFunctionModel());
            retouchModels.add(new SculptFunctionModel());
            retouchModels.add(new ConvralerFunctionModel());
            retouchModels.add(new ResizeFunctionModel());
            retouchModels.add(new HighlighterFunctionModel());
            retouchModels.add(new HairDyeFunctionModel());
            retouchModels.add(new MatteFunctionModel());
            retouchModels.add(new GlitterFunctionModel());
            retouchModels.add(new StretchFunctionModel());
            retouchModels.add(new SkinToneFunctionModel());
        }
       return retouchModels;
    }

    /**
     * Built once in this fixed order and returned as the same list instance on every call.
     */
    public List<BaseFunctionModel> getToolModels() {
        if (toolModels == null) {
            toolModels = new ArrayList<>();
            toolModels.add(new BokehFunctionModel());
            toolModels.add(new RotateFunctionModel());
            toolModels.add(new CropFunctionModel());
            toolModels.add(new ColorsFunctionModel());
            toolModels.add(new PrismFunctionModel());
            toolModels.add(new EnhanceFunctionModel());
            toolModels.add(new EraserFunctionModel());
        }
        return toolModels;
    }


    private BaseFunctionModel toFilterModel(FilterBean filterBean) {
        // Bundled filters are loaded from the assets folder
        String imagePath = filterBean.isFromAssets() ?
                "file:///android_asset/" + filterBean.getThumbnailPath() : filterBean.getThumbnailPath();

        FilterGroupBean groupBean = filterBean.getGroup();
        return new FilterFunctionModel(filterBean.getFilterId() + "",
                filterBean.getName(),
                groupBean.productStatus,
                imagePath,groupBean.productId);
    }


    private BaseFunctionModel toMakeupModel(MakeupBean makeupBean) {
        // A makeup id of -100 gets the localized name from R.string.makeup_customization_my_look
        // instead of the bean's own name; every other look keeps its stored id and name.
        if (makeupBean.getMakeupId() == -100) {

            String myLookName = BaseApplication.a().getResources().getString(R.string.makeup_customization_my_look);
            return new MakeupFunctionModel("-100",
                    myLookName,
                    makeupBean.getSubStatus(),
                    makeupBean.getPreviewPhoto());

        } else {
            return new MakeupFunctionModel(makeupBean.getMakeupId() + "",
                    makeupBean.getMakeupName(),
                    makeupBean.getSubStatus(),
                    makeupBean.getPreviewPhoto());
        }
    }

    /**
     * Empties only the filter and makeup caches in place; the retouch and tool lists stay, and the
     * next getFilterModels or getMakeupModels call reloads because its list is now empty.
     */
    public void clearModels() {
        if(myLookModels != null){
            myLookModels.clear();
        }
        if(filterModels != null){
            filterModels.clear();
        }
    }
}

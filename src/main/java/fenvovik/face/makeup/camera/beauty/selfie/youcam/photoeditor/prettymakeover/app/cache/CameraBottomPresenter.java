/*
 * Records analytics for a captured photo. It logs one base event, then events describing the
 * filter, the camera options enabled in BeautyConfig and ImageConfig, and which camera took the
 * photo.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache;

import com.android.component.mvp.presenter.base.BasePresenter;

import app.core.framework.analytics.EventLogger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview.CameraBottomView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;

public class CameraBottomPresenter extends BasePresenter<CameraBottomView> {

	/**
	 * Logs nothing when there is no activity or the activity is finishing, because every config
	 * read takes the activity. filterBean must not be null.
	 */
	public void logPhotoTaken(FilterBean filterBean) {
		if (activity == null || activity.isFinishing()) {
			return;
		}

		EventLogger.log("camera_photo_taken");
		int id = filterBean.getFilterId();
		// Filter id 0 gets its own event. Any other id is sent as the filter_id parameter; for
		// example, id 12 becomes the string "12".
		if (id == 0) {
			EventLogger.log("camera_photo_taken_filter_none");
		} else {
			EventLogger.logWithParam("camera_photo_taken_filter_used", "filter_id", String.valueOf(id));
		}

		if (BeautyConfig.isBlurEnabled(activity)) {
			EventLogger.log("camera_photo_taken_blur_on");
		}

		if (BeautyConfig.isDarkCornerEnabled(activity)) {
			EventLogger.log("camera_photo_taken_vignette_on");
		}

		if (BeautyConfig.isGridLineEnabled(activity)) {
			EventLogger.log("camera_photo_taken_grid_on");
		}

		if (ImageConfig.isSaveOriPhoto(activity)) {
			EventLogger.log("camera_photo_taken_save_original");
		}

		if (getView().isCameraFront()) {
			EventLogger.log("camera_photo_taken_front");
		} else {
			EventLogger.log("camera_photo_taken_back");
		}

	}
}

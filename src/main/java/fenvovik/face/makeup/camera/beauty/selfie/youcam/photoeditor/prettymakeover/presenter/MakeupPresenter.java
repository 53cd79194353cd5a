/*
 * Drives the makeup preview for one photo. setup hands a copy of the bitmap to an ArKernel that
 * uses this presenter as its data provider. setFaceData then builds the MakeupRenderView and the
 * per-face makeup tables. selectFace and setFaceIndex choose which MakeupBean getParams returns
 * for each position. Calls must run in the order setup, then setFaceData, because later methods
 * use arKernel, faceCount and renderView.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.presenter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.android.component.mvp.presenter.base.BasePresenter;
import com.lanvaria.library.common.util.Logger;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.bean.MTFaceFeature;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.opengl.MTGLSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.FaceDataConverter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback.MakeupDataProvider;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupFaceData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupParam;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.render.MakeupRenderView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.MakeupFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview.MykitMakeUpEffectView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.core.ar.ArKernel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeUpManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.PreviewRenderer;

public class MakeupPresenter extends BasePresenter<MykitMakeUpEffectView> implements PreviewRenderer<MakeupBean>, MakeupDataProvider {

	private static final String TAG = "MyKitMakeupPresenter";
	private static int DEFAULT_FACE = 0;
	private static int NO_POSITION = -1;
	private MTGLSurfaceView surfaceView;
	private int imageWidth;
	private int imageHeight;
	private MTFaceData faceData;
	public SparseArray<Rect> faceRects;
	private SparseArray<MakeupFaceData> makeupFaceDatas;
	private MakeupRenderView renderView;
	private int faceCount;
	private Context context;
	private MakeupBean currentMakeup;
	private int faceIndex;
	private ArKernel arKernel;
	private FaceData faceInfo;
	/**
	 * Maps each face position to its own map of makeup id to bean, so every position holds
	 * separate copies.
	 */
	private Map<Integer, Map<Integer, MakeupBean>> makeupsByFace = new HashMap<>(6);
	/**
	 * Maps each face position to the bean chosen for it. ConcurrentHashMap rejects null values, so
	 * positions without a makeup are left out rather than stored as null.
	 */
	private Map<Integer, MakeupBean> makeupsByPosition = new ConcurrentHashMap<>(6);
	/**
	 * Holds NO_POSITION (-1) while several faces are found and none has been picked yet.
	 */
	private int currentPosition;

	@Override
	public int getFaceCount() {
		return 0;
	}

	/**
	 * Rebuilds makeupsByFace from scratch. Each makeup model's id is parsed and looked up, and the
	 * copy becomes a template at alpha 70. Ids that don't parse are logged and skipped, unknown
	 * ids are skipped, and a repeated id keeps its last copy. Every position from 0 to faceCount-1
	 * then gets its own copy of each template, so an alpha change on one face stays on that face.
	 * With faceCount 0 the map stays empty.
	 */
	private void buildMakeupsByFace(int faceCount) {

		makeupsByFace.clear();
		ArrayList<BaseFunctionModel> models = MyKitManager.getInstance().getModels();
		Map<Integer, MakeupBean> beans = new HashMap<>(8);
		for (BaseFunctionModel baseFunctionModel : models) {
			if (baseFunctionModel instanceof MakeupFunctionModel) {
				String id = ((MakeupFunctionModel) baseFunctionModel).id;
				try {
					MakeupBean makeupById = MakeUpManager.getInstance().findMakeupById(Integer.parseInt(id));
					if(makeupById == null) {
						continue;
					}
					MakeupBean copy = makeupById.copy();
					// 70 matches the value getState reports when no makeup is selected.
					copy.setAlpha(70);
					beans.put(copy.getMakeupId(), copy);
				} catch (NumberFormatException e) {
					Logger.error(TAG, e);
				}
			}
		}
		for (int i = 0; i < faceCount; i++) {
			Map<Integer, MakeupBean> faceMakeup = new HashMap<>(8);
			for (Integer integer : beans.keySet()) {
				faceMakeup.put(integer, beans.get(integer).copy());
			}
			makeupsByFace.put(i, faceMakeup);
		}
	}

	@Override
	public void setup(Context context, MTGLSurfaceView surfaceView, NativeBitmap nativeBitmap, MakeupBean makeupBean, int position, int faceIndex) {
		this.context = context;
		this.faceIndex = position;
		this.surfaceView = surfaceView;
		arKernel = new ArKernel(context);
		arKernel.setDataProvider(this);
		arKernel.setBitmap(nativeBitmap.copy());
		imageWidth = nativeBitmap.getWidth();
		imageHeight = nativeBitmap.getHeight();
	}

	@Override
	public void onCreate(Bundle arguments) {
		arKernel.onCreate(new com.meitu.library.camera.a_2(context), arguments);
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		arKernel.onSaveInstanceState(new com.meitu.library.camera.a_2(context), outState);
	}

	@Override
	public int getState() {
		if (currentMakeup != null) {
			return currentMakeup.getAlpha();
		}
		// Same starting alpha that buildMakeupsByFace gives every bean.
		return 70;
	}

	@Override
	public void setAlpha(int value) {
		// Before setFaceData, or while no makeup is selected, the value is dropped rather than
		// kept for later.
		if (renderView != null && currentMakeup != null) {
			currentMakeup.setAlpha(value);
			renderView.w();
		}
	}

	@Override
	public void start() {
		if (renderView != null) {
			renderView.A();
		}
	}

	@Override
	public HashMap<Integer, MakeupParam> getParams(int faceIndex) {
		// The argument is looked up as a position in makeupsByPosition. A position with no chosen
		// bean yields an empty map.
		if (!makeupsByPosition.containsKey(faceIndex)) {
			return new HashMap<>(8);
		}
		MakeupBean makeupBean = makeupsByPosition.get(faceIndex);
		if (makeupBean != null) {
			return makeupBean.getMakeupParams();
		} else {
			return new HashMap<>(8);
		}
	}

	@Override
	public void setFaceData(MTFaceData mtFaceData) {
		this.faceData = mtFaceData;
		// renderView is created before initFaces because initFaces reaches setFaceIndex, which
		// uses renderView.
		renderView = new MakeupRenderView(context, surfaceView, mtFaceData.getFaceCounts(), arKernel);
		initFaces();
	}

	@Override
	public MTFaceData getFaceData() {
		return faceData;
	}

	@Override
	public int getParamValue(int faceIndex) {
		int ID = -1;
		if (faceData != null) {
			// Returns the ID of the feature at faceIndex. With no face data, or an index past the
			// face count (for example 3 with two faces), the result is -1.
			for (int i = 0; i < faceData.getFaceCounts(); i++) {
				MTFaceFeature mtFaceFeature = (MTFaceFeature) faceData.getFaceFeautures().get(i);
				if (faceIndex == i) {
					return mtFaceFeature.ID;
				}
			}
		}
		return ID;
	}

	/**
	 * Returns the makeup id now held by that position, or -1 when switchPosition left it without a
	 * makeup.
	 */
	public int selectFace(int index) {
		switchPosition(index);
		if (renderView != null) {
			renderView.w();
		}
		if(makeupsByPosition.containsKey(index)) {
			return makeupsByPosition.get(index).getMakeupId();
		}
		return -1;
	}

	/**
	 * Precondition: index must be a position built by buildMakeupsByFace. A bean missing for
	 * faceIndex leaves the position without a makeup.
	 */
	private void switchPosition(int index) {
		if (makeupsByPosition.containsKey(index)) {
			currentMakeup = makeupsByPosition.get(index);
		} else {
			// The inner map is keyed by makeup id, so faceIndex is looked up among those ids.
			MakeupBean makeupBean = makeupsByFace.get(index).get(faceIndex);
			// the new face keeps the alpha of the previously selected makeup
			if (currentMakeup != null && makeupBean != null) {
				makeupBean.setAlpha(currentMakeup.getAlpha());
			}
			currentMakeup = makeupBean;
			if (currentMakeup != null) {
				makeupsByPosition.put(index, currentMakeup);
			}
		}
		// The position becomes current even when no bean was found for it.
		currentPosition = index;
	}

	/**
	 * Swaps the bean at the current position for the one keyed by faceIndex, and removes the entry
	 * when there is none. Unlike switchPosition, this does not carry over the previous alpha.
	 */
	public void setFaceIndex(int faceIndex) {
		this.faceIndex = faceIndex;
		// With NO_POSITION, before any face is picked among several, only the field changes.
		if (currentPosition != NO_POSITION) {
			Map<Integer, MakeupBean> faceMakeup = makeupsByFace.get(currentPosition);
			currentMakeup = faceMakeup != null ? faceMakeup.get(faceIndex) : null;
			if (currentMakeup != null) {
				makeupsByPosition.put(currentPosition, currentMakeup);
			} else {
				makeupsByPosition.remove(currentPosition);
			}
		}
		if (renderView != null) {
			renderView.w();
		}
	}

	@Override
	public com.meitu.core.types.NativeBitmap getResultBitmap() {
		// Needs setFaceData first, because renderView is null until then.
		return renderView.z();
	}

	public void pauseRenderer() {
		if (null != renderView) {
			renderView.f();
			renderView.d();
			renderView.w();
		}
	}

	public void resumeRenderer() {
		if (null != renderView) {
			renderView.i();
			renderView.d();
			renderView.w();
		}
	}

	@Override
	public void stop() {
		if (renderView != null) {
			renderView.B();
		}
	}

	/**
	 * Fits the image into the surface view and centers it. The scale is the smaller of the two
	 * view-to-image ratios, and the leftover space on the other axis is split evenly. Example: a
	 * 1000x2000 image in a 1080x1920 view gives scaleW 1.08 and scaleH 0.96, so the scale is 0.96,
	 * transY is 0 and transX is (1080-960)/2 = 60. Entries other than scale and translation keep
	 * the surface view's current matrix values.
	 */
	private Matrix computeMatrix() {
		Matrix matrix = new Matrix();
		float[] matrixValue = new float[9];
		surfaceView.getMatrix().getValues(matrixValue);
		int width = imageWidth;
		int height = imageHeight;
		int centerW = surfaceView.getWidth();
		int centerH = surfaceView.getHeight();
		float scaleW = centerW / (float) width;
		float scaleH = centerH / (float) height;
		float transX, transY;
		if (scaleW < scaleH) {
			transX = 0;
			transY = (centerH - height * scaleW) / 2;
		} else {
			transY = 0;
			transX = (centerW - width * scaleH) / 2;
			scaleW = scaleH;
		}
		matrixValue[Matrix.MSCALE_X] = scaleW;
		matrixValue[Matrix.MSCALE_Y] = scaleW;
		matrixValue[Matrix.MTRANS_X] = transX;
		matrixValue[Matrix.MTRANS_Y] = transY;
		matrix.setValues(matrixValue);
		return matrix;
	}

	/**
	 * If FaceDataConverter returns null, faceCount keeps its earlier value (0 at first).
	 * buildMakeupsByFace must run before setFaceIndex, which reads makeupsByFace.
	 */
	private void initFaces() {
		faceInfo = FaceDataConverter.convert(faceData);
		if (faceInfo != null) {
			faceCount = faceInfo.getFaceCount();
		}
		buildMakeupsByFace(faceCount);
		// With several faces no position is chosen until the user picks one. A single face is
		// selected at position 0 right away.
		if (faceCount > 1) {
			currentPosition = NO_POSITION;
		} else {
			currentPosition = DEFAULT_FACE;
		}
		setFaceIndex(faceIndex);
		ensureFaceRects();
		if (faceCount > 1) {
			getView().onShowMultiFaceBtn();
		}
	}

	/**
	 * Needs faceRects, which ensureFaceRects fills only when there is more than one face. Each
	 * image-pixel rect is mapped into view coordinates. Existing entries keep their index and
	 * selection state, and only their rect is replaced.
	 */
	public SparseArray<MakeupFaceData> getMakeupFaceData() {
		if (makeupFaceDatas == null) {
			makeupFaceDatas = new SparseArray<>();
		}
		for (int i = 0; i < faceRects.size(); i++) {
			final RectF faceRect = new RectF(faceRects.get(i));
			Matrix matrix = computeMatrix();
			if (null != matrix) {
				matrix.mapRect(faceRect);
			}
			MakeupFaceData faceData = makeupFaceDatas.get(i);
			if (null == faceData) {
				faceData = new MakeupFaceData(faceRect);
				faceData.mIndex = i;
				faceData.mIsSelected = false;
			} else {
				faceData.mFaceRect = faceRect;
			}
			makeupFaceDatas.put(i, faceData);
		}
		return makeupFaceDatas;
	}

	/**
	 * The rects are computed only while faceRects is null, so later calls keep the first set. With
	 * one face or none, only a single blank entry at DEFAULT_FACE is made, and no rects are built.
	 */
	public void ensureFaceRects() {
		if (faceCount > 1) {
			if (faceRects == null) {
				faceRects = new SparseArray<>();
				makeupFaceDatas = new SparseArray<>();
				for (int i = 0; i < faceCount; i++) {
					Rect faceRect = faceInfo.getFaceRect(i, imageWidth, imageHeight);
					faceRects.put(i, faceRect);
					MakeupFaceData faceData = new MakeupFaceData();
					faceData.mIndex = i;
					faceData.mIsSelected = false;
					makeupFaceDatas.put(i, faceData);
				}
			}
		} else {
			if (null == makeupFaceDatas) {
				makeupFaceDatas = new SparseArray<>();
				MakeupFaceData faceData = new MakeupFaceData();
				makeupFaceDatas.put(DEFAULT_FACE, faceData);
			}
		}
	}
}

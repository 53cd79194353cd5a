/*
 * Marker view interface that adds nothing beyond MvpView.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view

import com.android.component.mvp.mvp.view.MvpView

interface MyKitBottomView : MvpView

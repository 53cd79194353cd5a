/*
 * Extension functions that give every View one-call shorthands for its three visibility states.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui

import android.view.View

/**
 * View隐藏，占位实现
 */
fun View.inVisible() {
    visibility = View.INVISIBLE
}

/**
 * View隐藏，不占位实现
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * View显示实现
 */
fun View.show() {
    visibility = View.VISIBLE
}

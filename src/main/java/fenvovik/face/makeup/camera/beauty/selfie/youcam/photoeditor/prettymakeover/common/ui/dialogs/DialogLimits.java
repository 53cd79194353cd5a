/*
 * Three shared count thresholds, as implicitly static final interface constants.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs;

public interface DialogLimits {

  int COUNT_SMALL = 2;
  int COUNT_MEDIUM = 5;
  int COUNT_LARGE = 10;
}

/*
 * Derives the app-specific C2D_MESSAGE permission name from the BuildConfig application ID plus a
 * fixed suffix.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover;

public final class PermissionHolder {
  public static final class Permission {
    public static final String C2D_MESSAGE_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.C2D_MESSAGE";

  }
}

/*
 * Three integer type codes, 1 to 3, shared by any class that implements or imports this interface.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

public interface AdvertConstants {
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
}

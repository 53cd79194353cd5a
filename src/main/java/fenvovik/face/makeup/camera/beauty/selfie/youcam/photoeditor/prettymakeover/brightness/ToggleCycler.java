/*
 * Keeps one static RingBuffer of capacity 2 holding false then true. nextToggle returns that
 * buffer's poll result, and every caller shares it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.RingBuffer;

public class ToggleCycler {
     private static RingBuffer<Boolean> toggles = new RingBuffer<>(2);

     static {
          toggles.add(false);
          toggles.add(true);
     }

     public static boolean nextToggle() {
          return toggles.poll();
     }
}

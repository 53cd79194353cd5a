/*
 * Tracks the current camera mode and steps through three modes held in a RingBuffer of capacity 3.
 * The current mode starts as d_2.e and is replaced on each nextMode call by what poll returns.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness;

import com.meitu.library.camera.MTCamera;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.RingBuffer;

public class CameraModeSwitcher {
          private MTCamera.c_2 mode = MTCamera.d_2.e;
          private RingBuffer<MTCamera.c_2> modes = new RingBuffer<>(3);

          public CameraModeSwitcher() {
               modes.add(MTCamera.d_2.f);
               modes.add(MTCamera.d_2.a);
               modes.add(MTCamera.d_2.e);
          }

          public MTCamera.c_2 getMode() {
               return mode;
          }

          public MTCamera.c_2 nextMode() {
               mode = modes.poll();
               return mode;
          }

          public void setMode(MTCamera.c_2 newMode) {
               // The current mode changes only when advancePast reports true; otherwise the call
               // leaves it as it was.
               if (modes.advancePast(newMode)) {
                    mode = newMode;
               }
          }
}

/*
 * Holds the current flash mode, starting at FLASH_MODE_OFF, and steps through on, auto and off.
 * These are stored in a RingBuffer of capacity 3, and each nextMode call replaces the current mode
 * with the buffer's poll result.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness;

import android.hardware.Camera;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.RingBuffer;

public class FlashModeSwitcher {
     private String mode = Camera.Parameters.FLASH_MODE_OFF;

     private RingBuffer<String> modes = new RingBuffer<>(3);

     public FlashModeSwitcher() {
          modes.add(Camera.Parameters.FLASH_MODE_ON);
          modes.add(Camera.Parameters.FLASH_MODE_AUTO);
          modes.add(Camera.Parameters.FLASH_MODE_OFF);
     }

     public String getMode() {
          return mode;
     }

     public String nextMode() {
          mode = modes.poll();
          return mode;
     }
}

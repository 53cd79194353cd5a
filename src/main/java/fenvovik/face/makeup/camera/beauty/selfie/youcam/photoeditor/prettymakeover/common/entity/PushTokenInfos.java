/*
 * Plain holder of a data string, a numeric code and a message.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity;

import c.e.a.c.a.a_2;

@a_2
public class PushTokenInfos {
    String data;
    int code;
    String message;
}

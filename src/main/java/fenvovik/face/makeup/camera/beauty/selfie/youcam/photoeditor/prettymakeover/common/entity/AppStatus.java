/*
 * Serializable holder for how the app was launched (normal run, first install or update) together
 * with the current and previous version numbers.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity;

import java.io.Serializable;

public class AppStatus implements Serializable {

    /**
     * Values for status; the setter stores any int without checking it is one of these.
     */
    public static final int NORMAL_RUN = 0;
    public static final int FIRST_INSTALL = 1;
    public static final int UPDATE_INSTALL = 2;

    int status;// 普通启动，第一次安装，版本更新

    int previousVersion;

    int version;

    public int getPreviousVersion() {
        return previousVersion;
    }

    public int getStatus() {
        return status;
    }

    public int getVersion() {
        return version;
    }

    public void setPreviousVersion(int previousVersion) {
        this.previousVersion = previousVersion;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}

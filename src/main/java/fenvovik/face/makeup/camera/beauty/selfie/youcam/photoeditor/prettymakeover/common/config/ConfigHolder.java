/*
 * Package-private holder for one AbTestConfig instance, fixed at construction and never
 * reassigned.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config;

class ConfigHolder {

    final AbTestConfig abTestConfig;

    ConfigHolder(AbTestConfig abTestConfig) {
        this.abTestConfig = abTestConfig;
    }
}

/*
 * Defines empty marker types for red-dot badges, each nested inside the class it extends, so a
 * type check against any ancestor matches all of its descendants.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot

/**
 * This is the root, so every node in the tree is also a RedDot.
 */
open class RedDot {

    open class Filter : RedDot() {
        /**
         * Only NewFilterPackage and NewMakeup carry data: a name that tells apart instances of the
         * same type.
         */
        class NewFilterPackage(val packName: String) : Filter()
    }

    open class Makeup : RedDot() {
        class NewMakeup(val makeupName: String) : Makeup()
    }

    open class PictureQualitySetting : RedDot() {
        open class PictureQualityPro : PictureQualitySetting()
    }

    open class MyKit : RedDot()

    open class TakePhotoSound : RedDot()
    open class VipIcon : RedDot()

    open class DotBeauty : RedDot() {
        /**
         * For example, Chin is a BeautyMagic, a DotBeauty and a RedDot at the same time.
         */
        open class BeautyMagic : DotBeauty() {
            open class Chin : BeautyMagic()
            open class LipSize : BeautyMagic()
            open class NoiseSize : BeautyMagic()
            open class FaceWidth : BeautyMagic()
            open class RedEyeFix : BeautyMagic()
            open class Contouring : BeautyMagic()
        }


        open class Sculpt : DotBeauty() {
            class Eyebrow : Sculpt()
        }

        open class HairDye : DotBeauty()
    }

    open class DotTools : RedDot() {
        open class Enhance : DotTools()
        open class DotBokeh : DotTools() {
            class SmartSelect : DotBokeh()
        }

        open class DotCrop : DotTools() {
            class Crop45 : DotCrop()
            class Crop54 : DotCrop()

        }

        open class Prism : DotTools()
    }
}

package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity

/**
 * The server's answer to a subscription report: whether the subscription is in its grace period
 * and when it expires, in milliseconds.
 */
class ReportSubsResult(
    val inGracePeriod: Boolean = false,
    val expireTimeMs: Long = 0L
)

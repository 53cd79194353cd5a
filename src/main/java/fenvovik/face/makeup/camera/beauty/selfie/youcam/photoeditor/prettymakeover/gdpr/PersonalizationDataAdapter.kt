/*
 * Binds each consent setting to a row with a switch, description text and a privacy policy link.
 * Each switch is read from and written to the GdprConfig singleton. The row title picks which
 * GdprConfig switch it uses. Turning a switch on saves at once. Turning one off opens a dialog
 * first, and the change is saved only if the user confirms. The adapter counts changes per title,
 * so the screen can ask isModifyData whether anything now differs from its starting state.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr

import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvaria.library.common.ui.dialog.CommonDialog
import com.lanvaria.library.common.util.SpanTextUtil
import app.core.framework.analytics.EventLogger
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator

class PersonalizationDataAdapter(data: ArrayList<PersonalizationData>) : BaseQuickAdapter<PersonalizationData, BaseViewHolder>(R.layout.item_gdpr_personalization, data) {

    // 1 marks a setting whose state differs from the one it had when the screen opened
    private val changeList = HashMap<String, Int>()

    override fun convert(helper: BaseViewHolder, item: PersonalizationData) {
        val switchCompat = helper.getView<SwitchCompat>(R.id.switchCompat)
        // The switch is set from the saved config before this row's listener is attached.
        switchCompat.isChecked = getGDPRConfig(item.title)

        helper.setText(R.id.dataTitle, item.title)
        helper.setText(R.id.dataContent, item.content)

        // Only the privacy_policy_key text inside the content becomes a link, colored and opening
        // the policy page in a browser.
        SpanTextUtil.setClickableSpan((helper.getView<View>(R.id.dataContent) as TextView),
                item.content,
                mContext.getString(R.string.privacy_policy_key),
                mContext.resources.getColor(R.color.color_ff813c),
                View.OnClickListener {
                    ActivityNavigator.openInBrowser(mContext, "http://vendor.example/en/privacy-policy/")
                })

        // Each branch runs only when the switch differs from the saved config. When a declined
        // dialog reverts the switch to checked, neither branch runs and nothing is saved.
        switchCompat.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked && !getGDPRConfig(item.title)) { //on
                updateGDPRConfig(item.title, isChecked)
            } else if (!isChecked && getGDPRConfig(item.title)){ //off
                showCloseDiaog(buttonView, item.title)
            }
        }
    }

    /**
     * The title is compared with the three localized title strings; any other title yields false.
     */
    private fun getGDPRConfig(title: String): Boolean {
        var result = false
        when (title){
            mContext.getString(R.string.gdpr_product_analytics_title) ->
                result = GdprConfig.getInstance().isProductSwitchOn
            mContext.getString(R.string.gdpr_feedback_communication_title) ->
                result = GdprConfig.getInstance().isFeedbackAndCommunicationSwitchOn
            mContext.getString(R.string.gdpr_personalized_ads_title) ->
                result = GdprConfig.getInstance().isPersonalizedAdsSwitchOn
        }

        return result
    }

    private fun updateGDPRConfig(title: String, checked :Boolean){
        // The flag flips on every saved change, so it marks net changes only. Example: on to off
        // sets 1, then off to on sets 0. A title never changed has no entry.
        if (null == changeList[title] || changeList[title] != 1){
            changeList[title] = 1
        }else{
            changeList[title] = 0
        }

        when (title){
            mContext.getString(R.string.gdpr_product_analytics_title)
                -> GdprConfig.getInstance().setProductSwitch(checked)
            mContext.getString(R.string.gdpr_feedback_communication_title)
                -> GdprConfig.getInstance().setFeedbackAndCommunicationSwitch(checked)
            mContext.getString(R.string.gdpr_personalized_ads_title) -> {
                GdprConfig.getInstance().setPersonalizedAdsSwitch(checked)

                // Only the personalized-ads switch logs an analytics event.
                if (checked) {
                    EventLogger.logEvent("gdpr_personalized_ads_on")
                } else {
                    EventLogger.logEvent("gdpr_personalized_ads_off")
                }
            }
        }
    }

    /**
     * The switch already shows off when this opens. Negative restores it to checked; positive
     * saves the off state.
     */
    private fun showCloseDiaog(buttonView: CompoundButton, title: String){
        val dialog = CommonDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.dialog_gdpr_title))
                .setMessage(mContext.getString(R.string.dialog_gdpr_msg))
                .setNegativeButton(mContext.getString(R.string.dialog_gdpr_negative),
                        RevertCheckListener(buttonView))
                .setPositiveButton(mContext.getString(R.string.dialog_gdpr_positive),
                        DialogInterface.OnClickListener { dialog, which ->
                            buttonView.isChecked = false
                            updateGDPRConfig(title, false)
                        })
                .setCanceledOnTouchOutside(false)
                .create()

        // With back consumed and outside touches ignored, the user must choose a button, so the
        // switch is never left off but unsaved.
        dialog.setOnKeyListener(BackKeyListener)
        dialog.show()
    }

    /**
     * True if at least one title is flagged 1, meaning it differs from its state when the adapter
     * was created; false when empty.
     */
    fun isModifyData(): Boolean{
        for (data in changeList){
            if (data.value == 1){
                return true
            }
        }

        return false
    }
}

/*
 * Declares the payment experiments as GaltaNorExperimentValue fields of a singleton and exposes a
 * subset of their current values as a key-to-value map. Every field is built when the object first
 * loads, so each default given here is first replaced by any matching entry in the local settings
 * JSON read by SettingsReader. toMap then asks each listed experiment for its value afresh on
 * every call, non-sticky, and falls back to that resolved default.
 */
package app.settings

object AbExperiments {
    /**
     * All fields use String values; the literal third argument is only the default used when
     * neither the experiment service nor the local JSON supplies one.
     */
    private val bindCardNativeOrLynx =
        GaltaNorExperimentValue("galtanor_ab_bindcard_native_or_lynx_6.4.9", String::class.java, "0")
    private val noPwdGuide = GaltaNorExperimentValue("galtanor_inpay_no_pwd_guide", String::class.java, "0")
    private val passwordKeyboardWithInsurance = GaltaNorExperimentValue(
        "galtanor_password_keyboard_view_with_insurance",
        String::class.java,
        "disable"
    )
    private val quickBindStyle =
        GaltaNorExperimentValue("galtanor_quickbind_style", String::class.java, "old")
    private val noPwdKeepDialog = GaltaNorExperimentValue(
        "galtanor_no_pwd_keep_dialog_optimization",
        String::class.java,
        "0"
    )
    private val bindCardFaceRecog = GaltaNorExperimentValue(
        "galtanor_ab_bindcard_face_recog_6.3.3",
        String::class.java,
        "liveproduct_b"
    )
    private val bindCardPromotion =
        GaltaNorExperimentValue("galtanor_bindcard_promotion", String::class.java, "default")
    private val bindCardVerificationCodeInput = GaltaNorExperimentValue(
        "galtanor_ab_bindcard_verification_code_input_optimization_6.3.8",
        String::class.java,
        "old"
    )
    private val ocrIdCard =
        GaltaNorExperimentValue("galtanor_ab_ocr_id_card_6.3.5", String::class.java, "0")
    private val bindCardBizAuth =
        GaltaNorExperimentValue("galtanor_ab_bindcard_biz_auth_6.3.8", String::class.java, "0")
    private val bindCardIdentity =
        GaltaNorExperimentValue("galtanor_ab_bindcard_identity_6.3.8", String::class.java, "0")
    private val bioNoPwdOpen =
        GaltaNorExperimentValue("galtanor_ab_bio_and_nopwd_open_6.3.7", String::class.java, "enable_old")
    private val bioNoPwdClose =
        GaltaNorExperimentValue("galtanor_ab_bio_and_nopwd_close_6.3.7", String::class.java, "disable_old")
    private val bioNoPwdRetain =
        GaltaNorExperimentValue("galtanor_ab_bio_and_nopwd_retain_6.3.7", String::class.java, "retain_hide")
    private val commonCloseNoPwdSafety =
        GaltaNorExperimentValue("galtanor_ab_common_close_nopwd_safety_6.4.1", String::class.java, "0")
    private val bindCardRequestCombine = GaltaNorExperimentValue(
        "galtanor_ab_bindcard_request_combine_6.4.2",
        String::class.java,
        "0"
    )
    private val unionCard = GaltaNorExperimentValue("galtanor_ab_union_card_6.4.5", String::class.java, "0")
    /**
     * Unlike the other fields, this one uses the four-argument constructor, which adds a server
     * key that GaltaNorExperimentValue keeps only for equals, hashCode and toString.
     */
    private val cardBinPageVoucher = GaltaNorExperimentValue(
        "galtanor_ab_cardbin_page_voucher_6.5.0",
        "promotion_experiment_tag",
        String::class.java,
        "0"
    )

    /**
     * mapOf keeps insertion order, so the map iterates in the order listed, and each entry is
     * keyed by the experiment key string. For example, bindCardNativeOrLynx maps its key to "0"
     * when no provider is present and the local JSON lacks that key.
     */
    fun toMap(): Map<String, Any> = mapOf(
        bindCardNativeOrLynx.key to bindCardNativeOrLynx.getValue(false),
        quickBindStyle.key to quickBindStyle.getValue(false),
        noPwdKeepDialog.key to noPwdKeepDialog.getValue(false),
        ocrIdCard.key to ocrIdCard.getValue(false),
        bindCardBizAuth.key to bindCardBizAuth.getValue(false),
        bindCardIdentity.key to bindCardIdentity.getValue(false),

        bioNoPwdOpen.key to bioNoPwdOpen.getValue(false),
        bioNoPwdClose.key to bioNoPwdClose.getValue(false),
        bioNoPwdRetain.key to bioNoPwdRetain.getValue(false),
        bindCardFaceRecog.key to bindCardFaceRecog.getValue(false),
        commonCloseNoPwdSafety.key to commonCloseNoPwdSafety.getValue(false),
        bindCardRequestCombine.key to bindCardRequestCombine.getValue(false),
    )
}

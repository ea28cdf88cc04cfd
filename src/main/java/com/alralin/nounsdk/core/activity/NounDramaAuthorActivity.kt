/*
 * Profile screen showing login state, avatar, nickname, user id and wallet balance, with buttons
 * for settings, login, wallet and back. onCreate binds the views and then registers listeners.
 * Binding also asks the reward SDK once for the balance and renders the user section. Afterwards,
 * the reward listener re-renders the balance and the login listener re-renders the user section.
 * Both listeners are removed in onDestroy. Settings opens a web page in the reward SDK's browser,
 * and wallet opens a reward SDK page by page type.
 */
package com.alralin.nounsdk.core.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.core.login.guide.GuideStyle
import com.alralin.nounsdk.core.view.RoundImageView
import com.alralin.nounsdk.noun_lite.R

import app.login.guide.LoginGuideManager
import app.bridge.NounLogoutMethod
import app.bridge.IsLoginBridgeMethod
import app.noun.bridge.CloseBrowserMethod
import app.noun.bridge.CommonParamsMethod
import app.login.LoginManager
import app.login.LoginResultCallback
import app.login.LoginStateListener
import app.login.UserInfo
import app.common.DisplayUtil
import app.image.ImageLoader

import java.util.Locale

class NounDramaAuthorActivity : NounBaseActivity() {
    private lateinit var backBtn: ImageView
    private lateinit var settingsBtn: ImageView
    private lateinit var userImageIv: RoundImageView
    private lateinit var loginBtn: LinearLayout
    private lateinit var userInfoLayout: LinearLayout
    private lateinit var userNameTv: TextView
    private lateinit var userIdTv: TextView
    private lateinit var walletBtn: ConstraintLayout
    private lateinit var walletNumTv: TextView
    /**
     * Each reward query callback from the SDK re-renders the wallet text through onRewardQueried.
     */
    private val rewardQueryListener = IRewardChangeListener { data -> onRewardQueried(data) }

    /**
     * Every login state change re-renders the whole user section, whatever the new state is.
     */
    private val loginStateListener = object : LoginStateListener {
        override fun onLoginStateChanged(isLoggedIn: Boolean) {
            updateUserInfo()
        }
    }

    override fun getLayoutId(): Any = R.layout.noun_activity_drama_author

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initViews must run first: a callback arriving before the lateinit views are assigned
        // would throw.
        initViews()
        registerListeners()
    }

    private fun registerListeners() {
        // Both listeners are unregistered in onDestroy.
        RewardSDK.registerRewardQueryListener(rewardQueryListener)
        LoginManager.addListener(loginStateListener)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removed so that LoginManager and the reward SDK stop calling back into a destroyed
        // activity.
        LoginManager.removeListener(loginStateListener)
        RewardSDK.unregisterRewardQueryListener(rewardQueryListener)
    }

    private fun initViews() {
        backBtn = findViewById(R.id.noun_btn_back)
        settingsBtn = findViewById(R.id.noun_btn_settings)
        userImageIv = findViewById(R.id.noun_iv_user_image)
        loginBtn = findViewById(R.id.noun_btn_wx_login)
        userInfoLayout = findViewById(R.id.noun_layout_user_info)
        userNameTv = findViewById(R.id.noun_tv_user_name)
        userIdTv = findViewById(R.id.noun_tv_user_id)
        walletBtn = findViewById(R.id.noun_btn_wallet)
        walletNumTv = findViewById(R.id.noun_tv_wallet_number)

        backBtn.setOnClickListener { onBackClick() }
        settingsBtn.setOnClickListener { onSettingsClick() }
        loginBtn.setOnClickListener { onLoginClick() }
        walletBtn.setOnClickListener { onWalletClick() }

        // One-time balance query whose callback writes into walletNumTv, separately from
        // rewardQueryListener. It hides the text on failure.
        RewardSDK.queryCurrentReward(RewardBalanceCallback(walletNumTv))
        updateUserInfo()
    }

    private fun onRewardQueried(data: CurrentRewardData?) {
        // Missing data counts as 0, and the value is divided by 100: rmb 1234 gives 12.34, which
        // is then formatted with wallet_cash.
        val rewardCash = (data?.rmb ?: 0) / 100f
        walletNumTv.visibility = View.VISIBLE
        walletNumTv.text = String.format(Locale.getDefault(), walletNumTv.resources.getString(
            R.string.wallet_cash), rewardCash)
    }

    private fun updateUserInfo() {
        // Exactly one of the login button and the user info block is visible.
        if (LoginManager.isLoggedIn()) {
            loginBtn.visibility = View.GONE
            userInfoLayout.visibility = View.VISIBLE
        } else {
            loginBtn.visibility = View.VISIBLE
            userInfoLayout.visibility = View.GONE
        }

        // With no user or no avatar, the URL stays empty.
        var imageUrl = ""
        LoginManager.getCurrentUser()?.avatar?.let {
            imageUrl = it
        }
        // Runs on every re-render, so each login change requests the avatar again, sized to 68dp
        // square.
        ImageLoader.with(this)
            .load(imageUrl)
            .tag("pic_noun")
            .noCache()
            .placeholder(R.drawable.noun_user_ic_default_image)
            .resize(DisplayUtil.convertDp(68f), DisplayUtil.convertDp(68f))
            .config(Bitmap.Config.RGB_565)
            .into(userImageIv)

        var userName = ""
        LoginManager.getCurrentUser()?.nickName?.let {
            userName = it
        }
        userNameTv.text = userName

        // Without a user, the id shows as 0.
        val userIdStr = LoginManager.getCurrentUser()?.uid?.toString() ?: "0"
        userIdTv.text = String.format(Locale.getDefault(), userIdTv.resources.getString(R.string.user_id), userIdStr)
    }

    private fun onBackClick() {
        finish()
    }

    private fun onSettingsClick() {
        // Without a browser service from the reward SDK, tapping settings does nothing.
        RewardSDK.browserService()?.let {
            // Full-screen page with no bar, given extra bridge methods for logout, login check,
            // closing the browser and common params.
            val model: SchemaModel = SchemaModel.Builder()
                .setUrl("https://api.example/playlet/page/settings?disable_loading=1")
                .setAdditionalMethods(
                    mutableListOf(
                        NounLogoutMethod::class.java,
                        IsLoginBridgeMethod::class.java,
                        CloseBrowserMethod::class.java,
                        CommonParamsMethod::class.java
                    )
                )
                .setHideStatusBar(true)
                .setHideBar(true)
                .setBackButtonColor(false)
                .build()
            it.openSchema(this, model)
        }
    }

    private fun onLoginClick() {
        // Only success re-renders here, and a failure leaves the screen unchanged.
        // loginStateListener may also re-render after the same login.
        LoginGuideManager.showLoginGuide(this, GuideStyle.RED_PACKET, object : LoginResultCallback {
            override fun onSuccess(userInfo: UserInfo) {
                updateUserInfo()
            }

            override fun onFailure(code: Int, msg: String) {

            }
        })
    }

    private fun onWalletClick() {
        // The wallet page is chosen by page type rather than by URL, with no encoding and without
        // a bar or status bar.
        val model: SchemaModel = SchemaModel.Builder()
            .setPageType(15)
            .setHideBar(true)
            .setHideStatusBar(true)
            .setNeedEncode(false)
            .build()
        RewardSDK.openSchema(this, model)
    }

    companion object
}

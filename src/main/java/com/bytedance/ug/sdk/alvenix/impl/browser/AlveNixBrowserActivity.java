/*
 * Hosts a web page in a single browser fragment, configured entirely by intent extras. onCreate
 * reads the status-bar extras and sets up ImmersedStatusBarHelper before the content view exists.
 * initViews then reads the remaining extras, styles the back and close-all buttons and the title
 * bar, and attaches the fragment under the tag "browser_fragment_tag" with the url and web view
 * options as arguments. onResume finds that fragment by tag to get fragProxy, which onBackPressed
 * asks to handle back before the activity closes. A non-http data url finishes the activity before
 * any fragment is attached.
 */
package com.bytedance.ug.sdk.alvenix.impl.browser;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ug.sdk.alvenix.api.base.FragmentV4;
import com.bytedance.ug.sdk.alvenix.impl.act.BaseActivity;
import com.bytedance.ug.sdk.alvenix.utils.ImmersedStatusBarHelper;
import com.bytedance.ug.sdk.alvenix.utils.Logger;
import com.bytedance.ug.sdk.alvenix.utils.UIUtils;
import com.bytedance.ug.sdk.alvenix.utils.UriUtils;
import com.alralin.nounsdk.noun_lite.R;

import lib.host.browser.fragment.base.proxy.impl.HostFragment;
import ads.manager.AlveNixConfigManager;
import app.adcache.SettingsManager;
public class AlveNixBrowserActivity extends BaseActivity {

    /**
     * Built in onCreate before super.onCreate; it stays null if its constructor throws, which
     * onContentChanged checks for.
     */
    private ImmersedStatusBarHelper statusBarHelper;
    /**
     * Taken from the hide_status_bar extra but forced false below Android M, so the fullscreen
     * layout and the back button's status-bar margin only apply from API 23.
     */
    private boolean hideStatusBar;
    private String statusBarTextColor;
    private String statusBarBgColor;

    @Nullable
    public View rootView;
    @Nullable
    public ViewGroup titleBar;
    @Nullable
    public TextView backText;
    @Nullable
    public TextView rightText;
    @Nullable
    public TextView titleView;
    @Nullable
    public ProgressBar progressBar;

    /**
     * Proxy of the attached browser fragment, looked up in onResume; it is null until then or if
     * that lookup fails, and in that case back presses simply close the activity.
     */
    public HostFragment fragProxy;

    /**
     * When true, back closes the page at once instead of letting the fragment handle it; the close
     * and down_arrow icons also set it.
     */
    private boolean disableHistory;
    private boolean hideMore;
    private boolean hideBackButton = false;
    private String backButtonColor;

    @Nullable
    private TextView backButton;

    @Nullable
    private ImageView closeAllButton;

    private String backButtonIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Status-bar extras are read first because createStatusBarConfig, called below, depends on
        // them.
        hideStatusBar = getIntent().getBooleanExtra("hide_status_bar", false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            hideStatusBar = false;
        }
        statusBarTextColor = getIntent().getStringExtra("status_bar_text_color");
        statusBarBgColor = getIntent().getStringExtra("status_bar_bg_color");
        // Window features must be requested before content is set, hence this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(10);
        // Helper failures are only printed, so the page still opens with the default status bar.
        try {
            statusBarHelper = new ImmersedStatusBarHelper(this, createStatusBarConfig());
            statusBarHelper.setup();
            ImmersedStatusBarHelper.setUseLightStatusBar(getWindow(), statusBarHelper.isIsUseLightStatusBar());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.polaris_browser_activity);
        initViews();
        // The keyboard neither pans nor resizes the window, so the web content's layout stays as
        // it is when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the shared config manager as well as to the base class.
        AlveNixConfigManager.getInstance().onRequestPermissionsResult(this, permissions, grantResults, true);
    }

    /**
     * Builds the status-bar config from the fields read in onCreate. A hidden bar becomes
     * fullscreen and transparent; otherwise the bar colour is white. Text colour "black" sets the
     * light-status-bar flag and "white" clears it. Any other value keeps the helper's default, and
     * the text colour is ignored below Android M.
     */
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig createStatusBarConfig() {
        ImmersedStatusBarHelper.ImmersedStatusBarConfig config = new ImmersedStatusBarHelper.ImmersedStatusBarConfig();
        if (hideStatusBar) {
            config.setIsFullscreen(true);
            config.setStatusBarColorRes(R.color.polaris_status_bar_color_transparent);
        }
        if (!TextUtils.isEmpty(statusBarTextColor) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ("black".equals(statusBarTextColor)) {
                config.setIsUseLightStatusBar(true);
            } else if ("white".equals(statusBarTextColor)) {
                config.setIsUseLightStatusBar(false);
            }
        }

        if (!hideStatusBar) {
            config.setStatusBarColorRes(R.color.polaris_status_bar_color_white);
        }

        return config;
    }

    /**
     * Reads the page extras, styles the title bar and back controls, and attaches the browser
     * fragment. For a non-http url it finishes and returns before the fragment, the visibility
     * extras and the status-bar colour are applied.
     */
    public void initViews() {

        // The back and close-all buttons are used without null checks, so the layout must contain
        // both. clickListener is a field initialiser and is already set when this runs from
        // onCreate.
        backButton = findViewById(R.id.browser_back_btn);
        backButton.setOnClickListener(clickListener);

        closeAllButton = findViewById(R.id.close_all_webpage);
        closeAllButton.setOnClickListener(clickListener);

        String url = null;
        String title = null;
        boolean isUseWebViewTitle = false;
        String backButtonPosition = null;

        boolean hideTitleBar = false;

        Intent intent = getIntent();

        if (intent != null) {
            url = intent.getDataString();
            backButtonColor = intent.getStringExtra("back_button_color");
            // Missing extras fall back to a black back arrow, which the apply methods below then
            // put in place.
            if (TextUtils.isEmpty(backButtonColor)) {
                backButtonColor = "black";
            }

            backButtonIcon = intent.getStringExtra("back_button_icon");
            if (TextUtils.isEmpty(backButtonIcon)) {
                backButtonIcon = "back_arrow";
            }

            backButtonPosition = intent.getStringExtra("back_button_position");
            isUseWebViewTitle = intent.getBooleanExtra("bundle_user_webview_title", false);
            hideMore = intent.getBooleanExtra("hide_more", false);
            hideBackButton = intent.getBooleanExtra("hide_back_button", false);
            disableHistory = intent.getBooleanExtra("disableHistory", false);
            hideTitleBar = intent.getBooleanExtra("hide_bar", false);
        }

        rootView = findViewById(R.id.root_view);
        titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            backText = titleBar.findViewById(R.id.back);
            rightText = titleBar.findViewById(R.id.right_text);
            titleView = titleBar.findViewById(R.id.title);
            progressBar = titleBar.findViewById(R.id.right_progress);
        }

        if (backText != null) {
            backText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeActivity();
                }
            });
        }

        // These run after disableHistory is read, so a close or down_arrow icon forces history off
        // even when the disableHistory extra is false.
        applyBackButtonIcon(backButtonIcon);
        applyBackButtonColor(backButtonColor);
        applyBackButtonPosition(backButtonPosition);

        // In fullscreen the back button is pushed down by the status-bar height so it is not drawn
        // under the bar, and the title bar is always hidden.
        if (hideStatusBar) {
            ((ViewGroup.MarginLayoutParams)backButton.getLayoutParams()).topMargin = UIUtils.getStatusBarHeight(this);
            backButton.requestLayout();
            hideTitleBar = true;
        }

        if (hideTitleBar) {
            UIUtils.setViewVisibility(titleBar, View.GONE);
        }

        if (intent != null) {
            title = intent.getStringExtra("title");
        }

        // An empty or missing title falls back to the default browser title string.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.polaris_ss_title_browser);
        }

        if (titleView != null) {
            titleView.setText(title);
        }

        if (rightText != null) {
            rightText.setOnClickListener(clickListener);
        }

        // getDataString is null when the intent carries no data; the activity only continues when
        // UriUtils.isHttpUrl accepts the url.
        if (!UriUtils.isHttpUrl(url)) {
            finish();
            return;
        }


        // Arguments for the browser fragment. The web view colour and text zoom are copied only
        // when non-empty, so otherwise the fragment sees them as absent.
        final Bundle bundle = new Bundle();
        bundle.putString("bundle_url", url);
        bundle.putBoolean("bundle_user_webview_title", isUseWebViewTitle);

        if (intent != null) {
            String webViewBgColor = intent.getStringExtra("webview_bg_color");
            if (!TextUtils.isEmpty(webViewBgColor)) {
                bundle.putString("webview_bg_color", webViewBgColor);
            }

            String webviewTextZoom = intent.getStringExtra("webview_text_zoom");
            if (!TextUtils.isEmpty(webviewTextZoom)) {
                bundle.putString("webview_text_zoom", webviewTextZoom);
            }

            // White is the default window background. background_color is parsed with a '#'
            // prepended, so "FF0000" becomes "#FF0000". A value that Color.parseColor rejects is
            // ignored and white stays.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            String bgWebViewColor = intent.getStringExtra("background_color");

            if (!TextUtils.isEmpty(bgWebViewColor)) {
                try {
                    int color = Color.parseColor("#" + bgWebViewColor);
                    getWindow().setBackgroundDrawable(new ColorDrawable(color));
                } catch (Throwable ignored) {
                }
            }
        }

        attachBrowserFragment(bundle);

        // hide_more only makes the right text invisible, keeping its space in the title bar, while
        // hide_back_button removes the back button from the layout.
        if (hideMore) {
            this.rightText.setVisibility(View.INVISIBLE);
        }

        if (hideBackButton) {
            this.backButton.setVisibility(View.GONE);
        }

        // The status-bar colour extra is used only when the bar is shown. It is parsed as given,
        // with no '#' added, so it must be a full colour string such as "#FFFFFF".
        if (!hideStatusBar && !TextUtils.isEmpty(statusBarBgColor)) {
            ImmersedStatusBarHelper.setStatusBarColor(this,
                    Color.parseColor(statusBarBgColor));
        }
    }

    /**
     * Tints the back button's left drawable and the close-all image with SRC_IN for "white" or
     * "black". Any other value leaves them untinted but is still stored in backButtonColor. White
     * uses a different colour resource for each control.
     */
    public void applyBackButtonColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }

        if (backButton == null) {
            return;
        }

        // Index 0 of getCompoundDrawables is the left drawable, the one applyBackButtonIcon sets.
        Drawable drawable = backButton.getCompoundDrawables()[0];
        if (drawable != null) {
            if ("white".equals(color)) {
                drawable.setColorFilter(getResources().getColor(R.color.polaris_ssxinxian7), PorterDuff.Mode.SRC_IN);
            } else if ("black".equals(color)) {
                drawable.setColorFilter(getResources().getColor(R.color.polaris_black), PorterDuff.Mode.SRC_IN);
            }
            backButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        if (closeAllButton != null) {
            drawable = closeAllButton.getDrawable();
        }

        if (drawable != null) {
            if ("white".equals(color)) {
                drawable.setColorFilter(getResources().getColor(R.color.polaris_white), PorterDuff.Mode.SRC_IN);
            } else if ("black".equals(color)) {
                drawable.setColorFilter(getResources().getColor(R.color.polaris_black), PorterDuff.Mode.SRC_IN);
            }

            if (closeAllButton != null) {
                closeAllButton.setImageDrawable(drawable);
            }
        }

        this.backButtonColor = color;
    }

    /**
     * Adds the fragment under the shared tag when none is present and replaces the existing one
     * otherwise, so the activity holds one browser fragment. onResume relies on the same tag. With
     * a null fragment, an empty transaction is committed.
     */
    private void attachBrowserFragment(Bundle bundle) {
        Fragment hostFragment = createFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (hostFragment != null) {
            hostFragment.setArguments(bundle);
            if (fragmentManager.findFragmentByTag("browser_fragment_tag") == null) {
                fragmentTransaction.add(R.id.browser_fragment, hostFragment, "browser_fragment_tag");
            } else {
                fragmentTransaction.replace(R.id.browser_fragment, hostFragment, "browser_fragment_tag");
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * Creates a HostFragment and returns the fragment it exposes through getFragment, which
     * attachBrowserFragment then attaches.
     */
    public Fragment createFragment() {
        HostFragment hostFragment = new HostFragment();
        return hostFragment.getFragment();
    }

    /**
     * With disableHistory set, back closes at once. Otherwise the activity stays only when the
     * web-close setting is on and fragProxy reports it handled the press; every other case closes.
     */
    @Override
    public void onBackPressed() {
        if (disableHistory) {
            closeActivity();
            return;
        }

        if (SettingsManager.INSTANCE.isWebCloseEnabled() && fragProxy != null && fragProxy.handleBackPressed()) {
            return;
        }
        closeActivity();

    }

    /**
     * Returns early once finishing, so repeated back or close taps don't call finish twice.
     */
    public void closeActivity() {
        if (isFinishing()) {
            return;
        }

        finish();
    }

    public void setDisableHistory(boolean disableHistory) {
        this.disableHistory = disableHistory;
    }

    /**
     * The back button goes through onBackPressed so it respects disableHistory and the fragment,
     * while close-all always closes; the right text is wired but does nothing.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.right_text) {
                // the right text has no click action
            } else if (id == R.id.browser_back_btn) {
                onBackPressed();
            } else if (id == R.id.close_all_webpage) {
                closeActivity();
            }
        }
    };

    /**
     * Hides one control by key: back_btn, title, title_bar or right_text. Any other name is
     * ignored.
     */
    public void hideViewByName(String name) {
        if (TextUtils.equals("back_btn", name)) {
            UIUtils.setViewVisibility(backButton, View.GONE);
        } else if (TextUtils.equals("title", name)) {
            UIUtils.setViewVisibility(titleView, View.GONE);
        } else if (TextUtils.equals("title_bar", name)) {
            UIUtils.setViewVisibility(titleBar, View.GONE);
        } else if (TextUtils.equals("right_text", name)) {
            UIUtils.setViewVisibility(rightText, View.GONE);
        }
    }

    /**
     * Writes to the custom title view rather than the window title, and does nothing before
     * initViews has found that view.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Pins the back button to one corner of its RelativeLayout parent. addRule with one argument
     * sets an edge, and addRule with 0 clears the opposite edge, so switching corners doesn't
     * leave both edges anchored. An unknown position changes no rules.
     */
    public void applyBackButtonPosition(String backButtonPosition) {
        if (TextUtils.isEmpty(backButtonPosition)) {
            return;
        }

        if (backButton == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)backButton.getLayoutParams();
        if ("top_left".equals(backButtonPosition)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        } else if ("top_right".equals(backButtonPosition)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        } else if ("bottom_left".equals(backButtonPosition)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        } else if ("bottom_right".equals(backButtonPosition)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        }
        backButton.setLayoutParams(layoutParams);
    }

    /**
     * Sets the back button's left drawable. close and down_arrow also turn history off and hide
     * close-all, since back then closes the page. Other values keep the drawable from the layout.
     */
    public void applyBackButtonIcon(String backButtonIcon) {
        if (TextUtils.isEmpty(backButtonIcon)) {
            return;
        }

        if (backButton == null) {
            return;
        }

        if ("back_arrow".equals(backButtonIcon)) {
            backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.polaris_leftbackicon_selector, 0, 0, 0);
        } else if ("close".equals(backButtonIcon)) {
            backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.polaris_title_bar_close_selector, 0, 0, 0);
            setDisableHistory(true);
            UIUtils.setViewVisibility(closeAllButton, View.GONE);
        } else if ("down_arrow".equals(backButtonIcon)) {
            backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.polaris_black_down_arrow_selector, 0, 0, 0);
            setDisableHistory(true);
            UIUtils.setViewVisibility(closeAllButton, View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks the fragment up by the tag used in attachBrowserFragment. A missing fragment, or
        // one that is not a FragmentV4, throws; the error is logged and fragProxy keeps its
        // previous value.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("browser_fragment_tag");
        try {
            assert fragment != null;
            fragProxy = (HostFragment) ((FragmentV4) fragment).getFragProxy();
        } catch (Throwable e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * setContentView triggers this callback, so the helper can react to the new content; the null
     * check covers a helper whose constructor threw in onCreate.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (statusBarHelper != null) {
            statusBarHelper.onContentChanged();
        }
    }
}

/*
 * A WebChromeClient that serves a page's file-upload requests and camera permission prompts for a
 * host activity held by weak reference. Uploads arrive through onShowFileChooser (array callback)
 * or the openFileChooser overloads (single-Uri callback). The accept type and capture mode are
 * stored, permissions are checked or requested, and a camera, chooser or generic picker intent is
 * started with request code 2048. The host activity must forward onActivityResult and the
 * permission results for code 103 here, where the stored callback is answered and cleared.
 * Video-capture permission requests from matching origins get an allow/deny dialog on the UI
 * thread; all other requests fall back to default handling.
 */
package wallet.webview.monitor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayBPEAService;
import com.alralin.nounsdk.noun_lite.R;

import app.pay.dialog.CommonDialog;
import app.pay.dialog.CommonDialogBuilder;
import app.pay.dialog.CommonDialogHelper;
import app.media.MediaUriHelper;
import app.webbridge.ImageChooserDialog;
import app.webbridge.WebViewMonitorUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class H5ChromeClient extends WebChromeClient {

    /**
     * acceptType and captureType hold the pending request's first accept type and resolved capture
     * mode, so that a permission result can resume the same launch.
     */
    private String acceptType;
    private String captureType;
    /**
     * Set only in launchCaptureIntent's fallback path, and cleared by any later result for code
     * 2048.
     */
    private boolean fallbackPending;
    /**
     * Single-Uri callback set by the openFileChooser overloads; onActivityResult answers it once
     * and then clears it.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Array callback set by onShowFileChooser; when set on Lollipop or later, onActivityResult
     * serves it instead of filePathCallback.
     */
    private ValueCallback<Uri[]> filePathsCallback;
    /**
     * cameraImageName and cameraImageUri are reset at the start of openFileChooserFor and set by
     * each createImageCaptureIntent call; a result that carries no data falls back to
     * cameraImageUri.
     */
    private String cameraImageName;
    private Uri cameraImageUri;
    /**
     * The single dialog this client shows; showDialog dismisses the previous one before showing
     * another, and the permission dialog is kept here too.
     */
    private CommonDialog loadingDialog;
    /**
     * Weak, so this client does not keep the activity alive; each launch, dialog and context
     * lookup is skipped or returns null once the activity is cleared.
     */
    private WeakReference<Activity> activityRef;

    public H5ChromeClient(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Builds an openable GET_CONTENT picker limited to one MIME type, used as the main intent
     * inside a chooser.
     */
    private Intent createGetContentIntent(String acceptType) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(acceptType);
        return i;
    }

    /**
     * Builds an ACTION_CHOOSER whose extra entries are the given intents; callers add the main
     * EXTRA_INTENT afterwards.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooser;
    }

    /**
     * Deny only dismisses the dialog. Allow dismisses it and grants just the video capture
     * resource, whatever else the request listed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private CommonDialogBuilder createPermissionDialog(Activity cur,
                                                       String title,
                                                       PermissionRequest request) {
        return CommonDialogHelper
                .newBuilder(cur)
                .setTitle(title)
                .setCancelText(cur.getString(R.string.cj_pay_deny))
                .setConfirmText(cur.getString(R.string.cj_pay_allow))
                .setCancelClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dismissDialog();
                    }
                })
                .setConfirmClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dismissDialog();
                        String[] grant = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
                        request.grant(grant);
                    }
                });
    }

    /**
     * Returns the activity while it is still referenced, otherwise null.
     */
    private Context getContext() {
        if (this.activityRef != null && this.activityRef.get() != null) {
            return this.activityRef.get();
        }
        return null;
    }

    /**
     * Does nothing if the activity is null or finishing; otherwise it replaces any showing dialog,
     * so at most one is visible.
     */
    private void showDialog(Activity cur, CommonDialogBuilder builder) {
        if (!(cur == null || cur.isFinishing())) {
            if (this.loadingDialog != null) {
                if (this.loadingDialog.isShowing()) {
                    this.loadingDialog.dismiss();
                }
            }

            this.loadingDialog = CommonDialogHelper.buildDialog(builder);
            if (this.loadingDialog != null) {
                this.loadingDialog.show();
            }
        }
    }

    /**
     * Shows a dialog for each video-capture resource in the request. If none was shown (the
     * activity is gone, or only audio was asked for), the default handling runs instead.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handlePermissionRequest(PermissionRequest request, Uri origin) {
        boolean showAble = false;

        if (this.activityRef != null && this.activityRef.get() != null) {
            Activity cur = this.activityRef.get();

            for (String res : request.getResources()) {
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(res)) {
                    // The prompt is the resource string formatted with the requesting origin.
                    String host = cur.getString(R.string.cj_pay_ask_permission_video_capture,
                            origin.toString());
                    CommonDialogBuilder builder = createPermissionDialog(cur, host, request);
                    if (builder != null) {
                        showAble = true;
                        this.showDialog(cur, builder);
                    }
                }
            }
        }
        if (!showAble) {
            super.onPermissionRequest(request);
        }
    }

    private void openChooserFromAccept(String accept, String capture) {
        if (accept == null) {
            accept = "";
        }
        String types[] = accept.split(";");
        openFileChooserFor(types, capture);
    }

    /**
     * On API 23 and later, when the context is an activity, the BPEA service runs the request
     * under code 103, or the activity asks directly if no service is registered. Below API 23 this
     * does nothing.
     */
    private void requestEzPermissions(final String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext() instanceof Activity) {
                ICJPayBPEAService iGaltaNorBPEAService = CJPayServiceManager.getInstance().getIService(ICJPayBPEAService.class);
                if (iGaltaNorBPEAService != null) {
                    iGaltaNorBPEAService.requestEzPermission((Activity) getContext(), permissions, "bpea-galtanor_android_jsbridge_camera_and_storage", new ICJPayBPEAService.PermissionCallback() {
                        @Override
                        public void onEzPermissionResult(boolean allGranted, @NotNull List<String> granted, @NotNull List<String> denied) {
                            if (((Activity) getContext()).isFinishing()) {
                                return;
                            }

                            // The service's granted and denied lists are not used. Instead the
                            // current state of each permission is re-read, so the results line up
                            // by index with the permissions array.
                            int[] grantResults = new int[permissions.length];
                            for (int i = 0; i < permissions.length; i++) {
                                grantResults[i] = ((Activity) getContext()).getPackageManager().checkPermission(permissions[i], ((Activity) getContext()).getPackageName());
                            }
                            // Calls the local handler directly, so this path needs no forwarding
                            // from the activity.
                            H5ChromeClient.this.onRequestPermissionsResult(103, permissions, grantResults);
                        }

                        // On this path the activity itself requests the permissions, so its
                        // onRequestPermissionsResult must pass code 103 back to this client.
                        @Override
                        public void onRequestPermissions() {
                            if (((Activity) getContext()).isFinishing()) {
                                return;
                            }
                            ((Activity) getContext()).requestPermissions(permissions, 103);
                        }
                    });
                } else {
                    ((Activity) getContext()).requestPermissions(permissions, 103);
                }
            }
        }
    }

    /**
     * Resolves the first accept type and the capture mode and stores both. It then launches at
     * once when the needed permissions are held (or below API 23), and otherwise requests them and
     * relaunches from onRequestPermissionsResult. Any exception is printed and nothing is
     * launched.
     */
    private void openFileChooserFor(String types[], String capture) {

        int SDK_INT = Build.VERSION.SDK_INT;
        try {
            String acceptType = types[0];
            String captureType = "filesystem";
            if (!TextUtils.isEmpty(capture)) {
                captureType = capture;
            }
            if (capture.equals("filesystem")) {
                for (String item : types) {
                    String pairs[] = item.split("=");
                    if (pairs.length == 2 && "capture".equals(pairs[0])) {
                        captureType = pairs[1];
                    }
                }
            }

            // 相机拍照/摄像来上传
            cameraImageName = null;
            // Clearing the old photo target stops a result for this request from falling back to
            // an earlier photo URI.
            cameraImageUri = null;
            // acceptType/captureType可能会变，先存下来以备权限问题后应用
            this.acceptType = acceptType;
            this.captureType = captureType;

            if ((acceptType.equals("image/*") || acceptType.equals("video/*") || acceptType.equals("audio/*"))) {

                if (SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        launchCaptureIntent(this.acceptType, this.captureType);
                    } else {
                        requestCameraPermissions();
                    }
                } else {
                    launchCaptureIntent(this.acceptType, this.captureType);
                }

            } else {
                // The generic picker also offers camera entries, so camera permission is checked
                // here too.
                if (SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(createFilePickerIntent());
                    } else {
                        requestCaptureStoragePermissions();
                    }
                } else {
                    startActivity(createFilePickerIntent());
                }
            }


        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Reads the DATA column for the URI and checks that a file exists at that path. It returns
     * false when there is no context, no cursor or no row.
     */
    private boolean uriFileExists(Uri uri) {
        if (getContext() == null) {
            return false;
        }
        ContentResolver cr = getContext().getContentResolver();
        String[] p = {MediaStore.Images.ImageColumns.DATA};
        Cursor cursor = cr.query(uri, p, null, null, null);
        boolean ok = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String path = cursor.getString(0);
                ok = new File(path).exists();
            }
            cursor.close();
        }
        return ok;
    }

    /**
     * The permission set for the generic picker, the same set the non-media branch checks.
     */
    private void requestCaptureStoragePermissions() {
        this.requestEzPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * The permission set for media capture, the same set the media branch checks.
     */
    private void requestCameraPermissions() {
        this.requestEzPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private void launchCaptureIntent(String acceptType, String captureType) {
        try {
            // 相机拍照/摄像来上传
            if (acceptType.equals("image/*")) {
                if (captureType.equals("camera")) {
                    startActivity(createImageCaptureIntent());
                } else {
                    Intent intent = createChooserIntent(createImageCaptureIntent());
                    intent.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("image/*"));
                    startActivity(intent);
                }
            } else if (acceptType.equals("video/*")) {
                if (captureType.equals("camcorder")) {
                    startActivity(createVideoCaptureIntent());
                } else {
                    Intent chooserIntent = createChooserIntent(createVideoCaptureIntent());
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("video/*"));
                    startActivity(chooserIntent);
                }
            } else if (acceptType.equals("audio/*")) {
                if (captureType.equals("microphone")) {
                    startActivity(createAudioCaptureIntent());
                } else {
                    Intent chooserIntent = createChooserIntent(createAudioCaptureIntent());
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("audio/*"));
                    startActivity(chooserIntent);
                }
            }

        } catch (ActivityNotFoundException ignored) {

            // When no app handles the capture intent, the generic picker is tried with
            // fallbackPending set. If that fails too, the error is printed.
            try {
                fallbackPending = true;
                startActivity(createFilePickerIntent());
            } catch (ActivityNotFoundException ignored2) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Builds a chooser over a picker for any type, with camera, camcorder and sound recorder
     * offered as extra entries; building it also prepares a new photo URI.
     */
    private Intent createFilePickerIntent() {
        Intent content = new Intent(Intent.ACTION_GET_CONTENT);
        content.addCategory(Intent.CATEGORY_OPENABLE);
        content.setType("*/*");
        Intent fileSelector = createChooserIntent(
                createImageCaptureIntent(),
                createVideoCaptureIntent(),
                createAudioCaptureIntent()
        );
        fileSelector.putExtra(Intent.EXTRA_INTENT, content);
        return fileSelector;
    }

    /**
     * Starts the intent for a result under request code 2048.
     *
     * @param intent the intent to start
     */
    private void startActivity(Intent intent) {
        // Nothing starts once the activity is gone; results arrive at the activity, which must
        // pass them to onActivityResult.
        if (this.activityRef != null && this.activityRef.get() != null) {
            this.activityRef.get().startActivityForResult(intent, 2048);
        }
    }

    /**
     * Each call names a new file from the current time in milliseconds and stores its name and
     * URI, so the most recently built intent decides which URI a result without data maps to.
     */
    private Intent createImageCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraImageName = System.currentTimeMillis() + ".jpg";
        cameraImageUri = MediaUriHelper.getUriForFile(getContext(), cameraImageName);
        // The output extra is set on both branches; from N on, the receiving camera app also gets
        // read and write grants on the URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        }
        return intent;
    }

    private Intent createVideoCaptureIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createAudioCaptureIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    /**
     * Answers the array callback with null but leaves the field set; callers clear it themselves
     * where needed, and filePathCallback is not touched.
     */
    private void resetFilePathsCallback() {
        if (filePathsCallback != null) {
            filePathsCallback.onReceiveValue(null);
        }
    }

    /**
     * Dismisses the current dialog only if it exists and is showing.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Handles only request code 2048. Each callback that gets answered is then set to null, so it
     * fires once per request.
     */
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        if (requestCode == 2048) {
            // Cancelling the fallback picker clears the flag and answers the page with no files.
            if (resultCode == Activity.RESULT_CANCELED && fallbackPending) {
                fallbackPending = false;
                resetFilePathsCallback();
                filePathsCallback = null;
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                return;
            }

            final Uri[] r;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && filePathsCallback != null) {
                // When parseResult gives null (for example, a cancelled result) and a photo target
                // exists, the photo URI is returned if its file exists, and null otherwise; a
                // cancelled camera leaves no file and so yields null.
                r = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                if (r == null) {
                    if (cameraImageName != null && cameraImageUri != null) {
                        if (uriFileExists(cameraImageUri)) {
                            if (getContext() != null) {
                                // Broadcasts a media scan for the new photo before its URI goes to
                                // the page.
                                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraImageUri));
                            }
                            filePathsCallback.onReceiveValue(new Uri[]{cameraImageUri});
                            filePathsCallback = null;
                            fallbackPending = false;
                            return;
                        } else {
                            filePathsCallback.onReceiveValue(null);
                            filePathsCallback = null;
                            fallbackPending = false;
                            return;
                        }
                    }
                }
                // Also reached when no photo target exists; a null r tells the page that no files
                // were chosen.
                filePathsCallback.onReceiveValue(r);
                filePathsCallback = null;
            } else if (filePathCallback != null) {
                Uri uri;
                // An OK result with data yields its URI; an OK camera result without data yields
                // the prepared photo URI; anything else gives null.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                } else {
                    uri = null;
                }

                if (uri == null && data == null && resultCode == Activity.RESULT_OK && cameraImageUri != null && getContext() != null) {
                    // 系统相机成功拍照后刷新相册
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraImageUri));
                    uri = cameraImageUri;
                }

                filePathCallback.onReceiveValue(uri);
                filePathCallback = null;
            }
            // Any result for code 2048 clears the fallback flag, including the array and
            // single-callback paths.
            fallbackPending = false;
        }
    }

    /**
     * Handles only code 103. It resumes from the acceptType and captureType stored by
     * openFileChooserFor, so it needs an earlier chooser request.
     */
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        if (requestCode == 103) {
            if (grantResults.length > 0) {

                // Permissions and grantResults are paired by index; each entry that is not granted
                // counts as denied.
                List<String> denied = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    int g = grantResults[i];
                    String p = permissions[i];
                    if (g != PackageManager.PERMISSION_GRANTED) {
                        denied.add(p);
                    }
                }

                // 获取相应权限成功
                if (denied.isEmpty()) {
                    // With all permissions granted, the same branch choice as in
                    // openFileChooserFor is repeated, now without checking permissions again.
                    if (acceptType.equals("image/*") || acceptType.equals("video/*") || acceptType.equals("audio/*")) {
                        launchCaptureIntent(acceptType, captureType);
                    } else {
                        startActivity(createFilePickerIntent());
                    }
                } else {
                    // 获取权限失败
                    resetFilePathsCallback();
                }
            } else {
                // An empty grantResults, as a cancelled permission request can give, also answers
                // the array callback with null.
                resetFilePathsCallback();
            }
        }
    }

    /**
     * Builds a new full-size frame with a centred spinner on each call, or returns null when the
     * activity is gone.
     */
    @Override
    public View getVideoLoadingProgressView() {

        Context cur = getContext();

        if (cur != null) {
            FrameLayout frameLayout = new FrameLayout(cur);
            frameLayout.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            ProgressBar pg = new ProgressBar(cur);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            frameLayoutParams.gravity = Gravity.CENTER;
            frameLayout.addView(pg, frameLayoutParams);
            return frameLayout;
        }
        return null;
    }

    /**
     * A matching request is passed to handlePermissionRequest on the UI thread, since that method
     * shows a dialog. Non-matching requests, and any request made after the activity is gone, get
     * the default handling.
     */
    @SuppressLint({"CJURLDetector"})
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        Uri origin = request.getOrigin();

        // Only these origins get the in-app video capture prompt
        if (TextUtils.equals("https://api.megvii.com/", origin.toString()) || origin.getHost().endsWith(".pay-api.example")) {
            if (this.activityRef != null && this.activityRef.get() != null) {
                this.activityRef.get().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                handlePermissionRequest(
                                        request,
                                        origin
                                );
                            }
                        }
                );
            } else {
                super.onPermissionRequest(request);
            }

        } else {
            super.onPermissionRequest(request);
        }
    }

    /**
     * Runs the default handling first, then reports the progress to WebViewMonitorUtils.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        WebViewMonitorUtils.onProgressChanged(view, newProgress);
    }

    /**
     * On Lollipop and later, it stores the callback and returns true, which tells the WebView this
     * client will answer it.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathsCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.filePathsCallback = filePathsCallback;
            String acceptTypes[] = fileChooserParams.getAcceptTypes();
            if (acceptTypes == null || acceptTypes.length < 1 || !(TextUtils.equals(acceptTypes[0], "image/*"))) {
                openFileChooserFor(acceptTypes, "");
                return true;
            }

            if (this.activityRef != null && this.activityRef.get() != null) {
                ImageChooserDialog imageChooserDialog = new ImageChooserDialog(activityRef.get(), new Function1<Uri[], Unit>() {
                    @Override
                    public Unit invoke(Uri[] uris) {
                        // The dialog's result goes to the stored callback; null or an empty array
                        // both reach the page as null.
                        if (H5ChromeClient.this.filePathsCallback != null) {
                            if (uris == null || uris.length == 0) {
                                H5ChromeClient.this.filePathsCallback.onReceiveValue(null);
                            } else {
                                H5ChromeClient.this.filePathsCallback.onReceiveValue(uris);
                            }
                        }
                        return null;
                    }
                });
                imageChooserDialog.show();
            }
            return true;
        }
        return super.onShowFileChooser(webView, filePathsCallback, fileChooserParams);
    }

    /**
     * Legacy entry point with a single-Uri callback; accept and capture pass through unchanged.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        this.filePathCallback = uploadFile;
        openChooserFromAccept(acceptType, capture);
    }

    /**
     * Same as the three-argument form but with an empty capture value.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.filePathCallback = uploadMsg;
        openChooserFromAccept(acceptType, "");
    }

    /**
     * An empty accept type becomes the single type '', which is not a media type, so the generic
     * picker is used.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        this.filePathCallback = uploadFile;
        openChooserFromAccept("", "");
    }
}

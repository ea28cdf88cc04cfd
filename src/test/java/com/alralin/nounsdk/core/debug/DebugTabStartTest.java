package com.alralin.nounsdk.core.debug;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.alralin.nounsdk.core.home.HomeActivity;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.utils.NounPropertiesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import alvenix.ProgramStart;
import noun.settings.PpeHeaderSettings;
import standin.StandInServerTest;

/** A developer build (assets/noun_sdk.properties with local_test=true) gets the debug tab on its home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alralin.nounsdk.core.debug.DebugTabStartTest")
public class DebugTabStartTest extends StandInServerTest {
    @Test
    public void localTestBuildShowsTheDebugTabWhosePpeFieldSetsTheHeader() throws Exception {
        // The developer build's assets, read first as the drama SDK's init does.
        File apk = File.createTempFile("local_test", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/noun_sdk.properties"));
            zip.write("local_test=true\n".getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        NounPropertiesUtils.inst(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
        ProgramStart.start();

        HomeActivity home = ProgramStart.openHome().get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        tabs.getTabAt(4).select();
        ProgramStart.idleUntil(() -> home.findViewById(R.id.btn_ppe) != null);
        ((EditText) home.findViewById(R.id.tv_ppe)).setText("lane1");
        home.findViewById(R.id.btn_ppe).performClick();
        assertEquals("ppe_lane1", PpeHeaderSettings.INSTANCE.getPpeHeader());
        Reference.reachabilityFence(home);
    }
}

package app.lib.update.stats.model;

import com.bytedance.geckox.statistic.model.StatisticModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What one update session did to one channel: check, full and patch downloads, unzip, patch,
 * verify, apply and install, each with its outcome, time (uptime ms) and error.
 */
public class ChannelStats {
    public String channel;
    public String accessKey;
    public String groupName;
    public String clientInfo;
    public Integer reqType;
    public String apiVersion;

    public boolean checkSuccess;
    public long checkTime;
    public String checkError;

    public long fullPackageId;
    public String fullPackageUrl;
    public boolean fullDownloadSuccess;
    public long fullDownloadStartTime;
    public long fullDownloadEndTime;
    public final List<StatisticModel.PackageStatisticModel.DownloadFailRecords> fullDownloadFailRecords = new ArrayList<>();

    public long patchId;
    public String patchUrl;
    public boolean patchDownloadSuccess;
    public long patchDownloadStartTime;
    public long patchDownloadEndTime;
    public final List<StatisticModel.PackageStatisticModel.DownloadFailRecords> patchDownloadFailRecords = new ArrayList<>();

    public boolean loadSuccess;
    public long loadTime;
    public String loadError;

    public boolean unzipSuccess;
    public long unzipTime;
    public String unzipError;

    public boolean patchSuccess;
    public String patchError;
    public long installTime;
    public long verifyTime;

    public boolean applySuccess;
    public long applyTime;
    public String applyError;
}

/*
 * Shared constants for compliance requests: primary and backup server hosts, two request paths,
 * request field names and a retry limit, plus int codes for hijack, store-permit, compliance and
 * download-permit status. The nested annotations have SOURCE retention, so they only group values
 * in source and are dropped after compiling.
 */
package com.ss.android.downloadlib.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Fields in an interface are implicitly public static final, so every value here is a compile-time
 * constant inlined into callers, and changing one needs those callers rebuilt.
 */
public interface ComplianceConstants {
    //正式服务器，用于获取广告主合规相关信息
    String HOST = "https://apps.download-service.example";
    //灾备服务器
    String HOST_BACKUP = "https://apps.download-service-b.example";
    //获取广告主合规信息
    String API_POST_COMPLIANCE = "/customer/api/app/uniform";
    //获取应用市场白名单相关信息
    String API_POST_COMPLIANCE_APPSTORE_PERMIT = "/customer/api/app/appstore_permit";
    int AID_DOWNLOAD_SDK = 6103;
    //app图标加载时的替代色
    String BACKGROUND_COLOR_APP_ICON = "#EBEBEB";
    //default web url regex
    String DEFAULT_WEB_REGEX = ".+(www.landing-page.example|www.ad-page.example/tetris/page|ad.ad-platform.example/tetris/page).+";

    //请求包含字段名称
    @Retention(RetentionPolicy.SOURCE)
    @interface ComplianceRequest {
        String ID = "id";
        String KEY_COMPLIANCE_DATA = "compliance_data";
        String PACKAGE_NAME = "package_name";
        String WEB_URL = "web_url";
        String CALL_SCENE = "call_scene";
        String DOWNLOAD_URL = "download_url";
        /**
         * These two ints sit with the string field names only for grouping; like every annotation
         * member here they are plain int constants.
         */
        int REQUEST_MAX_RETRY_COUNT = 6;
        //请求初始值
        int REQUEST_INITIAL_VALUE = 0;
    }

    //运营商劫持状态
    @Retention(RetentionPolicy.SOURCE)
    @interface HijackStatus {
        //正常情况，未被运营商劫持
        int UNHIJACK = 0;
        //运营商劫持的情况
        int HIJACK = 1;
    }

    //应用商店是否被允许
    @Retention(RetentionPolicy.SOURCE)
    @interface AppstorePermitStatus {
        //应用商店未被允许
        int DENY = 0;
        //应用商店被允许
        int PERMIT = 1;
    }

    //下载是否合规
    @Retention(RetentionPolicy.SOURCE)
    @interface DownloadUniform {
        //合规状态未知
        int UNKNOWN = 0;
        //合规
        int COMPLIANCE = 1;
        //不合规
        int UNCOMPLIANCE = 2;
    }

    //下载是否被允许
    @Retention(RetentionPolicy.SOURCE)
    @interface DownloadPermitStatus {
        //下载被拒绝
        int DENY = 0;
        //下载被允许
        int PERMIT = 1;
    }
}

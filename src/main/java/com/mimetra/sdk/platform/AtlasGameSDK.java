/*
 * Resolves the SDK's startup settings and starts a server version check. initialSDKConfiguration
 * copies the app's manifest meta-data into the static metaData bundle once, then reads the debug
 * flag, the publish platform and the pid. It lets configSDKValue validate SDKConfig and set
 * PUBLISHPLATFORM, answers the init callback, and finally asks the server whether an update is
 * needed. reflectValueSDKConfigValue reads static SDKConfig fields by name, and Game37SDK uses it
 * for its config values too.
 */
package com.mimetra.sdk.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.qualevel.gamesdk.callback.InitCallback;
import com.qualevel.gamesdk.crop.SDKConfig;
import com.sylavik.sdk.business.BussinessCallsUtils;
import com.sylavik.sdk.utils.CommonUtils;
import com.sylavik.sdk.utils.StringVerifyUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK初始化与相关信息类
 */
public class AtlasGameSDK {

    /**
     * 渠道包名
     */
    public static String PACKAGENAME;

    /**
     * 调试模式
     */
    public static String DEBUGMODE;

    /**
     * 平台id
     */
    public static String PUBLISHPLATFORM;

    /**
     * 登录关闭标签
     */
    public static final String LOGINCOLSE = "Atlas.LoginClose";

    /**
     * 渠道id标签
     */
    public static final String PID_LABEL = "Atlas.Pid";

    /**
     * 调试模式标签
     */
    public static final String DEBUGMODE_LABEL = "Atlas.DebugMode";

    /**
     * 渠道方标签
     */
    public static final String PUBLISHPLATFORM_LABEL = "Atlas.PublishPlatform";

    /**
     * 原始元数据
     */
    public static Bundle metaData = new Bundle();
    /**
     * SDK初始化
     *
     * @param context 上下文
     * @param pid 渠道
     */
    static void initialSDKConfiguration(final Context context, String pid, final InitCallback initCallback,
                                        final boolean isLandScapeOriented) {
        PACKAGENAME = context.getPackageName();
        // metaData is static, so the manifest is read only while the bundle is empty; once filled,
        // later calls reuse it.
        if (metaData.isEmpty()) {
            try {
                // A NameNotFoundException is swallowed, which leaves metaData empty so every label
                // lookup below returns null.
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        PACKAGENAME, PackageManager.GET_META_DATA);
                if ((info != null) && (info.metaData != null) && (!info.metaData.isEmpty())) {
                    metaData.putAll(info.metaData);
                }
            } catch (PackageManager.NameNotFoundException e) {}
        }
        // An absent label gives get() null, and null + "" is "null", so parseBoolean returns false
        // and validation runs; only a value parsing as true skips it.
        boolean debugMode = Boolean.parseBoolean(metaData.get(DEBUGMODE_LABEL) + "");
        // The platform from the atlas_config asset wins; the manifest label is used only when the
        // asset gives null or "", and then becomes "null" if that label is absent too.
        String pt = CommonUtils.getpublishPlatformFromAssets("atlas_config", context);
        if ((pt == null) || (pt.length() == 0)) {
            pt = metaData.get(PUBLISHPLATFORM_LABEL) + "";
        }
        pid = metaData.get(PID_LABEL) + "";

        // Validation comes before the callback, so in non-debug mode a missing SDKConfig value
        // throws here and skips both the callback and the update check.
        configSDKValue(pt, debugMode);
        if (initCallback != null) {
            final Map<String, String> map = new HashMap<String, String>();
            map.put("bundle", PACKAGENAME);
            map.put("gid", reflectValueSDKConfigValue("PRODUCTID"));
            map.put("pid", pid);
            map.put("ptCode", reflectValueSDKConfigValue("PTCODE"));
            map.put("device", "android");
            initCallback.onResult(1, map);
        }
        // When an update is needed, a tip dialog shows the server's content with confirm and exit
        // buttons handled by DialogResultHandler.
        BussinessCallsUtils.getGameVersionUpdateStatus(context, new GetGameVersionUpdateStatusCallback() {
            @Override
            public void onGetGameVersionUpdateStatusCallback(boolean isNeedUpdate, String content) {
                if (isNeedUpdate) {
                    DialogManager
                            .getInstance()
                            .initTipDialog(context)
                            .showTipDialog(
                                    null,
                                    content,
                                    LabelResource.getLabelResNameById(LabelResourceId.ALERT_CONFRIM, context),
                                    LabelResource.getLabelResNameById(LabelResourceId.ALERT_EXIT, context),
                                    new DialogResultHandler(context));
                }
            }
        });
    }

    /**
     * 获取SDKConfig中指定的参数
     *
     * @param fieldName 字段名称
     * @return 配置字段属性值（地址地址等）
     */
    public static String reflectValueSDKConfigValue(String fieldName) {
        String result = "";
        try {
            Field field = SDKConfig.class.getDeclaredField(fieldName);
            result = String.valueOf(field.get(null));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // A missing, inaccessible or mismatched field prints its stack trace and returns the
        // initial "", which callers treat as unset.
        return result;
    }

    /**
     * 配置SDK相关属性
     *
     */
    private static void configSDKValue(String publishPlatform, boolean isDebugMode) {
        if (!isDebugMode) {
            checkSDKConfiguration();
        }
        // PUBLISHPLATFORM takes the platform value resolved from assets or the manifest.
        PUBLISHPLATFORM = publishPlatform;
    }

    /**
     * 检查配置文件中相关参数有效性
     * <p>
     * 配置文件（com.qualevel.gamesdk.crop.config/SDKConfig.java）
     */
    private static void checkSDKConfiguration() {
        // A field absent from SDKConfig reads as "" here, so it fails the check just as a blank
        // value does.
        if (StringVerifyUtil.isEmpty(reflectValueSDKConfigValue("PRODUCTID"))
                || StringVerifyUtil.isEmpty(reflectValueSDKConfigValue("GAMECODE"))
                || StringVerifyUtil.isEmpty(reflectValueSDKConfigValue("INMOBI_APP_ID"))
                || StringVerifyUtil.isEmpty(reflectValueSDKConfigValue("SECRETKEY"))
                || StringVerifyUtil.isEmpty(reflectValueSDKConfigValue("LOCATION"))
                || StringVerifyUtil.isEmpty(reflectValueSDKConfigValue("ADWORDS_APP_ID"))
                || StringVerifyUtil.isEmpty(reflectValueSDKConfigValue("ADWORDS_APP_INSTALL_LABEL"))
                || StringVerifyUtil.isEmpty(reflectValueSDKConfigValue("ADWORDS_PURCHASE_LABEL"))) {
            throw new RuntimeException("请与我方运营确认SDK 参数配置文件是否齐全!(com.qualevel.gamesdk.crop.config/SDKConfig.java)");
        }
    }

    private static void checkConfigGpid() {
    }
}

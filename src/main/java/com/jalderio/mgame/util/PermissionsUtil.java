/*
 * Finds which Android runtime permissions an activity lacks and requests them with request code
 * 100. FCheckPermission checks only WRITE_EXTERNAL_STORAGE. If that permission is missing, it
 * first shows a dialog whose text is looked up by resource name, and ApplyPermission runs when the
 * user presses OK. Otherwise ApplyPermission runs at once. ApplyPermission requests whichever
 * entries of requestPermissions are still missing, so the grant results reach the activity's
 * permission callback under CODE_MULTI_PERMISSION.
 */
package com.jalderio.mgame.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

/**
 * 6.0 内存卡读写权限申请
 */
@SuppressLint("InlinedApi")
public class PermissionsUtil {
    // 读取手机状态
    public static final String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    // 读取账户信息
    public static final String PERMISSION_GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
    // 拍照
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;

    // 精确定位权限   gps
    public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    // 普通定位权限
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    // 读取内存卡的权限
    public static final String PERMISSION_READ_EXTERAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    // 写内存卡的权限
    public static final String PERMISSION_WRITE_EXTERAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;// 录音
    public static final String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;


    // 申请权限的回调码
    public static final int CODE_MULTI_PERMISSION = 100;
    /**
     * These are the permissions that ApplyPermission checks and requests. Missing ones are
     * requested in this order.
     */
    public static final String[] requestPermissions = {
            PERMISSION_RECORD_AUDIO,
            PERMISSION_WRITE_EXTERAL_STORAGE
    };
    /**
     * 6.0获取手机权限
     */
    static ArrayList<String> getNotGrantedPermissions(Activity activity,String[] pRequestPermissions) {
        // The returned list keeps the order of the input array.
        ArrayList<String> permissions = new ArrayList<String>();
        // android 6.0需要获取权限
        for (int i = 0; i < pRequestPermissions.length; i++) {
            String requestPermission = pRequestPermissions[i];
            int checkSelfPermission;
            try {
                checkSelfPermission = ActivityCompat.checkSelfPermission(activity, requestPermission);
            } catch (RuntimeException e) {
                // A RuntimeException from the check returns null and discards any entries already
                // collected. Both callers treat null like an empty list and request nothing.
                return null;
            }
            // For example, with audio granted and storage denied, the result is
            // [WRITE_EXTERNAL_STORAGE].
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(requestPermission);
            }

        }
        return permissions;
    }
    /**
     * 6.0申请权限
     * */
    static void ApplyPermission(Activity activity)
    {
        ArrayList<String> notGrantedPermissions = getNotGrantedPermissions(activity,requestPermissions);
        // Nothing is requested when every permission is granted or the check returned null.
        if (notGrantedPermissions != null && notGrantedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]),
                    CODE_MULTI_PERMISSION);
        }
    }

    // 限定只使用拥有WriteFiles权限的函数
    public static void FCheckPermission(final Activity activity)
    {
        String [] permission ={Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only storage is checked here. If audio alone is missing, the else branch requests it
        // without showing the dialog.
        ArrayList<String>  notGrantedPermissions = getNotGrantedPermissions(activity,permission);
        // 获取权限
        if ( notGrantedPermissions != null && notGrantedPermissions.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(Util.GetStringByName("mgame_remind_msg",activity));
            builder.setTitle(Util.GetStringByName("mgame_remind_title",activity));

            builder.setPositiveButton(Util.GetStringByName("mgame_remind_ok",activity), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // The explanation dialog is dismissed before the system permission request is
                    // made.
                    ApplyPermission(activity);
                }
            });
            builder.create().show();
        }else{
            // Even with storage already granted, ApplyPermission still runs and may request
            // RECORD_AUDIO.
            ApplyPermission(activity);
        }
    }

}

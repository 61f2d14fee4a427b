/*
 * Maps an error code to a localized message and shows it as a toast. File-related codes fill the
 * message with the given name, -1001 gives the network-failure text, and any other code falls back
 * to the server-timeout text.
 */
package com.lanmeto.anyshare.global;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;

/**
 * 根据错误码显示toast
 *
 */
public class ErrorToast
{
    /**
     * Same as showErrorWithDetail with a null detail.
     */
    public static void showError(Context context, int errorCode, String name)
    {
        showErrorWithDetail(context, errorCode, name, null);
    }

    public static void showErrorWithDetail(Context context, int errorCode,
            String name, String detail)
    {
        // Fallback kept for every code the switch does not list, e.g. 500000 shows the timeout
        // text.
        String errStr = ResourceUtils.getString(R.string.login_config_server_timeout, context);
        if (!TextUtils.isEmpty(detail))
        {
        }

        // Codes 1, 400002 and 403047 share the damaged-file message; each file message goes
        // through String.format with name as its only argument.
        switch (errorCode)
        {
            case 1:
                errStr = String.format(ResourceUtils.getString(R.string.file_damaged_open_fail, context), name);
                break;
            case 400002:
                errStr = String.format(ResourceUtils.getString(R.string.file_damaged_open_fail, context), name);
                break;
            case 403002:
                errStr = String.format(ResourceUtils.getString(R.string.toast_preview_file_no_permission_do_operation, context), name);
                break;
            case 403023:
                errStr = String.format(ResourceUtils.getString(R.string.picture_preview_large_fail, context), name);
                break;
            case 403027:
                errStr = String.format(ResourceUtils.getString(R.string.picture_preview_format_fail, context), name);
                break;
            case 403047:
                errStr = String.format(ResourceUtils.getString(R.string.file_damaged_open_fail, context), name);
                break;
            case 403065:
                errStr = String.format(ResourceUtils.getString(R.string.toast_open_file_level_is_lower_than_doc_classified_evel, context), name);
                break;
            case 404006:
                // 所请求的对象不存在
                errStr = String.format(ResourceUtils.getString(R.string.toast_open_file_object_requested_not_exists, context), name);
                break;
            // This case ignores name entirely.
            case -1001:
                errStr = ResourceUtils.getString(R.string.network_connect_failure, context);
                break;
            default:
                break;
        }
        ToastHelper.showToastText(context, errStr);
    }
}

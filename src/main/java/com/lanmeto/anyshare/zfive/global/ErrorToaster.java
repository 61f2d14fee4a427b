/*
 * Turns an error code into a localized toast. showError passes a null detail to showErrorDetail,
 * which picks a string resource by code, formats most of them with msg, and shows the text through
 * ToastUtils.
 */
package com.lanmeto.anyshare.zfive.global;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;

/**
 * 错误提示工具
 *
 */
public class ErrorToaster {

    /**
     * Passes a null detail, so only code and msg decide the text.
     */
    public static void showError(Context context, int code, String msg) {
        showErrorDetail(context, code, msg, null);
    }

    public static void showErrorDetail(Context context, int code, String msg, String detail) {
        // Starting text. The default branch below sets the same resource again, so any unlisted
        // code ends with this text as well.
        String content = ResourceUtil.getString(R.string.login_config_server_timeout, context);
        if (!TextUtils.isEmpty(detail)) {

        }

        // Codes 1, 400002 and 403047 share one resource. Each formatted case puts msg into the
        // resource's format specifiers with String.format, and a null msg shows as "null" under
        // %s.
        switch (code) {
            case -1001:
                // Code -1001 uses a fixed text and ignores msg.
                content = ResourceUtil.getString(R.string.network_connect_failure, context);
                break;

            case 1:
                content = String.format(ResourceUtil.getString(R.string.file_damaged_open_fail, context), msg);
                break;

            case 400002:
                content = String.format(ResourceUtil.getString(R.string.file_damaged_open_fail, context), msg);
                break;

            case 403002:
                content = String.format(ResourceUtil.getString(R.string.toast_preview_file_no_permission_do_operation, context), msg);
                break;
            case 403065:
                content = String.format(ResourceUtil.getString(R.string.toast_open_file_level_is_lower_than_doc_classified_evel, context), msg);
                break;
            case 403023:
                content = String.format(ResourceUtil.getString(R.string.picture_preview_large_fail, context), msg);
                break;

            case 403027:
                content = String.format(ResourceUtil.getString(R.string.picture_preview_format_fail, context), msg);
                break;

            case 403047:
                content = String.format(ResourceUtil.getString(R.string.file_damaged_open_fail, context), msg);
                break;
            case 404006:
                content = String.format(ResourceUtil.getString(R.string.toast_open_file_object_requested_not_exists, context), msg);
                break;

            // Any unlisted code, for example 500, falls back to the text that content started
            // with.
            default:
                content = ResourceUtil.getString(R.string.login_config_server_timeout, context);
                break;
        }

        // Exactly one toast is shown per call, after the switch has settled content.
        ToastUtils.showToastText(context, content);
    }
}

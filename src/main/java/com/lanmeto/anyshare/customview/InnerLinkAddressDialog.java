/*
 * Shows a confirmation dialog for an inner-link address and, if the user confirms, resolves that
 * address through ApiClient and opens MainActivity at the object's location. alertdeleteDialog
 * builds the dialog, and both of its buttons clear the clipboard; the positive button first passes
 * the dialog message to checkInnerLinkAddress. The check chains asynchronous callbacks: object
 * info for the path, then for files the parent folder's info, then the doc type. Only the last
 * success starts MainActivity, with tag 1, a path and a serialized ANObjectItem, and every failure
 * is mapped from error.count to a toast. The listener is told when the dialog shows and when it is
 * dismissed.
 */
package com.lanmeto.anyshare.customview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.ApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

public class InnerLinkAddressDialog {
    Context mContext;
    ApiClient searchClient;
    /**
     * Must be set before alertdeleteDialog shows the dialog, because the show and dismiss
     * callbacks call it without a null check.
     */
    OnInnerLinkAddressDialogListener onInnerLinkAddressDialogListener;

    public interface OnInnerLinkAddressDialogListener {
        void onDialogShow();
        void onDialogDismiss();
    }

    public void setOnInnerLinkAddressDialogListener(OnInnerLinkAddressDialogListener onInnerLinkAddressDialogListener) {
        this.onInnerLinkAddressDialogListener = onInnerLinkAddressDialogListener;
    }

    private CustomDialog.Builder builder = null;

    public InnerLinkAddressDialog(Context mContext) {
        this.mContext = mContext;
        // Credentials, domain and the eacp and efast ports are read from AppPreferences once,
        // here, and the resulting client serves every request this dialog makes.
        searchClient = new ApiClient(mContext, AppPreferences.getUserId(mContext), AppPreferences.getTokenId(mContext),
                AppPreferences.getDomain(mContext), AppPreferences.getString("eacp", ServerConstants.httpPort, mContext), AppPreferences.getString("efast", ServerConstants.httpsPort, mContext));
    }

    /**
     * Builds and shows a dialog that can be closed only through its two buttons, because back and
     * outside touches are disabled. The message is displayed and is also the address later handed
     * to checkInnerLinkAddress.
     */
    public void alertdeleteDialog(String title, final String message) {
        builder = new CustomDialog.Builder(mContext, -1, -1, mContext.getResources().getColor(R.color.blue_047AFF), -1, null);
        builder.setCanceledOnTouchOutside(false);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setNegativeButtonRes(R.string.innerlink_paste_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearClipBoard();
            }
        });
        builder.setPositiveButtonRes(R.string.innerlink_paste_check, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The lookup starts before dismiss and the clipboard wipe. It works from the final
                // message parameter, so clearing the clipboard afterwards does not change the
                // address being checked.
                checkInnerLinkAddress(message);
                dialog.dismiss();
                clearClipBoard();
            }
        });
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                onInnerLinkAddressDialogListener.onDialogShow();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                onInnerLinkAddressDialogListener.onDialogDismiss();

            }
        });

        builder.create().show();

    }

    /**
     * Overwrites the primary clip with an unlabeled, empty plain-text clip. Both buttons call this
     * after dismissing the dialog.
     */
    final void clearClipBoard() {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, ""));
    }

    final void checkInnerLinkAddress(final String objectInnerLinkAddress) {
        // With no network or service, this returns before any request is sent, so no callback
        // below runs.
        if(!NetworkCheckUtils.checkNetworkAndService(mContext)){
            return;
        }
        String tmp = objectInnerLinkAddress.split("://")[1];
        final String namePath = tmp;
        searchClient.getObjectInfo(namePath, new ApiClient.ObjectInfoCallback() {
            @Override
            public void getSuccess(final ANObjectItem item) {
                // Captured before any branch, because the 403002 fallback below rewrites
                // item.docid. This local still holds the id of the object the link names and is
                // sent as file_docid.
                final String docid = item.docid;
                // A size above -1 takes the file path, which looks up the parent folder. Otherwise
                // the item itself is opened as the location, and the fallback below sets size to
                // -1 to make a file item look like a folder.
                if (item.size > -1) {
                    // Assumes namePath contains a '/'. For "Docs/A/b.txt" the parent path is
                    // "Docs/A".
                    final int lastIndex = namePath.lastIndexOf('/');
                    final String parentPath = namePath.substring(0, lastIndex);
                    searchClient.getObjectInfo(parentPath, new ApiClient.ObjectInfoCallback() {
                        @Override
                        public void getSuccess(final ANObjectItem item) {
                            searchClient.getDocType(item.docid, new ApiClient.DocTypeCallback() {
                                @Override
                                public void getSuccess(String doctype) {
                                    // The parent item, completed with its doctype, travels as
                                    // anObjectItem, while parentPath and file_docid name the
                                    // folder and the file within it.
                                    item.doctype = doctype;
                                    // The inner-location flag is stored before MainActivity is
                                    // started.
                                    AppPreferences.setInnerLocation(mContext, true);
                                    Intent intent = new Intent(mContext, MainActivity.class);
                                    intent.putExtra("tag", 1);
                                    intent.putExtra("parentPath", parentPath);
                                    intent.putExtra("file_docid", docid);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("anObjectItem", item);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void getFailure(TimedInfo error) {
                                    if (error != null) {
                                        // Every failure handler in this class uses the same tiers.
                                        // One group of codes shows the not-exist string and
                                        // another shows the no-support string. Any other code
                                        // shows error.name as raw text, but only when the network
                                        // check passes, and a null error shows nothing.
                                        if (403024 == error.count || 404006 == error.count || 403002 == error.count) {
                                            ToastHelper.showToast(mContext, R.string.search_inner_object_not_exist);
                                        } else if (400003 == error.count || 501002 == error.count || 400002 == error.count) {
                                            ToastHelper.showToast(mContext, R.string.search_inner_service_no_support);
                                        } else {
                                            if (NetworkCheckUtils.checkNetworkAndService(mContext)) {
                                                ToastHelper.showToastText(mContext, error.name);
                                            }
                                        }
                                    }

                                }
                            });
                        }

                        @Override
                        public void getFailure(TimedInfo error) {
                            if (error != null) {
                                // Only 403002 on the parent lookup gets a fallback. The outer file
                                // item, which is not shadowed in this callback, is reshaped into a
                                // folder item and opened instead.
                                if (403002 == error.count) {
                                    // The parent folder is not accessible: open the file's own location instead
                                    searchClient.getDocType(item.docid, new ApiClient.DocTypeCallback() {
                                        @Override
                                        public void getSuccess(String doctype) {
                                            item.doctype = doctype;
                                            item.isTrueFolder = false;
                                            // Drops everything from the last '/' of the file's
                                            // docid onward, leaving the enclosing id.
                                            int endIndex = item.docid.lastIndexOf("/");
                                            item.docid = item.docid.substring(0, endIndex);
                                            String folderName = namePath.substring(0, namePath.lastIndexOf('/'));
                                            // For namePath "Docs/A/b.txt", folderName is "Docs/A"
                                            // and docname becomes "A".
                                            item.docname = folderName.substring(folderName.lastIndexOf('/') + 1);
                                            // Setting size to -1 matches the value that the size
                                            // check above routes away from the file branch.
                                            item.size = -1;
                                            AppPreferences.setInnerLocation(mContext, true);
                                            Intent intent = new Intent(mContext, MainActivity.class);
                                            intent.putExtra("tag", 1);
                                            intent.putExtra("parentPath", parentPath);
                                            // docid is the unmodified file id captured earlier,
                                            // not the truncated item.docid.
                                            intent.putExtra("file_docid", docid);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("anObjectItem", item);
                                            intent.putExtras(bundle);
                                            mContext.startActivity(intent);
                                        }

                                        @Override
                                        public void getFailure(TimedInfo error) {
                                            if (error != null) {
                                                if (403024 == error.count || 404006 == error.count || 404006 == error.count || 403002 == error.count) {
                                                    ToastHelper.showToast(mContext, R.string.search_inner_object_not_exist);
                                                } else if (400003 == error.count || 501002 == error.count || 400002 == error.count) {
                                                    ToastHelper.showToast(mContext, R.string.search_inner_service_no_support);
                                                } else {
                                                    if (NetworkCheckUtils.checkNetworkAndService(mContext)) {
                                                        ToastHelper.showToastText(mContext, error.name);
                                                    }
                                                }
                                            }
                                        }
                                    });

                                } else if (403024 == error.count || 404006 == error.count) {
                                    ToastHelper.showToast(mContext, R.string.search_inner_object_not_exist);
                                } else if (400003 == error.count || 501002 == error.count || 400002 == error.count) {
                                    ToastHelper.showToast(mContext, R.string.search_inner_service_no_support);
                                } else {
                                    if (NetworkCheckUtils.checkNetworkAndService(mContext)) {
                                        ToastHelper.showToastText(mContext, error.name);
                                    }
                                }
                            }
                        }
                    });

                } else {
                    // The named object is itself the location: namePath is passed as parentPath
                    // and no file_docid is added.
                    searchClient.getDocType(item.docid, new ApiClient.DocTypeCallback() {
                        @Override
                        public void getSuccess(String doctype) {
                            item.doctype = doctype;
                            AppPreferences.setInnerLocation(mContext, true);
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.putExtra("tag", 1);
                            intent.putExtra("parentPath", namePath);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("anObjectItem", item);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void getFailure(TimedInfo error) {
                            if (error != null) {
                                if (403024 == error.count || 404006 == error.count || 404006 == error.count || 403002 == error.count) {
                                    ToastHelper.showToast(mContext, R.string.search_inner_object_not_exist);
                                } else if (400003 == error.count || 501002 == error.count || 400002 == error.count) {
                                    ToastHelper.showToast(mContext, R.string.search_inner_service_no_support);
                                } else {
                                    if (NetworkCheckUtils.checkNetworkAndService(mContext)) {
                                        ToastHelper.showToastText(mContext, error.name);
                                    }
                                }
                            }
                        }
                    });
                }

            }

            @Override
            public void getFailure(TimedInfo error) {
                if (error != null) {
                    if (403024 == error.count || 404006 == error.count || 404006 == error.count || 403002 == error.count) {
                        ToastHelper.showToast(mContext, R.string.search_inner_object_not_exist);
                    } else if (400003 == error.count || 501002 == error.count || 400002 == error.count) {
                        ToastHelper.showToast(mContext, R.string.search_inner_service_no_support);
                    } else if (403065 == error.count) {
                        String hideName = namePath.substring(namePath.lastIndexOf('/') + 1);
                        ToastHelper.showFormattedToast(mContext, R.string.toast_open_file_level_is_lower_than_doc_classified_evel, new Object[]{hideName});
                    } else {
                        if (NetworkCheckUtils.checkNetworkAndService(mContext)) {
                            ToastHelper.showToastText(mContext, error.name);
                        }
                    }
                }
            }
        });

    }
}

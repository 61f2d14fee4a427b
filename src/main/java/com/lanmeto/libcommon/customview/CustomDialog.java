/*
 * Builds the app's standard dialog from an inflated layout, with a title, a message or an added
 * view, and up to three buttons. Builder setters only store values; create() asks newDialog for
 * the dialog, inflates dialog_normal_layout, fills or hides each part from the stored values, and
 * wires button clicks to the stored listeners. The cancel flags and the key, dismiss and show
 * listeners are applied last. The positive button is kept after create() so that
 * setPositiveButtonTextColor can still recolor it on screen.
 */
package com.lanmeto.libcommon.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.libcommon.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CustomDialog extends Dialog {


    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Nothing here touches a view until create(), so a dialog reflects the builder's values at
     * that moment; the positive button color is the only later setting that reaches a built
     * dialog.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private String singleText;
        private View customView;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        DialogInterface.OnClickListener singleListener;
        /**
         * 1 hides the title view; any other value shows it.
         */
        private int titleMode = 0;
        /**
         * -1 selects the dialog_main_gray resource color; any other value, the black default
         * included, is applied as is.
         */
        private int titleColor = 0xff000000;
        /**
         * Also colors the single button; -1 for either button color leaves the layout's own color.
         */
        private int positiveColor = 0xffffffff;
        private int negativeColor = 0xffffffff;
        /**
         * Added to the dialogAddviewline container, which create() then makes visible.
         */
        private View contentView = null;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private DialogInterface.OnDismissListener dismissListener =null;
        private DialogInterface.OnKeyListener keyListener;

        private DialogInterface.OnShowListener showListener;
        /**
         * Null until create() runs with a positive text set.
         */
        private Button positiveButtonView; // 确认按钮


        /**
         * 构造方法
         *
         * @param context 上下文
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 构造方法
         *
         * @param context 上下文
         */
        public Builder(Context context, int mode, int color, int positiveColor, int negativeColor, View view) {
            this.context = context;
            this.titleMode = mode;
            this.titleColor = color;
            this.positiveColor = positiveColor;
            this.negativeColor = negativeColor;
            this.contentView = view;
        }

        /**
         * 构造方法
         *
         * @param context 上下文
         */
        public Builder(Context context, int mode, View view) {
            // Colors keep their field defaults with this constructor.
            this.context = context;
            this.titleMode = mode;
            this.context = context;
            this.contentView = view;
        }


        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 点击dialog弹框外部是否取消dialog
         * @param isCanceledOnTouchOutside   true是可以，false否不可以
         */
        public void setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
            // Returns void, unlike the chaining setters, and only affects dialogs created after
            // the call.
            canceledOnTouchOutside=isCanceledOnTouchOutside;
        }

        /**
         * dialog消失监听方法
         */
        public void setOnDismissListener(DialogInterface.OnDismissListener listener){
            dismissListener=listener;
        }

        /**
         * dialog按键监听方法
         */
        public void setOnKeyListener(DialogInterface.OnKeyListener listener){
            keyListener=listener;
        }

        public void setOnShowListener(DialogInterface.OnShowListener listener) {
            showListener = listener;
        }

        public void setPositiveButtonTextColor(int color) {
            // Before create() this only stores the color; afterwards it also recolors the live
            // positive button.
            positiveColor = color;
            if (positiveButtonView != null) {
                positiveButtonView.setTextColor(color);
            }
        }

        public Builder setMessageRes(int message) {
            // The cast requires getText to return a plain String, which holds for resources
            // without styling markup.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitleRes(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String text) {
            this.title = text;
            return this;
        }

        /**
         * 设置弹框是否可取消
         * @param isCancelable true是可以，false否不可以
         */
        public void setCancelable(boolean isCancelable) {
            cancelable = isCancelable;
        }

        public Builder setPositiveButtonRes(int positiveButtonText,
                                            DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setSingleButton(String text,
                                       DialogInterface.OnClickListener listener) {
            this.singleText = text;
            this.singleListener = listener;
            return this;
        }

        public Builder setNegativeButtonRes(int negativeButtonText,
                                            DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }


        /**
         * The dialog that create() fills in; a subclass's builder returns its own dialog class.
         */
        protected CustomDialog newDialog(Context context) {
            // Uses the R.style.Dialog theme; create() fills in whatever dialog this returns.
            return new CustomDialog(context, R.style.Dialog);
        }

        @SuppressLint("WrongViewCast")
        public CustomDialog create() {
            final CustomDialog dialog = newDialog(context);
            View layout = View.inflate(context, R.layout.dialog_normal_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout diaog_addview =
                    (LinearLayout) layout.findViewById(R.id.dialogAddviewline);
            TextView bdialog_title = (TextView) layout.findViewById(R.id.title);
            // Title text and color are set only when the title is shown.
            if (titleMode == 1) {
                bdialog_title.setVisibility(View.GONE);
            } else {
                bdialog_title.setVisibility(View.VISIBLE);
                bdialog_title.setText(title);
                int defaultColor = context.getResources().getColor(R.color.dialog_main_gray);
                if (titleColor != -1) {
                    bdialog_title.setTextColor(titleColor);
                } else {
                    bdialog_title.setTextColor(defaultColor);
                }
            }
            // 设置View内容
            if (contentView != null) {
                // 添加的
                diaog_addview.setVisibility(View.VISIBLE);
                // The content view must not already have a parent, so one builder with a content
                // view cannot run create() twice.
                diaog_addview.addView(contentView);
            }
            // 设置确认按钮
            if (positiveText != null) {
                positiveButtonView = (android.widget.Button) layout.findViewById(R.id.positiveButton);
                positiveButtonView.setText(positiveText);
                if (positiveColor != -1) {
                    positiveButtonView.setTextColor(positiveColor);
                }
                // Without a listener the button shows but a click does nothing.
                if (positiveListener != null) {
                    ((android.widget.Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // No handler dismisses the dialog, so a listener must call
                                    // dismiss itself when the click should close it.
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            // 设置取消按钮
            if (negativeText != null) {
                android.widget.Button button = ((android.widget.Button) layout.findViewById(R.id.negativeButton));
                button.setText(negativeText);
                if (negativeColor != -1) {
                    button.setTextColor(negativeColor);
                }
                if (negativeListener != null) {
                    ((android.widget.Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            if (singleText != null) {
                // The divider line is hidden because only one button remains; the single button
                // takes the positive color.
                layout.findViewById(R.id.line).setVisibility(View.GONE);
                android.widget.Button button = ((android.widget.Button) layout.findViewById(R.id.singleButton));
                button.setVisibility(View.VISIBLE);
                button.setText(singleText);
                if (positiveColor != -1) {
                    button.setTextColor(positiveColor);
                }
                if (singleListener != null) {
                    ((android.widget.Button) layout.findViewById(R.id.singleButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // Reports BUTTON_POSITIVE, so the which argument alone cannot
                                    // tell this button from the positive one.
                                    singleListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.singleButton).setVisibility(View.GONE);
            }
            // 设置内容信息
            if (message != null) {
                TextView content = ((TextView) layout.findViewById(R.id.message));
                if (message.equals("")) {
                    content.setVisibility(View.GONE);
                } else {
                    content.setVisibility(View.VISIBLE);
                    content.setText(message);
                    content.setTextColor(0xff888888);
                }
            } else if (customView != null) {
                ((LinearLayout) layout.findViewById(R.id.message)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.message)).addView(customView,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

            }
            // Makes the inflated layout the dialog's content view.
            dialog.setContentView(layout);
            if(keyListener!=null){
                dialog.setOnKeyListener(keyListener);
            }
            dialog.setCancelable(cancelable);//设置是否可通过返回键取消
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);//设置点击外部是否取消弹框
            // Set even when null, so a built dialog only has the dismiss and show listeners from
            // this builder.
            dialog.setOnDismissListener(dismissListener);
            dialog.setOnShowListener(showListener);
            return dialog;
        }
    }
}

/*
 * Lists the user's messages: they are loaded through MessagePresenter, shown through
 * MessageAdapter, and marked read one at a time or all at once. The presenter reports back through
 * the MessageView methods showMessages, showUnreadCount, showError and onSendSuccess.
 * Pull-to-refresh, item clicks and network failures go through the small listener classes in this
 * package, which share the messages list and presenter with this screen. The stored
 * "unread_message_num" count is lowered or zeroed as messages are marked read, and the badge
 * follows it.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.customview.listview.Five_XSwipeRefreshListView;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.setting.message.MessagePresenter;
import com.lanmeto.anyshare.zfive.setting.message.MessageView;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.lanmeto.libcommon.zfive.util.UnreadUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_MessageInfo;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.MessageClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Implements MessageView so MessagePresenter can report load results, read marks and errors back
 * to this screen.
 */
public class Five_ShareMessageActivity extends BaseActivity implements MessageView {

	@ViewInject(R.id.tv_title)//标题
	private Five_ASTextView titleView;
	@ViewInject(R.id.tv_all_read)//全部已读
	private Five_ASTextView allReadView;
	/**
	 * Package-private because MessageRefreshListener and RefreshErrorCallback end its refresh
	 * state through onLoadComplete.
	 */
	@ViewInject(R.id.lv_message)//消息列表
    Five_XSwipeRefreshListView messageListView;
	@ViewInject(R.id.lv_tip)//提示
    private LinearLayout tipLayout;
	@ViewInject(R.id.iv_tip)//提示图片
    private ImageView tipImage;
	@ViewInject(R.id.tv_tip)//提示文字
    private Five_ASTextView tipText;

    /**
     * Built in initViews and shared by the presenter and by each MessageAdapter created in
     * showMessages.
     */
    private MessageClient shareClient;
    /**
     * Package-private so MessageItemClickListener and MessageRefreshListener can call
     * handleListResult and loadMessages.
     */
    MessagePresenter messageManager;
    /**
     * Stays null until showMessages gets a non-empty list, and showUnreadCount uses it, so marking
     * read assumes messages were shown first.
     */
    private MessageAdapter messageAdapter;

    @Override
    public View createContentView() {
        View view = View.inflate(context,R.layout.zfive_activity_sharemessage, null);
        // Injection must run before any @ViewInject field is touched, which is why
        // setFooterViewEnable comes after it.
        ViewUtils.inject(this, view);
        // With the footer off, the list offers only pull-to-refresh.
        messageListView.setFooterViewEnable(false);
        return view;
    }
    @Override
	public void initViews() {
        titleView.setText(ResourceUtil.getString(R.string.setting_my_message, context));
        // The client uses the stored server host and the "eacp" preference, which falls back to
        // ServerCodes.normalCode.
        shareClient = new MessageClient(context, PreferenceUtil.getHost(context),
                PreferenceUtil.getString("eacp", ServerCodes.normalCode, context));
        // The presenter receives this activity as its view, so its results arrive in the
        // MessageView methods below.
        messageManager = new MessagePresenter(this, context,shareClient);
        // The list starts empty before the first load, so showError and RefreshErrorCallback can
        // call size() even when nothing has loaded; when the check below fails,
        // NetworkErrorCallback shows tip 3 or 2 and no load starts.
        messages = new ArrayList<>();
        //检查网络连接
        if (NetworkCheckUtils.checkNetworkWithCallback(context, new NetworkErrorCallback(this))) {
            messageManager.loadMessages();
        }
		//下拉刷新
		messageListView.setOnRefreshAndLoadListener(new MessageRefreshListener(this));

        //消息点击
        messageListView.setOnItemClickListener(new MessageItemClickListener(this));
	}

	@OnClick({R.id.ll_back, R.id.tv_all_read})
	public void onClickView(View view) {
		switch (view.getId()) {
			case R.id.ll_back://返回
				onBackPressed();
				break;
			case R.id.tv_all_read://全部已读
                // Opens a confirmation dialog; nothing is sent until OK is pressed.
                markAllRead();
				break;
		}
	}

	/*
	 * 将所有的未读消息标记为已读
	 */
	ArrayList<Five_MessageInfo> messages;
	/**
	 * Does nothing offline. Online, a dialog asks first, and OK sends the ids of the unread
	 * messages in one handleListResult call with position -1, the value showUnreadCount treats as
	 * marking every message.
	 */
	public void markAllRead(){
        if(NetworkCheckUtils.checkConnection(context)) {
            Five_CustomDialog.Builder msgDialog = new Five_CustomDialog.Builder(context, -1, -1,
                    context.getResources().getColor(R.color.blue_047AFF), -1, null);
            msgDialog.setMessage(ResourceUtil.getString(R.string.message_dialog_message, context));
            msgDialog.setTitle(ResourceUtil.getString(R.string.my_message_isread, context));
            msgDialog.setNegativeButton(ResourceUtil.getString(R.string.cancel, context),
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    });
            msgDialog.setPositiveButton(ResourceUtil.getString(R.string.ok, context),
                    new android.content.DialogInterface.OnClickListener() {
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // JSONArray.put(int, Object) declares JSONException, hence the try
                            // block around the loop.
                            try {
                                JSONArray marklist = new JSONArray();
                                int position = 0;
                                // Example: for messages [read, unread id A, unread id B] the loop
                                // skips the first, puts A at 0 and B at 1, giving [A, B].
                                for (int i = 0; i < messages.size(); i++) {
                                    Five_MessageInfo messagle = messages.get(i);
                                    if (messagle.isIsread()) {
                                        continue;
                                    }
                                    marklist.put(position++, messagle.getId());
                                }
                                // When every message is already read no request is made and the
                                // dialog just closes.
                                if (marklist.length() > 0) {
                                    messageManager.handleListResult(false,-1,marklist,-1,"", true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The dialog is dismissed in every case, including after a
                            // JSONException.
                            dialog.dismiss();
                        }
                    });
            msgDialog.create().show();
        }
	}

    /**
	 * 获取未读消息数
	 */
    public int getUnreadCount() {
    	// Reads the shared "unread_message_num" preference, the same key the settings listeners
    	// write; 0 when unset.
    	return  PreferenceUtil.getInt("unread_message_num", 0, context);
    }

    /**
	 * 获取消息列表
	 */
	@Override
	public void showMessages(ArrayList<Five_MessageInfo> messages) {
        // The refresh state ends first, whether or not the list is empty.
        messageListView.onLoadComplete();
        // An empty result keeps the previous list and adapter and only shows tip 1; a non-empty
        // one replaces the list and builds a new adapter over it.
        if(messages.size() > 0) {
            this.messages = messages;
            tipLayout.setVisibility(View.GONE);
            allReadView.setVisibility(View.VISIBLE);
            messageAdapter = new MessageAdapter(context,this.messages,shareClient);
            messageListView.setAdapter(messageAdapter);
        } else {
            //显示提示图标和文字
            showTip(1);
        }
	}
    /**
	 * 标记已读操作
	 * @param position 位置
	 */
	@Override
    public void showUnreadCount(int position) {
        // A real position marks one message; -1 marks all of them.
        if(position != -1) {
            // The stored count drops only when above 0, so it cannot go negative: 3 becomes 2, 0
            // stays 0.
            if(getUnreadCount() > 0) {
                PreferenceUtil.putInt("unread_message_num", getUnreadCount() - 1, context);
            }
            // The badge is refreshed from the stored value after the write, then position indexes
            // messages directly.
            UnreadUtils.updateUnreadBadge(context, getUnreadCount());
            messages.get(position).setIsread(true);
            messageAdapter.setMessages(messages);
            messageAdapter.notifyDataSetChanged();
        } else {
        	// Every message ends up read and the stored count is set to 0, whatever it was before.
        	for (Five_MessageInfo messle : messages) {
        		if(!messle.isIsread()){
        			messle.setIsread(true);
        		}
			}
        	PreferenceUtil.putInt("unread_message_num", 0, context);
            UnreadUtils.updateUnreadBadge(context, getUnreadCount());
            messageAdapter.setMessages(messages);
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 错误
     */
    @Override
    public void showError(FileDetail errorDetail) {
        messageListView.onLoadComplete();
        // fileType carries the error code. Codes -10000 and 500001 share the server-not-valid
        // handling and -1001 the network-failure handling. Each of these toasts if messages are on
        // screen and shows tip 3 or 2 otherwise, while any other code toasts fileName as the text.
        switch (errorDetail.fileType){
            case -10000:
            case 500001:
                if(messages.size() > 0) {
                    ToastUtils.showToastRes(context, R.string.login_config_server_notvalid);
                } else {
                    showTip(3);
                }
                break;
            case -1001:
                if(messages.size() > 0) {
                    ToastUtils.showToastRes(context, R.string.network_connect_failure);
                } else {
                    showTip(2);
                }
                break;
            default:
                ToastUtils.showToastText(context, errorDetail.fileName);
                break;
        }
    }

    /**
     * 显示提示信息
     */
    public void showTip(int tipType) {
        // Every tip hides the all-read button; an unlisted type shows the layout with whatever
        // image and text it last had.
        tipLayout.setVisibility(View.VISIBLE);
        allReadView.setVisibility(View.GONE);
        switch (tipType) {
            case 1:
                tipImage.setImageResource(R.drawable.img_no_comment);
                tipText.setText(R.string.message_no);
                break;
            case 2:
                tipImage.setImageResource(R.drawable.direc_list_fragment_exception_network);
                tipText.setText(R.string.network_connect_failure);
                break;
            case 3:
                tipImage.setImageResource(R.drawable.direc_list_fragment_exception_network);
                tipText.setText(R.string.login_config_server_notvalid);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSendSuccess() {
        // The loading indicator stays until hideLoading runs, which onPause also triggers.
        setLoadingText(ResourceUtil.getString(R.string.loading,context));
        showLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels any loading indicator so it is not left showing.
        hideLoading();
    }

    @Override
    public void hideLoading() {
        // Delegates to the inherited cancelLoading.
        cancelLoading();
    }
}

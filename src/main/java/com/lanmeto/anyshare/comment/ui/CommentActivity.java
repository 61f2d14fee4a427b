/*
 * Screen that lists the comments on one document and lets the user post a new comment or reply to
 * an existing one. createContentView binds the layout. initViews then reads the document id and
 * file name from the intent, builds the presenter, popup manager and adapter, wires the helper
 * listeners and starts the first load. The presenter calls back through the CommentView methods to
 * fill or trim the list, show progress and report a finished send. Reply state lives in replyTo
 * and replyMode, which the click, popup and keyboard listeners in this package read and change
 * directly.
 */
package com.lanmeto.anyshare.comment.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.comment.a.CommentAdapter;
import com.lanmeto.anyshare.comment.b.CommentPresenter;
import com.lanmeto.anyshare.comment.b.CommentView;
import com.lanmeto.anyshare.comment.bean.Comment;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.ClipEditText;
import com.lanmeto.anyshare.customview.listview.XSwipeRefreshListView;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class CommentActivity extends BaseActivity implements View.OnClickListener,
        CommentView {
    @Override
    public View createContentView() {
        View contentView = View.inflate(context, R.layout.activity_comment,
                null);
        listView = (XSwipeRefreshListView) contentView
                .findViewById(R.id.lv_comment);
        commentEditText = (ClipEditText) contentView
                .findViewById(R.id.et_commment);
        sendView = (ASTextView) contentView.findViewById(R.id.tv_send);
        textCountView = (ASTextView) contentView
                .findViewById(R.id.tv_text_num);
        fileNameView = (ASTextView) contentView
                .findViewById(R.id.tv_comment_filename);
        commentEmptyView = contentView.findViewById(R.id.tv_lv_empty);

        backView = contentView.findViewById(R.id.iv_back);
        titleView = (ASTextView) contentView
                .findViewById(R.id.tv_comment_title_top);
        titleRl = contentView.findViewById(R.id.rl_title_top);
        listViewFl = contentView.findViewById(R.id.fl_lv);

        // Load-more is not used; only pull-to-refresh is wired, and RefreshListener's onLoadMore
        // is empty.
        listView.setFooterViewEnable(false);

        commentEditText.requestFocus();
        return contentView;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            // Both extras may be absent; without a docid no comments are loaded.
            docId = getIntent().getStringExtra("docid_comment");
            String filename = getIntent().getStringExtra("filename_comment");
            fileNameView.setText(filename);
        }

        mCommentPresenger = new CommentPresenter(context, this);

        //初始化评论管理类
        commentManager = new FileCommentManager(context);
        //初始化列表适配器
        commentAdapter = new CommentAdapter(comments, context);
        // The adapter was given the activity's own comments list, so showComments and
        // removeComment edit that list in place and then only notify.
        listView.setAdapter(commentAdapter);
        //初始化事件
        initActions();
        // 获取数据
        if (mCommentPresenger != null && !TextUtils.isEmpty(docId)) {
            mCommentPresenger.loadComments(docId, false, false);
        }
    }

    /**
     * 初始化事件
     */
    private void initActions() {
        //添加监听
        sendView.setOnClickListener(this);
        backView.setOnClickListener(this);
        //添加动作监听
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        //添加点击事件
        listView.setOnItemClickListener(new ItemClickListener(this));
        //添加刷新事件
        listView.setOnRefreshAndLoadListener(new RefreshListener(this));
        //添加滑动监听
        titleRl.setOnTouchListener(new ScrollTopTouchListener(this));
        //添加输入框监听
        commentEditText.addTextChangedListener(new CommentTextWatcher(this));
        //回复评论动作监听
        commentManager.setActionListener(new CommentActionCallback(this));
        //添加键盘状态监听
        SoftKeyboardHelper.addKeyboardListener(this, new KeyboardStateListener(this));
        //添加滑动状态监听
        listView.setOnScrollStateChangedListener(new ScrollStateListener(this));
    }

    @Override
    public void showComments(ArrayList<Comment> comments) {
        listViewFl.setVisibility(View.VISIBLE);
        // The list is cleared and refilled rather than replaced, because the adapter holds this
        // same list object.
        this.comments.clear();
        this.comments.addAll(comments);
        commentAdapter.notifyDataSetChanged();
        //关闭上拉刷新和下拉刷新状态
        listView.onRefreshAndLoadComplete();
        //展示为空或显示评论数量
        if (CollectionUtil.isEmpty(comments)) {
            commentEmptyView.setVisibility(View.VISIBLE);
            titleView.setText(ResourceUtils.getString(R.string.comment_comments, context));
        } else {
            // Each full reload jumps back to the top; the title then carries the count, e.g. five
            // comments give the plain title followed by (5).
            listView.setSelection(0);//默认显示第一项
            commentEmptyView.setVisibility(View.GONE);
            titleView.setText(ResourceUtils.getString(R.string.comment_comments, context) + "("
                    + commentAdapter.getCount() + ")");
        }
    }


    @Override
    public void removeComment(String id, long commentid) {
        if (!CollectionUtil.isEmpty(comments)) {
            for (int i = 0; i < comments.size(); i++) {
                Comment comment = comments.get(i);
                // Only the first comment with the matching id is removed; breaking right after the
                // removal avoids walking a list whose indices just shifted.
                if (comment.id == commentid) {
                    comments.remove(comment);
                    break;
                }
            }
        }

        commentAdapter.notifyDataSetChanged();
        // The title gets the count in parentheses only while comments remain; otherwise the empty
        // view is shown instead.
        String comments = ResourceUtils.getString(R.string.comment_comments, context).concat(
                (commentAdapter.getCount() > 0) ? "(" + commentAdapter.getCount() + ")"
                        : "");
        commentEmptyView.setVisibility(commentAdapter.getCount() > 0 ? View.GONE
                : View.VISIBLE);
        titleView.setText(comments);
    }

    @Override
    public void onSendSuccess() {
        //初始化评论状态
        replyMode = false;
        // Reply state is reset before the reload, so the next send is a plain comment.
        replyTo = null;
        //刷新
        mCommentPresenger.loadComments(docId, false, true);
        //清空文本信息
        commentEditText.setText("");
        //指定评论提示
        commentEditText.setHint(ResourceUtils.getString(R.string.comment_comment_hint, context));
        //关闭键盘
        hideKeyboard();
    }

    @Override
    public void setLoadFinished(boolean isDocInfoGetSuccess) {
        //显示评论窗口
        listViewFl.setVisibility(View.VISIBLE);
        //刷新完成
        listView.onRefreshAndLoadComplete();

        // Rebuilds the empty view and title from the list already held; unlike showComments it
        // replaces nothing and keeps the scroll position.
        if (CollectionUtil.isEmpty(comments)) {
            commentEmptyView.setVisibility(View.VISIBLE);
            titleView.setText(ResourceUtils.getString(R.string.comment_comments, context));
        } else {
            commentEmptyView.setVisibility(View.GONE);
            titleView.setText(ResourceUtils.getString(R.string.comment_comments, context) + "("
                    + commentAdapter.getCount() + ")");
        }
        //关闭当前界面
        if (isDocInfoGetSuccess) {
            // A true flag closes the screen right after the view update.
            finish();
            slidePrevious();
        }
    }

    @Override
    public void showProgress(int progress) {
        String text = "";
        // Codes 0, 1 and 2 pick the loading, sending and deleting texts; any other code shows the
        // loading overlay with an empty string.
        switch (progress) {
            case 0:
                text = ResourceUtils.getString(R.string.loading, context);
                break;
            case 1:
                text = ResourceUtils.getString(R.string.loading_is_sending, context);
                break;
            case 2:
                text = ResourceUtils.getString(R.string.loading_to_delete, context);
                break;
            default:
                break;
        }
        setLoadingText(text);
        showLoading();
    }

    @Override
    public void hideProgress() {
        cancelLoading();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_send:
                sendComment();
                break;
            default:
                break;
        }
    }

    private void sendComment() {
        // The text is trimmed before both the 300-character check and sending.
        String comment = commentEditText.getText().toString().trim();

        //验证评论长度
        if (comment.length() <= 300) {
            // In reply mode with no target nothing is sent; a reply goes out with the target's
            // commentator id, and a plain comment goes out with null.
            if (replyMode) {
                if (replyTo != null) {
                    mCommentPresenger.sendComment(docId,
                            replyTo.commentatorid, comment);
                }
            } else {
                mCommentPresenger.sendComment(docId, null,
                        comment);
            }
        } else {
            // Over the limit a toast reports the excess, e.g. 305 characters after trimming
            // reports 5.
            String text = String.format(ResourceUtils.getString(R.string.comment_chractor_more, context),
                    comment.length() - 300);
            ToastHelper.showToastText(context, text);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
        finish();
        slidePrevious();
    }
    /**
     * 私有变量和实体
     */
    String docId;
    View listViewFl;
    private View titleRl;
    XSwipeRefreshListView listView;
    ArrayList<Comment> comments = new ArrayList<Comment>();
    ClipEditText commentEditText;
    ASTextView sendView;
    ASTextView textCountView;
    private View backView;
    private ASTextView titleView;
    private View commentEmptyView;
    private ASTextView fileNameView;
    CommentPresenter mCommentPresenger;
    private CommentAdapter commentAdapter;

    /**
     * Snapshot of keyboardShown taken in startReply and set true by KeyboardStateListener; it lets
     * that listener tell a keyboard that has closed from one that never opened.
     */
    boolean wasKeyboardShown;
    FileCommentManager commentManager;
    /**
     * Comment being replied to; sendComment reads its commentator id, and the click listeners
     * compare its commentator.
     */
    Comment replyTo;
    /**
     * True while the box is in reply mode; cleared after a successful send or when the keyboard
     * closes over an empty box.
     */
    boolean replyMode = false;
    /**
     * Kept current by KeyboardStateListener; ItemClickListener uses it to leave a draft alone.
     */
    boolean keyboardShown = false;

    /**
     * Time in ms of the last counted touch on the title bar, used by ScrollTopTouchListener's
     * double-tap check.
     */
    long lastClickTime;

    private static InputFilter lengthfilter = new CommentLengthFilter();

    private static InputFilter[] commentLengthFilters = {lengthfilter};

    /**
     * 跳转回复
     */
    final void startReply(boolean needClearText) {
        // The keyboard state is captured before the keyboard is asked to appear; the hint names
        // the target's commentator, so replyTo must be set before calling.
        wasKeyboardShown = keyboardShown;
        replyMode = true;
        String text = commentEditText.getText().toString();
        if (!TextUtils.isEmpty(text) && needClearText) {
            commentEditText.setText("");
        }
        commentEditText.setHint(String.format(
                ResourceUtils.getString(R.string.comment_reply_hint, context),
                replyTo.commentator));
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the box is not the input method's active view, toggleSoftInput flips the keyboard;
        // otherwise showSoftInput requests it for the box directly.
        if (!manager.isActive(commentEditText)) {
            manager.toggleSoftInput(0,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            manager.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏键盘
     */
    final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is only requested when an input method is active, using the window token of
        // contentView.
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(
                    contentView.getApplicationWindowToken(), 0);
        }
    }

}

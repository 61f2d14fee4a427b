/*
 * Comment screen for one document, whose id and name arrive as intent extras. The activity builds
 * the views, a CommentService that reports back through the CommentView methods, an adapter over
 * the comments list, and a popup manager for long-press actions. Listener classes in the same
 * package read and write its package-visible fields. Loading replaces the list contents in place.
 * Tapping a row sets replyTarget and switches the input into reply mode until a send succeeds,
 * which then reloads the list silently.
 */
package com.lanmeto.anyshare.zfive.comment.ui;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.comment.adapter.CommentAdapter;
import com.lanmeto.anyshare.zfive.comment.bean.Five_Comment;
import com.lanmeto.anyshare.zfive.comment.service.CommentService;
import com.lanmeto.anyshare.zfive.comment.service.CommentView;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.customview.Five_ClipEditText;
import com.lanmeto.anyshare.zfive.customview.listview.Five_XSwipeRefreshListView;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * 文档评论
 */
public class Five_CommentActivity extends BaseActivity implements View.OnClickListener, CommentView {

    View listLayout;
    Five_XSwipeRefreshListView listView;
    Five_ClipEditText commentEdit;
    Five_ASTextView sendView;
    Five_ASTextView textNumView;
    private Five_ASTextView fileNameView;
    String docId;
    private View emptyView;
    private View backView;
    private Five_ASTextView titleView;
    private CommentAdapter adapter;
    /**
     * Shared with the adapter by reference, so showComments and removeComment change it in place
     * instead of assigning a new list.
     */
    ArrayList<Five_Comment> comments = new ArrayList<>();

    /**
     * True from startReply until a successful send; while it is set, sendComment needs replyTarget
     * to address the reply.
     */
    boolean replying = false;
    boolean pendingReply = false;
    /**
     * startReply copies pendingReply here before changing the reply state.
     */
    boolean previousPendingReply;
    Five_Comment replyTarget;
    long replyId;
    Five_FileCommentManager popupManager;

    CommentService commentService;
    private View titleLayout;

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.zfive_activity_comment, null);
        listView = (Five_XSwipeRefreshListView) view.findViewById(R.id.lv_comment);
        commentEdit = (Five_ClipEditText) view.findViewById(R.id.et_commment);
        sendView = (Five_ASTextView) view.findViewById(R.id.tv_send);
        textNumView = (Five_ASTextView) view.findViewById(R.id.tv_text_num);
        fileNameView = (Five_ASTextView) view.findViewById(R.id.tv_comment_filename);
        emptyView = view.findViewById(R.id.tv_lv_empty);
        backView = view.findViewById(R.id.iv_back);
        titleView = (Five_ASTextView) view.findViewById(R.id.tv_comment_title_top);
        titleLayout = view.findViewById(R.id.rl_title_top);
        listLayout = view.findViewById(R.id.fl_lv);
        listView.setFooterViewEnable(false);
        commentEdit.requestFocus();
        return view;

    }

    @Override
    public void initViews() {
        // Without a docid_comment extra, no initial load is started.
        if (getIntent() != null) {
            docId = getIntent().getStringExtra("docid_comment");
            String fileName = getIntent().getStringExtra("filename_comment");
            fileNameView.setText(fileName);
        }
        commentService = new CommentService(context, this);
        popupManager = new Five_FileCommentManager(context);
        adapter = new CommentAdapter(comments, context);
        listView.setAdapter(adapter);
        // popupManager has to exist before this call, because initListeners calls its setListener.
        initListeners();

        if (commentService != null && !TextUtils.isEmpty(docId)) {
            commentService.loadComments(docId, false, false);
        }

    }

    private void initListeners() {
        sendView.setOnClickListener(this);
        backView.setOnClickListener(this);
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnRefreshAndLoadListener(new RefreshListener(this));
        titleLayout.setOnTouchListener(new ScrollToTopTouchListener(this));
        commentEdit.addTextChangedListener(new CommentTextWatcher(this));
        popupManager.setListener(new CommentActionListener(this));
        KeyboardUtil.observeKeyboard(this, new KeyboardStateListener(this));
        listView.setOnScrollStateChangedListener(new ScrollStateListener(this));
    }


    @Override
    public void showComments(ArrayList<Five_Comment> list) {
        listLayout.setVisibility(View.VISIBLE);
        // clear followed by addAll keeps the adapter's reference valid and copies the elements, so
        // later changes to the caller's list do not reach the screen.
        comments.clear();
        comments.addAll(list);
        adapter.notifyDataSetChanged();
        listView.onLoadComplete();
        if (ListUtil.isEmpty(list)) {
            emptyView.setVisibility(View.VISIBLE);
            titleView.setText(ResourceUtil.getString(R.string.comment_comments, context));
        } else {
            listView.setSelection(0);
            emptyView.setVisibility(View.GONE);
            // The title gets the count in brackets, so three comments give
            // "<comment_comments>(3)"; an empty list shows the bare title.
            titleView.setText(ResourceUtil.getString(R.string.comment_comments, context) + "(" + adapter.getCount() + ")");
        }

    }

    @Override
    public void removeComment(String docId, long date) {
        // At most one entry is removed: the loop breaks right after the first entry whose id
        // equals date, so the shifted indices are never visited.
        if (!ListUtil.isEmpty(comments)) {
            for (int i = 0; i < comments.size(); i++) {
                Five_Comment c = comments.get(i);
                if (c.id == date) {
                    comments.remove(c);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The count suffix is left out when nothing remains, matching the empty title that
        // showComments uses.
        String count = adapter.getCount() > 0 ? "("+adapter.getCount()+")" :"";
        String title = ResourceUtil.getString(R.string.comment_comments, context).concat(count);
        emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public void onSendSuccess() {
        replying = false;
        replyTarget = null;
        // The reload is silent, so no second progress dialog follows the sending one; its result
        // arrives in showComments.
        commentService.loadComments(docId, false, true);
        commentEdit.setText("");
        commentEdit.setHint(ResourceUtil.getString(R.string.comment_comment_hint, context));
        hideKeyboard();
    }

    @Override
    public void finishLoading(boolean finishPage) {
        listLayout.setVisibility(View.VISIBLE);
        listView.onLoadComplete();
        // Keeps the current list and only refreshes the empty view and title from it.
        if (ListUtil.isEmpty(comments)) {//空白页
            emptyView.setVisibility(View.VISIBLE);
            titleView.setText(ResourceUtil.getString(R.string.comment_comments, context));
        } else {
            emptyView.setVisibility(View.GONE);
            titleView.setText(ResourceUtil.getString(R.string.comment_comments, context) + "(" + adapter.getCount() + ")");
        }
        // Only LoadCallback passes true, and only when the load was a pull-to-refresh
        // (finishOnError) and the server returned mode 0 or error 403142.
        if (finishPage) {
            this.finish();
            slidePrevious();
        }
    }

    @Override
    public void showLoading(int type) {
        String loadingTip = "";
        // The types match CommentService: 0 for load, 1 for send, 2 for delete. Any other value
        // shows the indicator with an empty text.
        switch (type) {
            case 0:
                loadingTip = ResourceUtil.getString(R.string.loading, context);
                break;
            case 1:
                loadingTip = ResourceUtil.getString(R.string.loading_is_sending, context);
                break;
            case 2:
                loadingTip = ResourceUtil.getString(R.string.loading_to_delete, context);
                break;
        }
        setLoadingText(loadingTip);
        showLoading();
    }

    @Override
    public void hideLoading() {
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
        }
    }

    private void sendComment() {
        String content = commentEdit.getText().toString().trim();
        // Length is measured after trimming. Above 300, the toast reports the excess, so 305
        // characters give 5 in comment_chractor_more.
        if (content.length() <= 300) {
            if (replying) {
                // In reply mode, a null replyTarget means nothing is sent and nothing is shown.
                if (replyTarget != null) {
                    commentService.sendComment(docId, replyTarget.commentatorid, content);
                }
            } else {
                // A plain comment passes null as the reply-to commentator id.
                commentService.sendComment(docId, null, content);
            }
        } else {
            String msg = String.format(ResourceUtil.getString(R.string.comment_chractor_more, context), content.length() - 300);
            ToastUtils.showToastText(context, msg);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default handling, the keyboard is hidden and the activity is finished
        // explicitly, then the slide-back transition is applied.
        super.onBackPressed();
        hideKeyboard();
        this.finish();
        slidePrevious();
    }


    /**
     * Precondition: replyTarget must be set, because its commentator fills the hint. clearText
     * true empties the input; false keeps a half-written reply, as when the same person is tapped
     * again.
     */
    final void startReply(boolean clearText) {
        previousPendingReply = pendingReply;
        replying = true;
        if (!TextUtils.isEmpty(commentEdit.getText().toString()) && clearText) {
            commentEdit.setText("");
        }
        commentEdit.setHint(String.format(ResourceUtil.getString(R.string.comment_reply_hint, context), replyTarget.commentator));
        InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

        // If the input is not yet the input method's active view, toggleSoftInput opens the
        // keyboard; otherwise showSoftInput is asked for the edit field directly.
        if (!im.isActive(commentEdit)) {
            im.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
        } else {
            im.showSoftInput(commentEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    final void hideKeyboard() {

        InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (im.isActive()) {
            im.hideSoftInputFromWindow(contentView.getApplicationWindowToken(), 0);
        }
    }

    private static InputFilter inputFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = new StringBuilder();
            int len = 0;
            for (int i = 0; i < source.length(); i++) {
                char codePoint = source.charAt(i);
                if (Character.isHighSurrogate(codePoint)) {
                    i += 2;
                    len += 2;
                } else {
                    sb.append(codePoint);
                    len++;
                }
                if(len >= 600){
                    return sb.toString().substring(0, sb.toString().length() - (len - 600));
                }
            }
            return null;

        }
    };

    private static final InputFilter[] inputFilters = new InputFilter[]{inputFilter};




}

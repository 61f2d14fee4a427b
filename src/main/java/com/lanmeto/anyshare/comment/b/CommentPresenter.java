/*
 * Runs the comment screen's three server operations: load, delete and send. Each call shows
 * progress on the view, checks network and service reachability, and either starts the
 * DocApiClient request with a callback class from this package or hides progress at once. The
 * callbacks read the presenter's view and context fields to report results.
 */
package com.lanmeto.anyshare.comment.b;

import android.content.Context;

import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

public class CommentPresenter {

	CommentView view;
	Context context;
	private DocApiClient client;
	
	public CommentPresenter(Context context,CommentView view){
		this.context=context;
		this.view=view;
		// The client is built once from stored login preferences, with ServerConstants ports as
		// defaults for the eacp and efast entries.
		client=new DocApiClient(context,
                AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context),
                AppPreferences.getDomain(context),
                AppPreferences.getString("eacp", ServerConstants.httpPort, context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, context));
	}
	
	public void loadComments(String docid,final boolean isfailedretry,boolean isbackgroundLoad){
		// Background loads skip the progress indicator, yet hideProgress is still called on every
		// outcome; progress ids are 0 for load, 1 for send and 2 for delete.
		if (!isbackgroundLoad) {
			view.showProgress(0);
		}
		if (NetworkCheckUtils.checkNetworkAndService(context)) {
			client.getComments(docid, new LoadCommentsCallback(this, isfailedretry));
		}else{
			// Offline, a load also reports a non-retryable finish, while delete and send only hide
			// progress.
			view.hideProgress();
			view.setLoadFinished(false);
		}
	}
	
	public void deleteComment(final String docid,final long commentid){
		view.showProgress(2);
		if (NetworkCheckUtils.checkNetworkAndService(context)) {
			client.deleteComment(docid, commentid,new DeleteCommentCallback(this, docid, commentid));
		}else{
			view.hideProgress();
		}
	}
	
	public void sendComment(String docid,String commentContent,String answerid){
		view.showProgress(1);
		if (NetworkCheckUtils.checkNetworkAndService(context)) {
			client.submitComment(docid, commentContent, answerid,new SendCommentCallback(this));
		}else{
		    view.hideProgress();
        }
	}
}

package com.example.asacpubliclibrary.client;

import android.content.Context;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.DocumentDetail;
import com.example.asacpubliclibrary.bean.DocumentInfo;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocApiClient {

	private String tokenId;

	private String userId;

	private String apiPort;

	private String authPort;

	private String host;

	Context context;

	private RequestHandle entryRequest;

	private AsyncHttpClient client;

	private static String fullUrlFormat = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
	private static String urlFormat = "http://%s:%s/v1/%s?method=%s";

	private RequestHandle listRequest;

	private RequestHandle altListRequest;


	public interface DirListCallback {
		public void onSuccess(ArrayList<DocumentInfo> docList);
		public void onError(TimedInfo errorInfo);
	}

	public interface DocListCallback {
		public void onSuccess( ArrayList<ANObjectItem> list, String originJson);

		public void onFailure(Exception e, TimedInfo errorInfo);

	}

	public interface DirLockCallback{
		public void onSuccess(boolean isLocked);
		public void onError(TimedInfo errorInfo);
	}

	public interface DeleteFileCallback{
		public void onSuccess(boolean isDirExist);
		public void onError(TimedInfo errorInfo);
	}

	public interface RenameCallback{
		public void onSuccess(String newDocId);
		public void onError(TimedInfo errorInfo);
	}

	public interface CreateDirCallback{
		public void onSuccess(String newDocId);
		public void onError(TimedInfo errorInfo);
	}


	public interface PermissionCallback {
		public void onAllowed();

		public void onDenied();

		public void onError(TimedInfo errorInfo);
	}

	public interface MetadataCallback{
		public void onSuccess(DocumentDetail detail);
		public void onError(TimedInfo errorInfo);
	}

	public interface AttributeCallback{
		public void onSuccess(ANObjectItem detail);
		public void onError(TimedInfo errorInfo);
	}

	public interface MoveCallback{
		public void onSuccess(String newDocId, String newName, boolean isDirExist);
		public void onError(TimedInfo errorInfo);
	}

	public interface CopyCallback{
		public void onSuccess(String newDocId, String newName);
		public void onError(TimedInfo errorInfo);
	}

	public interface CommentListCallback{
		public void onSuccess(String rawJson);
		public void onError(TimedInfo errorInfo);
	}

	public interface SubmitCommentCallback{
		public void onSuccess();
		public void onError(TimedInfo errorInfo);
	}

	public interface DeleteCommentCallback{
		public void onSuccess();
		public void onError(TimedInfo errorInfo);
	}

	public interface AuthConfigCallback{
		public void onSuccess(boolean isCommentEnabled);
		public void onError(TimedInfo errorInfo);
	}

	public interface FavoriteListCallback{
		public void onSuccess(String originJson);
		public void onError(TimedInfo errorInfo);
	}

	public interface FavoriteAddCallback{
		public void onSuccess();
		public void onError(TimedInfo errorInfo);
	}

	public interface FavoriteRemoveCallback{
		public void onSuccess();
		public void onError(TimedInfo errorInfo);
	}

	public interface FavoriteCheckCallback{
		public void onSuccess(String rawJson);
		public void onError(TimedInfo errorInfo);
	}

	/**
	 *
	 * Constructs the client object and sets the server host and the service ports
	 *
	 * @param userId user id sent with each request
	 * @param tokenId token id sent with each request
	 * @param host the server host
	 * @param authPort port used for auth requests such as entry listing, lock info and permission checks
	 * @param apiPort port used for api requests such as file listing and deleting
	 */
	public DocApiClient(Context context, String userId, String tokenId, String host, String authPort,
			String apiPort) {
		super();
		this.tokenId = tokenId;
		this.userId = userId;
		this.host = host;
		this.authPort = authPort;
		this.apiPort = apiPort;
		this.context=context;

		client = new AsyncHttpClient();

		client.addHeader("User-Agent", "Android");

		applyTimeouts(3000);
		boolean httpsEnable = AppPreferences.getBoolean("https_support_old_ver", true, context);
		if (httpsEnable){
			fullUrlFormat = "https://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
			urlFormat = "https://%s:%s/v1/%s?method=%s";
		}else {
			fullUrlFormat = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
			urlFormat = "http://%s:%s/v1/%s?method=%s";
		}
		SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
		client.setSSLSocketFactory(sslSocketFactory);

	}

	/**
	 *
	 * Issues a POST request to the "entrydoc" api with method "get" on the auth port.
	 *
	 * This method gets the entry documents of the current user
	 *
	 * @param callback receives the parsed entries and the raw docinfos json
	 * @see DocListCallback
	 */
	public void getEntry(final DocListCallback callback) {
		applyTimeouts(15000);
		String fullUrl = String.format(fullUrlFormat, host, authPort, "entrydoc", "get", userId, tokenId);
		entryRequest = client.post(fullUrl, new ListDocsHandler(this, callback));
	}

	/**
	 *
	 * Issues a POST request to the "dir" api with method "list" on the api port.
	 *
	 * This method gets the content of a directory, sorted by time in descending order
	 *
	 * @param callback returns the list of the current file directory
	 * @see DirListCallback
	 */
	public void listDir(String remotePath, final DirListCallback callback ) {
		applyTimeouts(15000);
		String fullUrl = String.format(fullUrlFormat, host, apiPort, "dir", "list", userId, tokenId);

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("docid", remotePath);
			jobj.put("by", "time");
			jobj.put("sort", "desc");
			jobj.put("attr", true);
		} catch (JSONException e) {
		}

		StringEntity se = null;
		try {
			se = new StringEntity(jobj.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		};

		listRequest = client.post(context, fullUrl, se, "application/json", new FileListResponseHandler(this, callback));
	}

	/**
	 *
	 * This works same as the listDir method above, except that the request is kept separately
	 * and is not cancelled by cancelListDir
	 *
	 * @param remotePath param that retrieves the files associated with it
	 * @param callback returns the list of directories
	 * @see DirListCallback
	 */
	public void listDirAlt(String remotePath, final DirListCallback callback ) {
		applyTimeouts(15000);
		String fullUrl = String.format(fullUrlFormat, host, apiPort, "dir", "list", userId, tokenId);

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("docid", remotePath);
			jobj.put("by", "time");
			jobj.put("sort", "desc");
			jobj.put("attr", true);
		} catch (JSONException e) {
		}

		StringEntity se = null;
		try {
			se = new StringEntity(jobj.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		};

		altListRequest = client.post(context, fullUrl, se, "application/json", new FileListHandler(this, callback));
	}

	/**
	 *
	 * This method cancels the listDir request
	 * @see DirListCallback
	 */
	public void cancelListDir() {
		if (listRequest != null) {
			listRequest.cancel(true);
		}
	}

	/**
	 *
	 * This method cancels the getEntry Request
	 * @see DocListCallback
	 */
	public void cancelEntryRequest(){
		if(entryRequest != null){
			entryRequest.cancel(true);
		}
	}

	/**
	 *
	 * Issues a POST request to the "autolock" api with method "getdirlockinfo" on the auth port.
	 *
	 * This method determines whether the directory is locked or not
	 *
	 * @param remotePath param that retrieves the directory associated with it
	 * @param callback returns the locked status
	 * @see DirLockCallback
	 */
	public void getDirLockInfo(String remotePath, final DirLockCallback callback){
		applyTimeouts(3000);
		String fullUrl = String.format(fullUrlFormat, host, authPort, "autolock", "getdirlockinfo", userId, tokenId);

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("docid", remotePath);
		} catch (JSONException e) {
		}

		StringEntity se = null;
		try {
			se = new StringEntity(jobj.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		};

		client.post(context, fullUrl, se, "application/json", new LockStatusHandler(this, callback));
	}

	/**
	 *
	 * Issues a POST request to the given api with method "delete" on the api port.
	 *
	 * This method deletes an item.
	 *
	 * @param type the api of the item, such as file or dir
	 * @param remotePath param that retrieves the docid associated with it
	 * @param callback returns true or false
	 * @see DeleteFileCallback
	 */
	public void deleteEntry(String type, String remotePath, final DeleteFileCallback callback){
		applyTimeouts(15000);
		String fullUrl = String.format(fullUrlFormat, host, apiPort, type, "delete", userId, tokenId);

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("docid", remotePath);
		} catch (JSONException e) {
		}

		StringEntity se = null;
		try {
			se = new StringEntity(jobj.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		};

		client.post(context, fullUrl, se, "application/json", new DirExistHandler(this, callback, type));
	}

	/**
	 *
	 * Issues a POST request to the "file" api with method "rename" on the api port.
	 *
	 * This method renames the item.
	 *
	 * @param remotePath used for retrieving the docid
	 * @param name the new name
	 * @param ondup how a name conflict is handled
	 * @param callback receives the result
	 *
	 * @see RenameCallback
	 */
	public void renameFile(String remotePath, String name, int ondup, final RenameCallback callback) {
		applyTimeouts(3000);
		String fullUrl = String.format(fullUrlFormat, host, apiPort, "file", "rename", userId, tokenId);

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("docid", remotePath);
			jobj.put("name", name);
			jobj.put("ondup", ondup);
		} catch (JSONException e) {
		}

		StringEntity se = null;
		try {
			se = new StringEntity(jobj.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		};

		client.post(context, fullUrl, se, "application/json", new EmptyResultHandler(this, callback));
	}

	/**
	 *
	 * Issues a POST request to the "dir" api with method "create" on the api port.
	 *
	 * This method creates a directory.
	 *
	 * @param remotePath docid of the parent directory
	 * @param name name of the new directory
	 * @param ondup how a name conflict is handled
	 * @param callback receives the result
	 *
	 * @see CreateDirCallback
	 */
	public void createDir(String remotePath, String name, int ondup,  final CreateDirCallback callback) {
		applyTimeouts(3000);
		String fullUrl = String.format(fullUrlFormat, host, apiPort, "dir", "create", userId, tokenId);

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("docid", remotePath);
			jobj.put("name", name);
			jobj.put("ondup", ondup);
		} catch (JSONException e) {
		}

		StringEntity se = null;
		try {
			se = new StringEntity(jobj.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		};

		client.post(context, fullUrl, se, "application/json", new CreateDirHandler(this, callback));
	}

	/**
	 * Request the auth service configuration
	 * @param callback AuthConfigCallback to get whether document comments are enabled
	 */
	public void getAuthConfig(final AuthConfigCallback callback){
		String fullUrl = String.format(urlFormat, host, authPort, "auth1", "getconfig");
		client.post(fullUrl, new DocCommentConfigHandler(this, callback));
	}


	/**
	 *
	 * This method checks whether the current user has a permission on an item
	 *
	 * @param docId used for retrieving the docid
	 * @param perm the permission to check
	 * @param callback returns permission status whether it's allowed or not
	 *
	 * @see PermissionCallback
	 */
	public void checkPermission(String docId, int perm, final PermissionCallback callback) {
		applyTimeouts(3000);

		String url = String.format(fullUrlFormat, host, authPort, "perm1", "check", userId, tokenId);

		StringEntity entity = null;
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("docid", docId);
			jobj.put("userid", userId);
			jobj.put("perm", perm);

			entity = new StringEntity(jobj.toString(), "utf-8");

		} catch (UnsupportedEncodingException | JSONException e) {
			callback.onError(null);
		}

		client.post(context, url, entity, "application/json", new PermissionCheckHandler(this, callback));
	}

	/**
	 * This method gets the metadata of a selected file
	 *
	 * @param remotePath used for retrieving the docid
	 * @param rev the revision of the file
	 * @param callback receives the metadata
	 * @see MetadataCallback
	 */
	public void getMetadata(String remotePath, String rev, final MetadataCallback callback) {
		applyTimeouts(3000);

		String fullUrl = String.format(fullUrlFormat, host, apiPort, "file", "metadata", userId, tokenId);

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("docid", remotePath);
			jobj.put("rev", rev);
		} catch (JSONException e) {
		}

		StringEntity se = null;
		try {
			se = new StringEntity(jobj.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		};

		client.post(context, fullUrl, se, "application/json", new MetadataHandler(this, callback));
	}

	public void getAttributes(final String remotePath, final AttributeCallback callback) {
		applyTimeouts(3000);

		String url = String.format(fullUrlFormat, host, apiPort, "dir", "attribute", userId, tokenId);

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("docid", remotePath);
		} catch (JSONException e) {
		}

		StringEntity se = null;
		try {
			se = new StringEntity(jobj.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		};

		client.post(context, url, se, "application/json", new AttributeHandler(this, remotePath,callback));
	}

	/**
	 *
	 * Issues a POST request to the given api with method "move" on the api port.
	 *
	 * This method is used to move files or folders.
	 *
	 * @param type the api of the item, such as file or dir
	 * @param remotePath used for retrieving the docid
	 * @param destParent docid of the destination directory
	 * @param ondup how a name conflict is handled
	 * @param callback returns the new id and name
	 *
	 * @see MoveCallback
	 */
	public void moveEntry(String type, String remotePath, String destParent, int ondup,  final MoveCallback callback) {
		applyTimeouts(30000);

		String fullUrl = String.format(fullUrlFormat, host, apiPort, type, "move", userId, tokenId);

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("docid", remotePath);
			jobj.put("destparent", destParent);
			jobj.put("ondup", ondup);
		} catch (JSONException e) {
		}

		StringEntity se = null;
		try {
			se = new StringEntity(jobj.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		};

		client.post(context, fullUrl, se, "application/json", new MoveHandler(this, callback, type, ondup));
	}

	/**
	 *
	 * Issues a POST request to the "file" api with method "copy" on the api port.
	 *
	 * This method is used to copy a file.
	 *
	 * @param remotePath used for retrieving the docid
	 * @param destParent docid of the destination directory
	 * @param ondup how a name conflict is handled
	 * @param callback returns the new id and name
	 *
	 * @see CopyCallback
	 */
	public void copyFile(String remotePath, String destParent, int ondup,
						 final CopyCallback callback) {
		applyTimeouts(15000);
		String fullUrl = String.format(fullUrlFormat, host, apiPort, "file", "copy", userId, tokenId);

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("docid", remotePath);
			jobj.put("destparent", destParent);
			jobj.put("ondup", ondup);
		} catch (JSONException e) {
		}

		StringEntity se = null;
		try {
			se = new StringEntity(jobj.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		};

		client.post(context, fullUrl, se, "application/json", new DocIdResponseHandler(this, callback, ondup));
	}

	private void applyTimeouts(int timeout) {
		client = new AsyncHttpClient();
		client.addHeader("User-Agent", "Android");
		client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
		client.setConnectTimeout(timeout);
		client.setResponseTimeout(timeout);
		client.setTimeout(timeout);
	}

	/**
	 * Get comments for a document
	 * @param docId Document docid
	 * @param callback CommentListCallback to get the comments
	 */
	public void getComments(final String docId, final CommentListCallback callback) {
		applyTimeouts(15000);
		String fullUrl = String.format(fullUrlFormat, host, apiPort, "file", "getcomment", userId, tokenId);

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("docid", docId);
		} catch (JSONException e) {
		}

		StringEntity se = null;
		try {
			se = new StringEntity(jobj.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		};

		client.post(context, fullUrl, se, "application/json", new StringResponseHandler(this, callback));
	}

	/**
	 * Submit a new comment to a document
	 *
	 * @param docId Document docid
	 * @param answerToId id this comment replies to
	 * @param comment Comment text
	 * @param callback SubmitCommentCallback notify success or failed
	 */
	public void submitComment(String docId, String answerToId,
							  String comment, final SubmitCommentCallback callback) {
		applyTimeouts(15000);
		String fullUrl = String.format(fullUrlFormat, host, apiPort, "file", "submitcomment", userId, tokenId);

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("docid", docId);
			jobj.put("answertoid", answerToId);
			jobj.put("comment", comment);
		} catch (JSONException e) {
		}

		StringEntity se = null;
		try {
			se = new StringEntity(jobj.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		};

		client.post(context, fullUrl, se, "application/json", new SubmitCommentHandler(this, callback));
	}

	/**
	 * Delete a comment
	 * @param docId Document docid
	 * @param commentId 	Comment id
	 * @param callback DeleteCommentCallback notify success or failed
	 */
	public void deleteComment(String docId, long commentId,
							  final DeleteCommentCallback callback) {
		applyTimeouts(15000);
		String fullUrl = String.format(fullUrlFormat, host, apiPort, "file", "deletecomment", userId, tokenId);

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("docid", docId);
			jobj.put("commentid", Long.valueOf(commentId));
		} catch (JSONException e) {
		}

		StringEntity se = null;
		try {
			se = new StringEntity(jobj.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		};

		client.post(context, fullUrl, se, "application/json", new DoneResponseHandler(this, callback));
	}

	public void listFavorites(final FavoriteListCallback callback) {
		applyTimeouts(15000);
		String fullUrl = String.format(fullUrlFormat, host, apiPort, "favorites", "list", userId, tokenId);

		client.post(fullUrl, new FavoriteListHandler(this, callback));
	}

	public void addFavorite(String docId, final FavoriteAddCallback callback) {
		applyTimeouts(15000);
		String fullUrl = String.format(fullUrlFormat, host, apiPort, "favorites", "add", userId, tokenId);

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("docid", docId);
		} catch (JSONException e) {
		}

		StringEntity se = null;
		try {
			se = new StringEntity(jobj.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		};

		client.post(context, fullUrl, se, "application/json", new SimpleResultHandler(this, callback));
	}

	public void removeFavorite(String docId, final FavoriteRemoveCallback callback) {
		applyTimeouts(15000);
		String fullUrl = String.format(fullUrlFormat, host, apiPort, "favorites", "delete", userId, tokenId);

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("docid", docId);
		} catch (JSONException e) {
		}

		StringEntity se = null;
		try {
			se = new StringEntity(jobj.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		};

		client.post(context, fullUrl, se, "application/json", new VoidResultHandler(this, callback));
	}

	public void checkFavorites(ArrayList<String> docIds, final FavoriteCheckCallback callback) {
		applyTimeouts(15000);
		String fullUrl = String.format(fullUrlFormat, host, apiPort, "favorites", "check", userId, tokenId);

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("docids", new JSONArray(docIds));
		} catch (JSONException e) {
		}

		StringEntity se = null;
		try {
			se = new StringEntity(jobj.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		};

		client.post(context, fullUrl, se, "application/json", new StringResultHandler(this, callback));
	}
}

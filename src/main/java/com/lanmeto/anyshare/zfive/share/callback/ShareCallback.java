/*
 * Interface with no methods; implementing it requires nothing.
 */
package com.lanmeto.anyshare.zfive.share.callback;

public interface ShareCallback {
}

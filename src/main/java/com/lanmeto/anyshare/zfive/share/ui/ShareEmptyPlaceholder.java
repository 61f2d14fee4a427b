/*
 * Declares an empty package-private class with no members.
 */
package com.lanmeto.anyshare.zfive.share.ui;

class ShareEmptyPlaceholder {
}

package com.lanmeto.anyshare.settings;

/** Comments on a file, legacy UI (server 5.x). */
public class LegacyCommentTest extends CommentTest {
    @Override
    protected String serverVersion() {
        return "5.0.0";
    }
}

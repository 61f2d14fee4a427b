package com.lanmeto.anyshare.settings;

/** Comment rules, legacy UI (server 5.x). */
public class LegacyCommentRulesTest extends CommentRulesTest {
    @Override
    protected String serverVersion() {
        return "5.0.0";
    }
}

package com.lanmeto.anyshare.zfive.preview.bean;

/**
 * A video to play and the player's state: the title, the two clarities and the play state.
 */
public class VideoInfo {
    /**
     * 100 ready, 101 paused, 102 playing, 103 error, 104 ended.
     */
    public int playState;
    /**
     * 0 high, 1 low, -1 when the video has no clarity choice.
     */
    public int clarity = -1;
    public String highClarityUrl;
    public String lowClarityUrl;
    public String title;
}

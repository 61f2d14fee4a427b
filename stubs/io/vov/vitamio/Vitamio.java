// Stand-in for Vitamio (io.vov.vitamio.Vitamio): its native decoders need no unpacking here, as
// playback goes through android.media.MediaPlayer; it is always ready.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}

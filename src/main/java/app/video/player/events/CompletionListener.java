/*
 * Forwards the platform's playback-completion event. It logs the call and reports the finished
 * video to CreativeInfoManager under the package tag. It then passes the stored player wrapper and
 * the finished MediaPlayer to SystemMediaPlayer.b.
 */
package app.video.player.events;

import android.media.MediaPlayer;

import com.safedk.android.utils.Logger;
import com.smaato.sdk.video.vast.player.system.SystemMediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {

    public final SystemMediaPlayer player;

    public CompletionListener(SystemMediaPlayer mediaPlayer) {
        player = mediaPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        Logger.d("Smaato|SafeDK: Execution> Ld/r/a/j/e/d/u2/b;->onCompletion(Landroid/media/MediaPlayer;)V");
        com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager.onVideoCompleted("com.smaato", mediaPlayer);
        // Completion handling runs only after the report, so the report sees the player before the
        // wrapper reacts to it.
        handleCompletion(mediaPlayer);
    }

    /**
     * Calling this directly skips the log line and the completion report made in onCompletion.
     */
    public void handleCompletion(MediaPlayer mediaPlayer) {
        SystemMediaPlayer.b(player, mediaPlayer);
    }
}

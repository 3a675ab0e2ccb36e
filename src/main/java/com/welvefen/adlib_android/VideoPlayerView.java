/*
 * Plays a local video file on its own surface and reports the end of playback through an
 * AdCallback. Playback waits for the surface: surfaceCreated checks external storage and then
 * sends the path to the playback handler. Normal completion and any exception while opening both
 * go through onCompletion, which notifies the callback and then releases the player.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VideoPlayerView extends SurfaceView implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

    private static final String releaseMessage = decodeString(stringToChars(""));
    private static final String errorTag = decodeString(stringToChars(""));

    /**
     * Nothing plays until the holder reports the surface as created to this callback. The
     * push-buffer type lets MediaPlayer feed frames straight to the surface.
     */
    public VideoPlayerView(Context context, AdCallback callback, String videoPath) {
        super(context);
        this.callback = callback;
        this.videoPath = videoPath;
        surfaceHolder = this.getHolder();
        this.surfaceHolder.addCallback(this);
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    // Called by the playback handler to start playing the given file.
    static void startPlayback(VideoPlayerView view, String videoPath) {
        view.openAndPrepare(videoPath);
    }

    private void openAndPrepare(String videoPath) {
        FileInputStream is = null;
        try {
            // create a new player with the file as its data source
            mediaPlayer = new MediaPlayer();
            File file = new File(videoPath);
            is = new FileInputStream(file);
            mediaPlayer.setDataSource(is.getFD());
            mediaPlayer.setDisplay(surfaceHolder);
            // prepare() blocks the calling thread until the file is ready to play.
            mediaPlayer.prepare();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            applySizeAndStart();
        } catch (Exception ep) {
            ep.printStackTrace();
            this.onCompletion(mediaPlayer);
        } finally {
            // the player holds its own copy of the descriptor
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        int mask = 0;

        for (int i = 0; length > i; i++) {
            switch (i % 5) {
                case 0: mask = 'z'; break;

                case 1: mask = 'u'; break;

                case 2: mask = 'V'; break;

                case 3: mask = 'n'; break;

                default:
                    mask = 'w';
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }

        return new String(chars).intern();
    }

    private static char[] stringToChars(String encodedString) {
        char[] chars = encodedString.toCharArray();
        int length = chars.length;

        if (length < 2) {
            chars[length - 1] ^= 'w';
        }

        return chars;
    }

    private String videoPath;
    private MediaPlayer mediaPlayer;
    private boolean ready = false;
    private boolean playing = false;
    private int videoWidth;
    private int videoHeight;
    private AdCallback callback;
    private SurfaceHolder surfaceHolder;

    /**
     * Created while the instance is constructed, before the constructor body runs; surfaceCreated
     * sends it one message whose obj is the video path.
     */
    Handler handler = new PlaybackHandler(this);

    public void release() {
        // The field is cleared after release, so later calls do nothing until a new player is
        // created.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            AdLog.logInfo(releaseMessage);
        }
    }

    /**
     * Sizes the surface buffer from videoWidth and videoHeight, then starts the already prepared
     * player; subclasses can override it.
     */
    protected void applySizeAndStart() {
        surfaceHolder.setFixedSize(videoWidth, videoHeight);
        mediaPlayer.start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The callback is told before the player is released.
        callback.onPlaybackEnd();
        release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Without usable external storage the video counts as finished at once; release does
        // nothing here if no player exists yet.
        if (!FileUtil.checkExternalStorageState()) {
            callback.onPlaybackEnd();
            release();
        } else {
            final Message msg = new Message();
            msg.obj = videoPath;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

}

// Stand-in for com.yqritc:android-scalablevideoview (a TextureView that plays a video through MediaPlayer;
// not served by Maven Central). Plays the given raw resource on its surface once it is ready.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer mediaPlayer;

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    private MediaPlayer player() {
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        return mediaPlayer;
    }

    /**
     * Unlike the library, where setRawData only sets the data source and the caller then prepares
     * the player, this stub also starts prepareAsync itself.
     */
    public void setRawData(int id) throws IOException {
        AssetFileDescriptor afd = getResources().openRawResourceFd(id);
        try {
            player().setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } finally {
            afd.close();
        }
        player().prepareAsync();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        player().setOnPreparedListener(listener);
    }

    public void start() { player().start(); }

    public boolean isPlaying() { return mediaPlayer != null && mediaPlayer.isPlaying(); }

    public int getCurrentPosition() { return player().getCurrentPosition(); }

    public int getDuration() { return player().getDuration(); }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        player().setSurface(new Surface(surface));
    }

    /**
     * This stub never scales the video to its size, unlike the library, which transforms the view
     * according to a scalable type.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) { return true; }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

/*
 * Plays sounds through one shared static MediaPlayer, from app assets or from a file path, and
 * reports completion through an OnCompleteListener. Each play call reuses the player: created on
 * first use, given the stored KEY_SYS_VOLUME volume, reset, then loaded, prepared and started
 * synchronously. When the source cannot be opened or a resource file name is empty, the listener
 * still fires after 1.5 seconds on the main thread, so a caller chaining sounds keeps going.
 * Starting a new sound replaces the current one along with its completion listener.
 */
package com.obvetor.hiobot.utils;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.obvetor.hiobot.application.BaseApplication;
import com.obvetor.hiobot.application.SpManager;
import com.obvetor.hiobot.entities.SoundResult;

import java.io.IOException;

public class VoiceHelper {

    private static MediaPlayer mediaPlayer;
    /**
     * Directory prefix for non-default sounds; playResourceFile concatenates it directly with the
     * file name, so it must carry its own trailing separator.
     */
    private static String resourcesFilePath;

    public static void setResourcesFilePath(String filePath) {
        resourcesFilePath = filePath;
    }

    public static void play(String fileName){
        play(fileName, () -> {
            // Do nothing on complete
        });
    }

    public static void play(String fileName, OnCompleteListener onCompleteListener) {
        // A null or empty name returns without ever calling the listener, unlike the failure paths
        // below.
        if (fileName == null || fileName.equalsIgnoreCase("")) return;

        try {
            // The descriptor is closed when playAssetsFile returns, after setDataSource has
            // already been given it.
            try (AssetFileDescriptor assetFileDescriptor = BaseApplication.mApp.getAssets().openFd(fileName)) {
                playAssetsFile(assetFileDescriptor, onCompleteListener);
            }
        } catch (IOException e){
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (onCompleteListener == null) return;
                onCompleteListener.onComplete();
            }, 1500 /*1.5 seconds delay*/);
        }
    }

    public static boolean isPlaying(){
        try {
            // Any error from the player is swallowed and reported as not playing.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                return true;
            }
        }catch (Exception ignored){
        }
        return false;
    }

    public static void pause() {
        try {
            // Before any playback the player is null; the resulting exception is only printed.
            mediaPlayer.pause();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void stop() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void playFile(String fileName)
    {
        playFile(fileName, null);
    }

    public static void playAssetsFile(AssetFileDescriptor assetFileDescriptor)
    {
        playAssetsFile(assetFileDescriptor, null);
    }

    public static void playAssetsFile(AssetFileDescriptor assetFileDescriptor, OnCompleteListener onCompleteListener)
    {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            int vol = SpManager.getInstance().getInt("KEY_SYS_VOLUME", 12);
            // Divides the stored volume by 15: the default 12 gives 12/15 = 0.8 on both channels.
            mediaPlayer.setVolume((float)vol/15f, (float)vol/15f);
            // reset returns the reused player to its idle state, which setDataSource needs when an
            // earlier sound was loaded.
            mediaPlayer.reset();

            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mediaPlayer.setOnCompletionListener(mp -> {
                if (onCompleteListener == null) return;
                onCompleteListener.onComplete();
            });

            // prepare blocks until the source is ready; only IOException is caught, so a state or
            // argument error propagates to the caller.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (onCompleteListener == null) return;
                onCompleteListener.onComplete();
            }, 1500 /*1.5 seconds delay*/);
        }
    }

    public static void playResourceFile(SoundResult soundResult, OnCompleteListener onCompleteListener)
    {
        // Holds the file name length; an empty name skips playback and completes after the delay.
        int columnCount = soundResult.getFileName().length();
        if (columnCount > 0) {
            // Default sounds are opened from assets by name; others are read from
            // resourcesFilePath.
            if (soundResult.isDefaultSound()) {
                play(soundResult.getFileName(), onCompleteListener);
            } else {
                playFile(resourcesFilePath + soundResult.getFileName(), onCompleteListener);
            }
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (onCompleteListener == null) return;
                onCompleteListener.onComplete();
            }, 1500 /*1.5 seconds delay*/);
        }
    }

    public static void playFile(String fileName, OnCompleteListener onCompleteListener)
    {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            // Same volume, reset and listener sequence as playAssetsFile, here with a path string
            // as the source.
            int vol = SpManager.getInstance().getInt("KEY_SYS_VOLUME", 12);
            mediaPlayer.setVolume((float)vol/15f, (float)vol/15f);
            mediaPlayer.reset();

            mediaPlayer.setDataSource(fileName);
            mediaPlayer.setOnCompletionListener(mp -> {
                if (onCompleteListener == null) return;
                onCompleteListener.onComplete();
            });

            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (onCompleteListener == null) return;
                onCompleteListener.onComplete();
            }, 1500 /*1.5 seconds delay*/);
        }
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}

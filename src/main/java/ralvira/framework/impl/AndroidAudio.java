/*
 * Routes the volume keys to the music stream, then loads each named asset into one SoundPool and
 * wraps the returned id in an AndroidSound that plays through the same pool.
 */
package ralvira.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

import ralvira.framework.Audio;
import ralvira.framework.Sound;

/**
 * Short sound effects from the assets, played through one SoundPool.
 */
public class AndroidAudio implements Audio {
    AssetManager assets;
    SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        // At most 20 sounds play at once.
        this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
    }

    @Override
    public Sound newSound(String fileName) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(fileName);
            int soundId = soundPool.load(assetDescriptor, 0);
            // The descriptor is closed once the pool has its id; a failed open becomes an
            // unchecked exception naming the file.
            assetDescriptor.close();
            return new AndroidSound(soundPool, soundId);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }
}

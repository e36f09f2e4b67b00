/*
 * Plays a notification's sound, and optionally a vibration, through one shared MediaPlayer held by
 * a singleton. playSound resolves the default notification ringtone when needed. It skips while a
 * previous sound is still playing, or when the last call was under a second ago. Playback is
 * tracked by the hasSoundFinisPlay flag, which the completion listener, the error path and
 * stopPlay set back to true. Calls are serialized on a static lock, but the flag is also read
 * before the lock to return early.
 */
package com.alibaba.wxlib.util;

import android.app.Notification;
import android.app.Service;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.os.Vibrator;

import com.alibaba.wxlib.log.BaseLog;

public class NotificationSoundPlayer {

    private static final String TAG = "NotificationSoundPlayer";

    /**
     * Minimum gap in milliseconds between rings, measured with elapsedRealtime.
     */
    private static final int RING_INTERVAL = 1000;
	/**
	 * Vibrator pattern: wait 100 ms, vibrate 250 ms, pause 100 ms, vibrate 500 ms.
	 */
	private static final long[] VIBRATE_LONG = new long[] { 100, 250, 100, 500 };

	private MediaPlayer mediaPlayer;

	private long preRingTime;
	private int maxMusicVolume;
	private int maxNotificationVolume;
	private int musicVolume;
    /**
     * False from start() until the completion listener, an exception or stopPlay sets it back; it
     * is volatile because it is read outside the lock.
     */
    private volatile boolean hasSoundFinisPlay = true;

    private Vibrator vibrator;
    private AudioManager audioManager;

    private static final Object LOCK = new Object();
    private static final NotificationSoundPlayer instance = new NotificationSoundPlayer();

    public static NotificationSoundPlayer getInstance(){
        return instance;
    }

    private NotificationSoundPlayer() {
        mediaPlayer = new MediaPlayer();
        vibrator = (Vibrator)SysUtil.sApp.getSystemService(Service.VIBRATOR_SERVICE);
        audioManager = (AudioManager)SysUtil.sApp.getSystemService(Service.AUDIO_SERVICE);
    }

    /**
     * Returns false only when no default sound exists or playback setup throws; skipped or
     * throttled calls still return true.
     */
    public boolean playSound(Notification notification, boolean needVibrate) {

        if (!hasSoundFinisPlay){
            return true;
        }

        BaseLog.d(TAG, "needVibrate:" + needVibrate);


        synchronized (LOCK) {
            // Fills in the system default notification URI only when the notification asks for
            // DEFAULT_SOUND and has no sound of its own.
            if (notification.sound == null && (notification.defaults & Notification.DEFAULT_SOUND) != 0) {
                notification.sound = RingtoneManager.getActualDefaultRingtoneUri(SysUtil.sApp, RingtoneManager.TYPE_NOTIFICATION);
                if (notification.sound == null) {
                    return false;
                }
            }

            long nowTime = SystemClock.elapsedRealtime();
            // Example: a ring at 5000 ms followed by a call at 5600 ms gives 600 < 1000, so there
            // is no ring. preRingTime still moves to 5600, so calls that keep arriving under a
            // second apart all stay silent.
            boolean needRing = hasSoundFinisPlay && ((nowTime - preRingTime) >= RING_INTERVAL);
            preRingTime = nowTime;
            BaseLog.d(TAG, "sound:" + notification.sound + ", needRing:" + needRing);
            if (needRing) {
                // Returning the shared player to idle is required before a new data source can be
                // set.
                mediaPlayer.reset();

                try {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    if (notification.sound != null) {
                        mediaPlayer.setDataSource(SysUtil.sApp, notification.sound);
                        mediaPlayer.prepare();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                hasSoundFinisPlay = true;
                            }
                        });
                        // Cleared before start so that calls arriving during playback return
                        // early.
                        hasSoundFinisPlay = false;
                        mediaPlayer.start();
                    }

                    if (needVibrate) {
                        // Repeat index -1 plays the pattern once; vibration happens only when a
                        // ring is due, even if there is no sound.
                        vibrator.vibrate(VIBRATE_LONG, -1);
                    }

                } catch (Exception e) {
                    BaseLog.d(TAG, "exception:" + notification.sound);
                    // Restores the flag so a failed setup does not block later sounds.
                    hasSoundFinisPlay = true;
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Acts only on a sound that is playing; otherwise the flag is left as it is.
     */
    public void stopPlay(){
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            hasSoundFinisPlay = true;
        }
    }
}

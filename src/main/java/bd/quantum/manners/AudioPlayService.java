/*
 * Streams audio from a URL passed in an intent, as a started service driven by action strings for
 * play, pause, resume and stop. onStartCommand handles each command under a class-level lock and
 * builds a fresh ZedMediaPlayer for every play command. While streaming, the service holds a CPU
 * wake lock and a Wi-Fi lock. ZedMediaPlayer mirrors each playback change into a static shared
 * PlaybackInfo and posts a playback event, so other code can read status through
 * getDefaultPlaybackInfo. Track completion, a failed setDataSource and the stop command all call
 * stopAndExit, which releases the locks and the player, drops the shared info and stops the
 * service.
 */
package bd.quantum.manners;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import bd.quantum.manners.models.Events;

import java.io.IOException;

public class AudioPlayService extends Service {

    public static final String COMMAND_SET_MEDIA_URI_AND_PLAY = "set_media_uri_and_play";
    public static final String COMMAND_PAUSE = "pause";
    public static final String COMMAND_RESUME = "resume";
    public static final String COMMAND_STOP_AND_EXIT = "stop_and_exit";
    public static final String KEY_URI = "uri";

    private ZedMediaPlayer mediaPlayer;

    private static PlaybackInfo defaultPlaybackInfo = null;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    private boolean isWakeLockAcquired = false;

    /**
     * Takes the wake lock only while isWakeLockAcquired is false, so repeated calls create one
     * lock. The timeout is 50*60*1000 = 3,000,000 ms, so the lock lapses after 50 minutes even if
     * it is never released. It is called from the prepared listener once playback has actually
     * started.
     */
    protected void acquireWakeLock(){
        if(!this.isWakeLockAcquired){
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            this.wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    "MannerApp::PlaybackWakeLock"
            );
            this.wakeLock.acquire(50*60*1000L /*50 minutes*/);
            this.isWakeLockAcquired = true;
        }
    }

    /**
     * Releases only when the flag says the lock is held, so a second call, such as another
     * stopAndExit, does nothing.
     */
    protected void releaseWakeLock(){
        if(this.isWakeLockAcquired) {
            this.wakeLock.release();
            this.isWakeLockAcquired = false;
        }
    }


    /**
     * Every path returns START_NOT_STICKY, so if the system kills the service it is not restarted
     * with a null intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent == null || intent.getAction() == null){
            return START_NOT_STICKY;
        }

        // stopAndExit locks the same class monitor; Java monitors are reentrant, so calling it
        // from inside this block does not deadlock.
        synchronized (AudioPlayService.class) {
            String action = intent.getAction();
            switch (action) {
                case COMMAND_PAUSE:
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    break;
                case COMMAND_RESUME:
                    // Acts only when pause set the player's isPaused flag, so a player that is
                    // still preparing or already playing is not started here.
                    if (mediaPlayer != null && mediaPlayer.isPaused()) {
                        mediaPlayer.start();
                    }
                    break;
                case COMMAND_SET_MEDIA_URI_AND_PLAY:
                    String url = intent.getStringExtra(KEY_URI);
                    // This goes through getDefaultPlaybackInfo, which builds a new PlaybackInfo if
                    // an earlier stopAndExit cleared it, so the URL lands in the instance that
                    // callers will read.
                    this.getDefaultPlaybackInfo().setCurrentMediaUrl(url);

                    // A player left by an earlier play command is released, so it neither plays on
                    // nor stops the new one when it completes.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    // The ZedMediaPlayer constructor resets the shared paused flag to false.
                    mediaPlayer = new ZedMediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

                    // Playback begins only when asynchronous preparation finishes; start also
                    // clears the buffering flag that prepareAsync set. The lambda parameter
                    // shadows the field of the same name.
                    mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                        mediaPlayer.start();
                        acquireWakeLock();
                    });
                    mediaPlayer.setOnCompletionListener(mediaPlayer -> stopAndExit());
                    // Buffering stalls and recoveries become playback events; returning false
                    // reports the info as not handled.
                    mediaPlayer.setOnInfoListener((mediaPlayer, what, extra) -> {
                        switch (what){
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                Events.postPlaybackEvent(Events.TYPE_PLAYBACK_BUFFERING);
                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                Events.postPlaybackEvent(Events.TYPE_PLAYBACK_RESUMED);
                                break;
                        }
                        return false;
                    });

                    try {
                        mediaPlayer.setDataSource(url);
                        // prepareAsync returns at once and the prepared listener starts playback
                        // later. An IOException from setDataSource ends the service, and break
                        // skips the Wi-Fi lock.
                        mediaPlayer.prepareAsync();
                        Toast.makeText(this, "Preparing to play", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        stopAndExit();
                        break;
                    }

                    WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    if (null != manager) {
                        // Keeps Wi-Fi active while streaming; stopAndExit or the next play command
                        // releases it.
                        if (wifiLock != null) {
                            wifiLock.release();
                        }
                        wifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
                        wifiLock.acquire();
                    }
                    break;
                case COMMAND_STOP_AND_EXIT:
                    stopAndExit();
                    break;
                default:
                    break;
            }
        }

        return START_NOT_STICKY;
    }

    /**
     * Releases the wake lock, the player and the Wi-Fi lock, then posts the stopped event. Nulling
     * defaultPlaybackInfo means the next getDefaultPlaybackInfo returns a fresh instance with all
     * flags false and no URL.
     */
    private void stopAndExit() {
        synchronized (AudioPlayService.class) {
            releaseWakeLock();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            if (wifiLock != null) {
                wifiLock.release();
                wifiLock = null;
            }

            Events.postPlaybackEvent(Events.TYPE_PLAYBACK_STOPPED);
            defaultPlaybackInfo = null;
            stopSelf();
        }
    }

    /**
     * Lazily creates the shared instance; after stopAndExit clears it, the next call starts again
     * from defaults.
     */
    public static PlaybackInfo getDefaultPlaybackInfo() {
        if(defaultPlaybackInfo == null){
            defaultPlaybackInfo = new PlaybackInfo();
        }
        return AudioPlayService.defaultPlaybackInfo;
    }

    /**
     * Adds its own isPaused flag, which the resume command checks, and copies every pause, start,
     * source and prepare call into the shared PlaybackInfo.
     */
    public static class ZedMediaPlayer extends MediaPlayer{
        private boolean isPaused = false;

        public ZedMediaPlayer() {
            AudioPlayService.getDefaultPlaybackInfo().setPaused(false);
        }

        public boolean isPaused() {
            return isPaused;
        }

        @Override
        public void pause() throws IllegalStateException {
            // The super call runs first, so if it throws IllegalStateException the flags and the
            // event are left unchanged.
            super.pause();
            isPaused = true;
            AudioPlayService.getDefaultPlaybackInfo().setPlaying(false);
            AudioPlayService.getDefaultPlaybackInfo().setPaused(true);
            Events.postPlaybackEvent(Events.TYPE_PLAYBACK_PAUSED);
        }

        @Override
        public void start() throws IllegalStateException {
            // As in pause, state and the started event change only after super.start succeeds.
            super.start();
            isPaused = false;
            AudioPlayService.getDefaultPlaybackInfo().setBuffering(false);
            AudioPlayService.getDefaultPlaybackInfo().setPlaying(true);
            AudioPlayService.getDefaultPlaybackInfo().setPaused(false);
            Events.postPlaybackEvent(Events.TYPE_PLAYBACK_STARTED);
        }

        @Override
        public void setDataSource(String path) throws IOException, IllegalArgumentException, IllegalStateException, SecurityException {
            super.setDataSource(path);
            AudioPlayService.getDefaultPlaybackInfo().setCurrentMediaUrl(path);
        }

        @Override
        public void prepareAsync() throws IllegalStateException {
            // Buffering stays true until start, called from the prepared listener, clears it.
            super.prepareAsync();
            AudioPlayService.getDefaultPlaybackInfo().setBuffering(true);
        }
    }

    /**
     * Holds playback flags that only ZedMediaPlayer and onStartCommand write here, and that other
     * code reads through getDefaultPlaybackInfo.
     */
    public static class PlaybackInfo{
        private boolean isPlaying = false;
        private boolean isPaused = false;
        private boolean isBuffering = false;
        private String currentMediaUrl = null;

        public boolean isPlaying() {
            return isPlaying;
        }

        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }

        public boolean isPaused() {
            return isPaused;
        }

        public void setPaused(boolean paused) {
            isPaused = paused;
        }

        public String getCurrentMediaUrl() {
            return currentMediaUrl;
        }

        public void setCurrentMediaUrl(String currentMediaUrl) {
            this.currentMediaUrl = currentMediaUrl;
        }

        public boolean isBuffering() {
            return isBuffering;
        }

        public void setBuffering(boolean buffering) {
            isBuffering = buffering;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start intents.
        return null;
    }
}

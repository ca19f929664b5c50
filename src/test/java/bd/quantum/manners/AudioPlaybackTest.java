/*
 * Checks AudioPlayService's playback under Robolectric, both through MannersActivity's fab and
 * through intents sent straight to the service. ShadowMediaPlayer serves each synced audio URL
 * with a chosen preparation delay, and the test moves time forward by idling the main looper. The
 * activity only queues service intents; deliver plays the host and runs each queued intent on the
 * one service instance. Playback events from EventBus and every created MediaPlayer are recorded
 * so the tests can check the end state of each player.
 */
package bd.quantum.manners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;

import bd.quantum.manners.activities.MannersActivity;
import bd.quantum.manners.models.Events;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPlaybackTest {
    /**
     * Types of Events.Playback posted on the default EventBus, in arrival order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Every MediaPlayer in creation order, so index 0 is the first player the service made and
     * index 1 the next.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ServiceController<AudioPlayService> service;
    private ActivityController<MannersActivity> screen;

    @Subscribe
    public void onPlaybackEvent(Events.Playback event) {
        events.add(event.type);
    }

    @Before
    public void setUp() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        EventBus.getDefault().register(this);
        // One service instance per test; play and deliver both send their intents to it.
        service = Robolectric.buildService(AudioPlayService.class).create();
    }

    @After
    public void tearDown() {
        // Pausing the screen queues a stop intent, and the deliver call after this runs it, so no
        // playback outlives the test.
        if (screen != null) {
            screen.pause().stop();
        }
        deliver();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Syncs audio for the title, and lets its stream prepare after the delay.
     */
    private static String audioFor(String title, int preparationDelay) throws Exception {
        // A subtitle line of the form id#title#n#file; the file is the title with spaces turned
        // into hyphens, e.g. "Playback title" gives Playback-title.mp3.
        TestFeed.sync(TestFeed.node("1#" + title + "#1#" + title.replace(' ', '-') + ".mp3"));
        String url = WebApi.getInstance().getAudioUrl(title);
        // Registers the URL as 60 s of media that finishes preparing preparationDelay ms after it
        // starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, preparationDelay));
        return url;
    }

    private MannersActivity open(String subChapter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MannersActivity.class)
                .putExtra(MannersActivity.KEY_MANNERS_ARRAY, new String[]{"A manner."})
                .putExtra(MannersActivity.KEY_SUB_CHAPTER_NAME, subChapter);
        screen = Robolectric.buildActivity(MannersActivity.class, intent).setup();
        return screen.get();
    }

    /**
     * The host's part: runs the service with each intent sent since the last call, and gives
     * their actions.
     */
    private List<String> deliver() {
        List<String> actions = new ArrayList<>();
        // Drains the queue of started services; the startId is the count delivered so far, so the
        // first intent gets 1 and the second 2.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            actions.add(intent.getAction());
            service.withIntent(intent).startCommand(0, actions.size());
        }
        // Runs main-thread work the commands posted, such as icon updates.
        shadowOf(Looper.getMainLooper()).idle();
        return actions;
    }

    private void play(String url, int startId) {
        service.withIntent(new Intent(AudioPlayService.COMMAND_SET_MEDIA_URI_AND_PLAY)
                .putExtra(AudioPlayService.KEY_URI, url)).startCommand(0, startId);
    }

    private List<String> tapFab(MannersActivity activity) {
        activity.findViewById(R.id.fab).performClick();
        return deliver();
    }

    private static void assertIcon(MannersActivity activity, int drawable) {
        assertSame(activity.getDrawable(drawable).getConstantState(),
                ((ImageView) activity.findViewById(R.id.fab)).getDrawable().getConstantState());
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theFabPlaysPausesResumesAndLeavingStops() throws Exception {
        String url = audioFor("Playback title", 100);
        MannersActivity activity = open("Playback title");
        activity.findViewById(R.id.fab).performClick();
        // Peeks without removing, so the deliver call below still runs this intent.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(AudioPlayService.COMMAND_SET_MEDIA_URI_AND_PLAY, play.getAction());
        assertEquals(url, play.getStringExtra(AudioPlayService.KEY_URI));
        deliver();
        // Still buffering: preparation takes 100 ms and no time has passed yet.
        assertTrue(AudioPlayService.getDefaultPlaybackInfo().isBuffering());
        // 200 ms passes the 100 ms preparation delay, so the player starts.
        idleFor(200);
        assertTrue(players.get(0).isPlaying());
        assertIcon(activity, R.drawable.mnr_ic_pause_black_24dp);

        assertEquals(Arrays.asList("pause"), tapFab(activity));
        assertFalse(players.get(0).isPlaying());
        assertIcon(activity, R.drawable.mnr_ic_play_arrow_black_24dp);

        assertEquals(Arrays.asList("resume"), tapFab(activity));
        assertTrue(players.get(0).isPlaying());
        assertIcon(activity, R.drawable.mnr_ic_pause_black_24dp);

        // Pausing the screen alone must send stop_and_exit, release the player and let the service
        // stop itself.
        screen.pause();
        assertEquals(Arrays.asList("stop_and_exit"), deliver());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(Events.TYPE_PLAYBACK_STOPPED, events.get(events.size() - 1));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(AudioPlayService.getDefaultPlaybackInfo().isPlaying());
    }

    @Test
    public void anotherPausedSubChapterIsStoppedFirstAndTapsWhileBufferingAreIgnored() throws Exception {
        String other = audioFor("Other title", 100);
        String url = audioFor("Buffering title", 1000);
        // Start ids 1 and 2 leave the other title paused, not stopped, before the screen opens.
        play(other, 1);
        idleFor(200);
        service.withIntent(new Intent(AudioPlayService.COMMAND_PAUSE)).startCommand(0, 2);

        MannersActivity activity = open("Buffering title");
        // With another URL paused, one tap sends a stop first and then a play of this sub-chapter.
        assertEquals(Arrays.asList("stop_and_exit", "set_media_uri_and_play"), tapFab(activity));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(url, AudioPlayService.getDefaultPlaybackInfo().getCurrentMediaUrl());
        // Simulates buffering on the new player; the fab then shows the stop icon.
        shadowOf(players.get(1)).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertIcon(activity, R.drawable.mnr_ic_stop_black_24dp);

        // A tap while buffering queues no intent at all.
        assertEquals(Arrays.asList(), tapFab(activity));
        // 1500 ms passes the 1000 ms preparation delay.
        idleFor(1500);
        assertTrue(players.get(1).isPlaying());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aPauseWithoutStopStopsTheAudioAndTheFabStillFollowsPlaybackAfterResume() throws Exception {
        audioFor("Dialog title", 100);
        MannersActivity activity = open("Dialog title");
        tapFab(activity);
        idleFor(200);
        screen.pause();
        assertEquals(Arrays.asList("stop_and_exit"), deliver());
        assertIcon(activity, R.drawable.mnr_ic_play_arrow_black_24dp);

        screen.resume();
        tapFab(activity);
        idleFor(200);
        // The stop released the first player, so the resumed screen's tap plays on a new one.
        assertTrue(players.get(1).isPlaying());
        assertIcon(activity, R.drawable.mnr_ic_pause_black_24dp);
    }

    @Test
    public void aSecondPlayReleasesTheFirstPlayerAndWifiLockAndPauseAfterStopIsIgnored() throws Exception {
        String first = audioFor("First title", 100);
        String second = audioFor("Second title", 100);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        play(first, 1);
        idleFor(200);
        play(second, 2);
        idleFor(200);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(players.get(1).isPlaying());
        // One Wi-Fi lock held: the second play released the first player's lock.
        assertEquals(1, shadowOf(wifi).getActiveLockCount());

        service.withIntent(new Intent(AudioPlayService.COMMAND_STOP_AND_EXIT)).startCommand(0, 3);
        assertEquals(0, shadowOf(wifi).getActiveLockCount());
        // A pause after the stop changes nothing; the last event is still the stop.
        service.withIntent(new Intent(AudioPlayService.COMMAND_PAUSE)).startCommand(0, 4);
        assertEquals(Events.TYPE_PLAYBACK_STOPPED, events.get(events.size() - 1));
    }
}

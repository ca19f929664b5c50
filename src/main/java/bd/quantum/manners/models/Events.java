/*
 * Publishes playback state changes on the default EventBus as Playback objects that carry one of
 * the TYPE_ strings and optional data; subscribers registered on that bus receive them.
 */
package bd.quantum.manners.models;

import org.greenrobot.eventbus.EventBus;

public class Events {

    public static final String TYPE_PLAYBACK_STARTED   = "type_playback_started";
    public static final String TYPE_PLAYBACK_RESUMED   = "type_playback_resumed";
    public static final String TYPE_PLAYBACK_PAUSED    = "type_playback_paused";
    public static final String TYPE_PLAYBACK_BUFFERING = "type_playback_buffering";
    public static final String TYPE_PLAYBACK_STOPPED   = "type_playback_stopped";

    /**
     * Posts with data set to null.
     */
    public static void postPlaybackEvent(String type) {
        postPlaybackEvent(type, null);
    }

    public static void postPlaybackEvent(String type, String data) {
        EventBus.getDefault().post(new Playback(type, data));
    }

    /**
     * data is declared as Object, but both posting methods pass only a String or null; the fields
     * are final, so an event can't change after it is posted.
     */
    public static class Playback {
        public final String type;
        public final Object data;

        public Playback(String type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

}

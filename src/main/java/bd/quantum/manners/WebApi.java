/*
 * Keeps a local Room table that maps sub-chapter titles to audio file names, and builds streaming
 * URLs from it. syncWithWeb fills the table from a JSON feed, adding only titles not yet stored,
 * and getAudioUrl reads it; both depend on initInstance having created the singleton and its
 * database.
 */
package bd.quantum.manners;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class WebApi {
    public static class AudioBranch{
        public String subChapterTitle;
        public String audioName;
        /**
         * Stays 0 for new rows; the insert binds 0 as NULL, so the database assigns the id.
         */
        public int id;

        public AudioBranch() {
        }

        public AudioBranch(String subChapterTitle, String audioName) {
            this.subChapterTitle = subChapterTitle;
            this.audioName = audioName;
        }
    }

    public static abstract class AudioBranchDatabase extends RoomDatabase{
        public abstract AudioBranchDao getAudioBranchDao();
    }

    public interface AudioBranchDao {
        void insert(AudioBranch... branches);

        AudioBranch getByTitle(String subChapterTitle);
    }

    private static final String TAG = WebApi.class.getSimpleName();
    private static final String DB_NAME = "audio_branches.sqlite";
    /**
     * Names the system property that points the feed at another server; the default is TEMP_API_URL.
     */
    public static final String FEED_URL_PROPERTY = "bd.quantum.manners.feedUrl";
    private static final String TEMP_API_URL = "https://api.app.example/api/v5/contents-by-tag/manner-path?node-language=bn&node-type=manner";
    private static final String AUDIO_URL_PREFIX = "https://files.app.example/media/audio/manner/";
    private final AudioBranchDatabase database;
    private static WebApi instance = null;

    public static WebApi getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the database; later calls, even with another context, keep the
     * existing instance.
     */
    public static void initInstance(Context context) {
        if (instance == null){
            instance = new WebApi(context);
        }
    }

    private WebApi(Context context) {
        // Main-thread queries are allowed, so getAudioUrl can run directly from UI code.
        this.database = Room.databaseBuilder(
                context,
                AudioBranchDatabase.class,
                DB_NAME
        ).allowMainThreadQueries().build();
    }

    /**
     * Returns null for a title not yet synced; e.g. a stored audio name "a.mp3" yields
     * AUDIO_URL_PREFIX followed by "a.mp3".
     */
    public String getAudioUrl(String subTitleName){
        AudioBranch audio = this.database.getAudioBranchDao().getByTitle(subTitleName);
        if(audio != null) {
            return AUDIO_URL_PREFIX + audio.audioName;
        }
        return null;
    }

    /**
     * Does blocking network I/O, so it must run off the main thread, where Android rejects network
     * access; every failure, that one included, is only printed.
     */
    public void syncWithWeb(){
        try {
            URL jsonURL = new URL(System.getProperty(FEED_URL_PROPERTY, TEMP_API_URL));
            HttpURLConnection connection = (HttpURLConnection) jsonURL.openConnection();
            InputStream is = connection.getInputStream();
            String jsonString = IOUtils.toString(is, "utf-8");
            is.close();
            connection.disconnect();
            JSONObject json = new JSONObject(jsonString);

            // Only the first element of the data array is read.
            json = json.getJSONArray("data").getJSONObject(0);
            String subTitleList = json.getString("nod_subtitle");
            // Each line is '#'-separated: field 1 is the sub-chapter title, field 3 the audio file name
            for(String str: subTitleList.split("\n")){
                String [] toks = str.split("#");
                // A line with fewer than four fields throws here; the outer catch then ends the
                // sync, and rows inserted for earlier lines stay.
                String subTitle = toks[1];
                String audioName = toks[3];

                Log.e(TAG, "Detected: "+subTitle + ", "+audioName);


                // Titles already stored are skipped, so a changed audio name in the feed never
                // updates an existing row.
                if(this.database.getAudioBranchDao().getByTitle(subTitle) == null){
                    Log.e(TAG, "Inserting: "+subTitle + ", "+audioName);
                    AudioBranch branch = new AudioBranch(subTitle, audioName);
                    this.database.getAudioBranchDao().insert(branch);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

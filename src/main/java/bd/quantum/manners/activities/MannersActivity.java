/*
 * Shows one sub chapter's manner texts from the intent, with an adjustable font size and an audio
 * play button. onCreate reads the titles and the manners array, restores or seeds the stored font
 * size, and attaches an adapter that draws every row at the shared textSize field, so the zoom
 * buttons only change that field and rebind. The floating button sends action intents to
 * AudioPlayService based on its current playback info. Playback events received through EventBus
 * between onStart and onStop change the button icon, and each row can be swiped open to share its
 * text.
 */
package bd.quantum.manners.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.quantum.manners.AudioPlayService;
import bd.quantum.manners.MannersApplication;
import bd.quantum.manners.R;
import bd.quantum.manners.WebApi;
import bd.quantum.manners.models.Events;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MannersActivity extends AppCompatActivity {
	public static final String KEY_MANNERS_ARRAY = "manners_array";
	public static final String KEY_CHAPTER_NAME = "chapter_name";
	public static final String KEY_SUB_CHAPTER_NAME = "sub_chapter_name";

	/**
	 * Used only when no size has been stored yet, and it is saved on first use, so later launches
	 * read it from MannersApplication.
	 */
	private static final float defaultTextSize = 19f;
	private static final String KEY_MANNER_FONT_SIZE = "manner_font_size";
	private String subChapterName, chapterName;
	private float textSize;
	
	private FloatingActionButton fab;
	String[] manners;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mnr_activity_manners);
		
		// close the activity
		findViewById(R.id.backButton).setOnClickListener(v -> finish());
		
		fab = findViewById(R.id.fab);
		
		subChapterName = getIntent().getStringExtra(KEY_SUB_CHAPTER_NAME);
		chapterName = getIntent().getStringExtra(KEY_CHAPTER_NAME);
		
		((TextView) findViewById(R.id.chapterTitleTV)).setText(chapterName);
		((TextView) findViewById(R.id.subChapterTitleTV)).setText(subChapterName);
		
		// set initial text size
		String storedTextSize = MannersApplication.getValue(KEY_MANNER_FONT_SIZE);
		// A missing or empty stored string takes the else branch, which assigns the default to
		// textSize and saves it in one expression.
		if (!TextUtils.isEmpty(storedTextSize))
			textSize = Float.parseFloat(storedTextSize);
		else {
			MannersApplication.putString(KEY_MANNER_FONT_SIZE, String.valueOf(textSize = defaultTextSize));
		}
		
		// The adapter reads manners.length for its count and view types, so this extra must be
		// present.
		manners = getIntent().getStringArrayExtra(KEY_MANNERS_ARRAY);
		
		// setup recycler view
		final RecyclerView view = findViewById(R.id.recyclerView);
		view.setLayoutManager(new LinearLayoutManager(this));
		view.setAdapter(new MannerAdapter());
		
		// zoom in
		findViewById(R.id.zoom_in).setOnClickListener(v -> {
			// The check comes before the step, so the largest reachable size is 51 (50 becomes 51,
			// then further taps return); the zoom-out check likewise allows a smallest size of 9.
			if (textSize > 50)
				return;
			textSize += 1;
			// notifyDataSetChanged rebinds the visible rows, and bind reads the new textSize;
			// saving afterwards makes the next opening start at this size.
			view.getAdapter().notifyDataSetChanged();
			MannersApplication.putString(KEY_MANNER_FONT_SIZE, String.valueOf(textSize));
		});
		// zoom out
		findViewById(R.id.zoom_out).setOnClickListener(v -> {
			if (textSize < 10)
				return;
			textSize -= 1;
			view.getAdapter().notifyDataSetChanged();
			MannersApplication.putString(KEY_MANNER_FONT_SIZE, String.valueOf(textSize));
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// stop audio play service, if any
		startService(getPlayServiceIntent(AudioPlayService.COMMAND_STOP_AND_EXIT));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Registration happens in onStart and removal in onStop, so a pause alone keeps the fab
		// following playback events; both sides check isRegistered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// hide the play button if there is no audio for this sub chapter
		String url = WebApi.getInstance().getAudioUrl(subChapterName);
		fab.setVisibility(StringUtils.isNotEmpty(url) ? View.VISIBLE : View.GONE);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceivePlaybackEvent(Events.Playback event) {
		// Buffering shows the stop icon with a toast; event types not listed leave the icon
		// unchanged.
		switch (event.type) {
			case Events.TYPE_PLAYBACK_BUFFERING:
				Toast.makeText(this, "Buffering..", Toast.LENGTH_SHORT).show();
				fab.setImageResource(R.drawable.mnr_ic_stop_black_24dp);
				break;
			case Events.TYPE_PLAYBACK_STARTED:
			case Events.TYPE_PLAYBACK_RESUMED:
				fab.setImageResource(R.drawable.mnr_ic_pause_black_24dp);
				break;
			case Events.TYPE_PLAYBACK_PAUSED:
			case Events.TYPE_PLAYBACK_STOPPED:
				fab.setImageResource(R.drawable.mnr_ic_play_arrow_black_24dp);
				break;
		}
	}
	
	/**
	 * Taps while buffering are ignored, playing pauses, and a paused track resumes only if it is
	 * this sub chapter's URL. In every other state the track for this sub chapter starts.
	 */
	public void onClickFabButton(final View view) {
		if (AudioPlayService.getDefaultPlaybackInfo().isBuffering())
			return;
		if (AudioPlayService.getDefaultPlaybackInfo().isPlaying()) {
			startService(getPlayServiceIntent(AudioPlayService.COMMAND_PAUSE));
		} else if (AudioPlayService.getDefaultPlaybackInfo().isPaused()) {
			// if media url is different, play again the new one
			if (AudioPlayService.getDefaultPlaybackInfo().getCurrentMediaUrl().equals(WebApi.getInstance().getAudioUrl(subChapterName))) {
				startService(getPlayServiceIntent(AudioPlayService.COMMAND_RESUME));
			} else {
				// The other sub chapter's media is stopped first, then this sub chapter's URL is
				// sent with a play command.
				startService(getPlayServiceIntent(AudioPlayService.COMMAND_STOP_AND_EXIT));
				startPlayingThisSubChapter();
			}
		} else {
			startPlayingThisSubChapter();
		}
	}
	
	private void startPlayingThisSubChapter() {
		Intent intent = getPlayServiceIntent(AudioPlayService.COMMAND_SET_MEDIA_URI_AND_PLAY);
		// The service receives the URL as the KEY_URI extra next to the play action.
		intent.putExtra(AudioPlayService.KEY_URI, WebApi.getInstance().getAudioUrl(subChapterName));
		startService(intent);
	}
	
	private Intent getPlayServiceIntent(final String action) {
		Intent intent = new Intent(this, AudioPlayService.class);
		intent.setAction(action);
		return intent;
	}
	
	/**
	 * Holds one row per manner plus a trailing spacer row. For example, 3 manners give 4 items:
	 * positions 0 to 2 are text rows of type 1, and position 3 is the empty layout of type 2 with
	 * swipe id 0.
	 */
	private class MannerAdapter extends RecyclerSwipeAdapter<MannerViewHolder> {
		LayoutInflater inflater;
		
		MannerAdapter() {
			inflater = LayoutInflater.from(MannersActivity.this);
		}
		
		@Override
		public MannerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
			if (viewType == 2) //empty end space
				return new MannerViewHolder(inflater.inflate(R.layout.mnr_item_empty_space, parent, false));
			return new MannerViewHolder(inflater.inflate(R.layout.mnr_item_manner, parent, false));
		}
		
		@Override
		public void onBindViewHolder(final MannerViewHolder holder, int position) {
			// The spacer position equals manners.length, so binding it would index past the array.
			if (position != manners.length) // leave the last position empty
				holder.bind(manners[position], textSize);
		}
		
		@Override
		public int getItemViewType(int position) {
			if (position == manners.length)
				return 2;
			return 1;
		}
		
		@Override
		public int getItemCount() {
			return manners.length + 1; // one empty space added into the list
		}
		
		@Override
		public int getSwipeLayoutResourceId(int position) {
			// The spacer layout has no swipe layout, so it reports 0.
			if (position != manners.length)
				return R.id.swipeLayout;
			return 0;
		}
	}
	
	/**
	 * Serves both the text layout and the spacer layout; the spacer has neither a swipe layout nor
	 * a share button, hence the null checks.
	 */
	private class MannerViewHolder extends RecyclerView.ViewHolder {
		private final TextView mannerTextView;
		private String manner;
		final String playStoreURL = "https://play.google.com/store/apps/details?id=bd.quantum.manners";
		
		public MannerViewHolder(final View itemView) {
			super(itemView);
			mannerTextView = itemView.findViewById(R.id.textView_manner);
			SwipeLayout swipeLayout = itemView.findViewById(R.id.swipeLayout);
			if (swipeLayout != null) {
				swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
				// In LayDown mode, dragging from the left reveals bottom_wrapper, which sits under
				// the row.
				swipeLayout.addDrag(SwipeLayout.DragEdge.Left, itemView.findViewById(R.id.bottom_wrapper));
			}
			
			ImageButton share = itemView.findViewById(R.id.share);
			if (share != null) {
				share.setOnClickListener(this::share);
			}
			
		}
		
		void bind(final String manner, float textSize) {
			this.manner = manner;
			mannerTextView.setText(Html.fromHtml(manner));
			// Html.fromHtml renders tags such as <br/> inside the text; the size is in scaled
			// pixels, so it also follows the system font scale.
			mannerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		
		void share(View view) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			// Produces "chapter - sub chapter", then the raw manner string in quotes (tags
			// included), a blank line, and playStoreURL.
			String contentToShare = String.format("%s - %s \n\"%s\"\n\n %s", chapterName, subChapterName, manner, playStoreURL);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Manner");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, contentToShare);
			// The chooser lets the user pick which app receives the plain-text share.
			itemView.getContext().startActivity(Intent.createChooser(sharingIntent, "Share the manner"));
		}
	}
}

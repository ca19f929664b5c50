/*
 * Lists the distinct chapter names from the manners.json asset, in the order they first appear, in
 * a RecyclerView. Tapping a row starts SubChapterListActivity with that chapter in the
 * chapterTitle extra. On a first creation, but not on one restored from saved state, the activity
 * also runs WebApi's syncWithWeb on a background thread under a fixed name.
 */
package bd.quantum.manners.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.quantum.manners.R;
import bd.quantum.manners.WebApi;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The launcher: lists the chapters of the manners.json asset in their order; a tap opens
 * SubChapterListActivity for that chapter. Its first creation starts the audio sync on a thread
 * of its own, named SYNC_THREAD_NAME.
 */
public class ChapterListActivity extends AppCompatActivity {
	/**
	 * Other code finds the sync thread by this name, e.g. StartApp.awaitSync joins it.
	 */
	public static final String SYNC_THREAD_NAME = "syncWithWeb";
	private final List<String> chapters = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mnr_activity_chapter_list);
		// savedInstanceState is null only on a fresh creation, so recreating the activity, e.g. on
		// rotation, does not start a second sync.
		if (savedInstanceState == null) {
			new Thread(() -> WebApi.getInstance().syncWithWeb(), SYNC_THREAD_NAME).start();
		}
		// Fills chapters before the adapter is attached, so the first layout already has every
		// row.
		getJSONData();
		RecyclerView view = findViewById(R.id.recyclerView);
		view.setLayoutManager(new LinearLayoutManager(this));
		view.setAdapter(new ChapterAdapter());
	}

	private void getJSONData() {
		try (InputStream is = getAssets().open("manners.json")) {
			JSONArray array = new JSONArray(IOUtils.toString(is, StandardCharsets.UTF_8));
			for (int i = 0; i < array.length(); i++) {
				String chapter = array.getJSONObject(i).getString("chapter");
				// Keeps each chapter once, at its first position: entries with chapters A, A, B, A
				// give [A, B].
				if (!chapters.contains(chapter))
					chapters.add(chapter);
			}
		} catch (IOException | JSONException e) {
			// A read or parse failure leaves chapters with whatever was added before it, possibly
			// nothing, and the list shows just those rows.
			e.printStackTrace();
		}
	}

	private class ChapterAdapter extends RecyclerView.Adapter<ChapterViewHolder> {
		@Override
		public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ChapterViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.mnr_item_manner_chapter_title, parent, false));
		}

		@Override
		public void onBindViewHolder(ChapterViewHolder holder, int position) {
			holder.title.setText(chapters.get(position));
		}

		@Override
		public int getItemCount() {
			return chapters.size();
		}
	}

	private class ChapterViewHolder extends RecyclerView.ViewHolder {
		private final TextView title;

		ChapterViewHolder(View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.title);
			itemView.setOnClickListener(view -> {
				Intent intent = new Intent(ChapterListActivity.this, SubChapterListActivity.class);
				// The position is read at tap time, so the row's current chapter is sent even
				// after the holder has been rebound.
				intent.putExtra("chapterTitle", chapters.get(getAdapterPosition()));
				startActivity(intent);
			});
		}
	}
}

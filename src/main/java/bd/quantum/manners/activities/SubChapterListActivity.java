/*
 * Lists the sub chapters of the chapter named by the "chapterTitle" intent extra, using the
 * bundled manners.json asset. init sets the title text first because getJSONData matches rows
 * against that text, and it fills subChapters before giving the list to SubChapterAdapter. Each
 * SubChapter carries both titles, its manners as an array and as joined HTML, and an audio URL
 * from WebApi.
 */
package bd.quantum.manners.activities;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.quantum.manners.R;
import bd.quantum.manners.WebApi;
import bd.quantum.manners.adapters.SubChapterAdapter;
import bd.quantum.manners.models.SubChapter;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubChapterListActivity extends AppCompatActivity {
	private ImageButton imageButton;
	private String chapterTitle;
	private TextView chapterTitleTv;
	private RecyclerView chapterRecyclerView;
	private List<SubChapter> subChapters;
	private SubChapterAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mnr_activity_sub_chapter_list);
		init();
		imageButton.setOnClickListener(view -> finish());
	}

	private void init() {
		imageButton = findViewById(R.id.backButton);
		chapterTitleTv = findViewById(R.id.chapterTitleTV);
		chapterRecyclerView = findViewById(R.id.chapterRecyclerView);
		subChapters = new ArrayList<>();
		chapterTitle = getIntent().getStringExtra("chapterTitle");
		// This must happen before getJSONData, which compares each row's chapter with this text
		// view's content.
		chapterTitleTv.setText(chapterTitle);
		// Parsing runs synchronously here, so the list is complete when the adapter is built.
		getJSONData();
		adapter = new SubChapterAdapter(getApplicationContext(), subChapters);
		adapter.setParent(chapterRecyclerView);
		adapter.notifyDataSetChanged();
		chapterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		chapterRecyclerView.setAdapter(adapter);
	}

	public void getJSONData() {
		try {
			InputStream is = getAssets().open("manners.json");
			// available() is taken as the size of the whole asset, which is read with a single
			// call.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			String json = new String(buffer, StandardCharsets.UTF_8);

			JSONArray array = new JSONArray(json);

			// Each row has chapter, sub_chapter and contents fields. The outer loop picks rows of
			// this chapter, and the inner loop gathers every row in the array with the same
			// sub_chapter title, whatever its chapter.
			for (int i = 0; i < array.length(); i++) {
				SubChapter subChapter = new SubChapter();
				JSONObject row = array.getJSONObject(i);

				if (row.get("chapter").equals(chapterTitleTv.getText().toString())) {
					String contents = "";
					String subChapterTitle = row.getString("sub_chapter");
					List<String> manners = new ArrayList<>();

					for (int j = 0; j < array.length(); j++) {
						JSONObject otherRow = array.getJSONObject(j);
						if (subChapterTitle.equals(otherRow.getString("sub_chapter"))) {
							// Each manner is wrapped in breaks on both sides, so rows "A" and "B"
							// give "<br/>A<br/><br/>B<br/>".
							contents += "<br/>" + otherRow.getString("contents") + "<br/>";
							manners.add(otherRow.getString("contents"));
						}
					}

					// A sub chapter is added only at the first row of a run: row 0, or a row whose
					// previous row has a different sub_chapter. For example, X, X, Y adds X at row
					// 0 and Y at row 2, and the manners gathered at row 1 are dropped.
					if (i != 0) {
						String oldTitle = array.getJSONObject(i - 1).get("sub_chapter").toString();
						if (!subChapterTitle.equals(oldTitle)) {
							subChapter.setChapterTitle(chapterTitleTv.getText().toString());
							subChapter.setSubChapterTitle(row.getString("sub_chapter"));
							subChapter.setSubChapterContents(contents);
							subChapter.setManners(manners.toArray(new String[0]));
							subChapter.setAudioUrl(WebApi.getInstance().getAudioUrl(subChapter.getSubChapterTitle()));
							subChapters.add(subChapter);
						}
					} else {
						subChapter.setChapterTitle(chapterTitleTv.getText().toString());
						subChapter.setSubChapterTitle(row.getString("sub_chapter"));
						subChapter.setSubChapterContents(contents);
						subChapter.setManners(manners.toArray(new String[0]));
						subChapter.setAudioUrl(WebApi.getInstance().getAudioUrl(subChapter.getSubChapterTitle()));
						subChapters.add(subChapter);
					}
				}
			}

		} catch (IOException e) {
			// Read and parse failures are only printed; subChapters keeps whatever was added
			// before the failure, possibly nothing, and that is what the list shows.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

/*
 * RecyclerView adapter that shows each sub-chapter as a card with its title, its HTML contents
 * rendered as styled text and a headset icon when it has an audio URL. Tapping a card opens
 * MannersActivity with that sub-chapter's manners and titles. setParent must be called with the
 * owning RecyclerView before any expanded item is bound, because binding scrolls it.
 */
package bd.quantum.manners.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bd.quantum.manners.R;
import bd.quantum.manners.activities.MannersActivity;
import bd.quantum.manners.models.SubChapter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SubChapterAdapter extends RecyclerView.Adapter<SubChapterAdapter.ViewHolder> {
    private static final String TAG = SubChapterAdapter.class.getSimpleName();

    private Context context;
    private List<SubChapter> subChapters;
    /**
     * Stays null until setParent runs, and is only read when an expanded sub-chapter is bound.
     */
    private RecyclerView parent;

    public SubChapterAdapter(Context context, List<SubChapter> subChapters) {
        this.context = context;
        this.subChapters = subChapters;
    }

    public void setParent(RecyclerView parent) {
        this.parent = parent;
    }

    @Override
    public SubChapterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mnr_item_sub_chapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SubChapterAdapter.ViewHolder holder, int position) {
        SubChapter subChapter = subChapters.get(position);
        holder.subChapterTitleTv.setText(subChapter.getSubChapterTitle());

        // Html.fromHtml turns the stored markup into styled text, so tags in the contents show as
        // formatting rather than raw text.
        holder.exp_sub_chapter_contents_TV
                .setText(Html.fromHtml(subChapter.getSubChapterContents()));

        // StringUtils.isNotEmpty treats both null and an empty URL as no audio. Both branches set
        // visibility because holders are recycled, so a reused row would otherwise keep the
        // previous row's icon.
        if (StringUtils.isNotEmpty(subChapter.getAudioUrl())) {
            holder.imageViewHeadset.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewHeadset.setVisibility(View.GONE);
        }

        // Scrolls each time an expanded item is bound, bringing it into view.
        if (subChapter.isExpanded()) {
            parent.smoothScrollToPosition(position);
            Log.e(TAG, "smoothScrollToPosition : " + position);
        }
    }


    @Override
    public int getItemCount() {
        return subChapters.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout visibleLayout;
        private LinearLayout expandableLayout;
        private TextView exp_sub_chapter_contents_TV;
        private ImageView imageViewHeadset;


        private TextView subChapterTitleTv;


        public ViewHolder(View v) {
            super(v);
            subChapterTitleTv = v.findViewById(R.id.subChapterTitleTV);
            exp_sub_chapter_contents_TV = v.findViewById(R.id.exp_sub_chapter_contents_TV);
            expandableLayout = v.findViewById(R.id.expandableLayout);
            imageViewHeadset = v.findViewById(R.id.imageHeadphone);

            // Go to specific manners
            v.findViewById(R.id.card).setOnClickListener(view -> {
                // The position is read when the click happens, not when the holder is built,
                // because one holder is rebound to different rows as the list scrolls.
                SubChapter subChapter = subChapters.get(getAdapterPosition());
                Intent intent = new Intent(view.getContext(), MannersActivity.class);
                intent.putExtra(MannersActivity.KEY_MANNERS_ARRAY, subChapter.getManners());
                intent.putExtra(MannersActivity.KEY_CHAPTER_NAME, subChapter.getChapterTitle());
                intent.putExtra(MannersActivity.KEY_SUB_CHAPTER_NAME, subChapter.getSubChapterTitle());
                view.getContext().startActivity(intent);
            });
        }


    }
}

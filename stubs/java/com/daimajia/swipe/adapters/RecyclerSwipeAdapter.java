package com.daimajia.swipe.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

/**
 * Stand-in for RecyclerSwipeAdapter of the swipe library, which no registry serves: a
 * RecyclerView adapter whose rows hold a SwipeLayout, named per position by
 * getSwipeLayoutResourceId. A row is closed when its view is recycled, so that it does not come
 * back open at another position.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public void onViewRecycled(VH holder) {
        View swipeLayout = holder.itemView.findViewById(getSwipeLayoutResourceId(holder.getAdapterPosition()));
        if (swipeLayout instanceof SwipeLayout) {
            ((SwipeLayout) swipeLayout).close();
        }
    }
}

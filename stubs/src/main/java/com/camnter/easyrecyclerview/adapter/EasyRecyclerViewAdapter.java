// Stand-in for camnter's EasyRecyclerView (unserved): an adapter over a list, with one layout per
// view type and an item click listener.
package com.camnter.easyrecyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class EasyRecyclerViewAdapter extends RecyclerView.Adapter<EasyRecyclerViewHolder> {
    private List mList = new ArrayList();
    private EasyRecyclerViewHolder.OnItemClickListener onItemClickListener;

    public abstract int[] getItemLayouts();

    public abstract int getRecycleViewItemType(int position);

    public abstract void onBindRecycleViewHolder(EasyRecyclerViewHolder viewHolder, int position);

    @Override
    public EasyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EasyRecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getItemLayouts()[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(final EasyRecyclerViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        onBindRecycleViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return getRecycleViewItemType(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return position < mList.size() ? mList.get(position) : null;
    }

    public void setList(List list) {
        mList = list == null ? new ArrayList() : list;
    }

    public void remove(Object item) {
        int position = mList.indexOf(item);
        if (position >= 0) {
            mList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setOnItemClickListener(EasyRecyclerViewHolder.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}

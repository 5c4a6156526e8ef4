// Stand-in for camnter's EasyRecyclerViewAdapter (not served by Maven Central): a list adapter whose
// subclasses name their row layouts and bind rows; a row tap goes to the item click listener.
package com.camnter.easyrecyclerview.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class EasyRecyclerViewAdapter extends RecyclerView.Adapter<EasyRecyclerViewHolder> {
    private List<?> list = new ArrayList<>();
    private EasyRecyclerViewHolder.OnItemClickListener onItemClickListener;

    public abstract int[] getItemLayouts();

    public abstract int getRecycleViewItemType(int position);

    public abstract void onBindRecycleViewHolder(EasyRecyclerViewHolder viewHolder, int position);

    public void setList(List<?> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public Object getItem(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public void setOnItemClickListener(EasyRecyclerViewHolder.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return getRecycleViewItemType(position);
    }

    @Override
    public EasyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EasyRecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getItemLayouts()[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(final EasyRecyclerViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getLayoutPosition());
        });
        onBindRecycleViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

/*
 * Turns a flat list of items into sections that can be expanded: each TYPE_HEADER item owns the
 * items after it, up to the next header or the end. setItems shows only the headers. Expanding a
 * header inserts its children below it, and collapsing removes them. Three pieces of state are
 * kept in step: visibleItems (what is shown), indexList (each visible row's index in allItems) and
 * expandMap (allItems indexes of expanded headers). HeaderViewHolder toggles a section on click
 * and restyles its arrow, circle and text. Subclasses create and bind the view holders.
 */
package com.pelmevio.iveneration.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableRecyclerAdapter<T extends ExpandableRecyclerAdapter.ListItem>
        extends RecyclerView.Adapter<ExpandableRecyclerAdapter.ViewHolder> {
    private static final int ARROW_ROTATION_DURATION = 150;

    protected Context mContext;

    /**
     * Full flat list. Children belong to the nearest header before them.
     */
    protected List<T> allItems = new ArrayList<>();

    protected List<T> visibleItems = new ArrayList<>();

    /**
     * Header type. Child items need another ItemType, or they would be treated as headers and end
     * the section.
     */
    protected static final int TYPE_HEADER = 1000;

    /**
     * Parallel to visibleItems: indexList.get(p) is the allItems index of visible row p, and it
     * must be updated at the same positions whenever visibleItems changes.
     */
    private List<Integer> indexList = new ArrayList<>();

    /**
     * Presence of a key means that header is expanded. The stored value is always 1 and is never
     * read beyond that.
     */
    private SparseIntArray expandMap = new SparseIntArray();

    public static class ListItem {
        public int ItemType;
        public ListItem(int ItemType) {
            this.ItemType = ItemType;
        }
    }

    public ExpandableRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        if(visibleItems == null)
            return 0;

        return visibleItems.size();
    }

    protected View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    /**
     * Returns true when the call expanded the section. canCollaps only decides whether the header
     * row is rebound afterwards.
     */
    public boolean toggleExpandedItems(int position, boolean canCollaps){
        if(isExpanded(position)){
            collapseItems(position, canCollaps);
            return false;
        }
        else {
            expandItems(position, canCollaps);
            return true;
        }
    }

    /**
     * Expects a collapsed header at position, since expanding twice would insert its children
     * again. toggleExpandedItems and expandAll check isExpanded first. Example: allItems
     * [H0,a,b,H1,c], visible [H0,H1], indexList [0,3]. Expanding position 0 inserts a at 1 and b
     * at 2, giving indexList [0,1,2,3] and notifyItemRangeInserted(1,2).
     */
    public void expandItems(int position, boolean canCollaps) {
        int index = indexList.get(position) + 1;
        int insertedPosition;
        int itemCount = 0;
        for (insertedPosition = position; index < allItems.size() && allItems.get(index).ItemType != TYPE_HEADER; index++) {
            insertedPosition++;
            itemCount++;
            visibleItems.add(insertedPosition, allItems.get(index));
            indexList.add(insertedPosition, index);
        }
        notifyItemRangeInserted(position + 1, itemCount);

        // The header's allItems index, unchanged by the insertions because they all land after
        // position, becomes its key in expandMap.
        int lastIndex = indexList.get(position);
        expandMap.put(lastIndex, 1);

        // Rebinding the header lets bind() restyle it. The click path passes false because it
        // animates the header itself.
        if (canCollaps)
          notifyItemChanged(position);

    }

    /**
     * Expects the section to be expanded. It counts the header's children in allItems and removes
     * that many rows at position+1, which are exactly the visible children. With the example
     * above, collapsing position 0 removes a and b and calls notifyItemRangeRemoved(1,2).
     */
    public void collapseItems(int position, boolean canCollaps) {
        int index = indexList.get(position) + 1;
        int itemCount = 0;
        while (index < allItems.size() && allItems.get(index).ItemType != TYPE_HEADER) {
            itemCount++;
            visibleItems.remove(position + 1);
            indexList.remove(position + 1);
            index++;
        }
        notifyItemRangeRemoved(position + 1, itemCount);
        int lastIndex = indexList.get(position);
        expandMap.delete(lastIndex);

        if (canCollaps)
            notifyItemChanged(position);

    }

    protected boolean isExpanded(int position) {
        int index = indexList.get(position);
        // The lookup defaults to -1 when the key is missing, and stored values are 1, so the test
        // means "key present".
        return expandMap.get(index, -1) >= 0;
    }

    @Override
    public int getItemViewType(int position) {
        return visibleItems.get(position).ItemType;
    }

    /**
     * Resets to a fully collapsed view: expand state is dropped and only headers stay visible.
     * Example: [H,a,H,b] gives visible [H,H] and indexList [0,2].
     */
    public void setItems(List<T> all) {
        allItems = all;
        List<T> visible = new ArrayList<T>();
        expandMap.clear(); // <- when you change the list, you have to collapse items first.
        indexList.clear();
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).ItemType == TYPE_HEADER) {
                indexList.add(i);
                visible.add(allItems.get(i));
            }
        }
        visibleItems = visible;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    /**
     * The first argument is used as an allItems index: indexList entries and expandMap keys at or
     * above it shift up by one. It is also inserted into indexList at list position dataIndex. A
     * negative dataIndex adds no entry and sends no notification.
     */
    protected void notifyItemInserted(int position, int dataIndex) {
        incrementIndexList(position, dataIndex, 1);
        incrementExpandMapAfter(position, 1);

        if (dataIndex >= 0)
            notifyItemInserted(dataIndex);
    }

    /**
     * Removes the row from allItems, visibleItems and indexList, then shifts every stored allItems
     * index at or above the removed one down by one. Example: indexList [0,1,2,3], removing
     * position 1 leaves [0,2,3], which becomes [0,1,2].
     */
    protected void removeItemAt(int position) {
        int dataIndex = indexList.get(position);

        allItems.remove(dataIndex);
        visibleItems.remove(position);
        indexList.remove(position);

        // increment the indexes in indexlist after the removed item
        incrementIndexList(dataIndex,  position, -1);

        // increment the mappings in expandMap after the removed item
        incrementExpandMapAfter(dataIndex,-1);

        notifyItemRemoved(position);
    }

    /**
     * Builds a new map rather than editing keys in place. Example: keys {0,3}, index 2, delta 1
     * gives {0,4}.
     */
    private void incrementExpandMapAfter(int index, int delta) {
        // iterate the expandMap (which maps { indexOfHeader => needstoReplace }
        // for every header AFTER the given index, replace the mapping
        SparseIntArray newMap = new SparseIntArray();
        for(int i = 0; i < expandMap.size(); i++) {
            int key = expandMap.keyAt(i);
            int newKey = key >= index ? key + delta : key;
            newMap.put(newKey, 1);
        }
        expandMap = newMap;
    }

    private void incrementIndexList(int insertIndex, int last, int delta) {
        List<Integer> newIndexes = new ArrayList<>();
        for (int i = 0; i < indexList.size(); i++) {
            // Only a positive delta inserts the new entry, just before list position last, so
            // removals never add one.
            if(i == last && delta > 0) {
                newIndexes.add(insertIndex);
            }
            int index = indexList.get(i);
            // only increment indexes after the insert index, adding delta.
            newIndexes.add(index >= insertIndex ? index + delta : index);
        }
        indexList = newIndexes;
    }

    public void collapseAll() {
        // Walks from the last row upward, so rows inserted or removed below a header don't shift
        // the positions of headers still to be visited. expandAll relies on the same order.
        for(int i = visibleItems.size() - 1; i >= 0; i--) {
            if (getItemViewType(i) == TYPE_HEADER) {
               if(isExpanded(i))
                   collapseItems(i, true);
            }
        }
    }

    public void expandAll() {
        for(int i = visibleItems.size() - 1; i >= 0; i--) {
            if (getItemViewType(i) == TYPE_HEADER) {
                if(!isExpanded(i))
                    expandItems(i, true);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) { super(itemView); }
    }

    public class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class StaticViewHolder extends ViewHolder {
        public StaticViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views restyled on expand and collapse. circle, monthTextView and yearTextView may
     * be null, but arrow must not be.
     */
    public class HeaderViewHolder extends ViewHolder {
        View arrow;
        View circle;
        TextView monthTextView, yearTextView;
        int selectedResourceID, unSelectedResourceID,
                selectedArrowResourceID, unSelectedArrowResourceID;

        public HeaderViewHolder(final View itemView, TextView monthTextView, TextView yearTextView, View circle,
                                int selectedResourceID, int unSelectedResourceID,
                                int selectedArrowResourceID, int unSelectedArrowResourceID, View arrow) {
            super(itemView);
            this.circle = circle;
            this.arrow = arrow;
            this.selectedResourceID =  selectedResourceID;
            this.unSelectedResourceID = unSelectedResourceID;
            this.selectedArrowResourceID = selectedArrowResourceID;
            this.unSelectedArrowResourceID = unSelectedArrowResourceID;
            this.monthTextView = monthTextView;
            this.yearTextView = yearTextView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the adapter position so the click acts on the row as it is in the data.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    // Passes false so no rebind follows. The header is restyled here with the
                    // arrow animation instead.
                    if( toggleExpandedItems(position, false))
                    {
                        // Open Arrow
                        openArrow(arrow, selectedArrowResourceID);

                        if(circle != null)
                        // Click Link Control View
                        ExpandableRecyclerAdapter.slectedCircleView(circle, selectedResourceID);

                        if(monthTextView != null)
                            ExpandableRecyclerAdapter.slectedTextView(monthTextView);

                        if(yearTextView != null)
                            ExpandableRecyclerAdapter.slectedTextView(yearTextView);
                    }
                    else
                    {
                        // Close Arrow
                        closeArrow(arrow, unSelectedArrowResourceID);
                        if(circle != null)
                        // Click Link Control View
                        ExpandableRecyclerAdapter.unSlectedCircleView(circle, unSelectedResourceID);

                        if(monthTextView != null)
                            ExpandableRecyclerAdapter.unSlectedTextView(monthTextView);

                        if(yearTextView != null)
                            ExpandableRecyclerAdapter.unSlectedTextView(yearTextView);
                    }
                }
            });
        }

        /**
         * Applies the current expand state without animation, for when a header row is bound or
         * rebound, as after notifyItemChanged.
         */
        public void bind(int position) {
            // The same angles openArrow and closeArrow animate to, so a rebound row matches an
            // animated one.
            arrow.setRotation(isExpanded(position) ? 90 : 0);
            if(isExpanded(position)){
                // open section
                arrow.setBackgroundResource(selectedArrowResourceID);
            }else
            {
                // close section
                arrow.setBackgroundResource(unSelectedArrowResourceID);
            }

            if(circle != null) {
                if (!isExpanded(position)) {
                    // close section
                    ExpandableRecyclerAdapter.unSlectedCircleView(circle, unSelectedResourceID);
                } else {
                    // click section
                    ExpandableRecyclerAdapter.slectedCircleView(circle, selectedResourceID);
                }
            }

            if(isExpanded(position)){
                if(monthTextView != null)
                    ExpandableRecyclerAdapter.slectedTextView(monthTextView);
                if(yearTextView != null)
                    ExpandableRecyclerAdapter.slectedTextView(yearTextView);
            }else {
                if(monthTextView != null)
                    ExpandableRecyclerAdapter.unSlectedTextView(monthTextView);
                if(yearTextView != null)
                    ExpandableRecyclerAdapter.unSlectedTextView(yearTextView);
            }
        }
    }

    public static void openArrow(View view, int selectedArrowResourceID) {
        // The rotation eases in over 150 ms while the background switches at once.
        view.animate().setDuration(ARROW_ROTATION_DURATION).rotation(90);
        view.setBackgroundResource(selectedArrowResourceID);
    }

    public static void closeArrow(View view, int unSelectedArrowResourceID) {
        view.animate().setDuration(ARROW_ROTATION_DURATION).rotation(0);
        view.setBackgroundResource(unSelectedArrowResourceID);
    }

    public static void slectedCircleView(View circle, int selectedResourceID) {
        circle.setBackgroundResource(selectedResourceID);
    }

    public static void slectedTextView(TextView textView) {
        // Expanded headers use white text; collapsed ones use grey #9E9E9E.
        textView.setTextColor(Color.parseColor("#FFFFFF"));
    }

    public static void unSlectedTextView(TextView textView) {
        textView.setTextColor(Color.parseColor("#9E9E9E"));
    }

    public static void unSlectedCircleView(View circle, int unSelectedResourceID) {
        circle.setBackgroundResource(unSelectedResourceID);
    }

}

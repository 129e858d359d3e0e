/*
 * Replaces BaseItemDraggableAdapter of BaseRecyclerViewAdapterHelper 2.x (com.chad.library): a
 * BaseQuickAdapter whose rows can be dragged to a new place, which moves the item in the data list.
 * Use: helper = new ItemTouchHelper(new ItemDragAndSwipeCallback(adapter));
 * helper.attachToRecyclerView(recyclerView); adapter.enableDragItem(helper).
 */
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private ItemTouchHelper itemTouchHelper;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** A long press anywhere on a row starts dragging it. */
    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (itemTouchHelper == null || isFixedViewType(holder.getItemViewType())) return;
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemTouchHelper.startDrag(holder);
                return true;
            }
        });
    }

    /** Moves the dragged item to the place of the row it passed. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        mData.add(target.getAdapterPosition() - getHeaderLayoutCount(), mData.remove(source.getAdapterPosition() - getHeaderLayoutCount()));
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
    }
}

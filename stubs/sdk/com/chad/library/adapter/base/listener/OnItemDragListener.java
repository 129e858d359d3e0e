/*
 * Replaces OnItemDragListener of BaseRecyclerViewAdapterHelper 2.x (com.chad.library): told when a row
 * is picked up, each time it passes another row (data positions), and when it is dropped.
 */
package com.chad.library.adapter.base.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {

    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}

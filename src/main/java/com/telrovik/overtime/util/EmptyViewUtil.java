/*
 * Inflates an empty-state layout against the RecyclerView without attaching it, so the view gets
 * the list's layout params and the caller adds it. The second form takes any layout and a click
 * listener for the whole view.
 */
package com.telrovik.overtime.util;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrovik.overtime.R;

/**
 * Empty views for the list adapters, inflated against the list they stand in for.
 */
public class EmptyViewUtil {
    public static View getEmptyView(RecyclerView recyclerView) {
        return LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_empty, recyclerView, false);
    }

    public static View getEmptyView(RecyclerView recyclerView, int layoutId, View.OnClickListener listener) {
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(layoutId, recyclerView, false);
        view.setOnClickListener(listener);
        return view;
    }
}

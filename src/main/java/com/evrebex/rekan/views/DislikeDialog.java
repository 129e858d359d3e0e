/*
 * Builds a list dialog from the ad's filter words: their names fill a ListView, and a tap passes
 * the matching FilterWord to the registered OnDislikeItemClick, if any, before closing.
 */
package com.evrebex.rekan.views;

import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.evrebex.rekan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed ad's "not interested" dialog: lists the ad's dislike reasons; tapping one reports it
 * to the OnDislikeItemClick and closes the dialog.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    private OnDislikeItemClick onDislikeItemClick;

    public DislikeDialog(Context context, final List<FilterWord> filterWords) {
        super(context);
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dislike);
        // Names are added in the order of filterWords, so a tapped row's position indexes the same
        // FilterWord.
        List<String> names = new ArrayList<>();
        for (FilterWord word : filterWords) {
            names.add(word.getName());
        }
        ListView lvDislike = findViewById(R.id.lv_dislike);
        lvDislike.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        lvDislike.setOnItemClickListener((parent, view, position, id) -> {
            if (onDislikeItemClick != null) {
                onDislikeItemClick.onItemClick(filterWords.get(position));
            }
            // Closes on every tap, with or without a listener.
            dismiss();
        });
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}

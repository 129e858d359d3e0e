package com.evrebex.rekan.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView whose text-selection menu offers only the titles given to setActionList. Picking one
 * reads the selected text from the page and hands both to the ActionSelectListener, then closes
 * the menu.
 */
public class CustomWebview extends WebView {

    private List<String> actionList = new ArrayList<>();
    private ActionSelectListener actionSelectListener;

    public CustomWebview(Context context) {
        super(context);
    }

    public CustomWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionList(List<String> actionList) {
        this.actionList = actionList;
    }

    public void setActionSelectListener(ActionSelectListener actionSelectListener) {
        this.actionSelectListener = actionSelectListener;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Before API 23 the selection mode starts here; from 23 on this leads to the form below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback = new ActionCallback(callback);
        }
        return super.startActionMode(callback);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(new FloatingActionCallback(callback), type);
    }

    /** Puts the given titles in place of the page's own selection items. */
    private void fillMenu(Menu menu) {
        menu.clear();
        for (int i = 0; i < actionList.size(); i++) {
            menu.add(Menu.NONE, i, i, actionList.get(i));
        }
    }

    private void onActionClick(final String title, final ActionMode mode) {
        evaluateJavascript("window.getSelection().toString()", value -> {
            String text = "";
            try {
                // The result comes JSON-encoded: a quoted string, or null.
                Object decoded = new JSONTokener(value).nextValue();
                if (decoded instanceof String) {
                    text = (String) decoded;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (actionSelectListener != null) {
                actionSelectListener.onClick(title, text);
            }
            mode.finish();
        });
    }

    /** Lets the WebView run its selection mode as usual but shows our menu and handles its items. */
    private class ActionCallback implements ActionMode.Callback {

        private final ActionMode.Callback original;

        ActionCallback(ActionMode.Callback original) {
            this.original = original;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            boolean create = original.onCreateActionMode(mode, menu);
            fillMenu(menu);
            return create;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            original.onPrepareActionMode(mode, menu);
            fillMenu(menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            onActionClick(item.getTitle().toString(), mode);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            original.onDestroyActionMode(mode);
        }
    }

    /** API 23+: the same, and the floating toolbar stays placed by the page next to the selection. */
    private class FloatingActionCallback extends ActionMode.Callback2 {

        private final ActionMode.Callback original;
        private final ActionCallback callback;

        FloatingActionCallback(ActionMode.Callback original) {
            this.original = original;
            this.callback = new ActionCallback(original);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return callback.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return callback.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return callback.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            callback.onDestroyActionMode(mode);
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            if (original instanceof ActionMode.Callback2) {
                ((ActionMode.Callback2) original).onGetContentRect(mode, view, outRect);
            } else {
                super.onGetContentRect(mode, view, outRect);
            }
        }
    }

    public interface ActionSelectListener {
        void onClick(String title, String selectText);
    }
}

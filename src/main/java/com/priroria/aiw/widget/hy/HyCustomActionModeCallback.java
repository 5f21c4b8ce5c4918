/*
 * Wraps another ActionMode.Callback and strips the action-mode menu down to cut, copy and paste
 * before the wrapped callback sees it. The other three callbacks forward unchanged.
 */
package com.priroria.aiw.widget.hy;

import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class HyCustomActionModeCallback implements ActionMode.Callback {
    private final ActionMode.Callback wrappedCallback;

    public HyCustomActionModeCallback(ActionMode.Callback wrappedCallback) {
        this.wrappedCallback = wrappedCallback;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        int size = menu.size();
        // Ids are collected first and removed after the loop, because removing by position inside
        // the loop would shift later items and skip some.
        List<Integer> removeItemIds = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            int itemId = item.getItemId();
            Log.i("zzcxcxcx", "itemId:" + itemId);
            if(itemId == android.R.id.cut
                    || itemId == android.R.id.copy
                    || itemId == android.R.id.paste){
                continue;
            }
            removeItemIds.add(itemId);
        }
        for (Integer integer : removeItemIds) {
            menu.removeItem(integer);
        }
        // The wrapped callback runs after the pruning, so any items it adds itself are kept.
        return wrappedCallback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return wrappedCallback.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return wrappedCallback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        wrappedCallback.onDestroyActionMode(mode);
    }

}

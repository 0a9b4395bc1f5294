/*
 * Base for share list adapters: subclasses create item views and holders and bind each item, while
 * setItems swaps the item list and asks the attached SimpleList, if there is one, to refresh.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.valdevia.share.core.ui.SimpleList;

import java.util.ArrayList;
import java.util.List;

/**
 * Items for a SimpleList; the list is told when they are set.
 */
public abstract class ShareAdapterBase<T, VH extends ViewHolderBase.ViewHolder> {
    public List<T> items = new ArrayList<>();
    public SimpleList list;

    public void setItems(List<T> items) {
        // Stored by reference, not copied.
        this.items = items;
        if (list != null) {
            list.refresh();
        }
    }

    public abstract View onCreateItemView(ViewGroup parent, int viewType);

    public abstract VH onCreateViewHolder(View itemView, ViewGroup parent, int viewType);

    public abstract void onBindItem(VH holder, T item, int pos, int realPos);
}

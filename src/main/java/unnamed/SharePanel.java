/*
 * Builds a share sheet from a layout, shows the given share items in a list and reports the user's
 * choice to a SharePanelListener. The constructor creates the adapter before initViews so the list
 * can be bound to it, and supplies the items afterwards. A touch outside the content area and a
 * tap on the cancel button both end in onCancel. Tapping an item's icon or row calls onShare with
 * the item stored on its holder. The static helpers only forward to the panel's notify methods.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdevia.share.core.R;
import com.valdevia.share.core.ui.SimpleList;

import java.util.List;

public class SharePanel implements SharePanelView {
    public ShareAdapter adapter;
    public SimpleList shareList;
    public View cancelView;
    public SharePanelListener listener;

    public View rootView, contentView;

    public SharePanel(Context context, List<ShareItem> items, String panelTitle, SharePanelListener listener) {
        this.adapter = new ShareAdapter(context);
        this.listener = listener;
        initViews(context, panelTitle);
        this.adapter.setItems(items);
    }


    public final void initViews(Context context, String panelTitle) {
        rootView = LayoutInflater.from(context).inflate(R.layout.share_view_layer_layout, null);
        contentView =  rootView.findViewById(R.id.share_content_view);
        shareList = rootView.findViewById(R.id.share_list);
        shareList.setAdapter(adapter);
        cancelView = rootView.findViewById(R.id.cancel);
        TextView titleView = rootView.findViewById(R.id.panel_title);
        // An empty or null title hides the title view instead of showing blank text.
        if (TextUtils.isEmpty(panelTitle)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(panelTitle);
        }
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the down action is tested, against the content view's on-screen rectangle.
                // For example, a press at raw (100, 50) above a content area starting at y 800
                // falls outside the rectangle and cancels the panel.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int rx = (int) event.getRawX();
                    int ry = (int) event.getRawY();
                    Rect rect = new Rect();
                    getContentView(SharePanel.this).getGlobalVisibleRect(rect);
                    if (!rect.contains(rx, ry)) {
                        handleOutsideTouch(SharePanel.this);
                    }
                }
                // Returning true consumes every touch that reaches the root, so the event is not
                // passed on to the root's parent.
                return true;
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleOutsideTouch(SharePanel.this);
            }
        });
    }

    public final void notifyCancel() {
        // The listener may be null, in which case cancel and share notifications are dropped.
        if (listener != null) {
            listener.onCancel();
        }
    }

    public final void notifyShare(ShareItem item) {
        if (listener != null) {
            listener.onShare(item);
        }
    }

    public static void handleOutsideTouch(SharePanel panel) {
        panel.notifyCancel();
    }

    public static View getContentView(SharePanel panel) {
        return panel.contentView;
    }

    public static void handleShareClick(SharePanel panel, ShareItem item) {
        panel.notifyShare(item);
    }

    public View getRootView() {
        return rootView;
    }

    public class ShareAdapter extends ShareAdapterBase<ShareItem, ShareItemHolder> {
        public Context context;

        public ShareAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public ShareItemHolder onCreateViewHolder(View itemView, ViewGroup parent, int viewType) {
            return new ShareItemHolder(itemView);
        }

        @Override
        public View onCreateItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(context).inflate(R.layout.view_share_item, parent, false);
        }

        @Override
        public void onBindItem(ShareItemHolder holder, ShareItem shareItem, int pos, int realPos) {
            // Null items are not bound, so a reused holder keeps its previous item and content.
            if (shareItem != null) {
                holder.bind(shareItem);
            }
        }
    }

    public class ShareItemHolder extends ViewHolderBase.ViewHolder {
        public ImageView iconView;
        public TextView textView;
        public View itemView;
        public ShareItem item;

        public ShareItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = itemView.findViewById(R.id.icon);
            textView = itemView.findViewById(R.id.text);
            // clickListener is a field initializer, which Java runs before this constructor body,
            // so it is already set when it is attached here.
            iconView.setOnClickListener(clickListener);
            this.itemView.setOnClickListener(clickListener);
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item stays null until bind runs, so clicks before binding are ignored.
                if (item != null) {
                    handleShareClick(SharePanel.this, item);
                }
            }
        };

        public void bindContent(ShareItem item) {
            // An item without info leaves the previous icon and text in place, although bind still
            // stores the item for clicks.
            if (item != null && item.info != null) {
                iconView.setImageResource(item.info.iconRes);
                textView.setText(item.info.text);
            }
        }

        public void bind(ShareItem item) {
            this.item = item;
            bindContent(item);
        }
    }

    public interface SharePanelListener {
        void onCancel();

        void onShare(ShareItem item);
    }
}

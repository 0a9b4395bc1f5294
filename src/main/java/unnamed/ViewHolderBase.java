package unnamed;

import android.view.View;

/**
 * Holder types for the share lists.
 */
public class ViewHolderBase {
    public static class ViewHolder {
        public View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}

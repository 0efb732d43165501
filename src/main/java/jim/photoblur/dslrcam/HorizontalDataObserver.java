/*
 * Reacts to adapter changes on a HorizontalListView by resetting it and scheduling a redraw and a
 * relayout. onChanged also sets dataChanged, while onInvalidated calls clearState instead.
 */
package jim.photoblur.dslrcam;

import android.database.DataSetObserver;

class HorizontalDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalDataObserver(HorizontalListView l){
        super();
        listView = l;
    }

    @Override
    public void onChanged() {
        listView.dataChanged = true;
        listView.dirty = false;
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.dirty = false;
        listView.reset();
        listView.clearState();

        listView.invalidate();

        listView.requestLayout();
    }
}

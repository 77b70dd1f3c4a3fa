/*
 * Shows one row per string in the nominal array, with each string set into the row's
 * txtkodeproduktoken text view. A row is inflated from item_nominaltoken only when no view is
 * passed in for reuse, so a recycled row is only given its new label.
 */
package id.co.dranofen.vippaymentappr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The nominal grid of belitokenpln: one card per token nominal.
 */
public class Adapternominaltoken extends BaseAdapter {
    private final Context context;
    private final String[] nominal;

    public Adapternominaltoken(Context context, String[] nominal) {
        this.context = context;
        this.nominal = nominal;
    }

    @Override
    public int getCount() {
        return nominal.length;
    }

    @Override
    public Object getItem(int position) {
        return nominal[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id names the same nominal only while the
        // array keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_nominaltoken, parent, false);
        }
        ((TextView) view.findViewById(R.id.txtkodeproduktoken)).setText(nominal[position]);
        return view;
    }
}

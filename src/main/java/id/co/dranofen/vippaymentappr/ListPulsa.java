/*
 * Adapter that shows each product name with an icon, one row per entry, in a list. namaproduk and
 * imageId are parallel arrays: row i shows namaproduk[i] with drawable imageId[i], so imageId must
 * be at least as long as namaproduk.
 */
package id.co.dranofen.vippaymentappr;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ListPulsa extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] namaproduk;
    private final Integer[] imageId;

    public ListPulsa(Activity context, String[] namaproduk, Integer[] imageId) {
        super(context, R.layout.listpembelian, namaproduk);
        this.context = context;
        this.namaproduk = namaproduk;
        this.imageId = imageId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view passed in is ignored.
        View rowView = inflater.inflate(R.layout.activity_listitems_produk, null, true);
        ImageView img_produk = (ImageView) rowView.findViewById(R.id.img_produk);
        TextView txt_produk = (TextView) rowView.findViewById(R.id.txt_produk);

        // Throws ArrayIndexOutOfBoundsException if imageId is shorter than namaproduk at this
        // position.
        img_produk.setImageResource(imageId[position]);
        txt_produk.setText(namaproduk[position]);

        return rowView;
    }

}

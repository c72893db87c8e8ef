/*
 * Binds Carrier entries to rows of carrier_list_layout, setting each row's image from iconResId
 * and its text from label.
 */
package app.devotion.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import dalrano.dclm.dm2020.R;

public class CarrierListAdapter extends ArrayAdapter<Carrier> {
	public Context context;
	public List<Carrier> carriers;
	/**
	 * Keeps its own reference to the list passed to super, so getView reads the same entries the
	 * base adapter counts.
	 */
	public CarrierListAdapter( Context context, ArrayList<Carrier> carriers) {
		super(context, 0, carriers);
		this.context = context;
		this.carriers = carriers;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		// A recycled row is reused as it is. A new row is inflated only when none is supplied, and
		// it is not attached to parent.
		if ( view == null ){
			LayoutInflater inflater = LayoutInflater.from( context );
			view = inflater.inflate( R.layout.carrier_list_layout, null );
		}

		Carrier carrier = carriers.get(position);

		AppCompatImageView carrierImage = view.findViewById(R.id.imageView);
		carrierImage.setImageResource(carrier.iconResId);

		AppCompatTextView carrierName = view.findViewById(R.id.text1);
		carrierName.setText(carrier.label);

		return view;
	}
}

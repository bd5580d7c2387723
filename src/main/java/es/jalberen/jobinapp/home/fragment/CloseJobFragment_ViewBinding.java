/*
 * Connects CloseJobFragment's view fields to views found by id in the inflated layout, and clears
 * them again on unbind.
 */
package es.jalberen.jobinapp.home.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

public class CloseJobFragment_ViewBinding implements Unbinder {
	private CloseJobFragment target;
	
	public CloseJobFragment_ViewBinding(CloseJobFragment target, View source) {
		this.target = target;
		
		// Each lookup fails when the id is missing or the view has a different type; the quoted
		// string names the field in that error.
		target.lvClosed = Utils.findRequiredViewAsType(source, R.id.lvClosed, "field 'lvClosed'", ListView.class);
		target.contEmpty = Utils.findRequiredViewAsType(source, R.id.contEmpty, "field 'contEmpty'", LinearLayout.class);
		target.btEmpty = Utils.findRequiredViewAsType(source, R.id.btEmpty, "field 'btEmpty'", Button.class);
		// Keeps the order tvEmpty1, tvEmpty2, which the fragment relies on to pick fonts by index.
		target.tvEmpty = Utils.listFilteringNull(
				Utils.findRequiredViewAsType(source, R.id.tvEmpty1, "field 'tvEmpty'", TextView.class),
				Utils.findRequiredViewAsType(source, R.id.tvEmpty2, "field 'tvEmpty'", TextView.class));
	}
	
	@Override
	public void unbind() {
		CloseJobFragment target = this.target;
		// A second unbind finds target already null and throws instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.lvClosed = null;
		target.contEmpty = null;
		target.btEmpty = null;
		target.tvEmpty = null;
	}
}

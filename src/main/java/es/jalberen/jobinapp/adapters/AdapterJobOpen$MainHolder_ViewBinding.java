/*
 * Connects the views of one job row to a MainHolder's fields and later releases them. The
 * constructor looks up each required view by id in source and casts it to the field's type. Ids
 * grouped into one field become a list in the order given, so the indices are fixed. Subclass
 * bindings call this constructor first and then bind their own fields.
 */
package es.jalberen.jobinapp.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

public class AdapterJobOpen$MainHolder_ViewBinding implements Unbinder {
    private AdapterJobOpen.MainHolder target;

    @UiThread
    public AdapterJobOpen$MainHolder_ViewBinding(AdapterJobOpen.MainHolder target, View source) {
        this.target = target;

        target.rvJobers = Utils.findRequiredViewAsType(source, R.id.rvJobers, "field 'rvJobers'", RecyclerView.class);
        target.contButtons = Utils.findRequiredViewAsType(source, R.id.contButtons, "field 'contButtons'", LinearLayout.class);
        // Index 0 is tvType and index 1 is tvTitle; the adapter sets the vertical and the title by
        // these indices.
        target.tvHeader = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvHeader'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvHeader'", TextView.class));
        // Button order is pay, review, delete, and tvButtons below follows the same order.
        target.btList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.btPay, "field 'btList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.btValorate, "field 'btList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.btDelete, "field 'btList'", LinearLayout.class));
        target.tvButtons = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tvPay, "field 'tvButtons'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tvValorate, "field 'tvButtons'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvButtons'", TextView.class));
    }

    @Override
    public void unbind() {
        AdapterJobOpen.MainHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind throw instead of running again.
        this.target = null;

        target.rvJobers = null;
        target.contButtons = null;
        target.tvHeader = null;
        target.btList = null;
        target.tvButtons = null;
    }
}

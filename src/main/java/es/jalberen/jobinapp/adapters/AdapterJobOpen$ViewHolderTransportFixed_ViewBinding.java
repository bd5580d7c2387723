/*
 * Extends the MainHolder binding for fixed and transport rows. It adds the bid box and its two
 * text views on top of the shared fields bound by super. unbind clears these two fields first and
 * then lets super clear the rest.
 */
package es.jalberen.jobinapp.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

public class AdapterJobOpen$ViewHolderTransportFixed_ViewBinding extends AdapterJobOpen$MainHolder_ViewBinding {
    private AdapterJobOpen.ViewHolderTransportFixed target;

    @UiThread
    public AdapterJobOpen$ViewHolderTransportFixed_ViewBinding(AdapterJobOpen.ViewHolderTransportFixed target, View source) {
        super(target, source);

        this.target = target;

        target.contBid = Utils.findRequiredViewAsType(source, R.id.contBid, "field 'contBid'", LinearLayout.class);
        // Index 0 (tvBid1) receives the price and index 1 (tvBid2) the fixed price label.
        target.tvBid = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tvBid1, "field 'tvBid'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tvBid2, "field 'tvBid'", TextView.class));
    }

    @Override
    public void unbind() {
        AdapterJobOpen.ViewHolderTransportFixed target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.contBid = null;
        target.tvBid = null;
        super.unbind();
    }
}

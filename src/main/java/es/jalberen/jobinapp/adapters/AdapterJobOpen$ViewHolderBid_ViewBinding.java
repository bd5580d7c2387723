/*
 * Extends the MainHolder binding for bid rows. Super binds the shared views, then the bid box, its
 * two text views and the pay and review icons are bound onto the same holder. unbind clears these
 * fields and then calls super, which clears the shared ones under its own target check.
 */
package es.jalberen.jobinapp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

public class AdapterJobOpen$ViewHolderBid_ViewBinding extends AdapterJobOpen$MainHolder_ViewBinding {
    private AdapterJobOpen.ViewHolderBid target;

    @UiThread
    public AdapterJobOpen$ViewHolderBid_ViewBinding(AdapterJobOpen.ViewHolderBid target, View source) {
        super(target, source);

        this.target = target;

        target.contBid = Utils.findRequiredViewAsType(source, R.id.contBid, "field 'contBid'", LinearLayout.class);
        target.tvBid = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tvBid1, "field 'tvBid'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tvBid2, "field 'tvBid'", TextView.class));
        // Icon index 0 sits on the pay button and index 1 on the review button, matching the first
        // two entries of btList.
        target.imList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.imPay, "field 'imList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.imValorate, "field 'imList'", ImageView.class));
    }

    @Override
    public void unbind() {
        AdapterJobOpen.ViewHolderBid target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.contBid = null;
        target.tvBid = null;
        target.imList = null;
        super.unbind();
    }
}

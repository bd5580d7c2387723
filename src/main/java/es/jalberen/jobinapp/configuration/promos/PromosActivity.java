/*
 * Shows the current user's promo codes in one list. Active codes come first, then a separator
 * entry, then codes that are used or expired. DownloadPromosActive and DownloadRestPromos run as a
 * chain of two background queries on PromoCodesUsed. They fill the shared dataPromos list and
 * share one blocking progress dialog. The adapter is created in onCreate over dataPromos and
 * attached only when the chain ends, and the view fields are filled by ButterKnife.bind, so they
 * cannot be used before that call.
 */
package es.jalberen.jobinapp.configuration.promos;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.adapters.AdapterListPromos;
import es.jalberen.jobinapp.mvp.model.PromoObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PromosActivity extends AppCompatActivity {

    private final String TAG = "PromosActivity";

    @BindView(R.id.btBack) RelativeLayout btBack;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.etCode) EditText etCode;
    @BindView(R.id.btCode) Button btCode;
    @BindView(R.id.lvPromos) ListView lvPromos;
    @BindView(R.id.contEmpty) LinearLayout contEmpty;
    /**
     * Holds the two empty-state texts in order: index 0 is tvEmpty1 and index 1 is tvEmpty2.
     */
    @BindViews({R.id.tvEmpty1, R.id.tvEmpty2}) List<TextView> tvEmpty;

    //Data Promos----------------------------------------------------
    private ArrayList<PromoObject> dataPromos = new ArrayList<PromoObject>();
    /**
     * Created once over dataPromos, so entries added to that list are shown once the adapter is
     * set on the ListView.
     */
    private AdapterListPromos adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promos);

        ButterKnife.bind(this);

        Typeface HurmeBold = Typeface.createFromAsset(getAssets(),"Hurme/Hurme-Bold.otf");
        tvTitle.setTypeface(HurmeBold);

        Typeface HurmeRegular = Typeface.createFromAsset(getAssets(),"Hurme/Hurme-Regular.otf");
        etCode.setTypeface(HurmeRegular);
        tvEmpty.get(1).setTypeface(HurmeRegular);

        Typeface HurmeBlack = Typeface.createFromAsset(getAssets(),"Hurme/Hurme-Regular.otf");
        tvEmpty.get(0).setTypeface(HurmeBlack);
        btCode.setTypeface(HurmeBlack);

        // Turns letters to upper case as they are typed into the code field.
        etCode.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

        adapter = new AdapterListPromos(this, dataPromos);
        lvPromos.setEmptyView(contEmpty);

        //Make the query here
        DownloadPromosActive();

        //OnClicks Buttons
        btBack.setOnClickListener(v -> finish());

        btCode.setOnClickListener(v ->{

            if(etCode.getText().length() > 0)
            {
                Toast.makeText(PromosActivity.this, R.string.codeError, Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(PromosActivity.this, R.string.mustWriteCode, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void DownloadPromosActive()
    {
        // Clearing first means a repeated call rebuilds the list instead of appending duplicates.
        dataPromos.clear();

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        ParseQuery query = ParseQuery.getQuery("PromoCodesUsed");
        query.whereEqualTo("User", ParseUser.getCurrentUser());
        query.whereEqualTo("Used", false);
        // Active means unused, with an ExpireDate later than the device's current time, ordered
        // newest created first.
        query.whereGreaterThan("ExpireDate", Calendar.getInstance().getTime());
        query.orderByDescending("createdAt");
        query.include("PromoCode");
        query.selectKeys(Arrays.asList("ExpireDate", "PromoCode.Title", "PromoCode.Subtitle"));
        query.findInBackground((FindCallback<ParseObject>) (activePromos, e) -> {
            if(e == null)
            {
                //Get datas
                for(ParseObject o : activePromos)
                {
                    dataPromos.add(PromoObject.getPromoInstance(o));
                }

                // The second query starts only after the active rows are in dataPromos, which
                // keeps active promos ahead of the rest in the list.
                DownloadRestPromos(progressDialog);
            }
            else
            {
                // On failure the chain stops: the dialog is closed, no adapter is set, and the
                // empty view remains.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Log.e(TAG, "DownloadPromosActive: " + e.getMessage());
            }
        });
    }

    /**
     * Fetches the rows that are used or have an ExpireDate before now, by combining two queries
     * with ParseQuery.or. Ordering, include and selectKeys apply to the combined query. The dialog
     * from DownloadPromosActive is closed here in every outcome.
     */
    private void DownloadRestPromos(ProgressDialog progressDialog)
    {
        ParseQuery query = ParseQuery.getQuery("PromoCodesUsed");
        query.whereEqualTo("User", ParseUser.getCurrentUser());
        query.whereEqualTo("Used", true);

        ParseQuery query2 = ParseQuery.getQuery("PromoCodesUsed");
        query2.whereEqualTo("User", ParseUser.getCurrentUser());
        query2.whereLessThan("ExpireDate", Calendar.getInstance().getTime());

        List<ParseQuery<ParseObject>> queries = new ArrayList<>();
        queries.add(query);
        queries.add(query2);

        ParseQuery rest = ParseQuery.or(queries);
        rest.orderByDescending("createdAt");
        rest.include("PromoCode");
        rest.selectKeys(Arrays.asList("ExpireDate", "PromoCode.Title", "PromoCode.Subtitle"));
        rest.findInBackground((FindCallback<ParseObject>) (promosArray, e) -> {
            if (e == null) {
                // The separator entry is added only when there is at least one used or expired
                // row. For example, 2 active and 3 other rows give 2 + 1 + 3 = 6 entries.
                if(promosArray.size() > 0)
                {
                    dataPromos.add(PromoObject.getPromoEmptyInstance());
                }

                for (ParseObject promo : promosArray)
                {

                    dataPromos.add(PromoObject.getPromoExpiredInstance(promo));
                }

                lvPromos.setAdapter(adapter);

            }
            else {
                // The adapter is set on failure too, so the active promos loaded earlier are still
                // shown.
                lvPromos.setAdapter(adapter);
                Log.e(TAG, "DownloadRestPromos: " + e.getMessage());
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }
}

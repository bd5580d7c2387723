/*
 * Lists the current user's succeeded payments, newest first, and opens PaymentDetailActivity for
 * the tapped row. At creation, getPayments runs one background query on Saldo, turns each usable
 * row into a PaymentObject in paymentItems, and sets a list adapter over that same list.
 * onItemClick uses the tapped position as an index into paymentItems and sends the row's id in the
 * PAYMENT_ID extra, which the detail screen reads. While the list has no adapter or no rows, the
 * contEmpty layout is shown instead.
 */
package es.jalberen.jobinapp.configuration.payments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.adapters.AdapterListPayments;
import es.jalberen.jobinapp.mvp.model.PaymentObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaymentsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{

    private final static String TAG = "PaymentsActivity";
    private Context mContext;

    private ListView paymentsList;
    /**
     * Backing list for the adapter and the source of ids for onItemClick, so ListView positions
     * match indexes here. Only rows that have both Job and Jober are added.
     */
    private ArrayList<PaymentObject> paymentItems;

    public PaymentsActivity()
    {
        mContext = this;
        paymentItems = new ArrayList<PaymentObject>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);

        RelativeLayout btBack = findViewById(R.id.btBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        LinearLayout contEmpty = findViewById(R.id.contEmpty);
        TextView tvEmpty1 = findViewById(R.id.tvEmpty1);
        TextView tvEmpty2 = findViewById(R.id.tvEmpty2);
        paymentsList = findViewById(R.id.paymentsList);

        Typeface HurmeBold = Typeface.createFromAsset(getAssets(),"Hurme/Hurme-Bold.otf");
        tvTitle.setTypeface(HurmeBold);
        tvEmpty1.setTypeface(HurmeBold);

        Typeface HurmeRegular = Typeface.createFromAsset(getAssets(),"Hurme/Hurme-Regular.otf");
        tvEmpty2.setTypeface(HurmeRegular);

        paymentsList.setOnItemClickListener(this);
        paymentsList.setEmptyView(contEmpty);

        getPayments();

        btBack.setOnClickListener(new managementButtons());
    }

    private void getPayments()
    {
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        ParseQuery query = ParseQuery.getQuery("Saldo");
        // Keeps only the current user's rows whose PaymentIntentStatus is succeeded. It fetches
        // just the price, the creation date, the job title and the Jober name.
        query.whereEqualTo("User", ParseUser.getCurrentUser());
        query.whereEqualTo("PaymentIntentStatus", "succeeded");
        query.orderByDescending("createdAt");
        query.selectKeys(Arrays.asList("Price", "createdAt", "Job.Title", "Jober.Name"));
        query.include("Job");
        query.include("Jober");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    // With zero rows no adapter is set, so the empty view stays visible.
                    if(objects.size() > 0) {
                        for (ParseObject o : objects) {
                            // Rows lacking the Job or Jober pointer are logged and skipped, so
                            // they never reach the adapter or the detail screen.
                            if (!o.has("Job")) {
                                Log.e(TAG, "Job NULL: Transactions ID: " + o.getObjectId());
                                continue;
                            }

                            if (!o.has("Jober")) {
                                Log.e(TAG, "Jober NULL: Transactions ID: " + o.getObjectId());
                                continue;
                            }

                            paymentItems.add(PaymentObject.getPaymentInstance(o));
                        }

                        paymentsList.setAdapter(new AdapterListPayments(mContext, paymentItems));
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.errorSorry3), Toast.LENGTH_LONG).show();
                    Log.e(TAG, "getPayments: " + e.getMessage());
                }

                // Runs after both success and failure, since this is the only place the dialog is
                // closed.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(mContext, PaymentDetailActivity.class);
        // The position indexes paymentItems directly, which holds because the adapter was built
        // over that list. For example, if 2 of 5 rows are skipped, the 3 shown rows are positions
        // 0 to 2 in paymentItems.
        intent.putExtra("PAYMENT_ID", paymentItems.get(position).getPaymentId());
        startActivity(intent);
    }

    private class managementButtons implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            if(v.getId() == R.id.btBack)
            {
                finish();
            }
        }
    }
}

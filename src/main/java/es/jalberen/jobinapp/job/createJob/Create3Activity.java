/*
 * Lets the user attach up to four photos to the job and forwards them to the next step. imagesList
 * holds four slots, each either the "EMPTY_PHOTO" placeholder or a path. Camera results fill the
 * first free slot, and showPromptDelete asks before deletePhoto resets a slot and re-sorts the
 * list; after each change the grid adapter is set again to redraw. The Next click runs fifthStep,
 * which sends a Mixpanel event and starts Create4Activity for a result with the placeholders
 * removed and the vertical extras copied over. A RESULT_OK from that activity is passed back to
 * this activity's caller before this one finishes.
 */
package es.jalberen.jobinapp.job.createJob;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.parse.ParseUser;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.adapters.AdapterCreateGridImages;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.dividers.GridDivider;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Create3Activity extends AppCompatActivity {

    private static final int REQUEST_CODE_CAMERA = 200;
    private static final int REQUEST_CODE = 601;

    /**
     * These four fixed slots cap the number of photos, since setImage only writes into a slot that
     * still holds the placeholder.
     */
    private ArrayList<String> imagesList = new ArrayList<>(Arrays.asList("EMPTY_PHOTO", "EMPTY_PHOTO",
            "EMPTY_PHOTO", "EMPTY_PHOTO"));
    private AdapterCreateGridImages adapter;
    /**
     * Set just before fifthStep and cleared at its end; it is checked under the activity's lock in
     * the Next listener.
     */
    private boolean startFinish = false;

    @BindView(R.id.btBack)
    RelativeLayout btBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindViews({R.id.tvCreate31, R.id.tvCreate32})
    List<TextView> tvCreate3;
    @BindView(R.id.rvPhotos)
    RecyclerView rvPhotos;
    @BindView(R.id.btNext)
    Button btNext;
    @BindViews({R.id.contLeft, R.id.contRight})
    List<View> qtProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_3);
        ButterKnife.bind(this);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvTitle.setTypeface(myTypeface);

        myTypeface = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvCreate3.get(0).setTypeface(myTypeface);
        tvCreate3.get(1).setTypeface(myTypeface);
        btNext.setTypeface(myTypeface);

        // Weights 0.65 and 0.35 on zero widths give the left progress container 65% of the row.
        LinearLayout.LayoutParams params1 =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.65f);
        qtProgress.get(0).setLayoutParams(params1);

        LinearLayout.LayoutParams params2 =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.35f);
        qtProgress.get(1).setLayoutParams(params2);

        tvTitle.setText(getIntent().getStringExtra("VERTICAL_TYPE"));

        adapter = new AdapterCreateGridImages(this, imagesList);
        // Two columns, so the four slots form a two-by-two grid.
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 2));
        rvPhotos.addItemDecoration(new GridDivider(this, R.dimen.grid_offset_create));
        rvPhotos.setAdapter(adapter);

        btBack.setOnClickListener(v -> finish());
        btNext.setOnClickListener(v -> {
                    synchronized (Create3Activity.this) {
                        // The flag is reset at the end of fifthStep within the same call, so it
                        // only blocks a call that arrives while fifthStep is still running.
                        if (!startFinish) {
                            startFinish = true;
                            fifthStep();
                        }
                    }
                }
        );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results carry the photo location in the "RESULT" extra. A RESULT_OK for
        // REQUEST_CODE means the later steps finished, so this screen returns RESULT_OK with its
        // own intent and closes too. Other results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                setImage(data.getStringExtra("RESULT"));
            } else if (requestCode == REQUEST_CODE) {
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }
    }

    /**
     * The progress dialog is shown and dismissed within this same call. A null uri changes
     * nothing. When all four slots are taken, the loop finds no placeholder and the photo is
     * dropped, yet the button text and the redraw still happen.
     */
    private void setImage(String uri) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage(this.getString(R.string.messageLoading));
        dialog.setCancelable(false);
        dialog.show();

        if (uri != null) {
            for (int i = 0; i < imagesList.size(); i++) {
                if (imagesList.get(i).equals("EMPTY_PHOTO")) {
                    imagesList.set(i, uri);
                    break;
                }
            }
            btNext.setText(R.string.next);
            rvPhotos.setAdapter(adapter);
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * position is an index into imagesList. Only the OK button deletes, after closing the dialog;
     * cancel just closes it.
     */
    public void showPromptDelete(final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.prompt_action_b, null);
        TextView tvAction2 = view.findViewById(R.id.tvAction2);
        Button btAction = view.findViewById(R.id.btAction);
        Button btCancel = view.findViewById(R.id.btCancel);

        Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "Hurme/Hurme-Regular.otf");
        tvAction2.setTypeface(myTypeface);

        myTypeface = Typeface.createFromAsset(this.getAssets(), "Hurme/Hurme-Regular.otf");
        btAction.setTypeface(myTypeface);

        btCancel.setTypeface(myTypeface);

        final AlertDialog ad = PopUp.generatePopUp(this, view, getResources().getColor(R.color.extraBlack), false);
        // The layout's first text line is hidden, so the prompt shows only the delete question.
        view.findViewById(R.id.tvAction1).setVisibility(View.GONE);
        tvAction2.setText(R.string.sureDeletePhoto);
        btAction.setText(R.string.ok);
        btCancel.setText(R.string.cancel);

        btAction.setOnClickListener(v -> {
            ad.cancel();
            deletePhoto(position);
        });
        btCancel.setOnClickListener(v -> ad.cancel());
    }

    private void deletePhoto(int deletePosition) {
        imagesList.set(deletePosition, "EMPTY_PHOTO");
        // Sorting uses plain string order, so the placeholders move according to how their text
        // compares with the paths: ["b", "EMPTY_PHOTO", "a", "EMPTY_PHOTO"] becomes
        // ["EMPTY_PHOTO", "EMPTY_PHOTO", "a", "b"] because 'E' sorts before lowercase letters.
        Collections.sort(imagesList, String::compareTo);
        rvPhotos.setAdapter(adapter);
    }

    private void fifthStep() {
        if (ParseUser.getCurrentUser() != null) {
            Mixpanel.trackMixpanel(this, "Paso 4 completado", "With", "User", "Vertical", getIntent().getStringExtra("VERTICAL_TYPE"));
        } else {
            Mixpanel.trackMixpanel(this, "Paso 4 completado", "With", "No User", "Vertical", getIntent().getStringExtra("VERTICAL_TYPE"));
        }
        // Every placeholder is removed from a copy, so the next step gets only real paths, or an
        // empty list when no photo was added, and imagesList keeps its free slots for a return.
        ArrayList<String> imagePaths = new ArrayList<>(imagesList);
        imagePaths.removeAll(Collections.singletonList("EMPTY_PHOTO"));

        Intent i = new Intent(this, Create4Activity.class);
        i.putExtra("IMAGE_PATHS", imagePaths);
        i.putExtra("VERTICAL_ID", getIntent().getStringExtra("VERTICAL_ID"));
        i.putExtra("VERTICAL_TYPE", getIntent().getStringExtra("VERTICAL_TYPE"));
        // JOB_DESCRIPTION and SUB_VERTICAL_ID are copied only when the caller supplied them.
        if (getIntent().hasExtra("JOB_DESCRIPTION")) {
            i.putExtra("JOB_DESCRIPTION", getIntent().getStringExtra("JOB_DESCRIPTION"));
        }
        if (getIntent().getStringExtra("SUB_VERTICAL_ID") != null) {
            i.putExtra("SUB_VERTICAL_ID", getIntent().getStringExtra("SUB_VERTICAL_ID"));
        }
        startActivityForResult(i, REQUEST_CODE);
        startFinish = false;
    }

}

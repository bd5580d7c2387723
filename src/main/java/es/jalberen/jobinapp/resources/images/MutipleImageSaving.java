/*
 * Uploads the local files in the first list passed to execute, one after another on the background
 * thread, and hands onPostExecute the URLs of the uploads that succeeded, in input order.
 */
package es.jalberen.jobinapp.resources.images;

import android.os.AsyncTask;
import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseFile;

import java.io.File;
import java.util.ArrayList;

/**
 * Uploads each image as a ParseFile; onPostExecute gets the URLs of those that were saved.
 */
public class MutipleImageSaving extends AsyncTask<ArrayList<String>, Void, ArrayList<String>> {

    @SafeVarargs
    @Override
    protected final ArrayList<String> doInBackground(ArrayList<String>... paths) {
        ArrayList<String> urls = new ArrayList<>();
        for (String path : paths[0]) {
            ParseFile file = new ParseFile(new File(path));
            try {
                file.save();
                urls.add(file.getUrl());
            } catch (ParseException e) {
                // A failed upload is logged and skipped, so the result can be shorter than the
                // input and no longer lines up with it by index.
                Log.e("MutipleImageSaving", path + ": " + e.getMessage());
            }
        }
        return urls;
    }
}

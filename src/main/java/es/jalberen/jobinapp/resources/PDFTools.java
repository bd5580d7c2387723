package es.jalberen.jobinapp.resources;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a remote PDF in the viewer the device has.
 */
public class PDFTools {

    public static void showPDFUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

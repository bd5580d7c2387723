/*
 * Downloads an XML feed on a background thread and returns the text of the first content:encoded
 * element it meets. The result is null when no such element exists or when the fetch or the parse
 * fails. doInBackground opens the first URL, parseFeed sets up a pull parser and closes the stream
 * in its finally block, and fillItems walks the events until it finds a match.
 */
package es.jalberen.jobinapp.resources;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.parse.ParseException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FetchFeedTask extends AsyncTask<String, Void, String> {

    private static final String TAG = "FetchFeedTask";

    @Override
    protected String doInBackground(String... urls) {
        try {
            // Only urls[0] is read and any further arguments are ignored; a call with no arguments
            // throws ArrayIndexOutOfBoundsException, which is not caught here.
            URL url = new URL(urls[0]);
            return parseFeed(url.openConnection().getInputStream());
        } catch (IOException|XmlPullParserException e) {
            Log.e(TAG, "Error", e);
        }
        return null;
    }

    private String parseFeed(InputStream inputStream) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespace processing off, the prefix stays in tag names, which is what lets
            // fillItems match the literal "content:encoded".
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);
            parser.nextTag();
            return fillItems(parser);
        } catch (ParseException e ){
            Log.e(TAG, "Error Parse: ", e);
        }finally {
            inputStream.close();
        }
        return null;
    }

    private String fillItems(XmlPullParser parser) throws XmlPullParserException, IOException, ParseException {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            int eventType = parser.getEventType();
            String name = parser.getName();
            if(name == null)
                continue;
            if (eventType == XmlPullParser.END_TAG) {
                continue;
            }
            if(eventType == XmlPullParser.START_TAG && name.equalsIgnoreCase("item")) {
                continue;
            }

            String result = "";
            // The element's text is taken from the following event. If that event is not TEXT
            // (e.g. a nested tag), result stays "", so a content:encoded with no direct text
            // returns "".
            if (parser.next() == XmlPullParser.TEXT) {
                result = parser.getText();
                parser.nextTag();
            }

            if (name.equalsIgnoreCase("content:encoded")) {
                return result;
            }

        }
        return null;
    }
}

/*
 * Lets Picasso load images from content URIs. canHandleRequest accepts only the content scheme,
 * and load opens the URI through the context's ContentResolver, wraps the stream as an Okio source
 * and reports it as loaded from disk.
 */
package unnamed;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.FileNotFoundException;
import java.io.InputStream;

import okio.Okio;
import okio.Source;

public class ContentUriRequestHandler extends RequestHandler {
    public final Context context;

    public ContentUriRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return "content".equals(data.uri.getScheme());
    }

    @Override
    public RequestHandler.Result load(Request data, int networkPolicy) throws FileNotFoundException {
        // A FileNotFoundException from the resolver propagates to Picasso; networkPolicy is not
        // consulted.
        Source source = Okio.source(openInputStream2(data));
        return new RequestHandler.Result(source, Picasso.LoadedFrom.DISK);
    }

    public InputStream openInputStream2(Request data) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(data.uri);
    }
}

package unnamed;

import android.content.Context;

import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Serves image requests whose URI has the "content" scheme by reading through the ContentResolver.
 */
public class ContentUriRequestHandler extends ImageRequestHandler {
    public final Context context;

    public ContentUriRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandle(RequestData data) {
        // Case-sensitive match; a URI with no scheme gives null and is not handled.
        return "content".equals(data.uri.getScheme());
    }

    @Override
    public ImageRequestHandler.Result load(RequestData data, int networkPolicy) throws FileNotFoundException {
        ByteSource source = StreamHelper.source(openInputStream2(data));
        // Content URIs are reported as loaded from disk; networkPolicy is ignored.
        return new ImageRequestHandler.Result(source, Picasso.LoadedFrom.DISK);
    }

    public InputStream openInputStream2(RequestData data) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(data.uri);
    }
}

/*
 * Adapts an http or https Uri to a loader that works on UrlModel. handles accepts a Uri only when
 * its scheme is one of those two. buildLoadData wraps the Uri's string form in a UrlModel and
 * hands the request to the wrapped loader. The nested factory gets that wrapped loader from the
 * multi-factory for UrlModel to InputStream.
 */
package unnamed;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
    public static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("http", "https")));
    public final ModelLoader<UrlModel, Data> modelLoader;

    public HttpUriLoader(ModelLoader<UrlModel, Data> modelLoader) {
        this.modelLoader = modelLoader;
    }

    @Override
    public LoadData<Data> buildLoadData(Uri model, int width, int height, RequestOptions options) {
        UrlModel urlModel = new UrlModel(model.toString());
        return modelLoader.buildLoadData(urlModel, width, height, options);
    }

    @Override
    public boolean handles(Uri model) {
        // The match is case-sensitive against the lower-case set, so "HTTP" fails. A Uri with no
        // scheme gives null, which the set does not contain.
        return SUPPORTED_SCHEMES.contains(model.getScheme());
    }

    public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        public ModelLoader<Uri, InputStream> createLoader(MultiModelLoaderFactory multiFactory) {
            return new HttpUriLoader<>(multiFactory.buildModelLoader(UrlModel.class, InputStream.class));
        }
    }
}

package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Handles loading data from file, android resource and content uris.
 *
 * @param <Data> The type of data that can be obtained for a given {@link android.net.Uri}.
 */
public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Only file, android.resource and content schemes are accepted. A null scheme is not in the
     * set, so handles returns false.
     */
    public static final Set<String> SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<String>(
                            Arrays.asList(
                                    ContentResolver.SCHEME_FILE,
                                    ContentResolver.SCHEME_ANDROID_RESOURCE,
                                    ContentResolver.SCHEME_CONTENT
                            )
                    )
            );
    /**
     * The opener fixes the Data type. Each factory below passes itself.
     */
    public final StreamOpener<Data> opener;

    /**
     * Responsible for opening a stream given a {@link Uri} for a resource..
     *
     * @param <Data> The type of data returned for the Uri.
     */
    public interface StreamOpener<Data> {
        DataFetcher2<Data> createFetcher(Uri uri);
    }

    /**
     * Factory for loading {@link InputStream}s from {@link Uri}s.
     */
    public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>, StreamOpener<InputStream> {
        public final ContentResolver resolver;

        public StreamFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public DataFetcher2<InputStream> createFetcher(Uri uri) {
            return new UriStreamLoader(resolver, uri);
        }

        @Override
        public ModelLoader<Uri, InputStream> createLoader(MultiModelLoaderFactory multiFactory) {
            // The factory is its own opener, so this loader's fetchers come from createFetcher
            // above.
            return new UriLoader<>(this);
        }

    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from {@link Uri}s.
     */
    public static class FileDescriptorFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            StreamOpener<ParcelFileDescriptor> {
        public final ContentResolver resolver;

        public FileDescriptorFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public DataFetcher2<ParcelFileDescriptor> createFetcher(Uri uri) {
            return new UriDescriptorLoader(resolver, uri);
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> createLoader(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }
    }

    /**
     * Factory for loading {@link AssetFileDescriptor}s from {@link Uri}s.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>, StreamOpener<AssetFileDescriptor> {
        public final ContentResolver resolver;

        public AssetFileDescriptorFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> createLoader(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

        @Override
        public DataFetcher2<AssetFileDescriptor> createFetcher(Uri uri) {
            return new AssetFileDescriptorLoader(resolver, uri);
        }

    }


    public UriLoader(StreamOpener<Data> opener) {
        this.opener = opener;
    }

    @Override
    public boolean handles(Uri uri) {
        return SCHEMES.contains(uri.getScheme());
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(Uri model, int width, int height, RequestOptions options) {
        // Width, height and options are ignored. Both the key and the fetcher are built from the
        // Uri alone.
        return new ModelLoader.LoadData<>(new ByteArrayLoadData(model), opener.createFetcher(model));
    }
}

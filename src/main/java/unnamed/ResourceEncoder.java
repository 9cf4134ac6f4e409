package unnamed;

import com.bumptech.glide.load.EncodeStrategy;

/** An encoder for resources. */
public interface ResourceEncoder<T> extends FileEncoder<Resource<T>> {
    /**
     * Returns the encode strategy to use for the given options.
     */
    EncodeStrategy getEncodeStrategy(Options options);
}

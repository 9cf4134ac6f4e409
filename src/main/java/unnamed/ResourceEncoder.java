package unnamed;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;

/** An encoder for resources. */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
    /**
     * Returns the encode strategy to use for the given options.
     */
    EncodeStrategy getEncodeStrategy(Options options);
}

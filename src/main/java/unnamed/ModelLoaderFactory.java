package unnamed;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A factory interface for constructing {@link ModelLoader}s.
 *
 * @param <T> The type of model that the generated {@link ModelLoader} can handle.
 * @param <Y> The type of data the generated {@link ModelLoader} provides.
 */
public interface ModelLoaderFactory<T, Y> {
  /** Constructs a new {@link ModelLoader} using the given {@link MultiModelLoaderFactory}. */
  ModelLoader<T, Y> createLoader(MultiModelLoaderFactory multiFactory);
}

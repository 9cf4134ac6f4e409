package unnamed;

import java.io.InputStream;
import java.net.URL;

/**
 * A wrapper for a {@link ModelLoader} that converts URLs to {@link UrlModel}s before passing them
 * to the wrapped loader.
 */
public class UrlModelLoader implements ModelLoader<URL, InputStream> {
  public final ModelLoader<UrlModel, InputStream> delegate;

  public UrlModelLoader(ModelLoader<UrlModel, InputStream> concreteLoader) {
    this.delegate = concreteLoader;
  }

  @Override
  public LoadData<InputStream> buildLoadData(
      URL url, int width, int height, Options options) {
    // Wraps each URL in a new UrlModel. Width, height and options pass through unchanged.
    return delegate.buildLoadData(new UrlModel(url), width, height, options);
  }

  @Override
  public boolean handles(URL url) {
    // Accepts every URL without inspecting it.
    return true;
  }

  /** Factory for loading {@link java.io.InputStream}s from {@link java.net.URL}s. */
  public static class UrlLoaderFactory implements ModelLoaderFactory<URL, InputStream> {

    @Override
    public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory factory) {
      // The delegate is whatever loader the factory supplies for UrlModel to InputStream.
      return new UrlModelLoader(factory.build(UrlModel.class, InputStream.class));
    }

  }
}

/*
 * Tries each decode step in list order and returns the first non-null resource. Any GlideException
 * from a failed step is collected in a list borrowed from listPool. If no step yields a result, it
 * throws a GlideException carrying failureMessage and the collected causes; other exception types
 * pass straight through and end the loop.
 */
package unnamed;

import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A wrapper class that attempts to load data using a series of {@link DecodeStep} objects and
 * returns the first loaded result.
 *
 */
public class LoadPath<DataType, ResourceType, Transcode> {
  public final Pool<List<Throwable>> listPool;
  public final List<? extends DecodeStep<DataType, ResourceType, Transcode>> decodePaths;
  public final String failureMessage;

  public LoadPath(Class<DataType> dataClass, Class<ResourceType> resourceClass,
      Class<Transcode> transcodeClass,
      List<DecodeStep<DataType, ResourceType, Transcode>> decodePaths,
      Pool<List<Throwable>> listPool) {
    this.listPool = listPool;
    Preconditions2.checkNotEmpty(decodePaths);
    this.decodePaths = decodePaths;
    // For an InputStream, Bitmap and Drawable class trio this gives Failed
    // LoadPath{InputStream->Bitmap->Drawable}.
    failureMessage = "Failed LoadPath{" + dataClass.getSimpleName() + "->"
        + resourceClass.getSimpleName() + "->" + transcodeClass.getSimpleName() + "}";
  }

  public Resource<Transcode> load(LoadData<DataType> rewinder, RequestOptions options,
      int width, int height, DecodeStep.DecodeCallback<ResourceType> decodeCallback) throws GlideException {
    List<Throwable> throwables = listPool.acquire();
    Preconditions2.checkNotNull(throwables);
    try {
      return loadWithExceptionList(rewinder, options, width, height, decodeCallback, throwables);
    } finally {
      // The list goes back to the pool even when loading throws, so nothing may hold it
      // afterwards; that is why the failure path copies it.
      listPool.release(throwables);
    }
  }

  public final Resource<Transcode> loadWithExceptionList(LoadData<DataType> rewinder,
      RequestOptions options,
      int width, int height, DecodeStep.DecodeCallback<ResourceType> decodeCallback,
      List<Throwable> exceptions) throws GlideException {
    Resource<Transcode> result = null;
    for (int i = 0, size = decodePaths.size(); i < size; i++) {
      DecodeStep<DataType, ResourceType, Transcode> path = decodePaths.get(i);
      try {
        result = path.decode(rewinder, width, height, options, decodeCallback);
      } catch (GlideException e) {
        exceptions.add(e);
      }
      // A step that returns null without throwing adds nothing to the list, and the loop moves on.
      if (result != null) {
        break;
      }
    }

    if (result == null) {
      throw new GlideException(failureMessage, new ArrayList<>(exceptions));
    }

    return result;
  }

  @Override
  public String toString() {
    return "LoadPath{"
        + "decodePaths=" + Arrays.toString(decodePaths.toArray())
        + '}';
  }
}

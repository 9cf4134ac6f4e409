package unnamed;

import android.content.Context;

/**
 * Transforms the content of a {@link Resource}.
 *
 * @param <T> The type of the data held by the resource.
 */
public interface ImageTransformation<T> extends CacheKey {
  /**
   * Returns a transformed {@link Resource} from the given resource.
   *
   * @param context Any relevant context.
   * @param resource The resource to transform.
   * @param outWidth The target width.
   * @param outHeight The target height.
   * @return The transformed resource.
   */
  Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}

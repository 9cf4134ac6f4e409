/*
 * Hands out pooled objects, calling create when the queue is empty, and on release keeps at most
 * 20 and drops any beyond that.
 */
package unnamed;

import java.util.Queue;

public abstract class ObjectPool<T extends Poolable> {

  private static final int MAX_SIZE = 20;

  public final Queue<T> pool = Util.createQueue(MAX_SIZE);

  public abstract T create();

  public T acquire() {
    T result = pool.poll();
    if (result == null) {
      result = create();
    }
    return result;
  }

  public void release(T object) {
    if (pool.size() < MAX_SIZE) {
      pool.offer(object);
    }
  }
}

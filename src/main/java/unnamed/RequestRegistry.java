/*
 * Tracks requests by CacheKey in two maps, chosen by each request's onlyRetrieveFromCache flag.
 * This way a cache-only request and a normal request for the same key never overwrite each other.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class RequestRegistry {
  public final Map<CacheKey, Request2<?>> defaultRequests = new HashMap<>();
  public final Map<CacheKey, Request2<?>> alternateRequests = new HashMap<>();

  public void putRequest(CacheKey key, Request2<?> request) {
    selectMap(request.onlyRetrieveFromCache()).put(key, request);
  }

  public void removeRequest(CacheKey key, Request2<?> request) {
    Map<CacheKey, Request2<?>> map = selectMap(request.onlyRetrieveFromCache());
    // The entry is removed only if the stored request equals this one, so a newer request
    // registered under the same key stays in place.
    if (request.equals(map.get(key))) {
      map.remove(key);
    }
  }

  public Request2<?> getRequest(CacheKey key, boolean onlyRetrieveFromCache) {
    return selectMap(onlyRetrieveFromCache).get(key);
  }

  public final Map<CacheKey, Request2<?>> selectMap(boolean onlyRetrieveFromCache) {
    return onlyRetrieveFromCache ? alternateRequests : defaultRequests;
  }
}

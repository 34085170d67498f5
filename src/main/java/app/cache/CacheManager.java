package app.cache;

/**
 * Created on first request by MapApp.getCacheManager; it holds nothing yet.
 */
public final class CacheManager {
}

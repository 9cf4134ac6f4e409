package h2h.telenor.toolkit;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

/** Starts stubs/server for a test, fresh from its seed data each time, on the port it already serves. */
public final class Backend {
    private static StubServer server;

    private Backend() {
    }

    public static synchronized StubServer fresh() {
        clearFileProviderRoots();
        try {
            StubServer next = new StubServer(new File("stubs/server"));
            server = server != null && server.running() ? next.takeOver(server) : next.start(StubServer.port());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /**
     * androidx FileProvider keeps its roots in a static cache, while each Robolectric test has its own
     * storage folders: drop the cache so a test's camera file resolves against its own folders.
     */
    private static void clearFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server the last fresh() started. */
    public static synchronized StubServer current() {
        return server != null ? server : fresh();
    }
}

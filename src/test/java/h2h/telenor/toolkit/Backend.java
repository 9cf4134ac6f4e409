package h2h.telenor.toolkit;

import java.io.File;
import java.io.IOException;

import stubserver.StubServer;

/** Starts stubs/server for a test, fresh from its seed data each time. */
public final class Backend {
    private static StubServer server;

    private Backend() {
    }

    public static synchronized StubServer fresh() {
        if (server != null) server.stop();
        try {
            server = new StubServer(new File("stubs/server")).start(StubServer.port());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** The server the last fresh() started. */
    public static synchronized StubServer current() {
        return server != null ? server : fresh();
    }
}

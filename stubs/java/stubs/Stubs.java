package stubs;

import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts the stand-ins of this folder together on this machine, as stubs/hosts names them: the
 * back-office, the setup server on primary.example and fallback.example, and the logo host.
 */
public final class Stubs implements Closeable {

    public final BackOffice backOffice;
    public final SetupServer primary;
    public final SetupServer fallback;
    public final LogoHost logos;

    private Stubs(Path dir, boolean withPrimary, boolean withFallback) throws IOException {
        backOffice = new BackOffice(dir);
        primary = withPrimary ? new SetupServer("127.0.0.1", backOffice) : null;
        fallback = withFallback ? new SetupServer("127.0.0.2", backOffice) : null;
        logos = new LogoHost(backOffice, dir);
    }

    /** All the stand-ins, with fresh data. */
    public static Stubs start() throws IOException {
        return start(true, true);
    }

    /** The stand-ins, leaving out the setup servers that are to be unreachable. */
    public static Stubs start(boolean withPrimary, boolean withFallback) throws IOException {
        return new Stubs(Paths.get(System.getProperty("stubs.dir", "stubs")).toAbsolutePath(), withPrimary, withFallback);
    }

    @Override
    public void close() throws IOException {
        backOffice.close();
        if (primary != null) primary.close();
        if (fallback != null) fallback.close();
        logos.close();
    }
}

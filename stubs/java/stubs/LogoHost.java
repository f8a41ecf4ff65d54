package stubs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the vendor's logo host (logos.example, GET /app/ACCOUNT.png): the placeholder
 * stubs/logo.png for an account the back-office data holds, 404 for any other.
 */
public final class LogoHost extends StubHttp {

    private final BackOffice backOffice;
    private final Path logo;

    public LogoHost(BackOffice backOffice, Path stubsDir) throws IOException {
        super("127.0.0.1", 80);
        this.backOffice = backOffice;
        this.logo = stubsDir.resolve("logo.png");
    }

    @Override
    protected Reply handle(String method, String path, String body) {
        if (method.equals("GET") && path.startsWith("/app/") && path.endsWith(".png")) {
            String account = path.substring(5, path.length() - 4);
            if (backOffice.hasAccount(account)) {
                try {
                    return new Reply(200, "OK", Files.readAllBytes(logo), "image/png");
                } catch (IOException e) {
                    return new Reply(500, "Server Error", null, null);
                }
            }
        }
        return new Reply(404, "Not Found", null, null);
    }
}

package stubs;

import java.io.IOException;

/**
 * Stand-in for the vendor's app-setup server (primary.example:8089, and fallback.example:8089).
 * Its reply carries the app's registration and expiry date, so it is a licence server: this
 * stand-in always refuses, in the form AccountSetupTask, AppValidationTask and SetupRetryTask
 * parse. It reads "version$$$GetMobileUserURL$account" and answers InValidAppVersion for a
 * version other than the app's, UnRegistered for an account the back-office knows (the app is
 * not registered for that broker here), and UnRegistered Account ID for any other account.
 */
public final class SetupServer extends StubHttp {

    public static final String APP_VERSION = "4.05";
    private final BackOffice backOffice;

    public SetupServer(String address, BackOffice backOffice) throws IOException {
        super(address, 8089);
        this.backOffice = backOffice;
    }

    @Override
    protected Reply handle(String method, String path, String body) {
        String[] request = body.split("\\$\\$\\$", 2);
        String version = request[0].trim();
        String account = request.length > 1 && request[1].contains("$") ? request[1].substring(request[1].indexOf('$') + 1).trim() : "";
        String refusal;
        if (!version.equals(APP_VERSION)) {
            refusal = "InValidAppVersion";
        } else if (backOffice != null && backOffice.hasAccount(account)) {
            refusal = "UnRegistered";
        } else {
            refusal = "UnRegistered Account ID";
        }
        return new Reply(200, "GetMobileUserURL&&&" + refusal, null, null);
    }
}

package google.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.rules.TemporaryFolder;

/** Starts the replacement Google server on a temp folder and points the app at it (google.base.url). */
public class GoogleServerRule extends TemporaryFolder {
    public GoogleServer server;

    @Override
    protected void before() throws Throwable {
        // Makes the temp folder first, since the server is started on it.
        super.before();
        server = GoogleServer.start(getRoot(), 0);
        System.setProperty("google.base.url", server.baseUrl());
    }

    @Override
    protected void after() {
        // Cleared before the server stops so that a later test cannot reach a stopped server
        // through this URL.
        System.clearProperty("google.base.url");
        server.stop();
        super.after();
    }

    /** A spreadsheet of the server: one CSV file. */
    public File sheet(String name, String csv) throws Exception {
        File f = new File(getRoot(), name + ".csv");
        Files.write(f.toPath(), csv.getBytes(StandardCharsets.UTF_8));
        return f;
    }
}

// Stand-in for the update check's version service: answers https fetches of update.php?resource=<id> in-process from a data file.
package standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;

public final class VersionService {

    /** The data file: the latest published version of each resource id. */
    private static volatile File data;

    private VersionService() {
    }

    /** Answers every later https fetch from this data file (the handler is set once for the whole process). */
    public static synchronized void install(File versions) {
        if (data == null)
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new Handler() : null);
        data = versions;
    }

    private static final class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) {
            return new HttpURLConnection(url) {
                @Override
                public InputStream getInputStream() throws ConnectException {
                    String version = null;
                    if (url.getPath().endsWith("/update.php"))
                        for (String pair : String.valueOf(url.getQuery()).split("&"))
                            if (pair.startsWith("resource="))
                                version = YamlConfiguration.loadConfiguration(data).getString(pair.substring("resource=".length()));
                    if (version == null)
                        throw new ConnectException("the version service can't be reached: " + url);
                    return new ByteArrayInputStream(version.getBytes(StandardCharsets.UTF_8));
                }

                @Override
                public void connect() {
                }

                @Override
                public void disconnect() {
                }

                @Override
                public boolean usingProxy() {
                    return false;
                }
            };
        }
    }
}

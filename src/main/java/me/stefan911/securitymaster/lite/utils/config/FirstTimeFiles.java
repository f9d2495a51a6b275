/*
 * Copies a bundled YAML resource of the given name out of the plugin jar into
 * plugins/SecurityMaster on first run, leaving any existing file untouched. create returns false
 * when the file already existed and true otherwise.
 */
package me.stefan911.securitymaster.lite.utils.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import me.stefan911.securitymaster.lite.Main;

import org.bukkit.plugin.java.JavaPlugin;

public class FirstTimeFiles {

    private String fileName;

    public FirstTimeFiles(String fileName) {
        this.fileName = fileName;
    }

    public boolean create() {
        // The path is relative to the server's working directory.
        File file = new File("plugins/SecurityMaster/" + fileName + ".yml");

        if (!file.exists()) {
            try {
                InputStream inputStream = JavaPlugin.getPlugin(Main.class)
                        .getResource("me/stefan911/securitymaster/lite/utils/config/" + fileName + ".yml");
                new File("plugins/SecurityMaster/").mkdirs();
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    // Copies in 1024-byte chunks; read returns -1 at end of stream, ending the
                    // loop, and len limits each write to the bytes actually read.
                    byte[] buf = new byte[1024];
                    int len = 0;
                    while ((len = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, len);
                    }
                    file.createNewFile();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally runs whether the copy returned or threw.
                    if (inputStream != null)
                        inputStream.close();
                    if (outputStream != null)
                        outputStream.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }
        return false;
    }

}

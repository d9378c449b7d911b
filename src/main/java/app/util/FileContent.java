/*
 * Loads a whole file as UTF-8 text by copying it into memory in 4096-byte chunks, and turns any
 * IOException into an empty string.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileContent {

    /** The file's text as UTF-8, or "" when it cannot be read. */
    public static String read(String dirAbsPath, String fileName) {
        try (InputStream in = new FileInputStream(new File(dirAbsPath, fileName))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at end of file, and a short read writes just its n bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}

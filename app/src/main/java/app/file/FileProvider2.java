/*
 * Creates the output File for a save and may throw IOException.
 */
package app.file;

import java.io.File;
import java.io.IOException;

public interface FileProvider2 {
    File createFile() throws IOException;
}

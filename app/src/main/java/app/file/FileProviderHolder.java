/*
 * Holds the FileProvider2 that ImageSaveUseCase asks for an output file.
 */
package app.file;

public class FileProviderHolder {
    public final FileProvider2 source;

    public FileProviderHolder(FileProvider2 source) {
        this.source = source;
    }
}

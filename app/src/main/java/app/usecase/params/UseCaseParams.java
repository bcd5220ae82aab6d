/*
 * Describes one page for rendering and saving; ImageSaveUseCase uses label in the file name, and
 * kind is fixed at construction.
 */
package app.usecase.params;

import java.util.List;

public class UseCaseParams {
    public final int kind;
    public List<TextBounds> textItems;
    public List<StyledBounds> styledItems;
    public String path;
    public String label;
    public int width;
    public int height;
    public boolean enabled;
    public String description;
    public int scale = 1;

    public UseCaseParams(int kind) {
        this.kind = kind;
    }
}

package net.rentarex;

/**
 * Marks a param whose request value is a file path. MultipartTask uploads it as a file part.
 */
public class FileParam extends Param {

    /**
     * Constructor
     * 
     * @param name name of the params (e.g. "post_id")
     * @param optional true if the request may leave this param out
     */
    public FileParam(String name, boolean optional) {
        super(name, optional);
    }
}

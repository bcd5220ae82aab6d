/*
 * A NormalizedRect that also carries an image URL and a file path.
 */
package app.template.model;

import com.google.gson.annotations.SerializedName;

public class ImageSlot extends NormalizedRect {

    @SerializedName("url")
    public String url;

    @SerializedName("filePath")
    public String filePath;

}

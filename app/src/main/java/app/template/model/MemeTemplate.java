/*
 * Gson-mapped record of one template as it appears in the JSON "templates" array and in serializer
 * output. TemplateConverter reads status to pick a scale, and TemplateNormalizer rejects instances
 * whose images list is null or empty.
 */
package app.template.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemeTemplate {

    @SerializedName("id")
    public int templateId;

    @SerializedName("title")
    public String title;

    @SerializedName("preview")
    public String preview;

    @SerializedName("tags")
    public String tags;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("status")
    public int status;

    @SerializedName("renderWatermark")
    public boolean renderWatermark;

    @SerializedName("images")
    public List<ImageSlot> images;

    @SerializedName("texts")
    public List<TextSlot> texts;

}

/*
 * Holds a single PlainConverter, created in the constructor, as its rectConverter.
 */
package app.template.model.convert;

public class TextSlotConverter {

    public final PlainConverter rectConverter;

    public TextSlotConverter() {
        this.rectConverter = new PlainConverter();
    }

}

/*
 * Groups one TextSlotConverter and one AlignmentConverter, both created in the constructor;
 * TemplateSerializer reads the alignment converter.
 */
package app.template.model.convert;

public class ConverterSet {

    public final TextSlotConverter textConverter;

    public final AlignmentConverter alignmentConverter;

    public ConverterSet() {
        this.textConverter = new TextSlotConverter();
        this.alignmentConverter = new AlignmentConverter();
    }

}

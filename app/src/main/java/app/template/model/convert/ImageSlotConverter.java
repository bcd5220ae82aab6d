/*
 * Empty ConverterBase subclass; TemplateConverter holds one but maps images inline.
 */
package app.template.model.convert;

public class ImageSlotConverter extends ConverterBase {

}

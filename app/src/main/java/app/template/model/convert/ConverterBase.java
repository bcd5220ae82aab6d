/*
 * Empty abstract base extended by ImageSlotConverter and TextListConverter; it adds no behavior.
 */
package app.template.model.convert;

public abstract class ConverterBase {

}

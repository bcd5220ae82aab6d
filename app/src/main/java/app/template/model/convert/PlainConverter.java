/*
 * Class with no members; TextSlotConverter creates one as its rectConverter.
 */
package app.template.model.convert;

public class PlainConverter {

}

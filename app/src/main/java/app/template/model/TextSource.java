/*
 * Interface with no methods; TemplateNormalizer casts its instance to DefaultTextProvider to fetch
 * default texts.
 */
package app.template.model;

public interface TextSource {

}

/*
 * Empty abstract base for the context DefaultTextProvider holds, which it casts to
 * AppContextHolder.
 */
package app.template.defaults;

public abstract class TextContext {

}

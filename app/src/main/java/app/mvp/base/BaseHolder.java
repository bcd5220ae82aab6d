/*
 * Empty abstract base type that BoundPresenter and other holders extend.
 */
package app.mvp.base;

public abstract class BaseHolder { }

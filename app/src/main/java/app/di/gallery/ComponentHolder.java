package app.di.gallery;

/**
 * What a gallery screen keeps of its built screen component.
 */
public interface ComponentHolder {
}

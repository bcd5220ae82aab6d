/*
 * Marker interface for the executor given to ImageSaveUseCase and TemplateLoadTask.
 */
package app.usecase.thread;

public interface BackgroundExecutor {
}

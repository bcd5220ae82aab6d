/*
 * Declares an empty class; VideoDownloadTask only holds a reference to one.
 */
package app.media.task;

public class Dispatcher {

}

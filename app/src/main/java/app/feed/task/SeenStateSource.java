/*
 * Marker interface; the tasks cast its instances to SharedPreferenceStore.
 */
package app.feed.task;

public
interface SeenStateSource
{
}

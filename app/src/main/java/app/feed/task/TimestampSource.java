/*
 * Marker interface; the tasks cast its instances to SharedPreferenceProvider.
 */
package app.feed.task;

public
interface TimestampSource
{
}

/*
 * Empty class; factories in this package take an instance and null-check it.
 */
package app.di.providers;

public class AppModule {

}

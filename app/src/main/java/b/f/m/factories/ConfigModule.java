package b.f.m.factories;

/**
 * Module handed to AppComponentImpl by App.onCreate; like app.di.providers.AppModule it carries no
 * state of its own.
 */
public class ConfigModule {
}

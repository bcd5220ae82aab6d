/*
 * Contract for acting on a chosen drawer destination.
 */
package app.drawer;

public interface Navigator {
   void navigate(DrawerDestination destination);
}

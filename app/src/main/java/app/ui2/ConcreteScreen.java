/*
 * Subclass of DefaultResponse that adds no members of its own.
 */
package app.ui2;

import net.rentarex.DefaultResponse;

public class ConcreteScreen extends DefaultResponse {
}

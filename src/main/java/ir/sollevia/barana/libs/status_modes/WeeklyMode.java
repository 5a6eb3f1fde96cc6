/*
 * Empty class with no fields or methods, so instances carry no state.
 */
package ir.sollevia.barana.libs.status_modes;

public class WeeklyMode {
}

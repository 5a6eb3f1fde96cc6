/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package ir.sollevia.barana.libs.config_modes;

public class MultiTimeWateringMode {
}

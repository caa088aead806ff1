/*
 * Declares a final, empty class with no fields or methods, so it cannot be subclassed.
 */
package GarriLia.ObUtils.ObOption;

public final class ObSaveUser {
    
}

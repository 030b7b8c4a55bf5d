/*
 * A checked exception that carries only a message string.
 */
package me.dordevan.mcmmor.extras;

public class PropertyException extends Exception {
	public PropertyException(String message) {
		super(message);
	}
}

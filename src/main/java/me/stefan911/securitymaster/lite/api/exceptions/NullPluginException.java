/*
 * Unchecked exception signalling a null plugin, with a fixed message.
 */
package me.stefan911.securitymaster.lite.api.exceptions;

public class NullPluginException extends RuntimeException {

	public NullPluginException() {
		super("The plugin cannot be null");
	}

}

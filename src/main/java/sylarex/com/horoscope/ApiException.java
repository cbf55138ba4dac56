/*
 * Checked exception carrying the server's error body for a failed request.
 */
package sylarex.com.horoscope;

public class ApiException extends Exception {
	public ApiException(String message) {
		super(message);
	}
}

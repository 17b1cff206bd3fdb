/*
 * Thrown when a page is not valid JSON or a member is missing or of another kind.
 */
package unnamed;

public final class JsonException extends Exception {
    public JsonException(String message) {
        super(message);
    }
}

/*
 * Interface with no members, so implementing it adds only a type that can be tested with
 * instanceof.
 */
package app.support;

public interface EmptyMarker {

}

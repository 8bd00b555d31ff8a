/*
 * Marker type for any model returned from parsing.
 */
package app.com.StatusSaver.Models;

public interface IModel<T> {
}

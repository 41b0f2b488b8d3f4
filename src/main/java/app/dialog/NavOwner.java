/*
 * Marker interface with no members; MainActivity implements it and hands itself over as one.
 */
package app.dialog;

public interface NavOwner {
}

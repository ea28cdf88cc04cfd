/*
 * Declares an empty public class with no fields or methods.
 */
package app.drama.detail.report;

public class DrawAdHolderBase {
}

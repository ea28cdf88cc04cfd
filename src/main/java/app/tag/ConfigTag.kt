/*
 * Declares ConfigTag, a marker interface that has no members.
 */
package app.tag

interface ConfigTag

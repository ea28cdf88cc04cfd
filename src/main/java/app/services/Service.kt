/*
 * An interface with no declared members other than an empty companion object.
 */
package app.services

interface Service {
    companion object
}

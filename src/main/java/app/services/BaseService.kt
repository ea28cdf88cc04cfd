/*
 * An open base class that implements Service and declares no members itself.
 */
package app.services

open class BaseService : Service

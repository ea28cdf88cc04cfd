/*
 * A single BaseService instance that adds no members of its own.
 */
package app.services

object EmptyService : BaseService() {}

/*
 * Marker interface that makes interception components ComponentKinds services.
 */
package web.interceptor

import media.plugin.ComponentKinds

interface WebInterceptor : ComponentKinds.Service

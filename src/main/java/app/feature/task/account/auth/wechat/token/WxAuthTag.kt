/*
 * Declares an empty marker interface with no members or behavior.
 */
package app.feature.task.account.auth.wechat.token

interface WxAuthTag

/*
 * Serializable holder for a pay request's source, token, versions and calling app identity. Every
 * field defaults to an empty string and is exposed as a plain Java field.
 */
package app.monitor

import java.io.Serializable
import kotlin.jvm.JvmField

class PayRequestInfo(
    @JvmField
    var pay_source: String = "",

    @JvmField
    var token: String = "",

    @JvmField
    var dypay_version: String = "",  //dypay版本号

    @JvmField
    var version: String = "",

    @JvmField
    var appName: String = "",

    @JvmField
    var pkgName: String = "",

    @JvmField
    var appId: String = ""
) : Serializable

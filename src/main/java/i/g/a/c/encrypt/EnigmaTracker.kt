/*
 * Sends telemetry for encrypt and decrypt through one shared reporter. Each report method builds
 * its own JSON fields and hands them to sendEvent. sendEvent merges them into the common log
 * params, together with the encryptor version and the last recorded source and field. It then
 * writes the same payload to the diagnostic log and to EventTracker, both as a sent event and as a
 * local one.
 */
package i.g.a.c.encrypt

import app.monitor.EventTracker
import i.g.a.c.log.DiagnosticLog
import cashier.util.UrlConfig
import org.json.JSONException
import org.json.JSONObject

object EnigmaTracker {
    /**
     * Set by each reportCall and read by every later event from any caller until the next
     * reportCall overwrites them. A null value leaves its key out of the payload, since
     * JSONObject.put with null removes the key.
     */
    var enigmaSource: String? = null
    var enigmaField: String? = null
    val reporter = EnigmaEventReporter()


    class EnigmaEventReporter internal constructor() {

        // Stores source and field before sending, so this call's own event already carries them.
        fun reportCall(type: String, enigmaSrc: String?, enigmaFld: String?) {
            enigmaSource = enigmaSrc
            enigmaField = enigmaFld
            val params = JSONObject()
            try {
                params.put("enigma_type", type)
            } catch (ignore: Exception) {
            }
            sendEvent("wallet_rd_enigma_call", params)
        }

        fun reportResult(enigmaType: String?, enigmaResult: Int) {
            val params = JSONObject()
            try {
                params.put("enigma_type", enigmaType)
                params.put("enigma_result", enigmaResult)
            } catch (ignore: Exception) {

            }
            sendEvent("wallet_rd_enigma_result", params)
        }

        fun reportParamsError(enigmaType: String?, vararg errorParams: String) {
            val params = JSONObject()
            try {
                params.put("enigma_type", enigmaType)
                params.put("error_params", errorParams.toList())
            } catch (ignore: Exception) {

            }
            sendEvent("wallet_rd_enigma_params_error", params)
        }

        fun reportError(type: String, code: String?, msg: String?) {
            val params = JSONObject()
            try {
                params.put("enigma_type", type)
                params.put("error_code", code)
                params.put("error_msg", msg)
            } catch (ignore: Exception) {

            }
            sendEvent("wallet_rd_enigma_error", params)
        }

        // The enigma_* values and the event's fields are put after the common params, so any of
        // them overwrites a common param of the same name. A JSONException is caught per key, so
        // the remaining keys still go out.
        private fun sendEvent(serviceName: String, params: JSONObject) {
            val logParams = UrlConfig.getCommonLogParams("", "")
            try {
                logParams.put("enigma_version", EncryptFacade.helper.getEncryptType())
                logParams.put("enigma_source", enigmaSource)
                logParams.put("enigma_field", enigmaField)
                for (key in params.keys()) {
                    try {
                        logParams.put(key, params[key])
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } catch (ignore: Exception) {
            }
            DiagnosticLog.infoWithTag(serviceName, logParams.toString(), true)
            EventTracker.getInstance().onEvent(serviceName, logParams)
            EventTracker.getInstance().logLocal(serviceName, logParams)
        }
    }
}

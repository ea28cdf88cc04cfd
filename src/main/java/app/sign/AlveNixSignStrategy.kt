/*
 * Signs an OkHttp request by adding an x-tt-alvenix-sign header built from SHA-256 digests of its
 * x-tt-alvenix headers, its query and its body, mixed with a fresh random AES key. Because the key
 * is regenerated on each call, signing the same request twice gives different headers. The
 * returned request also carries the rewritten query.
 */
package app.sign

import android.os.Build
import android.support.annotation.RequiresApi
import okio.Buffer as BodyBuffer
import com.bytedance.pangrowth.DungeonFlag
import okhttp3.Request
import i.d.digest.sha256
import i.d.digest.toHexString
import javax.crypto.KeyGenerator

/*

sign = 1 + k[32,64) + s + k[0,32)
h:
 x-tt-alvenix.* 对应的header列表升序排列，求sha256摘要
q:
 所有query参数按key升序排列，求sha256摘要
b:
 请求体内容求sha256摘要
k:
 随机生成的 AESKEY 的十六进制字符串
s:
 h、q、b 按key升序拼接后再拼上 k，求sha256摘要

* */
class AlveNixSignStrategy : SignStrategy {

    @DungeonFlag
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun sign(request: Request): Request {

        //1.添加query参数(赋值为缺省值)
        val newUrlBuilder = request.url().newBuilder()
        // Keeps only the first value of each repeated query key, so ?a=1&a=2 becomes ?a=1, which
        // is also what queryParameter reads when q is built.
        request.url().queryParameterNames().forEach { key ->
            val value = request.url().queryParameterValues(key).firstOrNull() ?: ""
            newUrlBuilder.setQueryParameter(key, value)
        }
        val newUrl = newUrlBuilder.build()

        //2.生成AESKEY
        val keyGenerator = KeyGenerator.getInstance("AES")
        keyGenerator.init(256)
        val secretKey = keyGenerator.generateKey()
        // 256 bits make 32 bytes and a 64-character hex string, which the substring(0, 32) and
        // substring(32, 64) calls below rely on.
        val k = secretKey.encoded.toHexString()

        //3.生成sign
        //3.1 生成sign的header部分
        val headerMap = HashMap<String, String>()
        val alvenixHeaderKey = request.headers().names().filter { it.startsWith("x-tt-alvenix") }.sorted()
        // Names are sorted before joining, e.g. "x-tt-alvenix-a=1&x-tt-alvenix-b=2".
        val headerContent = alvenixHeaderKey.map { "${it}=${request.header(it)}" }.joinToString("&")
        val h = headerContent.sha256().toHexString()
        headerMap["h"] = h

        //3.2 生成sign的query部分
        val urlKey = newUrl.queryParameterNames().sorted()
        val urlContent = urlKey.map { "${it}=${newUrl.queryParameter(it)}" }.joinToString("&")
        val q = urlContent.sha256().toHexString()
        headerMap["q"] = q

        //3.3 生成sign的body部分
        val body = request.body()
        var buffer: BodyBuffer? = null
        if (body != null) {
            buffer = BodyBuffer()
            body.writeTo(buffer)
        }
        val b = (buffer?.readUtf8() ?: "").sha256().toHexString()
        headerMap["b"] = b

        //3.4 生成完整sign
        val signCandidate = headerMap.keys.sorted().map { "${it}=${headerMap[it]}" }.joinToString("&")
        // Since the keys b, h and q are sorted, the digest input is "b=…&h=…&q=…" followed by k.
        // The result is "1", then the second half of k, then the 64-character digest, then the
        // first half of k: 129 characters in all.
        val sign = "1" + k.substring(32, 64) + (signCandidate + k).sha256().toHexString() + k.substring(0, 32)

        //4.添加缺省http请求头
        return request.newBuilder()
            .header("x-tt-alvenix-sign", sign)
            .url(newUrl)
            .build()
    }
}

/*
 * Pluggable cipher: reports its numeric type and converts strings both ways.
 */
package i.g.a.c.encrypt

interface Encryptor {
    fun getEncryptType(): Int
    fun encrypt(rawData: String, publicKey: String?): String
    fun decrypt(encryptedData: String): String
}

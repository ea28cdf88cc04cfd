/*
 * Turns Serializable objects into hex strings with Java object serialization and back, using
 * HashUtils for the hex step. Any failure during conversion is printed and rethrown as a plain
 * Exception that carries the input. Errors while closing the streams are only printed. Null input,
 * and for deserialize also an empty string, returns null instead of throwing.
 */
package lucky.download;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Serializer {
    /**
     * 反序列化
     * @param str       序列化后的字符串，为十六进制编码
     * @param <T>       数据类型
     * @return          返回反序列化得到的对象
     */
    public static <T extends Serializable> T deserialize(String str) throws Exception {
        // TextUtils counts both null and "" as empty, so either one returns null.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        Object obj = null;
        try {
            // Malformed hex fails here. Non-hex pairs throw NumberFormatException, and an odd
            // length passes a null array to the stream; both land in the catch below.
            byteArrayInputStream = new ByteArrayInputStream(HashUtils.fromHex(str));
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            obj = (Serializable) objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("\u5b57\u7b26\u4e32\u53cd\u5e8f\u5217\u5316\u5bf9\u8c61\u5931\u8d25\uff1a" + str);
        } finally {
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }

                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // This cast is unchecked, so a wrong type is not caught here but only when the caller
        // first uses the result as T.
        return (T) obj;
    }

    /**
     * 序列化
     * @param data      序列化对象
     * @return          返回序列化得到的字符串，为十六进制编码
     */
    public static String serialize(Serializable data) throws Exception {
        if (data == null) {
            return null;
        }

        String hexString = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;

        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);

            // The object and everything it references must be Serializable. Otherwise writeObject
            // throws NotSerializableException, which the catch below wraps.
            objectOutputStream.writeObject(data);
            hexString = HashUtils.toHex(byteArrayOutputStream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("\u5e8f\u5217\u5316\u5bf9\u8c61\u5931\u8d25\uff1a" + data);
        } finally {
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }

                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return hexString;
    }
}

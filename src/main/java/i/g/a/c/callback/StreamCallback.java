/*
 * Declares onStart and onStream, the latter handing the implementer an InputStream.
 */
package i.g.a.c.callback;

import java.io.InputStream;

public interface StreamCallback {

    void onStart();

    void onStream(InputStream stream);

}

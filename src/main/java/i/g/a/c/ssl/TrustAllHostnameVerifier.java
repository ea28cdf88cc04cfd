/*
 * Stateless HostnameVerifier kept as one shared INSTANCE; the private constructor stops other
 * instances, and each check returns the platform default verifier's answer.
 */
package i.g.a.c.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostnameVerifier implements HostnameVerifier {

	public static final TrustAllHostnameVerifier INSTANCE = new TrustAllHostnameVerifier();

	private TrustAllHostnameVerifier() {
	}

	// Delegates to the platform's default host name check.
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}

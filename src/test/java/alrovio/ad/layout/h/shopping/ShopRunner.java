package alrovio.ad.layout.h.shopping;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The tests' runner: org.apache.http comes from httpclient/httpcore as on the app's classpath, not
 * from android-all's 15 old copies (which break https through DefaultHttpClient). Naming the
 * classes, not only the package, gives this runner a sandbox of its own. Each test ends once the
 * app's background work has (Device.settle), so that none of it lands in the next test.
 */
public class ShopRunner extends RobolectricTestRunner {
	/**
	 * Every class android-all carries under org.apache.http. Each is left out of the sandbox one
	 * by one, in addition to the package.
	 */
	private static final String[] ANDROID_ALL_APACHE_HTTP = { "org.apache.http.conn.ConnectTimeoutException",
			"org.apache.http.conn.scheme.HostNameResolver", "org.apache.http.conn.scheme.LayeredSocketFactory",
			"org.apache.http.conn.scheme.SocketFactory", "org.apache.http.conn.ssl.AbstractVerifier",
			"org.apache.http.conn.ssl.AllowAllHostnameVerifier", "org.apache.http.conn.ssl.AndroidDistinguishedNameParser",
			"org.apache.http.conn.ssl.BrowserCompatHostnameVerifier", "org.apache.http.conn.ssl.SSLSocketFactory",
			"org.apache.http.conn.ssl.StrictHostnameVerifier", "org.apache.http.conn.ssl.X509HostnameVerifier",
			"org.apache.http.params.CoreConnectionPNames", "org.apache.http.params.HttpConnectionParams",
			"org.apache.http.params.HttpParams" };

	public ShopRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").doNotAcquirePackage("shopstub.");
		for (String c : ANDROID_ALL_APACHE_HTTP) {
			b.doNotAcquireClass(c);
		}
		return b.build();
	}

	@Override
	protected HelperTestRunner getHelperTestRunner(Class<?> bootstrappedTestClass) throws InitializationError {
		return new HelperTestRunner(bootstrappedTestClass) {
			@Override
			protected Statement methodInvoker(FrameworkMethod method, Object test) {
				Statement invoke = super.methodInvoker(method, test);
				return new Statement() {
					@Override
					public void evaluate() throws Throwable {
						invoke.evaluate();
						// Device is loaded through the test's class loader, so the copy the test
						// used is the one settled. This runs only when the test returns normally.
						test.getClass().getClassLoader().loadClass(Device.class.getName()).getMethod("settle").invoke(null);
					}
				};
			}
		};
	}
}

/*
 * Supplies the Android 10+ platform, which hands TLS extension setup and protocol lookup to the
 * first socket adapter that matches the socket. Adapter order in the list sets precedence, so the
 * Android 10 adapter wins over the deferred ones when both match. Cleartext checks go to the
 * system NetworkSecurityPolicy. Instances come from buildIfSupported.
 */
package okhttp3.internal.platform

import android.annotation.SuppressLint
import android.os.Build
import android.security.NetworkSecurityPolicy
import okhttp3.Protocol
import okhttp3.internal.platform.android.Android10SocketAdapter
import okhttp3.internal.platform.android.AndroidSocketAdapter
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter
import okhttp3.internal.platform.android.ConscryptSocketAdapter
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import javax.net.ssl.SSLSocket

/** Android 10+. */
internal class a_2 : Platform() {

	/**
	 * listOfNotNull drops a null first entry; entries whose isSupported() is false are removed too.
	 */
	private val socketAdapters: List<SocketAdapter> = listOfNotNull(
		Android10SocketAdapter.buildIfSupported(),
		DeferredSocketAdapter(AndroidSocketAdapter.playProviderFactory),
		DeferredSocketAdapter(ConscryptSocketAdapter.factory),
		DeferredSocketAdapter(BouncyCastleSocketAdapter.factory)
	).filter { it.isSupported() }

	/**
	 * When no adapter matches the socket, no TLS extensions are configured.
	 */
	override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
		socketAdapters.firstOrNull { it.matchesSocket(sslSocket) }?.configureTlsExtensions(sslSocket, hostname, protocols)
	}

	/**
	 * Returns null when no adapter matches or the matching adapter reports no protocol.
	 */
	override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
		return socketAdapters.firstOrNull { it.matchesSocket(sslSocket) }?.getSelectedProtocol(sslSocket)
	}

	@SuppressLint("NewApi")
	override fun isCleartextTrafficPermitted(hostname: String): Boolean =
		NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)

	companion object {
		// Computed once; requires both Platform.isAndroid and API 29 (Q) or later.
		private val supported = Platform.isAndroid && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

		// Returns null off Android or below API 29, else a new instance.
		fun buildIfSupported(): Platform? = if (isSupported()) a_2() else null

		fun isSupported() = supported
	}
}

package okhttp3.internal.platform

import android.annotation.SuppressLint
import android.os.Build
import android.security.NetworkSecurityPolicy
import f8.i_2
import f8.j_2
import f8.k_2
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import w7.b0_2

/** Android 10+. */
internal class a_2 : h_2() {

	/**
	 * listOfNotNull drops a null first entry; entries whose c() is false are removed too.
	 */
	private val d: List<k_2> = listOfNotNull(
		f8.a_2.a.a(),
		j_2(f8.f_2.g.d()),
		j_2(i_2.b.a()),
		j_2(f8.g_2.b.a())
	).filter { it.c() }

	override fun c(trustManager: X509TrustManager): h8.c_2 {
		// Falls back to the superclass result when that call returns null.
		return f8.b_2.d.a(trustManager) ?: super.c(trustManager)
	}

	/**
	 * Only the first entry accepting the socket applies; if none does, nothing is configured.
	 */
	override fun e(sslSocket: SSLSocket, hostname: String?, protocols: List<b0_2>) {
		d.firstOrNull { it.a(sslSocket) }?.d(sslSocket, hostname, protocols)
	}

	override fun g(sslSocket: SSLSocket): String? {
		return d.firstOrNull { it.a(sslSocket) }?.b(sslSocket)
	}

	@SuppressLint("NewApi")
	override fun i(hostname: String): Boolean =
		NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)

	companion object {
		// Computed once; requires both h_2.c.h() and API 29 (Q) or later.
		private val e = h_2.c.h() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

		fun a(): h_2? = if (b()) a_2() else null

		fun b() = e
	}
}

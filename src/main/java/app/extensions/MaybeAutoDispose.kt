/*
 * Runs a Maybe on the io scheduler and delivers its result on the main thread. The returned proxy
 * ties disposal to the scope of the given activity or fragment, so the caller must subscribe
 * through the proxy.
 */
package app.extensions

import app.base.BaseActivity
import app.base.BaseFragment
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.MaybeSubscribeProxy
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Maybe<T>.bindToActivity(baseActivity: BaseActivity): MaybeSubscribeProxy<T> =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<T>(baseActivity.scopeProvider()))

fun <T> Maybe<T>.bindToFragment(baseFragment: BaseFragment): MaybeSubscribeProxy<T> =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<T>(baseFragment.scopeProvider()))

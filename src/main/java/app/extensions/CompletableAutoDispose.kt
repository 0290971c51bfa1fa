/*
 * Runs a Completable on the io scheduler and delivers its result on the Android main thread.
 * AutoDispose ends the subscription with the lifecycle of the given activity or fragment, and
 * disposal only happens when the caller subscribes through the returned proxy.
 */
package app.extensions

import app.base.BaseActivity
import app.base.BaseFragment
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.CompletableSubscribeProxy
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun Completable.bindToActivity(baseActivity: BaseActivity): CompletableSubscribeProxy =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<Any>(baseActivity.scopeProvider()))

fun Completable.bindToFragment(baseFragment: BaseFragment): CompletableSubscribeProxy =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<Any>(baseFragment.scopeProvider()))

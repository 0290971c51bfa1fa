/*
 * Extensions that run an Observable's work on the io scheduler, deliver its items on the Android
 * main thread and hand back an AutoDispose proxy bound to a BaseActivity's or BaseFragment's scope
 * provider, so the subscription is disposed when that scope ends.
 */
package app.extensions

import app.base.BaseActivity
import app.base.BaseFragment
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * observeOn comes before the AutoDispose step, so the callbacks given to the proxy's subscribe run
 * on the main thread.
 */
fun <T> Observable<T>.bindToActivity(baseActivity: BaseActivity): ObservableSubscribeProxy<T> =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<T>(baseActivity.scopeProvider()))

fun <T> Observable<T>.bindToFragment(baseFragment: BaseFragment): ObservableSubscribeProxy<T> =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<T>(baseFragment.scopeProvider()))

/*
 * Runs a Flowable on the io scheduler and delivers its items on the Android main thread.
 * AutoDispose ends the stream when the given activity's or fragment's scope ends, and this only
 * happens when the caller subscribes through the returned proxy.
 */
package app.extensions

import app.base.BaseActivity
import app.base.BaseFragment
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.FlowableSubscribeProxy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Flowable<T>.bindToActivity(baseActivity: BaseActivity): FlowableSubscribeProxy<T> =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<T>(baseActivity.scopeProvider()))

fun <T> Flowable<T>.bindToFragment(baseFragment: BaseFragment): FlowableSubscribeProxy<T> =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<T>(baseFragment.scopeProvider()))

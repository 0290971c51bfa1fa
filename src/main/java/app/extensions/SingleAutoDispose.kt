/*
 * Extensions that bind a Single the same way: its work runs on the io scheduler, its one success
 * or error arrives on the main thread, and AutoDispose disposes the subscription once the
 * activity's or fragment's scope has ended.
 */
package app.extensions

import app.base.BaseActivity
import app.base.BaseFragment
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.SingleSubscribeProxy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Single<T>.bindToActivity(baseActivity: BaseActivity): SingleSubscribeProxy<T> =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<T>(baseActivity.scopeProvider()))

fun <T> Single<T>.bindToFragment(baseFragment: BaseFragment): SingleSubscribeProxy<T> =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<T>(baseFragment.scopeProvider()))

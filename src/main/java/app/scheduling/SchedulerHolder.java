package app.scheduling;

import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Scheduler;

import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;

public final class SchedulerHolder {

    static final Scheduler computationScheduler;
    static final Scheduler ioScheduler;

    static {
        // Runs once, on first use of this class. Only the computation and io results are kept in
        // fields; the new-thread and single registrations are made for their effect.
        RxJavaPlugins.initNewThreadScheduler(new NewThreadSupplier());
        computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputeSupplier());
        ioScheduler = RxJavaPlugins.initIoScheduler(new IoSupplier());
        // Result unused; called for its initialization.
        TrampolineScheduler.instance();
        RxJavaPlugins.initSingleScheduler(new SingleSupplier());
    }

    public static Scheduler computationScheduler() {
        // Every call goes through the hook, so the returned scheduler may differ from the field.
        return RxJavaPlugins.onComputationScheduler(computationScheduler);
    }

    public static Scheduler ioScheduler() {
        return RxJavaPlugins.onIoScheduler(ioScheduler);
    }

    static final class ComputeSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return ComputeHolder.scheduler;
        }
    }

    static final class SingleSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return SingleHolder.scheduler;
        }
    }

    static final class IoSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return IoHolder.scheduler;
        }
    }

    static final class NewThreadSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return NewThreadHolder.scheduler;
        }
    }

    /**
     * Each holder class is initialized on first access, so its scheduler is built only when the
     * matching supplier's call runs, and only once.
     */
    static final class ComputeHolder {
        static final Scheduler scheduler = new ComputationScheduler();
    }

    static final class SingleHolder {
        static final Scheduler scheduler = new SingleScheduler();
    }

    static final class IoHolder {
        static final Scheduler scheduler = new IoScheduler();
    }

    static final class NewThreadHolder {
        static final Scheduler scheduler = new NewThreadScheduler();
    }

}

package app.scheduling;

import functions.ValueSupplier;

import plugins.SchedulerHooks;

import reactive.WorkScheduler;

import schedulers.ComputeWorkScheduler;
import schedulers.DefaultWorkScheduler;
import schedulers.InitWorkScheduler;
import schedulers.IoWorkScheduler;
import schedulers.SingleWorkScheduler;

public final class SchedulerHolder {

    static final WorkScheduler computationScheduler;
    static final WorkScheduler ioScheduler;

    static {
        // Runs once, on first use of this class. Only the computation and io results are kept in
        // fields; the init and single registrations are made for their effect.
        SchedulerHooks.setInitScheduler(new InitSupplier());
        computationScheduler = SchedulerHooks.setInitComputationScheduler(new ComputeSupplier());
        ioScheduler = SchedulerHooks.setInitIoScheduler(new IoSupplier());
        // Result unused; called for its initialization.
        DefaultWorkScheduler.instance();
        SchedulerHooks.setInitSingleScheduler(new SingleSupplier());
    }

    public static WorkScheduler computationScheduler() {
        // Every call goes through the hook, so the returned scheduler may differ from the field.
        return SchedulerHooks.onComputationScheduler(computationScheduler);
    }

    public static WorkScheduler ioScheduler() {
        return SchedulerHooks.onIoScheduler(ioScheduler);
    }

    static final class ComputeSupplier implements ValueSupplier<WorkScheduler> {
        @Override
        public WorkScheduler get() {
            return ComputeHolder.scheduler;
        }
    }

    static final class SingleSupplier implements ValueSupplier<WorkScheduler> {
        @Override
        public WorkScheduler get() {
            return SingleHolder.scheduler;
        }
    }

    static final class IoSupplier implements ValueSupplier<WorkScheduler> {
        @Override
        public WorkScheduler get() {
            return IoHolder.scheduler;
        }
    }

    static final class InitSupplier implements ValueSupplier<WorkScheduler> {
        @Override
        public WorkScheduler get() {
            return InitHolder.scheduler;
        }
    }

    /**
     * Each holder class is initialized on first access, so its scheduler is built only when the
     * matching supplier's get runs, and only once.
     */
    static final class ComputeHolder {
        static final WorkScheduler scheduler = new ComputeWorkScheduler();
    }

    static final class SingleHolder {
        static final WorkScheduler scheduler = new SingleWorkScheduler();
    }

    static final class IoHolder {
        static final WorkScheduler scheduler = new IoWorkScheduler();
    }

    static final class InitHolder {
        static final WorkScheduler scheduler = new InitWorkScheduler();
    }

}

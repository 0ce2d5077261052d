// Stand-in for net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent (Forge 47), written for this project.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public abstract class ParallelDispatchEvent extends Event {
    private record Work(Runnable task, CompletableFuture<Void> future) {
    }

    private final List<Work> queue = new ArrayList<>();

    /** Queues work for the main thread; the loader runs it after the event was dispatched. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        synchronized (queue) {
            queue.add(new Work(work, future));
        }
        return future;
    }

    /** Stand-in: runs the queued work in order; a failing task fails the boot. */
    public void runEnqueuedWork() {
        List<Work> work;
        synchronized (queue) {
            work = new ArrayList<>(queue);
            queue.clear();
        }
        for (Work item : work) {
            try {
                item.task().run();
                item.future().complete(null);
            } catch (RuntimeException | Error e) {
                item.future().completeExceptionally(e);
                throw e;
            }
        }
    }
}

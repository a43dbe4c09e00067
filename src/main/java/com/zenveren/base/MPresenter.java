package com.zenveren.base;

import com.zenveren.presenter.Presenter;

import java.util.HashMap;

import rx.Notification;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter with restartable requests. A request registered under an id runs its factory on each
 * start(id), off the main thread; its first result or error goes once to the attached view, on
 * the main thread, as soon as a view is attached.
 */
public class MPresenter<View> extends Presenter<View> {

    private final BehaviorSubject<View> views = BehaviorSubject.create();
    private final HashMap<Integer, Func0<Subscription>> restartables = new HashMap<>();
    private final HashMap<Integer, Subscription> running = new HashMap<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public <T> void restartableFirst(int restartableId, final Func0<Observable<T>> observableFactory,
                                     final Action2<View, T> onNext, final Action2<View, Throwable> onError) {
        restartables.put(restartableId, new Func0<Subscription>() {
            @Override
            public Subscription call() {
                return deliverFirst(observableFactory.call(), onNext, onError);
            }
        });
    }

    public <T> void restartableFirst(int restartableId, Func0<Observable<T>> observableFactory, Action2<View, T> onNext) {
        restartableFirst(restartableId, observableFactory, onNext, null);
    }

    public void start(int restartableId) {
        stop(restartableId);
        running.put(restartableId, restartables.get(restartableId).call());
    }

    public void stop(int restartableId) {
        Subscription subscription = running.remove(restartableId);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Keeps a subscription until the presenter is destroyed.
     */
    protected void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected <T> Subscription deliverFirst(Observable<T> source, final Action2<View, T> onNext,
                                            final Action2<View, Throwable> onError) {
        return source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .materialize()
                .take(1)
                .flatMap(notification -> views.filter(view -> view != null).take(1)
                        .map(view -> new Delivery<>(view, notification)))
                .subscribe(delivery -> delivery.split(onNext, onError));
    }

    @Override
    public void takeView(View view) {
        super.takeView(view);
        views.onNext(view);
    }

    @Override
    public void dropView() {
        views.onNext(null);
        super.dropView();
    }

    @Override
    public void destroy() {
        super.destroy();
        views.onCompleted();
        for (Subscription subscription : running.values()) {
            subscription.unsubscribe();
        }
        running.clear();
        subscriptions.unsubscribe();
    }

    private static class Delivery<View, T> {
        final View view;
        final Notification<T> notification;

        Delivery(View view, Notification<T> notification) {
            this.view = view;
            this.notification = notification;
        }

        void split(Action2<View, T> onNext, Action2<View, Throwable> onError) {
            if (notification.isOnNext()) {
                onNext.call(view, notification.getValue());
            } else if (notification.isOnError() && onError != null) {
                onError.call(view, notification.getThrowable());
            }
        }
    }
}

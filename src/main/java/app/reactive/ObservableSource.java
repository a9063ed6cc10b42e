/*
 * Push-source contract: subscribing observers receive a Subscription through onSubscribe.
 */
package app.reactive;

public interface ObservableSource<T> {
    void subscribe(Observer<T> observer);

    interface Observer<T> {
        void onSubscribe(Subscription<T> subscription);
    }
}

/*
 * Lifecycle hooks each repository implements for wiring its SDK callbacks.
 */
package cn.com.bradevik.cloudintercom.presenter.repository;

public abstract class BaseRepository {


    public abstract void init();

    public abstract void register();

    public abstract void unregister();

}
